// Stand-in for the LDAP SDK's Entry class (the maker's library, which this project may not fetch);
// written from its callers.
package com.unboundid.ldap.sdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * An entry: a DN and its attributes, kept in the order they were added. Attribute names are
 * compared ignoring case.
 */
public class Entry
{
  private String dn;

  private final Map<String, Attribute> attributes = new LinkedHashMap<>();

  /**
   * Creates an entry.
   *
   * @param dn  the DN
   * @param attributes  the attributes
   */
  public Entry(final String dn, final Attribute... attributes)
  {
    this(dn, Arrays.asList(attributes));
  }

  /**
   * Creates an entry.
   *
   * @param dn  the DN
   * @param attributes  the attributes
   */
  public Entry(final DN dn, final Attribute... attributes)
  {
    this(dn.toString(), Arrays.asList(attributes));
  }

  /**
   * Creates an entry.
   *
   * @param dn  the DN
   * @param attributes  the attributes
   */
  public Entry(final String dn, final Collection<Attribute> attributes)
  {
    this.dn = dn;
    for (final Attribute a : attributes)
    {
      addAttribute(a);
    }
  }

  /** @return the DN as given */
  public String getDN()
  {
    return dn;
  }

  /**
   * @return the parsed DN
   * @throws LDAPException  if the DN does not parse
   */
  public DN getParsedDN() throws LDAPException
  {
    return new DN(dn);
  }

  /**
   * @return the parent DN, or null for the empty DN
   * @throws LDAPException  if the DN does not parse
   */
  public DN getParentDN() throws LDAPException
  {
    return getParsedDN().getParent();
  }

  /**
   * Sets the DN.
   *
   * @param dn  the new DN
   */
  public void setDN(final DN dn)
  {
    this.dn = dn.toString();
  }

  /** @return the attributes, in order */
  public Collection<Attribute> getAttributes()
  {
    return Collections.unmodifiableCollection(attributes.values());
  }

  /**
   * @param name  the attribute name
   * @return  the attribute, or null
   */
  public Attribute getAttribute(final String name)
  {
    return attributes.get(name.toLowerCase(Locale.ROOT));
  }

  /**
   * @param name  the attribute name
   * @return  whether the entry has the attribute
   */
  public boolean hasAttribute(final String name)
  {
    return getAttribute(name) != null;
  }

  /**
   * @param name  the attribute name
   * @param value  the value
   * @return  whether the entry has the value, ignoring case
   */
  public boolean hasAttributeValue(final String name, final String value)
  {
    final Attribute a = getAttribute(name);
    return a != null && a.hasValue(value);
  }

  /**
   * @param objectClass  the object class
   * @return  whether the entry has it
   */
  public boolean hasObjectClass(final String objectClass)
  {
    return hasAttributeValue("objectClass", objectClass);
  }

  /** @return the object class values, or null */
  public String[] getObjectClassValues()
  {
    return getAttributeValues("objectClass");
  }

  /**
   * @param name  the attribute name
   * @return  its first value, or null
   */
  public String getAttributeValue(final String name)
  {
    final Attribute a = getAttribute(name);
    return a == null ? null : a.getValue();
  }

  /**
   * @param name  the attribute name
   * @return  its values, or null
   */
  public String[] getAttributeValues(final String name)
  {
    final Attribute a = getAttribute(name);
    return a == null ? null : a.getValues();
  }

  /**
   * @param name  the attribute name
   * @return  its first value as bytes, or null
   */
  public byte[] getAttributeValueBytes(final String name)
  {
    final Attribute a = getAttribute(name);
    return a == null || a.size() == 0 ? null : a.getRawValues()[0];
  }

  /**
   * @param name  the attribute name
   * @return  its first value as an integer, or null
   */
  public Integer getAttributeValueAsInteger(final String name)
  {
    final Attribute a = getAttribute(name);
    return a == null ? null : a.getValueAsInteger();
  }

  /**
   * @param name  the attribute name
   * @return  its first value as a boolean, or null
   */
  public Boolean getAttributeValueAsBoolean(final String name)
  {
    final Attribute a = getAttribute(name);
    return a == null ? null : a.getValueAsBoolean();
  }

  /**
   * @param name  the attribute name
   * @return  its first value as a DN, or null
   * @throws LDAPException  if the value is not a DN
   */
  public DN getAttributeValueAsDN(final String name) throws LDAPException
  {
    final String v = getAttributeValue(name);
    return v == null ? null : new DN(v);
  }

  /**
   * Adds an attribute, merging its values into any attribute of that name.
   *
   * @param attribute  the attribute
   * @return  whether the entry changed
   */
  public boolean addAttribute(final Attribute attribute)
  {
    final String key = attribute.getName().toLowerCase(Locale.ROOT);
    final Attribute old = attributes.get(key);
    if (old == null)
    {
      attributes.put(key, attribute);
      return true;
    }
    final List<byte[]> merged = new ArrayList<>(Arrays.asList(old.getRawValues()));
    merged.addAll(Arrays.asList(attribute.getRawValues()));
    final Attribute a = new Attribute(old.getName(), null, merged.toArray(new byte[0][]));
    attributes.put(key, a);
    return a.size() != old.size();
  }

