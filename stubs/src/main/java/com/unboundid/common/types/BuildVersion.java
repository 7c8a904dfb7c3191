// Stand-in for the shared library's BuildVersion (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.common.types;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A four-part server version, major.minor.point.patch.
 */
public final class BuildVersion implements Comparable<BuildVersion>
{
  private static final Pattern PATTERN =
      Pattern.compile("\\s*(\\d+)\\.(\\d+)\\.(\\d+)\\.(\\d+).*", Pattern.DOTALL);

  private final int[] parts;

  private BuildVersion(final int[] parts)
  {
    this.parts = parts;
  }

  /**
   * Parses a version such as 8.1.0.0; anything after the fourth part is ignored.
   *
   * @throws IllegalArgumentException if the string does not start with four numbers.
   */
  public static BuildVersion fromVersionString(final String version)
  {
    final Matcher m = PATTERN.matcher(String.valueOf(version));
    if (!m.matches())
    {
      throw new IllegalArgumentException("Invalid build version '" + version + "'");
    }
    final int[] parts = new int[4];
    for (int i = 0; i < 4; i++)
    {
      parts[i] = Integer.parseInt(m.group(i + 1));
    }
    return new BuildVersion(parts);
  }

  /**
   * Whether this version is older than the given one.
   */
  public boolean comesBefore(final String version)
  {
    return compareTo(fromVersionString(version)) < 0;
  }

  public String toVersionString()
  {
    return parts[0] + "." + parts[1] + "." + parts[2] + "." + parts[3];
  }

  @Override
  public int compareTo(final BuildVersion other)
  {
    for (int i = 0; i < 4; i++)
    {
      if (parts[i] != other.parts[i])
      {
        return Integer.compare(parts[i], other.parts[i]);
      }
    }
    return 0;
  }

  @Override
  public boolean equals(final Object o)
  {
    return o instanceof BuildVersion && compareTo((BuildVersion) o) == 0;
  }

  @Override
  public int hashCode()
  {
    return toVersionString().hashCode();
  }

  @Override
  public String toString()
  {
    return toVersionString();
  }
}
