// Stand-in for the LDAP SDK's Filter class (the maker's library, which this project may not fetch);
// written from its callers.
package com.unboundid.ldap.sdk;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * An LDAP search filter (RFC 4515): parsing, the string form, and matching against an entry,
 * with attribute names and values compared ignoring case.
 */
public final class Filter
{
  private static final char AND = '&';
  private static final char OR = '|';
  private static final char NOT = '!';
  private static final char PRESENT = '*';
  private static final char EQUALITY = '=';
  private static final char SUBSTRING = 's';
  private static final char GREATER_OR_EQUAL = '>';
  private static final char LESS_OR_EQUAL = '<';
  private static final char APPROXIMATE = '~';

  private final char type;

  private final String attributeName;

  private final String value;

  private final Filter[] components;

  /** For a substring filter: initial, any..., final; null where absent. */
  private final String[] substrings;

  private Filter(final char type, final String attributeName, final String value,
                 final Filter[] components, final String[] substrings)
  {
    this.type = type;
    this.attributeName = attributeName;
    this.value = value;
    this.components = components;
    this.substrings = substrings;
  }

  /**
   * Parses a filter; the outer parentheses may be left out, as in {@code objectclass=*}.
   *
   * @param filterString  the filter text
   * @return  the filter
   * @throws LDAPException  if the text is not a valid filter
   */
  public static Filter create(final String filterString) throws LDAPException
  {
    if (filterString == null)
    {
      throw new LDAPException(ResultCode.FILTER_ERROR, "The filter is null");
    }
    String s = filterString.trim();
    if (!s.startsWith("("))
    {
      s = "(" + s + ")";
    }
    final int[] pos = { 0 };
    final Filter f = parse(s, pos);
    if (pos[0] != s.length())
    {
      throw error(filterString, "unexpected text at position " + pos[0]);
    }
    return f;
  }

  private static LDAPException error(final String s, final String why)
  {
    return new LDAPException(ResultCode.FILTER_ERROR, "Invalid filter '" + s + "': " + why);
  }

  private static Filter parse(final String s, final int[] pos) throws LDAPException
  {
    if (pos[0] >= s.length() || s.charAt(pos[0]) != '(')
    {
      throw error(s, "expected '(' at position " + pos[0]);
    }
    pos[0]++;
    if (pos[0] >= s.length())
    {
      throw error(s, "unexpected end");
    }
    final char c = s.charAt(pos[0]);
    final Filter f;
    if (c == AND || c == OR || c == NOT)
    {
      pos[0]++;
      final List<Filter> comps = new ArrayList<>();
      while (pos[0] < s.length() && s.charAt(pos[0]) == '(')
      {
        comps.add(parse(s, pos));
      }
      if (c == NOT && comps.size() != 1)
      {
        throw error(s, "a NOT filter needs exactly one component");
      }
      f = new Filter(c, null, null, comps.toArray(new Filter[0]), null);
    }
    else
    {
      final int end = s.indexOf(')', pos[0]);
      if (end < 0)
      {
        throw error(s, "missing ')'");
      }
      f = parseItem(s, s.substring(pos[0], end));
      pos[0] = end;
    }
    if (pos[0] >= s.length() || s.charAt(pos[0]) != ')')
    {
      throw error(s, "expected ')' at position " + pos[0]);
    }
    pos[0]++;
    return f;
  }

  private static Filter parseItem(final String s, final String item) throws LDAPException
  {
    final int eq = item.indexOf('=');
    if (eq <= 0)
    {
      throw error(s, "no attribute and value in '" + item + "'");
    }
    char type = EQUALITY;
    int nameEnd = eq;
    final char before = item.charAt(eq - 1);
    // Only >=, <= and ~= are recognised before '=', so an extensible match such as (cn:dn:=x) is
    // read here as an equality filter on the name 'cn:dn:'. The UnboundID SDK parses it as an
    // extensible match filter.
    if (before == GREATER_OR_EQUAL || before == LESS_OR_EQUAL || before == APPROXIMATE)
    {
      type = before;
      nameEnd--;
    }
    final String name = item.substring(0, nameEnd).trim();
    final String raw = item.substring(eq + 1);
    if (name.isEmpty())
    {
      throw error(s, "no attribute name in '" + item + "'");
    }
    if (type == EQUALITY && raw.equals("*"))
    {
      return new Filter(PRESENT, name, null, null, null);
    }
    if (type == EQUALITY && raw.indexOf('*') >= 0)
    {
      final String[] parts = raw.split("\\*", -1);
      final String[] subs = new String[parts.length];
      for (int i = 0; i < parts.length; i++)
      {
        subs[i] = parts[i].isEmpty() ? null : unescape(s, parts[i]);
      }
      return new Filter(SUBSTRING, name, null, null, subs);
    }
    return new Filter(type, name, unescape(s, raw), null, null);
  }

  private static String unescape(final String s, final String raw) throws LDAPException
  {
    if (raw.indexOf('\\') < 0)
    {
      return raw;
    }
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final byte[] b = raw.getBytes(StandardCharsets.UTF_8);
    for (int i = 0; i < b.length; i++)
    {
      if (b[i] != '\\')
      {
        out.write(b[i]);
      }
      else if (i + 2 < b.length && isHex(b[i + 1]) && isHex(b[i + 2]))
      {
        out.write(Integer.parseInt(new String(b, i + 1, 2, StandardCharsets.US_ASCII), 16));
        i += 2;
      }
      else if (i + 1 < b.length)
      {
        out.write(b[++i]);
      }
      else
      {
        throw error(s, "a value ends with '\\'");
      }
    }
    return new String(out.toByteArray(), StandardCharsets.UTF_8);
  }

