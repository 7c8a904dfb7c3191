package com.unboundid.update.directory.server.admin.client.types;

import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.ldap.sdk.SimpleBindRequest;
import com.unboundid.ldap.sdk.extensions.StartTLSExtendedRequest;
import com.unboundid.util.ssl.SSLUtil;

import java.io.Serializable;
import java.net.URI;
import java.security.GeneralSecurityException;

import javax.net.ssl.KeyManager;
import javax.net.ssl.TrustManager;

/**
 * The address of an LDAP server: its URL and whether it is reached over SSL.
 */
public class LdapServerAddress implements Serializable
{
  static final long serialVersionUID = 1L;

  // The LDAP URL, such as ldap://host:389.
  private final String url;

  // Whether the connection uses SSL from the start (LDAPS).
  private final boolean ssl;

  /**
   * Creates an address.
   *
   * @param url  The LDAP URL.
   * @param ssl  Whether the server is reached over SSL.
   */
  public LdapServerAddress(final String url, final boolean ssl)
  {
    this.url = url;
    this.ssl = ssl;
  }

  /**
   * @return The LDAP URL.
   */
  public String getUrlString()
  {
    return url;
  }

  /**
   * @return Whether the server is reached over SSL.
   */
  public boolean isSsl()
  {
    return ssl;
  }

  /**
   * Connects to the server and binds.
   *
   * @param bindDn        The bind DN, or null for no bind.
   * @param pw            The password.
   * @param startTLS      Whether to secure a plain connection with StartTLS.
   * @param keyManager    The key manager for SSL, or null.
   * @param trustManager  The trust manager for SSL, or null for the JVM's.
   * @return The bound connection.
   * @throws LDAPException  If the connection or bind fails.
   */
  public LDAPConnection getConnection(final String bindDn, final char[] pw,
      final boolean startTLS, final KeyManager keyManager,
      final TrustManager trustManager)
      throws LDAPException
  {
    final URI uri = URI.create(url);
    final int port = uri.getPort() > 0 ? uri.getPort() : (ssl ? 636 : 389);
    final SSLUtil sslUtil = new SSLUtil(keyManager, trustManager);
    final LDAPConnection connection;
    try
    {
      connection = ssl ?
          new LDAPConnection(sslUtil.createSSLSocketFactory(), uri.getHost(),
              port) :
          new LDAPConnection(uri.getHost(), port);
      if (startTLS && !ssl)
      {
        connection.processExtendedOperation(
            new StartTLSExtendedRequest(sslUtil.createSSLContext()));
      }
    }
    catch (GeneralSecurityException e)
    {
      throw new LDAPException(ResultCode.LOCAL_ERROR, e);
    }
    if (bindDn != null)
    {
      connection.bind(new SimpleBindRequest(new DN(bindDn),
          pw == null ? null : new String(pw)));
    }
    return connection;
  }

  @Override
  public String toString()
  {
    return url + (ssl ? " (SSL)" : "");
  }
}
