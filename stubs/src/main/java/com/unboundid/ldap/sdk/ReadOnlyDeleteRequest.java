// Stand-in for the LDAP SDK's ReadOnlyDeleteRequest interface (outside code no registry serves us); written from its callers.
package com.unboundid.ldap.sdk;

/**
 * A read-only view of a DeleteRequest.
 */
public interface ReadOnlyDeleteRequest
{
}
