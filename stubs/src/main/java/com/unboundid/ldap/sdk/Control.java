// Stand-in for the LDAP SDK's Control class (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.ldap.sdk;

/**
 * An LDAP control with no value.
 */
public class Control
{
  private final String oid;

  private final boolean isCritical;

  /**
   * Creates a control.
   *
   * @param oid  the OID
   * @param isCritical  whether the server must support it
   */
  public Control(final String oid, final boolean isCritical)
  {
    this.oid = oid;
    this.isCritical = isCritical;
  }

  /** @return the OID */
  public String getOID()
  {
    return oid;
  }

  /** @return whether the control is critical */
  public boolean isCritical()
  {
    return isCritical;
  }

  /**
   * Finds a control by OID.
   */
  static Control find(final Control[] controls, final String oid)
  {
    for (final Control c : controls)
    {
      if (c.getOID().equals(oid))
      {
        return c;
      }
    }
    return null;
  }

  @Override
  public String toString()
  {
    return "Control(oid=" + oid + ", isCritical=" + isCritical + ")";
  }
}
