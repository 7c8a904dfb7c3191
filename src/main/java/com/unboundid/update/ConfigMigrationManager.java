package com.unboundid.update;

import com.unboundid.common.util.FileUtils;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.ChangeType;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.unboundid.ldap.sdk.RDN;
import com.unboundid.ldap.sdk.SearchRequest;
import com.unboundid.ldap.sdk.SearchResult;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;
import com.unboundid.ldif.LDIFAddChangeRecord;
import com.unboundid.ldif.LDIFChangeRecord;
import com.unboundid.ldif.LDIFDeleteChangeRecord;
import com.unboundid.ldif.LDIFModifyChangeRecord;
import com.unboundid.ldif.LDIFReader;
import com.unboundid.ldif.LDIFWriter;
import com.unboundid.messages.Message;
import com.unboundid.update.directory.server.admin.client.types.Product;
import com.unboundid.update.directory.server.admin.client.util.LDIFFile;
import com.unboundid.update.directory.server.admin.client.util.StaticUtils;
import com.unboundid.update.directory.server.admin.client.util.UnboundIDUtils;
import com.unboundid.update.messages.UBIDToolMessages;
import com.unboundid.update.messages.UBIDUpdateMessages;
import com.unboundid.update.messages.UBIDVersionMessages;
import com.unboundid.update.quicksetup.Installation;
import com.unboundid.update.quicksetup.util.FileManager;
import com.unboundid.update.quicksetup.util.OperationOutput;
import com.unboundid.util.ObjectPair;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Migrates the changes between the old and new baseline configurations into
 * the configuration of the server being updated.
 */
public class ConfigMigrationManager extends MigrationManager
{
  private static final Logger LOG = Logger.getLogger(ConfigMigrationManager.class.getName());
  /**
   * This is a relative path. It is compared with the parent directory of entries inside the server
   * jar, not with a location on disk.
   */
  private static final File PRE_UPDATE_UNDO_SUB_DIR =
      new File("pre-update-config-undo");
  /**
   * Minimum compatible version for a server in a clustered configuration.
   */
  public static final ProductVersion CLUSTERED_CONFIG_FIX_MIN_VERSION
      = new ProductVersion("8.1.0.0");

  private Product product;
  private File baselineOld;
  private File baselineNew;
  private File configOld;
  private File scratchDir;
  private File migrationMods;
  private File configNew;
  private boolean mergeAttributeValues;
  private static final Set<DN> MIRRORED_SUBTREE_BASE_DNS;
  private boolean needsMirroredMigration;
  /**
   * The mirrored file is written beside the main migration file and deleted again when no record
   * falls under a mirrored subtree.
   */
  public static final String MIRRORED_MIGRATION_CHANGES_LDIF =
      "config-migrate-mirrored-mods.ldif";
  private static final String CONFIG_MIGRATION_CHANGES_LDIF =
      "config-migrate-mods.ldif";

  /**
   * A DN parse failure is only logged. The set would then hold just the DNs added before the
   * failure, and mirrored filtering would treat the missing subtree as ordinary config.
   */
  static
  {
    MIRRORED_SUBTREE_BASE_DNS = new HashSet<>(2);

    try
    {
      MIRRORED_SUBTREE_BASE_DNS.add(new DN("cn=Topology,cn=config"));
      MIRRORED_SUBTREE_BASE_DNS.add(new DN("cn=Cluster,cn=config"));
    }
    catch (LDAPException le)
    {
      LOG.warning(String.format(
          "Unexpected error decoding mirrored subtree DNs: %s",
          StaticUtils.stackTraceToString(le)));
    }
  }

  /**
   * Create a new instance.
   *
   * @param update The Updater software.
   * @param baselineOld  The old baseline configuration.
   * @param needsMirroredMigration Whether or not changes to the mirrored
   *                               subtrees should be migrated.
   * @throws IOException If a problem occurs while accessing the servers.
   */
  public ConfigMigrationManager(Updater update, File baselineOld,
                                boolean needsMirroredMigration)
      throws IOException
  {
    super(update);

    this.product = update.getProduct();
    this.baselineOld = baselineOld;
    this.needsMirroredMigration = needsMirroredMigration;

    try
    {
      // A failure to read the new baseline becomes an unchecked IllegalArgumentException, not the
      // declared IOException, and the original exception is not kept.
      this.baselineNew = serverUpdating.getBaseConfigurationFile(false);
    }
    catch (Exception e)
    {
      throw new IllegalArgumentException("Error obtaining current baseline configuration");
    }
    this.configOld = serverToUpdate.getCurrentConfigurationFile();
    this.scratchDir = update.getHistoryBackupDirectory();
    this.mergeAttributeValues = update.mergeDefaults();
  }



  /**
   * A constructor used to support testing and for direct API access.
   *
   * @param baselineOld The old baseline configuration.
   * @param baselineNew The new baseline configuration.
   * @param configOld   The current configuration to be migrated.
   * @param scratchDir  A directory where files will be calculated.
   * @param installation The installation details of the server being updated
   * @param issues The set of compatibility issues identified that may require
   *               modifying the configuration
   * @param mergeAttributeValues Whether to perform merges of default values to
   *                             the previous config values when they are
   *                             customized.
   */
  public ConfigMigrationManager(File baselineOld, File baselineNew,
                                File configOld, File scratchDir,
                                Installation installation,
                                Set<VersionCompatibilityIssue.Cause> issues,
                                boolean mergeAttributeValues)
  {
    // This path leaves product null, so the BROKER cluster check in calculate is skipped. It also
    // leaves needsMirroredMigration false.
    super(installation, issues);

    this.baselineOld = baselineOld;
    this.baselineNew = baselineNew;
    this.configOld = configOld;
    this.scratchDir = scratchDir;
    this.mergeAttributeValues = mergeAttributeValues;
  }



  /**
   * The config file is backed up only when migrate() will change it; otherwise the update leaves
   * it alone.
   */
  public FileUpdatePolicy.Directive getUpdateDirective()
  {
    if (required())
    {
      return FileUpdatePolicy.Directive.BACKUP;
    }
    else
    {
      return FileUpdatePolicy.Directive.IGNORE;
    }
  }



  @Override
  public boolean required()
  {
    // The file is created by calculate only when there are change records to write. The text
    // rewrites at the end of migrate() need no such file.
    return migrationMods != null && migrationMods.exists() || getIssueCauses().contains(
        VersionCompatibilityIssue.Cause.SIMPLIFIED_LOCAL_DB_BACKEND_CACHE_MODE_VALUES)
        || getIssueCauses().contains(VersionCompatibilityIssue.Cause.RENAME_PING_ONE_CONFIG_ATTRS);
  }



