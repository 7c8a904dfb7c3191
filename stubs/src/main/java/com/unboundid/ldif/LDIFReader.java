// Stand-in for the LDAP SDK's LDIFReader class (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.ldif;

import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.unboundid.ldap.sdk.schema.Schema;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

/**
 * Reads entries and change records from LDIF: comments, continuation lines, base64 ({@code ::})
 * and file URL ({@code :<}) values, and modify records with {@code -} separators.
 */
public final class LDIFReader implements Closeable
{
  private final BufferedReader reader;

  private final LDIFReaderEntryTranslator entryTranslator;

  private long lineNumber;

  private long recordLineNumber;

  private boolean firstRecord = true;

  /**
   * @param file  the file to read
   * @throws IOException  if it cannot be opened
   */
  public LDIFReader(final File file) throws IOException
  {
    this(new FileInputStream(file));
  }

  /**
   * @param inputStream  the stream to read
   */
  public LDIFReader(final InputStream inputStream)
  {
    this(inputStream, 1, null);
  }

  /**
   * @param inputStream  the stream to read
   * @param numParseThreads  unused: records are read in order on the caller's thread
   * @param entryTranslator  applied to each entry read, or null
   */
  public LDIFReader(final InputStream inputStream, final int numParseThreads,
                    final LDIFReaderEntryTranslator entryTranslator)
  {
    reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
    this.entryTranslator = entryTranslator;
  }

  /**
   * Sets the schema; this stand-in reads without one.
   *
   * @param schema  the schema, or null
   */
  public void setSchema(final Schema schema)
  {
  }

  /**
   * @return  the next entry, or null at the end
   * @throws LDIFException  if the record is not a valid entry
   * @throws IOException  if reading fails
   */
  public Entry readEntry() throws LDIFException, IOException
  {
    while (true)
    {
      final List<String> lines = readRecord();
      if (lines == null)
      {
        return null;
      }
      Entry entry = decodeEntry(lines, recordLineNumber);
      if (entryTranslator != null)
      {
        entry = entryTranslator.translate(entry, recordLineNumber);
      }
      if (entry != null)
      {
        return entry;
      }
    }
  }

  /**
   * @return  the next change record, or null at the end
   * @throws LDIFException  if the record is not a valid change record
   * @throws IOException  if reading fails
   */
  public LDIFChangeRecord readChangeRecord() throws LDIFException, IOException
  {
    return readChangeRecord(false);
  }

  /**
   * @param defaultAdd  whether a record without a changetype is an add
   * @return  the next change record, or null at the end
   * @throws LDIFException  if the record is not a valid change record
   * @throws IOException  if reading fails
   */
  public LDIFChangeRecord readChangeRecord(final boolean defaultAdd)
      throws LDIFException, IOException
  {
    final List<String> lines = readRecord();
    return lines == null ? null : decodeChangeRecord(lines, recordLineNumber, defaultAdd);
  }

  /**
   * @param ldifLines  the lines of one entry
   * @return  the entry
   * @throws LDIFException  if the lines are not a valid entry
   */
  public static Entry decodeEntry(final String... ldifLines) throws LDIFException
  {
    return decodeEntry(unfold(ldifLines), 1);
  }

  /**
   * @param ldifLines  the lines of one change record
   * @return  the change record
   * @throws LDIFException  if the lines are not a valid change record
   */
  public static LDIFChangeRecord decodeChangeRecord(final String... ldifLines)
      throws LDIFException
  {
    return decodeChangeRecord(unfold(ldifLines), 1, false);
  }

  @Override
  public void close() throws IOException
  {
    reader.close();
  }

  private static List<String> unfold(final String... lines)
  {
    final List<String> result = new ArrayList<>();
    for (final String line : lines)
    {
      if (line.startsWith(" ") && !result.isEmpty())
      {
        result.set(result.size() - 1, result.get(result.size() - 1) + line.substring(1));
      }
      else if (!line.startsWith("#") && !line.isEmpty())
      {
        result.add(line);
      }
    }
    return result;
  }

