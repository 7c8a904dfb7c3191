// Stand-in for the LDAP SDK's LDAPSearchException class (the maker's library, which this project
// may not fetch); written from its callers.
package com.unboundid.ldap.sdk;

/**
 * A search that failed.
 */
public class LDAPSearchException extends LDAPException
{
  private static final long serialVersionUID = 1L;

  /**
   * Wraps another LDAP exception.
   *
   * @param e  the exception
   */
  public LDAPSearchException(final LDAPException e)
  {
    super(e.getResultCode(), e.getMessage(), e);
  }
}
