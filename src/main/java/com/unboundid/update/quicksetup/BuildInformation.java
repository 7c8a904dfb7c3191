package com.unboundid.update.quicksetup;

import com.unboundid.common.types.BuildVersion;
import com.unboundid.update.JEVersion;
import com.unboundid.update.messages.QuickSetupMessages;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.Properties;

/**
 * The build of an installation, as recorded in its config/build.properties: the keys
 * {@code version} (a.b.c.d), {@code revision} (a number), {@code build} (the build time stamp,
 * such as 20261201120000Z) and {@code je.version} (the Berkeley DB JE version it needs).
 */
public class BuildInformation implements Comparable<BuildInformation>
{
  private final String versionString;

  private final BuildVersion buildVersion;

  private final Integer revision;

  private final String build;

  private final String jeVersion;

  private BuildInformation(Properties properties)
  {
    versionString = properties.getProperty("version").trim();
    buildVersion = BuildVersion.fromVersionString(versionString);
    String rev = properties.getProperty("revision");
    revision = rev == null || rev.trim().isEmpty() ? null : Integer.valueOf(rev.trim());
    build = properties.getProperty("build", "").trim();
    jeVersion = properties.getProperty("je.version");
  }

  /**
   * Reads the build information from a build properties file.
   *
   * @param file the build properties file.
   * @return the build information.
   * @throws ApplicationException if the file cannot be read or holds no valid version.
   */
  static BuildInformation fromFile(File file) throws ApplicationException
  {
    try (InputStream in = new FileInputStream(file))
    {
      Properties properties = new Properties();
      properties.load(in);
      return new BuildInformation(properties);
    }
    catch (IOException | RuntimeException e)
    {
      throw new ApplicationException(ReturnCode.APPLICATION_ERROR,
          QuickSetupMessages.ERR_DETERMINING_CURRENT_BUILD.get(), e);
    }
  }

  /**
   * Returns the version, such as 8.1.0.0.
   *
   * @return the version string.
   */
  public String getVersionString()
  {
    return versionString;
  }

  /**
   * Returns the major version, the first part of the version.
   *
   * @return the major version.
   */
  public Integer getMajorVersion()
  {
    return Integer.valueOf(versionString.substring(0, versionString.indexOf('.')));
  }

  /**
   * Returns the version as a comparable build version.
   *
   * @return the build version.
   */
  public BuildVersion getBuildVersion()
  {
    return buildVersion;
  }

  /**
   * Returns the source revision of the build.
   *
   * @return the revision number, or null when not recorded.
   */
  public Integer getRevisionNumber()
  {
    return revision;
  }

  /**
   * Returns the full build string: the version and the build time stamp.
   *
   * @return the build string, such as 8.1.0.0-20261201120000Z.
   */
  public String getBuildString()
  {
    return build.isEmpty() ? versionString : versionString + "-" + build;
  }

  /**
   * Returns the build string with the time stamp cut to its date.
   *
   * @return the shortened build string, such as 8.1.0.0-20261201.
   */
  public String getShortenedBuildString()
  {
    return build.isEmpty() ? versionString
        : versionString + "-" + build.substring(0, Math.min(8, build.length()));
  }

  /**
   * Returns the Berkeley DB JE version this build needs.
   *
   * @return the JE version, or null when not recorded.
   */
  public JEVersion getBerkeleyDbVersion()
  {
    return jeVersion == null ? null : new JEVersion(jeVersion.trim());
  }

  /**
   * Orders builds by version, then revision, then build time stamp.
   */
  @Override
  public int compareTo(BuildInformation other)
  {
    int c = buildVersion.compareTo(other.buildVersion);
    if (c == 0)
    {
      c = Integer.compare(revision == null ? -1 : revision,
          other.revision == null ? -1 : other.revision);
    }
    return c != 0 ? c : build.compareTo(other.build);
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof BuildInformation && compareTo((BuildInformation) o) == 0;
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(buildVersion, revision, build);
  }

  @Override
  public String toString()
  {
    return getBuildString();
  }
}
