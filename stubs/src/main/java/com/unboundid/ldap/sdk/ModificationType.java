// Stand-in for the LDAP SDK's ModificationType class (outside code no registry serves us); written from its callers.
package com.unboundid.ldap.sdk;

/**
 * The kinds of attribute modification.
 */
public enum ModificationType
{
  ADD, DELETE, REPLACE, INCREMENT
}
