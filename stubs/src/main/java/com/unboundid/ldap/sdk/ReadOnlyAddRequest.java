// Stand-in for the LDAP SDK's ReadOnlyAddRequest interface (the maker's library, which this project
// may not fetch); written from its callers.
package com.unboundid.ldap.sdk;

/**
 * A read-only view of a AddRequest.
 */
public interface ReadOnlyAddRequest
{
}
