package com.unboundid.update.quicksetup.util;

import com.unboundid.messages.Message;
import com.unboundid.update.Updater;
import com.unboundid.update.directory.server.admin.client.util.LDIFFile;
import com.unboundid.update.messages.QuickSetupMessages;
import com.unboundid.update.messages.UBIDToolMessages;
import com.unboundid.update.quicksetup.BuildInformation;
import com.unboundid.update.quicksetup.Installation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks an updated installation without its server running: its directories and scripts are
 * there, its build is the new version's and its configuration can be read.
 */
public class ServerHealthChecker
{
  private final Updater updater;

  private final Installation installation;

  private final List<Message> problems = new ArrayList<>();

  /**
   * Creates a checker.
   *
   * @param updater the update whose source holds the new version.
   * @param installation the updated installation.
   */
  public ServerHealthChecker(Updater updater, Installation installation)
  {
    this.updater = updater;
    this.installation = installation;
  }

  /**
   * Runs the checks; their problems are then in {@link #getProblemMessages()}.
   */
  public void checkServer()
  {
    problems.clear();
    if (!installation.isValid())
    {
      problems.add(installation.getInvalidityReason());
      return;
    }
    for (String script : new String[] {"start-server", "stop-server"})
    {
      File f = installation.getCommandFile(script);
      if (!f.isFile())
      {
        problems.add(Message.raw("The script %s is missing", f.getPath()));
      }
    }
    try
    {
      BuildInformation now = installation.getBuildInformation(false);
      BuildInformation expected = updater.getSourceInstall().getBuildInformation();
      if (!now.equals(expected))
      {
        problems.add(Message.raw("The installed build is %s, not the new version's %s",
            now.getBuildString(), expected.getBuildString()));
      }
    }
    catch (Exception e)
    {
      problems.add(QuickSetupMessages.ERR_DETERMINING_CURRENT_BUILD.get());
    }
    try
    {
      new LDIFFile(installation.getCurrentConfigurationFile());
    }
    catch (Exception e)
    {
      problems.add(UBIDToolMessages.ERR_FAILED_TO_READ_CONFIG.get(e.getMessage()));
    }
  }

  /**
   * Returns the problems the last check found.
   *
   * @return the problems, empty when the installation is healthy.
   */
  public List<Message> getProblemMessages()
  {
    return problems;
  }
}
