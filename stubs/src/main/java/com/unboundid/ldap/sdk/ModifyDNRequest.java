// Stand-in for the LDAP SDK's ModifyDNRequest class (the maker's library, which this project may
// not fetch); written from its callers.
package com.unboundid.ldap.sdk;

/**
 * A modify DN request.
 */
public final class ModifyDNRequest implements ReadOnlyModifyDNRequest
{
  /**
   * @param dn  the entry's DN, unused
   * @param newRDN  the new RDN, unused
   * @param deleteOldRDN  whether to remove the old RDN values, unused
   */
  public ModifyDNRequest(final String dn, final String newRDN, final boolean deleteOldRDN)
  {
    this(dn, newRDN, deleteOldRDN, null);
  }

  /**
   * @param dn  the entry's DN, unused
   * @param newRDN  the new RDN, unused
   * @param deleteOldRDN  whether to remove the old RDN values, unused
   * @param newSuperiorDN  the new parent, or null; unused
   */
  public ModifyDNRequest(final String dn, final String newRDN, final boolean deleteOldRDN,
                         final String newSuperiorDN)
  {
  }
}
