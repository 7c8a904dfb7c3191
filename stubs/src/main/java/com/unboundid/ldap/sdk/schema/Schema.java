// Stand-in for the LDAP SDK's Schema class (outside code no registry serves us); written from its callers.
package com.unboundid.ldap.sdk.schema;

/**
 * A directory schema. The callers only hand it on; this stand-in holds nothing.
 */
public final class Schema
{
}