  @Override
  public boolean calculate(List<Message> warnings)
      throws UpdateException
  {
    // A null list is replaced with a local one, so warnings collected during this call are then
    // not visible to the caller.
    if (warnings == null)
    {
      warnings = new ArrayList<>();
    }

    // This must run before the diffs because it can replace baselineNew with a copy that has the
    // undo files applied.
    calculateNewBaselineConfig();

    try
    {
      configNew = new FileManager().copy(baselineNew, scratchDir);
    }
    catch (Exception e)
    {
      LOG.log(Level.WARNING, "Failed to copy baseline configuration to the scratch directory", e);
      // configNew is only used for its path in collision warnings. If the copy fails, the expected
      // path still names the file in those warnings.
      configNew = new File(scratchDir, baselineNew.getName());
    }

    // Prepare diff files
    File baselineDiff = new File(scratchDir, "baseline.diff");

    try
    {
      // Build a map of the changes to the new baseline config that need
      // to be applied to the current config.
      final Map<DN, LDIFChangeRecord> baselineCrMap =
          getChanges(baselineOld, baselineNew, baselineDiff);
      final LDIFFile config = new LDIFFile(configOld);

      List<LDIFChangeRecord> crsToWrite = new ArrayList<>();

      LDIFWriter crWriter = null;

      // With no baseline differences, conflict analysis and the BROKER and SCIM checks are
      // skipped. The compatibility-issue migrations below still run against an empty list.
      if (!baselineCrMap.keySet().isEmpty())
      {

        File configDiff = new File(scratchDir, "config.diff");

        // Create a map of the changes to the current config based on the
        // old baseline config (what we assume users will want to keep).
        final Map<DN, LDIFChangeRecord> configCrMap =
            getChanges(baselineOld, configOld, configDiff);

        // Build a consolidated list of change records based on what needs
        // to be modified in the old config to get it to look like the new
        // baseline.
        for (final DN entryDn : baselineCrMap.keySet())
        {
          // Only entries changed both by the baseline update and in the current config need
          // conflict analysis. Every other baseline change is applied directly.
          if (configCrMap.keySet().contains(entryDn))
          {
            // The config entry in question has been changed on the new
            // baseline configuration and the current config.  We don't know
            // for sure if we'll be able to apply the change.  To find out
            // we'll need to do some more analysis.
            final LDIFChangeRecord baselineCr = baselineCrMap.get(entryDn);
            final LDIFChangeRecord configCr = configCrMap.get(entryDn);
            // customCrs starts empty, so a MODIFY pair with no shared attribute names, or a
            // baseline MODIFY_DN, falls through to applying the baseline record unchanged.
            List<LDIFChangeRecord> customCrs = new ArrayList<>();

            if (ChangeType.ADD == baselineCr.getChangeType())
            {
              LOG.log(Level.INFO,
                  "New config entry " + entryDn + " collides with existing config entry");
              // handleUidAddEntryCollision always returns null, so a baseline add that collides is
              // never applied; at most a warning is raised.
              customCrs = handleUidAddEntryCollision((LDIFAddChangeRecord)baselineCr, warnings);
            }
            else if (ChangeType.DELETE == baselineCr.getChangeType())
            {
              LOG.log(Level.INFO,
                  "Config entry " + entryDn + " is no longer part of the new server config" +
                      " but has been modified in the server");
              // handleUidDeleteEntryCollision always returns null, so the entry is kept and the
              // user is warned.
              customCrs = handleUidDeleteEntryCollision((LDIFDeleteChangeRecord)baselineCr, warnings);
            }
            else if (ChangeType.MODIFY == baselineCr.getChangeType())
            {
              final LDIFModifyChangeRecord baselineModCr =
                  (LDIFModifyChangeRecord)baselineCr;

              // This is a tentative check - more sophisticated checking will
              // happen later if this appears to be a problem.  First let's
              // create a set of common attribute names.
              if (ChangeType.MODIFY == configCr.getChangeType())
              {
                final LDIFModifyChangeRecord configModCr =
                    (LDIFModifyChangeRecord)configCr;
                final Modification[] baselineMods = baselineModCr.getModifications();
                final Modification[] configMods = configModCr.getModifications();
                final Set<String> baselineAttrsToModify = new HashSet<>();


                for (Modification baselineMod : baselineMods)
                {
                  baselineAttrsToModify.add(baselineMod.getAttributeName());
                }

                final Set<String> attributeCollisions = new HashSet<>();
                for (Modification configMod : configMods)
                {
                  final String configAttrModified = configMod.getAttributeName();
                  if (baselineAttrsToModify.contains(configAttrModified))
                  {
                    attributeCollisions.add(configAttrModified);
                    LOG.log(Level.INFO, "Config entry " + entryDn + " has been modified with " +
                        "the new server config file but has been customized in the " +
                        "current server.");
                  }
                }
                if (!attributeCollisions.isEmpty())
                {
                  customCrs = handleUidModEntryCollision(
                      baselineModCr, configCr, warnings, config,
                      attributeCollisions);
                }
              }
              else
              {
                // A MODIFY of the new config file was made to a config entry
                // that was DELETed/ADDed/MOVED between the old and new
                // configs
                customCrs = handleUidModEntryCollision(baselineModCr, configCr,
                    warnings, config, null);
              }
            }
            // A null result means the baseline change is skipped with only a log entry. An empty
            // list means no conflict was found, and the baseline record is applied as it is.
            if (customCrs != null)
            {
              if (customCrs.size() == 0)
              {
                // add the change from the baseline for applying
                crsToWrite.add(baselineCrMap.get(entryDn));
              }
              else
              {
                // add the changes from the customizations that conflicted
                // with the baseline and see if they can actually be applied
                crsToWrite.addAll(customCrs);
              }
            }
            else
            {
              LOG.log(Level.WARNING, "No custom change records were created to deal with " +
                  "the collision that would result from attempting to apply " + baselineCr +
                  ".  The change will not be applied to the new configuration.");
            }
          }
          else
          {
            // add the change from the baseline for applying
            crsToWrite.add(baselineCrMap.get(entryDn));
          }

          // This filter works now b/c we haven't applied any changes to the current server.
          crsToWrite = filterChangeRecords(crsToWrite, config);
        }

        // The check fails the update when the config model changes and any listed cluster
        // instance, this one included, is older than CLUSTERED_CONFIG_FIX_MIN_VERSION.
        if (Product.BROKER.equals(product))
        {
          final String instanceName = getServerInstanceName(config);
          final ObjectPair<String, Integer> serversWithoutClusteredConfigFix
              = getServersWithoutClusteredConfigFix(instanceName, config);

          // isConfigModelIncompatible throws when either baseline lacks the cluster entry or its
          // digest. It also returns true for any non-empty issue set, even when the digests match.
          if (isConfigModelIncompatible(baselineOld, baselineNew, getIssueCauses()) &&
              serversWithoutClusteredConfigFix.getSecond() > 0)
          {
            throw new FatalUpdateException(UBIDUpdateMessages.ERR_DG_CLUSTER_UPDATE.get(
                instanceName, instanceName, instanceName,
                serversWithoutClusteredConfigFix.getFirst()));
          }
        }

        if (getIssueCauses().contains(
            VersionCompatibilityIssue.Cause.SCIM_PATH_CHANGE))
        {
          boolean customPath = false;
          final LDIFChangeRecord scimCr =
              configCrMap.get(new DN("cn=SCIM,cn=HTTP Servlets,cn=config"));
          // The SCIM warning is skipped only when the current config already set
          // ds-cfg-base-context-path on the SCIM servlet entry.
          if ((scimCr != null) && (ChangeType.MODIFY == scimCr.getChangeType()))
          {
            final LDIFModifyChangeRecord scimModCr =
                (LDIFModifyChangeRecord)scimCr;
            for (final Modification mod : scimModCr.getModifications())
            {
              if (mod.getAttributeName().equals("ds-cfg-base-context-path"))
              {
                customPath = true;
                break;
              }
            }
          }

          if (!customPath)
          {
            warnings.add(
                UBIDVersionMessages.WARN_SCIM_PATH_CHANGE_UPDATE.get());
          }
        }
      }

      if (getIssueCauses().contains(
          VersionCompatibilityIssue.Cause.METRICS_API_CONFIG))
      {
        Entry mcc = config.search(new DN("cn=Monitoring Configuration,cn=config"));
        // Boolean.valueOf is true only for "true", ignoring case; a missing value counts as false,
        // so the setting is copied only when it was enabled.
        if (Boolean.valueOf(mcc.getAttributeValue(
            "ds-cfg-omit-error-message-details")))
        {
          crsToWrite.add(new LDIFModifyChangeRecord(
              "cn=Metrics Engine REST API Servlet,cn=HTTP Servlets,cn=config",
              new Modification(
                  ModificationType.ADD,
                  "ds-cfg-omit-error-message-details",
                  "true")));
        }
        if (Boolean.valueOf(mcc.getAttributeValue(
            "ds-cfg-require-api-authentication")))
        {
          crsToWrite.add(new LDIFModifyChangeRecord(
              "cn=Metrics Engine REST API Servlet,cn=HTTP Servlets,cn=config",
              new Modification(
                  ModificationType.ADD,
                  "ds-cfg-require-api-authentication",
                  "true")));
        }

        // Each setting the monitoring entry holds is removed from it, even when it was not
        // copied to the servlet entry.
        if (mcc.getAttribute("ds-cfg-omit-error-message-details") != null)
        {
          crsToWrite.add(new LDIFModifyChangeRecord(
              "cn=Monitoring Configuration,cn=config", new Modification(
              ModificationType.DELETE, "ds-cfg-omit-error-message-details")));
        }
        if (mcc.getAttribute("ds-cfg-require-api-authentication") != null)
        {
          crsToWrite.add(new LDIFModifyChangeRecord(
              "cn=Monitoring Configuration,cn=config", new Modification(
              ModificationType.DELETE, "ds-cfg-require-api-authentication")));
        }
      }

      if (getIssueCauses().contains(
          VersionCompatibilityIssue.Cause.REPLICATION_DOMAIN_ENTRY_FORMAT_CHANGE))
      {
        // Rename replication domain entries whose cn still uses the old format.
        final List<Entry> replicationDomains = config.getEntriesOfType(
            "ds-cfg-replication-domain");
        if (replicationDomains != null && !replicationDomains.isEmpty())
        {
          if (crsToWrite == null)
          {
            crsToWrite = new ArrayList<>();
          }

          for (final Entry domain : replicationDomains)
          {
            // Example: if the base DN is dc=example,dc=com, the new RDN value is getSafeDNString
            // of that string.
            final String baseDN = domain.getAttributeValue(
                "ds-cfg-base-dn");
            // the new format is cn=<safe dn string value>
            final String newRDNValue = UnboundIDUtils.getSafeDNString(baseDN);

            // If the old name in the config isn't the new format then we replace it.
            if (domain.getAttributeValue("cn").indexOf(
                "(domain ") > 0)
            {
              // The rename is written as a delete of the old DN plus an add of a copy under the
              // new RDN, with cn reset to match.
              crsToWrite.add(new LDIFDeleteChangeRecord(domain.getDN()));
              final Entry duplicate = domain.duplicate();
              final DN newDN = new DN(new RDN("cn", newRDNValue),
                  domain.getParentDN());
              duplicate.setDN(newDN);
              duplicate.removeAttribute("cn");
              duplicate.addAttribute("cn", newRDNValue);

              crsToWrite.add(new LDIFAddChangeRecord(duplicate));
            }
          }
        }
      }

      if (getIssueCauses().contains(
          VersionCompatibilityIssue.Cause.ADMIN_BACKEND_REMOVED))
      {
        for (final Entry e : config.getEntriesOfType(
            "ds-cfg-replication-domain"))
        {
          final DN baseDN = e.getAttributeValueAsDN("ds-cfg-base-dn");
          if (new DN("cn=admin data").equals(baseDN))
          {
            if (crsToWrite == null)
            {
              crsToWrite = new ArrayList<>();
            }
            crsToWrite.add(new LDIFDeleteChangeRecord(e.getDN()));
            // Only the first domain whose base DN is cn=admin data is deleted.
            break;
          }
        }
      }

      if (getIssueCauses().contains(
          VersionCompatibilityIssue.Cause.REPLICATION_HEART_LOCATIONS))
      {
        // If the config contains replication components warn a location is not configured.
        if (config.entryExists(new DN(
            "cn=replication server,cn=Multimaster Synchronization,cn=Synchronization Providers,cn=config"))
            || !config.getEntriesOfType("ds-cfg-replication-domain")
            .isEmpty())
        {
          final Entry globalCfg = config.search(new DN("cn=config"));
          // The warning is raised only for configs with a replication server or at least one
          // replication domain, and only when cn=config has no ds-cfg-location.
          if (globalCfg.getAttribute("ds-cfg-location") == null)
          {
            warnings.add(UBIDVersionMessages.WARN_REPLICATION_NO_LOCATION_CONFIGURED.get());
          }
        }
      }

      if (getIssueCauses().contains(
          VersionCompatibilityIssue.Cause.SMTP_SERVER_CONFIGURATION_CHANGE))
      {
        final DN extSrvDN = new DN("cn=External Servers,cn=config");

        if (!config.entryExists(extSrvDN))
        {
          final List<Attribute> attrs = new ArrayList<>();
          attrs.add(new Attribute("objectClass", "ds-cfg-branch", "top"));
          attrs.add(new Attribute("cn", "External Servers"));
          final Entry extServerBase = new Entry("cn=External Servers,cn=config", attrs);
          crsToWrite.add(new LDIFAddChangeRecord(extServerBase));
        }

        // Values are read from the current config, which no change record has touched yet, so they
        // are still the old host:port strings.
        final Entry globalCfg = config.search(new DN("cn=config"));
        final String smtpServers[] = globalCfg.getAttributeValues("ds-cfg-smtp-server");
        if (smtpServers != null)
        {
          // The old attribute, when set, is removed before the DN values are added to it, so they
          // are not removed by this DELETE.
          crsToWrite.add(new LDIFModifyChangeRecord("cn=config",
              new Modification(ModificationType.DELETE, "ds-cfg-smtp-server")));
          warnings.add(UBIDVersionMessages.WARN_SMTP_SERVER_CONFIGURATION_CHANGE_UPDATE_INFO.get());
          for (final String smtpServer : smtpServers)
          {
            // Example: "mail.example.com:25" becomes host "mail.example.com" and port "25", in
            // entry cn=mail.example.com:25,cn=External Servers,cn=config. A value starting with a
            // colon, or without one, is kept whole as the host and gets no port.
            final int colonPos = smtpServer.indexOf(':');
            final String smtpHost;
            final String smtpPort;
            if (colonPos > 0)
            {
              smtpHost = smtpServer.substring(0, colonPos);
              smtpPort = smtpServer.substring(colonPos + 1);
            }
            else
            {
              smtpHost = smtpServer;
              smtpPort = null;
            }

            final List<Attribute> attrs = new ArrayList<>();
            attrs.add(
                new Attribute("objectClass", "ds-cfg-smtp-external-server", "ds-cfg-external-server", "top"));
            attrs.add(new Attribute("ds-cfg-server-host-name", smtpHost));
            if (smtpPort != null)
            {
              attrs.add(new Attribute("ds-cfg-server-port", smtpPort));
            }
            attrs.add(new Attribute("cn", smtpServer));
            final Entry extSmtpServer = new Entry(
                "cn=" + smtpServer + ",cn=External Servers,cn=config",
                attrs);
            crsToWrite.add(new LDIFAddChangeRecord(extSmtpServer));
            // cn=config then refers to the new external server by DN instead of holding the
            // host:port string.
            crsToWrite.add(new LDIFModifyChangeRecord("cn=config",
                new Modification(ModificationType.ADD, "ds-cfg-smtp-server", extSmtpServer.getDN())));
          }
        }
      }

      if (getIssueCauses().contains(
          VersionCompatibilityIssue.Cause.ROOT_USER_ENTRY_SCHEMA_UPDATE))
      {
        for (final Entry rootUserEntry : config.getEntriesOfType("ds-cfg-root-dn-user"))
        {
          // Only root users that lack the attribute get an explicit "true"; existing values are
          // left as they are.
          final String propValue = rootUserEntry.getAttributeValue("ds-cfg-inherit-default-root-privileges");
          if (null == propValue)
          {
            crsToWrite.add(new LDIFModifyChangeRecord(rootUserEntry.getDN(),
                new Modification(ModificationType.ADD, "ds-cfg-inherit-default-root-privileges", "true")));
          }
        }
      }

      if (getIssueCauses().contains(VersionCompatibilityIssue.Cause.EMBEDDED_MANAGEMENT_CONSOLE))
      {
        final String hostName = serverToUpdate.getHostName();
        final String ldapURL = serverToUpdate.getPreferredLDAPURL(hostName);
        // Without both a host name and a preferred LDAP URL, the console add record is left
        // unchanged.
        if (hostName != null && ldapURL != null)
        {
          for (Iterator<LDIFChangeRecord> modIter = crsToWrite.iterator(); modIter.hasNext();)
          {
            LDIFChangeRecord mod = modIter.next();
            if (mod.getDN().equals("cn=Console,cn=Web Applications,cn=config"))
            {
              modIter.remove();
              final LDIFAddChangeRecord addCr = (LDIFAddChangeRecord)mod;
              final ArrayList<Attribute> attrs = new ArrayList<>(Arrays.asList(addCr.getAttributes()));
              attrs.add(new Attribute("ds-cfg-ldap-server", ldapURL));
              crsToWrite.add(new LDIFAddChangeRecord(addCr.getDN(), attrs));

              // The list was changed after the iterator was created, so the loop must stop here.
              // Advancing the iterator again would throw ConcurrentModificationException.
              break;
            }
          }
        }
      }

      if (getIssueCauses().contains(VersionCompatibilityIssue.Cause.CHANGED_MEANING_FIFO_ENTRY_CACHE_MAX_MEMORY_PERCENT))
      {
        final Collection<Entry> fifoEntryCacheConfigurations = config.getEntriesOfType(
            "ds-cfg-fifo-entry-cache");
        for (final Entry cacheEntry : fifoEntryCacheConfigurations)
        {
          // A custom max memory percent is removed, not converted, and each removal is reported
          // with the cache's cn.
          if (cacheEntry.getAttributeValue("ds-cfg-max-memory-percent") != null)
          {
            crsToWrite.add(new LDIFModifyChangeRecord(cacheEntry.getDN(),
                new Modification(ModificationType.DELETE, "ds-cfg-max-memory-percent")));
            warnings.add(UBIDVersionMessages.WARN_REMOVED_CUSTOM_MAX_MEMORY_PERCENT.get(
                cacheEntry.getAttribute("cn").getValue()));
          }
        }
      }

      if (getIssueCauses().contains(VersionCompatibilityIssue.Cause.CONSOLE_RENAME))
      {
        // Migrate webapp extension configuration.
        final Entry mcc = config.search(new DN("cn=Management Console,cn=Web Applications,cn=config"));
        if (mcc != null)
        {
          final Set<String> preserveValues = new HashSet<>(Arrays.asList(
              "ds-cfg-base-context-path",
              "ds-cfg-trust-store-file"));
          final String hostName = serverToUpdate.getHostName();
          String ldapURL = null;
          if (hostName != null)
          {
            ldapURL = serverToUpdate.getPreferredLDAPURL(hostName);
          }

          // Build a map of existing values to migrate to the target.
          final Map<String, Attribute> attrsToMigrate = new HashMap<>();
          for (final Attribute attr : mcc.getAttributes())
          {
            // An LDAP server value that mentions localhost is replaced with this host's preferred
            // URL, but only when that URL is known.
            if (attr.getName().equals("ds-cfg-ldap-server")
                && attr.getValue().contains("localhost")
                && ldapURL != null)
            {
              attrsToMigrate.put("ds-cfg-ldap-server",
                  new Attribute("ds-cfg-ldap-server", ldapURL));
            }
            else if (preserveValues.contains(attr.getName()))
            {
              attrsToMigrate.put(attr.getName(), attr);
            }
          }

          // Merge the values to migrate into the add of the new console entry.
          for (final LDIFChangeRecord cr : crsToWrite)
          {
            // Only the baseline add of the new console entry receives the migrated values. If
            // there is no such record, they are dropped, but the old entry is still deleted below.
            if (!(cr.getParsedDN().equals(new DN(
                "cn=Console,cn=Web Applications,cn=config")))
                || !(cr instanceof LDIFAddChangeRecord))
            {
              continue;
            }
            // The list is changed while a for-each loop is running over it, so the break below is
            // required. Continuing would throw ConcurrentModificationException.
            crsToWrite.remove(cr);
            final LDIFAddChangeRecord addCr = (LDIFAddChangeRecord)cr;
            final List<Attribute> newAttrs = new LinkedList<>();
            for (final Attribute attr : addCr.getAttributes())
            {
              // Values from the old entry replace same-named attributes in the new entry. Migrated
              // attributes with no counterpart are appended at the end.
              if (attrsToMigrate.keySet().contains(attr.getName()))
              {
                newAttrs.add(attrsToMigrate.get(attr.getName()));
                attrsToMigrate.remove(attr.getName());
              }
              else
              {
                newAttrs.add(attr);
              }
            }
            newAttrs.addAll(attrsToMigrate.values());
            crsToWrite.add(new LDIFAddChangeRecord(cr.getDN(), newAttrs));
            break;
          }
          // The old console entry is deleted whether or not its values were merged into the new
          // entry.
          crsToWrite.add(new LDIFDeleteChangeRecord(mcc.getDN()));

          // Update references to old console.
          for (final Entry ch : config.getEntriesOfType("ds-cfg-http-connection-handler"))
          {
            final String dns[] = ch.getAttributeValues("ds-cfg-web-application-extension");
            if (dns == null)
            {
              continue;
            }
            for (final String dn : dns)
            {
              // Values are compared as DNs, not as raw strings, so differences in spacing or case
              // in the reference still match.
              if (DN.equals(dn, mcc.getDN()))
              {
                crsToWrite.add(new LDIFModifyChangeRecord(ch.getDN(),
                    new Modification(ModificationType.DELETE, "ds-cfg-web-application-extension", mcc.getDN()),
                    new Modification(ModificationType.ADD, "ds-cfg-web-application-extension",
                        "cn=Console,cn=Web Applications,cn=config")));
              }
            }
          }
        }
        // Only the first warning that mentions "Management Console" is removed.
        for (final Iterator<Message> iter = warnings.iterator(); iter.hasNext();)
        {
          final Message m = iter.next();
          if (m.toString().contains("Management Console"))
          {
            iter.remove();
            break;
          }
        }
      }

      if (getIssueCauses().contains(VersionCompatibilityIssue.Cause.DELEGATED_ADMIN_CONFIG))
      {
        migrateDelegatedAdminConfig(config, crsToWrite, warnings);
      }

      if (getIssueCauses().contains(VersionCompatibilityIssue.Cause.DELEGATED_ADMIN_ACI_FALL_2019))
      {
        migrateDelegatedAdminAciFall2019(config, crsToWrite, warnings);
      }

      if (getIssueCauses().contains(VersionCompatibilityIssue.Cause.DG_73_SCIM_TO_POLICY))
      {
        deleteDataGovernanceConfigObjects(config, crsToWrite, warnings);
      }

      if (getIssueCauses().contains(
          VersionCompatibilityIssue.Cause.ADD_SIDEBAND_API_ENDPOINTS))
      {
        migrateAPIEndpointConfig(config, crsToWrite);
      }

      if (getIssueCauses().contains(
          VersionCompatibilityIssue.Cause.ABSTRACT_TOKEN_RESOURCE_LOOKUP_METHODS))
      {
        migrateTokenResourceLookupMethodConfig(config, crsToWrite);
      }

      if (getIssueCauses().contains(
          VersionCompatibilityIssue.Cause.LEGACY_TRUST_FRAMEWORK_VERSION))
      {
        addLegacyTrustFrameworkVersion(crsToWrite);
      }

      if (crsToWrite != null && !crsToWrite.isEmpty())
      {
        try
        {
          // crWriter is never assigned before this point, so the migration file is always created
          // here, and that makes required() true.
          if (crWriter == null)
          {
            migrationMods = new File(scratchDir, CONFIG_MIGRATION_CHANGES_LDIF);
            crWriter = new LDIFWriter(migrationMods);
          }

          boolean isAnyMirroredSubtreeCR = false;
          /* Changes to the mirrored subtrees (cn=Topology and cn=Cluster)
           * are also written to a separate mirrored modifications file.
           */
          File mirroredMods = new File(scratchDir, MIRRORED_MIGRATION_CHANGES_LDIF);
          // The mirrored file is opened even when no mirrored record exists; it is removed again
          // after writing if it stays empty.
          final LDIFWriter mirroredModsWriter = new LDIFWriter(mirroredMods);
          try
          {
            for (final LDIFChangeRecord changeRecord : crsToWrite)
            {
              crWriter.writeChangeRecord(changeRecord);

              boolean isMirroredSubtree = false;
              final String dn = changeRecord.getDN();
              for (DN mirroredSubtreeBaseDN : MIRRORED_SUBTREE_BASE_DNS)
              {
                // A record goes to the mirrored file in addition to the main file, not instead of
                // it.
                if (mirroredSubtreeBaseDN.isAncestorOf(dn, true))
                {
                  isMirroredSubtree = true;
                  isAnyMirroredSubtreeCR = true;
                  break;
                }
              }

              if (isMirroredSubtree)
              {
                mirroredModsWriter.writeChangeRecord(changeRecord);
              }
            }

          }
          finally
          {
            // The mirrored writer is closed before the file may be deleted below.
            mirroredModsWriter.close();
          }

          if (!isAnyMirroredSubtreeCR)
          {
            LOG.log(Level.INFO, "No mirrored configuration changes detected.");
            FileUtils.deleteFileRecursively(mirroredMods);
          }
        }
        finally
        {
          if (crWriter != null)
          {
            crWriter.close();
          }
        }
      }
    }
    catch (final FatalUpdateException e)
    {
      // The fatal error is rethrown unchanged, so the caller sees it instead of the generic
      // calculation failure below.
      LOG.log(Level.SEVERE, "Fatal error while calculating config migration changes");
      throw e;
    }
    catch (final Exception e)
    {
      LOG.log(Level.SEVERE, "Failed to calculate baseline config diff", e);
      throw new UpdateException(UBIDUpdateMessages.ERR_UPDATE_CFG_CALC.get(), e);
    }

    return true;
  }



