// Stand-in for the LDAP SDK's ChangeType class (outside code no registry serves us); written from its callers.
package com.unboundid.ldap.sdk;

/**
 * The kinds of LDIF change record.
 */
public enum ChangeType
{
  ADD, DELETE, MODIFY, MODIFY_DN
}
