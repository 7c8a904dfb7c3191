package com.unboundid.update;

import com.unboundid.common.util.cli.CLIException;
import com.unboundid.common.util.cli.TaskOutputFormatter;
import com.unboundid.messages.Message;
import com.unboundid.update.VersionCompatibilityIssue.Cause;
import com.unboundid.update.VersionCompatibilityIssue.Effect;
import com.unboundid.update.messages.UBIDUpdateMessages;
import com.unboundid.update.quicksetup.ApplicationException;

import java.io.IOException;
import java.util.List;
import java.util.Set;

/**
 * Tells the user about the version compatibility issues of an update: the
 * causes that the new version lists and the old version does not already
 * cover.
 */
public class UpdateIssueNotifier extends VersionIssueNotifier
{
  // The updater running the update.
  private final Updater updater;

  // Whether an issue asks that the server stay stopped after the update.
  private boolean noServerStart;

  /**
   * Finds the issues of the update run by the updater.
   *
   * @param updater  The updater.
   * @throws IOException  If an issue file cannot be read.
   */
  public UpdateIssueNotifier(final Updater updater)
      throws IOException
  {
    this.updater = updater;
    final List<Cause> oldCauses = readFromFile(
        updater.getTargetInstall().getVersionCompatibilityIssueFile());
    for (final Cause newCause : readFromFile(
        updater.getSourceInstall().getVersionCompatibilityIssueFile()))
    {
      boolean covered = false;
      for (final Cause oldCause : oldCauses)
      {
        // The old version already has this cause, or a newer one that
        // supersedes it.
        covered |= oldCause.isCompatible(newCause);
      }
      if (!covered && !issueCauses.contains(newCause))
      {
        issueCauses.add(newCause);
      }
    }
  }

  /**
   * Acts on the effects of each issue: refuses an update that is not
   * possible, shows the issues' messages and asks the user to confirm the
   * manual actions they require.
   *
   * @param task  The output to the user.
   * @throws UpdateException  If the update is not possible, or canceled.
   * @throws CLIException  If the user cannot be asked.
   * @throws ApplicationException  If the versions cannot be read.
   */
  public void notifyUser(final TaskOutputFormatter task)
      throws UpdateException, CLIException, ApplicationException
  {
    for (final Cause cause : issueCauses)
    {
      for (final VersionCompatibilityIssue issue :
          VersionCompatibilityIssue.forCause(cause))
      {
        final Set<Effect> effects = issue.getEffects();
        final Message message = cause.getLocalizedUpdateMessage();
        if (effects.contains(Effect.UPGRADE_NOT_POSSIBLE))
        {
          throw new UpdateException(
              UBIDUpdateMessages.ERR_UPGRADE_UNSUPPORTED.get(
                  updater.getTargetInstall().getBuildInformation()
                      .getVersionString(),
                  updater.getSourceInstall().getBuildInformation()
                      .getVersionString(),
                  message != null ? message : cause.getDescription()));
        }
        if (effects.contains(Effect.UPGRADE_DATA_EXPORT_AND_REIMPORT_REQUIRED))
        {
          noServerStart = true;
        }
        if (message == null)
        {
          continue;
        }
        if (effects.contains(Effect.UPGRADE_MANUAL_ACTION_REQUIRED))
        {
          if (!updater.continueOnWarning(task,
              UBIDUpdateMessages.WARN_ACTION_REQUIRED.get(message), true,
              true))
          {
            throw new UpdateException(true);
          }
        }
        else if (effects.contains(Effect.UPGRADE_SHOW_MESSAGE))
        {
          task.println();
          task.println(message);
        }
      }
    }
  }

  /**
   * Tells whether an issue asks that the server stay stopped after the
   * update, for data that must be exported and imported again.
   *
   * @return {@code true} if the server must not be started.
   */
  public boolean noServerStartFollowingOperation()
  {
    return noServerStart;
  }
}