  /** Reads the unfolded lines of the next record, without comments; null at the end. */
  private List<String> readRecord() throws IOException
  {
    while (true)
    {
      final List<String> lines = new ArrayList<>();
      boolean inComment = false;
      String line;
      while ((line = reader.readLine()) != null)
      {
        lineNumber++;
        if (line.isEmpty())
        {
          if (lines.isEmpty() && !inComment)
          {
            continue;
          }
          break;
        }
        if (line.startsWith(" "))
        {
          if (!inComment && !lines.isEmpty())
          {
            lines.set(lines.size() - 1, lines.get(lines.size() - 1) + line.substring(1));
          }
          continue;
        }
        inComment = line.startsWith("#");
        if (!inComment)
        {
          if (lines.isEmpty())
          {
            recordLineNumber = lineNumber;
          }
          lines.add(line);
        }
      }
      if (firstRecord && !lines.isEmpty() && lines.get(0).toLowerCase(Locale.ROOT).startsWith("version:"))
      {
        lines.remove(0);
      }
      if (!lines.isEmpty())
      {
        firstRecord = false;
        return lines;
      }
      if (line == null)
      {
        return null;
      }
    }
  }

  /** The name of an LDIF line, the part before the first colon. */
  private static String name(final String line, final long lineNumber) throws LDIFException
  {
    final int colon = line.indexOf(':');
    if (colon <= 0)
    {
      throw new LDIFException("Line '" + line + "' has no attribute name and colon", lineNumber,
          true);
    }
    return line.substring(0, colon).trim();
  }

  /** The value of an LDIF line, decoded from base64 or read from a file URL as needed. */
  private static byte[] value(final String line, final long lineNumber) throws LDIFException
  {
    final int colon = line.indexOf(':');
    if (colon <= 0)
    {
      throw new LDIFException("Line '" + line + "' has no attribute name and colon", lineNumber,
          true);
    }
    final String rest = line.substring(colon + 1);
    try
    {
      if (rest.startsWith(":"))
      {
        return Base64.getDecoder().decode(rest.substring(1).trim());
      }
      if (rest.startsWith("<"))
      {
        return Files.readAllBytes(Paths.get(new URI(rest.substring(1).trim())));
      }
    }
    catch (final Exception e)
    {
      throw new LDIFException("Unable to decode the value of line '" + line + "': " + e,
          lineNumber, true);
    }
    return rest.replaceFirst("^ +", "").getBytes(StandardCharsets.UTF_8);
  }

  private static String stringValue(final String line, final long lineNumber) throws LDIFException
  {
    return new String(value(line, lineNumber), StandardCharsets.UTF_8);
  }

  private static String dn(final List<String> lines, final long lineNumber) throws LDIFException
  {
    if (!name(lines.get(0), lineNumber).equalsIgnoreCase("dn"))
    {
      throw new LDIFException("The record at line " + lineNumber + " does not start with a DN",
          lineNumber, true);
    }
    return stringValue(lines.get(0), lineNumber);
  }

  private static Entry decodeEntry(final List<String> lines, final long lineNumber)
      throws LDIFException
  {
    final String dn = dn(lines, lineNumber);
    int i = 1;
    while (i < lines.size() && name(lines.get(i), lineNumber).equalsIgnoreCase("control"))
    {
      i++;
    }
    if (i < lines.size() && name(lines.get(i), lineNumber).equalsIgnoreCase("changetype"))
    {
      if (!stringValue(lines.get(i), lineNumber).trim().equalsIgnoreCase("add"))
      {
        throw new LDIFException("The record at line " + lineNumber + " is a change record, not an entry",
            lineNumber, true);
      }
      i++;
    }
    return new Entry(dn, attributes(lines, i, lineNumber));
  }

