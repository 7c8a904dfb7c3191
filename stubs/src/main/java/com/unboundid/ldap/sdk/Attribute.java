// Stand-in for the LDAP SDK's Attribute class (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.ldap.sdk;

import com.unboundid.ldap.sdk.schema.Schema;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * An attribute: a name and its values, in the order they were added. Names and values are
 * compared ignoring case; a value equal to one already present is not added again.
 */
public final class Attribute
{
  private final String name;

  private final List<byte[]> values = new ArrayList<>();

  /**
   * Creates an attribute with string values.
   *
   * @param name  the name
   * @param values  the values
   */
  public Attribute(final String name, final String... values)
  {
    this.name = name;
    for (final String v : values)
    {
      add(v.getBytes(StandardCharsets.UTF_8));
    }
  }

  /**
   * Creates an attribute with raw values.
   *
   * @param name  the name
   * @param schema  the schema, unused
   * @param values  the values
   */
  public Attribute(final String name, final Schema schema, final byte[][] values)
  {
    this.name = name;
    for (final byte[] v : values)
    {
      add(v);
    }
  }

  private void add(final byte[] value)
  {
    final String s = normalize(value);
    for (final byte[] v : values)
    {
      if (normalize(v).equals(s))
      {
        return;
      }
    }
    values.add(value);
  }

  static String normalize(final byte[] value)
  {
    return normalize(new String(value, StandardCharsets.UTF_8));
  }

  static String normalize(final String value)
  {
    return value.trim().toLowerCase(Locale.ROOT);
  }

  /** @return the name, with any options */
  public String getName()
  {
    return name;
  }

  /** @return the first value, or null if there is none */
  public String getValue()
  {
    return values.isEmpty() ? null : new String(values.get(0), StandardCharsets.UTF_8);
  }

  /** @return the values as strings */
  public String[] getValues()
  {
    final String[] s = new String[values.size()];
    for (int i = 0; i < s.length; i++)
    {
      s[i] = new String(values.get(i), StandardCharsets.UTF_8);
    }
    return s;
  }

  /** @return the values as bytes */
  public byte[][] getRawValues()
  {
    return values.toArray(new byte[0][]);
  }

  /** @return the first value as an integer, or null if absent or not a number */
  public Integer getValueAsInteger()
  {
    try
    {
      return values.isEmpty() ? null : Integer.valueOf(getValue().trim());
    }
    catch (final NumberFormatException e)
    {
      return null;
    }
  }

  /** @return the first value as a boolean, or null if absent or not a boolean */
  public Boolean getValueAsBoolean()
  {
    final String v = values.isEmpty() ? "" : normalize(getValue());
    if (v.equals("true") || v.equals("yes") || v.equals("on") || v.equals("1"))
    {
      return Boolean.TRUE;
    }
    if (v.equals("false") || v.equals("no") || v.equals("off") || v.equals("0"))
    {
      return Boolean.FALSE;
    }
    return null;
  }

  /**
   * Tells whether the attribute holds a value, ignoring case.
   *
   * @param value  the value
   * @return  whether it is present
   */
  public boolean hasValue(final String value)
  {
    final String s = normalize(value);
    for (final byte[] v : values)
    {
      if (normalize(v).equals(s))
      {
        return true;
      }
    }
    return false;
  }

  /** @return the number of values */
  public int size()
  {
    return values.size();
  }

  private Set<String> normalizedValues()
  {
    final Set<String> s = new HashSet<>();
    for (final byte[] v : values)
    {
      s.add(normalize(v));
    }
    return s;
  }

  @Override
  public boolean equals(final Object o)
  {
    return o instanceof Attribute && ((Attribute) o).name.equalsIgnoreCase(name) &&
        ((Attribute) o).normalizedValues().equals(normalizedValues());
  }

  @Override
  public int hashCode()
  {
    return name.toLowerCase(Locale.ROOT).hashCode() * 31 + normalizedValues().hashCode();
  }

  @Override
  public String toString()
  {
    return "Attribute(name=" + name + ", values=" + Arrays.toString(getValues()) + ")";
  }
}
