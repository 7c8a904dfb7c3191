// Stand-in for the LDAP SDK's ReadOnlyCompareRequest interface (outside code no registry serves us); written from its callers.
package com.unboundid.ldap.sdk;

/**
 * A read-only view of a CompareRequest.
 */
public interface ReadOnlyCompareRequest
{
}
