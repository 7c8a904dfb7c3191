package com.unboundid.update;

import com.unboundid.messages.Message;
import com.unboundid.messages.MessageBuilder;
import com.unboundid.update.directory.server.admin.client.util.StaticUtils;
import com.unboundid.update.messages.UBIDUpdateMessages;
import com.unboundid.update.quicksetup.Installation;
import com.unboundid.update.quicksetup.util.ExternalTools;
import com.unboundid.update.quicksetup.util.OperationOutput;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * MigrationManager is an abstract base class for implementing update and
 * upgrade migration managers.
 *
 * Subclasses decide whether a migration is required, calculate it and then
 * perform it against the installation being updated.
 */
public abstract class MigrationManager
{

  // Target is the server we are updating.
  protected Installation serverToUpdate;

  // Source is the server we're copying data from.
  protected Installation serverUpdating;

  // This is a list of server issues that the Updater has detected.
  private Set<VersionCompatibilityIssue.Cause> issues;

  // Used to write to the logs.
  protected FileActionLogger fileLogger;

  // This is set by the updater.
  protected File backupDir;

  /**
   * Which installation these tools are bound to depends on the constructor. The updater
   * constructor uses the source, the installation constructor uses the target, and the no-arg
   * constructor leaves it null, so such subclasses must set it before calling ldifDiff.
   */
  protected ExternalTools tools;

  /**
   * Creates a migration manager using the installations and settings of the
   * given updater.
   */
  public MigrationManager(Updater updater)
      throws IOException
  {
    this.serverToUpdate = updater.getTargetInstall();
    this.serverUpdating = updater.getSourceInstall();
    this.backupDir = updater.getHistoryBackupDirectory();
    this.fileLogger = updater.getFileLogger();
    this.issues = updater.getIssueCauses();
    // The tools are bound to the source installation. A later setServerUpdating call does not
    // rebind them.
    tools = new ExternalTools(this.serverUpdating);
  }

  /**
   * Reset the installation object that this migration will use as reference.
   *
   * @param serverUpdating
   */
  public void setServerUpdating(Installation serverUpdating)
  {
    // Only the reference changes. The tools built in the constructor stay bound to the
    // installation they were created with.
    this.serverUpdating = serverUpdating;
  }

  /**
   * Reset the installation object that this migration will effect.
   *
   * @param serverToUpdate
   */
  public void setServerToUpdate(Installation serverToUpdate)
  {
    this.serverToUpdate = serverToUpdate;
  }


  /**
   *  Constructs a migration manager with a pre-established set of
   *  VersionCompatibilityIssues.
   *
   * @param installation
   * @param issues
   */
  protected MigrationManager(Installation installation,
      Set<VersionCompatibilityIssue.Cause> issues)
  {
    this.serverToUpdate = installation;
    // Here the tools are bound to the target installation, and serverUpdating and backupDir stay
    // null until set.
    tools = new ExternalTools(this.serverToUpdate);
    this.issues = issues;
  }

  /**
   * Constructor for subclasses that set the installations themselves through
   * the setters.
   */
  protected MigrationManager()
  {
    // no implementation required.
  }

  /**
   * Abstract method for migration subclasses that tells the migrator whether
   * or not this migration is required or not.
   * @return Returns true if the action is required, false otherwise.
   */
  public abstract boolean required();

  /**
   * This method calculates an LDIF diff between two files and writes the
   * output to a third file.
   *
   * @param source The data source.
   * @param target The target for the changes.
   * @param output The ouput file.
   * @param singleValueChanges Whether or not ldif-diff's single
   *          value changes argument will be used.
   * @throws UpdateException If the ldif-diff tool returned an error.
   * @throws IOException If an I/O error occurred.
   * @throws InterruptedException  If the command was interrupted.
   */
  protected void ldifDiff(File source, File target, File output,
      boolean singleValueChanges)
      throws UpdateException,
        IOException,
        InterruptedException
  {
    // These arguments follow the source and target in the ldif-diff call. The -S flag is added
    // only when singleValueChanges is true.
    List<String> otherArgs = new ArrayList<String>();
    otherArgs.add("-o");
    otherArgs.add(StaticUtils.getPath(output));
    otherArgs.add("-O");
    if (singleValueChanges)
    {
      otherArgs.add("-S");
    }

    OperationOutput out = tools.ldifDiff(source, target,
        otherArgs.toArray(new String[otherArgs.size()]));
    // Any nonzero return code is a failure. Each error message is appended in order after ": ", so
    // return code 1 with two errors reads "<base message>: e1: e2".
    if(out.getReturnCode() != 0)
    {
      MessageBuilder mb = new MessageBuilder(
          UBIDUpdateMessages.ERR_LDIF_DIFF_TOOL_RETURN_CODE.get(
              Integer.toString(out.getReturnCode())));
      for(Message error : out.getErrorMessages())
      {
        mb.append(": ").append(error);
      }
      // The cause is null because the failure is known only from the return code, not from an
      // exception.
      throw new UpdateException(mb.toMessage(), null);
    }
  }

  /**
   * Makes any calculations and sanity checks necessary for the actual
   * migration to occur. This ensures that this operation is as
   * "transactional" as possible.
   *
   * @param warnings Any warnings that calculating finds for the user, but
   * doesn't prevent the calculate stage from succeeding.
   *
   * @return True if this migration session does anything besides
   *     log, false if it will have no ill effects on the server even
   *     if "migrate()" is called.
   * @throws UpdateException Thrown if calculating failed.
   */
  public abstract boolean calculate(List<Message> warnings)
      throws UpdateException;

  /**
   * Once any destructive action can be performed, this method will
   * be called.
   * @throws UpdateException If a major error occurred.
   */
  public abstract void migrate()
      throws UpdateException;

  /**
   * Called when the manager is no longer needed.  The default implementation
   * does nothing.
   */
  public void finalizeManager()
  {
    // This doesn't actually own anything.
  }

  /**
   * Returns the VersionCompatibilityIssue.Cause objects that the Updater has
   * detected in this product.
   * @return the Issue objects for this migration manager, or an empty set if
   * none were provided.
   */
  protected Set<VersionCompatibilityIssue.Cause> getIssueCauses()
  {
    // The stored set is returned as is, not copied. A null set gives an immutable empty set, so
    // callers must not add to the result.
    if(this.issues != null)
    {
      return this.issues;
    }
    else
    {
      return Collections.emptySet();
    }
  }

}
