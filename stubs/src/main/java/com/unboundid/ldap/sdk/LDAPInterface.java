// Stand-in for the LDAP SDK's LDAPInterface interface (the maker's library, which this project may
// not fetch); written from its callers.
package com.unboundid.ldap.sdk;

import java.util.List;

/**
 * The operations of a directory, whether reached over LDAP or held in an LDIF file.
 */
public interface LDAPInterface
{
  SearchResultEntry getEntry(String dn)
      throws LDAPException;

  SearchResultEntry getEntry(String dn, String... attributes)
      throws LDAPException;

  LDAPResult add(AddRequest addRequest)
      throws LDAPException;

  LDAPResult modify(String dn, Modification mod)
      throws LDAPException;

  LDAPResult modify(String dn, List<Modification> mods)
      throws LDAPException;

  SearchResult search(String baseDN, SearchScope scope, Filter filter, String... attributes)
      throws LDAPSearchException;

  SearchResult search(SearchRequest searchRequest)
      throws LDAPSearchException;
}
