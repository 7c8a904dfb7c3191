// Stand-in for the LDAP SDK's ReadOnlyModifyDNRequest interface (outside code no registry serves us); written from its callers.
package com.unboundid.ldap.sdk;

/**
 * A read-only view of a ModifyDNRequest.
 */
public interface ReadOnlyModifyDNRequest
{
}
