package com.unboundid.update.directory.server.admin.client.types;

import java.io.File;

/**
 * Where to find a server certificate: a key store, its PIN or PIN file, and
 * the certificate's alias.
 */
public final class CertificateOptions
{
  // The key store type: "JKS" or "PKCS11".
  private final String keyStoreType;

  // The key store file; null for PKCS#11.
  private final File keyStoreFile;

  // The key store PIN, or null to read it from the PIN file.
  private final String pin;

  // The alias of the certificate.
  private final String alias;

  // The file holding the PIN, or null.
  private final File pinFile;

  private CertificateOptions(final String keyStoreType,
      final File keyStoreFile, final String pin, final String alias,
      final File pinFile)
  {
    this.keyStoreType = keyStoreType;
    this.keyStoreFile = keyStoreFile;
    this.pin = pin;
    this.alias = alias;
    this.pinFile = pinFile;
  }

  /**
   * Options for a certificate in a JKS (or PKCS#12) key store file.
   *
   * @param keyStoreFile  The key store file.
   * @param pin           The PIN, or null.
   * @param alias         The certificate alias.
   * @param pinFile       The PIN file, or null.
   * @return The options.
   */
  public static CertificateOptions createJKSCertificateOptions(
      final File keyStoreFile, final String pin, final String alias,
      final File pinFile)
  {
    return new CertificateOptions("JKS", keyStoreFile, pin, alias, pinFile);
  }

  /**
   * Options for a certificate in a PKCS#11 token.
   *
   * @param pin      The PIN, or null.
   * @param alias    The certificate alias.
   * @param pinFile  The PIN file, or null.
   * @return The options.
   */
  public static CertificateOptions createPKCS11CertificateOptions(
      final String pin, final String alias, final File pinFile)
  {
    return new CertificateOptions("PKCS11", null, pin, alias, pinFile);
  }

  /**
   * @return The key store type.
   */
  public String getKeyStoreType()
  {
    return keyStoreType;
  }

  /**
   * @return The key store file, null for PKCS#11.
   */
  public File getKeyStoreFile()
  {
    return keyStoreFile;
  }

  /**
   * @return The PIN, or null.
   */
  public String getPin()
  {
    return pin;
  }

  /**
   * @return The certificate alias.
   */
  public String getAlias()
  {
    return alias;
  }

  /**
   * @return The PIN file, or null.
   */
  public File getPinFile()
  {
    return pinFile;
  }
}
