// Stand-in for the LDAP SDK's LDIFReaderEntryTranslator interface (the maker's library, which this
// project may not fetch); written from its callers.
package com.unboundid.ldif;

import com.unboundid.ldap.sdk.Entry;

/**
 * Changes each entry an {@link LDIFReader} reads before it is returned.
 */
public interface LDIFReaderEntryTranslator
{
  /**
   * @param original  the entry as read
   * @param firstLineNumber  the line where it starts
   * @return  the entry to return, or null to skip it
   * @throws LDIFException  if the entry cannot be translated
   */
  Entry translate(Entry original, long firstLineNumber) throws LDIFException;
}
