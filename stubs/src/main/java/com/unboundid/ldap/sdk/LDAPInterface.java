// Stand-in for the LDAP SDK's LDAPInterface interface (outside code no registry serves us); written from its callers.
package com.unboundid.ldap.sdk;

import com.unboundid.ldap.sdk.schema.Schema;
import com.unboundid.ldif.LDIFException;

import java.util.Collection;
import java.util.List;

/**
 * The operations of a directory, whether reached over LDAP or held in an LDIF file.
 */
public interface LDAPInterface
{
  RootDSE getRootDSE()
      throws LDAPException;

  Schema getSchema()
      throws LDAPException;

  Schema getSchema(String entryDN)
      throws LDAPException;

  SearchResultEntry getEntry(String dn)
      throws LDAPException;

  SearchResultEntry getEntry(String dn, String... attributes)
      throws LDAPException;

  LDAPResult add(String dn, Attribute... attributes)
      throws LDAPException;

  LDAPResult add(String dn, Collection<Attribute> attributes)
      throws LDAPException;

  LDAPResult add(Entry entry)
      throws LDAPException;

  LDAPResult add(String... ldifLines)
      throws LDIFException, LDAPException;

  LDAPResult add(AddRequest addRequest)
      throws LDAPException;

  LDAPResult add(ReadOnlyAddRequest addRequest)
      throws LDAPException;

  CompareResult compare(String dn, String attributeName, String assertionValue)
      throws LDAPException;

  CompareResult compare(CompareRequest compareRequest)
      throws LDAPException;

  CompareResult compare(ReadOnlyCompareRequest compareRequest)
      throws LDAPException;

  LDAPResult delete(String dn)
      throws LDAPException;

  LDAPResult delete(DeleteRequest deleteRequest)
      throws LDAPException;

  LDAPResult delete(ReadOnlyDeleteRequest deleteRequest)
      throws LDAPException;

  LDAPResult modify(String dn, Modification mod)
      throws LDAPException;

  LDAPResult modify(String dn, Modification... mods)
      throws LDAPException;

  LDAPResult modify(String dn, List<Modification> mods)
      throws LDAPException;

  LDAPResult modify(String... ldifModificationLines)
      throws LDIFException, LDAPException;

  LDAPResult modify(ModifyRequest modifyRequest)
      throws LDAPException;

  LDAPResult modify(ReadOnlyModifyRequest modifyRequest)
      throws LDAPException;

  LDAPResult modifyDN(String dn, String newRDN, boolean deleteOldRDN)
      throws LDAPException;

  LDAPResult modifyDN(String dn, String newRDN, boolean deleteOldRDN, String newSuperiorDN)
      throws LDAPException;

  LDAPResult modifyDN(ModifyDNRequest modifyDNRequest)
      throws LDAPException;

  LDAPResult modifyDN(ReadOnlyModifyDNRequest modifyDNRequest)
      throws LDAPException;

  SearchResult search(String baseDN, SearchScope scope, String filter, String... attributes)
      throws LDAPSearchException;

  SearchResult search(String baseDN, SearchScope scope, Filter filter, String... attributes)
      throws LDAPSearchException;

  SearchResult search(SearchResultListener searchResultListener, String baseDN, SearchScope scope, String filter, String... attributes)
      throws LDAPSearchException;

  SearchResult search(SearchResultListener searchResultListener, String baseDN, SearchScope scope, Filter filter, String... attributes)
      throws LDAPSearchException;

  SearchResult search(String baseDN, SearchScope scope, DereferencePolicy derefPolicy, int sizeLimit, int timeLimit, boolean typesOnly, String filter, String... attributes)
      throws LDAPSearchException;

  SearchResult search(String baseDN, SearchScope scope, DereferencePolicy derefPolicy, int sizeLimit, int timeLimit, boolean typesOnly, Filter filter, String... attributes)
      throws LDAPSearchException;

  SearchResult search(SearchResultListener searchResultListener, String baseDN, SearchScope scope, DereferencePolicy derefPolicy, int sizeLimit, int timeLimit, boolean typesOnly, String filter, String... attributes)
      throws LDAPSearchException;

  SearchResult search(SearchResultListener searchResultListener, String baseDN, SearchScope scope, DereferencePolicy derefPolicy, int sizeLimit, int timeLimit, boolean typesOnly, Filter filter, String... attributes)
      throws LDAPSearchException;

  SearchResult search(SearchRequest searchRequest)
      throws LDAPSearchException;

  SearchResult search(ReadOnlySearchRequest searchRequest)
      throws LDAPSearchException;

  SearchResultEntry searchForEntry(String entryDN)
      throws LDAPSearchException;

  SearchResultEntry searchForEntry(String baseDN, SearchScope scope, String filter, String... attributes)
      throws LDAPSearchException;

  SearchResultEntry searchForEntry(String baseDN, SearchScope scope, Filter filter, String... attributes)
      throws LDAPSearchException;

  SearchResultEntry searchForEntry(String baseDN, SearchScope scope, DereferencePolicy derefPolicy, int timeLimit, boolean typesOnly, String filter, String... attributes)
      throws LDAPSearchException;

  SearchResultEntry searchForEntry(String baseDN, SearchScope scope, DereferencePolicy derefPolicy, int timeLimit, boolean typesOnly, Filter filter, String... attributes)
      throws LDAPSearchException;

  SearchResultEntry searchForEntry(SearchRequest searchRequest)
      throws LDAPSearchException;

  SearchResultEntry searchForEntry(ReadOnlySearchRequest searchRequest)
      throws LDAPSearchException;
}
