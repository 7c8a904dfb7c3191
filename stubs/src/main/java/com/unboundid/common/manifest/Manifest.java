// Stand-in for the shared library's Manifest (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.common.manifest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The files of an installation as deployed: one {@code <md5 hex> <relative path>} a line, the
 * path relative to the installation root with '/' separators. Blank lines and lines starting
 * with '#' are skipped.
 */
public class Manifest
{
  private final Map<String, FileRecord> records = new HashMap<>();

  /**
   * Reads a manifest file.
   *
   * @throws IOException if it cannot be read or a line has no path.
   */
  public Manifest(final File file) throws IOException
  {
    try (BufferedReader reader = new BufferedReader(new FileReader(file)))
    {
      String line;
      while ((line = reader.readLine()) != null)
      {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#"))
        {
          continue;
        }
        final String[] fields = line.split("\\s+", 2);
        if (fields.length < 2)
        {
          throw new IOException("Invalid line in manifest " + file + ": " + line);
        }
        records.put(fields[1], new FileRecord(fields[0].toLowerCase()));
      }
    }
  }

  /**
   * The record of a path relative to the installation root, or null if it is not listed.
   */
  FileRecord getFileRecord(final String relativePath)
  {
    return records.get(relativePath.replace(File.separatorChar, '/'));
  }
}
