// Stand-in for the shared library's ManifestHelper (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.common.manifest;

import com.unboundid.common.util.FileUtils;

import java.io.File;

/**
 * Looks up the manifest records of files under an installation root.
 */
public class ManifestHelper
{
  private final Manifest manifest;

  private final File root;

  /**
   * @param manifest the manifest, or null when there is none (no file is then listed).
   * @param root the installation root the manifest's paths are relative to.
   */
  public ManifestHelper(final Manifest manifest, final File root)
  {
    this.manifest = manifest;
    this.root = root;
  }

  /**
   * The record of a file under the root, or null if it is not listed.
   */
  public FileRecord getFileRecord(final File file)
  {
    if (manifest == null)
    {
      return null;
    }
    return manifest.getFileRecord(FileUtils.getRelativePath(file, root));
  }
}
