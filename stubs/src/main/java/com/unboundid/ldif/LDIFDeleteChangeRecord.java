// Stand-in for the LDAP SDK's LDIFDeleteChangeRecord class (the maker's library, which this project
// may not fetch); written from its callers.
package com.unboundid.ldif;

import com.unboundid.ldap.sdk.ChangeType;

/**
 * An LDIF record that deletes an entry.
 */
public final class LDIFDeleteChangeRecord extends LDIFChangeRecord
{
  /**
   * @param dn  the DN of the entry to delete
   */
  public LDIFDeleteChangeRecord(final String dn)
  {
    super(dn);
  }

  @Override
  public ChangeType getChangeType()
  {
    return ChangeType.DELETE;
  }

  @Override
  void appendChanges(final StringBuilder buffer)
  {
  }
}
