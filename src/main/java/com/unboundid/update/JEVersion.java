package com.unboundid.update;

import com.unboundid.common.util.BerkeleyDbJarLocator;
import com.unboundid.messages.Message;
import com.unboundid.update.directory.server.admin.client.util.StaticUtils;
import com.unboundid.update.messages.UBIDUpdateMessages;
import com.unboundid.update.quicksetup.BuildInformation;
import com.unboundid.update.quicksetup.Installation;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represents the data in a JE version.
 *
 */
public class JEVersion
{
  /**
   * Retrieves the JE version from a JE jar file.
   * @param jar the jar file to look at
   * @return the JE version from the jar. If it cannot be determined, an
   * exception is thrown.
   * @throws com.unboundid.update.UpdateException if an error occurred
   */
  public static JEVersion forJarFile(final File jar) throws UpdateException
  {
    final List<String> cmd = new ArrayList<String>();
    final StringBuilder javaCommand =
            new StringBuilder(System.getProperty("java.home"));
    javaCommand.append(File.separator);
    javaCommand.append("bin");
    javaCommand.append(File.separator);
    javaCommand.append("java");
    cmd.add(javaCommand.toString());
    cmd.add("-cp");
    cmd.add(jar.getAbsolutePath());
    cmd.add("com.sleepycat.je.util.DbStat");
    cmd.add("-V");

    final ProcessBuilder pb = new ProcessBuilder(cmd);
    pb.redirectErrorStream(true);

    final StringBuilder output = new StringBuilder();
    String line;
    try
    {
      final Process process = pb.start();
      final BufferedReader reader = new BufferedReader(
              new InputStreamReader(process.getInputStream()));
      // The first matching line is returned and the rest of the output is ignored. If the stream
      // ends with no match, the exception below is thrown.
      while (null != (line = reader.readLine()))
      {
        if (isVersionString(line))
        {
          return new JEVersion(line);
        }
        output.append(line).append(' ');
      }
    } catch (final IOException ioe)
    {
      // An I/O failure reports the full command line that could not be run.
      throw new UpdateException(Message.raw("Failed to execute '" +
              StaticUtils.collectionToString(cmd, " ") + "'"));
    }

    throw new UpdateException(Message.raw("Failed to obtain JE version.  Output:  " +
            output));
  }



  /**
   * Determines whether a string represents a line containing a JE version.
   * @param line the line to check
   * @return {@code true} if the line contains a version string.
   */
  public static boolean isVersionString(final String line)
  {
    // matches() requires the whole line to be exactly three dot-separated numbers. "4.1.10"
    // matches, but "JE 4.1.10" or "4.1.10 " does not.
    return VERSION_STRING_PATTERN.matcher(line).matches();
  }



  /**
   * Verifies that the Berkeley DB version in an installation matches what the
   * build information says is needed.
   * @param installation the installation
   * @throws com.unboundid.update.UpdateException if there is an error or the
   * installation needs an upgrade.
   */
  public static void checkDatabaseVersion(final Installation installation)
          throws UpdateException
  {
    try
    {
      BuildInformation bi = installation.getBuildInformation();
      final JEVersion requiredVersion = bi.getBerkeleyDbVersion();

      final Set<File> jeJarFiles = BerkeleyDbJarLocator.find(
              installation.getLibrariesDirectory());
      if (jeJarFiles.isEmpty())
      {
        throw new UpdateException(UBIDUpdateMessages.ERR_NO_JE_JAR.get(
                installation.getLibrariesDirectory().getPath()));
      }

      if (jeJarFiles.size() > 1)
      {
        final List<String> jeJarNames = new ArrayList<String>();
        for(final File jeJar : jeJarFiles)
        {
          jeJarNames.add(jeJar.getName());
        }
        throw new UpdateException(
                UBIDUpdateMessages.ERR_UPDATE_MULTIPLE_JE_JARS.get(
                installation.getLibrariesDirectory().getPath(),
                StaticUtils.collectionToString(
                        jeJarNames, ", ")), null);
      }


      // Exactly one jar remains at this point, so taking the first one is unambiguous.
      final File jeJarFile = jeJarFiles.iterator().next();

      final JEVersion jeVersion = forJarFile(jeJarFile);
      final int major = jeVersion.getMajor();
      final int minor = jeVersion.getMinor();
      final int patch = jeVersion.getPatch();
      // Versions are compared by major, then minor, then patch. With 4.1.10 required, 4.1.7 fails,
      // while 4.2.0 and 5.0.0 pass.
      if (major < requiredVersion.getMajor())
      {
        throw new UpdateException(
                UBIDUpdateMessages.ERR_INSUFFICIENT_JE_VERSION.get(
                requiredVersion.toString(), jeVersion.toString()));
      } else if (major == requiredVersion.getMajor())
      {
        if (minor < requiredVersion.getMinor())
        {
          throw new UpdateException(
                  UBIDUpdateMessages.ERR_INSUFFICIENT_JE_VERSION.get(
                  requiredVersion.toString(), jeVersion.toString()));
        } else if (minor == requiredVersion.getMinor())
        {
          if (patch < requiredVersion.getPatch())
          {
            throw new UpdateException(
                    UBIDUpdateMessages.ERR_INSUFFICIENT_JE_VERSION.get(
                    requiredVersion.toString(), jeVersion.toString()));
          }
        }
      }
    } catch (final Exception e)
    {
      // Every failure is wrapped, including the UpdateExceptions thrown above.
      throw new UpdateException(e);
    }
  }



