// Stand-in for the shared library's JavaVersion (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.common.platform;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Java feature releases, oldest to newest, so that ordinals compare as versions do.
 */
public enum JavaVersion
{
  JAVA_8(8),
  JAVA_11(11),
  JAVA_17(17),
  JAVA_21(21),
  JAVA_25(25);

  private static final Pattern PATTERN = Pattern.compile("\\s*(?:1\\.)?(\\d+).*", Pattern.DOTALL);

  private final int feature;

  JavaVersion(final int feature)
  {
    this.feature = feature;
  }

  /**
   * The release a version string such as "1.8.0_392", "11.0.2" or "17" belongs to: the newest
   * constant not newer than it.
   *
   * @throws IllegalArgumentException if the string is no version or is older than any constant.
   */
  public static JavaVersion valueOfString(final String version)
  {
    final Matcher m = PATTERN.matcher(String.valueOf(version));
    JavaVersion found = null;
    if (m.matches())
    {
      final int number = Integer.parseInt(m.group(1));
      for (final JavaVersion v : values())
      {
        if (v.feature <= number)
        {
          found = v;
        }
      }
    }
    if (found == null)
    {
      throw new IllegalArgumentException("Unknown Java version '" + version + "'");
    }
    return found;
  }

  @Override
  public String toString()
  {
    return "Java " + feature;
  }
}
