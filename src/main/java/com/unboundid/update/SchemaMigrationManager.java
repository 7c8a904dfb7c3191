package com.unboundid.update;

import com.unboundid.common.util.FileUtils;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.unboundid.ldif.LDIFChangeRecord;
import com.unboundid.ldif.LDIFException;
import com.unboundid.ldif.LDIFModifyChangeRecord;
import com.unboundid.ldif.LDIFReader;
import com.unboundid.ldif.LDIFWriter;
import com.unboundid.messages.Message;
import com.unboundid.update.messages.UBIDUpdateMessages;
import com.unboundid.update.quicksetup.util.FileManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps the schema definitions that the user added to the server being
 * updated: they are found by comparing its schema with the old baseline
 * schema, and added to the new schema once the files are updated.
 */
public class SchemaMigrationManager extends MigrationManager
{
  private static final Logger LOG =
      Logger.getLogger(SchemaMigrationManager.class.getName());

  // The schema file that receives the customizations.
  private static final String CUSTOM_SCHEMA_FILE = "99-user.ldif";

  // The OID of a definition, and the names it gives.
  private static final Pattern OID = Pattern.compile("^\\(\\s*([^\\s)]+)");
  private static final Pattern NAMES =
      Pattern.compile("\\sname\\s+(?:'([^']*)'|\\(([^)]*)\\))");

  // The old baseline schema, one cn=schema entry.
  private final File baselineSchema;

  // The updater, whose files backup directory keeps the custom schema file.
  private final Updater updater;

  // The definitions to keep, by schema attribute name.
  private final Map<String, List<String>> customizations =
      new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

  /**
   * Creates the manager.
   *
   * @param updater         The updater.
   * @param baselineSchema  The old baseline schema.
   * @throws IOException  If the history backup directory cannot be created.
   */
  public SchemaMigrationManager(final Updater updater,
      final File baselineSchema)
      throws IOException
  {
    super(updater);
    this.baselineSchema = baselineSchema;
    this.updater = updater;
  }

  @Override
  public boolean required()
  {
    return !customizations.isEmpty();
  }

  /**
   * Joins the schema files of the server being updated and compares them with
   * the baseline. Added definitions are kept; removed or changed stock
   * definitions give a warning. Nothing in the installation changes.
   */
  @Override
  public boolean calculate(final List<Message> warnings)
      throws UpdateException
  {
    customizations.clear();
    final Entry schema;
    try
    {
      schema = joinSchema(getSchemaDirectory());
    }
    catch (Exception e)
    {
      throw new UpdateException(
          UBIDUpdateMessages.ERR_DETERMINING_CUSTOM_SCHEMA.get(), e);
    }
    final File joined = new File(backupDir, "schema.ldif.current");
    final LDIFWriter writer;
    try
    {
      writer = new LDIFWriter(joined);
    }
    catch (IOException e)
    {
      throw new UpdateException(
          UBIDUpdateMessages.ERR_SCHEMA_CONCAT_CREATE_FAIL.get(
              joined.getPath()), e);
    }
    try
    {
      writer.writeEntry(schema);
      writer.close();
    }
    catch (IOException e)
    {
      throw new UpdateException(
          UBIDUpdateMessages.ERR_SCHEMA_CONCAT_WRITE_FAIL.get(
              joined.getPath()), e);
    }

    final File diff = new File(backupDir, "schema.diff");
    final Map<String, List<String>> added =
        new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    final Set<String> removed = new HashSet<>();
    try
    {
      ldifDiff(baselineSchema, joined, diff, true);
      final LDIFReader reader = new LDIFReader(diff);
      try
      {
        LDIFChangeRecord cr;
        while ((cr = reader.readChangeRecord()) != null)
        {
          if (!(cr instanceof LDIFModifyChangeRecord))
          {
            continue;
          }
          for (final Modification m :
              ((LDIFModifyChangeRecord) cr).getModifications())
          {
            for (final String value : m.getValues())
            {
              if (!value.trim().startsWith("("))
              {
                continue;
              }
              if (m.getModificationType() == ModificationType.ADD)
              {
                added.computeIfAbsent(m.getAttributeName(),
                    k -> new ArrayList<>()).add(value);
              }
              else
              {
                removed.addAll(keys(m.getAttributeName(), value));
              }
            }
          }
        }
      }
      finally
      {
        reader.close();
      }
    }
    catch (Exception e)
    {
      LOG.log(Level.SEVERE, "Error determining schema customizations", e);
      throw new UpdateException(
          UBIDUpdateMessages.ERR_DETERMINING_CUSTOM_SCHEMA.get(), e);
    }

    // A stock definition the user changed shows as removed and added again;
    // neither is replayed.
    for (final Map.Entry<String, List<String>> e : added.entrySet())
    {
      for (final String value : e.getValue())
      {
        if (Collections.disjoint(keys(e.getKey(), value), removed))
        {
          customizations.computeIfAbsent(e.getKey(),
              k -> new ArrayList<>()).add(value);
        }
      }
    }
    if (!removed.isEmpty())
    {
      warnings.add(UBIDUpdateMessages.WARN_UPDATE_DEFAULT_SCHEMA_MODS.get(
          diff.getPath()));
    }
    LOG.log(Level.INFO, "Schema customizations: " + customizations);
    return required();
  }

