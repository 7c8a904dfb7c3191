// Stand-in for the LDAP SDK's DereferencePolicy class (outside code no registry serves us); written from its callers.
package com.unboundid.ldap.sdk;

/**
 * The LDAP alias dereferencing policies.
 */
public enum DereferencePolicy
{
  NEVER, SEARCHING, FINDING, ALWAYS
}