  @Override
  public void migrate()
      throws UpdateException
  {
    // migrationMods is only set by calculate, and only when there are change records to write.
    if (migrationMods != null && migrationMods.exists())
    {
      try
      {
        final File newConfig = new File(scratchDir, "config.ldif.new");
        // Schema checking is turned off so that attributes and object classes unknown to the old
        // schema can still be applied.
        final OperationOutput oo =
            tools.ldifModify(configOld, migrationMods, newConfig,
                "--noSchemaCheck");

        if (oo.getReturnCode() != 0)
        {
          LOG.log(Level.SEVERE, "LDIFModify returned error code " + oo.getReturnCode()
              + " message=" + oo.getErrorMessages());
          throw new UpdateException(UBIDUpdateMessages.ERR_CONFIG_MIGRATION_FAIL.get(
              StaticUtils.collectionToString(oo.getErrorMessages(), "; ")));
        }

        // The old file is deleted before the rename because File.renameTo does not reliably
        // replace an existing target on every platform. Between these two steps the config exists
        // only as config.ldif.new.
        if (!configOld.delete())
        {
          throw new UpdateException(UBIDToolMessages.ERR_FILE_DELETE_FAILURE.get(
              configOld.getPath()), null);
        }

        if (!newConfig.renameTo(configOld))
        {
          throw new UpdateException(UBIDToolMessages.ERR_FILE_MOVE_FAILURE.get(
              newConfig.getPath(), configOld.getPath()), null);
        }
      }
      catch (final Exception e)
      {
        throw new UpdateException(UBIDUpdateMessages.ERR_CONFIG_MIGRATION_FAIL.get(
            e.getMessage()), e);
      }
    }

    // Process non-modification changes
    if (getIssueCauses()
        .contains(VersionCompatibilityIssue.Cause.SIMPLIFIED_LOCAL_DB_BACKEND_CACHE_MODE_VALUES))
    {
      // The text rewrites reuse config.ldif.new as a temporary file. This is possible because any
      // earlier file by that name has already been renamed over the config. They run even when no
      // migration file was produced.
      final File newConfig = new File(scratchDir, "config.ldif.new");
      renameCacheModeValues(configOld, newConfig);
    }

    if (getIssueCauses().contains(
        VersionCompatibilityIssue.Cause.RENAME_PING_ONE_CONFIG_ATTRS))
    {
      final File newConfig = new File(scratchDir, "config.ldif.new");
      renamePingOneConfigAttrs(configOld, newConfig);
    }
  }

  /**
   * Rewrites the cache-mode values line by line in the config file, through a temporary file that
   * then replaces it.
   */
  static void renameCacheModeValues(final File config, final File tmpConfig)
      throws UpdateException
  {
    BufferedReader reader = null;
    FileOutputStream fos = null;
    PrintStream pos = null;
    try
    {
      reader = new BufferedReader(new FileReader(config));
      fos = new FileOutputStream(tmpConfig);
      pos = new PrintStream(fos);

      String line;
      while (null != (line = reader.readLine()))
      {
        // Only lines of the form "ds-cfg...-cache-mode: value" change, and only a whole value at
        // the end of the line. For example, "ds-cfg-db-cache-mode: evict-leaf-immediately" becomes
        // "ds-cfg-db-cache-mode: cache-keys-only".
        if (line.matches("^ds\\-cfg[^\\:]*\\-cache\\-mode\\: .*"))
        {
          line = line.replaceAll(" default$", " cache-keys-and-values");
          line = line.replaceAll(" evict\\-leaf\\-immediately$", " cache-keys-only");
          line = line.replaceAll(" evict\\-bin\\-immediately$", " no-caching");
        }
        pos.println(line);
      }
      // Both streams are closed before the delete and rename so no open handle blocks them; the
      // finally block closes them again, which has no further effect.
      pos.close();
      reader.close();

      if (!config.delete())
      {
        throw new UpdateException(UBIDToolMessages.ERR_FILE_DELETE_FAILURE.get(
            config.getPath()), null);
      }

      if (!tmpConfig.renameTo(config))
      {
        throw new UpdateException(UBIDToolMessages.ERR_FILE_MOVE_FAILURE.get(
            tmpConfig.getPath(), config.getPath()), null);
      }
    }
    catch (final Exception e)
    {
      throw new UpdateException(UBIDUpdateMessages.ERR_CONFIG_MIGRATION_FAIL.get(
          e.getMessage()), e);
    }
    finally
    {
      if (reader != null)
      {
        try
        {
          reader.close();
        }
        catch (final Exception e)
        {
          // ignore
        }
      }

      if (pos != null)
      {
        try
        {
          pos.close();
        }
        catch (final Exception e)
        {
          // ignore
        }
      }

      if (fos != null)
      {
        try
        {
          fos.close();
        }
        catch (final Exception e)
        {
          // ignore
        }
      }
    }
  }

  /**
   * Renames the listed attributes by plain text substitution anywhere in a line, values included,
   * through a temporary file that then replaces the config.
   */
  static void renamePingOneConfigAttrs(final File config, final File tmpConfig)
      throws UpdateException
  {
    // Mapping of old attributes to new attributes.
    final Map<String, String> pingOneConfigAttrMap = new HashMap<>();
    pingOneConfigAttrMap.put(
        "ds-cfg-ping-one-oauth-client-id",
        "ds-cfg-oauth-client-id");
    pingOneConfigAttrMap.put(
        "ds-cfg-ping-one-oauth-client-secret",
        "ds-cfg-oauth-client-secret");
    pingOneConfigAttrMap.put(
        "ds-cfg-ping-one-environment-id",
        "ds-cfg-environment-id");
    pingOneConfigAttrMap.put(
        "ds-cfg-ping-one-default-population-id",
        "ds-cfg-default-population-id");
    pingOneConfigAttrMap.put(
        "ds-cfg-ping-one-api-url",
        "ds-cfg-api-url");
    pingOneConfigAttrMap.put(
        "ds-cfg-ping-one-auth-url",
        "ds-cfg-auth-url");

    try (BufferedReader reader = new BufferedReader(
        new FileReader(config));
         FileOutputStream fos = new FileOutputStream(tmpConfig);
         PrintStream pos = new PrintStream(fos))
    {
      String line;
      while (null != (line = reader.readLine()))
      {
        // Example: "ds-cfg-ping-one-api-url: x" becomes "ds-cfg-api-url: x". No old name contains
        // another, so the HashMap's iteration order does not change the result.
        for (Map.Entry<String, String> entry : pingOneConfigAttrMap.entrySet())
        {
          if (line.contains(entry.getKey()))
          {
            line = line.replace(entry.getKey(), entry.getValue());
          }
        }
        pos.println(line);
      }
      // The streams are closed explicitly so the files can be deleted and renamed inside the try;
      // try-with-resources closes them again afterwards.
      pos.close();
      reader.close();

      if (!config.delete())
      {
        throw new UpdateException(UBIDToolMessages.ERR_FILE_DELETE_FAILURE.get(
            config.getPath()), null);
      }

      if (!tmpConfig.renameTo(config))
      {
        throw new UpdateException(UBIDToolMessages.ERR_FILE_MOVE_FAILURE.get(
            tmpConfig.getPath(), config.getPath()), null);
      }
    }
    catch (final Exception e)
    {
      throw new UpdateException(UBIDUpdateMessages.ERR_CONFIG_MIGRATION_FAIL.get(
          e.getMessage()), e);
    }
  }


  /**
   * There was a uid collision in the old and new configs.  Additionally, the
   * object already exists in the current server configuration.
   *
   * @param baseline The add change record from the new config that has
   *                 caused the collision
   * @param warnings A running list of warnings to be shared with the user
   * @return A list of LDIFChangeRecord objects used to deal with the collision
   */
  private List<LDIFChangeRecord> handleUidAddEntryCollision(
      final LDIFAddChangeRecord baseline,
      final List<Message> warnings)
  {
    // See if we can deal with the conflict by removing it from the list of
    // changes to be applied
    if (baseline != null)
    {
      // Every path in this method returns null, so a colliding baseline add is never applied; the
      // checks below only decide whether a warning is raised.
      final Set<VersionCompatibilityIssue.Cause> issues = getIssueCauses();

      // Collisions are silently skipped for branch entries, for the
      // replication changes backend and for the IntraSync user when the
      // corresponding compatibility issue applies.
      try
      {
        // A collision on a branch entry is ignored without a warning.
        for (final Attribute a : baseline.getAttributes())
        {
          if (a.getName().equalsIgnoreCase("objectclass") && a.hasValue(
              "ds-cfg-branch"))
          {
            return null;
          }
        }

        if (DN.equals(baseline.getDN(),
            "ds-cfg-backend-id=replicationChanges,cn=Backends,cn=config")
            && issues.contains(
            VersionCompatibilityIssue.Cause.REPLICATION_BACKEND_IN_BASELINE_CONFIG))
        {
          return null;
        }
        else if (DN.equals(baseline.getDN(),
            "cn=IntraSync User,cn=Root DNs,cn=config")
            && issues.contains(
            VersionCompatibilityIssue.Cause.INTRASYNC_USER_IN_BASELINE_CONFIG))
        {
          return null;
        }
      }
      catch (final LDAPException le)
      {
        LOG.log(Level.WARNING, "Error comparing DNs in order to handle add conflict during" +
            " configuration migration calculation", le);
      }

      // The warning is also raised when the DN comparison above failed.
      warnings.add(UBIDUpdateMessages.WARN_UPDATE_ADD_COLSN.get(baseline.getDN(),
          configNew.getPath()));
    }

    return null;
  }