  /**
   * A pattern for matching version strings.
   */
  private final static Pattern VERSION_STRING_PATTERN =
      Pattern.compile("((\\d+)\\.(\\d+)\\.(\\d+))");

  /**
   * The major version number.
   */
  private String major;

  /**
   * The minor version number.
   */
  private String minor;

  /**
   * The patch version number.
   */
  private String patch;

  /**
   * Creates a new JEVersion instance.
   * @param s a JE version matching the regex of "((\d+)\.(\d+)\.(\d+))"
   */
  public JEVersion(final String s) throws IllegalArgumentException
  {
    final Matcher m = VERSION_STRING_PATTERN.matcher(s);
    if (m.matches())
    {
      // Group 1 is the whole string. Groups 2 to 4 are the three numbers.
      major = m.group(2);
      minor = m.group(3);
      patch = m.group(4);
    } else
    {
      throw new IllegalArgumentException("Not a JE version string: " + s);
    }
  }


  /**
   * Returns the major version number.
   */
  public Integer getMajor()
  {
    // Each part holds only digits, so parsing succeeds unless the number exceeds the int range,
    // which throws NumberFormatException.
    return Integer.valueOf(major);
  }

  /**
   * Returns the minor version number.
   */
  public Integer getMinor()
  {
    return Integer.valueOf(minor);
  }

  /**
   * Returns the patch number.
   */
  public Integer getPatch()
  {
    return Integer.valueOf(patch);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String toString()
  {
    // Parsing drops leading zeros, so "04.1.010" prints as "4.1.10".
    return getMajor() + "." + getMinor() + "." + getPatch();
  }

  /**
   * Compares this version with another JE version.
   * @param o the other version
   * @return {@code 0} if all version numbers are equal, otherwise non-zero.
   */
  public int compareTo(final Object o)
  {
    // An argument that is not a JEVersion throws ClassCastException. Zero means all three parts
    // are numerically equal, so 4.01.0 matches 4.1.0.
    final JEVersion other = (JEVersion) o;

    if (!( getMajor().equals(other.getMajor())))
    {
      return 1;
    } else if (!( getMinor().equals(other.getMinor())))
    {
      return -1;
    } else if (!( getPatch().equals(other.getPatch())))
    {
      return -1;
    }

    // Now the comparison is based on version only.
    return 0;
  }

  /**
   * {@inheritDoc}
   */
  @Override public boolean equals(final Object o)
  {
    if (this == o)
    {
      return true;
    }
    if (o == null || getClass() != o.getClass())
    {
      return false;
    }

    return compareTo(o) == 0;
  }

  /**
   * {@inheritDoc}
   */
  @Override public int hashCode()
  {
    // Now get the hashcode based on versions only.
    int hc = 11;
    // The hash uses the same numeric parts as equals, so equal versions hash alike.
    hc = 31 * hc + getMajor().hashCode();
    hc = 31 * hc + getMinor().hashCode();
    hc = 31 * hc + getPatch().hashCode();
    return hc;
  }
}
