// Stand-in for the LDAP SDK's RealAttributesOnlyRequestControl class (the maker's library, which
// this project may not fetch); written from its callers.
package com.unboundid.ldap.sdk.unboundidds.controls;

import com.unboundid.ldap.sdk.Control;

/**
 * Asks that a search return only real attributes, not virtual ones.
 */
public final class RealAttributesOnlyRequestControl extends Control
{
  /**
   * The OID the stand-in gives this control (under the documentation arc of RFC 5612); the
   * stand-in server serves no virtual attributes and ignores it.
   */
  public static final String REAL_ATTRIBUTES_ONLY_REQUEST_OID = "1.3.6.1.4.1.32473.2.5.17";

  /**
   * Creates the control, not critical.
   */
  public RealAttributesOnlyRequestControl()
  {
    super(REAL_ATTRIBUTES_ONLY_REQUEST_OID, false);
  }
}
