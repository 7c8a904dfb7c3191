// Stand-in for the LDAP SDK's DereferencePolicy class (the maker's library, which this project may
// not fetch); written from its callers.
package com.unboundid.ldap.sdk;

/**
 * The LDAP alias dereferencing policies.
 */
public enum DereferencePolicy
{
  NEVER
}
