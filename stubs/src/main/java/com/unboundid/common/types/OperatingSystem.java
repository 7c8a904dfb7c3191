// Stand-in for the shared library's OperatingSystem (the maker's library, which this project may
// not fetch); written from its callers.
package com.unboundid.common.types;

import java.util.Locale;

/**
 * The operating system families the tool tells apart: Windows and the others.
 */
public enum OperatingSystem
{
  WINDOWS,
  OTHER;

  /**
   * The family of an os.name value.
   */
  public static OperatingSystem forName(final String osName)
  {
    final String name = osName == null ? "" : osName.toLowerCase(Locale.ROOT);
    return name.startsWith("windows") ? WINDOWS : OTHER;
  }

  /**
   * The family of the system running this JVM.
   */
  public static OperatingSystem local()
  {
    return forName(System.getProperty("os.name"));
  }
}
