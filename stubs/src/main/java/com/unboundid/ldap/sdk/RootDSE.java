// Stand-in for the LDAP SDK's RootDSE class (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.ldap.sdk;

/**
 * The root DSE of a server: the entry with the empty DN.
 */
public final class RootDSE extends Entry
{
  /**
   * Wraps the root DSE entry.
   *
   * @param entry  the entry
   */
  public RootDSE(final Entry entry)
  {
    super(entry.getDN(), entry.getAttributes());
  }
}