  /**
   * There was a uid collision in the old and new configs.  Additionally, the
   * object already exists in the current server configuration.
   *
   * @param baseline The delete change record from the new config that was
   *                 deleted in the old baseline but still exists in the
   *                 current server configuration.
   * @param warnings A running list of warnings to be shared with the user
   * @return A list of LDIFChangeRecord objects to apply to the current
   * server configuration in order to deal with the collision
   */
  private List<LDIFChangeRecord> handleUidDeleteEntryCollision(
      final LDIFDeleteChangeRecord baseline,
      final List<Message> warnings)
  {
    // For now we'll just warn - it doesn't seem right to try to delete
    // the config or some random set of attributes in the config
    if (baseline != null)
    {
      warnings.add(UBIDUpdateMessages.WARN_UPDATE_DEL_COLSN.get(baseline.getDN(), configNew.getPath()));
    }

    return null;
  }


  /**
   * There was a uid collision in the old and new configs.  Additionally, the
   * object was modified between the old and new config, and attributes
   * that the new config wants to modify have been changed in the current
   * server configuration.  Some of the modifications the new config wants to
   * make may still be valid though since the current server config may not
   * have changed all of the attributes.  In this case we need to figure out
   * which modifications the new config wants to make that we can make safely.
   *
   * @param baselineCr       The modify change record from the new config
   * @param configCr         The change record from the current config
   * @param warnings         A running list of warnings to be shared with the user
   * @param config           The current server configuration
   * @param attributeNames   Names of attributes modified in both old and new
   *                         config.
   * @return a list of valid modifications to apply to the config, or
   * <code>null</code> to skip the change.
   */
  private List<LDIFChangeRecord> handleUidModEntryCollision(
      final LDIFModifyChangeRecord baselineCr,
      final LDIFChangeRecord configCr,
      final List<Message> warnings,
      final LDIFFile config,
      Set<String> attributeNames)
  {
    List<LDIFChangeRecord> rewritten = null;

    // Null comes only from the caller's path where the config record is not a MODIFY. That path
    // ends in one of the three warning branches below, and the method returns null.
    if (attributeNames == null)
    {
      attributeNames = new HashSet<>();
    }

    // We can't modify an entry that has been deleted, added or moved in
    // the current server configuration.
    if (ChangeType.DELETE.equals(configCr.getChangeType()))
    {
      LOG.log(Level.WARNING,
          "The baseline modification " + baselineCr + " will not be applied to the server's" +
              " configuration because the entry has been deleted");
    }
    else if (ChangeType.ADD.equals(configCr.getChangeType()))
    {
      LOG.log(Level.WARNING,
          "The baseline modification " + baselineCr + " will not be applied to the server's" +
              " configuration because the entry has been added");
    }
    else if (ChangeType.MODIFY_DN.equals(configCr.getChangeType()))
    {
      LOG.log(Level.WARNING,
          "The baseline modification " + baselineCr + " will not be applied to the server's" +
              " configuration because the entry has been moved");
    }
    else
    {
      // Only a MODIFY reaches this cast; DELETE, ADD and MODIFY_DN records were handled above.
      final LDIFModifyChangeRecord configModCr =
          (LDIFModifyChangeRecord)configCr;

      // Map attributes modified in the customizations to the modifications
      // that were made to them.
      final Map<String, List<Modification>> configModsByAttr =
          new HashMap<>();

      // Modifications are grouped by attribute name exactly as written, so names that differ only
      // in case fall into separate groups.
      for (final Modification mod : configModCr.getModifications())
      {
        List<Modification> configModsForAttr =
            configModsByAttr.get(mod.getAttributeName());
        if (configModsForAttr == null)
        {
          configModsForAttr = new ArrayList<>();
          configModsByAttr.put(mod.getAttributeName(), configModsForAttr);
        }
        configModsForAttr.add(mod);
      }

      // Map attributes modified in the new baseline to the modifications
      // that were made to them.  This will be needed later so we can tell
      // what type of modification we're dealing with.
      final Map<String, List<Modification>> baselineModsByAttr =
          new HashMap<>();

      // Loop through all modifications in the baseline config.
      if (!attributeNames.isEmpty())
      {
        final List<Modification> newMods = new ArrayList<>();

        // Track whether or not we've handled the lockdown-on-missed-replication-changes
        // attribute so that it is only handled once.
        boolean handledLockdownOnMissedReplChanges = false;

        // Track the set of the attributes whose baseline modifications will
        // be omitted in favor of the customization.
        final Set<String> omittedAttributes = new HashSet<>();

        for (final Modification baselineMod : baselineCr.getModifications())
        {
          final String attributeName = baselineMod.getAttributeName();

          List<Modification> baselineModsForAttr =
              baselineModsByAttr.get(attributeName);
          if (baselineModsForAttr == null)
          {
            baselineModsForAttr = new ArrayList<>();
            baselineModsByAttr.put(attributeName, baselineModsForAttr);
          }
          baselineModsForAttr.add(baselineMod);

          // The lockdown attribute always becomes a fixed DELETE of "false" plus ADD of "never",
          // whatever values the baseline carries. The flag keeps several baseline modifications of
          // it from emitting the pair more than once.
          if (attributeName.equals("ds-cfg-lockdown-on-missed-replication-changes"))
          {
            if (!handledLockdownOnMissedReplChanges)
            {
              LOG.log(Level.INFO, "Special handling for " +
                  "ds-cfg-lockdown-on-missed-replication-changes");
              newMods.add(new Modification(ModificationType.DELETE,
                  "ds-cfg-lockdown-on-missed-replication-changes", "false"));
              newMods.add(new Modification(ModificationType.ADD,
                  "ds-cfg-lockdown-on-missed-replication-changes", "never"));

              handledLockdownOnMissedReplChanges = true;
            }
          }
          else if (attributeName.equals("ds-cfg-instance-name")
              && baselineMod.getValues() != null && baselineMod.getValues().length > 0
              && "INSTANCE_NAME_PLACE_HOLDER".equals(baselineMod.getValues()[0]))
          {
            // A baseline instance name that still holds the placeholder is replaced by the current
            // config's own instance-name modifications. If there are none, the placeholder
            // modification is dropped and never written.
            final List<Modification> configMods =
                configModsByAttr.get("ds-cfg-instance-name");
            if ((configMods != null) && (!configMods.isEmpty()))
            {
              newMods.addAll(configMods);
            }
          }
          else if (attributeNames.contains(attributeName))
          {
            // The customization takes precedence over the baseline
            // modification.
            LOG.log(Level.INFO, "Omitting modification to config entry " +
                baselineCr.getDN() + " attribute " + attributeName +
                " since it conflicts with an existing config customization.  " +
                "Baseline mod: " + baselineMod + " Customization: " + configCr);
            // The attribute is remembered so the loop below can decide between merging, a warning,
            // or staying silent.
            omittedAttributes.add(attributeName);
          }
          else
          {
            // Try to apply the modification to the current configuration.
            newMods.add(baselineMod);
          }
        }

        // Check whether the omitted modifications only change default values
        // that can be merged with the current values, and whether a warning
        // about the collision is needed.
        for (final String omittedAttribute : omittedAttributes)
        {
          boolean generateWarning = true;
          final List<Modification> baselineModsForAttr = baselineModsByAttr.get(omittedAttribute);
          if (baselineModsForAttr != null)
          {
            Modification addMod = null;
            Modification delMod = null;
            // If the baseline has several DELETE or ADD modifications for one attribute, only the
            // last of each kind is used for the merge check.
            for (final Modification m : baselineModsForAttr)
            {
              if (ModificationType.DELETE.equals(m.getModificationType()))
              {
                delMod = m;
              }
              else if (ModificationType.ADD.equals(m.getModificationType()))
              {
                addMod = m;
              }
            }
            if ((addMod != null) || (delMod != null))
            {
              try
              {
                // The entry is looked up in the current, unmodified config, so existingValues are
                // the values before migration.
                final Entry entry = config.search(baselineCr.getParsedDN());
                if (entry != null)
                {
                  final String[] existingValues = entry.getAttributeValues(omittedAttribute);
                  if (existingValues != null)
                  {
                    final Collection<String> existingValuesSet = Arrays.asList(existingValues);
                    final Set<String> deletedDefaultValues =
                        (delMod == null)
                            ? Collections.<String>emptySet()
                            : new HashSet<>(Arrays.asList(delMod.getValues()));
                    // The baseline values are merged in only when every value the baseline deletes
                    // is still present; the check uses exact, case-sensitive string matches. An
                    // add-only baseline change, with no delete values, always qualifies because
                    // containsAll of an empty set is true.
                    if (existingValuesSet.containsAll(deletedDefaultValues))
                    {
                      final Set<String> newAddValues = new HashSet<>();
                      if (addMod != null)
                      {
                        for (final String addValue : addMod.getValues())
                        {
                          if (!existingValuesSet.contains(addValue))
                          {
                            newAddValues.add(addValue);
                          }
                        }
                      }
                      // Example: the current values are [x, old], the baseline deletes [old] and
                      // adds [new, x]. That gives a DELETE of old, an ADD of new only, and the
                      // merged-values warning for [old] and [new].
                      if (mergeAttributeValues)
                      {
                        generateWarning = false;
                        // Delete the old default values.
                        if (!deletedDefaultValues.isEmpty())
                        {
                          newMods.add(new Modification(ModificationType.DELETE,
                              omittedAttribute, delMod.getValues()));
                        }
                        // Add the new default values that aren't present yet.
                        if (!newAddValues.isEmpty())
                        {
                          newMods.add(new Modification(ModificationType.ADD,
                              omittedAttribute,
                              newAddValues.toArray(new String[newAddValues.size()])));
                        }

                        // All three warning variants report only values that actually change: the
                        // deleted defaults and the added values that were missing.
                        if (!newAddValues.isEmpty() && !deletedDefaultValues.isEmpty())
                        {
                          final String valuesToDel = "[" +
                              StaticUtils.collectionToString(deletedDefaultValues, ", ") + "]";
                          final String valuesToAdd = "[" +
                              StaticUtils.collectionToString(newAddValues, ", ") + "]";
                          LOG.log(Level.INFO,
                              "Merging values for " + omittedAttribute
                                  + " will involve deleting the values " + valuesToDel + " and"
                                  + " adding the values " + valuesToAdd);
                          warnings.add(UBIDUpdateMessages.WARN_DEFAULT_ATTRIBUTE_VALUES_MERGED.get(
                              baselineCr.getDN(), omittedAttribute, valuesToDel, valuesToAdd));
                        }
                        else if (!newAddValues.isEmpty())
                        {
                          final String valuesToAdd = "[" +
                              StaticUtils.collectionToString(newAddValues, ", ") + "]";
                          LOG.log(Level.INFO,
                              "Merging values for " + omittedAttribute
                                  + " will involve adding the values " + valuesToAdd);
                          warnings.add(UBIDUpdateMessages.WARN_DEFAULT_ATTRIBUTE_VALUES_ADDED.get(
                              baselineCr.getDN(), omittedAttribute, valuesToAdd));
                        }
                        else if (!deletedDefaultValues.isEmpty())
                        {
                          final String valuesToDel = "[" +
                              StaticUtils.collectionToString(deletedDefaultValues, ", ") + "]";
                          LOG.log(Level.INFO,
                              "Merging values for " + omittedAttribute
                                  + " will involve deleting the values " + valuesToDel);
                          warnings.add(UBIDUpdateMessages.WARN_DEFAULT_ATTRIBUTE_VALUES_DELETED.get(
                              baselineCr.getDN(), omittedAttribute, valuesToDel));
                        }
                      }
                      else if (newAddValues.isEmpty() && deletedDefaultValues.isEmpty())
                      {
                        // Without merging, a baseline change that deletes nothing and whose added
                        // values are all already present would leave the current values unchanged,
                        // so no collision warning is needed.
                        generateWarning = false;
                        LOG.log(Level.INFO, "Add/delete modifications for default value modifications for "
                            +
                            omittedAttribute + " of " + baselineCr.getDN() + " would have resulted in"
                            + " the current values " + existingValuesSet);
                      }
                    }
                  }
                }
              }
              catch (Exception e)
              {
                LOG.log(Level.WARNING, "Error attempting to determine whether or not to generate a " +
                    "warning about collision of attribute " + omittedAttribute + " in entry " +
                    baselineCr.getDN());
              }
            }
            // This comparison runs whether or not a merge happened. Lists that are equal element
            // for element and in the same order mean the customization already made the baseline
            // change, so no warning is raised.
            if (baselineModsForAttr.equals(configModsByAttr.get(omittedAttribute)))
            {
              // The customization made the same changes as the baseline, so
              // there is no conflict.
              generateWarning = false;
            }
          }

          if (generateWarning)
          {
            final Message warning = UBIDUpdateMessages.WARN_UPDATE_MOD_COLSN.get(
                baselineCr.getDN(), omittedAttribute, configNew.getPath());
            // A warning equal to one already in the list is not added again, so each attribute
            // name in the entry is reported at most once.
            if (!warnings.contains(warning))
            {
              warnings.add(warning);
            }
          }
        }

        // When every baseline modification was omitted and nothing was merged, the method returns
        // null. The caller then drops the whole baseline record instead of applying it unchanged.
        if (!newMods.isEmpty())
        {
          rewritten = new ArrayList<>();
          rewritten.add(new LDIFModifyChangeRecord(baselineCr.getDN(), newMods));
        }
      }
    }

    return rewritten;
  }


