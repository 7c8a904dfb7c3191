package com.unboundid.update;

import com.unboundid.update.messages.UBIDToolMessages;
import com.unboundid.update.quicksetup.Installation;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Sends the tool's java.util.logging records to its log file,
 * logs/tools/&lt;tool&gt;.log under an installation.
 */
public final class UpdateLog
{
  // The log file; set by init.
  private static File logFile;

  private UpdateLog()
  {
    // No instances.
  }

  /**
   * Starts logging to logs/tools/&lt;toolName&gt;.log under the installation.
   *
   * @param installation  The installation holding the log.
   * @param toolName      The name of the tool.
   * @throws IOException  If the log file cannot be opened.
   */
  public static void init(final Installation installation,
      final String toolName)
      throws IOException
  {
    final File dir = new File(new File(installation.getRootDirectory(), "logs"),
        "tools");
    logFile = new File(dir, toolName + ".log");
    if (!dir.isDirectory() && !dir.mkdirs())
    {
      throw new IOException(
          UBIDToolMessages.ERR_DIR_CREATE_FAILURE.get(dir.getPath()).toString());
    }
    final FileHandler handler = new FileHandler(logFile.getPath(), true);
    handler.setFormatter(new SimpleFormatter());
    handler.setLevel(Level.ALL);
    Logger.getLogger("").addHandler(handler);
  }

  /**
   * Returns the log file, or, before init, the file it would be in the
   * temporary directory.
   *
   * @return The log file, never null.
   */
  public static File getLogFile()
  {
    return logFile != null ? logFile :
        new File(System.getProperty("java.io.tmpdir"), "update.log");
  }
}
