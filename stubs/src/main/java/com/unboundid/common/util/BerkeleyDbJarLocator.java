// Stand-in for the shared library's BerkeleyDbJarLocator (the maker's library, which this project
// may not fetch); written from its callers.
package com.unboundid.common.util;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

/**
 * Finds the Berkeley DB Java Edition jars ({@code je-*.jar}) of a libraries directory.
 */
public final class BerkeleyDbJarLocator
{
  private BerkeleyDbJarLocator()
  {
  }

  /**
   * The JE jars directly in a directory, in name order, or null if it cannot be listed.
   */
  public static Set<File> find(final File directory)
  {
    final File[] files = directory.listFiles(
        (dir, name) -> name.startsWith("je-") && name.endsWith(".jar"));
    if (files == null)
    {
      return null;
    }
    final Set<File> jars = new TreeSet<>();
    for (final File f : files)
    {
      if (f.isFile())
      {
        jars.add(f);
      }
    }
    return jars;
  }
}
