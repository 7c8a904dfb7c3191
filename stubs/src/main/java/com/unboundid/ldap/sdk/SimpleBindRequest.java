// Stand-in for the LDAP SDK's SimpleBindRequest (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.ldap.sdk;

/**
 * A simple bind: a DN and a password.
 */
public class SimpleBindRequest
{
  private final String bindDN;
  private final String password;

  public SimpleBindRequest(DN bindDN, String password)
  {
    this.bindDN = bindDN.toString();
    this.password = password == null ? "" : password;
  }

  public String getBindDN()
  {
    return bindDN;
  }

  public String getPassword()
  {
    return password;
  }
}