  /**
   * Before the change records are applied to the new config file we need
   * to make sure the operations are still valid.  For example, if an entry
   * has been added or moved in the current server configuration an add of the
   * same entry would fail.
   *
   * @param crs A list of change records to filter before applying
   * @param config The LDIF content of the current server configuration.
   * @return A list of change records that are still valid
   */
  private List<LDIFChangeRecord> filterChangeRecords(
      final List<LDIFChangeRecord> crs,
      final LDIFFile config)
  {
    // Builds a new list; the input list is not modified.
    final List<LDIFChangeRecord> filteredCrs = new ArrayList<>();

    if (crs != null)
    {
      for (final LDIFChangeRecord cr : crs)
      {
        if (ChangeType.ADD.equals(cr.getChangeType()))
        {
          // If an entry has been added to the current server config, we
          // won't be able to add it again.
          try
          {
            // This runs against the unmodified current config, so an entry added here by the
            // baseline itself would also look absent. Records that pass are kept in their original
            // order.
            if (config.entryExists(cr.getParsedDN()))
            {
              LOG.log(Level.WARNING, "Add change record " + cr + " will not be applied because " +
                  "the entry already exists");
            }
            else
            {
              filteredCrs.add(cr);
            }
          }
          catch (final Exception e)
          {
            // We can still try to apply the add - it should fail
            LOG.log(Level.WARNING, "Error determining whether to apply add change record " + cr, e);
            // When existence cannot be determined the record is kept, so any failure is reported
            // by ldifmodify instead of being dropped silently.
            filteredCrs.add(cr);
          }
        }
        else if (ChangeType.DELETE.equals(cr.getChangeType()))
        {
          // If the entry isn't there we can't remove it.
          try
          {
            if (!config.entryExists(cr.getParsedDN()))
            {
              LOG.log(Level.WARNING, "Delete change record " + cr + " will not be applied because " +
                  "the entry does not exist");
            }
            else
            {
              filteredCrs.add(cr);
            }
          }
          catch (final Exception e)
          {
            // We can still try to apply the delete - it should fail
            LOG.log(Level.WARNING, "Error determining whether to apply delete change record " + cr, e);
            filteredCrs.add(cr);
          }
        }
        else if (ChangeType.MODIFY_DN.equals(cr.getChangeType()))
        {
          // MODIFY_DN records are always dropped from the result; only a log entry records them.
          LOG.log(Level.WARNING, "MOD DN is not supported during config migration");
        }
        else if (ChangeType.MODIFY.equals(cr.getChangeType()))
        {
          final LDIFModifyChangeRecord modCr = (LDIFModifyChangeRecord)cr;
          final Set<Modification> invalidMods = new HashSet<>();
          try
          {
            // If the entry is not found, every modification is kept as it is and left for
            // ldifmodify to accept or reject.
            final Entry entry = config.search(cr.getParsedDN());
            if (entry != null)
            {
              for (final Modification mod : modCr.getModifications())
              {
                if (ModificationType.DELETE.equals(mod.getModificationType()))
                {
                  // We can only delete attributes if they exist in the
                  // current server configuration.
                  final String[] entryValues =
                      entry.getAttributeValues(mod.getAttributeName());

                  // A DELETE with no values removes the whole attribute and is kept whenever the
                  // attribute exists. A DELETE with values is kept only when each value is
                  // present, compared as exact strings.
                  if (entryValues != null)
                  {
                    final List<String> valuesList = Arrays.asList(entryValues);
                    for (final String modValue : mod.getValues())
                    {
                      if (!valuesList.contains(modValue))
                      {
                        // We can't delete a value that isn't there
                        invalidMods.add(mod);
                        break;
                      }
                    }
                  }
                  else
                  {
                    // We can't delete an attribute that isn't there
                    invalidMods.add(mod);
                  }
                }
              }
            }

            // Create a changed list of mods
            if (invalidMods.isEmpty())
            {
              filteredCrs.add(modCr);
            }
            else
            {
              // Only the invalid DELETE modifications are removed; the remaining modifications
              // keep their order within the rewritten record.
              final List<Modification> validMods = new ArrayList<>();
              for (final Modification currentMod : modCr.getModifications())
              {
                if (!invalidMods.contains(currentMod))
                {
                  validMods.add(currentMod);
                }
              }

              filteredCrs.add(
                  new LDIFModifyChangeRecord(modCr.getDN(), validMods));
            }
          }
          catch (final LDAPException e)
          {
            // We can still try to apply the mod - it should fail
            LOG.log(Level.WARNING, "Error determining whether to apply mod change record " + cr, e);
            // Only LDAPException is caught for modify records; any other exception propagates to
            // the caller.
            filteredCrs.add(cr);
          }
        }
      }
    }

    return filteredCrs;
  }


  /**
   * Diffs two LDIF files and returns the resulting change records mapped by
   * the DN of the entry they apply to.
   *
   * @param source The source LDIF baseline file.
   * @param target The target LDIF baseline file.
   * @param output The output change records file
   * @return A mapping of DNs to change records.
   * @throws Exception If the diff cannot be calculated or read.
   */
  private Map<DN, LDIFChangeRecord> getChanges(final File source,
                                               final File target, final File output)
      throws Exception
  {
    // The diff is written to output, which is then read back. Its records describe how to turn
    // source into target.
    ldifDiff(source, target, output, false);
    // The TreeMap orders records by DN, so callers handle entries in DN order rather than in the
    // order the diff wrote them.
    final Map<DN, LDIFChangeRecord> mods = new TreeMap<>();
    final LDIFReader reader = new LDIFReader(output);
    final List<DN> mirroredDNs = new ArrayList<>();

    while (true)
    {
      final LDIFChangeRecord changeRecord = reader.readChangeRecord();
      if (changeRecord == null)
      {
        break;
      }

      // Filter out entries related to mirrored config calculation, if
      // necessary.
      final DN dn = changeRecord.getParsedDN();
      // The base DN counts as its own ancestor here, so records for cn=Topology,cn=config or
      // cn=Cluster,cn=config themselves are treated as mirrored.
      boolean isMirroredSubtree = false;
      for (DN mirroredSubtreeBaseDN : MIRRORED_SUBTREE_BASE_DNS)
      {
        if (mirroredSubtreeBaseDN.isAncestorOf(dn, true))
        {
          mirroredDNs.add(mirroredSubtreeBaseDN);
          isMirroredSubtree = true;
          break;
        }
      }

      // Mirrored-subtree records are dropped unless mirrored migration was requested. The second
      // constructor leaves that flag false, so they are always dropped on that path.
      if (isMirroredSubtree && (!needsMirroredMigration))
      {
        continue;
      }

      // If the diff has two records for one DN, the later one replaces the earlier one, and only a
      // warning is logged.
      final LDIFChangeRecord existing = mods.get(dn);
      if (existing != null)
      {
        LOG.log(Level.WARNING, "Entry " + dn + " has an existing change record!!!!  " + existing);
      }
      mods.put(dn, changeRecord);
    }

    if (!mirroredDNs.isEmpty() && (!needsMirroredMigration))
    {
      LOG.log(Level.INFO, "Not processing mirrored entry DNs: " + mirroredDNs);
    }

    reader.close();

    return mods;
  }

  /**
   * Retrieves the LDIF files in the pre-update undo configuration directory
   * of the given server jar file.
   *
   * @param serverJar The server .jar zip file containing provided
   *                  undo files.
   * @return The map of all LDIF files included in the pre-update undo
   * configuration directory with the file contents for each file.
   * @throws IOException if the file cannot be read.
   */
  private Map<File, byte[]> getUndoFilesFromJar(final File serverJar)
      throws IOException
  {
    return FileUtils.getFileContentsFromZip(serverJar, new FilenameFilter()
    {
      @Override
      public boolean accept(final File dir, final String name)
      {
        // Only .ldif entries sitting directly in the pre-update-config-undo directory of the zip
        // match. The directory is compared by File equality, so files in nested directories are
        // excluded.
        return PRE_UPDATE_UNDO_SUB_DIR.equals(dir) && name.endsWith(".ldif");
      }
    });
  }

  /**
   * Inspects the information provided to determine whether there were any
   * undo files included in the update image that indicate the need to update
   * the baseline configuration used for detecting changes in the configuration
   * to be migrated.  If so, the updated baseline file will be written to the
   * scratch directory and the corresponding baseline new config file used
   * will be updated accordingly.
   *
   * @throws UpdateException If the updated baseline cannot be calculated.
   */
  private void calculateNewBaselineConfig()
      throws UpdateException
  {
    // With the test constructor neither server is set, so the new baseline file is used unchanged.
    if (serverToUpdate == null)
    {
      LOG.log(Level.INFO, "Skipping calculateNewBaselineConfig because" +
          " serverToUpdate is null");
      return;
    }
    else if (serverUpdating == null)
    {
      LOG.log(Level.INFO, "Skipping calculateNewBaselineConfig because" +
          " serverUpdating is null");
      return;
    }

    try
    {
      final File oldJar = serverToUpdate.getCoreJarFile();
      final File newJar = serverUpdating.getCoreJarFile();

      final Map<File, byte[]> oldUndoFiles = getUndoFilesFromJar(oldJar);
      final Map<File, byte[]> newUndoFiles = getUndoFilesFromJar(newJar);

      // Determine which files are in the new jar but not in the old one.
      // They will need to be undone.
      final List<File> undoFilesToApply = new ArrayList<>(newUndoFiles.keySet());
      // Undo files are matched by path inside the jar. Only files present in the new jar but
      // absent from the old one are applied.
      undoFilesToApply.removeAll(oldUndoFiles.keySet());

      if (!undoFilesToApply.isEmpty())
      {
        // Apply the files in reverse alphabetical order.
        Collections.sort(undoFilesToApply);
        // Sorting then reversing applies the files by descending name. For example, with a.ldif,
        // b.ldif and c.ldif new and a.ldif old, c.ldif runs before b.ldif.
        Collections.reverse(undoFilesToApply);
        LOG.log(Level.INFO, "Undoing OOTB config changes: " + undoFilesToApply);

        // The undo files change a copy of the new baseline in the scratch directory; the baseline
        // file itself is left untouched.
        final File updatedBaseline =
            new File(scratchDir, "update-config-baseline.ldif");
        FileUtils.copyFile(baselineNew, updatedBaseline.getParentFile(),
            updatedBaseline.getName());

        // The temporary file is marked to be deleted when the JVM exits, in case a failure leaves
        // it behind.
        final File tempModifiedBaseline = new File(scratchDir, "temp-config.ldif");
        tempModifiedBaseline.deleteOnExit();

        for (final File undoFileToApply : undoFilesToApply)
        {
          final File ldifUndoFile = new File(scratchDir, undoFileToApply.getName());
          ldifUndoFile.deleteOnExit();
          final byte[] ldifContents = newUndoFiles.get(undoFileToApply);
          final FileOutputStream out = new FileOutputStream(ldifUndoFile);
          try
          {
            out.write(ldifContents);
          }
          finally
          {
            FileUtils.close(out);
          }

          LOG.log(Level.INFO, "Undoing new OOTB configuration: " + undoFileToApply);
          // Each pass reads the running copy and writes the temporary file, which is then renamed
          // over the copy. The next undo file therefore starts from the previous result.
          final OperationOutput oo =
              tools.ldifModify(updatedBaseline, ldifUndoFile,
                  tempModifiedBaseline, "--noSchemaCheck");

          // The extracted undo file is deleted before the return code is checked, so it is gone
          // even when the undo fails.
          ldifUndoFile.delete();

          if (oo.getReturnCode() != 0)
          {
            throw new UpdateException(
                UBIDUpdateMessages.ERR_FAILED_TO_UNDO_CONFIG_CHANGE.get(
                    undoFileToApply.getName(), oo.getReturnCode(), oo.getOutputMessages().toString()));
          }

          // After this rename the temporary file no longer exists, and the next pass writes it
          // again.
          FileUtils.renameFile(tempModifiedBaseline, updatedBaseline);
        }

        LOG.log(Level.INFO, "Using updated configuration for the baseline: " + updatedBaseline);
        // Use the modified baseline file from now on.
        baselineNew = updatedBaseline;
      }
    }
    catch (final Exception e)
    {
      LOG.log(Level.SEVERE, "Error when trying to generate an updated baseline" +
          " configuration: " + StaticUtils.stackTraceToSingleLineString(e));
      // An UpdateException from a failed undo is rethrown as it is; any other exception is wrapped
      // in the baseline-calculation message.
      if (e instanceof UpdateException)
      {
        throw (UpdateException)e;
      }
      throw new UpdateException(
          UBIDUpdateMessages.ERR_FAILED_TO_CALCULATE_BASELINE_CONFIG.get(
              StaticUtils.stackTraceToSingleLineString(e)));
    }
  }


