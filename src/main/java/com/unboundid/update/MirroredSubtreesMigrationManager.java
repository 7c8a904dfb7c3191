package com.unboundid.update;

import com.unboundid.common.util.FileUtils;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.ldap.sdk.SearchResult;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;
import com.unboundid.ldif.LDIFChangeRecord;
import com.unboundid.ldif.LDIFException;
import com.unboundid.ldif.LDIFReader;
import com.unboundid.messages.Message;
import com.unboundid.update.directory.server.admin.client.util.LDIFFile;
import com.unboundid.update.directory.server.admin.client.util.TopologyRegistryUtilities;
import com.unboundid.update.messages.UBIDUpdateMessages;
import com.unboundid.util.StaticUtils;
import com.unboundid.util.Validator;
import com.unboundid.util.args.BooleanArgument;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A migration manager for running the <i>UpdateMirroredConfigurationTask</i>
 * to fix mirrored configuration and push the changes to all peers
 * of the server that need to be updated.
 */
public class MirroredSubtreesMigrationManager extends MigrationManager
{
  private static final Logger LOG =
      Logger.getLogger(MirroredSubtreesMigrationManager.class.getName());

  private static final String UPDATE_MIRRORED_SUBTREE_TASK_CLASS_NAME =
      "com.unboundid.directory.server.tasks.UpdateMirroredConfigurationTask";

  /**
   * Both terminal states end the polling in runTask. Only this one counts as success.
   */
  private static final String TASK_COMPLETED_SUCCESSFULLY =
      "completed_successfully";

  private static final String TASK_COMPLETED_WITH_ERRORS =
      "completed_with_errors";

  // Max wait time for the scheduled task to complete.
  private static final long TASK_TIMEOUT_MILLIS = 120_000;

  // Wait time between polling attempts to check whether the task has completed.
  private static final long TASK_TIME_BETWEEN_STATUS_CHECK_MILLIS = 1000;

  /**
   * An empty AND filter matches every entry. It is used for base searches where only the requested
   * attribute matters.
   */
  private static final Filter ANY_FILTER =
      Filter.createANDFilter();

  private static final Filter GENERAL_MONITOR_ENTRY_FILTER =
      Filter.createEqualityFilter("objectClass", "ds-general-monitor-entry");

  private static final Filter MIRRORED_SUBTREE_MONITOR_ENTRY_FILTER =
      Filter.createEqualityFilter("objectClass",
          "ds-mirrored-subtree-monitor-entry");

  private static final String MONITOR_BACKEND_BASE_DN = "cn=monitor";

  /**
   * This is the master-instance-name value that marks a subtree with no known master. It is
   * compared with exact, case-sensitive equals.
   */
  public static final String READ_ONLY_TOPOLOGY =
      "No Master (data read-only)";

  private final Updater updater;
  private final File scratchDir;

  /**
   * Creates a new object.
   *
   * @param updater Reference to the top-level {@link Updater} class.
   *
   * @throws IOException If problems occurred during construction.
   */
  public MirroredSubtreesMigrationManager(final Updater updater)
              throws IOException
  {
    super(updater);
    this.updater = updater;
    // This is the same directory as backupDir. The unapplied changes file is written here and kept
    // when the task fails.
    this.scratchDir = updater.getHistoryBackupDirectory();
  }

  /**
   * {@inheritDoc}.
   *
   * <p>Note: this is a no-op due to the fact that we are not currently changing
   * parameters based on the source install.</p>
   *
   * @param warnings Any warnings that we find for the user but don't prevent
   *                 this method from succeeding.  Pretty much useless because
   *                 we are not currently changing parameters based on the
   *                 source install.
   *
   * @return true if the migration manager is needed, false if skip.
   * @throws UpdateException If there is a major problem with this calculation.
   *                         Currently this will never happen, however.
   */
  @Override
  public boolean calculate(final List<Message> warnings)
          throws UpdateException
  {
    return false;
  }

  @Override
  public boolean required()
  {
    // The task runs only when the onlineMirroredUpdate flag is given. A null argument, which the
    // parser can return, is treated as absent.
    BooleanArgument arg = updater.getArgumentParser().getBooleanArgument(
        "onlineMirroredUpdate");
    if (arg != null && arg.isPresent())
    {
      // Do not run mirrored config if the server being updated does not have
      // any peers
      try
      {
        final File targetCfg =
            this.serverToUpdate.getCurrentConfigurationFile();
        final LDIFFile targetLdif = new LDIFFile(targetCfg);
        final List<Entry> instanceEntries =
            targetLdif.getEntriesOfType("ds-cfg-server-instance");
        // The count includes this server's own instance entry. Zero or one entry therefore means
        // there are no peers to push changes to.
        if (instanceEntries.size() <= 1)
        {
          LOG.info(
              "Not running mirrored update task - server does not have any " +
                  "peers.");
          return false;
        }
      }
      catch (Exception e)
      {
        // This really should not happen
        throw new RuntimeException(String.format(
            "Unexpected error opening target config LDIF file: %s",
            StaticUtils.getExceptionMessage(e)), e);
      }

      LOG.log(Level.WARNING, "Running mirrored subtrees update task since " +
          "the --onlineMirroredUpdate option was provided");
      return true;
    }
    else
    {
      LOG.info("Skipping mirrored subtrees update task.");
      return false;
    }
  }

