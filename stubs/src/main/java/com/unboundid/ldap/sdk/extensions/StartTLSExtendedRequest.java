// Stand-in for the LDAP SDK's StartTLSExtendedRequest (the maker's library, which this project may
// not fetch); written from its callers.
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
