/*
 * Updates an existing server installation, the target given by --serverRoot, with the files and
 * settings of another installation, the source given by the hidden --sourceRoot option, which
 * defaults to the current directory. Argument validation builds both Installation objects and the
 * update log. doToolProcessing then runs initUpdate's checks, has every migration manager
 * calculate its work and collect warnings before anything changes, stops the server, replaces
 * files through a FileUpdatePolicy, runs each manager's migrate step in a fixed order, reruns
 * dsjavaproperties and checks server health. Any failure or cancel goes through abort, which
 * reverts files from the history backup directory. Shared fields such as serverRunning,
 * startServer, filesPossiblyModified and the version-issue flags carry state between these steps.
 */
package com.unboundid.update;

import com.unboundid.common.license.PingLicense;
import com.unboundid.common.manifest.Manifest;
import com.unboundid.common.messages.UBIDCommonMessages;
import com.unboundid.common.platform.JavaSupportMatrix;
import com.unboundid.common.platform.JavaVersion;
import com.unboundid.common.platform.PlatformSupport;
import com.unboundid.common.util.BerkeleyDbJarLocator;
import com.unboundid.common.util.ProcessStreamReader;
import com.unboundid.common.util.SystemUtils;
import com.unboundid.common.util.cli.CLIException;
import com.unboundid.common.util.cli.ConsoleInteraction;
import com.unboundid.common.util.cli.TaskOutputFormatter;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldif.LDIFException;
import com.unboundid.messages.Message;
import com.unboundid.messages.MessageBuilder;
import com.unboundid.messages.MessageUtils;
import com.unboundid.update.VersionCompatibilityIssue.Cause;
import com.unboundid.update.directory.server.admin.client.tools.ToolConstants;
import com.unboundid.update.directory.server.admin.client.types.Product;
import com.unboundid.update.directory.server.admin.client.types.UnboundIDException;
import com.unboundid.update.directory.server.admin.client.util.LDIFFile;
import com.unboundid.update.directory.server.admin.client.util.ServerConstants;
import com.unboundid.update.directory.server.admin.client.util.StaticUtils;
import com.unboundid.update.messages.ToolMessages;
import com.unboundid.update.messages.UBIDToolMessages;
import com.unboundid.update.messages.UBIDUpdateMessages;
import com.unboundid.update.messages.UBIDVersionMessages;
import com.unboundid.update.quicksetup.ApplicationException;
import com.unboundid.update.quicksetup.BuildInformation;
import com.unboundid.update.quicksetup.Configuration;
import com.unboundid.update.quicksetup.Constants;
import com.unboundid.update.quicksetup.Installation;
import com.unboundid.update.quicksetup.ReturnCode;
import com.unboundid.update.quicksetup.util.FileManager;
import com.unboundid.update.quicksetup.util.ServerController;
import com.unboundid.update.quicksetup.util.ServerHealthChecker;
import com.unboundid.update.quicksetup.util.Utils;
import com.unboundid.util.LDAPCommandLineTool;
import com.unboundid.util.Validator;
import com.unboundid.util.args.ArgumentException;
import com.unboundid.util.args.ArgumentHelper;
import com.unboundid.util.args.ArgumentParser;
import com.unboundid.util.args.BooleanArgument;
import com.unboundid.util.args.DNArgument;
import com.unboundid.util.args.FileArgument;
import com.unboundid.util.args.IntegerArgument;
import com.unboundid.util.args.StringArgument;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Updater
  extends LDAPCommandLineTool
{
  /**
   * Detailed progress and every caught exception are logged here, while text meant for the user
   * goes through task, console or the println helpers.
   */
  private static final Logger LOG =
       Logger.getLogger(Updater.class.getName());

  /**
   * When set to true, these four system properties make doToolProcessing raise an artificial error
   * at a fixed step, checked with Boolean.getBoolean: verification, config migration, file update
   * and server restart, in that order.
   */
  private static final String
       SYS_PROP_CREATE_VERIFY_ERROR = "com.unboundid.update.VerifyError";
  private static final String
       SYS_PROP_CREATE_CONFIG_MIGRATION_ERROR =
      "com.unboundid.update.ConfigError";
  private static final String
       SYS_PROP_CREATE_FILE_ERROR =
      "com.unboundid.update.FileError";
  private static final String
       SYS_PROP_CREATE_RESTART_ERROR =
      "com.unboundid.update.RestartError";

  // The end-of-line marker for this platform.
  public static final String EOL = System.getProperty("line.separator");

  /**
   * The name of the file containing the list of server tools for this
   * version of the product.
   */
  public static final String TOOLS_PROPERTIES_FILE_NAME = "tools.properties";
  /**
   * getLicenseKeyPropertyName picks one of these names for ERR_VERSION_CHANGE_TOPOLOGY: the first
   * for the BROKER product and the second for every other product.
   */
  private static final String PROP_BROKER_LICENSE_KEY ="governance-license-key";
  private static final String PROP_DIRECTORY_LICENSE_KEY =
          "directory-platform-license-key";
  /**
   * isInMultipleServerTopology reads this entry from the target's current configuration LDIF, and
   * more than one value of ATTR_TOPOLOGY_MEMBER means the server has topology peers.
   */
  private static final String DN_SERVER_TOPOLOGY =
      "cn=all-servers,cn=Server Groups,cn=Topology,cn=config";
  private static final String ATTR_TOPOLOGY_MEMBER = "ds-cfg-member";

  /**
   * Indicates whether the version being updated from supports the mirrored
   * subtree update task.
   *
   * Note: this is set while the update is initialized. It should be accessed
   * accordingly.
   */
  private boolean oldVersionHasMirroredUpdateTask = false;

  /*
   * Indicates whether the version from which we are upgrading has removed the
   * Admin backend.
   */
  private boolean oldVersionAdminBackendRemoved = false;

  /*
   * Indicates whether the version to which we are upgrading has removed the
   * Admin backend.
   */
  private boolean newVersionAdminBackendRemoved = false;

  /*
   * Persistent collection of listeners to be notified of update events,
   * such as for successful post-update completion.
   */
  private final CopyOnWriteArrayList<PostUpdateEventListener>
      postUpdateEventListeners = new CopyOnWriteArrayList<>();

  /**
   * The JVM exits with the result code's integer only when the run did not succeed, so a
   * successful update ends with a normal return from main.
   */
  public static void main(String[] args)
  {
    Updater tool = new Updater();
    ResultCode result = tool.runTool(args);
    if (result != ResultCode.SUCCESS)
    {
      System.exit(result.intValue());
    }
  }
  /**
   * Set only when the restart after a verified update fails. It is then printed in place of the
   * success summary, and the result code stays SUCCESS.
   */
  private Message runWarning = null;
  /**
   * Created lazily by getHistoryBackupDirectory and then reused, so backups, file.log, build.info
   * and the copied update log of one run all go to the same directory.
   */
  private File backupDirectory = null;
  /**
   * Returned by writeInitialHistoricalRecord in initUpdate and passed back to
   * writeHistoricalRecord in the finally block of doToolProcessing, so the final status is written
   * against the same operation.
   */
  private Long historicalOperationId;
  /**
   * Target build captured before any file is replaced. doToolProcessing reads the target build
   * information again after the file update, so this field keeps the from-version for the history
   * record and the version checks.
   */
  private BuildInformation originalTargetBuildInfo;
  /**
   * Becomes true only after verification passes. The finally block derives canceled from it
   * together with runError.
   */
  private boolean success = false;
  private boolean canceled = false;
  private Installation sourceInstall;
  private Installation targetInstall;
  private Product product;
  /**
   * Tells abort whether files must be reverted from the history backup. It takes
   * FileUpdater.update's return value, or is forced to true when that call throws.
   */
  private boolean filesPossiblyModified;
  /**
   * Whether the server should be running when the tool ends. doToolProcessing assigns it from the
   * initial running state, and both the final restart and abort read it.
   */
  private boolean startServer;
  /**
   * This tool's view of the server state. It is read once from the target's status and then
   * changed only by startServer and stopServer, which both return early based on it.
   */
  private boolean serverRunning;
  /**
   * Created on first use by getFileLogger inside the history backup directory. It is closed once
   * all migrations finish, and abort closes it again on failure.
   */
  private FileActionLogger fileLogger;
  private ArgumentParser argumentParser;
  /**
   * Console bound to the process's standard streams. confirmAction and the println helpers use it
   * directly, while the task formatter wraps it.
   */
  private ConsoleInteraction console =
      new ConsoleInteraction(System.in, System.out, System.err);
  /**
   * Formatter for all step-by-step progress output. Quiet mode is applied to it during argument
   * validation, before any step prints.
   */
  private TaskOutputFormatter task = new TaskOutputFormatter(console);
  /**
   * Causes gathered by UpdateIssueNotifier in notifyOfIssues. They stay empty until then, and
   * later steps such as the java.properties argument builder read them.
   */
  private Set<Cause> issueCauses = new HashSet<>();
  /**
   * Support matrix read from the source's java-support.properties in initUpdate. It later decides
   * whether the target's java.properties must be initialized rather than updated.
   */
  private JavaSupportMatrix  javaSupport;
  /**
   * License loaded by initializeLicense. It is null when the source product needs no license or
   * when no license file was found.
   */
  private PingLicense licenseKey;

  public Updater()
  {
    super(System.out, System.err);
    StaticUtils.suppressLoggerConsoleOutput();
  }

  public ArgumentParser getArgumentParser()
  {
    return argumentParser;
  }

  public Installation getSourceInstall()
  {
    return sourceInstall;
  }

  /**
   * Returns the live set, not a copy, so callers see causes added by notifyOfIssues and can change
   * the set.
   */
  public Set<Cause> getIssueCauses()
  {
    return issueCauses;
  }

  public Installation getTargetInstall()
  {
    return targetInstall;
  }

  public TaskOutputFormatter getTask()
  {
    return task;
  }

  /**
   * Starts the update log for the tool name "update" in the given installation. An IOException is
   * printed to standard error and reported as false, and the caller does not stop on that result.
   */
  protected boolean initLog(Installation installation)
  {
    try
    {
      UpdateLog.init(installation, getToolName());
      return true;
    }
    catch (IOException e)
    {
      System.err.println(UBIDUpdateMessages.ERR_INITIALIZING_LOG.get(
           e.getMessage()));
      return false;
    }
  }


  /**
   * Registers every tool-specific option and keeps the parser. The is… helpers later look options
   * up by these long names, so a renamed option must be renamed in those lookups too.
   */
  public void addNonLDAPArguments(ArgumentParser parser)
      throws ArgumentException
  {
    argumentParser = parser;

    // sourceRoot is required but defaults to ".", so the installation the tool runs from supplies
    // the new files unless another root is given.
    StringArgument sourceRoot = new StringArgument(
        ToolConstants.OPTION_SHORT_SOURCE_ROOT, "sourceRoot", true, 1,
        ToolMessages.INFO_SERVER_ROOT_DIR_PLACEHOLDER.get().toString(),
        UBIDUpdateMessages.INFO_UPGRADE_DESCRIPTION_SERVER_SOURCE.get().
            toString(), ".");
    sourceRoot.setHidden(true);
    parser.addArgument(sourceRoot);

    // serverRoot names the installation being updated (targetInstall). It is required and has no
    // default, so the user must always give it.
    StringArgument serverRoot = new StringArgument(
        ToolConstants.OPTION_SHORT_SERVER_ROOT, "serverRoot", true, 1,
        ToolMessages.INFO_SERVER_ROOT_DIR_PLACEHOLDER.get().toString(),
        UBIDToolMessages.INFO_UPGRADE_DESCRIPTION_SERVER_ROOT.get().
            toString());
    parser.addArgument(serverRoot);

    // With no-prompt, isInteractive returns false, and continueOnWarning then refuses any warning
    // unless ignoreWarnings is also given.
    BooleanArgument noPrompt = new BooleanArgument(
        ToolConstants.OPTION_SHORT_NO_PROMPT, "no-prompt",
        ToolMessages.INFO_UPGRADE_DESCRIPTION_NO_PROMPT.get().toString());
    parser.addArgument(noPrompt);

    BooleanArgument quiet = new BooleanArgument(ToolConstants.OPTION_SHORT_QUIET,
        "quiet",
        ToolMessages.INFO_UPGRADE_DESCRIPTION_SILENT.get().toString());
    parser.addArgument(quiet);

    BooleanArgument verbose = new BooleanArgument(
        ToolConstants.OPTION_SHORT_VERBOSE, "verbose",
        ToolMessages.INFO_DESCRIPTION_VERBOSE.get().toString());
    parser.addArgument(verbose);

    // ignoreWarnings makes continueOnWarning print each warning and go on, without prompting and
    // without refusing.
    BooleanArgument ignoreWarnings = new BooleanArgument(null,
        "ignoreWarnings",
        UBIDToolMessages.INFO_DESCRIPTION_IGNORE_WARNINGS.get().toString());
    parser.addArgument(ignoreWarnings);

    // Only mergeDefaults reads this flag; it returns false when the flag is present.
    BooleanArgument noMergeDefaults = new BooleanArgument(null,
        "noMergeDefaults",
        UBIDToolMessages.INFO_UPGRADE_DESCRIPTION_NO_MERGE_DEFAULTS.get().toString());
    parser.addArgument(noMergeDefaults);

    BooleanArgument skipMirroredSubtreeUpdateTask = new BooleanArgument(null,
        "skipMirroredSubtreeUpdateTask",
        UBIDToolMessages.INFO_UPGRADE_DESCRIPTION_SKIP_MIRRORED_SUBTREE_UPDATE_TASK.get().
            toString());
    skipMirroredSubtreeUpdateTask.setHidden(true);
    parser.addArgument(skipMirroredSubtreeUpdateTask);

    // Read only by isOnlineMirroredUpdatePresent. Combined with a major version change and a
    // multi-server topology, it makes initUpdate exit before anything changes.
    BooleanArgument onlineMirroredUpdate = new BooleanArgument(null,
        "onlineMirroredUpdate",
        UBIDToolMessages.INFO_UPGRADE_DESCRIPTION_ONLINE_MIRRORED_UPDATE.get().
            toString());
    onlineMirroredUpdate.setHidden(true);
    parser.addArgument(onlineMirroredUpdate);

    // Lets initUpdate go on when the target build is newer than the source build, which otherwise
    // ends the JVM with USER_INPUT_ERROR.
    BooleanArgument forceUpdate = new BooleanArgument(null,
            "forceUpdate",
            UBIDUpdateMessages.INFO_FORCE_UPDATE.get().toString());
    forceUpdate.setHidden(true);
    parser.addArgument(forceUpdate);

    StringArgument serverID = new StringArgument(null,
        "serverID", false, 1,
        ToolMessages.INFO_SERVER_ID_PLACEHOLDER.get().
            toString(), UBIDToolMessages.INFO_UPGRADE_DESCRIPTION_SERVER_ID.get().
            toString());
    parser.addArgument(serverID);

    // The flags after the description require the file to exist, its parent to exist and the path
    // to be a file rather than a directory, with no default. When given, initializeLicense uses
    // this file instead of looking in the source root.
    FileArgument licenseKeyFileArg = new FileArgument(null,
        "licenseKeyFile",
        false,
        1,
        UBIDUpdateMessages.INFO_FILE_PLACEHOLDER.get().toString(),
        UBIDUpdateMessages.INFO_LICENSE_KEY_FILE_ARG_DESCRIPTION.get().toString(),
        true,
        true,
        true,
        false,
        null);
    parser.addArgument(licenseKeyFileArg);
  }

  /**
   * Runs after parsing and builds targetInstall and sourceInstall, which the rest of the tool
   * dereferences freely. An invalid root stops the tool here with the installation's own reason
   * for being invalid.
   */
  public void doExtendedNonLDAPArgumentValidation()
      throws ArgumentException
  {
    // check that server root is valid
    StringArgument serverRootArg =
        (StringArgument) argumentParser.getNamedArgument("serverRoot");
    targetInstall = new Installation(serverRootArg.getValue());
    if (!targetInstall.isValid())
    {
      throw new ArgumentException(
           UBIDUpdateMessages.ERR_INVALID_SERVER_ROOT.get(
                serverRootArg.getValue(), targetInstall.getInvalidityReason()).
           toString());
    }

    // check that source root is valid
    StringArgument sourceRootArg =
        (StringArgument) argumentParser.getNamedArgument("sourceRoot");
    sourceInstall = new Installation(sourceRootArg.getValue());
    if (!sourceInstall.isValid())
    {
      throw new ArgumentException(
           UBIDUpdateMessages.ERR_INVALID_SERVER_ROOT.get(
                sourceRootArg.getValue(), sourceInstall.getInvalidityReason()).
               toString());
    }

    try
    {
      // Failing to set up token replacement for the source installation is only logged as a
      // warning, and validation continues.
      UpdateTokenReplacer.INSTANCE.setInstallation(sourceInstall);
    }
    catch (IOException e)
    {
      LOG.log(Level.WARNING, "Failed to initialize message token replacer", e);
    }
    // The update log is started against the source installation, not the target, and the boolean
    // result is ignored.
    initLog(sourceInstall);
    // Quiet mode is applied before any step output is written, so a quiet run suppresses the
    // formatter's progress lines from the start.
    task.setQuiet(isQuiet());
  }

  public String getToolName()
  {
    return "update";
  }

  /**
   * Joins five punctuated description messages, each followed by a single space except the last.
   */
  public String getToolDescription()
  {
    StringBuilder sb = new StringBuilder();

    sb.append(StaticUtils.punctuate(UBIDToolMessages.INFO_UPGRADE_DESCRIPTION_1.
         get())).append(" ");
    sb.append(
        StaticUtils.punctuate(UBIDToolMessages.
        INFO_UPGRADE_DESCRIPTION_WITH_LDAP_CREDENTIALS.get())).append(" ");
    sb.append(StaticUtils.punctuate(UBIDToolMessages.
         INFO_UPGRADE_DESCRIPTION_2.get())).append(" ").
         append(StaticUtils.punctuate(UBIDToolMessages.
         INFO_UPGRADE_DESCRIPTION_3.get())).append(" ").
         append(StaticUtils.punctuate(UBIDToolMessages.
         INFO_UPGRADE_DESCRIPTION_4.get()));

    return sb.toString();
  }

  /**
   * Builds sourceInstall from the parser's source-root value instead of relying on validation, and
   * overwrites the field. The sample path is "/ds/" plus the source's SHORT_NAME property, e.g.
   * SHORT_NAME "abc" gives "/ds/abc".
   */
  public LinkedHashMap<String[], String> getExampleUsages()
  {
    this.sourceInstall = new Installation(
        Utils.getSourceRoot(argumentParser));

    String serverRoot = "/ds/" +
                        sourceInstall.getProductProperties().getProperty(
                             "SHORT_NAME");

    LinkedHashMap<String[], String> examples = new LinkedHashMap<>();

    examples.put(
        new String[]{"--serverRoot", serverRoot},
        UBIDToolMessages.INFO_UPGRADE_EXAMPLE_1.get(serverRoot).toString());
    return examples;
  }

  /**
   * Runs the update in two phases. In the read-only phase every manager's calculate adds warnings
   * and the user may cancel. In the changing phase the tool stops the server, updates files and
   * calls each manager's migrate in a fixed order. Every exception becomes runError or a cancel.
   * The finally block then finalizes managers, aborts if needed, writes the history record, prints
   * the summary and copies the log into the history directory.
   */
  public ResultCode doToolProcessing()
  {
    StaticUtils.suppressLoggerConsoleOutput();
    Message runError = null;
    final List<Message> messages = new ArrayList<>();
    try
    {
      LOG.log(Level.INFO, "initializing update");
      // Initialization failures return before the try block whose finally handles cleanup. A
      // cancel gives CANCELED, any other error prints its message and gives OPERATIONS_ERROR, and
      // neither abort nor the final history write runs for them.
      initUpdate();
      LOG.log(Level.INFO, "initialization finished");
    }
    catch (UpdateException e)
    {
      LOG.log(Level.SEVERE, "Error initializing updater", e);
      if (e.canceled())
      {
        return ResultCode.CANCELED;
      }
      task.println(MessageUtils.punctuate(e.getMessageObject()));
      return ResultCode.OPERATIONS_ERROR;
    }
    // Managers whose finalizeManager must run in the finally block whatever the outcome. Only the
    // admin-to-registry manager is ever added.
    final List<MigrationManager> managersToFinalize = new ArrayList<>();
    try
    {
      // The running state is queried once here. After that, serverRunning changes only through
      // this tool's startServer and stopServer, and startServer remembers whether to bring the
      // server back at the end.
      serverRunning = targetInstall.getStatus().isServerRunning();
      startServer = serverRunning;

      // Set when either baseline file had to be taken from the alternative returned by the
      // getBase…File(true) call. It adds WARN_BASELINE_VERSION_MISMATCH to the warnings shown
      // before any change.
      boolean issueBaselineWarning = false;
      // verify baseline files still exist in the target
      File baselineSchema = targetInstall.getBaseSchemaFile();
      // If the expected schema baseline is gone, the alternative is used instead. With neither
      // file present, the update fails here, before anything is modified.
      if (!baselineSchema.exists())
      {
        File f = targetInstall.getBaseSchemaFile(true);
        if (f == null || !f.exists())
        {
          throw new UpdateException(
               UBIDUpdateMessages.ERR_ERROR_NO_BASELINE_FOUND.get(
                    baselineSchema.getName(),
                    targetInstall.getConfigurationUpdateDirectory().getPath()),
               null);
        }
        LOG.log(Level.INFO, "Schema baseline " + f.getPath() +
             " is different than expected " + baselineSchema.getPath());
        issueBaselineWarning = true;
        baselineSchema = f;
      }

      task.start(UBIDUpdateMessages.INFO_SUMMARY_UPGRADE_INITIALIZING.get());

      File baselineConfig = targetInstall.getBaseConfigurationFile();
      // The configuration baseline gets the same fallback and failure handling as the schema
      // baseline above.
      if (!baselineConfig.exists())
      {
        File f = targetInstall.getBaseConfigurationFile(true);
        if (f == null || !f.exists())
        {
          throw new UpdateException(
               UBIDUpdateMessages.ERR_ERROR_NO_BASELINE_FOUND.get(
                    baselineConfig.getName(),
                    targetInstall.getConfigurationUpdateDirectory().getPath()),
               null);
        }
        LOG.log(Level.INFO, "Config baseline " + f.getPath() +
             " is different than expected " + baselineConfig.getPath());
        issueBaselineWarning = true;
        baselineConfig = f;
      }

      // Each manager is only constructed at this point, and its calculate call comes later. That
      // keeps every customization check ahead of the first change to the installation.
      SchemaMigrationManager schemaMigration =
          new SchemaMigrationManager(this, baselineSchema);

      // If toVersion has no admin-backend and fromVersion has it, we plan to
      // migrate any existing admin-backend into the topology registry config.
      // (NOT the server admin data; that is handled separately.)
      final boolean migrateAdminBackendToTopologyRegistry =
          !oldVersionAdminBackendRemoved && newVersionAdminBackendRemoved;

      // Decide on running the mirrored subtrees migration manager. It is only
      // used when the version being updated from supports the mirrored subtree
      // update task and the admin backend is not being migrated to the
      // topology registry. Otherwise the config migration manager handles the
      // mirrored subtrees. If the subtrees are out-of-date, the manager
      // decides whether the update task is run.
      MirroredSubtreesMigrationManager mirroredSubtreesMigrationManager;
      // Both inputs to these decisions, oldVersionHasMirroredUpdateTask and the admin-backend
      // flags, are set by notifyOfIssues at the end of initUpdate. That is why this branch must
      // follow initialization.
      boolean runMirroredUpdateTask;
      boolean needsMirroredMigrationByCfgMgr;
      // Example: the old version supports the task and the admin backend is kept, but the subtrees
      // are out of date and required() is false. Then no task runs, and the config migration
      // manager gets needsMirroredMigration=true so it handles the subtrees itself. The two flags
      // are never both true.
      if (!oldVersionHasMirroredUpdateTask
          || migrateAdminBackendToTopologyRegistry)
      {
          mirroredSubtreesMigrationManager = null;
          runMirroredUpdateTask = false;
          needsMirroredMigrationByCfgMgr = true;
      }
      else
      {
          // Construction and the isOutOfDate query happen before any change, and required() then
          // decides between running the task and leaving the subtrees to the config manager.
          mirroredSubtreesMigrationManager =
              new MirroredSubtreesMigrationManager(this);
          boolean isUpToDate = !mirroredSubtreesMigrationManager.isOutOfDate();
          if (isUpToDate)
          {
              LOG.info("Mirrored subtrees are up-to-date");
              // We need neither run the task nor generate the instructions.
              runMirroredUpdateTask = false;
              needsMirroredMigrationByCfgMgr = false;
          }
          else
          {
              LOG.info("Mirrored subtrees are out-of-date");
              // We need either run the task or generate the instructions.
              runMirroredUpdateTask = mirroredSubtreesMigrationManager.
                  required();
              needsMirroredMigrationByCfgMgr = !runMirroredUpdateTask;
          }
      }

      LOG.info(String.format("runMirroredUpdateTask: %s; needsMirroredMigrationByCfgMgr: %s"
          + "; migrateAdminBackendToTopologyRegistry: %s",
          runMirroredUpdateTask,needsMirroredMigrationByCfgMgr,
              migrateAdminBackendToTopologyRegistry));

      // Connection details are asked for only in interactive mode and only when a step will talk
      // to a server. Host, port and security are asked only when the mirrored task will run, and
      // bind credentials in either case.
      if ((isInteractive()) &&
           (runMirroredUpdateTask || migrateAdminBackendToTopologyRegistry))
      {
        // Collect the connection information the migration needs.
        promptForLDAPInfoIfNecessary(runMirroredUpdateTask);
      }

      // Shared sink for every calculate call below. The order of those calls sets the order in
      // which warnings are later logged and shown.
      List<Message> warnings = new ArrayList<>();
      // Build all the migration managers now so they can calculate customizations
      // and ask for confirmation before any changes are made to the installation
      final AdminBackendToTopologyRegistryMigrationManager adminToRegistryMigrationManager;
      if (!migrateAdminBackendToTopologyRegistry)
      {
        adminToRegistryMigrationManager = null;
      }
      else
      {
        // This manager calculates at once, ahead of the others, and is queued for finalizeManager
        // only after it has been constructed.
        adminToRegistryMigrationManager = new AdminBackendToTopologyRegistryMigrationManager(this);
        adminToRegistryMigrationManager.calculate(warnings);
        managersToFinalize.add(adminToRegistryMigrationManager);
      }
      ConfigMigrationManager configMigration =
          new ConfigMigrationManager(this, baselineConfig,
              needsMirroredMigrationByCfgMgr);
      // No admin data manager is built when the new version has removed the admin backend. The
      // null check before its calculate and migrate calls depends on this.
      AdminDataMigrationManager adsMigration = newVersionAdminBackendRemoved
          ? null : new AdminDataMigrationManager(this);
      JEUpdateManager jeUpdater = new JEUpdateManager(this);
      JavaPropertiesUpdateManager javaPropsUpdater = new JavaPropertiesUpdateManager(this);
      LicenseManager licenseManager = new LicenseManager(this);

      if (issueBaselineWarning)
      {
        warnings.add(UBIDUpdateMessages.WARN_BASELINE_VERSION_MISMATCH.get(
             targetInstall.getConfigurationUpdateDirectory().getPath(),
             targetInstall.getRevNum().toString()));
      }

      // Each calculate below logs its failure and rethrows it unchanged. The first failing check
      // therefore ends the run through the UpdateException handler while nothing has yet been
      // modified.
      try
      {
        LOG.log(Level.INFO, "checking Berkeley DB status");
        jeUpdater.calculate(warnings);
        LOG.log(Level.INFO, "checking Berkeley DB status finished");

      }
      catch (UpdateException e)
      {
        LOG.log(Level.INFO, "Error determining JE update status", e);
        throw e;
      }

      try
      {
        LOG.log(Level.INFO, "checking for schema customizations");
        schemaMigration.calculate(warnings);
        LOG.log(Level.INFO, "check for schema customizations finished");

      }
      catch (UpdateException e)
      {
        LOG.log(Level.INFO, "Error calculating schema customizations", e);
        throw e;
      }

      try
      {
        LOG.log(Level.INFO, "checking for config customizations");
        configMigration.calculate(warnings);
        LOG.log(Level.INFO, "config migration check done");

      }
      catch (UpdateException e)
      {
        LOG.log(Level.SEVERE, "Error calculating config customizations", e);
        throw e;
      }

      try
      {
        LOG.log(Level.INFO, "checking for java.properties customizations");
        javaPropsUpdater.calculate(warnings);
        LOG.log(Level.INFO, "java.properties customizations check done");

      }
      catch (UpdateException e)
      {
        LOG.log(Level.SEVERE, "Error calculating java.properties customizations", e);
        throw e;
      }
      // Admin data is checked only when its manager exists.
      if (adsMigration != null)
      {
        try
        {
          LOG.log(Level.INFO, "checking ADS migration status");
          adsMigration.calculate(warnings);
          LOG.log(Level.INFO, "check for ADS migration done");

        }
        catch (UpdateException e)
        {
          LOG.log(Level.SEVERE, "Error calculating ADS migration", e);
          throw e;
        }
      }

      // allow user to cancel if there are any warnings
      if (warnings != null && !warnings.isEmpty())
      {
        // Every warning is logged first and then shown one at a time. Refusing any one returns
        // CANCELED at once, and the finally block then records a cancel because there is no error
        // and no success.
        for (Message warning : warnings)
        {
          LOG.log(Level.INFO,
              "Warning generated during customization calculation: " +
                  warning.toString());
        }

        for (Message warning : warnings)
        {
          if (!continueOnWarning
              (task, ignoreWarnings(), isInteractive(),
                  StaticUtils.punctuate(warning), true, true))
          {
            return ResultCode.CANCELED;
          }
        }
      }
      // A null value means dsjavaproperties will not be run. It stays null when the target has no
      // config/java.properties or when the argument builder finds no reason to run the tool.
      String[] javaPropertiesArgs = null;
      File targetJavaPropsFile =
          new File(targetInstall.getRootDirectory(), "config/java.properties");
      if (targetJavaPropsFile.exists())
      {
        javaPropertiesArgs =
            getJavaPropertiesInvocationArguments(this.javaSupport,
                newToolsAdded());
      }

      // javaInitialize is true only if the computed arguments contain --initialize, meaning the
      // existing java.properties will be regenerated.
      boolean javaInitialize = false;
      if (javaPropertiesArgs != null)
      {
        for (String javaPropertiesArg : javaPropertiesArgs)
        {
          if ("--initialize".equals(javaPropertiesArg))
          {
            javaInitialize = true;
            break;
          }
        }
      }

      if (javaInitialize)
      {
        // The user is told which Java vendor, runtime and version will be used. Declining throws
        // UpdateException(true), which the handler below turns into a cancel.
        if (!Utils.continueOnWarning(task, ignoreWarnings(), isInteractive(),
            isQuiet(),
            UBIDUpdateMessages.INFO_JAVA_PROPERTIES_INITIALIZE_REQUIRED.
                get(System.getProperty("java.vendor"),
                    System.getProperty("java.runtime.name"),
                    System.getProperty("java.version")
                ), true, false))
        {
          LOG.log(Level.INFO, "This user canceled update");
          throw new UpdateException(true);
        }
      }

      // Run the mirrored subtree migration after confirming with the user.
      // The server must be running for it.
      if (runMirroredUpdateTask)
      {
        // The mirrored task needs a running server, so startServer is called after confirmation,
        // and it does nothing if the server already runs. A start failure returns CANCELED, with
        // the error already printed by startServer.
        Validator.ensureNotNull(mirroredSubtreesMigrationManager);
        if (!continueOnWarning(task, ignoreWarnings(), isInteractive(),
            StaticUtils.punctuate(
                UBIDUpdateMessages.INFO_MIRRORED_SUBTREE_UPDATE_PROMPT.get()
            ), false, true))
        {
          return ResultCode.CANCELED;
        }
        try
        {
          startServer();
        }
        catch (UpdateException ae)
        {
          return ResultCode.CANCELED;
        }
        task.start(UBIDUpdateMessages.INFO_UPDATING_MIRRORED_SUBTREES.get());
        try
        {
          LOG.log(Level.INFO, "Migrating mirrored subtrees");
          // A failure here is printed as ERR_MIRRORED_SUBTREES_UPDATE_FAILED and rethrown, so the
          // run ends before the server is stopped and before any files change.
          mirroredSubtreesMigrationManager.migrate();
          LOG.log(Level.INFO, "Finished migrating mirrored subtrees");
          task.done();
        }
        catch (UpdateException e)
        {
          LOG.log(Level.SEVERE, "Error migrating mirrored subtrees", e);
          task.println(StaticUtils.punctuate(
              UBIDUpdateMessages.ERR_MIRRORED_SUBTREES_UPDATE_FAILED.get(
                  e.getMessageObject())));
          task.error();
          throw e;
        }
      }

      // Files must not change under a running server, so it is stopped after confirmation. A
      // server started above only for the mirrored task is stopped here too and, since startServer
      // stayed false, is not restarted at the end.
      if (serverRunning)
      {
        if (!continueOnWarning(task, ignoreWarnings(), isInteractive(),
            StaticUtils.punctuate(
                UBIDUpdateMessages.INFO_UPGRADE_STOP_SERVER_PROMPT.get()
            ), false, true))
        {
          return ResultCode.CANCELED;
        }

        LOG.log(Level.INFO, "Server is running, stopping...");
        try
        {
          stopServer();
        }
        catch (UpdateException ae)
        {
          return ResultCode.CANCELED;
        }
      }

      // Berkeley DB JE preparation runs with the server stopped and before any file is replaced.
      if (jeUpdater.required())
      {
        try
        {
          task.start(UBIDUpdateMessages.INFO_BDB_UPGRADE_TASK.get());
          task.println(UBIDUpdateMessages.INFO_BDB_UPGRADE_INFO.get());
          LOG.log(Level.INFO, "Preparing JE backends");
          jeUpdater.migrate();
          LOG.log(Level.INFO, "Preparing JE backends finished");
          task.done();
        }
        catch (UpdateException e)
        {
          task.error();
          LOG.log(Level.SEVERE, "Error preparing JE backends", e);
          throw e;
        }
      }

      task.start(UBIDUpdateMessages.INFO_SUMMARY_UPGRADE_UPGRADING_COMPONENTS.
           get());
      LOG.log(Level.INFO, "updating files");
      // The build-time directives from the source's config/update/file-directives.properties are
      // loaded first. The setDirective calls that follow are made after that load.
      final FileUpdatePolicy updatePolicy = new FileUpdatePolicy();
      final File directivesFile =
          new File(sourceInstall.getRootDirectory(), "config/update/file-directives.properties");
      updatePolicy.loadBuildTimeDirectives(directivesFile,
          targetInstall.getRootDirectory(), sourceInstall.getRootDirectory());

      // Replace the baseline files if the revision is unchanged, otherwise
      // delete them
      BuildInformation fromBi = targetInstall.getBuildInformation();
      BuildInformation toBi = sourceInstall.getBuildInformation();
      // Baselines are replaced only when target and source report the same revision number. Any
      // difference or missing build information deletes them. Example: 1234 and 1234 give REPLACE,
      // while 1234 and 1250 give DELETE.
      if (fromBi != null && toBi != null && fromBi.getRevisionNumber() != null &&
           fromBi.getRevisionNumber().equals(toBi.getRevisionNumber()))
      {
        updatePolicy.setDirective(baselineSchema, FileUpdatePolicy.Directive.REPLACE);
        updatePolicy.setDirective(baselineConfig, FileUpdatePolicy.Directive.REPLACE);
      }
      else
      {
        updatePolicy.setDirective(baselineSchema, FileUpdatePolicy.Directive.DELETE);
        updatePolicy.setDirective(baselineConfig, FileUpdatePolicy.Directive.DELETE);
      }

      // The update log and its lock file under the source root are marked IGNORE, since the log
      // was started against the source installation during validation.
      final File thisRoot = sourceInstall.getRootDirectory();
      updatePolicy.setDirective(new File(thisRoot, "/logs/tools/update.log.lck"),
          FileUpdatePolicy.Directive.IGNORE);
      updatePolicy.setDirective(new File(thisRoot, "/logs/tools/update.log"),
          FileUpdatePolicy.Directive.IGNORE);
      // The config migration manager chooses how the file updater treats the target's current
      // configuration LDIF.
      final File configLdif = targetInstall.getCurrentConfigurationFile();
      updatePolicy.setDirective(configLdif, configMigration.getUpdateDirective());

      //If upgrading from a release with Berkeley DB into a release with another
      //JE-based database library version then we need to make sure we delete the
      //old Berkeley DB library jar.
      Product product = getProduct();
      // For products that use Berkeley DB JE, more than one JE jar in the source's libraries fails
      // the update. Each JE jar found in the target is deleted if its name differs from the new
      // jar's, or replaced if the names match.
      if (product.requiresBerkeleyDbJe())
      {
        Set<File>oldJeJars =
            BerkeleyDbJarLocator.find(targetInstall.getLibrariesDirectory());
        Set<File> newJeJars =
            BerkeleyDbJarLocator.find(sourceInstall.getLibrariesDirectory());

        if (newJeJars.size() > 1)
        {
          List<String> jeJarNames = new ArrayList<>();
          for (File jeJar : newJeJars)
          {
            jeJarNames.add(jeJar.getName());
          }
          throw new UpdateException(
              UBIDUpdateMessages.ERR_UPDATE_MULTIPLE_JE_JARS.get(
                  sourceInstall.getLibrariesDirectory().getPath(),
                  StaticUtils.collectionToString(jeJarNames, ", ")),
              null);
        }
        File newJeJar = newJeJars.iterator().next();

        for (File oldJeJar : oldJeJars)
        {
          if (oldJeJar == null || newJeJar == null)
          {
            //There is no Berkeley DB JE jar to delete, we're done.
            continue;
          }

          if (!oldJeJar.getName().equals(newJeJar.getName()))
          {
            //The jar libraries have different names, we can just delete the old
            //one.
            updatePolicy.setDirective(oldJeJar, FileUpdatePolicy.Directive.DELETE);
          }
          else
          {
            //The jar libraries have the same name, can replace
            //the old jar.
            updatePolicy.setDirective(oldJeJar, FileUpdatePolicy.Directive.REPLACE);
          }
        }
      }

      // For the SYNCHRONIZATION product, a Runnable is registered as the add action for the
      // source's sync agent package, and it queues a summary note naming that package.
      if (Product.SYNCHRONIZATION.equals(product))
      {
        final File agentPackage = sourceInstall.getSyncAgentPackageFile();
        updatePolicy.setAddAction(agentPackage, new Runnable()
        {
          @Override
          public void run()
          {
            messages.add(StaticUtils.punctuate(
                UBIDUpdateMessages.INFO_UPDATE_SYNC_AGENT_PACKAGE_UPDATED.get(agentPackage.getName())));
          }
        });
      }


      if (targetInstall.getBuildInformation().getBuildVersion().
           comesBefore("2.2.0.0"))
      {
        final File alertsLdif =
            new File(targetInstall.getConfigurationDirectory(), "alerts.ldif");
        updatePolicy.setDirective(alertsLdif, FileUpdatePolicy.Directive.BACKUP);
      }

      final FileUpdater fileUpdater =
           new FileUpdater(this, updatePolicy);
      try
      {
        // The return value says whether any file was touched. If update throws, modifications are
        // assumed so that abort will revert them.
        filesPossiblyModified = fileUpdater.update(messages);
        if (Boolean.getBoolean(SYS_PROP_CREATE_FILE_ERROR))
        {
          throw new ApplicationException(ReturnCode.UNKNOWN,
                                         Message.raw("Artificial file error"), null);
        }
      } catch (Exception e)
      {
        filesPossiblyModified = true;
        throw e;
      }

      // Build information is fetched again now that the target's files have been replaced, while
      // originalTargetBuildInfo keeps the value from before the update.
      targetInstall.getBuildInformation(false);

      // After the file update the migrations run in this order: schema, config, admin-to-registry,
      // java.properties, admin data, then license last. Each rethrows its failure so that the
      // finally block can abort and revert.
      if (schemaMigration.required())
      {
        try
        {
          task.start(
               UBIDUpdateMessages.INFO_PROGRESS_UPGRADE_APPLYING_SCHEMA_CUSTOMIZATION.
               get());
          LOG.log(Level.INFO, "Migrating schema");
          schemaMigration.migrate();
          LOG.log(Level.INFO, "Schema migration finished");
          task.done();
        }
        catch (UpdateException e)
        {
          task.error();
          LOG.log(Level.SEVERE, "Error migrating schema", e);
          throw e;
        }
      }

      if (Boolean.getBoolean(SYS_PROP_CREATE_CONFIG_MIGRATION_ERROR))
      {
        throw new UpdateException(
            Message.raw("Artificial config error"));
      }
      if (configMigration.required())
      {
        try
        {
          task.start(
               UBIDUpdateMessages.INFO_PROGRESS_UPGRADE_APPLYING_CONFIG_CUSTOMIZATION.
               get());
          LOG.log(Level.INFO, "Migrating configuration");
          configMigration.migrate();
          LOG.log(Level.INFO, "Configuration migration finished");
          task.done();
        }
        catch (UpdateException e)
        {
          task.error();
          LOG.log(Level.SEVERE, "Error migrating configuration", e);
          throw e;
        }
      }

      if (adminToRegistryMigrationManager != null)
      {
        try
        {
          task.start(UBIDUpdateMessages.INFO_PROGRESS_UPGRADE_UPDATING_TOPOLOGY_REGISTRY.get());
          LOG.log(Level.INFO, "Migrating admin data to registry");
          adminToRegistryMigrationManager.migrate();
          LOG.log(Level.INFO, "Finished migrating admin data to registry");
          task.done();
        }
        catch (UpdateException e)
        {
          task.error();
          LOG.log(Level.SEVERE, "Error migrating admin data to registry", e);
          throw e;
        }
      }

      if (javaPropsUpdater.required())
      {
        try
        {
          task.start(
              UBIDUpdateMessages.INFO_PROGRESS_UPGRADE_APPLYING_JAVA_PROPS_CUSTOMIZATION.get());
          LOG.log(Level.INFO, "Applying java.properties customizations");
          javaPropsUpdater.migrate();
          // Once java.properties customizations are applied, dsjavaproperties must still run, so a
          // null argument array becomes an empty one and the tool is invoked below.
          if (javaPropertiesArgs == null)
          {
            javaPropertiesArgs = new String[0];
          }
          LOG.log(Level.INFO, "java.properties customizations finished");
          task.done();
        }
        catch (UpdateException e)
        {
          task.error();
          LOG.log(Level.SEVERE, "Error applying java.properties customizations", e);
          throw e;
        }
      }

      if (adsMigration != null && adsMigration.required())
      {
        try
        {
          // Unlike the earlier steps, the admin data and license steps open no progress step on
          // the task formatter; they only log.
          LOG.log(Level.INFO, "Migrating ADS");
          adsMigration.migrate();
          LOG.log(Level.INFO, "ADS migration finished");

        }
        catch (UpdateException e)
        {
          LOG.log(Level.SEVERE, "Error migrating ADS", e);
          throw e;
        }
      }

      // This is the last update task to perform.
      if (licenseManager.required())
      {
        try
        {
          LOG.log(Level.INFO, "Installing license");
          licenseManager.migrate();
          LOG.log(Level.INFO, "License installed");

        }
        catch (UpdateException e)
        {
          LOG.log(Level.SEVERE, "Error installing license", e);
          throw e;
        }
      }

      LOG.log(Level.INFO, "All migration tasks complete");

      // The file action log is closed once all migration steps have finished, before the external
      // java properties tool runs.
      fileLogger.close();

      if (javaPropertiesArgs != null)
      {
        try
        {
          LOG.log(Level.INFO, "Updating java properties");
          // dsjavaproperties is run from the target installation, with UNBOUNDID_JAVA_HOME set to
          // the Java running this tool. A non-zero exit or any exception is only logged, so
          // problems here never fail the update.
          Map<String, String> env = new HashMap<>();
          env.put("UNBOUNDID_JAVA_HOME", System.getProperty("java.home"));

          List<String> output = new ArrayList<>();
          int result = SystemUtils.exec(targetInstall.getCommandFile("dsjavaproperties").getPath(),
              javaPropertiesArgs, null, env, output);
          if (result != 0)
          {
            LOG.log(Level.WARNING, "The dsjavaproperties tool returned " +
                "non-zero return code " + result + " Output:\n\n" +
                StaticUtils.collectionToString(output, "\n\n"));
          }
          else
          {
            if (output.size() > 0)
            {
              LOG.log(Level.INFO, "The dsjavaproperties tool had output: \n\n" +
                  StaticUtils.collectionToString(output, "\n\n"));
            }
          }

          // After an --initialize run, the path of config/java.properties.changes is queued for
          // the summary if that file exists and output is not quiet.
          if (javaInitialize)
          {
            File javaPropertiesDiffFile =
                new File(targetInstall.getConfigurationDirectory(),
                    "java.properties.changes");
            if (javaPropertiesDiffFile.exists() && !isQuiet())
            {
              messages.add(
                  UBIDUpdateMessages.INFO_JAVA_PROPERTIES_INITIALIZED.get(
                      javaPropertiesDiffFile.getPath()));
            }
          }
        }
        catch (Exception e)
        {
          LOG.log(Level.WARNING, "Error updating java properties");
        }
      }

      task.start(UBIDUpdateMessages.INFO_PROGRESS_UPGRADE_VERIFYING.get());

      List<Message> errors;
      try
      {
        LOG.log(Level.INFO, "verifying update");

        // Problems found by the health check do not fail the update directly. They are collected
        // so that the user can decide below whether to continue.
        final ServerHealthChecker healthChecker =
            new ServerHealthChecker(this, targetInstall);

        healthChecker.checkServer();
        errors = healthChecker.getProblemMessages();
      }
      catch (Exception e)
      {
        LOG.log(Level.SEVERE, "error performing server health check", e);
        throw e;
      }

      // Artificial verification error, enabled by a system property
      if (Boolean.getBoolean(SYS_PROP_CREATE_VERIFY_ERROR))
      {
        LOG.log(Level.WARNING, "creating artificial verification error");
        // The artificial verification error is added only when the real check reported no
        // problems.
        if (errors == null || errors.size() == 0)
        {
          errors = new ArrayList<>();
          errors.add(
              Message.raw("Artificial verification error for testing"));
        }
      }

      if (errors != null && errors.size() > 0)
      {
        // Each problem becomes a line starting with four spaces and a bullet, and lines are joined
        // with the line separator. Two problems therefore give two bulleted lines inside
        // WARN_UPDATE_VERIFY_ERRORS.
        final Message formattedDetails =
            Utils.listToMessage(errors, Constants.LINE_SEPARATOR,
                "    \u2022 ", "");
        LOG.log(Level.WARNING, "Errors were emitted by the server's health " +
            "check and the user will be asked if they would like to " +
            "continue: " + formattedDetails);
        if (!Utils.continueOnWarning(
            task, ignoreWarnings(),
            isInteractive(), isQuiet(),
            new MessageBuilder(
                StaticUtils.punctuate(
                    UBIDUpdateMessages.WARN_UPDATE_VERIFY_ERRORS.get(
                        formattedDetails
                    )))
                .append(ServerConstants.EOL)
                .append(ServerConstants.EOL).toMessage(),
            true, false))
        {
          LOG.log(Level.INFO, "This user canceled update");
          throw new UpdateException(true);
        }
      }

      LOG.log(Level.INFO, "update verification complete");
      task.done();

      // success is set before the restart, so a failed restart still gives SUCCESS, only with
      // runWarning printed instead of the success summary.
      success = true;

      try
      {
        ServerController control = new ServerController(targetInstall);
        // The server is restarted only if it was running at the start and is stopped now. Any
        // throwable, including the artificial restart error, becomes runWarning rather than an
        // error.
        if (startServer && !serverRunning)
        {
          LOG.log(Level.INFO, "starting server");
          task.done();
          task.start(
               UBIDUpdateMessages.INFO_PROGRESS_STARTING_NON_VERBOSE.get());
          task.println();
          if (Boolean.getBoolean(SYS_PROP_CREATE_RESTART_ERROR))
          {
            throw new ApplicationException(
                ReturnCode.UNKNOWN, Message.raw("Artificial restart error"),
                null);
          }
          control.startServer(false, isQuiet());
          task.done();
        }
      }
      catch (Throwable t)
      {
        LOG.log(Level.WARNING, "Error attempting to restart the server", t);
        runWarning = UBIDUpdateMessages.WARN_RESTART_FAILURE.get();
      }

      // Report updates have been successfully applied.
      for (PostUpdateEventListener l : postUpdateEventListeners)
      {
        // Listeners run only on the success path, after the restart attempt and in registration
        // order. An exception from one reaches the Throwable handler and turns the finished run
        // into a failure that abort will revert.
        l.handlePostUpdateEvent();
      }
    }
    catch (FatalUpdateException e)
    {
      // A fatal update error is never treated as a cancel; only its message is kept.
      runError = e.getMessageObject();
    }
    catch (UpdateException ae)
    {
      // A cancel leaves runError null. The finally block recomputes canceled from runError and
      // success in either case.
      canceled = ae.canceled();
      if (!canceled)
      {
        runError = ae.getMessageObject();
      }
    }
    catch (Throwable t)
    {
      LOG.log(Level.SEVERE, "Unexpected caught exception during update", t);
      // Any other throwable, such as a runtime exception from a manager, is logged in full and
      // reported to the user through ERR_BUG_MSG with the exception's message.
      runError = UBIDUpdateMessages.ERR_BUG_MSG.get(t.getMessage());
    }
    finally
    {
      // Managers are finalized first, before abort and the history write, for every outcome
      // including an early CANCELED return.
      for (MigrationManager mm : managersToFinalize)
      {
        mm.finalizeManager();
      }
      // No error and no success means a cancel, e.g. a CANCELED return from a declined prompt.
      // This replaces the value set in the UpdateException handler.
      canceled = runError == null && !success;
      try
      {
        String note = null;
        HistoricalRecord.Status status;
        if (runError != null || canceled)
        {
          if (canceled)
          {
            status = HistoricalRecord.Status.CANCEL;
          }
          else
          {
            status = HistoricalRecord.Status.FAILURE;
            note = runError.toString();
          }
          LOG.log(Level.INFO, "canceling update");

          // abort may stop the server, revert files, delete the files backup and start the server
          // again. An exception from it skips the history write below.
          abort();
        }
        else
        {
          status = HistoricalRecord.Status.SUCCESS;
        }
        LOG.log(Level.INFO, "recording update history");
        // Writes CANCEL, FAILURE with the error text as its note, or SUCCESS, against the
        // operation id from initUpdate, along with the original from-build and the source build.
        targetInstall.writeHistoricalRecord(historicalOperationId,
            originalTargetBuildInfo, sourceInstall.getBuildInformation(),
            status, note);
        LOG.log(Level.INFO, "history recorded");
      }
      catch (UnboundIDException e)
      {
        Message msg;

        // A failure in abort or the history write is printed with its cause when there is one, and
        // logged. The summary below is still printed.
        if (e.getCause() != null)
        {
          msg = Utils.getThrowableMsg(e.getMessageObject(), e.getCause());
        }
        else
        {
          msg = e.getMessageObject();
        }

        task.println(msg);
        LOG.log(Level.WARNING, "Error cleaning up after update.", e);
      }

      if (canceled)
      {
        LOG.log(Level.INFO, "Update canceled by user");
        println();

        // The cancel summary tells the user whether files may have been changed, using the flag
        // that also decided whether abort reverted files.
        if (filesPossiblyModified)
        {
          LOG.log(Level.INFO, "Update canceled; files have been modified");
          println(
               UBIDUpdateMessages.INFO_SUMMARY_UPGRADE_FINISHED_CANCELED_MOD.
               get());
        }
        else
        {
          LOG.log(Level.INFO,
              "Update canceled; files have not been modified");
          println(
               UBIDUpdateMessages.INFO_SUMMARY_UPGRADE_FINISHED_CANCELED_NO_MOD.
               get());
        }
      }
      else if (runError != null)
      {
        // An error always wins over success for the return code, e.g. a listener failure after
        // verification ends as OPERATIONS_ERROR.
        success = false;
        LOG.log(Level.SEVERE, "Update completed with errors", runError);
        println();
        println(runError);
        println();
        println(UBIDUpdateMessages.ERR_SUMMARY_UPGRADE_FINISHED_WITH_ERRORS.
             get());
      }
      else
      {
        // A restart warning replaces the success summary, but the queued messages below are still
        // printed.
        if (runWarning != null)
        {
          LOG.log(Level.WARNING,
              "Update completed with warnings: " + runWarning);
          println();
          println(runWarning);
        }
        else
        {
          LOG.log(Level.INFO, "Update completed successfully");
          println();
          println(UBIDUpdateMessages.INFO_SUMMARY_UPGRADE_FINISHED_SUCCESSFULLY.
                       get(targetInstall.getRootDirectory().getPath(),
                           targetInstall.getBuildInformationCached().
                               getShortenedBuildString()));
        }

        // Queued messages, such as the sync agent note or the java.properties changes path, are
        // printed only when the run neither failed nor was canceled.
        for (final Message message : messages)
        {
          println();
          println(message);
        }
      }

      try
      {
        // Copies the update log into the history backup directory, creating that directory if it
        // does not exist yet. The copy's path is shown unless the run was canceled, and a failure
        // only logs a warning.
        File logFile = UpdateLog.getLogFile();
        File history = getHistoryBackupDirectory();

        FileManager fm = new FileManager();
        File logFileInHistory = fm.copy(logFile, history);

        if (!canceled)
        {
          task.println(
              UBIDUpdateMessages.INFO_GENERAL_SEE_FOR_DETAILS.get(
                  logFileInHistory.getPath()));
        }

      }
      catch (Exception e)
      {
        LOG.log(Level.WARNING, "Failed to copy log to history directory", e);
      }
    }

    // The outcome maps to the result code: success gives SUCCESS, a cancel gives CANCELED and
    // anything else gives OPERATIONS_ERROR.
    if (success)
    {
      return ResultCode.SUCCESS;
    }
    else if (canceled)
    {
      return ResultCode.CANCELED;
    }
    else
    {
      return ResultCode.OPERATIONS_ERROR;
    }
  }



  /**
   * Asks for connection-related information when that information was not
   * specified on the command line or when we expect the information to be
   * necessary. Information is prompted for when relevant.
   *
   * @param promptForConnectionInfo
   *     Whether the host, port and connection security should be prompted
   *     for as well as the bind credentials.
   *
   * @throws CLIException
   *     If reading the user input fails.
   * @throws LDAPException
   *     If the bind request cannot be created.
   */
  private void promptForLDAPInfoIfNecessary(boolean promptForConnectionInfo)
      throws CLIException, LDAPException
  {
    // When a bind request can already be built from the arguments and only credentials would be
    // needed, nothing is asked.
    if (createBindRequest() != null && !promptForConnectionInfo)
    {
      return;
    }
    ArgumentParser p = getArgumentParser();
    if (promptForConnectionInfo)
    {
      StringArgument hostArg = p.getStringArgument("hostname");
      // Each prompt runs only when its argument did not occur on the command line. The answer is
      // added to the parser through ArgumentHelper, so later connection code reads it like a
      // command-line value.
      if (hostArg.getNumOccurrences() == 0)
      {
        task.println();
        String hostValue =
            task.readInput(UBIDUpdateMessages.INFO_PROMPT_LDAP_HOST.get(),
                hostArg.getValue());
        ArgumentHelper.addValueSuppressException(hostArg, hostValue);
      }
      IntegerArgument portArg = p.getIntegerArgument("port");
      if (portArg.getNumOccurrences() == 0)
      {
        task.println();
        // The suggested port is the one configured in the target installation.
        int portDefault = getTargetInstall().getPort();
        String portValue =
            task.readInput(UBIDUpdateMessages.INFO_PROMPT_LDAP_PORT.get(),
                String.valueOf(portDefault));
        ArgumentHelper.addValueSuppressException(portArg, portValue);
      }
      BooleanArgument useSSLArg = p.getBooleanArgument("useSSL");
      BooleanArgument useStartTLSArg = p.getBooleanArgument("useStartTLS");
      // Security is asked for only if neither useSSL nor useStartTLS was given. StartTLS is
      // offered only after SSL is declined, so at most one is set. An answer counts as yes only if
      // it equals the yes text exactly, and anything else counts as no.
      if (useSSLArg.getNumOccurrences() == 0 &&
          useStartTLSArg.getNumOccurrences() == 0)
      {
        Message yes = UBIDCommonMessages.INFO_GENERAL_YES.get();
        Message no = UBIDCommonMessages.INFO_GENERAL_NO.get();
        Message promptSSL = UBIDUpdateMessages.INFO_PROMPT_USE_SSL.get(yes, no);
        task.println();
        String useSSLValue = task.readInput(promptSSL, yes.toString());
        if (yes.toString().equals(useSSLValue))
        {
          ArgumentHelper.incrementOccurrencesSuppressException(useSSLArg);
        }
        else
        {
          Message promptStartTLS =
              UBIDUpdateMessages.INFO_PROMPT_USE_START_TLS.get(yes, no);
          task.println();
          String useStartTLSValue =
              task.readInput(promptStartTLS, yes.toString());
          if (yes.toString().equals(useStartTLSValue))
          {
            ArgumentHelper.
                incrementOccurrencesSuppressException(useStartTLSArg);
          }
        }
      }
    }
    // The suggested bind DN is "cn=Directory Manager", used when the user just accepts the
    // default.
    DNArgument bindDNArg = p.getDNArgument("bindDN");
    if (bindDNArg.getNumOccurrences() == 0)
    {
      task.println();
      String bindDNValue = task.readInput(
          UBIDUpdateMessages.INFO_PROMPT_LDAP_BIND_DN.get(),
          "cn=Directory Manager");
      ArgumentHelper.addValueSuppressException(bindDNArg, bindDNValue);
    }
    StringArgument bindPassArg = p.getStringArgument("bindPassword");
    FileArgument bindPassFileArg = p.getFileArgument("bindPasswordFile");
    // The password is read without echo only when neither a password nor a password file was
    // given.
    if (bindPassArg.getNumOccurrences() == 0 &&
        bindPassFileArg.getNumOccurrences() == 0)
    {
      task.println();
      String bindPassValue = task.readPassword(
          UBIDUpdateMessages.INFO_PROMPT_LDAP_BIND_PASSWORD.get());
      ArgumentHelper.addValueSuppressException(bindPassArg, bindPassValue);
    }
  }

  /**
   * Starts the target server unless this tool already believes it is running. On failure it prints
   * the start error, marks the step failed and rethrows as UpdateException, and serverRunning then
   * stays false.
   */
  public void startServer()
      throws UpdateException
  {
    if (serverRunning)
    {
      return;
    }
    LOG.log(Level.INFO, "Starting server");
    task.start(UBIDUpdateMessages.INFO_PROGRESS_STARTING_NON_VERBOSE.get());

    try
    {
      ServerController control = new ServerController(targetInstall);
      control.startServer(true);
      serverRunning = true;
      LOG.log(Level.INFO, "Finished starting server");
      task.done();
    }
    catch (ApplicationException ae)
    {
      LOG.log(Level.SEVERE, "Error starting server");
      task.println(
           StaticUtils.punctuate(UBIDUpdateMessages.ERR_UPGRADE_START_ERROR.get()));
      task.error();
      throw new UpdateException(ae.getMessageObject(), ae);
    }
  }

  /**
   * Mirrors startServer: it does nothing when the server is believed stopped, and a failure leaves
   * serverRunning true and is rethrown as UpdateException.
   */
  public void stopServer()
      throws UpdateException
  {
    if (!serverRunning)


    {
      return;
    }

    LOG.log(Level.INFO, "Stopping server");
    task.start(UBIDUpdateMessages.INFO_PROGRESS_STOPPING_NON_VERBOSE.get());

    try
    {
      ServerController control = new ServerController(targetInstall);
      control.stopServer(true);
      serverRunning = false;
      LOG.log(Level.INFO, "Finished stopping server");
      task.done();
    }
    catch (ApplicationException ae)
    {
      LOG.log(Level.SEVERE, "Error stopping server");
      task.println(
           StaticUtils.punctuate(UBIDUpdateMessages.ERR_UPDATE_STOP_ERROR.get()));
      task.error();
      throw new UpdateException(ae.getMessageObject(), ae);
    }
  }

  /**
   * Plain text is dropped entirely in quiet mode.
   */
  public void println(String message)
  {
    if (!isQuiet())
    {
      console.println(message);
    }
  }

  /**
   * Errors and warnings are printed even in quiet mode, while other messages follow the quiet
   * flag.
   */
  public void println(Message message)
  {
    if (!isQuiet() || message.isError() || message.isWarning())
    {
      console.println(message);
    }
  }

  public void println()
  {
    if (!isQuiet())
    {
      console.println();
    }
  }

  /**
   * Undoes a failed or canceled run. Only when files may have changed does it stop a running
   * server and revert files from the history backup. In every case it deletes the files backup,
   * then starts the server again if it should be running but is stopped. Only that last start can
   * throw.
   */
  private void abort()
    throws UpdateException
  {
    if (fileLogger != null)
    {
      fileLogger.close();
    }

    final ServerController sc = new ServerController(targetInstall);
    if (filesPossiblyModified)
    {
      LOG.log(Level.INFO, "Aborting update; files have been modified");

      // The server is stopped before reverting. A stop failure is only logged and does not prevent
      // the revert.
      if (serverRunning)
      {
        try
        {
          sc.stopServer(true);
          LOG.log(Level.INFO, "Finished stopping server");
        }
        catch (ApplicationException ae)
        {
          LOG.log(Level.WARNING, "Error stopping server", ae);
        }
      }

      try
      {
        // An IOException while creating or locating the history backup directory skips the revert
        // and is only logged.
        Reverter.revertFiles(targetInstall, getHistoryBackupDirectory(),
            task, false);
      }
      catch (IOException e)
      {
        LOG.log(Level.WARNING, "Error getting backup directory", e);
      }
    }
    else
    {
      LOG.log(Level.INFO, "Aborting update; files have not been modified");
    }

    try
    {
      FileManager fm = new FileManager();
      // Only the files subdirectory is removed. file.log and build.info stay in the history backup
      // directory.
      fm.deleteRecursively(new File(getHistoryBackupDirectory(), "files"));
    }
    catch (Exception e)
    {
      LOG.log(Level.WARNING, "Error deleting history backup directory", e);
    }

    // A server that was running at the start is brought back even after a failed or canceled
    // update.
    if (startServer && !serverRunning)
    {
      try
      {
        sc.startServer(false, false);
      } catch (ApplicationException ae)
      {
        throw new UpdateException(ae);
      }
    }

  }

  /**
   * Initializes the update. Checks product, user, Java, license and version
   * compatibility, asks the user about warnings and records the start of the
   * update in the history.
   *
   * @throws UpdateException
   *           If an unrecoverable error occurs or if the user chooses to cancel
   *           the update.
   */
  private void initUpdate()
    throws UpdateException
  {
    // Product and user checks run first and throw before any Java, license or version information
    // is read.
    checkProductCompatibility();
    checkUser();

    try
    {
      List<Message> javaMessages = new ArrayList<>();

      // Gets the java support matrix info for the new version.
      File javaSupportMatrixFile =
          new File(sourceInstall.getConfigurationUpdateDirectory(),
              "java-support.properties");
      // The support matrix comes from the new version, so the running Java is judged by the
      // source's rules.
      this.javaSupport = new JavaSupportMatrix(javaSupportMatrixFile);

      // A RETIRED Java stops the update with the support messages plus a hint. Other messages are
      // warnings the user may accept, and declining ends the JVM with CANCELLED, skipping the
      // summary and the history record.
      if (PlatformSupport.RETIRED == javaSupport.getSupport(javaMessages))
      {
        javaMessages.add(
            UBIDUpdateMessages.INFO_START_WITH_COMPATIBLE_JAVA_VERSION.get());
        throw new UpdateException(MessageUtils.join(javaMessages));
      }
      else if (!javaMessages.isEmpty())
      {
        if (!Utils.continueOnWarning(
            task,
            ignoreWarnings(),
            isInteractive(),
            isQuiet(),
            MessageUtils.join(javaMessages),
            false, true))
        {
          System.exit(ReturnCode.CANCELLED.getReturnCode());
        }
      }

      // A source whose current configuration reports hasBeenModified is refused, and the JVM exits
      // with CANCELLED.
      if (sourceInstall.getCurrentConfiguration().hasBeenModified())
      {
        task.println(UBIDUpdateMessages.ERR_SOURCE_INSTALL_SETUP.get());
        System.exit(ReturnCode.CANCELLED.getReturnCode());
      }

      // Captured before any file changes, so the history record and the version checks see the
      // original build.
      originalTargetBuildInfo = targetInstall.getBuildInformation();
      LOG.log(Level.INFO,
           "Server to update is version " + originalTargetBuildInfo);
      BuildInformation toVersion = sourceInstall.getBuildInformation();
      LOG.log(Level.INFO,
          "Updating server is version " + toVersion);

      // errors collects license problems. The new-version issue causes are read from the source's
      // compatibility issue file, while readOldVersionIssues reads the target's.
      List<Message> errors = new ArrayList<>();
      // Check version compatibility issues
      List<Cause> newVersionIssues = readNewVersionIssues();

      // The JVM exits when the online mirrored update flag is given, the source major version
      // exceeds the major version in the target's license, and the target's configuration lists
      // more than one topology member.
      if (isOnlineMirroredUpdatePresent() && isMajorVersionChange()
          && isInMultipleServerTopology(targetInstall))
      {
        // Cannot go to the major new version unless these mirrored subtrees
        // are offline.
        task.println(UBIDUpdateMessages.ERR_VERSION_CHANGE_TOPOLOGY.get(
            originalTargetBuildInfo.getVersionString(),
            toVersion.getVersionString(), getLicenseKeyPropertyName(targetInstall)
        ));
        System.exit(ReturnCode.USER_INPUT_ERROR.getReturnCode());
      }
      // error if license is invalid
      licenseKey = initializeLicense(argumentParser, sourceInstall, errors);

      // Any problem reported while loading the new license ends the JVM with USER_INPUT_ERROR,
      // naming both versions and the source root.
      if(!errors.isEmpty())
      {
        task.println(UBIDUpdateMessages.ERR_NEW_LICENSE_INVALID.get(
                MessageUtils.join(errors),
                sourceInstall.getRootDirectory().getPath(),
                originalTargetBuildInfo.getVersionString(),
                toVersion.getVersionString()));
        System.exit(ReturnCode.USER_INPUT_ERROR.getReturnCode());
      }

      // DG_73_SCIM_TO_POLICY newly introduced by this update, present in the source's issues but
      // not the target's, requires that a license was found.
      final List<Cause> causes = readOldVersionIssues();

      if (!causes.contains(Cause.DG_73_SCIM_TO_POLICY) &&
              newVersionIssues.contains(Cause.DG_73_SCIM_TO_POLICY))
      {
        // if there is an error creating the "UBIDUpdateMessages.ERR_NEW_LICENSE_INVALID"
        // then that prevents us from getting here
        if (licenseKey == null)
        {
          task.println(UBIDUpdateMessages.ERR_NEW_LICENSE_INVALID.get(
                  MessageUtils.join(errors),
                  sourceInstall.getRootDirectory().getPath(),
                  originalTargetBuildInfo.getVersionString(),
                  toVersion.getVersionString()));
          System.exit(ReturnCode.USER_INPUT_ERROR.getReturnCode());
        }
      }

      // A licensed product moving to major 7 or later, above the target's major, with no license
      // file supplied, must already hold a license valid for the new major. Example: 6.x to 7.x
      // checks the current license against major 7 for LICENSE_PRODUCT_NAME and, if set, the
      // second product name property, while 7.x to 7.y skips this.
      if (requiresLicense() &&
              licenseKey == null &&
              toVersion.getMajorVersion() >= 7 &&
              toVersion.getMajorVersion() > originalTargetBuildInfo.getMajorVersion())
      {
        Configuration currentConfig = targetInstall.getCurrentConfiguration();
        PingLicense currentLicense = currentConfig.getLicense();
        if (currentLicense != null)
        {
          String product = sourceInstall.getProductProperties().getProperty("LICENSE_PRODUCT_NAME");
          List<String> products = new ArrayList<>();
          products.add(product);
          String pingDataSyncForPingOneName = sourceInstall.getProductProperties().getProperty("PING_DATA_SYNC_FOR_PING_ONE_LICENSE_PRODUCT_NAME");
          if (pingDataSyncForPingOneName != null && !pingDataSyncForPingOneName.isEmpty())
          {
            products.add(pingDataSyncForPingOneName);
          }

          try
          {
            // Only the errors this call adds matter; the returned license is not kept.
            PingLicense.fromString(
                    currentLicense.getFileData(),
                    toVersion.getMajorVersion(),
                    products,
                    errors);
          }
          catch (IOException io)
          {
            errors.add(Message.from(io.getMessage()));
          }
        }
        else
        {
          errors.add(UBIDUpdateMessages.INFO_LICENSE_NOT_FOUND.get());
        }

        if (!errors.isEmpty())
        {
          task.println(UBIDUpdateMessages.ERR_NEW_LICENSE_REQUIRED.get(
                  MessageUtils.join(errors),
                  sourceInstall.getRootDirectory().getPath(),
                  originalTargetBuildInfo.getVersionString(),
                  toVersion.getVersionString()));
          System.exit(ReturnCode.USER_INPUT_ERROR.getReturnCode());
        }
      }

      // if upgrading to same version
      if (originalTargetBuildInfo.equals(toVersion))
      {
        // Updating to the identical build needs confirmation, and declining ends the JVM with
        // CANCELLED.
        Message sameVersionMessage =
            UBIDUpdateMessages.WARN_UPGRADE_SAME_VERSION.get(
                originalTargetBuildInfo.getShortenedBuildString()
            );
        if (!Utils.continueOnWarning(task,
            ignoreWarnings(),
            isInteractive(),
            isQuiet(), StaticUtils.punctuate(sameVersionMessage), false, true))
        {
          System.exit(ReturnCode.CANCELLED.getReturnCode());
        }
      }
      else if (originalTargetBuildInfo.compareTo(toVersion) > 0)
      {
        // if upgrading to an earlier version
        if (!isForceUpdate())
        {
          // A target newer than the source, e.g. 8.0 updated from a 7.3 source, is refused unless
          // forceUpdate is given.
          task.println(UBIDUpdateMessages.ERR_UPGRADE_NOT_UPGRADE.get(
              toVersion.getVersionString(),
              targetInstall.getRootDirectory().getPath(),
              originalTargetBuildInfo.getVersionString(),
              "-" + ToolConstants.OPTION_SHORT_SERVER_ROOT + "/--serverRoot"
          ));
          System.exit(ReturnCode.USER_INPUT_ERROR.getReturnCode());
        }
      }
      // For JE-based products the source's database version is checked before the history
      // directory is touched.
      if (getProduct().requiresBerkeleyDbJe())
      {
        LOG.log(Level.INFO, "Checking database version");
        JEVersion.checkDatabaseVersion(sourceInstall);
      }

      // intialize update history directory
      File historyDir = targetInstall.getHistoryDirectory();
      // The history directory is created with mkdir, so its parent must exist, and it gets a
      // README wrapped at 80 columns. Then the initial history record is written, noting "via"
      // plus the source root path.
      if (!historyDir.exists())
      {
        if (!historyDir.mkdir())
        {
          throw new UpdateException(
              UBIDToolMessages.ERR_DIR_CREATE_FAILURE.get(historyDir.getPath()),
              null);
        }
        FileWriter writer = new FileWriter(new File(historyDir, "README"));
        writer.write(
          StaticUtils.wrapText(
              UBIDUpdateMessages.INFO_UPDATE_HISTORY_README.get(), 80, 0));
        writer.close();
      }

      // Write historical file - starting an update
      historicalOperationId = targetInstall.writeInitialHistoricalRecord(
          originalTargetBuildInfo, toVersion, "via " + sourceInstall.getRootDirectory().getPath());
      // This must run last in initialization: it sets the old/new-version admin-backend and
      // mirrored-task flags that doToolProcessing reads right afterwards.
      notifyOfIssues(newVersionIssues);
    }
    catch (UpdateException ae)
    {
      // UpdateExceptions pass through unchanged, keeping their cancel flag. Any other exception,
      // such as an IOException, is wrapped in ERR_INITIALIZING_UPGRADE.
      throw ae;
    }
    catch (Exception e)
    {
      throw new UpdateException(
           UBIDUpdateMessages.ERR_INITIALIZING_UPGRADE.get(e.getMessage()),
           e);
    }
  }

  /**
   * Returns whether the server being updated is in a topology consisting
   * of more than one server.
   *
   * @param server The installation that is being updated
   * @return {@code true} if the server is in a multi-server topology,
   * {@code false} otherwise
   */
  private boolean isInMultipleServerTopology(Installation server)
  {
    // Reads the target's configuration LDIF directly, so it works with the server stopped. Any
    // exception, missing entry or missing attribute counts as not being in a topology. Example:
    // two member values give true, one gives false.
    try
    {
      LDIFFile ldifFile = new LDIFFile(server.getCurrentConfigurationFile());

      SearchResultEntry searchResults =
          ldifFile.getEntry(DN_SERVER_TOPOLOGY);
      if (searchResults != null)
      {
        Attribute members = searchResults.getAttribute(ATTR_TOPOLOGY_MEMBER);
        if (members != null)
        {
          String[] memberDns = members.getValues();
          return memberDns != null && memberDns.length > 1;
        }
        else
        {
          LOG.log(Level.WARNING, String.format(
              "%s does not exist under %s. Assuming that target server is not " +
                  "in topology.",
              ATTR_TOPOLOGY_MEMBER,
              DN_SERVER_TOPOLOGY));
        }
      }

      LOG.log(Level.WARNING, String.format(
          "No search results for %s found. Assuming that target server is not " +
              "in a topology.",
          DN_SERVER_TOPOLOGY));
    }
    catch (Throwable e)
    {
      LOG.log(Level.WARNING,
          "Exception determining if server is in topology. Assuming target " +
              "server is not in topology.", e);
    }

    return false;
  }

  /**
   * Returns whether the major version of the new version is greater than the
   * major version of the license of the server being updated.
   *
   * @return {@code true} if the major version increases, {@code false}
   * otherwise or if it cannot be determined.
   */
  private boolean isMajorVersionChange()
  {
    try
    {
      BuildInformation sourceBuildInfo = sourceInstall.getBuildInformation();
      Integer sourceMajorVersion = sourceBuildInfo.getMajorVersion();

      Configuration targetConfig = targetInstall.getCurrentConfiguration();
      PingLicense targetLicense = targetConfig.getLicense();
      if (targetLicense == null)
      {
        LOG.log(Level.WARNING,
            "The license could not be retrieved. Assuming that the major " +
                "version has not changed.");
        return false;
      }

      String targetVersionString = targetLicense.getVersion();
      String targetMajorVersionString =
          targetVersionString.substring(0, targetVersionString.indexOf('.'));
      Integer targetMajorVersion = Integer.valueOf(targetMajorVersionString);
      return sourceMajorVersion.compareTo(targetMajorVersion) > 0;
    }
    catch (Throwable e)
    {
      LOG.log(Level.WARNING,
          "There was an exception thrown when determining if the major version " +
              "has changes. Assuming that it has not changed.", e);
      return false;
    }
  }

  /**
   * Returns the name of the property that is used to hold the license key in
   * the service properties LDIF depending on the product.
   *
   * @param server The installation whose use determines the name
   * @return  The name of the property used to hold the license key
   */
  private String getLicenseKeyPropertyName(Installation server)
  {
    // The choice depends on the target's product, not the source's.
    Product serverProduct = Product.getProductForInstallation(server);
    return serverProduct.equals(Product.BROKER)
        ? PROP_BROKER_LICENSE_KEY : PROP_DIRECTORY_LICENSE_KEY;
  }

  /**
   * Returns an indication of whether the argument that indicates the
   * mirrored subtrees should be updated online has been specified.
   *
   * @return {@code true} if the online mirrored subtree update argument has
   * been specified, {@code false} otherwise
   */
  private boolean isOnlineMirroredUpdatePresent()
  {
    // Presence on the command line is all that counts.
    BooleanArgument onlineMirroredUpdateArg =
        argumentParser.getBooleanArgument("onlineMirroredUpdate");
    return onlineMirroredUpdateArg.isPresent();
  }

  /**
   * Check whether the server is being updated by the same user as was used to
   * install the server. If not, cancel the update.
   *
   * @throws UpdateException If the user installing the
   * server and the user currently running the update are not the same.
   */
  private void checkUser() throws UpdateException
  {
    // No check is made when user.name is unset, or when config/server.user is missing or lacks the
    // server.user property. A different user throws with the file's path and property name in the
    // message.
    String currentUser = System.getProperty("user.name");

    LOG.log(Level.INFO, "Current user is " + currentUser);
    if (currentUser != null)
    {
      String serverUser = null;
      File userFile = new File(targetInstall.getConfigurationDirectory(),
          "server.user");
      Properties p = new Properties();
      final String userProperty = "server.user";

      try
      {
        if (userFile.exists())
        {
          FileReader reader = new FileReader(userFile);
          p.load(reader);
          reader.close();
          serverUser = p.getProperty(userProperty);
          LOG.log(Level.INFO, "Server user is " + serverUser);
        }
        else
        {
          LOG.log(Level.INFO, "Server user file does not exist");
        }
      }
      catch (Exception e)
      {
        LOG.log(Level.SEVERE, "Failed to determine user information", e);
        throw new UpdateException(
          UBIDUpdateMessages.ERR_UPDATE_SERVER_USER_ERROR.get(e.getMessage()),
          e
        );
      }
      if (serverUser != null && !serverUser.equals(currentUser))
      {
        throw new UpdateException(
             UBIDUpdateMessages.ERR_UPDATE_SERVER_USER_MISMATCH.get(
                  currentUser, serverUser, currentUser,
                  userFile.getAbsolutePath(), userProperty, currentUser),
             null);
      }
    }
  }


  /**
   * Two product properties must agree between source and target. For SHORT_VENDOR_NAME the
   * source's LEGACY_SHORT_VENDOR_NAME is also accepted, and for BASE_NAME any legacy name is also
   * accepted. A property missing on either side skips its check with only a warning.
   */
  private void checkProductCompatibility()
    throws UpdateException
  {
    Properties source = sourceInstall.getProductProperties();
    Properties target = targetInstall.getProductProperties();
    String propertyName = "SHORT_VENDOR_NAME";
    String sourceValue = source.getProperty(propertyName);
    String targetValue = target.getProperty(propertyName);
    if (sourceValue != null)
    {
      if (targetValue != null)
      {
        if (!sourceValue.equals(targetValue))
        {
          // check for legacy value
          final String legacyVendorName =
              source.getProperty("LEGACY_SHORT_VENDOR_NAME");
          if (!targetValue.equals(legacyVendorName))
          {
            throw new UpdateException(
                UBIDUpdateMessages.ERR_PRODUCT_PROPERTY_DIFFER.get(
                    propertyName, sourceValue, targetValue)
            );
          }
        }
      }
      else
      {
        LOG.log(Level.WARNING, "Property check for " + propertyName +
          " not performed since target vendor not available");
      }
    }
    else
    {
      LOG.log(Level.WARNING, "Property check for " + propertyName +
        " not performed since source vendor not available");
    }

    propertyName = "BASE_NAME";
    sourceValue = source.getProperty(propertyName);
    targetValue = target.getProperty(propertyName);
    if (sourceValue != null)
    {
      if (targetValue != null)
      {
        if (!sourceValue.equals(targetValue))
        {
          // check for at least one legacy value
          String legacyBaseName = source.getProperty("LEGACY_BASE_NAME");
          // LEGACY_BASE_NAMES, split by Product.parseLegacyNames, takes precedence over the single
          // LEGACY_BASE_NAME. Example: target BASE_NAME "old" passes when the source has no plural
          // property and LEGACY_BASE_NAME "old".
          String rawLegacyNames = source.getProperty("LEGACY_BASE_NAMES");
          List<String> legacyBaseNames = null;
          if (rawLegacyNames != null)
          {
            legacyBaseNames = Product.parseLegacyNames(rawLegacyNames);
          }
          else if (legacyBaseName != null)
          {
            legacyBaseNames =
                Collections.singletonList(
                legacyBaseName
                );
          }
          if (legacyBaseNames == null || !legacyBaseNames
              .contains(targetValue))
          {
            LOG.log(Level.WARNING,
                "Neither the source BASE_NAME " + sourceValue +
                    " nor the LEGACY_BASE_NAMES '" +
                    StaticUtils.collectionToString(
                        legacyBaseNames, ",") +
                    "' compare with the target BASE_NAME " +
                    targetValue);

            throw new UpdateException(
                UBIDUpdateMessages.ERR_PRODUCT_PROPERTY_DIFFER.get(
                    propertyName,
                    sourceValue,
                    targetValue));
          }
          else
          {
            LOG.log(Level.WARNING,
                "Source property LEGACY_BASE_NAMES '" +
                    StaticUtils.collectionToString(
                        legacyBaseNames, ",") +
                    "' compares with target BASE_NAME '" +
                    targetValue + "'"
            );
          }
        }
      }
      else
      {
        LOG.log(Level.WARNING, "Property check for " + propertyName +
          " not performed since target value not available");
      }
    }
    else
    {
      LOG.log(Level.WARNING, "Property check for " + propertyName +
        " not performed since source value not available");
    }
  }

 private void notifyOfIssues(final List<Cause> newVersionIssues)
      throws UpdateException, CLIException, ApplicationException, IOException,
      LDIFException, LDAPException
  {
    if (Product.BROKER.equals(
        Product.getProductForInstallation(targetInstall)) &&
        targetInstall.getBuildInformation().getBuildVersion().
            comesBefore("6.0.0.0") &&
        !sourceInstall.getBuildInformation().getBuildVersion().
            comesBefore("6.0.0.0"))
    {
      throw new UpdateException(
          UBIDUpdateMessages.ERR_UPGRADE_UNSUPPORTED.get(
              targetInstall.getBuildInformation().getVersionString(),
              sourceInstall.getBuildInformation().getVersionString(),
              UBIDVersionMessages.ERR_UPDATE_VERSION_NOT_SUPPORTED.get("6.0.0.0")
          )
      );
    }
    UpdateIssueNotifier notifier = new UpdateIssueNotifier(this);
    List<Cause> issueCauses = notifier.getIssueCauses();
    for (Cause issueCause : issueCauses)
    {
      if (issueCause
          .equals(Cause.COMPOSITE_INDEX_FORMAT_CHANGED))
      {
        // When the composite index format changed and the target configuration has any
        // ds-cfg-local-db-composite-index entry, the update is refused before the user is
        // notified.
        LDIFFile ldifFile = new LDIFFile(
            getTargetInstall().getCurrentConfigurationFile());
        if (!ldifFile.getEntriesOfType("ds-cfg-local-db-composite-index")
            .isEmpty())
        {
          throw new UpdateException(
              UBIDVersionMessages.ERR_OLD_COMPOSITE_INDEX_FORMAT
                  .get()
          );
        }
      }
    }

    // The target's own issue file describes the old version. The loop stops as soon as both
    // old-version flags are set.
    final List<Cause> causes = readOldVersionIssues();
    for (Cause cause : causes)
    {
        if (cause.equals(Cause.MIRRORED_SUBTREE_UPDATE_TASK_SUPPORT)) {
             oldVersionHasMirroredUpdateTask = true;
        }
        else if (cause.equals(Cause.ADMIN_BACKEND_REMOVED)) {
          oldVersionAdminBackendRemoved = true;
        }

        if (oldVersionHasMirroredUpdateTask
            && oldVersionAdminBackendRemoved) {
          // Both flags are set; no need to look further.
          break;
        }
    }

    // Check whether the new version has removed the Admin backend.
    for (Cause cause : newVersionIssues) {
        // Only the admin-backend removal matters among the source's issues.
        if (cause.equals(Cause.ADMIN_BACKEND_REMOVED)) {
            newVersionAdminBackendRemoved = true;
            break;
        }
    }

    // The user is notified only after the flags are set, and a cause that forbids starting the
    // server afterwards clears startServer here.
    notifier.notifyUser(task);

    if (notifier.noServerStartFollowingOperation())
    {
      startServer = false;
    }

    // Causes are stored last, so getIssueCauses stays empty if any check above throws.
    this.issueCauses.addAll(issueCauses);
  }

  /**
   * The files subdirectory of the history backup directory, created on demand. abort deletes it
   * after any revert.
   */
  public File getFilesBackupDirectory() throws IOException
  {
    File files = new File(getHistoryBackupDirectory(), "files");
    if (!files.exists())
    {
      if (!files.mkdirs())
        throw new IOException("error creating files backup directory");
    }

    return files;
  }

  File getHistoryBackupDirectory()
      throws IOException
  {
    // Created once per run and cached. On first creation the target's build string is written to
    // build.info, and a failure there only logs a warning.
    if (backupDirectory == null)
    {
      this.backupDirectory = createHistoryBackupDirectory();
      try
      {
        File buildInfo = new File(backupDirectory, "build.info");
        PrintWriter writer = new PrintWriter(buildInfo);
        writer.write(targetInstall.getBuildInformation().getBuildString());
        writer.close();
      }
      catch (Exception e)
      {
        // Just warn
        LOG.log(Level.WARNING, "Failed to write build info file");
      }
    }
    return backupDirectory;
  }

  public File createHistoryBackupDirectory()
      throws IOException
  {
    BuildInformation bi = null;
    try
    {
      bi = targetInstall.getBuildInformation();
    }
    catch (ApplicationException ae)
    {
      // not found
      LOG.log(Level.WARNING, "Build information not available", ae);
    }

    // The directory name is the current time in milliseconds, followed by "-" and the target
    // version string when build information can be read. Without build information the name is the
    // millisecond count alone.
    StringBuilder sb = new StringBuilder(Long.toString(
        System.currentTimeMillis()));
    if (bi != null)
    {
      sb.append("-");
      sb.append(bi.getVersionString());
    }
    File backupDirectory = new File(targetInstall.getHistoryDirectory(),
        sb.toString());
    // An existing directory of the same name is removed with File.delete, which succeeds only if
    // it is empty, and otherwise an IOException is thrown.
    if (backupDirectory.exists())
    {
      if (!backupDirectory.delete())
      {
        throw new IOException(
            UBIDToolMessages.ERR_DIR_DELETE_FAILURE.get(
                backupDirectory.getPath()).toString());
      }
    }
    if (!backupDirectory.mkdirs())
    {
      throw new IOException(
          UBIDToolMessages.ERR_DIR_CREATE_FAILURE.get(
              backupDirectory.getPath()).toString());
    }

    return backupDirectory;
  }

  private boolean newToolsAdded() throws IOException
  {
    boolean newToolsAdded = false;

    // Compares the entries of config/tools in the target and the source. It returns true as soon
    // as a source tool class, other than the update and revert tools, is missing from the target's
    // list.
    File oldToolsFile =
        new File(targetInstall.getConfigurationDirectory(), "tools");
    File newToolsFile =
        new File(sourceInstall.getConfigurationDirectory(), "tools");

    List<String> oldToolClasses = Utils.readFile(oldToolsFile);

    List<String> newToolClasses = Utils.readFile(newToolsFile);

    Set<String> exclude =
        new HashSet<>
            (Arrays.asList("com.unboundid.directory.server.tools.RevertUpdate",
                "com.unboundid.directory.server.tools.Update")
            );

    for (String newToolClass : newToolClasses)
    {
      if (exclude.contains(newToolClass))
      {
        continue;
      }

      if (!oldToolClasses.contains(newToolClass))
      {
        newToolsAdded = true;
        break;
      }
    }

    return newToolsAdded;
  }

  /**
   * Get the arguments necessary to update java.properties when the user doesn't
   * specify a tuning level. The tuning levels might be different between source
   * and target, etc.
   *
   * @param supportMatrix The Java support matrix of the new version
   * @param newToolsAdded Whether the new version adds tools
   * @return null if the java arguments do not need updated
   */
  private String[] getJavaPropertiesInvocationArguments(JavaSupportMatrix
      supportMatrix,  boolean newToolsAdded) throws UpdateException
  {
    //If the java properties have been customized by the user, we don't want to
    //regenerate them. Instead we'll keep them and just update what needs to be
    //updated
    Set<String> params = new TreeSet<>();

    // Builds the dsjavaproperties arguments from the target's java.properties: --maxHeapSize with
    // the adjusted value, then --initialize or --update, then --jvmTuningParameter for each
    // tuning-param key set to true, in sorted order. Example: maxHeapSize=1g and
    // tuning-param.a=true give --maxHeapSize, the adjusted 1g, --update, --jvmTuningParameter, a.
    File oldJavaPropertiesFile =
        new File(targetInstall.getConfigurationDirectory(), "java.properties");

    List<String> args = new ArrayList<>();

    boolean isInitialize = false;
    // If reading the file fails, only a warning is logged. The arguments then hold no mode flag,
    // and isInitialize stays false.
    try
    {
      Properties props = new Properties();
      FileReader fr = new FileReader(oldJavaPropertiesFile);
      try
      {
        props.load(fr);
      }
      finally
      {
        fr.close();
      }

      isInitialize = isJavaInitRequired(props, supportMatrix);
      // The captured group is the parameter name after the "tuning-param." prefix, e.g.
      // "tuning-param.a" gives "a".
      Pattern tuningParamKeyPattern = Pattern.compile("^tuning-param\\.(.*)$");

      for (String key : props.stringPropertyNames())
      {
        Matcher matcher = tuningParamKeyPattern.matcher(key);

        if (matcher.matches())
        {
          String tuningParam = matcher.group(1);
          String value = props.getProperty("tuning-param." + tuningParam);

          // Boolean.valueOf accepts "true" in any letter case. Any other value, including "yes",
          // leaves the parameter out.
          if (Boolean.valueOf(value))
          {
            params.add(tuningParam);
          }
        }
        if (key.equals("maxHeapSize"))
        {
          args.add("--maxHeapSize");
          // The heap size is adjusted using the version issue causes, which notifyOfIssues has
          // already filled.
          args.add(JavaPropertiesUpdateManager.adjustedMaxHeap(
              issueCauses, props.getProperty("maxHeapSize")));
        }
      }

      if (isInitialize)
      {
        args.add("--initialize");
      }
      else
      {
        args.add("--update");
      }
    }
    catch (Exception e)
    {
      LOG.log(Level.WARNING, "Failed determine tuning parameters");
    }
    for (final String param : params)
    {
      args.add("--jvmTuningParameter");
      args.add(param);
    }

      // Trigger the java properties tool when new tool commands have been
      // added, when we should initialize the java properties, or when
      // the start-stop script names need updated
      if (newToolsAdded || isInitialize || getIssueCauses().
          contains(Cause.SERVER_START_STOP_SCRIPTS_RENAMED))
    {
      // Returns null unless new tools were added, initialization is needed, or the start and stop
      // scripts were renamed. In those cases dsjavaproperties is not run unless the
      // java.properties customizations step later forces an empty argument array.
      return args.toArray(new String[args.size()]);
    }

    return null;
  }


  /**
   * Looks at the target java properties file to determine if java needs
   * initialized.  A version of java that is older than the minimum supported
   * version, or one that cannot be determined, requires initialization.
   *
   * @param props The java properties file contents
   * @param matrix The Java support matrix of the new version
   * @return Whether the java properties need initialized
   */
  private boolean isJavaInitRequired(final Properties props,
      final JavaSupportMatrix matrix)
  {
    // Runs the target's configured Java with -version to decide whether it is older than the new
    // version's minimum. Initialization is required when no java home is set, the process exits
    // non-zero, or anything throws. Output without a quoted version leaves it false.
    boolean init = false;

    String targetJavaHome = props.getProperty("default.java-home");
    if (targetJavaHome != null)
    {
      try
      {
        StringBuilder output = new StringBuilder();
        File javaExecutable =
            new File(targetJavaHome, "bin/java");
        ProcessBuilder pb = new ProcessBuilder(javaExecutable.getPath(),
            "-version");
        pb.redirectErrorStream(true);
        final Process process = pb.start();
        ProcessStreamReader reader =
            new ProcessStreamReader(process.getInputStream(), output);
        final int exit = SystemUtils.waitFor(process);
        reader.readFullyAndClose();

        if (exit != 0)
        {
          LOG.warning(
              "Java returned unsuccessful exit code determining version: " +
                  output);
          // something wrong
          init = true;
        }
        else
        {
          LOG.info("Java version output: " + output);

          // extract the quoted version string

          Pattern versionPattern = Pattern.compile(".*\"(\\d+\\.[^\"]+).*",
              Pattern.DOTALL);
          // The pattern captures the first quoted string that starts with digits and a dot.
          // Example: version "17.0.2" gives 17.0.2, and "1.8.0_292" gives 1.8.0_292.
          Matcher matcher = versionPattern.matcher(output.toString());
          if (matcher.matches())
          {
            String versionString = matcher.group(1);
            LOG.info("Major version: " + versionString);

            // The comparison uses the enum ordinal, so it depends on JavaVersion constants being
            // declared from oldest to newest.
            JavaVersion targetVersion = JavaVersion.valueOfString(versionString);
            JavaVersion minSourceVersion = matrix.getMinimumVersion();

            init =
                targetVersion.ordinal() < minSourceVersion.ordinal();
          }
        }
      }
      catch (Exception e)
      {
        LOG.log(Level.SEVERE, "Error determining target Java version", e);
        init = true;
      }
    }
    else
    {
      LOG.info("Target java properties do not specify default java home");
      init = true;
    }

    return init;
  }

  public Manifest getManifest()
  {
    // The target's manifest is used if present, otherwise the source's legacy manifest.
    Manifest manifest = targetInstall.getManifest();
    if (manifest == null)
    {
      manifest = sourceInstall.getLegacyManifest();
    }
    return manifest;
  }


  public FileActionLogger getFileLogger() throws IOException
  {
    // Created on first use inside the history backup directory, so the first call also creates
    // that directory.
    if (fileLogger == null)
    {
      fileLogger = new FileActionLogger(new File(getHistoryBackupDirectory(),
          "file.log"), targetInstall.getRootDirectory());
    }
    return fileLogger;
  }

  public boolean continueOnWarning(TaskOutputFormatter task,
      Message warning,
      boolean includeCancelInfo,
      boolean def)
      throws CLIException
  {
    // Fills in the command-line flags for the static variant.
    return continueOnWarning(task, ignoreWarnings(), isInteractive(), warning,
        includeCancelInfo, def);
  }

  public static boolean continueOnWarning(TaskOutputFormatter task,
      boolean ignoreWarnings,
      boolean interactive,
      Message warning,
      boolean includeCancelInfo,
      boolean def)
      throws CLIException
  {
	// Three outcomes: with ignoreWarnings the warning is printed and accepted. In interactive mode
	// the user is asked, with def as the default answer. Otherwise the warning is printed with a
	// hint to use no-prompt together with ignoreWarnings, and it is refused.
	boolean cont;
    if (ignoreWarnings)
    {
      task.println(warning);
      cont = true;
    }
    else if (interactive)
    {
      MessageBuilder prompt = new MessageBuilder(warning);
      if (includeCancelInfo)
      {
        // The cancel hint is separated by two spaces unless the warning already ends with a line
        // separator.
        if (!prompt.toString().endsWith(ServerConstants.EOL))
        {
          prompt.append("  ");
        }
        prompt.append(
            StaticUtils.punctuate(
                UBIDUpdateMessages.INFO_UPDATE_CANCEL_INFO.get()));

      }
      prompt.append("  ")
          .append(UBIDToolMessages.INFO_PROMPT_CONTINUE.get());
      cont = task.confirmAction(prompt.toMessage(), def);
    }
    else
    {
      task.println(warning);
      task.println(
          StaticUtils.punctuate(UBIDToolMessages.ERR_IGNORE_WARNINGS.get(
              "no-prompt", "ignoreWarnings")));
      cont = false;
    }
    return cont;
  }
  public boolean isInteractive()
  {
    // Interactive unless --no-prompt is present, and also when that argument is not registered at
    // all.
    BooleanArgument arg = (BooleanArgument) argumentParser.getNamedArgument(
        "no-prompt");
    return arg == null || !arg.isPresent();
  }

  boolean isForceUpdate()
  {
    BooleanArgument arg = (BooleanArgument)
            argumentParser.getNamedArgument("forceUpdate");
    return arg == null || arg.isPresent();
  }

  public boolean isQuiet()
  {
    BooleanArgument arg = (BooleanArgument)
        argumentParser.getNamedArgument("quiet");
    return arg != null && arg.isPresent();
  }

  public boolean isVerbose()
  {
    BooleanArgument arg = (BooleanArgument)
        argumentParser.getNamedArgument("verbose");
    return arg != null && arg.isPresent();
  }

  public boolean ignoreWarnings()
  {
    BooleanArgument ignoreWarningsArg =
        (BooleanArgument) argumentParser.getNamedArgument("ignoreWarnings");
    return ignoreWarningsArg.isPresent();
  }
  public boolean confirmAction(Message message,
      boolean defaultValue)
      throws CLIException
  {
    return console.confirmAction(message, defaultValue);
  }

  public ConsoleInteraction getConsole()
  {
    return console;
  }

  public TaskOutputFormatter getOutputFormatter()
  {
    return task;
  }

  public boolean mergeDefaults()
  {
    // Defaults are merged unless --noMergeDefaults is given.
    BooleanArgument arg = (BooleanArgument)
        argumentParser.getNamedArgument("noMergeDefaults");
    return arg == null || !arg.isPresent();
  }

  public Product getProduct()
  {
    // The product is cached only once sourceInstall exists. Before that, each call builds a
    // temporary Installation from the parser's source root and returns its product uncached.
    if (this.product == null)
    {
      if (this.sourceInstall != null)
      {
        this.product = Product.getProductForInstallation(this.sourceInstall);
        return product;
      }

      // The source install is not set yet; look it up from the arguments.
      String sourceRoot = Utils.getSourceRoot(this.argumentParser);
      Installation sourceInstall = new Installation(sourceRoot);

      return Product.getProductForInstallation(sourceInstall);
    }
    else
    {
      return this.product;
    }
  }

  PingLicense getLicenseKey()
  {
    return this.licenseKey;
  }

  boolean requiresLicense()
  {
    // The mere presence of UBID_DEFER_LICENSE_DURING_UPDATE, with any value, turns the license
    // requirement off. Otherwise a non-blank LICENSE_PRODUCT_NAME in the source requires a
    // license.
    if (System.getenv("UBID_DEFER_LICENSE_DURING_UPDATE") != null)
    {
      LOG.warning("Defering license requirement during update because of " +
          "environment variable UBID_DEFER_LICENSE_DURING_UPDATE");
      return false;
    }

    String licenseProductName =
            sourceInstall.getProductProperties().getProperty("LICENSE_PRODUCT_NAME");

    return licenseProductName != null
            && !licenseProductName.trim().isEmpty();
  }

  private static PingLicense initializeLicense(ArgumentParser parser, Installation source, List<Message> errors)
          throws IOException, ApplicationException
  {
    // Returns null when the source names no license product. The file comes from --licenseKeyFile,
    // or else from the source root as LICENSE_FILE_NAME plus ".lic", defaulting to the product
    // name with whitespace removed. Example: product "Example Product" with no file name gives
    // ExampleProduct.lic.
    String licenseFileName = source.getProductProperties().getProperty("LICENSE_FILE_NAME");
    String licenseProductName = source.getProductProperties().getProperty("LICENSE_PRODUCT_NAME");

    if (licenseProductName == null || licenseProductName.isEmpty())
    {
      // license is not required so return null
      return null;
    }

    File licenseFile = null;

    // A license key file given on the command line takes precedence over
    // one in the server root.
    FileArgument licenseKeyArg = parser.getFileArgument("licenseKeyFile");

    if (licenseKeyArg.isPresent())
    {
      licenseFile = licenseKeyArg.getValue();
    }
    else
    {
      if (licenseFileName == null)
      {
        licenseFileName = licenseProductName.replaceAll("\\s", "");
      }

      licenseFileName = licenseFileName + ".lic";
      File f = new File(source.getRootDirectory(), licenseFileName);

      // A missing license file in the source root is not itself an error; the method then returns
      // null and adds nothing to errors.
      if (Files.exists(f.toPath()))
      {
        licenseFile = f;
      }
    }

    if (licenseFile != null)
    {
      // The license is checked against the source's major version for the source product name, and
      // problems are appended to errors.
      return PingLicense.fromFile(licenseFile, source.getBuildInformation(true).getMajorVersion(), licenseProductName, errors);
    }

    return null;
  }

  private List<Cause> readOldVersionIssues() throws IOException {
    // The target's issue file describes the version being updated from, as read by notifyOfIssues
    // and initUpdate.
    final File oldVersionIssueFile =
        getTargetInstall().getVersionCompatibilityIssueFile();

    return VersionIssueNotifier.readFromFile(oldVersionIssueFile);
  }

  private List<Cause> readNewVersionIssues() throws IOException
  {
    // The source's issue file describes the version being updated to.
    final File newVersionIssueFile = getSourceInstall()
            .getVersionCompatibilityIssueFile();

    return VersionIssueNotifier.readFromFile(newVersionIssueFile);
  }


  /**
   * Allows other managers to register for callbacks on successful update
   * events.
   *
   * @param l
   *     The listener to be notified.
   */
  public void registerPostUpdateEventListener(final PostUpdateEventListener l)
  {
    // The list is copy-on-write, so a listener may be registered even while the success path
    // iterates over the listeners.
    postUpdateEventListeners.add(l);
  }
}
