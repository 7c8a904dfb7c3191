// Stand-in for the LDAP SDK's ModifyRequest class (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.ldap.sdk;

import com.unboundid.ldif.LDIFChangeRecord;
import com.unboundid.ldif.LDIFException;
import com.unboundid.ldif.LDIFModifyChangeRecord;
import com.unboundid.ldif.LDIFReader;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A modify request.
 */
public final class ModifyRequest implements ReadOnlyModifyRequest
{
  private final String dn;

  private final List<Modification> modifications;

  /**
   * @param dn  the entry's DN
   * @param mod  the modification
   */
  public ModifyRequest(final String dn, final Modification mod)
  {
    this(dn, Collections.singletonList(mod));
  }

  /**
   * @param dn  the entry's DN
   * @param mods  the modifications
   */
  public ModifyRequest(final String dn, final Modification... mods)
  {
    this(dn, Arrays.asList(mods));
  }

  /**
   * @param dn  the entry's DN
   * @param mods  the modifications
   */
  public ModifyRequest(final String dn, final List<Modification> mods)
  {
    this.dn = dn;
    this.modifications = Collections.unmodifiableList(mods);
  }

  /**
   * @param ldifModificationLines  an LDIF modify change record
   * @throws LDIFException  if the lines are not an LDIF modify change record
   */
  public ModifyRequest(final String... ldifModificationLines) throws LDIFException
  {
    this(toModify(LDIFReader.decodeChangeRecord(ldifModificationLines)));
  }

  private ModifyRequest(final LDIFModifyChangeRecord record)
  {
    this(record.getDN(), record.getModifications());
  }

  private static LDIFModifyChangeRecord toModify(final LDIFChangeRecord record)
      throws LDIFException
  {
    if (!(record instanceof LDIFModifyChangeRecord))
    {
      throw new LDIFException("The lines are not a modify change record", 0, false);
    }
    return (LDIFModifyChangeRecord) record;
  }

  /** @return the entry's DN */
  public String getDN()
  {
    return dn;
  }

  /** @return the modifications */
  public List<Modification> getModifications()
  {
    return modifications;
  }

  /** @return the request as an LDIF modify change record */
  public LDIFModifyChangeRecord toLDIFChangeRecord()
  {
    return new LDIFModifyChangeRecord(dn, modifications);
  }
}