  /**
   * Adds values to an attribute.
   *
   * @param name  the attribute name
   * @param values  the values
   * @return  whether the entry changed
   */
  public boolean addAttribute(final String name, final String... values)
  {
    return addAttribute(new Attribute(name, values));
  }

  /**
   * Adds binary values to an attribute.
   *
   * @param name  the attribute name
   * @param values  the values
   * @return  whether the entry changed
   */
  public boolean addAttribute(final String name, final byte[]... values)
  {
    return addAttribute(new Attribute(name, null, values));
  }

  /**
   * Removes an attribute.
   *
   * @param name  the attribute name
   * @return  whether the entry had it
   */
  public boolean removeAttribute(final String name)
  {
    return attributes.remove(name.toLowerCase(Locale.ROOT)) != null;
  }

  /**
   * Replaces an attribute; one with no values removes it.
   *
   * @param attribute  the attribute
   */
  public void setAttribute(final Attribute attribute)
  {
    final String key = attribute.getName().toLowerCase(Locale.ROOT);
    if (attribute.size() == 0)
    {
      attributes.remove(key);
    }
    else if (attributes.containsKey(key))
    {
      attributes.replace(key, attribute);
    }
    else
    {
      attributes.put(key, attribute);
    }
  }

  /**
   * Replaces an attribute's values; none removes it.
   *
   * @param name  the attribute name
   * @param values  the values
   */
  public void setAttribute(final String name, final String... values)
  {
    setAttribute(new Attribute(name, values));
  }

  /** @return a copy of this entry */
  public Entry duplicate()
  {
    return new Entry(dn, attributes.values());
  }

  /**
   * Applies modifications to a copy of an entry.
   *
   * @param entry  the entry
   * @param lenient  whether adding a present value or deleting a missing one is allowed
   * @param modifications  the modifications, in order
   * @return  the modified copy
   * @throws LDAPException  if a modification cannot be applied
   */
  public static Entry applyModifications(final Entry entry, final boolean lenient,
                                         final List<Modification> modifications)
      throws LDAPException
  {
    final Entry e = entry.duplicate();
    for (final Modification m : modifications)
    {
      final String name = m.getAttributeName();
      final Attribute old = e.getAttribute(name);
      final List<byte[]> values = old == null ? new ArrayList<>() :
          new ArrayList<>(Arrays.asList(old.getRawValues()));
      switch (m.getModificationType())
      {
        case ADD:
          for (final String v : m.getValues())
          {
            if (old != null && old.hasValue(v) && !lenient)
            {
              throw new LDAPException(ResultCode.ATTRIBUTE_OR_VALUE_EXISTS, "Unable to add value '" +
                  v + "' to attribute " + name + " of entry " + entry.getDN() +
                  " because the entry already has that value");
            }
          }
          e.addAttribute(m.getAttribute());
          break;
        case DELETE:
          if (m.getValues().length == 0)
          {
            if (!e.removeAttribute(name) && !lenient)
            {
              throw new LDAPException(ResultCode.NO_SUCH_ATTRIBUTE, "Unable to delete attribute " +
                  name + " from entry " + entry.getDN() + " because the entry has no such attribute");
            }
            break;
          }
          for (final String v : m.getValues())
          {
            final String n = Attribute.normalize(v);
            if (!values.removeIf(b -> Attribute.normalize(b).equals(n)) && !lenient)
            {
              throw new LDAPException(ResultCode.NO_SUCH_ATTRIBUTE, "Unable to delete value '" + v +
                  "' from attribute " + name + " of entry " + entry.getDN() +
                  " because the entry does not have that value");
            }
          }
          e.setAttribute(new Attribute(old == null ? name : old.getName(), null,
              values.toArray(new byte[0][])));
          break;
        default:
          e.setAttribute(m.getAttribute());
          break;
      }
    }
    return e;
  }

  @Override
  public boolean equals(final Object o)
  {
    if (!(o instanceof Entry))
    {
      return false;
    }
    final Entry e = (Entry) o;
    try
    {
      return e.getParsedDN().equals(getParsedDN()) && e.attributes.equals(attributes);
    }
    catch (final LDAPException le)
    {
      return e.dn.equals(dn) && e.attributes.equals(attributes);
    }
  }

  @Override
  public int hashCode()
  {
    try
    {
      return getParsedDN().hashCode() * 31 + attributes.hashCode();
    }
    catch (final LDAPException le)
    {
      return dn.hashCode() * 31 + attributes.hashCode();
    }
  }

  @Override
  public String toString()
  {
    return "Entry(dn='" + dn + "', attributes=" + attributes.values() + ")";
  }
}
