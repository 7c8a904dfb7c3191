package com.unboundid.update.directory.server.admin.client.util;

import com.unboundid.update.directory.server.admin.client.types.CertificateOptions;
import com.unboundid.update.messages.UBIDUtilityMessages;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;

/**
 * Reads server certificates from key stores and converts them to and from
 * PEM.
 */
public final class SecurityUtils
{
  private SecurityUtils()
  {
    // No instances.
  }

  /**
   * Returns the DER encoding of the certificate that the options name.
   * Relative key store and PIN files are resolved against the server root.
   *
   * @param serverRoot  The server root.
   * @param opts        Where the certificate is.
   * @return The certificate's DER bytes.
   * @throws GeneralSecurityException  If the key store cannot be opened or
   *                                   holds no such certificate.
   * @throws IOException  If a file cannot be read.
   */
  public static byte[] getCertificate(final File serverRoot,
      final CertificateOptions opts)
      throws GeneralSecurityException, IOException
  {
    String pin = opts.getPin();
    if (pin == null && opts.getPinFile() != null)
    {
      pin = Files.readAllLines(resolve(serverRoot, opts.getPinFile()).toPath(),
          StandardCharsets.UTF_8).get(0).trim();
    }
    final char[] password = pin == null ? null : pin.toCharArray();
    final KeyStore ks = KeyStore.getInstance(opts.getKeyStoreType());
    if (opts.getKeyStoreFile() == null)
    {
      ks.load(null, password);
    }
    else
    {
      try (InputStream in = new FileInputStream(
          resolve(serverRoot, opts.getKeyStoreFile())))
      {
        ks.load(in, password);
      }
    }
    final Certificate cert = ks.getCertificate(opts.getAlias());
    if (cert == null)
    {
      throw new KeyStoreException(opts.getKeyStoreFile() == null ?
          UBIDUtilityMessages.ERR_CERT_ALIAS_NOT_FOUND_IN_PKCS11_TOKEN.get(
              opts.getAlias()).toString() :
          UBIDUtilityMessages.ERR_CERT_ALIAS_NOT_FOUND.get(opts.getAlias(),
              opts.getKeyStoreFile().getPath()).toString());
    }
    return cert.getEncoded();
  }

  /**
   * Returns the PEM encoding of the certificate that the options name.
   *
   * @param serverRoot  The server root.
   * @param opts        Where the certificate is.
   * @return The certificate in PEM.
   * @throws GeneralSecurityException  If the certificate cannot be read.
   * @throws IOException  If a file cannot be read.
   */
  public static String pemEncodeCert(final File serverRoot,
      final CertificateOptions opts)
      throws GeneralSecurityException, IOException
  {
    return pemEncodeCert(getCertificate(serverRoot, opts));
  }

  /**
   * Returns the PEM encoding of a DER certificate.
   *
   * @param cert  The DER bytes.
   * @return The certificate in PEM.
   */
  public static String pemEncodeCert(final byte[] cert)
  {
    return "-----BEGIN CERTIFICATE-----\n" +
        Base64.getMimeEncoder(64, new byte[] { '\n' }).encodeToString(cert) +
        "\n-----END CERTIFICATE-----\n";
  }

  /**
   * Decodes the certificates of a PEM text.
   *
   * @param pem  The PEM text; null gives an empty list.
   * @return The certificates in order.
   * @throws CertificateException  If the text cannot be decoded.
   */
  public static List<X509Certificate> getCertificates(final String pem)
      throws CertificateException
  {
    final List<X509Certificate> certs = new ArrayList<>();
    if (pem != null && !pem.trim().isEmpty())
    {
      for (final Certificate c : CertificateFactory.getInstance("X.509")
          .generateCertificates(new ByteArrayInputStream(
              pem.getBytes(StandardCharsets.US_ASCII))))
      {
        certs.add((X509Certificate) c);
      }
    }
    return certs;
  }

  /**
   * Returns the instance key ID of a server: the hex MD5 digest of its
   * certificate.
   *
   * @param cert  The certificate's DER bytes.
   * @return The key ID.
   * @throws GeneralSecurityException  If MD5 is not available.
   */
  public static String getInstanceKeyID(final byte[] cert)
      throws GeneralSecurityException
  {
    return HexFormat.of().withUpperCase().formatHex(
        MessageDigest.getInstance("MD5").digest(cert));
  }

  /**
   * Resolves a file against the server root unless it is absolute.
   */
  private static File resolve(final File serverRoot, final File f)
  {
    return f.isAbsolute() ? f : new File(serverRoot, f.getPath());
  }
}
