// Stand-in for the LDAP SDK's LDIFWriter class (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.ldif;

import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.Entry;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collection;

/**
 * Writes entries and change records as LDIF: attributes in their order, lines never wrapped,
 * values that are not plain ASCII text in base64. Each record is followed by an empty line.
 */
public final class LDIFWriter implements Closeable
{
  private final Writer writer;

  /**
   * @param outputStream  the stream to write to
   */
  public LDIFWriter(final OutputStream outputStream)
  {
    writer = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
  }

  /**
   * @param file  the file to write, replacing its content
   * @throws IOException  if the file cannot be opened
   */
  public LDIFWriter(final File file) throws IOException
  {
    this(new FileOutputStream(file));
  }

  /**
   * @param entry  the entry to write
   * @throws IOException  if it cannot be written
   */
  public void writeEntry(final Entry entry) throws IOException
  {
    final StringBuilder b = new StringBuilder();
    appendLine(b, "dn", entry.getDN());
    appendAttributes(b, entry.getAttributes());
    writer.write(b.append('\n').toString());
  }

  /**
   * @param changeRecord  the change record to write
   * @throws IOException  if it cannot be written
   */
  public void writeChangeRecord(final LDIFChangeRecord changeRecord) throws IOException
  {
    writer.write(changeRecord.toLDIFString() + "\n");
  }

  @Override
  public void close() throws IOException
  {
    writer.close();
  }

  static void appendAttributes(final StringBuilder buffer, final Collection<Attribute> attributes)
  {
    for (final Attribute a : attributes)
    {
      for (final byte[] v : a.getRawValues())
      {
        appendLine(buffer, a.getName(), v);
      }
    }
  }

  static void appendLine(final StringBuilder buffer, final String name, final String value)
  {
    appendLine(buffer, name, value.getBytes(StandardCharsets.UTF_8));
  }

  static void appendLine(final StringBuilder buffer, final String name, final byte[] value)
  {
    boolean base64 = value.length > 0 &&
        (value[0] == ' ' || value[0] == ':' || value[0] == '<' || value[value.length - 1] == ' ');
    for (final byte c : value)
    {
      base64 |= c <= 0 || c == '\n' || c == '\r';
    }
    buffer.append(name);
    if (base64)
    {
      buffer.append(":: ").append(Base64.getEncoder().encodeToString(value));
    }
    else
    {
      buffer.append(": ").append(new String(value, StandardCharsets.UTF_8));
    }
    buffer.append('\n');
  }
}
