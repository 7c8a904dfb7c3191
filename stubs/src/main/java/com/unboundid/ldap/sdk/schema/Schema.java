// Stand-in for the LDAP SDK's Schema class (the maker's library, which this project may not fetch);
// written from its callers.
package com.unboundid.ldap.sdk.schema;

/**
 * A directory schema. The callers only hand it on; this stand-in holds nothing.
 */
public final class Schema
{
}
