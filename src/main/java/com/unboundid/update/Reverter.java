package com.unboundid.update;

import com.unboundid.common.util.cli.TaskOutputFormatter;
import com.unboundid.update.messages.UBIDUpdateMessages;
import com.unboundid.update.quicksetup.ApplicationException;
import com.unboundid.update.quicksetup.Installation;
import com.unboundid.update.quicksetup.util.FileManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Undoes the file actions of an update run from its history backup
 * directory.
 */
public final class Reverter
{
  private static final Logger LOG = Logger.getLogger(Reverter.class.getName());

  private Reverter()
  {
    // No instances.
  }

  /**
   * Removes the paths the run added, as its file.log records them, newest
   * first, then copies back every file saved under the run's files/ backup.
   *
   * @param installation      The installation to revert.
   * @param historyBackupDir  The run's history backup directory.
   * @param task              The output to the user.
   * @param verbose           Whether each restored path is logged at INFO.
   * @throws IOException  If file.log cannot be read.
   */
  public static void revertFiles(final Installation installation,
      final File historyBackupDir, final TaskOutputFormatter task,
      final boolean verbose)
      throws IOException
  {
    final Path root = installation.getRootDirectory().toPath();
    final Level level = verbose ? Level.INFO : Level.FINE;
    boolean failed = false;

    final File fileLog = new File(historyBackupDir, "file.log");
    final List<String> added = new ArrayList<>();
    if (fileLog.exists())
    {
      for (final String line : Files.readAllLines(fileLog.toPath()))
      {
        // "added file|directory <path relative to the server root>"
        final String[] parts = line.split(" ", 3);
        if (parts.length == 3 && FileActionLogger.ADDED.equals(parts[0]))
        {
          added.add(parts[2]);
        }
      }
    }
    Collections.reverse(added);
    for (final String path : added)
    {
      LOG.log(level, "Reverting added " + path);
      try
      {
        new FileManager().deleteRecursively(root.resolve(path).toFile());
      }
      catch (ApplicationException e)
      {
        LOG.log(Level.WARNING, "Failed to delete " + path, e);
        failed = true;
      }
    }

    final File[] backups = new File(historyBackupDir, "files").listFiles();
    for (final File backup : backups == null ? new File[0] : backups)
    {
      LOG.log(level, "Restoring " + backup.getName());
      try
      {
        new FileManager().copyRecursively(backup, root.toFile());
      }
      catch (ApplicationException e)
      {
        LOG.log(Level.WARNING, "Failed to restore " + backup.getName(), e);
        failed = true;
      }
    }

    if (failed)
    {
      task.println(UBIDUpdateMessages.WARN_ACTION_MANUAL_RESTORE.get());
    }
  }
}
