// Stand-in for the LDAP SDK's DeleteRequest class (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.ldap.sdk;

import com.unboundid.ldif.LDIFDeleteChangeRecord;

/**
 * A delete request.
 */
public final class DeleteRequest implements ReadOnlyDeleteRequest
{
  private final String dn;

  private final Control[] controls;

  /**
   * @param dn  the entry's DN
   */
  public DeleteRequest(final String dn)
  {
    this(dn, new Control[0]);
  }

  /**
   * @param dn  the entry's DN
   * @param controls  the request controls
   */
  public DeleteRequest(final String dn, final Control[] controls)
  {
    this.dn = dn;
    this.controls = controls.clone();
  }

  /** @return the entry's DN */
  public String getDN()
  {
    return dn;
  }

  /**
   * @param oid  the OID
   * @return  the request control with that OID, or null
   */
  public Control getControl(final String oid)
  {
    return Control.find(controls, oid);
  }

  /** @return the request as an LDIF delete change record */
  public LDIFDeleteChangeRecord toLDIFChangeRecord()
  {
    return new LDIFDeleteChangeRecord(dn);
  }
}
