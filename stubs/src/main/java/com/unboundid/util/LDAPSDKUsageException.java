// Stand-in for the LDAP SDK's LDAPSDKUsageException (the maker's library, which this project may
// not fetch); written from its callers.
package com.unboundid.util;

/**
 * A call made to the LDAP classes in a way they do not allow, e.g. with a null argument.
 */
public class LDAPSDKUsageException
       extends RuntimeException
{
  private static final long serialVersionUID = 1L;

  public LDAPSDKUsageException(String message)
  {
    super(message);
  }
}