  private static List<Attribute> attributes(final List<String> lines, final int from,
                                            final long lineNumber) throws LDIFException
  {
    final Entry e = new Entry("");
    for (int i = from; i < lines.size(); i++)
    {
      e.addAttribute(new Attribute(name(lines.get(i), lineNumber), null,
          new byte[][] { value(lines.get(i), lineNumber) }));
    }
    return new ArrayList<>(e.getAttributes());
  }

  private static LDIFChangeRecord decodeChangeRecord(final List<String> lines,
                                                     final long lineNumber,
                                                     final boolean defaultAdd)
      throws LDIFException
  {
    final String dn = dn(lines, lineNumber);
    int i = 1;
    while (i < lines.size() && name(lines.get(i), lineNumber).equalsIgnoreCase("control"))
    {
      i++;
    }
    String changeType = "add";
    if (i < lines.size() && name(lines.get(i), lineNumber).equalsIgnoreCase("changetype"))
    {
      changeType = stringValue(lines.get(i++), lineNumber).trim().toLowerCase(Locale.ROOT);
    }
    else if (!defaultAdd)
    {
      throw new LDIFException("The record at line " + lineNumber + " has no changetype",
          lineNumber, true);
    }
    switch (changeType)
    {
      case "add":
        return new LDIFAddChangeRecord(dn, attributes(lines, i, lineNumber));
      case "delete":
        if (i < lines.size())
        {
          throw new LDIFException("The delete record at line " + lineNumber + " has extra lines",
              lineNumber, true);
        }
        return new LDIFDeleteChangeRecord(dn);
      case "modify":
        return new LDIFModifyChangeRecord(dn, modifications(lines, i, lineNumber));
      case "moddn":
      case "modrdn":
        String newRDN = null;
        boolean deleteOldRDN = false;
        String newSuperior = null;
        for (; i < lines.size(); i++)
        {
          final String n = name(lines.get(i), lineNumber).toLowerCase(Locale.ROOT);
          final String v = stringValue(lines.get(i), lineNumber);
          if (n.equals("newrdn"))
          {
            newRDN = v;
          }
          else if (n.equals("deleteoldrdn"))
          {
            deleteOldRDN = v.trim().equals("1");
          }
          else if (n.equals("newsuperior"))
          {
            newSuperior = v;
          }
        }
        if (newRDN == null)
        {
          throw new LDIFException("The moddn record at line " + lineNumber + " has no newrdn",
              lineNumber, true);
        }
        return new LDIFModifyDNChangeRecord(dn, newRDN, deleteOldRDN, newSuperior);
      default:
        throw new LDIFException("Unknown changetype '" + changeType + "' at line " + lineNumber,
            lineNumber, true);
    }
  }

  private static List<Modification> modifications(final List<String> lines, final int from,
                                                  final long lineNumber) throws LDIFException
  {
    final List<Modification> mods = new ArrayList<>();
    int i = from;
    while (i < lines.size())
    {
      final ModificationType type;
      try
      {
        type = ModificationType.valueOf(name(lines.get(i), lineNumber).toUpperCase(Locale.ROOT));
      }
      catch (final IllegalArgumentException e)
      {
        throw new LDIFException("Unknown modification type in line '" + lines.get(i) + "'",
            lineNumber, true);
      }
      final String attr = stringValue(lines.get(i++), lineNumber).trim();
      final List<byte[]> values = new ArrayList<>();
      while (i < lines.size() && !lines.get(i).trim().equals("-"))
      {
        if (!name(lines.get(i), lineNumber).equalsIgnoreCase(attr))
        {
          throw new LDIFException("Line '" + lines.get(i) + "' does not name attribute " + attr,
              lineNumber, true);
        }
        values.add(value(lines.get(i++), lineNumber));
      }
      i++;
      mods.add(new Modification(type, new Attribute(attr, null, values.toArray(new byte[0][]))));
    }
    return mods;
  }
}
