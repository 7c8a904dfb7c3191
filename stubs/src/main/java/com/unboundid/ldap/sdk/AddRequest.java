// Stand-in for the LDAP SDK's AddRequest class (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.ldap.sdk;

import com.unboundid.ldif.LDIFAddChangeRecord;
import com.unboundid.ldif.LDIFException;
import com.unboundid.ldif.LDIFReader;

import java.util.Arrays;
import java.util.Collection;

/**
 * An add request.
 */
public final class AddRequest implements ReadOnlyAddRequest
{
  private final Entry entry;

  /**
   * @param dn  the new entry's DN
   * @param attributes  its attributes
   */
  public AddRequest(final String dn, final Attribute... attributes)
  {
    this(new Entry(dn, attributes));
  }

  /**
   * @param dn  the new entry's DN
   * @param attributes  its attributes
   */
  public AddRequest(final DN dn, final Attribute... attributes)
  {
    this(new Entry(dn, attributes));
  }

  /**
   * @param dn  the new entry's DN
   * @param attributes  its attributes
   */
  public AddRequest(final String dn, final Collection<Attribute> attributes)
  {
    this(new Entry(dn, attributes));
  }

  /**
   * @param entry  the new entry
   */
  public AddRequest(final Entry entry)
  {
    this.entry = entry.duplicate();
  }

  /**
   * @param ldifLines  the new entry in LDIF
   * @throws LDIFException  if the lines are not an LDIF entry
   */
  public AddRequest(final String... ldifLines) throws LDIFException
  {
    this(LDIFReader.decodeEntry(ldifLines));
  }

  /** @return the new entry's DN */
  public String getDN()
  {
    return entry.getDN();
  }

  /** @return the new entry's attributes */
  public Collection<Attribute> getAttributes()
  {
    return entry.getAttributes();
  }

  /** @return the request as an LDIF add change record */
  public LDIFAddChangeRecord toLDIFChangeRecord()
  {
    return new LDIFAddChangeRecord(entry);
  }

  @Override
  public String toString()
  {
    return "AddRequest(dn='" + entry.getDN() + "', attrs=" +
        Arrays.toString(entry.getAttributes().toArray()) + ")";
  }
}