  /**
   * Migrates the Delegated Admin configuration to REST resource types and
   * delegated admin rights.
   *
   * @param config          The contents of the current server config.
   * @param crsToWrite      The list of modifications to apply to the server
   *                        config
   * @param warnings        A running list warnings we want to generate so
   *                        potentially problematic configuration changes aren't
   *                        hidden from the user.
   * @throws LDAPException if something goes wrong
   */
  private void migrateDelegatedAdminConfig(final LDIFFile config,
                                           final List<LDIFChangeRecord> crsToWrite,
                                           final List<Message> warnings)
      throws LDAPException
  {
    // create cfg objects for data and orgs RTs
    // For each servlet extension entry
    // - Delete the ds-cfg-users-resource-type attribute
    // For the old user RT entry
    // - construct a new cfg entry for the new modeled config RT
    // - make a replicated version of all the old user attributes entries
    // For each old delegated admin
    // - construct a new cfg entry for the new modeled rights entry
    // - construct the DNs for the old users (and maybe orgs) that the
    //   delegated admin has permissions over.
    // - construct the DNs for the rights to the (maybe orgs)

    Entry orgsEntry = null;
    // Servlets without ds-cfg-users-resource-type are skipped. When the referenced resource type
    // entry is missing, the attribute is still removed but nothing new is built.
    final List<Entry> servletEntries = config.getEntriesOfType(
        "ds-cfg-delegated-admin-http-servlet-extension");
    for (final Entry servletEntry : servletEntries)
    {
      final String oldResourceTypeDN = servletEntry.getAttributeValue(
          "ds-cfg-users-resource-type");
      if (oldResourceTypeDN == null)
      {
        continue;
      }

      crsToWrite.add(new LDIFModifyChangeRecord(servletEntry.getDN(),
          new Modification(ModificationType.DELETE, "ds-cfg-users-resource-type")));

      final Entry oldResourceTypeEntry = config.getEntry(oldResourceTypeDN);
      if (oldResourceTypeEntry == null)
      {
        continue;
      }

      // Create a new user RT
      final List<Attribute> attrs = new ArrayList<>();
      // The new user resource type copies only the listed attributes. The old search size limit
      // and org entry DN are carried over under new names.
      attrs.add(new Attribute("objectClass",
          new String[]{ "ds-cfg-user-rest-resource-type",
          "ds-cfg-rest-resource-type", "ds-mirrored-object", "top" }));
      for (final String attrName : StaticUtils.list("cn", "ds-cfg-description",
          "ds-cfg-enabled", "ds-cfg-resource-endpoint",
          "ds-cfg-structural-ldap-objectclass",
          "ds-cfg-auxiliary-ldap-objectclass", "ds-cfg-search-base-dn",
          "ds-cfg-search-filter-pattern",
          "ds-cfg-primary-display-attribute-type",
          "ds-cfg-create-rdn-attribute-type",
          "ds-cfg-post-create-constructed-attribute"))
      {
        final Attribute attr = oldResourceTypeEntry.getAttribute(attrName);
        if (attr != null)
        {
          attrs.add(attr);
        }
      }

      final String searchSizeLimit = oldResourceTypeEntry.getAttributeValue(
          "ds-cfg-search-size-limit");
      if (searchSizeLimit != null)
      {
        attrs.add(new Attribute("ds-cfg-delegated-admin-search-size-limit",
            searchSizeLimit));
      }

      // Keep the organization entry DN as the parent DN.
      final String orgEntryDN =
          oldResourceTypeEntry.getAttributeValue("ds-cfg-org-entry-dn");
      if (orgEntryDN != null)
      {
        attrs.add(new Attribute("ds-cfg-parent-dn", orgEntryDN));

      }

      // New resource types are put below
      // cn=Rest Resource Types,cn=Cluster,cn=config.  Add the branch if
      // necessary.
      final DN resourceTypesBranchDN =
          new DN("cn=Rest Resource Types,cn=Cluster,cn=config");
      // The branch add is queued only if the branch is not in the current config yet. The other
      // branches below are added unconditionally.
      if (!config.entryExists(resourceTypesBranchDN))
      {
        addBranch(crsToWrite, resourceTypesBranchDN);
      }

      // The new resource types use the enabled state of the old one.
      final String resourceTypeEnabled =
          oldResourceTypeEntry.getAttributeValue("ds-cfg-enabled");

      final String searchBaseDN =
          oldResourceTypeEntry.getAttributeValue("ds-cfg-search-base-dn");
      final String orgSearchFilter =
          oldResourceTypeEntry.getAttributeValue("ds-cfg-org-search-filter");
      // An orgs resource type is built only when the old type had an org search filter. The title
      // attribute defaults to "ou", and its display name defaults to "Organization".
      if (orgSearchFilter != null)
      {
        String orgTitleAttrType = oldResourceTypeEntry.getAttributeValue(
            "ds-cfg-org-title-attribute-type");
        if (orgTitleAttrType == null) { orgTitleAttrType = "ou"; }

        String orgTitleDisplayName = oldResourceTypeEntry.getAttributeValue(
            "ds-cfg-org-title-display-name");
        if (orgTitleDisplayName == null) { orgTitleDisplayName = "Organization"; }

        orgsEntry =
            new Entry(new DN(new RDN("cn", "orgs"), resourceTypesBranchDN));
        orgsEntry.addAttribute(new Attribute("objectClass",
            new String[]{ "ds-cfg-rest-resource-type",
            "ds-mirrored-object", "top" }));
        orgsEntry.addAttribute("cn", "orgs");
        orgsEntry.addAttribute("ds-cfg-enabled", resourceTypeEnabled);
        orgsEntry.addAttribute("ds-cfg-resource-endpoint", "orgs");
        orgsEntry.addAttribute("ds-cfg-structural-ldap-objectclass",
            "organizationalUnit");
        orgsEntry.addAttribute("ds-cfg-search-base-dn", searchBaseDN);
        orgsEntry.addAttribute("ds-cfg-primary-display-attribute-type",
            orgTitleAttrType);

        // Combine the old org search filter with the objectclass and the
        // title attribute into the search filter pattern.
        final Filter f = Filter.createANDFilter(
            Filter.createEqualityFilter("objectClass", "organizationalUnit"),
            Filter.create(orgSearchFilter),
            Filter.createEqualityFilter(orgTitleAttrType, "%%"));
        // Example: org filter "(l=Austin)" with the default title gives
        // "(&(objectClass=organizationalUnit)(l=Austin)(ou=%%))"; %% is kept literally.
        orgsEntry.addAttribute("ds-cfg-search-filter-pattern", f.toString());

        crsToWrite.add(new LDIFAddChangeRecord(orgsEntry));

        // Add the attributes branch below the orgs resource type.
        final DN orgsAttrsBranchDN = new DN(new RDN("cn", "Delegated Admin Attributes"),
            orgsEntry.getParsedDN());
        addBranch(crsToWrite, orgsAttrsBranchDN);

        // Add the entry for the org title attribute.
        final Entry orgsTitleAttrEntry =
            new Entry(new DN(new RDN("ds-cfg-attribute-type", orgTitleAttrType),
                orgsAttrsBranchDN));
        orgsTitleAttrEntry.addAttribute(new Attribute("objectClass",
            new String[]{ "ds-cfg-delegated-admin-attribute",
            "ds-mirrored-object", "top" }));
        orgsTitleAttrEntry.addAttribute("ds-cfg-attribute-type", orgTitleAttrType);
        orgsTitleAttrEntry.addAttribute("ds-cfg-display-name", orgTitleDisplayName);
        crsToWrite.add(new LDIFAddChangeRecord(orgsTitleAttrEntry));

        // Reference the orgs RT as the parent resource type
        attrs.add(new Attribute("ds-cfg-parent-resource-type", orgsEntry.getDN()));
      }

      final DN usersResourceTypeDN = new DN(new RDN("cn", "users"),
          resourceTypesBranchDN);

      // Add the new users RT entry
      crsToWrite.add(new LDIFAddChangeRecord(usersResourceTypeDN.toString(), attrs));

      // Replicate old attribute entries for the newly created user RT entry
      SearchRequest searchRequest = new SearchRequest(
          "cn=Attributes," + oldResourceTypeDN, SearchScope.ONE,
          Filter.createEqualityFilter("objectClass", "ds-cfg-delegated-admin-attribute"),
          new String[0]);

      // Attribute entries are copied under the new type using their old RDN, for example
      // ds-cfg-attribute-type=mail, and the new branch is only created when there is something to
      // copy.
      SearchResult searchResult = config.search(searchRequest);
      if (searchResult.getEntryCount() > 0)
      {
        final DN usersAttrsBranchDN = new DN(new RDN("cn", "Delegated Admin Attributes"),
            usersResourceTypeDN);
        addBranch(crsToWrite, usersAttrsBranchDN);

        for (final SearchResultEntry sre : searchResult.getSearchEntries())
        {
          final Entry e = new Entry(new DN(sre.getParsedDN().getRDN(), usersAttrsBranchDN));
          for (final String attrName : StaticUtils.list("objectClass", "ds-cfg-attribute-type",
              "ds-cfg-description", "ds-cfg-display-name",
              "ds-cfg-attribute-category", "ds-cfg-display-order-index"))
          {
            final Attribute attr = sre.getAttribute(attrName);
            if (attr != null) { e.addAttribute(attr); }
          }
          final String customPresentation = sre.getAttributeValue("ds-cfg-custom-presentation");
          if (customPresentation != null)
          {
            // A custom-presentation value of "true", ignoring case, becomes "custom"; any other
            // value becomes "default".
            e.addAttribute("ds-cfg-attribute-presentation",
                Boolean.valueOf(customPresentation) ? "custom" : "default");
          }

          crsToWrite.add(new LDIFAddChangeRecord(e));
        }
      }

      // attrs common to group RTs
      String groupSearchFilterPattern = oldResourceTypeEntry
          .getAttributeValue("ds-cfg-group-search-filter-pattern");
      // With no old group settings, groups are searched with "(cn=*%%*)" and titled by "cn".
      if (groupSearchFilterPattern == null)
      {
        groupSearchFilterPattern = "(cn=*%%*)";
      }
      String groupTitleAttributeType = oldResourceTypeEntry
          .getAttributeValue("ds-cfg-group-title-attribute-type");
      if (groupTitleAttributeType == null)
      {
        groupTitleAttributeType = "cn";
      }

      // Search the old group attributes only *once*, but create two group
      // RTs from it: one for groupOfNames and one for groupOfUniqueNames.
      searchRequest = new SearchRequest("cn=Group Attributes," + oldResourceTypeDN,
          SearchScope.ONE,
          Filter.createEqualityFilter("objectClass", "ds-cfg-delegated-admin-group-attribute"),
          new String[0]);
      searchResult = config.search(searchRequest);

      // One old group configuration produces two resource types, one per group object class, and
      // both share the same copied attribute entries.
      final String[] groupObjectClasses = new String[]{ "groupOfNames", "groupOfUniqueNames" };
      for (final String groupObjectClass : groupObjectClasses)
      {
        final Entry groupsEntry = new Entry(new DN(new RDN("cn", groupObjectClass),
            resourceTypesBranchDN));
        groupsEntry.addAttribute(new Attribute("objectClass",
            new String[]{ "ds-cfg-group-rest-resource-type",
            "ds-cfg-rest-resource-type", "ds-mirrored-object", "top" }));
        groupsEntry.addAttribute("cn", groupObjectClass);
        groupsEntry.addAttribute("ds-cfg-enabled", resourceTypeEnabled);
        groupsEntry.addAttribute("ds-cfg-resource-endpoint", groupObjectClass);
        groupsEntry.addAttribute("ds-cfg-structural-ldap-objectclass", groupObjectClass);
        groupsEntry.addAttribute("ds-cfg-search-base-dn", searchBaseDN);
        groupsEntry.addAttribute("ds-cfg-primary-display-attribute-type", groupTitleAttributeType);
        groupsEntry.addAttribute("ds-cfg-search-filter-pattern", groupSearchFilterPattern);

        crsToWrite.add(new LDIFAddChangeRecord(groupsEntry));

        if (searchResult.getEntryCount() > 0)
        {
          final DN groupsAttrsBranchDN = new DN(
              new RDN("cn", "Delegated Admin Attributes"), groupsEntry.getParsedDN());
          addBranch(crsToWrite, groupsAttrsBranchDN);

          for (final SearchResultEntry sre : searchResult.getSearchEntries())
          {
            final Entry e = new Entry(new DN(sre.getParsedDN().getRDN(), groupsAttrsBranchDN));
            // Group attribute entries get a fixed object class list instead of copying the old
            // one.
            e.addAttribute(new Attribute("objectClass",
                new String[]{ "ds-cfg-delegated-admin-attribute",
                "ds-mirrored-object", "top" }));
            for (final String attrName : StaticUtils.list("ds-cfg-attribute-type",
                "ds-cfg-description", "ds-cfg-display-name"))
            {
              final Attribute attr = sre.getAttribute(attrName);
              if (attr != null) { e.addAttribute(attr); }
            }
            final String customPresentation =
                sre.getAttributeValue("ds-cfg-custom-presentation");
            if (customPresentation != null)
              e.addAttribute("ds-cfg-attribute-presentation",
                  Boolean.valueOf(customPresentation) ? "custom" : "default");

            crsToWrite.add(new LDIFAddChangeRecord(e));
          }
        }
      }

      final DN adminRightsDN = new DN("cn=Delegated Admin Rights,cn=Cluster,cn=config");
      addBranch(crsToWrite, adminRightsDN);

      // Delegated admins
      searchRequest = new SearchRequest("cn=Delegated Administrators," + oldResourceTypeDN,
          SearchScope.ONE,
          Filter.createEqualityFilter("objectClass", "ds-cfg-delegated-administrator"),
          new String[0]);
      searchResult = config.search(searchRequest);

      if (searchResult.getEntryCount() > 0)
      {
        for (final SearchResultEntry sre : searchResult.getSearchEntries())
        {
          // Example: an old administrator entry cn=alice produces cn=User Admin alice,cn=Delegated
          // Admin Rights,cn=Cluster,cn=config, built from the first value of its RDN.
          final String cn = "User Admin " + sre.getParsedDN().getRDN().getAttributeValues()[0];
          final Entry rightsEntry = new Entry(new DN(new RDN("cn", cn), adminRightsDN));
          rightsEntry.addAttribute("cn", cn);
          rightsEntry.addAttribute(new Attribute("objectClass",
              new String[]{ "ds-cfg-delegated-admin-rights",
              "ds-mirrored-object", "top" }));

          // The rights are enabled only if both the resource type and the
          // admin were enabled.
          final String adminEnabled = sre.getAttributeValue("ds-cfg-enabled");
          // A missing enabled value on either side counts as false.
          rightsEntry.addAttribute("ds-cfg-enabled",
              (Boolean.valueOf(resourceTypeEnabled) && Boolean.valueOf(adminEnabled)) ? "TRUE" : "FALSE");
          for (final String attrName : StaticUtils.list("ds-cfg-admin-user-dn",
              "ds-cfg-admin-group-dn"))
          {
            final Attribute attr = sre.getAttribute(attrName);
            if (attr != null) { rightsEntry.addAttribute(attr); }
          }

          crsToWrite.add(new LDIFAddChangeRecord(rightsEntry));

          final DN resourceRightsBranchDN = new DN(new RDN("cn", "Resource Rights"),
              rightsEntry.getParsedDN());
          addBranch(crsToWrite, resourceRightsBranchDN);

          final Entry userRightsEntry = new Entry(new DN(
              new RDN("cn", "users"), resourceRightsBranchDN));
          userRightsEntry.addAttribute("cn", "users");
          userRightsEntry.addAttribute(
              new Attribute("objectClass",
                  new String[] { "ds-cfg-delegated-admin-resource-rights",
                  "ds-mirrored-object", "top" }));
          userRightsEntry.addAttribute("ds-cfg-enabled", "TRUE");
          userRightsEntry.addAttribute("ds-cfg-rest-resource-type",
              usersResourceTypeDN.toString());
          userRightsEntry.addAttribute(
              new Attribute("ds-cfg-admin-permission",
                  new String[] { "create", "read", "update", "delete" }));
          // A missing or unrecognized admin scope maps to resources-in-specific-subtrees.
          userRightsEntry.addAttribute("ds-cfg-admin-scope",
              adminScopeToRightsScope(sre.getAttributeValue("ds-cfg-admin-scope")));

          Attribute managedSubtree = sre.getAttribute("ds-cfg-managed-subtree");
          if (managedSubtree != null)
          {
            userRightsEntry.addAttribute("ds-cfg-resource-subtree",
                managedSubtree.getValues());
          }
          Attribute managedUsersInGroup =
              sre.getAttribute("ds-cfg-managed-users-in-group");
          if (managedUsersInGroup != null)
          {
            userRightsEntry.addAttribute("ds-cfg-resources-in-group",
                managedUsersInGroup.getValues());
          }

          crsToWrite.add(new LDIFAddChangeRecord(userRightsEntry));

          // If we configured the orgs resource type, then give rights
          // to orgs
          if (orgsEntry != null)
          {
            final Entry orgRightsEntry = new Entry(new DN(
                new RDN("cn", "orgs"), resourceRightsBranchDN));
            orgRightsEntry.addAttribute("cn", "orgs");
            orgRightsEntry.addAttribute(
                new Attribute("objectClass",
                    new String[] { "ds-cfg-delegated-admin-resource-rights",
                    "ds-mirrored-object", "top" }));
            orgRightsEntry.addAttribute("ds-cfg-enabled", "TRUE");
            orgRightsEntry.addAttribute("ds-cfg-rest-resource-type", orgsEntry.getDN());
            orgRightsEntry.addAttribute(
                new Attribute("ds-cfg-admin-permission", "read"));
            orgRightsEntry.addAttribute("ds-cfg-admin-scope",
                adminScopeToRightsScope(sre.getAttributeValue("ds-cfg-admin-scope")));

            managedSubtree = sre.getAttribute("ds-cfg-managed-subtree");
            if (managedSubtree != null)
            {
              orgRightsEntry.addAttribute("ds-cfg-resource-subtree",
                  managedSubtree.getValues());
            }

            managedUsersInGroup = sre.getAttribute("ds-cfg-managed-users-in-group");
            if (managedUsersInGroup != null)
            {
              orgRightsEntry.addAttribute("ds-cfg-resources-in-group",
                  managedUsersInGroup.getValues());
            }

            crsToWrite.add(new LDIFAddChangeRecord(orgRightsEntry));
          }
        }
      }

      // group admins
      searchRequest = new SearchRequest(
          "cn=Delegated Group Administrators," + oldResourceTypeDN,
          SearchScope.ONE,
          Filter.createEqualityFilter("objectClass", "ds-cfg-delegated-group-administrator"),
          new String[0]);
      searchResult = config.search(searchRequest);

      if (searchResult.getEntryCount() > 0)
      {
        for (final SearchResultEntry sre : searchResult.getSearchEntries())
        {
          final String cn = "Group Admin " +
              sre.getParsedDN().getRDN().getAttributeValues()[0];
          final Entry rightsEntry = new Entry(new DN(new RDN("cn", cn), adminRightsDN));
          rightsEntry.addAttribute("cn", cn);
          rightsEntry.addAttribute(
              new Attribute("objectClass",
                  new String[] { "ds-cfg-delegated-admin-rights",
                  "ds-mirrored-object", "top" }));
          final String adminEnabled = sre.getAttributeValue("ds-cfg-enabled");
          rightsEntry.addAttribute("ds-cfg-enabled",
              (Boolean.valueOf(resourceTypeEnabled) && Boolean.valueOf(adminEnabled)) ? "TRUE" : "FALSE");
          for (final String attrName : StaticUtils.list("ds-cfg-admin-user-dn", "ds-cfg-admin-group-dn"))
          {
            final Attribute attr = sre.getAttribute(attrName);
            if (attr != null) { rightsEntry.addAttribute(attr); }
          }

          crsToWrite.add(new LDIFAddChangeRecord(rightsEntry));

          final DN resourceRightsBranchDN =
              new DN(new RDN("cn", "Resource Rights"), rightsEntry.getParsedDN());
          addBranch(crsToWrite, resourceRightsBranchDN);

          final Entry userRightsEntry = new Entry(new DN(
              new RDN("cn", "users"), resourceRightsBranchDN));
          userRightsEntry.addAttribute("cn", "users");
          userRightsEntry.addAttribute(
              new Attribute("objectClass",
                  new String[] { "ds-cfg-delegated-admin-resource-rights",
                  "ds-mirrored-object", "top" }));
          userRightsEntry.addAttribute("ds-cfg-enabled", "TRUE");
          userRightsEntry.addAttribute("ds-cfg-rest-resource-type",
              usersResourceTypeDN.toString());
          // Group administrators get read-only access to users; only the group resource types
          // below grant membership management.
          userRightsEntry.addAttribute(
              new Attribute("ds-cfg-admin-permission",
                  new String[] { "read" }));
          userRightsEntry.addAttribute("ds-cfg-admin-scope",
              userScopeToRightsScope(sre.getAttributeValue("ds-cfg-user-scope")));

          Attribute userSubtree = sre.getAttribute("ds-cfg-user-subtree");
          if (userSubtree != null)
          {
            userRightsEntry.addAttribute("ds-cfg-resource-subtree",
                userSubtree.getValues());
          }

          Attribute userGroup = sre.getAttribute("ds-cfg-user-group");
          if (userGroup != null)
          {
            userRightsEntry.addAttribute("ds-cfg-resources-in-group",
                userGroup.getValues());
          }

          crsToWrite.add(new LDIFAddChangeRecord(userRightsEntry));

          final Attribute manageMembershipOfGroup =
              sre.getAttribute("ds-cfg-manage-membership-of-group");
          if (manageMembershipOfGroup != null)
          {
            for (final String groupObjectClass : groupObjectClasses)
            {
              final DN groupsEntryDN = new DN(new RDN("cn", groupObjectClass),
                  resourceTypesBranchDN);
              final Entry groupRightsEntry = new Entry(
                  new DN(new RDN("cn", groupObjectClass), resourceRightsBranchDN));
              groupRightsEntry.addAttribute("cn", groupObjectClass);
              groupRightsEntry.addAttribute(
                  new Attribute("objectClass",
                      new String[] { "ds-cfg-delegated-admin-resource-rights",
                      "ds-mirrored-object", "top" }));
              groupRightsEntry.addAttribute("ds-cfg-enabled", "TRUE");
              groupRightsEntry.addAttribute(
                  "ds-cfg-rest-resource-type", groupsEntryDN.toString());
              groupRightsEntry.addAttribute(
                  new Attribute("ds-cfg-admin-permission",
                      new String[] { "read", "manage-group-membership" }));
              // Group membership rights are always limited to the subtrees listed in
              // ds-cfg-manage-membership-of-group.
              groupRightsEntry.addAttribute(
                  "ds-cfg-admin-scope", "resources-in-specific-subtrees");
              groupRightsEntry.addAttribute("ds-cfg-resource-subtree",
                  manageMembershipOfGroup.getValues());

              crsToWrite.add(new LDIFAddChangeRecord(groupRightsEntry));
            }
          }
        }
      }
    }

    // Delete the old resource types and everything below them, deepest
    // entries first.
    final List<Entry> entries =
        config.getEntriesOfType("ds-cfg-delegated-admin-resource-type");
    for (final Entry e : entries)
    {
      LOG.log(Level.INFO, "found resource type " + e.getDN());
      // Requesting only "1.1" returns DNs with no attributes. A SUB search includes the resource
      // type entry itself.
      final SearchResult searchResult =
          config.search(
              new SearchRequest(e.getDN(), SearchScope.SUB,
                  Filter.createPresenceFilter("objectClass"),
                  new String[] { "1.1" }));

      if (searchResult.getEntryCount() <= 0)
      {
        continue;
      }

      final List<DN> toDelete = new ArrayList<>(searchResult.getEntryCount());
      for (final SearchResultEntry sre : searchResult.getSearchEntries())
      {
        toDelete.add(sre.getParsedDN());
      }

      // The sorted order places each entry before its descendants, so after reversing, children
      // are deleted before their parents.
      Collections.sort(toDelete);
      Collections.reverse(toDelete);
      for (final DN dn : toDelete)
      {
        crsToWrite.add(new LDIFDeleteChangeRecord(dn.toString()));
      }
    }

    // The warning depends on whether any servlet produced an orgs resource type.
    if (orgsEntry != null)
    {
      warnings.add(UBIDUpdateMessages.WARN_DELEGATED_ADMIN_OBJECTCLASS_ORGS.get());
    }
  }