  /**
   * Whether the version of the mirrored configuration used by the target server
   * is out of date compared to the source server.
   *
   * @return true if update task needs to run, false otherwise
   */
  public boolean isOutOfDate()
  {
    // Figure out if we actually need to run the task.  The criteria here is to
    // see if we need to update the product version of any mirrored config
    // entries.
    boolean outOfDate = false;
    // Failures here are rethrown unchecked. This includes a version string that ProductVersion
    // rejects.
    try
    {
      // Get the versions of mirrored config entries
      final File targetCfg =
          this.serverToUpdate.getCurrentConfigurationFile();
      final LDIFFile targetLdif = new LDIFFile(targetCfg);

      final File sourceCfg =
          this.serverUpdating.getCurrentConfigurationFile();
      final LDIFFile sourceLdif = new LDIFFile(sourceCfg);

      // Only these two subtrees are checked. One older subtree is enough to make the result true.
      String [] mirroredSubtreeBaseDNs = {
          "cn=Topology,cn=config",
          "cn=Cluster,cn=config"
      };

      for (String dn : mirroredSubtreeBaseDNs)
      {
        final DN subtreeBaseDN = new DN(dn);
        final Entry targetSubtreeEntry = targetLdif.search(subtreeBaseDN);
        final String targetVersion = (targetSubtreeEntry != null) ?
            targetSubtreeEntry.getAttributeValue(
                "ds-cfg-baseline-subtree-version") : null;

        final Entry sourceSubtreeEntry = sourceLdif.search(subtreeBaseDN);
        final String sourceVersion = sourceSubtreeEntry != null ?
            sourceSubtreeEntry.getAttributeValue(
                "ds-cfg-baseline-subtree-version") : null;

        // A missing entry or attribute gives null, which sorts as oldest. So a null target with a
        // non-null source is out of date, and two nulls are not.
        if (compareProductVersion(targetVersion, sourceVersion) < 0)
        {
          LOG.info(
              String.format("Update task needed for mirrored subtree '%s' - " +
                      "target subtree version (%s) is older than source " +
                      "subtree version (%s)",
                  subtreeBaseDN, targetVersion, sourceVersion));
          outOfDate = true;
        }
        else
        {
          LOG.info(String.format(
              "Update task not needed for mirrored subtree '%s' - target " +
                  "subtree version (%s) is at or later than source subtree " +
                  "version (%s)",
              subtreeBaseDN, targetVersion, sourceVersion));
        }
      }
    }
    catch (Exception e)
    {
      // This really should not happen
      throw new RuntimeException(String.format(
          "Unexpected error opening source or target config LDIF file: %s",
          StaticUtils.getExceptionMessage(e)), e);
    }

    return outOfDate;
  }

