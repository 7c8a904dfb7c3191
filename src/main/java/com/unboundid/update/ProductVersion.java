package com.unboundid.update;

import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A utility class for representing and comparing different server product
 * versions.
 */
public class ProductVersion implements Comparable<ProductVersion>
{
  private static final Logger LOG = Logger.getLogger(
      ProductVersion.class.getName());

  private final String version;

  private final int major;

  private final int minor;

  private final int point;

  private final int patch;

  private final boolean isEA;

  /**
   * Constructs a new version with the specified string representation.  The
   * canonical representation of a version is: <major>.<minor>.<point>.<patch>
   * with an optional 'EA' or '-EA' suffix indicating that the version is early
   * access.
   *
   * @param version the string representation of the version.
   */
  public ProductVersion(final String version)
  {
    final Pattern p = Pattern.compile(".*?(\\d+)\\.(\\d+)\\.(\\d+)\\.(\\d+)(.*)");
    final Matcher m = p.matcher(version);
    if (!m.matches())
    {
      throw new IllegalArgumentException(
          "Version '" + version + "' is not a valid version.");
    }

    // A part above Integer.MAX_VALUE throws NumberFormatException here.
    major = Integer.parseInt(m.group(1));
    minor = Integer.parseInt(m.group(2));
    point = Integer.parseInt(m.group(3));
    patch = Integer.parseInt(m.group(4));

    // The only suffix recognized is EA (early access).
    final String versionSuffix = m.group(5).trim();
    // The match is exact and case-sensitive after trimming. "ea" or ".5" is not recognized and
    // only gets logged.
    isEA = versionSuffix.equals("EA") || versionSuffix.equals("-EA");

    // Log a warning if we encounter a non-EA suffix in case we have an as yet
    // unsupported suffix.
    if (!isEA && !versionSuffix.isEmpty())
    {
      LOG.log(Level.WARNING,
          "Unexpected non-EA suffix {0} for product version string {1}",
          new String[] { versionSuffix, version });
    }

    this.version = major + "." + minor + "." + point + "." + patch;
  }

  /**
   * Returns a negative integer, zero, or a positive integer as this version is
   * less than, equal to, or greater than the specified version.
   *
   * @param that the other object to be compared.
   */
  @Override
  public int compareTo(ProductVersion that)
  {
    if (this.major != that.major)
    {
      return Integer.compare(this.major, that.major);
    }

    if (this.minor != that.minor)
    {
      return Integer.compare(this.minor, that.minor);
    }

    if (this.point != that.point)
    {
      return Integer.compare(this.point, that.point);
    }

    if (this.patch != that.patch)
    {
      return Integer.compare(this.patch, that.patch);
    }

    // All version parts other than EA tag are equal, so now consider the EA
    // tag.  Note that any version without an EA suffix is always considered to
    // be greater than any EA version.
    if (this.isEA && !that.isEA)
    {
      return -1;
    }
    else if (!this.isEA && that.isEA)
    {
      return 1;
    }

    return 0;
  }

  /**
   * Returns the canonical string representation of this version.  The EA tag is
   * not included in the version string
   *
   * @return the string representation of this version.
   */
  public String getVersion()
  {
    return version;
  }

  public int getMajor()
  {
    return major;
  }

  public int getMinor()
  {
    return minor;
  }

  public int getPoint()
  {
    return point;
  }

  public int getPatch()
  {
    return patch;
  }

  @Override
  public int hashCode()
  {
    // The hash ignores the EA flag. An EA version and its release are unequal but share a hash,
    // which the contract allows, since equal versions always have the same canonical string.
    return version.hashCode();
  }

  @Override
  public boolean equals(Object o)
  {
    if (o instanceof ProductVersion)
    {
      return (this.compareTo((ProductVersion)o) == 0);
    }

    return false;
  }
}
