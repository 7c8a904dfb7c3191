// Stand-in for the LDAP SDK's SearchResult class (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.ldap.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The result of a search, with the entries it returned.
 */
public class SearchResult extends LDAPResult
{
  private final List<SearchResultEntry> searchEntries;

  private final int numEntries;

  /**
   * Creates a search result.
   *
   * @param messageID  unused
   * @param resultCode  the result code
   * @param diagnosticMessage  the message, or null
   * @param matchedDN  unused
   * @param referralURLs  unused
   * @param searchEntries  the entries returned, or null
   * @param searchReferences  unused
   * @param numEntries  the number of entries
   * @param numReferences  unused
   * @param responseControls  unused
   */
  public SearchResult(final int messageID, final ResultCode resultCode,
                      final String diagnosticMessage, final String matchedDN,
                      final String[] referralURLs, final List<SearchResultEntry> searchEntries,
                      final List<?> searchReferences, final int numEntries,
                      final int numReferences, final Control[] responseControls)
  {
    super(messageID, resultCode, diagnosticMessage);
    this.searchEntries = searchEntries == null ? null :
        Collections.unmodifiableList(new ArrayList<>(searchEntries));
    this.numEntries = numEntries;
  }

  /** @return the entries returned, or null if a listener took them */
  public List<SearchResultEntry> getSearchEntries()
  {
    return searchEntries;
  }

  /**
   * @param dn  the DN
   * @return  the returned entry with that DN, or null
   * @throws LDAPException  if the DN does not parse
   */
  public SearchResultEntry getSearchEntry(final String dn) throws LDAPException
  {
    final DN parsed = new DN(dn);
    if (searchEntries != null)
    {
      for (final SearchResultEntry e : searchEntries)
      {
        if (e.getParsedDN().equals(parsed))
        {
          return e;
        }
      }
    }
    return null;
  }

  /** @return the number of entries returned */
  public int getEntryCount()
  {
    return numEntries;
  }
}
