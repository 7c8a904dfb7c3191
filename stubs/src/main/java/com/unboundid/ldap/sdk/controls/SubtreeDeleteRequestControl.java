// Stand-in for the LDAP SDK's SubtreeDeleteRequestControl class (the maker's library, which this
// project may not fetch); written from its callers.
package com.unboundid.ldap.sdk.controls;

import com.unboundid.ldap.sdk.Control;

/**
 * Asks that a delete remove the entry with all of its descendants.
 */
public final class SubtreeDeleteRequestControl extends Control
{
  /** The OID of the subtree delete request control. */
  public static final String SUBTREE_DELETE_REQUEST_OID = "1.2.840.113556.1.4.805";

  /**
   * Creates the control, not critical.
   */
  public SubtreeDeleteRequestControl()
  {
    super(SUBTREE_DELETE_REQUEST_OID, false);
  }
}
