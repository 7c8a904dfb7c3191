// Stand-in for the LDAP SDK's LDIFModifyDNChangeRecord class (the maker's library, which this
// project may not fetch); written from its callers.
package com.unboundid.ldif;

import com.unboundid.ldap.sdk.ChangeType;

/**
 * An LDIF record that renames or moves an entry.
 */
public final class LDIFModifyDNChangeRecord extends LDIFChangeRecord
{
  private final String newRDN;

  private final boolean deleteOldRDN;

  private final String newSuperiorDN;

  /**
   * @param dn  the entry's DN
   * @param newRDN  the new RDN
   * @param deleteOldRDN  whether the old RDN values are removed
   * @param newSuperiorDN  the new parent, or null
   */
  public LDIFModifyDNChangeRecord(final String dn, final String newRDN,
                                  final boolean deleteOldRDN, final String newSuperiorDN)
  {
    super(dn);
    this.newRDN = newRDN;
    this.deleteOldRDN = deleteOldRDN;
    this.newSuperiorDN = newSuperiorDN;
  }

  @Override
  public ChangeType getChangeType()
  {
    return ChangeType.MODIFY_DN;
  }

  @Override
  void appendChanges(final StringBuilder buffer)
  {
    LDIFWriter.appendLine(buffer, "newrdn", newRDN);
    LDIFWriter.appendLine(buffer, "deleteoldrdn", deleteOldRDN ? "1" : "0");
    if (newSuperiorDN != null)
    {
      LDIFWriter.appendLine(buffer, "newsuperior", newSuperiorDN);
    }
  }
}
