// Stand-in for the LDAP SDK's LDIFChangeRecord class (the maker's library, which this project may
// not fetch); written from its callers.
package com.unboundid.ldif;

import com.unboundid.ldap.sdk.ChangeType;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.LDAPException;

import java.util.Locale;

/**
 * An LDIF change record: a DN and a change to it.
 */
public abstract class LDIFChangeRecord
{
  private final String dn;

  LDIFChangeRecord(final String dn)
  {
    this.dn = dn;
  }

  /** @return the DN as given */
  public final String getDN()
  {
    return dn;
  }

  /**
   * @return  the parsed DN
   * @throws LDAPException  if the DN does not parse
   */
  public final DN getParsedDN() throws LDAPException
  {
    return new DN(dn);
  }

  /** @return the kind of change */
  public abstract ChangeType getChangeType();

  /**
   * Appends the lines after the changetype line.
   */
  abstract void appendChanges(StringBuilder buffer);

  /** @return the record in LDIF, ending with a line break */
  public final String toLDIFString()
  {
    final StringBuilder b = new StringBuilder();
    LDIFWriter.appendLine(b, "dn", dn);
    LDIFWriter.appendLine(b, "changetype", getChangeType() == ChangeType.MODIFY_DN ? "moddn" :
        getChangeType().name().toLowerCase(Locale.ROOT));
    appendChanges(b);
    return b.toString();
  }

  @Override
  public final String toString()
  {
    return toLDIFString();
  }
}
