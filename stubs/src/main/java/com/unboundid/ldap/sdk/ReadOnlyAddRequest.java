// Stand-in for the LDAP SDK's ReadOnlyAddRequest interface (outside code no registry serves us); written from its callers.
package com.unboundid.ldap.sdk;

/**
 * A read-only view of a AddRequest.
 */
public interface ReadOnlyAddRequest
{
}