  @Override
  public void migrate() throws UpdateException
  {
    // Obtain an authenticated connection to the server using the bind
    // credentials in the tools.properties file located in the config
    // sub-directory.
    LDAPConnection conn;
    try
    {
      conn = updater.getConnection();
    }
    catch (LDAPException le)
    {
      LOG.log(Level.SEVERE, "Unexpected error", le);
      final File toolsPropertiesFile = new File(
          serverUpdating.getConfigurationDirectory(), "tools.properties");
      throw new UpdateException(
          UBIDUpdateMessages.ERR_ESTABLISHING_CONNECTION_USING_LDAP_OPTIONS.get(
              toolsPropertiesFile.getAbsolutePath(), le.getResultString()),
          le);
    }

    try
    {
      // Compare the running server to the target server (--targetDirectory)
      // using base as a sanity check

      SearchResult result = conn.search(MONITOR_BACKEND_BASE_DN, SearchScope.BASE,
          GENERAL_MONITOR_ENTRY_FILTER, "instanceName");

      SearchResultEntry entry = result.getSearchEntry(MONITOR_BACKEND_BASE_DN);

      final String instanceName = entry.getAttributeValue("instanceName");

      // A null instanceName fails validation here. migrate reports that as an unexpected error.
      final String instanceDN = newServerInstanceDN(instanceName);

      // Both the argument path and the registry value are made canonical before File.equals
      // compares them, so a root recorded through a symbolic link still matches.
      final File serverRootFromArg = updater.getTargetInstall().
          getRootDirectory().getCanonicalFile();
      result = conn.search(instanceDN, SearchScope.BASE, ANY_FILTER,
          "ds-cfg-server-root");
      entry = result.getSearchEntry(instanceDN);
      final File serverRootFromTopReg =
          new File(entry.getAttributeValue("ds-cfg-server-root")).getCanonicalFile();

      if (!serverRootFromArg.equals(serverRootFromTopReg))
      {
        // User must provide the correct server target, or they can be
        // lucky and re-install the same version of the server that is
        // currently running.
        throw new UpdateException(
            UBIDUpdateMessages.ERR_SERVER_ROOT_MISMATCH.get(
                String.valueOf(serverRootFromArg),
                String.valueOf(serverRootFromTopReg), instanceName));
      }

      // Check for mirrored subtrees with an unknown master.  In that
      // case we have what is called a "read-only topology", which means
      // that we cannot perform any operations that involve a global
      // modification, such as the update task below.

      result = conn.search(MONITOR_BACKEND_BASE_DN, SearchScope.SUB,
          MIRRORED_SUBTREE_MONITOR_ENTRY_FILTER, "subtree-base-dn",
          "master-instance-name");

      final int entryCount = result.getEntryCount();
      // With no mirrored subtree monitor entries, the task never runs and migrate returns without
      // error.
      if (entryCount > 0)
      {
        final List<String> unknownMasters = new ArrayList<>(entryCount);
        for (SearchResultEntry e : result.getSearchEntries())
        {
          final String subtreeDN = e.getAttributeValue("subtree-base-dn");
          final String master = e.getAttributeValue("master-instance-name");

          // Entries with any other master name are ignored. Every unknown-master subtree is
          // collected first, so the error lists all of them.
          if (READ_ONLY_TOPOLOGY.equals(master))
          {
            unknownMasters.add(subtreeDN);
          }
        }

        if (!unknownMasters.isEmpty())
        {
          // Stop the migration at this point to allow the topology
          // to be repaired.
          throw new UpdateException(
              UBIDUpdateMessages.ERR_MIRRORED_SUBTREE_MASTER_UNKNOWN.get(
                  String.valueOf(unknownMasters)));
        }
        else
        {
          // Run update mirrored subtrees task to push changes out to
          // peers connected to this directory server.
          runTask(conn);
        }
      }
    }
    catch (Exception e)
    {
      // Specific failures such as a root mismatch, an unknown master or a timeout keep their own
      // message instead of being wrapped in the generic one.
      if (e instanceof UpdateException)
      {
        throw (UpdateException)e;
      }
      throw new UpdateException(
          UBIDUpdateMessages.ERR_MIRRORED_MIGRATION_UNEXPECTED_ERROR.get(
              e.getLocalizedMessage()), e);
    }
    finally
    {
      // conn is assigned only if getConnection succeeded, so it is non-null here on every path.
      conn.close();
    }
  }

  /**
   * Compare product version numbers.  A null value for product version
   * is considered the first version and will always be less than a non
   * null value.
   *
   * @param version1 The first version to compare
   * @param version2 The second version to compare
   *
   * @return should return a less than 0 value if version1 < version2; 0 if
   * version1 == version2; a greater than 0 value if version1 > version2
   */
  private static int compareProductVersion(final String version1, final String version2)
  {
    // null value represents the first product version.
    if ((version1 == null) && (version2 == null))
    {
      // Both are null -- that's an oddity
      return 0;
    }
    else if (version1 == null)
    {
      return -1;
    }
    else if (version2 == null)
    {
      return 1;
    }

    final ProductVersion pv1 = new ProductVersion(version1);
    final ProductVersion pv2 = new ProductVersion(version2);

    return pv1.compareTo(pv2);
  }