  /**
   * Replaces the old Delegated Admin global ACIs for the multi-update
   * extended request and the no-op request control with ACIs that also
   * cover the generate-password extended request and the password validation
   * details request control.
   *
   * @param config          The contents of the current server config.
   * @param crsToWrite      The list of modifications to apply to the server
   *                        config
   * @param warnings        A running list warnings we want to generate so
   *                        potentially problematic configuration changes aren't
   *                        hidden from the user.
   * @throws LDAPException if something goes wrong
   */
  private void migrateDelegatedAdminAciFall2019(final LDIFFile config,
                                                final List<LDIFChangeRecord> crsToWrite,
                                                final List<Message> warnings)
      throws LDAPException
  {
    final String OLD_EXTOP_ACI =
        "(extop=\"1.3.6.1.4.1.30221.2.6.17\")(version 3.0;acl \"Authenticated access to the multi-update " +
            "extended request for the Delegated Admin API\"; allow (read) userdn=\"ldap:///all\";)";
    final String OLD_TARGETCONTROL_ACI =
        "(targetcontrol=\"1.3.6.1.4.1.4203.1.10.2\")(version 3.0;acl \"Authenticated access to the no-op " +
            "request control for the Delegated Admin API\"; allow (read) userdn=\"ldap:///all\";)";

    final String NEW_EXTOP_ACI =
        "(extop=\"1.3.6.1.4.1.30221.2.6.17 || 1.3.6.1.4.1.30221.2.6.62\")(version 3.0;acl \"Authenticated access to " +
            "the multi-update and generate-password extended requests for the Delegated Admin API\"; " +
            "allow (read) userdn=\"ldap:///all\";)";
    final String NEW_TARGETCONTROL_ACI =
        "(targetcontrol=\"1.3.6.1.4.1.4203.1.10.2 || 1.3.6.1.4.1.30221.2.5.40\")(version 3.0;acl " +
            "\"Authenticated access to the no-op and password validation details request controls for the " +
            "Delegated Admin API\"; allow (read) userdn=\"ldap:///all\";)";

    final List<Entry> aciHandlerEntries =
        config.getEntriesOfType("ds-cfg-dsee-compat-access-control-handler");
    for (final Entry entry : aciHandlerEntries)
    {
      final Attribute a = entry.getAttribute("ds-cfg-global-aci");
      if (a != null)
      {
        for (final String v : a.getValues())
        {
          // Values are matched as exact strings. Each matching value gets its own record that
          // swaps it for the wider ACI, and all other ACIs are left alone.
          if (v.equals(OLD_EXTOP_ACI))
          {
            crsToWrite.add(new LDIFModifyChangeRecord(entry.getDN(),
                new Modification(ModificationType.DELETE, "ds-cfg-global-aci", OLD_EXTOP_ACI),
                new Modification(ModificationType.ADD, "ds-cfg-global-aci", NEW_EXTOP_ACI)));
          }
          else if (v.equals(OLD_TARGETCONTROL_ACI))
          {
            crsToWrite.add(new LDIFModifyChangeRecord(entry.getDN(),
                new Modification(ModificationType.DELETE, "ds-cfg-global-aci", OLD_TARGETCONTROL_ACI),
                new Modification(ModificationType.ADD, "ds-cfg-global-aci", NEW_TARGETCONTROL_ACI)));
          }
        }
      }
    }
  }

  /**
   * Deletes all entries of the removed Data Governance configuration object
   * classes, along with everything below them.
   *
   * @param config          The contents of the current server config.
   * @param crsToWrite      The list of modifications to apply to the server
   *                        config
   * @param warnings        A running list warnings we want to generate so
   *                        potentially problematic configuration changes aren't
   *                        hidden from the user.
   * @throws LDAPException if something goes wrong
   */
  private void deleteDataGovernanceConfigObjects(final LDIFFile config,
                                                 final List<LDIFChangeRecord> crsToWrite,
                                                 final List<Message> warnings)
      throws LDAPException
  {
    final Set<String> removedGovernanceClasses = new HashSet<>();
    removedGovernanceClasses.add("ds-cfg-custom-logged-policy-request-attribute");
    removedGovernanceClasses.add("ds-cfg-oauth2-scope");
    removedGovernanceClasses.add("ds-cfg-policy");
    removedGovernanceClasses.add("ds-cfg-policy-advice");
    removedGovernanceClasses.add("ds-cfg-policy-information-provider");
    removedGovernanceClasses.add("ds-cfg-policy-obligation");
    removedGovernanceClasses.add("ds-cfg-policy-rule");
    removedGovernanceClasses.add("ds-cfg-policy-service");
    removedGovernanceClasses.add("ds-cfg-policy-set");
    removedGovernanceClasses.add("ds-cfg-policy-variable-definition");

    for (final String removedClass : removedGovernanceClasses)
    {
      final List<Entry> entries =
          config.getEntriesOfType(removedClass);
      for (final Entry entry : entries)
      {
        LOG.log(Level.INFO, "Removing DG resource type " + entry.getDN());
        // An AND filter with no components matches every entry, so this returns the class entry
        // and everything below it.
        final SearchResult searchResult =
            config.search(
                new SearchRequest(entry.getDN(), SearchScope.SUB,
                    Filter.createANDFilter(), new String[] { }));

        final List<DN> dnsToDelete = new ArrayList<>(searchResult.getEntryCount());
        for (final Entry e : searchResult.getSearchEntries())
        {
          dnsToDelete.add(e.getParsedDN());
        }

        // Reversing the sorted DNs deletes descendants before their ancestors.
        Collections.sort(dnsToDelete);
        Collections.reverse(dnsToDelete);
        for (final DN dn : dnsToDelete)
        {
          crsToWrite.add(new LDIFDeleteChangeRecord(dn.toString()));
        }
      }
    }
  }


