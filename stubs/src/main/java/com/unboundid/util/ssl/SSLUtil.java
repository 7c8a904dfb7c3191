// Stand-in for the LDAP SDK's SSLUtil (the maker's library, which this project may not fetch);
// written from its callers.
package com.unboundid.util.ssl;

import java.security.GeneralSecurityException;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Builds the JDK's TLS objects from an optional key manager and trust manager; a null one means the
 * JDK's default.
 */
public class SSLUtil
{
  private final KeyManager keyManager;
  private final TrustManager trustManager;

  public SSLUtil(KeyManager keyManager, TrustManager trustManager)
  {
    this.keyManager = keyManager;
    this.trustManager = trustManager;
  }

  public SSLContext createSSLContext()
       throws GeneralSecurityException
  {
    SSLContext context = SSLContext.getInstance("TLS");
    context.init(keyManager == null ? null : new KeyManager[] { keyManager },
         trustManager == null ? null : new TrustManager[] { trustManager },
         null);
    return context;
  }

  public SSLSocketFactory createSSLSocketFactory()
       throws GeneralSecurityException
  {
    return createSSLContext().getSocketFactory();
  }
}
