// Stand-in for the LDAP SDK's ModificationType class (the maker's library, which this project may
// not fetch); written from its callers.
package com.unboundid.ldap.sdk;

/**
 * The kinds of attribute modification.
 */
public enum ModificationType
{
  ADD, DELETE, REPLACE
}
