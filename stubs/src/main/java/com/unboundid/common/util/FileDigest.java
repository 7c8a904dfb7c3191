// Stand-in for the shared library's FileDigest (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.common.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Computes digests of file contents.
 */
public final class FileDigest
{
  private final String algorithm;

  private FileDigest(final String algorithm)
  {
    this.algorithm = algorithm;
  }

  /**
   * A digester using MD5, the algorithm of the installation manifests.
   */
  public static FileDigest usingMd5()
  {
    return new FileDigest("MD5");
  }

  /**
   * The lower-case hex digest of a file's contents.
   *
   * @throws IOException if the file cannot be read.
   */
  public String hexStringForFile(final File file) throws IOException
  {
    final MessageDigest digest;
    try
    {
      digest = MessageDigest.getInstance(algorithm);
    }
    catch (final NoSuchAlgorithmException e)
    {
      throw new IOException(e);
    }
    try (InputStream in = Files.newInputStream(file.toPath()))
    {
      final byte[] buffer = new byte[8192];
      int n;
      while ((n = in.read(buffer)) > 0)
      {
        digest.update(buffer, 0, n);
      }
    }
    final StringBuilder hex = new StringBuilder();
    for (final byte b : digest.digest())
    {
      hex.append(String.format("%02x", b & 0xff));
    }
    return hex.toString();
  }
}
