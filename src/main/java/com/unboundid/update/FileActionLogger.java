package com.unboundid.update;

import com.unboundid.common.util.FileUtils;
import com.unboundid.update.directory.server.admin.client.util.ServerConstants;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs file add, replace and delete actions.
 * This class writes to a file to record the actions performed on a
 * file.
 */
public class FileActionLogger
{

  /**
   * Constant string for replaced file action.
   */
  public static final String REPLACED = "replaced";

  /**
   * Constant string for deleted file action.
   */
  public static final String DELETED = "deleted";

  /**
   * Constant string for added file action.
   */
  public static final String ADDED = "added";

  /**
   * Constant string for file action.
   */
  public static final String FILE = "file";

  /**
   * Constant string for no actions comment.
   */
  public static final String NO_ACTIONS = "# No file actions";

  /**
   * Constant string for directory action.
   */
  public static final String DIRECTORY = "directory";

  /**
   * The LOG.
   */
  private static final Logger LOG =
                  Logger.getLogger(FileActionLogger.class.getName());

  /**
   * Field writer.
   */
  private FileWriter writer;

  /**
   * Field serverRoot.
   */
  private File serverRoot;

  /**
   * Field actionsLogged.
   */
  private boolean actionsLogged;

  /**
   * Constructor.
   * @param file                 The output file.
   * @param serverRoot           The server root to use to correctly format
   *                             absolute paths.
   * @throws IOException         If an error occurs opening the file for writing.
   */
  public FileActionLogger(File file, File serverRoot) throws IOException
  {
    // FileWriter truncates an existing file and uses the platform default charset.
    writer = new FileWriter(file);
    this.serverRoot = serverRoot;
  }

  /**
   * Log that a file has been replaced.
   * The server root directory is removed from the target path if it present
   *
   * @param target  The replaced path.
   */
  public void logReplace(File target)
  {
    log(new StringBuilder(REPLACED).append(" ").append(
                    target.isDirectory() ? DIRECTORY : FILE).append(" ").append(
                    FileUtils.getRelativePath(target, serverRoot)).toString());
  }

  /**
   * Log that a file has been deleted.
   * @param target  The deleted file.
   * @param isDirectory True if the file is a directory.
   */
  public void logDelete(File target, boolean isDirectory)
  {
    // The caller supplies the type because isDirectory() returns false once the path has been
    // removed.
    log(new StringBuilder(DELETED).append(" ").append(
                    isDirectory ? DIRECTORY : FILE)
            .append(" ").append(
                    FileUtils.getRelativePath(target, serverRoot)).toString());
  }

  /**
   * Log that a file has been added.
   * @param target  The added file.
   */
  public void logAdd(File target)
  {
    log(new StringBuilder(ADDED).append(" ").append(target.isDirectory() ?
                    DIRECTORY : FILE)
            .append(" ").append(
                    FileUtils.getRelativePath(target, serverRoot)).toString());
  }

  /**
   * Write a log message.
   * @param msg  The log message.
   */
  private void log(String msg)
  {
    try
    {
      writer.write(msg);
      writer.write(ServerConstants.EOL);
      // Set only after a successful write, so if every write fails, close() still writes the
      // no-actions comment.
      actionsLogged = true;
    } catch (IOException e)
    {
      // Write failures are swallowed, and callers never learn that a line is missing.
      LOG.log(Level.WARNING, "Failed log add action '" + msg + "'");
      // Failed to write to the file, so just warn.
    }
  }

  /**
   * Close the logger file and free resources.
   * If no file actions were performed a comment is written
   */
  public void close()
  {
    // A log with no action lines gets an explicit comment line instead of being left empty.
    if (!actionsLogged)
    {
      try
      {
        writer.write(NO_ACTIONS);
        writer.write(ServerConstants.EOL);
      }
      catch (IOException ioe)
      {
        LOG.log(Level.WARNING, "Error writing 'no action' comment");
      }
    }
    try
    {
      // Close errors are ignored. The logger must not be used after this call.
      writer.close();
    } catch (IOException e)
    {
      // Try closing with no recovery
    }

  }

}
