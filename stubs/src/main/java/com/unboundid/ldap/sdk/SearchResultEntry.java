// Stand-in for the LDAP SDK's SearchResultEntry class (outside code no registry serves us); written from its callers.
package com.unboundid.ldap.sdk;

import java.util.Collection;

/**
 * An entry returned by a search.
 */
public class SearchResultEntry extends Entry
{
  private final Control[] controls;

  /**
   * Creates a search result entry.
   *
   * @param dn  the DN
   * @param attributes  the attributes
   * @param controls  the response controls
   */
  public SearchResultEntry(final String dn, final Collection<Attribute> attributes,
                           final Control... controls)
  {
    super(dn, attributes);
    this.controls = controls;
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

  /** @return the response controls */
  public Control[] getControls()
  {
    return controls;
  }
}
