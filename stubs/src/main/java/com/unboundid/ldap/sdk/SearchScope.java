// Stand-in for the LDAP SDK's SearchScope class (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.ldap.sdk;

/**
 * The LDAP SearchScope values.
 */
public enum SearchScope
{
  BASE(0), ONE(1), SUB(2);

  private final int intValue;

  SearchScope(final int intValue)
  {
    this.intValue = intValue;
  }

  /** @return the protocol value */
  public int intValue()
  {
    return intValue;
  }
}
