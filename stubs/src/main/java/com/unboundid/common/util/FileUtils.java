// Stand-in for the shared library's FileUtils (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.common.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * File helpers.
 */
public final class FileUtils
{
  private FileUtils()
  {
  }

  /**
   * The path of a file relative to a root directory; a file outside the root keeps its path.
   */
  public static String getRelativePath(final File file, final File root)
  {
    final String path = file.getPath();
    final String rootPath = root.getPath();
    if (path.equals(rootPath))
    {
      return "";
    }
    final String prefix = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
    if (path.startsWith(prefix))
    {
      return path.substring(prefix.length());
    }
    final Path absFile = normalized(file);
    final Path absRoot = normalized(root);
    if (absFile.startsWith(absRoot))
    {
      return absRoot.relativize(absFile).toString();
    }
    return path;
  }

  private static Path normalized(final File file)
  {
    return file.toPath().toAbsolutePath().normalize();
  }

  /**
   * Whether a file lies below a directory.
   */
  public static boolean isDescendant(final File file, final File directory)
  {
    final Path f = normalized(file);
    final Path d = normalized(directory);
    return f.startsWith(d) && !f.equals(d);
  }

  /**
   * Copies a file into a directory under its own name.
   *
   * @return the copy.
   */
  public static File copyFile(final File source, final File targetDirectory) throws IOException
  {
    return copyFile(source, targetDirectory, source.getName());
  }

  /**
   * Copies a file into a directory under the given name, replacing any file there.
   *
   * @return the copy.
   */
  public static File copyFile(final File source, final File targetDirectory, final String name)
      throws IOException
  {
    Files.createDirectories(targetDirectory.toPath());
    final File target = new File(targetDirectory, name);
    Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING,
        StandardCopyOption.COPY_ATTRIBUTES);
    return target;
  }

  /**
   * Moves a file to another path, replacing any file there.
   */
  public static void renameFile(final File from, final File to) throws IOException
  {
    Files.move(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
  }

  /**
   * Deletes a file or a directory with all it holds.
   *
   * @return whether the file is gone.
   */
  public static boolean deleteFileRecursively(final File file)
  {
    final File[] children = file.listFiles();
    if (children != null)
    {
      for (final File child : children)
      {
        deleteFileRecursively(child);
      }
    }
    return file.delete() || !file.exists();
  }

  /**
   * Closes a stream, ignoring any error.
   */
  public static void close(final Closeable closeable)
  {
    if (closeable != null)
    {
      try
      {
        closeable.close();
      }
      catch (final IOException e)
      {
        // Nothing to do.
      }
    }
  }

  /**
   * The contents of the files in a zip that the filter accepts, keyed by their path in the zip.
   * The filter is given the entry's parent path (null at the top) and its name.
   */
  public static Map<File, byte[]> getFileContentsFromZip(final File zip,
      final FilenameFilter filter) throws IOException
  {
    final Map<File, byte[]> contents = new LinkedHashMap<>();
    try (ZipFile zipFile = new ZipFile(zip))
    {
      final Enumeration<? extends ZipEntry> entries = zipFile.entries();
      while (entries.hasMoreElements())
      {
        final ZipEntry entry = entries.nextElement();
        final File file = new File(entry.getName());
        if (entry.isDirectory() || !filter.accept(file.getParentFile(), file.getName()))
        {
          continue;
        }
        try (InputStream in = zipFile.getInputStream(entry))
        {
          final ByteArrayOutputStream out = new ByteArrayOutputStream();
          in.transferTo(out);
          contents.put(file, out.toByteArray());
        }
      }
    }
    return contents;
  }
}
