package com.unboundid.update.quicksetup.util;

import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.unboundid.ldif.LDIFAddChangeRecord;
import com.unboundid.ldif.LDIFChangeRecord;
import com.unboundid.ldif.LDIFDeleteChangeRecord;
import com.unboundid.ldif.LDIFModifyChangeRecord;
import com.unboundid.ldif.LDIFReader;
import com.unboundid.ldif.LDIFWriter;
import com.unboundid.messages.Message;
import com.unboundid.update.directory.server.admin.client.util.LDIFFile;
import com.unboundid.update.quicksetup.Installation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The LDIF tools of an installation, run in this process.
 */
public class ExternalTools
{
  /**
   * Creates the tools of an installation.
   *
   * @param installation the installation; the tools run in this process, so none of its files
   *                     are needed.
   */
  public ExternalTools(Installation installation)
  {
  }

  /**
   * Writes the change records that turn the source LDIF into the target LDIF: deletes, then
   * modifications (each attribute's removed values deleted, then its new values added), then
   * adds. Arguments: {@code -o file} writes the records there (else they are the output
   * messages, and an existing file is overwritten), {@code -S} gives each value its own
   * modification.
   *
   * @param source the source LDIF.
   * @param target the target LDIF.
   * @param args the arguments.
   * @return the outcome; return code 1 with the errors when the diff fails.
   */
  public OperationOutput ldifDiff(File source, File target, String... args)
  {
    OperationOutput out = new OperationOutput();
    List<String> arguments = Arrays.asList(args);
    int o = arguments.indexOf("-o");
    File outputFile = o >= 0 && o + 1 < args.length ? new File(args[o + 1]) : null;
    boolean singleValue = arguments.contains("-S");
    try
    {
      Map<DN, Entry> sourceEntries = new LDIFFile(source).getEntries();
      Map<DN, Entry> targetEntries = new LDIFFile(target).getEntries();
      List<LDIFChangeRecord> deletes = new ArrayList<>();
      List<LDIFChangeRecord> changes = new ArrayList<>();
      for (Map.Entry<DN, Entry> e : sourceEntries.entrySet())
      {
        Entry targetEntry = targetEntries.get(e.getKey());
        if (targetEntry == null)
        {
          deletes.add(0, new LDIFDeleteChangeRecord(e.getValue().getDN()));
          continue;
        }
        List<Modification> mods = diffEntry(e.getValue(), targetEntry, singleValue);
        if (!mods.isEmpty())
        {
          changes.add(new LDIFModifyChangeRecord(targetEntry.getDN(), mods));
        }
      }
      changes.addAll(0, deletes);
      for (Map.Entry<DN, Entry> e : targetEntries.entrySet())
      {
        if (!sourceEntries.containsKey(e.getKey()))
        {
          changes.add(new LDIFAddChangeRecord(e.getValue()));
        }
      }
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      try (OutputStream stream =
               outputFile == null ? buffer : new FileOutputStream(outputFile))
      {
        LDIFWriter writer = new LDIFWriter(stream);
        for (LDIFChangeRecord cr : changes)
        {
          writer.writeChangeRecord(cr);
        }
        writer.close();
      }
      if (outputFile == null && buffer.size() > 0)
      {
        out.outputMessages.add(Message.raw(buffer.toString()));
      }
    }
    catch (Exception e)
    {
      out.returnCode = 1;
      out.errorMessages.add(Message.raw(String.valueOf(e.getMessage())));
    }
    return out;
  }

  /**
   * Applies the change records of a file to a source LDIF and writes the result, through
   * {@link LDIFFile#modifyLDIF}. Arguments such as {@code --noSchemaCheck} change nothing: no
   * schema is checked here.
   *
   * @param source the source LDIF.
   * @param changes the change records.
   * @param target the file the result is written to.
   * @param args the arguments.
   * @return the outcome; return code 1 with the errors when a change cannot be applied.
   */
  public OperationOutput ldifModify(File source, File changes, File target, String... args)
  {
    OperationOutput out = new OperationOutput();
    try
    {
      LDIFReader sourceReader = new LDIFReader(source);
      LDIFReader changeReader = new LDIFReader(changes);
      LDIFWriter writer = new LDIFWriter(target);
      try
      {
        LDIFFile.modifyLDIF(sourceReader, changeReader, writer, out.errorMessages);
      }
      finally
      {
        sourceReader.close();
        changeReader.close();
        writer.close();
      }
    }
    catch (Exception e)
    {
      out.errorMessages.add(Message.raw(String.valueOf(e.getMessage())));
    }
    out.returnCode = out.errorMessages.isEmpty() ? 0 : 1;
    return out;
  }

  /**
   * The modifications that turn one entry's attributes into another's.
   */
  private static List<Modification> diffEntry(Entry source, Entry target, boolean singleValue)
  {
    Map<String, Attribute> sourceAttrs = byName(source);
    Map<String, Attribute> targetAttrs = byName(target);
    Set<String> names = new LinkedHashSet<>(sourceAttrs.keySet());
    names.addAll(targetAttrs.keySet());
    List<Modification> mods = new ArrayList<>();
    for (String name : names)
    {
      Set<String> oldValues = values(sourceAttrs.get(name));
      Set<String> newValues = values(targetAttrs.get(name));
      Set<String> deleted = new LinkedHashSet<>(oldValues);
      deleted.removeAll(newValues);
      Set<String> added = new LinkedHashSet<>(newValues);
      added.removeAll(oldValues);
      String attrName = (targetAttrs.containsKey(name) ? targetAttrs : sourceAttrs)
          .get(name).getName();
      addMods(mods, ModificationType.DELETE, attrName, deleted, singleValue);
      addMods(mods, ModificationType.ADD, attrName, added, singleValue);
    }
    return mods;
  }

  private static void addMods(List<Modification> mods, ModificationType type, String name,
      Set<String> values, boolean singleValue)
  {
    if (values.isEmpty())
    {
      return;
    }
    if (!singleValue)
    {
      mods.add(new Modification(type, name, values.toArray(new String[0])));
      return;
    }
    for (String value : values)
    {
      mods.add(new Modification(type, name, value));
    }
  }

  private static Map<String, Attribute> byName(Entry entry)
  {
    Map<String, Attribute> attrs = new LinkedHashMap<>();
    for (Attribute a : entry.getAttributes())
    {
      attrs.put(a.getName().toLowerCase(), a);
    }
    return attrs;
  }

  private static Set<String> values(Attribute attribute)
  {
    return attribute == null ? new LinkedHashSet<>()
        : new LinkedHashSet<>(Arrays.asList(attribute.getValues()));
  }
}