  private static boolean isHex(final byte c)
  {
    return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
  }

  /**
   * @param components  the filters that must all match; none matches every entry
   * @return  an AND filter
   */
  public static Filter createANDFilter(final Filter... components)
  {
    return new Filter(AND, null, null, components.clone(), null);
  }

  /**
   * @param components  the filters of which one must match
   * @return  an OR filter
   */
  public static Filter createORFilter(final Filter... components)
  {
    return new Filter(OR, null, null, components.clone(), null);
  }

  /**
   * @param component  the filter that must not match
   * @return  a NOT filter
   */
  public static Filter createNOTFilter(final Filter component)
  {
    return new Filter(NOT, null, null, new Filter[] { component }, null);
  }

  /**
   * @param attributeName  the attribute
   * @param assertionValue  the value, unescaped
   * @return  an equality filter
   */
  public static Filter createEqualityFilter(final String attributeName, final String assertionValue)
  {
    return new Filter(EQUALITY, attributeName, assertionValue, null, null);
  }

  /**
   * @param attributeName  the attribute
   * @return  a presence filter
   */
  public static Filter createPresenceFilter(final String attributeName)
  {
    return new Filter(PRESENT, attributeName, null, null, null);
  }

  /**
   * Escapes a value for use in a filter's text.
   *
   * @param value  the value
   * @return  the escaped value
   */
  public static String encodeValue(final String value)
  {
    final StringBuilder b = new StringBuilder();
    for (final char c : value.toCharArray())
    {
      if (c == '*' || c == '(' || c == ')' || c == '\\' || c == 0)
      {
        b.append(String.format("\\%02x", (int) c));
      }
      else
      {
        b.append(c);
      }
    }
    return b.toString();
  }

  /**
   * Tells whether an entry matches this filter.
   *
   * @param entry  the entry
   * @return  whether it matches
   * @throws LDAPException  if the filter cannot be evaluated
   */
  public boolean matchesEntry(final Entry entry) throws LDAPException
  {
    switch (type)
    {
      case AND:
        for (final Filter f : components)
        {
          if (!f.matchesEntry(entry))
          {
            return false;
          }
        }
        return true;
      case OR:
        for (final Filter f : components)
        {
          if (f.matchesEntry(entry))
          {
            return true;
          }
        }
        return false;
      case NOT:
        return !components[0].matchesEntry(entry);
      case PRESENT:
        return entry.hasAttribute(attributeName);
      default:
        final Attribute a = entry.getAttribute(attributeName);
        if (a != null)
        {
          for (final String v : a.getValues())
          {
            if (matchesValue(Attribute.normalize(v)))
            {
              return true;
            }
          }
        }
        return false;
    }
  }

  private boolean matchesValue(final String v)
  {
    if (type == SUBSTRING)
    {
      int p = 0;
      final int last = substrings.length - 1;
      for (int i = 0; i <= last; i++)
      {
        final String sub = substrings[i] == null ? null : substrings[i].toLowerCase(Locale.ROOT);
        if (sub == null)
        {
          continue;
        }
        if (i == 0)
        {
          if (!v.startsWith(sub))
          {
            return false;
          }
          p = sub.length();
        }
        else if (i == last)
        {
          return v.length() - sub.length() >= p && v.endsWith(sub);
        }
        else
        {
          final int at = v.indexOf(sub, p);
          if (at < 0)
          {
            return false;
          }
          p = at + sub.length();
        }
      }
      return true;
    }
    final String a = Attribute.normalize(value);
    // Approximate filters match here as plain case-insensitive equality. The UnboundID SDK's
    // matchesEntry instead throws an LDAPException, because it does not support approximate
    // matching.
    if (type == EQUALITY || type == APPROXIMATE)
    {
      return v.equals(a);
    }
    // Ordering compares the two values as longs when both parse, so (n>=9) matches an entry with
    // n=10 in this stub. With no schema, the SDK orders by its case-ignore string rule, under
    // which '10' sorts before '9'.
    int c;
    try
    {
      c = Long.compare(Long.parseLong(v), Long.parseLong(a));
    }
    catch (final NumberFormatException e)
    {
      c = v.compareTo(a);
    }
    return type == GREATER_OR_EQUAL ? c >= 0 : c <= 0;
  }

  @Override
  public boolean equals(final Object o)
  {
    return o instanceof Filter && o.toString().equalsIgnoreCase(toString());
  }

  @Override
  public int hashCode()
  {
    return toString().toLowerCase(Locale.ROOT).hashCode();
  }

  @Override
  public String toString()
  {
    final StringBuilder b = new StringBuilder("(");
    switch (type)
    {
      case AND:
      case OR:
      case NOT:
        b.append(type);
        for (final Filter f : components)
        {
          b.append(f);
        }
        break;
      case PRESENT:
        b.append(attributeName).append("=*");
        break;
      case SUBSTRING:
        b.append(attributeName).append('=');
        for (int i = 0; i < substrings.length; i++)
        {
          b.append(i == 0 ? "" : "*").append(substrings[i] == null ? "" : encodeValue(substrings[i]));
        }
        break;
      case EQUALITY:
        b.append(attributeName).append('=').append(encodeValue(value));
        break;
      default:
        b.append(attributeName).append(type).append('=').append(encodeValue(value));
        break;
    }
    return b.append(')').toString();
  }
}
