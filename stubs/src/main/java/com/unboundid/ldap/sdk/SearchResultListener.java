// Stand-in for the LDAP SDK's SearchResultListener interface (outside code no registry serves us); written from its callers.
package com.unboundid.ldap.sdk;

/**
 * Told of each entry a search returns.
 */
public interface SearchResultListener
{
  /**
   * Called for each entry returned.
   *
   * @param searchEntry  the entry
   */
  void searchEntryReturned(SearchResultEntry searchEntry);
}
