// Stand-in for the shared library's JavaSupportMatrix (the maker's library, which this project may
// not fetch); written from its callers.
package com.unboundid.common.platform;

import com.unboundid.messages.Message;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The Java versions a distribution supports, read from its
 * {@code config/update/java-support.properties}, a properties file with the keys:
 * <ul>
 *   <li>{@code minimum}: the oldest supported {@link JavaVersion} constant, e.g. {@code JAVA_11}
 *   (required);</li>
 *   <li>{@code supported}: comma-separated constants that are supported (optional; when absent
 *   every version from the minimum on that is not retired is supported);</li>
 *   <li>{@code retired}: comma-separated constants that may no longer run it (optional).</li>
 * </ul>
 * A version older than the minimum or retired is {@link PlatformSupport#RETIRED}; one not among
 * the supported is {@link PlatformSupport#UNSUPPORTED}.
 */
public class JavaSupportMatrix
{
  private final JavaVersion minimum;

  private final List<JavaVersion> supported;

  private final List<JavaVersion> retired;

  /**
   * Reads the matrix file.
   *
   * @throws IOException if the file cannot be read or names no valid minimum.
   */
  public JavaSupportMatrix(final File file) throws IOException
  {
    final Properties props = new Properties();
    try (Reader reader = new FileReader(file))
    {
      props.load(reader);
    }
    try
    {
      minimum = JavaVersion.valueOf(props.getProperty("minimum", "").trim());
      supported = parseList(props.getProperty("supported"));
      retired = parseList(props.getProperty("retired"));
    }
    catch (final IllegalArgumentException e)
    {
      throw new IOException("Invalid Java support matrix " + file + ": " + e.getMessage(), e);
    }
  }

  private static List<JavaVersion> parseList(final String value)
  {
    if (value == null)
    {
      return null;
    }
    final List<JavaVersion> list = new ArrayList<>();
    for (final String name : value.split(","))
    {
      if (!name.trim().isEmpty())
      {
        list.add(JavaVersion.valueOf(name.trim()));
      }
    }
    return list;
  }

  public JavaVersion getMinimumVersion()
  {
    return minimum;
  }

  /**
   * Judges the JVM running this code, adding a message that explains any lack of support.
   */
  public PlatformSupport getSupport(final List<Message> messages)
  {
    final String running = System.getProperty("java.version");
    final JavaVersion version;
    try
    {
      version = JavaVersion.valueOfString(running);
    }
    catch (final IllegalArgumentException e)
    {
      messages.add(Message.raw("Java version %s is older than the minimum supported version, %s.",
          running, minimum));
      return PlatformSupport.RETIRED;
    }
    if (version.ordinal() < minimum.ordinal()
        || (retired != null && retired.contains(version)))
    {
      messages.add(Message.raw("Java version %s is no longer supported; the minimum supported"
          + " version is %s.", running, minimum));
      return PlatformSupport.RETIRED;
    }
    if (supported != null && !supported.contains(version))
    {
      messages.add(Message.raw("Java version %s is not a supported version (supported: %s).",
          running, supported));
      return PlatformSupport.UNSUPPORTED;
    }
    return PlatformSupport.SUPPORTED;
  }
}
