// Stand-in for the LDAP SDK's Modification class (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.ldap.sdk;

import java.util.Arrays;
import java.util.Locale;

/**
 * A change to one attribute of an entry.
 */
public final class Modification
{
  private final ModificationType modificationType;

  private final Attribute attribute;

  /**
   * Creates a modification.
   *
   * @param modificationType  the kind of change
   * @param attributeName  the attribute
   * @param values  the values; none for a delete or replace of the whole attribute
   */
  public Modification(final ModificationType modificationType, final String attributeName,
                      final String... values)
  {
    this(modificationType, new Attribute(attributeName, values));
  }

  /**
   * Creates a modification.
   *
   * @param modificationType  the kind of change
   * @param attribute  the attribute and its values
   */
  public Modification(final ModificationType modificationType, final Attribute attribute)
  {
    this.modificationType = modificationType;
    this.attribute = attribute;
  }

  /** @return the kind of change */
  public ModificationType getModificationType()
  {
    return modificationType;
  }

  /** @return the attribute name */
  public String getAttributeName()
  {
    return attribute.getName();
  }

  /** @return the values */
  public String[] getValues()
  {
    return attribute.getValues();
  }

  /** @return the attribute and its values */
  public Attribute getAttribute()
  {
    return attribute;
  }

  @Override
  public boolean equals(final Object o)
  {
    return o instanceof Modification &&
        ((Modification) o).modificationType == modificationType &&
        ((Modification) o).attribute.equals(attribute);
  }

  @Override
  public int hashCode()
  {
    return modificationType.hashCode() * 31 + attribute.hashCode();
  }

  @Override
  public String toString()
  {
    return "Modification(type=" + modificationType.name().toLowerCase(Locale.ROOT) +
        ", attr=" + attribute.getName() + ", values=" + Arrays.toString(getValues()) + ")";
  }
}
