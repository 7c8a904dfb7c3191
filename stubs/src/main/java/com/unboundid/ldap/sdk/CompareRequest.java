// Stand-in for the LDAP SDK's CompareRequest class (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.ldap.sdk;

/**
 * A compare request.
 */
public final class CompareRequest implements ReadOnlyCompareRequest
{
  /**
   * @param dn  the entry's DN, unused
   * @param attributeName  the attribute, unused
   * @param assertionValue  the value to compare, unused
   */
  public CompareRequest(final String dn, final String attributeName, final String assertionValue)
  {
  }
}