  /**
   * Adds a new objectclass to every entry of a renamed objectclass that
   * doesn't already have one of the new objectclasses.
   *
   * @param config            Reference to the configuration file
   * @param crsToWrite        A list to contain the change records to write
   *                          to the file
   * @param objectClassToFind The objectclass which we want to replace.  This will
   *                          discover entries with this value.
   * @param objectClassToAdd  The new objectclass to add to entries discovered
   *                          using the {@code objectClassToFind}.
   * @param allNewObjectClasses because we have multiple candidate objectclasses to
   *                          replace the old value we need to make sure we don't add
   *                          new objectclasses to entries which were renamed.
   *                          This variable must define ALL possible targets which exist
   *                          in the baseline.
   * @throws LDAPException If the configuration cannot be searched.
   */
  private void migrateRenamedConfig(final LDIFFile config,
                                    final List<LDIFChangeRecord> crsToWrite,
                                    final String objectClassToFind, final String objectClassToAdd,
                                    final String... allNewObjectClasses)
      throws LDAPException
  {
    //  Candidate objects to modify
    final List<Entry> entriesToUpdate = config.getEntriesOfType(objectClassToFind);
    for (final Entry entry : entriesToUpdate)
    {
      // Test the set of possible new oc's to avoid duplication
      boolean skip = false;
      // allNewObjectClasses should include objectClassToAdd, so entries already migrated are
      // skipped and the class is never added twice.
      for (final String oc : allNewObjectClasses)
      {
        if (entry.hasObjectClass(oc))
        {
          skip = true;
          break;
        }
      }
      if (!skip)
      {
        crsToWrite.add(
            new LDIFModifyChangeRecord(entry.getDN(),
                new Modification(ModificationType.ADD, "objectClass", objectClassToAdd)));
      }
    }
  }

  /**
   * The API endpoint object class has been split into
   * "gateway-api-endpoint" and "sideband-api-endpoint".
   * <p>
   * In this migration we add the gateway API endpoint class to all entries of
   * the old type (ds-cfg-api-endpoint) that have neither of the new classes.
   *
   * @param config       Reference to the configuration file
   * @param crsToWrite   A list to contain the change records to write to the
   *                     file
   * @throws LDAPException If the configuration cannot be searched.
   */
  private void migrateAPIEndpointConfig(final LDIFFile config,
                                        final List<LDIFChangeRecord> crsToWrite) throws LDAPException
  {
    // Entries that already carry either the gateway or the sideband class are left unchanged.
    migrateRenamedConfig(config, crsToWrite,
        "ds-cfg-api-endpoint",
        "ds-cfg-gateway-api-endpoint",
        "ds-cfg-gateway-api-endpoint", "ds-cfg-sideband-api-endpoint");
  }
  /**
   * The token resource lookup method object class has been renamed.
   * <p>
   * In this migration we add the new class to all entries of the old type
   * (ds-cfg-token-resource-lookup-method) that don't have it yet.
   *
   * @param config       Reference to the configuration file
   * @param crsToWrite   A list to contain the change records to write to the
   *                     file
   * @throws LDAPException If the configuration cannot be searched.
   */
  private void migrateTokenResourceLookupMethodConfig(final LDIFFile config,
                                      final List<LDIFChangeRecord> crsToWrite) throws LDAPException
  {
    migrateRenamedConfig(config, crsToWrite,
            "ds-cfg-token-resource-lookup-method",
            "ds-cfg-scim-token-resource-lookup-method",
            "ds-cfg-scim-token-resource-lookup-method");
  }

  /**
   * Sets the trust framework version of the policy decision service to "v1".
   *
   * @param crsToWrite   A list to contain the change records to write to the
   *                     file.
   */
  private void addLegacyTrustFrameworkVersion(
                    final List<LDIFChangeRecord> crsToWrite)
  {
    // The version is added unconditionally whenever this issue cause applies.
    crsToWrite.add(
            new LDIFModifyChangeRecord(
                    "cn=Policy Decision Service,cn=Cluster,cn=config",
                    new Modification(ModificationType.ADD,
                            "ds-cfg-trust-framework-version", "v1")));
  }


  /**
   * Adds a change record that creates a branch entry with the given DN.
   *
   * @param crsToWrite  The list of change records to add to.
   * @param dn          The DN of the branch entry.
   */
  private void addBranch(final List<LDIFChangeRecord> crsToWrite, final DN dn)
  {
    // The RDN's attributes become the entry's naming attributes. For example, cn=Resource Rights
    // gives the entry cn: Resource Rights.
    final Entry e = new Entry(dn, dn.getRDN().getAttributes());
    e.addAttribute("objectClass",
        "ds-cfg-branch", "ds-mirrored-object", "top");
    crsToWrite.add(new LDIFAddChangeRecord(e));
  }

  /**
   * Converts an old delegated administrator admin scope to a delegated admin
   * rights scope.
   *
   * @param oldScope The admin scope from the old configuration
   *
   * @return The scope to use in the delegated admin rights configuration
   */
  private String adminScopeToRightsScope(final String oldScope)
  {
    // A null or unrecognized scope falls back to resources-in-specific-subtrees.
    String newScope = "resources-in-specific-subtrees";

    if (oldScope != null)
    {
      switch (oldScope)
      {
        case "manages-specific-subtrees":
          newScope = "resources-in-specific-subtrees";
          break;
        case "manages-all-entries":
          newScope = "all-resources-in-base";
          break;
        case "manages-users-in-specific-groups":
          newScope = "resources-in-specific-groups";
          break;
      }
    }

    return newScope;
  }

  /**
   * Converts an old delegated group administrator user scope to a delegated
   * admin rights scope.
   *
   * @param oldScope The user scope from the old configuration
   *
   * @return The scope to use in the delegated admin rights configuration
   */
  private String userScopeToRightsScope(final String oldScope)
  {
    // A null or unrecognized scope falls back to resources-in-specific-subtrees.
    String newScope = "resources-in-specific-subtrees";

    if (oldScope != null)
    {
      switch (oldScope)
      {
        case "users-in-specific-subtrees":
          newScope = "resources-in-specific-subtrees";
          break;
        case "all-users-in-base":
          newScope = "all-resources-in-base";
          break;
        case "users-in-specific-groups":
          newScope = "resources-in-specific-groups";
          break;
      }
    }

    return newScope;
  }

  /**
   * Compares the baseline subtree digest of the cn=Cluster,cn=config entries
   * in the two baseline configurations. This can be useful in determining
   * whether or not the configuration model within the servers is different.
   *
   * @param oldBaseline The old baseline configuration file.
   * @param newBaseline The new baseline configuration file.
   * @return {@code true} if the cluster digests are not identical,
   * {@code false} if they are.
   * @throws UpdateException If the digests cannot be read or found.
   */
  static boolean isBaselineSubtreeDigestChanged(final File oldBaseline,
                                                final File newBaseline) throws UpdateException
  {
    final Entry oldClusterConfig;
    final Entry newClusterConfig;
    try
    {
      final LDIFFile oldLdif = new LDIFFile(oldBaseline);
      final LDIFFile newLdif = new LDIFFile(newBaseline);
      oldClusterConfig = oldLdif.getEntry("cn=Cluster,cn=config");
      newClusterConfig = newLdif.getEntry("cn=Cluster,cn=config");
    }
    catch (final Exception e)
    {
      throw new UpdateException(
          UBIDUpdateMessages.ERR_CANNOT_READ_BASELINE_SUBTREE_DIGEST.get(e.getMessage()), e);
    }

    if (oldClusterConfig == null || newClusterConfig == null)
    {
      // Without both cluster entries the digests cannot be compared.
      throw new UpdateException(
          UBIDUpdateMessages.ERR_CANNOT_FIND_BASELINE_SUBTREE_DIGEST.get());
    }
    final String oldDigest = oldClusterConfig.getAttributeValue("ds-cfg-baseline-subtree-digest");
    final String newDigest = newClusterConfig.getAttributeValue("ds-cfg-baseline-subtree-digest");
    if (oldDigest == null || newDigest == null)
    {
      // We require BOTH digest values.
      throw new UpdateException(
          UBIDUpdateMessages.ERR_CANNOT_FIND_BASELINE_SUBTREE_DIGEST.get());
    }
    // Digests are compared as exact strings.
    return !oldDigest.equals(newDigest);
  }

  /**
   * Determines if the product version update and/or identified set of issues
   * indicates the server configuration model has changed.
   *
   * @param oldBaseline The old baseline configuration file.
   * @param newBaseline The new baseline configuration file.
   * @param issueCauses The identified compatibility issues.
   * @return {@code true} if the config model of the server is being modified
   * as a result of the product update.
   * @throws UpdateException If the configuration model cannot be ascertained
   * for some reason.
   */
  static boolean isConfigModelIncompatible(final File oldBaseline,
                                           final File newBaseline,
                                           final Set<VersionCompatibilityIssue.Cause> issueCauses)
      throws UpdateException
  {
    // Any identified compatibility issue counts as a model change, even when the digests match.
    // The digest check runs first, so missing digests throw even when issues are present.
    return isBaselineSubtreeDigestChanged(oldBaseline, newBaseline) ||
        !issueCauses.isEmpty();
  }

  /**
   * Retrieves the server instance name.
   *
   * @param config The configuration file to search.
   * @return The <code>ds-cfg-instance-name</code> value.
   * @throws LDAPException if the configuration cannot be searched.
   * @throws UpdateException If the instance cannot be determined for some
   * reason.
   */
  static String getServerInstanceName(final LDIFFile config)
      throws UpdateException, LDAPException
  {
    final Entry baseConfigEntry = config.getEntry("cn=config");
    final String instanceName = baseConfigEntry
        .getAttributeValue("ds-cfg-instance-name");
    // An instance name is required because it selects this server's entry in the topology.
    if (instanceName == null)
    {
      throw new UpdateException(
          UBIDUpdateMessages.ERR_CANNOT_DETERMINE_INSTANCE_NAME.get());
    }
    return instanceName;
  }

  /**
   * Finds out if any servers in the same cluster as the specified server are
   * of a version that pre-dates the fix for clustered configurations.
   *
   * @param instanceName The name of the server instance of the current server
   *                     to determine the servers in its cluster.
   * @param config       The configuration file to search.
   * @return A pair containing the cluster name, and the number of servers in
   * the target cluster that have versions before the min version
   * containing the fix.
   * @throws LDAPException   If the configuration cannot be searched.
   * @throws UpdateException If the peers cannot be discovered for some reason.
   */
  static ObjectPair<String, Integer> getServersWithoutClusteredConfigFix(
      final String instanceName, final LDIFFile config)
      throws UpdateException, LDAPException
  {
    final ObjectPair<String, SearchResult> clusterServers =
        getServersInCluster(instanceName, config);

    final String clusterName = clusterServers.getFirst();
    final SearchResult allServerInstances = clusterServers.getSecond();

    int numServersWithoutClusterFix = 0;
    // A cluster with only this server yields 0. Otherwise every listed instance, this one
    // included, is counted.
    if (allServerInstances.getEntryCount() > 1)
    {
      for (final SearchResultEntry result : allServerInstances
          .getSearchEntries())
      {
        final String serverVersion = result
            .getAttributeValue("ds-cfg-server-version");
        if (serverVersion != null)
        {
          final ProductVersion version = new ProductVersion(serverVersion);
          if (version.compareTo(CLUSTERED_CONFIG_FIX_MIN_VERSION) < 0)
          {
            // This server pre-dates the fix.
            numServersWithoutClusterFix++;
          }
        }
        else
        {
          // If we can't discover the version we'll be defensive and assume
          // the server pre-dates the fix.
          numServersWithoutClusterFix++;
        }
      }
    }
    return new ObjectPair<>(clusterName, numServersWithoutClusterFix);
  }

  /**
   * Obtain the current peers of a specified instance.
   *
   * @param instanceName The instance name to find the peers of.
   * @param config       An {@code LDIFFile} for the server
   *                     configuration.
   * @return A pair containing the cluster name, and the server instances in
   * the same cluster as the given instance name.
   * @throws UpdateException If there is an issue retrieving the cluster or
   *                         peer servers.
   * @throws LDAPException   If the configuration cannot be searched.
   */
  static ObjectPair<String, SearchResult> getServersInCluster(
      final String instanceName, final LDIFFile config)
      throws UpdateException, LDAPException
  {
    final String serverInstancesBaseDN = "cn=Server Instances,cn=Topology,cn=config";
    final SearchResult thisServerInstance = config.search(
        serverInstancesBaseDN,
        SearchScope.SUB,
        Filter.createANDFilter(
            Filter.createEqualityFilter("ds-cfg-server-instance-name", instanceName),
            Filter.createEqualityFilter("objectClass", "ds-cfg-server-instance")
        ),
        "ds-cfg-cluster-name");
    // Exactly one instance entry must match. Zero entries, or duplicates carrying the same
    // instance name, abort the update.
    if (thisServerInstance.getEntryCount() != 1)
    {
      throw new UpdateException(
          UBIDUpdateMessages.ERR_CANNOT_FIND_SERVER_INSTANCE_CONFIG.get(
              instanceName));
    }
    final String clusterName = thisServerInstance.getSearchEntries().get(0)
        .getAttributeValue("ds-cfg-cluster-name");

    if (clusterName == null)
    {
      throw new UpdateException(
          UBIDUpdateMessages.ERR_CANNOT_DETERMINE_CLUSTER_NAME.get(
              instanceName));
    }

    // Get all servers that are in the same cluster.
    final SearchResult allServerInstances = config.search(
        serverInstancesBaseDN,
        SearchScope.SUB,
        Filter.createANDFilter(
            Filter.createEqualityFilter("ds-cfg-cluster-name", clusterName),
            Filter.createEqualityFilter("objectClass", "ds-cfg-server-instance")
        ));
    // The returned search includes this server's own instance entry.
    return new ObjectPair<>(clusterName, allServerInstances);
  }
}
