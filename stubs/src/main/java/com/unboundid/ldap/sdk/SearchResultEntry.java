// Stand-in for the LDAP SDK's SearchResultEntry class (the maker's library, which this project may
// not fetch); written from its callers.
package com.unboundid.ldap.sdk;

import java.util.Collection;

/**
 * An entry returned by a search.
 */
public class SearchResultEntry extends Entry
{
  /**
   * Creates a search result entry.
   *
   * @param dn  the DN
   * @param attributes  the attributes
   * @param controls  the response controls, unused
   */
  public SearchResultEntry(final String dn, final Collection<Attribute> attributes,
                           final Control... controls)
  {
    super(dn, attributes);
  }

  /**
   * Creates a search result entry from an entry.
   *
   * @param entry  the entry
   * @param controls  the response controls
   */
  public SearchResultEntry(final Entry entry, final Control... controls)
  {
    this(entry.getDN(), entry.getAttributes(), controls);
  }
}
