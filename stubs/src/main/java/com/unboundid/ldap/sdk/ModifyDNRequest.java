// Stand-in for the LDAP SDK's ModifyDNRequest class (outside code no registry serves us); written from its callers.
package com.unboundid.ldap.sdk;

/**
 * A modify DN request.
 */
public final class ModifyDNRequest implements ReadOnlyModifyDNRequest
{
  private final String dn;

  private final String newRDN;

  private final boolean deleteOldRDN;

  private final String newSuperiorDN;

  /**
   * @param dn  the entry's DN
   * @param newRDN  the new RDN
   * @param deleteOldRDN  whether to remove the old RDN values
   */
  public ModifyDNRequest(final String dn, final String newRDN, final boolean deleteOldRDN)
  {
    this(dn, newRDN, deleteOldRDN, null);
  }

  /**
   * @param dn  the entry's DN
   * @param newRDN  the new RDN
   * @param deleteOldRDN  whether to remove the old RDN values
   * @param newSuperiorDN  the new parent, or null
   */
  public ModifyDNRequest(final String dn, final String newRDN, final boolean deleteOldRDN,
                         final String newSuperiorDN)
  {
    this.dn = dn;
    this.newRDN = newRDN;
    this.deleteOldRDN = deleteOldRDN;
    this.newSuperiorDN = newSuperiorDN;
  }

  /** @return the entry's DN */
  public String getDN()
  {
    return dn;
  }

  /** @return the new RDN */
  public String getNewRDN()
  {
    return newRDN;
  }

  /** @return whether the old RDN values are removed */
  public boolean deleteOldRDN()
  {
    return deleteOldRDN;
  }

  /** @return the new parent, or null */
  public String getNewSuperiorDN()
  {
    return newSuperiorDN;
  }
}
