// Stand-in for the LDAP SDK's LDIFAddChangeRecord class (the maker's library, which this project
// may not fetch); written from its callers.
package com.unboundid.ldif;

import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.ChangeType;
import com.unboundid.ldap.sdk.Entry;

import java.util.List;

/**
 * An LDIF record that adds an entry.
 */
public final class LDIFAddChangeRecord extends LDIFChangeRecord
{
  private final Entry entry;

  /**
   * @param dn  the new entry's DN
   * @param attributes  its attributes
   */
  public LDIFAddChangeRecord(final String dn, final Attribute... attributes)
  {
    this(new Entry(dn, attributes));
  }

  /**
   * @param dn  the new entry's DN
   * @param attributes  its attributes
   */
  public LDIFAddChangeRecord(final String dn, final List<Attribute> attributes)
  {
    this(new Entry(dn, attributes));
  }

  /**
   * @param entry  the new entry
   */
  public LDIFAddChangeRecord(final Entry entry)
  {
    super(entry.getDN());
    this.entry = entry.duplicate();
  }

  /** @return the new entry's attributes */
  public Attribute[] getAttributes()
  {
    return entry.getAttributes().toArray(new Attribute[0]);
  }

  @Override
  public ChangeType getChangeType()
  {
    return ChangeType.ADD;
  }

  @Override
  void appendChanges(final StringBuilder buffer)
  {
    LDIFWriter.appendAttributes(buffer, entry.getAttributes());
  }
}
