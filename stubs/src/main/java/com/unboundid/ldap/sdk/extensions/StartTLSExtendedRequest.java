// Stand-in for the LDAP SDK's StartTLSExtendedRequest (outside code no registry serves us); written
// from its callers.
package com.unboundid.ldap.sdk.extensions;

import javax.net.ssl.SSLContext;

/**
 * The StartTLS extended request, with the TLS context to secure the connection with.
 */
public class StartTLSExtendedRequest
{
  private final SSLContext sslContext;

  public StartTLSExtendedRequest(SSLContext sslContext)
  {
    this.sslContext = sslContext;
  }

  public SSLContext getSSLContext()
  {
    return sslContext;
  }
}
