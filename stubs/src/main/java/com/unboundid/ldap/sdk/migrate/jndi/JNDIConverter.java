// Stand-in for the LDAP SDK's JNDIConverter class (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.ldap.sdk.migrate.jndi;

import com.unboundid.ldap.sdk.Attribute;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;

/**
 * Converts attributes between this SDK and {@code javax.naming.directory}.
 */
public final class JNDIConverter
{
  private JNDIConverter()
  {
  }

  /**
   * @param attributes  JNDI attributes, or null
   * @return  the same attributes in this SDK's form
   * @throws NamingException  if the attributes cannot be read
   */
  public static Attribute[] convertAttributes(final Attributes attributes) throws NamingException
  {
    final List<Attribute> list = new ArrayList<>();
    if (attributes != null)
    {
      final NamingEnumeration<? extends javax.naming.directory.Attribute> e = attributes.getAll();
      while (e.hasMore())
      {
        final javax.naming.directory.Attribute a = e.next();
        final byte[][] values = new byte[a.size()][];
        for (int i = 0; i < values.length; i++)
        {
          final Object o = a.get(i);
          values[i] = o instanceof byte[] ? (byte[]) o :
              String.valueOf(o).getBytes(StandardCharsets.UTF_8);
        }
        list.add(new Attribute(a.getID(), null, values));
      }
    }
    return list.toArray(new Attribute[0]);
  }

  /**
   * @param attributes  attributes in this SDK's form
   * @return  the same attributes as JNDI attributes, with string values
   */
  public static Attributes convertAttributes(final Collection<Attribute> attributes)
  {
    final Attributes result = new BasicAttributes(true);
    for (final Attribute a : attributes)
    {
      final BasicAttribute b = new BasicAttribute(a.getName());
      for (final String v : a.getValues())
      {
        b.add(v);
      }
      result.put(b);
    }
    return result;
  }
}
