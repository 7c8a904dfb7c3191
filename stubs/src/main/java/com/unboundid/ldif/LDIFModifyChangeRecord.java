// Stand-in for the LDAP SDK's LDIFModifyChangeRecord class (the maker's library, which this project
// may not fetch); written from its callers.
package com.unboundid.ldif;

import com.unboundid.ldap.sdk.ChangeType;
import com.unboundid.ldap.sdk.Modification;

import java.util.List;
import java.util.Locale;

/**
 * An LDIF record that modifies an entry's attributes.
 */
public final class LDIFModifyChangeRecord extends LDIFChangeRecord
{
  private final Modification[] modifications;

  /**
   * @param dn  the entry's DN
   * @param modifications  the modifications, in order
   */
  public LDIFModifyChangeRecord(final String dn, final Modification... modifications)
  {
    super(dn);
    this.modifications = modifications.clone();
  }

  /**
   * @param dn  the entry's DN
   * @param modifications  the modifications, in order
   */
  public LDIFModifyChangeRecord(final String dn, final List<Modification> modifications)
  {
    this(dn, modifications.toArray(new Modification[0]));
  }

  /** @return the modifications */
  public Modification[] getModifications()
  {
    return modifications.clone();
  }

  @Override
  public ChangeType getChangeType()
  {
    return ChangeType.MODIFY;
  }

  @Override
  void appendChanges(final StringBuilder buffer)
  {
    for (final Modification m : modifications)
    {
      LDIFWriter.appendLine(buffer, m.getModificationType().name().toLowerCase(Locale.ROOT),
          m.getAttributeName());
      for (final byte[] v : m.getAttribute().getRawValues())
      {
        LDIFWriter.appendLine(buffer, m.getAttributeName(), v);
      }
      buffer.append("-\n");
    }
  }
}
