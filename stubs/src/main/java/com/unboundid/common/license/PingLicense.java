// Stand-in for the shared library's PingLicense, a licence check (the maker's library, which this
// project may not fetch); written from its callers. No licence can be verified here, so every check
// refuses: no key is made and no licence object is ever returned.
package com.unboundid.common.license;

import com.unboundid.messages.Message;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * A product licence key.
 */
public final class PingLicense
{
  private static final String REFUSED =
      "The license key could not be verified: this build has no license verification";

  private final String fileData;

  private final String version;

  private PingLicense(final String fileData, final String version)
  {
    this.fileData = fileData;
    this.version = version;
  }

  /**
   * Checks a licence key file for a product's major version.
   *
   * @return null, having added to errors why the licence is refused.
   */
  public static PingLicense fromFile(final File file, final int majorVersion,
      final String productName, final List<Message> errors)
  {
    errors.add(Message.raw("%s (%s).", REFUSED, file.getPath()));
    return null;
  }

  /**
   * Checks licence key data for a product's major version.
   *
   * @return null, having added to errors why the licence is refused.
   */
  public static PingLicense fromString(final String data, final int majorVersion,
      final List<String> productNames, final List<Message> errors) throws IOException
  {
    errors.add(Message.raw("%s.", REFUSED));
    return null;
  }

  /**
   * The licence key as it was read.
   */
  public String getFileData()
  {
    return fileData;
  }

  /**
   * The product version the licence is for.
   */
  public String getVersion()
  {
    return version;
  }

  /**
   * The licence key as it is stored in the configuration: the key data as it was read.
   */
  @Override
  public String toString()
  {
    return fileData;
  }
}
