// Stand-in for the LDAP SDK's TrustAllTrustManager (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.util.ssl;

import java.net.Socket;
import java.security.cert.X509Certificate;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedTrustManager;

/**
 * Trusts every certificate, as {@code --trustAll} asks (e.g. a self-signed server certificate).
 * Being an extended trust manager, it also checks no host name.
 */
public class TrustAllTrustManager
       extends X509ExtendedTrustManager
{
  @Override
  public void checkClientTrusted(X509Certificate[] chain, String authType)
  {
  }

  @Override
  public void checkServerTrusted(X509Certificate[] chain, String authType)
  {
  }

  @Override
  public void checkClientTrusted(X509Certificate[] chain, String authType,
                                 Socket socket)
  {
  }

  @Override
  public void checkServerTrusted(X509Certificate[] chain, String authType,
                                 Socket socket)
  {
  }

  @Override
  public void checkClientTrusted(X509Certificate[] chain, String authType,
                                 SSLEngine engine)
  {
  }

  @Override
  public void checkServerTrusted(X509Certificate[] chain, String authType,
                                 SSLEngine engine)
  {
  }

  @Override
  public X509Certificate[] getAcceptedIssuers()
  {
    return new X509Certificate[0];
  }
}
