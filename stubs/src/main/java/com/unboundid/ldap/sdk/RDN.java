// Stand-in for the LDAP SDK's RDN class (the maker's library, which this project may not fetch);
// written from its callers.
package com.unboundid.ldap.sdk;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.naming.InvalidNameException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.ldap.Rdn;

/**
 * A relative distinguished name: one or more attribute name and value pairs. Equality ignores
 * the case of names and values.
 */
public final class RDN
{
  private final String[] names;

  private final String[] values;

  private final String string;

  private final String normalized;

  /**
   * Parses an RDN such as {@code cn=Server Groups}.
   *
   * @param rdnString  the RDN text
   * @throws LDAPException  if the text is not an RDN
   */
  public RDN(final String rdnString) throws LDAPException
  {
    this(parse(rdnString), rdnString.trim());
  }

  /**
   * Creates a single-valued RDN.
   *
   * @param name  the attribute name
   * @param value  the value, unescaped
   */
  public RDN(final String name, final String value)
  {
    this(new String[][] { { name }, { value } }, null);
  }

  /**
   * Creates an RDN from a JNDI RDN.
   */
  RDN(final Rdn rdn)
  {
    this(fromRdn(rdn), null);
  }

  private RDN(final String[][] namesAndValues, final String string)
  {
    names = namesAndValues[0];
    values = namesAndValues[1];
    final List<String> parts = new ArrayList<>();
    final StringBuilder b = new StringBuilder();
    for (int i = 0; i < names.length; i++)
    {
      parts.add(names[i].trim().toLowerCase(Locale.ROOT) + '=' +
          Rdn.escapeValue(values[i].trim().replaceAll("\\s+", " ").toLowerCase(Locale.ROOT)));
      b.append(i == 0 ? "" : "+").append(names[i]).append('=').append(Rdn.escapeValue(values[i]));
    }
    Collections.sort(parts);
    normalized = String.join("+", parts);
    this.string = string != null ? string : b.toString();
  }

  private static String[][] parse(final String rdnString) throws LDAPException
  {
    try
    {
      return fromRdn(new Rdn(rdnString));
    }
    catch (final InvalidNameException | IllegalArgumentException e)
    {
      throw new LDAPException(ResultCode.INVALID_DN_SYNTAX,
          "Unable to parse RDN '" + rdnString + "': " + e.getMessage(), e);
    }
  }

  private static String[][] fromRdn(final Rdn rdn)
  {
    final List<String> n = new ArrayList<>();
    final List<String> v = new ArrayList<>();
    try
    {
      final NamingEnumeration<? extends javax.naming.directory.Attribute> attrs =
          rdn.toAttributes().getAll();
      while (attrs.hasMore())
      {
        final javax.naming.directory.Attribute a = attrs.next();
        for (int i = 0; i < a.size(); i++)
        {
          final Object o = a.get(i);
          n.add(a.getID());
          v.add(o instanceof byte[] ? new String((byte[]) o, StandardCharsets.UTF_8) : String.valueOf(o));
        }
      }
    }
    catch (final NamingException e)
    {
      throw new IllegalArgumentException(e);
    }
    return new String[][] { n.toArray(new String[0]), v.toArray(new String[0]) };
  }

  /** @return the values, unescaped */
  public String[] getAttributeValues()
  {
    return values.clone();
  }

  /** @return one attribute for each name and value */
  public Attribute[] getAttributes()
  {
    final Attribute[] attrs = new Attribute[names.length];
    for (int i = 0; i < names.length; i++)
    {
      attrs[i] = new Attribute(names[i], values[i]);
    }
    return attrs;
  }

  /** @return the normalized form: lower case, values trimmed, components sorted */
  public String toNormalizedString()
  {
    return normalized;
  }

  @Override
  public boolean equals(final Object o)
  {
    return o instanceof RDN && ((RDN) o).normalized.equals(normalized);
  }

  @Override
  public int hashCode()
  {
    return normalized.hashCode();
  }

  @Override
  public String toString()
  {
    return string;
  }
}
