// Stand-in for the LDAP SDK's CompareRequest class (outside code no registry serves us); written from its callers.
package com.unboundid.ldap.sdk;

/**
 * A compare request.
 */
public final class CompareRequest implements ReadOnlyCompareRequest
{
  private final String dn;

  private final String attributeName;

  private final String assertionValue;

  /**
   * @param dn  the entry's DN
   * @param attributeName  the attribute
   * @param assertionValue  the value to compare
   */
  public CompareRequest(final String dn, final String attributeName, final String assertionValue)
  {
    this.dn = dn;
    this.attributeName = attributeName;
    this.assertionValue = assertionValue;
  }

  /** @return the entry's DN */
  public String getDN()
  {
    return dn;
  }

  /** @return the attribute */
  public String getAttributeName()
  {
    return attributeName;
  }

  /** @return the value to compare */
  public String getAssertionValue()
  {
    return assertionValue;
  }
}
