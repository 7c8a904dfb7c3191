// Stand-in for the LDAP SDK's SearchResultListener interface (the maker's library, which this
// project may not fetch); written from its callers.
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
