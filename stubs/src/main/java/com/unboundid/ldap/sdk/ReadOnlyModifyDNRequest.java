// Stand-in for the LDAP SDK's ReadOnlyModifyDNRequest interface (the maker's library, which this
// project may not fetch); written from its callers.
package com.unboundid.ldap.sdk;

/**
 * A read-only view of a ModifyDNRequest.
 */
public interface ReadOnlyModifyDNRequest
{
}
