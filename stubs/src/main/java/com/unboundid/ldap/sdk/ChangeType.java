// Stand-in for the LDAP SDK's ChangeType class (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.ldap.sdk;

/**
 * The kinds of LDIF change record.
 */
public enum ChangeType
{
  ADD, DELETE, MODIFY, MODIFY_DN
}
