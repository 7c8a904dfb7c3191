// Stand-in for the shared library's FileRecord (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.common.manifest;

/**
 * A file listed in a manifest, with its MD5 checksum as deployed.
 */
public class FileRecord
{
  private final String checksum;

  FileRecord(final String checksum)
  {
    this.checksum = checksum;
  }

  /**
   * The lower-case MD5 hex digest of the file as deployed.
   */
  public String getChecksum()
  {
    return checksum;
  }
}