  private void runTask(LDAPConnection conn)
          throws Exception
  {
    // Clear existing unapplied changes file
    final File unappliedChanges = new File(scratchDir,
        "unappliedChanges.ldif");
    // The old file is removed first so that leftovers from an earlier run are not read as this
    // task's unapplied changes.
    FileUtils.deleteFileRecursively(unappliedChanges);

    // Run the update configuration mirrored subtrees task
    final String taskId = "mirroredUpdateTask-" +
        System.nanoTime();
    // The nanoTime suffix keeps the id distinct per run, so the completion filter matches only
    // this task. Example DN: ds-task-id=mirroredUpdateTask-123,cn=Scheduled Tasks,cn=Tasks.
    final String taskDN = String.format("%s=%s,%s,%s",
        "ds-task-id", taskId, "cn=Scheduled Tasks", "cn=Tasks");

    // Schedule a task to update mirrored configuration
    Entry taskEntry = new Entry(taskDN,
        new Attribute("objectClass",
            new String[]{"ds-task", "ds-task-update-mirrored-configuration"}),
        new Attribute("ds-task-class-name",
            UPDATE_MIRRORED_SUBTREE_TASK_CLASS_NAME),
        new Attribute("ds-task-target-baseline-config-file",
          updater.getSourceInstall().getCurrentConfigurationFile().getAbsolutePath()),
        new Attribute("ds-task-unapplied-changes-ldif-file",
            unappliedChanges.getAbsolutePath()));

    conn.add(taskEntry);

    // This filter matches only once the task reaches a terminal state. Until then the search
    // returns no entries and polling continues.
    final Filter done = Filter.createANDFilter(
        Filter.createEqualityFilter("ds-task-id", taskId),
        Filter.createORFilter(
            Filter.createEqualityFilter("ds-task-state",
                TASK_COMPLETED_SUCCESSFULLY),
            Filter.createEqualityFilter("ds-task-state",
                TASK_COMPLETED_WITH_ERRORS)));

    // Polling lasts up to 120 s at about one search per second. The last sleep can run up to 1 s
    // past endTime.
    final long endTime = System.currentTimeMillis() +
        TASK_TIMEOUT_MILLIS;

    SearchResult r;
    boolean finished;
    do
    {
      r = conn.search("cn=Tasks", SearchScope.SUB, done,
          "ds-task-state", "ds-task-log-message");

      // Exactly one matching entry is required, which is what the unique task id should give.
      finished = ResultCode.SUCCESS.equals(r.getResultCode()) &&
          r.getEntryCount() == 1;
      if (finished)
      {
        break;
      }

      Thread.sleep(TASK_TIME_BETWEEN_STATUS_CHECK_MILLIS);
    }
    while (System.currentTimeMillis() < endTime);

    if (!finished)
    {
      // The scheduled task entry is not removed here when the wait times out.
      throw new UpdateException(
          UBIDUpdateMessages.ERR_TASK_TIMED_OUT.get(taskId));
    }

    // Look at the entry and see if the task succeeded.  If not,
    // write a warning to the log if there are unapplied changes.
    SearchResultEntry e = r.getSearchEntries().get(0);

    final String taskState = e.getAttributeValue("ds-task-state");
    // Any state other than completed_successfully, compared ignoring case, is treated as failure.
    // That includes completed_with_errors.
    if (!TASK_COMPLETED_SUCCESSFULLY.equalsIgnoreCase(taskState))
    {
      final String[] logs = e.getAttributeValues("ds-task-log-message");
      LOG.severe(String.format("Task %s failed with errors", taskId));

      if (logs != null)
      {
        LOG.info("Start of task logs");
        for (String m : logs)
        {
          LOG.info(m);
        }
        LOG.info("End of task logs");
      }

      // Examine whether there are unapplied changes.  If so then that
      // means the mirrored configuration on the server is possibly
      // corrupted.
      List<LDIFChangeRecord> changes = getUnappliedChanges(unappliedChanges);
      if (!changes.isEmpty())
      {
        LOG.warning(String.format("Unapplied changes after running " +
            "task %s: %s", taskId, changes));
        // This prints a blank line so the warning stands apart from earlier output.
        updater.getTask().printlnErr();
        updater.getTask().printlnErr(
            UBIDUpdateMessages.WARN_UNAPPLIED_MIRRORED_CONFIG_CHANGES.get(
                UpdateLog.getLogFile().getAbsolutePath(),
                unappliedChanges.getAbsolutePath()));
      }
    }
    else
    {
      // On success the file is deleted. On failure it is kept so the path in the warning still
      // points to it.
      LOG.info(String.format("Task %s completed successfully", taskId));
      // Clear the unapplied changes file
      FileUtils.deleteFileRecursively(unappliedChanges);
    }
  }

  private List<LDIFChangeRecord> getUnappliedChanges(
          final File unappliedChangesFile)
          throws IOException, LDIFException
  {
    List<LDIFChangeRecord> changes = new ArrayList<LDIFChangeRecord>();

    final LDIFReader ldifReader = new LDIFReader(unappliedChangesFile);
    try
    {
      // Passing false means records without a changetype are rejected rather than read as adds. An
      // empty file yields an empty list.
      LDIFChangeRecord cr = ldifReader.readChangeRecord(false);
      while (cr != null)
      {
        changes.add(cr);
        cr = ldifReader.readChangeRecord(false);
      }
    }
    finally
    {
      // The reader is closed even when a malformed record throws.
      ldifReader.close();
    }

    return changes;
  }

  private static String newServerInstanceDN(final String instanceName)
          throws LDAPException
  {
    Validator.ensureNotNull(instanceName);
    return TopologyRegistryUtilities.newServerInstanceDN(instanceName).
        toString();
  }
}