  /**
   * Adds the customizations that the new schema does not already define, by
   * OID or name, to the custom schema file, through the file action logger.
   */
  @Override
  public void migrate()
      throws UpdateException
  {
    try
    {
      final File schemaDir = getSchemaDirectory();
      final Set<String> defined = new HashSet<>();
      for (final Attribute a : joinSchema(schemaDir).getAttributes())
      {
        for (final String value : a.getValues())
        {
          defined.addAll(keys(a.getName(), value));
        }
      }

      final File target = new File(schemaDir, CUSTOM_SCHEMA_FILE);
      final boolean exists = target.exists();
      final Entry entry = exists ? joinSchema(target) :
          new Entry("cn=schema",
              new Attribute("objectClass", "top", "ldapSubentry", "subschema"),
              new Attribute("cn", "schema"));
      boolean changed = false;
      for (final Map.Entry<String, List<String>> e :
          customizations.entrySet())
      {
        for (final String value : e.getValue())
        {
          final Set<String> keys = keys(e.getKey(), value);
          if (Collections.disjoint(keys, defined))
          {
            entry.addAttribute(e.getKey(), value);
            defined.addAll(keys);
            changed = true;
          }
        }
      }
      if (!changed)
      {
        return;
      }

      // Backed up and logged first, so that a failed write is reverted too. An
      // earlier backup of this run holds the file as it was before it, and is
      // kept.
      if (exists)
      {
        new FileManager().copy(target, new File(updater.getFilesBackupDirectory(),
            FileUtils.getRelativePath(target, serverToUpdate.getRootDirectory()))
            .getParentFile());
        fileLogger.logReplace(target);
      }
      else
      {
        fileLogger.logAdd(target);
      }
      final LDIFWriter writer = new LDIFWriter(target);
      writer.writeEntry(entry);
      writer.close();
    }
    catch (Exception e)
    {
      throw new UpdateException(
          UBIDUpdateMessages.ERR_LDIF_OUTPUT_FAIL.get(e.getLocalizedMessage()), e);
    }
  }

  /**
   * Returns the schema directory of the server being updated.
   */
  private File getSchemaDirectory()
  {
    return new File(serverToUpdate.getConfigurationDirectory(), "schema");
  }

  /**
   * Joins the entries of a schema file, or of the LDIF files of a schema
   * directory in file name order, into one cn=schema entry.
   */
  private static Entry joinSchema(final File fileOrDir)
      throws IOException, LDIFException
  {
    final File[] files = fileOrDir.isDirectory() ?
        fileOrDir.listFiles((d, n) -> n.toLowerCase(Locale.ROOT).endsWith(
            ".ldif")) :
        new File[] { fileOrDir };
    Arrays.sort(files);
    final Entry schema = new Entry("cn=schema");
    for (final File f : files)
    {
      final LDIFReader reader = new LDIFReader(f);
      try
      {
        Entry e;
        while ((e = reader.readEntry()) != null)
        {
          for (final Attribute a : e.getAttributes())
          {
            schema.addAttribute(a);
          }
        }
      }
      finally
      {
        reader.close();
      }
    }
    return schema;
  }

  /**
   * Returns the keys of a definition: its OID and its names, each with the
   * schema attribute name, in lower case.
   */
  private static Set<String> keys(final String attribute, final String value)
  {
    final String prefix = attribute.toLowerCase(Locale.ROOT) + ":";
    final String v = value.trim().toLowerCase(Locale.ROOT);
    final Set<String> keys = new HashSet<>();
    final Matcher oid = OID.matcher(v);
    if (oid.find())
    {
      keys.add(prefix + oid.group(1));
    }
    final Matcher names = NAMES.matcher(v);
    if (names.find())
    {
      for (final String name : (names.group(1) != null ? names.group(1) :
          names.group(2)).split("[\\s']+"))
      {
        if (!name.isEmpty())
        {
          keys.add(prefix + name);
        }
      }
    }
    return keys;
  }
}
