package com.unboundid.update;

import com.unboundid.common.manifest.FileRecord;
import com.unboundid.common.manifest.ManifestHelper;
import com.unboundid.common.util.FileDigest;
import com.unboundid.common.util.FileUtils;
import com.unboundid.common.util.cli.CLIException;
import com.unboundid.common.util.cli.ConsoleInteraction;
import com.unboundid.common.util.cli.MenuBuilder;
import com.unboundid.common.util.cli.MenuCallback;
import com.unboundid.common.util.cli.MenuResult;
import com.unboundid.common.util.cli.TaskOutputFormatter;
import com.unboundid.messages.Message;
import com.unboundid.messages.MessageBuilder;
import com.unboundid.update.FileUpdatePolicy.Directive;
import com.unboundid.update.messages.UBIDUpdateMessages;
import com.unboundid.update.quicksetup.ApplicationException;
import com.unboundid.update.quicksetup.ReturnCode;
import com.unboundid.update.quicksetup.util.FileManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Updates files based on the update manifests.
 */
public class FileUpdater
{
  private static final Logger LOG =
       Logger.getLogger(FileUpdater.class.getName());

  private static final String CONFIG_VELOCITY =
       "config" + File.separator + "velocity";

  private boolean interactive;
  private TaskOutputFormatter task;
  private File oldServerRoot;
  private File newServerRoot;
  private File backupDir;
  private FileDigest digester = FileDigest.usingMd5();
  private ManifestHelper manifest;
  private boolean ignoreWarnings;
  /**
   * Both stay null until the user picks an "all" option in the replace menu.
   */
  private Boolean replaceAll;
  private Boolean replaceNone;
  private Boolean verbose;
  private FileUpdatePolicy updatePolicy;
  private FileManager fileManager;
  private FileActionLogger fileLog;
  private Set<VersionCompatibilityIssue.Cause> issues;

  /**
   * Constructor.
   *
   * @param updater
   *
   * @param updatePolicy
   *
   * @throws IOException
   */
  public FileUpdater(final Updater updater,
                     final FileUpdatePolicy updatePolicy)
         throws IOException
  {
    this.oldServerRoot = updater.getTargetInstall().getRootDirectory();
    this.newServerRoot = updater.getSourceInstall().getRootDirectory();
    this.backupDir = updater.getFilesBackupDirectory();
    // Manifest records are resolved against the old root, so lookups take files from the target
    // install.
    this.manifest = new ManifestHelper(updater.getManifest(), oldServerRoot);
    this.fileLog = updater.getFileLogger();
    this.interactive = updater.isInteractive();
    this.task = updater.getTask();
    this.ignoreWarnings = updater.ignoreWarnings();
    this.updatePolicy = updatePolicy;
    fileManager = new FileManager();
    fileManager.setFileDigest(FileDigest.usingMd5());
    issues = updater.getIssueCauses();
    verbose = updater.isVerbose();
  }

  /**
   * Constructor.
   *
   * @param oldServerRoot
   * @param newServerRoot
   * @param backupDir
   * @param manifest the original manifest (from the original install
   * @param logger
   * @param task
   * @param updatePolicy
   */
  public FileUpdater(final File oldServerRoot,
                     final File newServerRoot, final File backupDir,
                     final ManifestHelper manifest,
                     final FileActionLogger logger, final TaskOutputFormatter task,
                     final FileUpdatePolicy updatePolicy,
                     final Set<VersionCompatibilityIssue.Cause> issues)
  {
    // This constructor leaves interactive and ignoreWarnings false and verbose null, which counts
    // as off. A modified file without a REPLACE directive therefore cancels the update.
    this.oldServerRoot = oldServerRoot;
    this.newServerRoot = newServerRoot;
    this.backupDir = backupDir;
    this.manifest = manifest;
    this.fileLog = logger;
    this.task = task;
    this.updatePolicy = updatePolicy;
    fileManager = new FileManager();
    fileManager.setFileDigest(FileDigest.usingMd5());
    this.issues = issues;
  }

  /**
   * Update/replace files in the target installation.
   *
   * @param messages a possibly empty list of informational messages to display
   * to the user about the update
   *
   * @return a boolean where true means we should signal to the user that
   * the server needs to be restarted
   * @throws ApplicationException  If the updater hit a fatal condition
   */
  public boolean update(final List<Message> messages)
         throws ApplicationException
  {
    // Both passes run before the results are combined, so copyNewFiles is never skipped by
    // short-circuiting. Existing files are handled first, and the second pass only copies files
    // whose target is absent.
    boolean replacedFiles = handleCurrentFile(oldServerRoot, messages);
    boolean newFiles = copyNewFiles(newServerRoot);
    return replacedFiles || newFiles;
  }

  /**
   * Returns true if we had to modify the file system (either by modifying the
   * current file, moving it or deleting it).
   *
   * @param file
   * @param messages a list populated by this method.  It will be empty when
   * passed in the first time.  Informational messages should be added to the
   * list to be displayed to the user about the update.
   */
  private boolean handleCurrentFile(final File file,
                                    final List<Message> messages)
          throws ApplicationException
  {
    boolean fileSystemMod = false;
    Directive directive = updatePolicy.getDirective(file);
    if (file.isDirectory())
    {
      // Only applies to a directory named "tmp" at any depth, and only when the CONSOLE_RENAME
      // issue was detected.
      if (file.getName().equals("tmp") &&
            issues.contains(VersionCompatibilityIssue.Cause.CONSOLE_RENAME))
      {
        // The console was renamed, so drop its old temporary folder
        File mcTmpDir = new File(file, "Management Console");
        if (mcTmpDir.exists())
        {
          deleteFile(mcTmpDir);
        }
      }
      // listFiles() returns null on an I/O error or when this is not a directory, so such a
      // directory is skipped. Children are handled before the directory itself, so a DELETE on the
      // directory comes last.
      File[] children = file.listFiles();
      if (children != null)
      {
        for (File child : children)
        {
          if (handleCurrentFile(child, messages))
          {
            fileSystemMod = true;
          }
        }
      }
      if (Directive.DELETE.equals(directive))
      {
        deleteFile(file);
      }
    }
    else
    {
      if (Directive.IGNORE.equals(directive))
      {
        if (Boolean.TRUE.equals(verbose))
        {
          LOG.log(Level.INFO,
                  "Ignoring " + file.getPath());
        }
        return false;
      }

      if (Directive.DELETE.equals(directive))
      {
        LOG.log(Level.INFO,
              "Deleting " + file.getPath());
        deleteFile(file);
        return true;
      }

      if (Directive.BACKUP.equals(directive))
      {
        LOG.log(Level.INFO,
              "Backing up " + file.getPath());
        backupFile(file);
        return false;
      }

      // This is a normal file
      boolean replace = false;
      boolean delete = false;
      String relativePath = FileUtils.getRelativePath(file, oldServerRoot);
      File srcFile = new File(newServerRoot, relativePath);

      Boolean fileModSinceDeployment = null;
      try
      {
        fileModSinceDeployment = fileModifiedSinceDeployment(file);
      }
      catch(IOException ioe)
      {
        LOG.log(Level.WARNING, "Error determining check sum for file " + file.getPath());
      }

      // The velocity check relies on a tri-state result: TRUE only when the manifest holds a
      // checksum that differs from the current file's. With no record, no checksum or a read error
      // it stays null, and the user's copy is not preserved.
      if(Boolean.TRUE.equals(fileModSinceDeployment) &&
          relativePath.startsWith(CONFIG_VELOCITY))
      {
        // "config/".length() is 7, the same as "config" plus the one-character separator in
        // CONFIG_VELOCITY. So "config/velocity/x.vm" becomes "velocity/x.vm", resolved under the
        // old root.
        String customRootPath =
             relativePath.substring("config/".length());
        File customDestination = new File(oldServerRoot, customRootPath);
        // Copy the modified velocity template file to a custom location,
        // appending a numeric suffix if that location is already taken
        int count = 0;
        String newCustomRootPath = null;
        // A taken name gets a counter suffix: "velocity/x.vm" leads to "velocity/x.vm.1", then
        // "velocity/x.vm.2", until a free name is found. An existing custom copy is never
        // overwritten.
        while(customDestination.exists())
        {
          ++count;
          newCustomRootPath = customRootPath + "." + count;
          customDestination = new File(oldServerRoot, newCustomRootPath);
        }

        Message message;
        if(newCustomRootPath == null)
        {
          message = new MessageBuilder(
               UBIDUpdateMessages.WARN_VELOCITY_FILE_MOVED_TO_CUSTOM.get(
                    relativePath, customRootPath)).appendSentence(
               UBIDUpdateMessages.WARN_VELOCITY_CUSTOM_NOTE.get()).toMessage();
        }
        else
        {
          message = new MessageBuilder(
               UBIDUpdateMessages.WARN_VELOCITY_FILE_MOVED_TO_CUSTOM2.get(
                    relativePath, customRootPath, newCustomRootPath,
                    customRootPath)).appendSentence(
               UBIDUpdateMessages.WARN_VELOCITY_CUSTOM_NOTE.get()).toMessage();
        }

        try
        {
          if(!customDestination.getParentFile().exists() &&
               !customDestination.getParentFile().mkdirs())
          {
            LOG.severe("Failed to create customized Velocity content " +
                 "directory " + customDestination.getParentFile());
          }
          FileUtils.copyFile(file, customDestination.getParentFile(),
               customDestination.getName());
          LOG.info("Copied customized stock Velocity file " + file.getPath() +
               " to " + customDestination.getPath());
          // The message is built before the copy but only reported to the user if the copy
          // succeeds. On failure the text goes only to the log.
          messages.add(message);
          // Forcing REPLACE makes the stock version overwrite the modified file, now that the
          // user's edits survive in the custom copy.
          directive = Directive.REPLACE;
        }
        catch(Exception e)
        {
          LOG.severe("Error copying customized Velocity file " +
               relativePath +
               " which should have resulted in the following being" +
               " displayed to the user: " + message);
        }
      }

      FileRecord fileRecord = manifest.getFileRecord(file);

      if(Directive.IGNORE_IF_MODIFIED.equals(directive) &&
           Boolean.TRUE.equals(fileModSinceDeployment))
      {
        LOG.log(Level.INFO,
                "File " + file.getPath() +
                      " has been modified and will be ignored.");
        replace = false;
        delete = false;
      }
      else if(Directive.REPLACE.equals(directive))
      {
        if(srcFile.exists())
        {
          replace = true;
          delete = false;
        }
        else
        {
          // Deletion is limited to files listed in the original manifest, so files the user added
          // are never removed just because the new release lacks them.
          if(fileRecord != null)
          {
            // file should be replaced but there's no new version which means
            // it shouldn't exist anymore
            LOG.log(Level.INFO,
                    "File " + file + " targeted for replacement but has no" +
                          " source file so will be deleted instead");
            replace = false;
            delete = true;
          }
          else
          {
            // File was not in the original manifest and so shouldn't
            // be deleted
            LOG.log(Level.INFO,
                    "File " + file + " targeted for replacement but has no" +
                          " source file and does not appear in the original" +
                          " manifest and so will be ignored instead");
            // replace is false and delete is false so just ignore
          }
        }
      }
      else
      {
        // Files absent from the manifest fall through with neither flag set and are left alone.
        if(fileRecord != null)
        {
          // Compute checksum (if different current may have been modified by user since deployment)
          if(srcFile.exists())
          {
            replace = determineReplacement(file, fileRecord.getChecksum(),
                                           srcFile, directive, fileModSinceDeployment);
          }
          else
          {
            LOG.log(Level.INFO,
                      "File " + file + " has no newer version in the upgrading package.  Since " +
                            "this file is no longer shipped with the product it will be removed.");
            delete = true;
          }
        }
      }

      if(replace)
      {
        // Make sure the replacement file exists as a sanity check since it's
        // a destructive action
        if(srcFile.exists())
        {
          // Only a definite TRUE replaces the file. If filesDiffer cannot decide (null), the file
          // is left in place.
          if(Boolean.TRUE.equals(filesDiffer(file, srcFile)))
          {
            fileSystemMod = replaceFile(file, srcFile);
            if(relativePath.startsWith(CONFIG_VELOCITY))
            {
              // Notify the user of the new version of the stock Velocity file
              // when a customized copy of it exists
              String customRootPath =
                   relativePath.substring("config/".length());
              File customDestination = new File(oldServerRoot, customRootPath);
              // This notice is also added when the custom copy was made earlier in this same call.
              // The user then learns that the stock file moved on while the copy holds the old
              // edits.
              if(customDestination.exists())
              {
                messages.add(UBIDUpdateMessages.INFO_NEW_VERSION_OF_CUSTOMIZED_FILE.get(
                     relativePath, customRootPath));
              }
            }
          }
          else
          {
            LOG.log(Level.INFO,
                  "File " + file + " is the same as its new version file and so will not be replaced.");
          }
        }
        else
        {
          LOG.log(Level.WARNING,
                    "Attempt to replace file " + file.getPath() + " failed because no source file is available");
        }
      }
      else if(delete)
      {
        if(deleteFile(file))
        {
          fileSystemMod = true;
        }
        else
        {
          LOG.log(Level.WARNING,
            "Failed to delete file " + file);
        }
      }
    }

    if(!fileSystemMod && Boolean.TRUE.equals(verbose))
    {
      LOG.log(Level.INFO, "No action taken for " + file.getPath());
    }

    return fileSystemMod;
  }

  /**
   * Check sums the given old file and compares it to the corresponding check sum stored in the
   * manifest for the original deployment.
   *
   * @param file the file to check
   *
   * @return true if the file has been modified since the original deployment.
   *
   * @throws IOException if an error occurs reading the file to compute the current check sum
   */
  private Boolean fileModifiedSinceDeployment(final File file) throws IOException
  {
    FileRecord record = manifest.getFileRecord(file);

    if(record != null)
    {
      String originalCheckSum = record.getChecksum();
      if(originalCheckSum != null)
      {
        String currentCheckSum = digester.hexStringForFile(file);
        // Returns null when there is no record or no stored checksum, so callers must handle three
        // states rather than a plain boolean.
        return !originalCheckSum.equals(currentCheckSum);
      }
    }
    return null;
  }

  /**
   * Computes the check sums of the given files and returns <code>true</code> if they are different.
   * 
   * @param f1 
   * @param f2
   * 
   * @return true if the given files differ in content, false if not or null if it can't be determined
   */
  private Boolean filesDiffer(final File f1, final File f2)
  {
    try
    {
      String cs1 = digester.hexStringForFile(f1);
      String cs2 = digester.hexStringForFile(f2);

      // An empty or null first checksum yields null ("can't tell"). A null second checksum
      // compares as different and yields true.
      if(cs1 == null || cs1.length() == 0)
      {
        return null;
      }

      return !cs1.equals(cs2);
    }
    catch (Exception e)
    {
      LOG.log(Level.WARNING, "Error check sum for files " + f1.getPath() + " and " + f2.getPath(), e);
      return null;
    }
  }

  /**
   * Determines, for the given file, whether its replacement version is to be used.
   *
   * @param file
   * @param checksum
   * @param srcFile
   * @param directive
   * @param modified
   * @throws ApplicationException
   */
  private boolean determineReplacement(final File file,
                                       final String checksum,
                                       final File srcFile,
                                       final Directive directive,
                                       final Boolean modified)
          throws ApplicationException
  {
    boolean replace;
    if(Directive.IGNORE.equals(directive) ||
        (Boolean.TRUE.equals(modified) && Directive.IGNORE_IF_MODIFIED.equals(directive)))
    {
      // Ignore
      replace = false;
    }
    else if (Boolean.FALSE.equals(modified))
    {
      String newFileCheckSum = null;
      try
      {
        newFileCheckSum = digester.hexStringForFile(srcFile);
      }
      catch(IOException e)
      {
        LOG.log(Level.WARNING, "Error check summing file " + file, e);
      }
      if(newFileCheckSum != null)
      {
        // we have the new checksum to compare with that of the previous version
        if (!newFileCheckSum.equals(checksum))
        {
          LOG.log(Level.INFO,
                  "File " + file + " will be replaced with a newer version");
          replace = true;
        }
        else
        {
          // File has not changed
          LOG.log(Level.INFO,
                  "File " + file + " has not changed with this new version of the server");
          replace = false;
        }
      }
      else
      {
        // Hit an error trying to find the check sum of the new file
        if (!isConfigFile(file))
        {
          LOG.log(Level.INFO,
                  "New check sum not available but non-config file " +  file + " will be replaced with the new version.");
          replace = true;
        }
        else
        {
          LOG.log(Level.INFO,
                  "New check sum not available but config file " + file
                          + " will not be replaced since it is a config file.");
          replace = false;
        }
      }
    }
    else if(Boolean.TRUE.equals(modified))
    {
      if(Directive.IGNORE_IF_MODIFIED.equals(directive))
      {
        LOG.log(Level.INFO,
                "Config file " + file + " has changed and will not be replaced with a newer version");
        // Ignore
        replace = false;
      }
      else if(Directive.REPLACE.equals(directive))
      {
        // A REPLACE directive wins over the user's modifications without asking. The menu choices
        // and ignoreWarnings only matter for other directives.
        replace = true;
      }
      else if (replaceNone != null && replaceNone)
      {
        // Ignore
        replace = false;
      }
      else if (replaceAll != null && replaceAll)
      {
        replace = true;
      }
      else if (interactive)
      {
        try
        {
          // Ask
          replace = askUserAboutReplace(
                  Message.raw("File " + file.getPath() + " has been modified since it was deployed."
                            + "  How would you like to handle this file?"));
        }
        catch (CLIException e)
        {
          throw new ApplicationException(ReturnCode.APPLICATION_ERROR, e
                  .getMessageObject(), e);
        }
      }
      else
      {
        // Non-interactive values
        if (!ignoreWarnings)
        {
          // raise an error and cancel
          Message msg = Message.raw("File " + file.getPath() + " has been modified since it was originally "
                  + "deployed.  To have this file be replaced with the new version rerun this tool specifying --"
                  + "ignoreWarnings");
          // Without interactivity or ignoreWarnings, one modified file aborts the whole update
          // with CANCELLED. Files already handled earlier in the walk stay changed on disk.
          task.println(msg);
          throw new ApplicationException(ReturnCode.CANCELLED, msg, null);
        }
        else
        {
          // Replace with the new version
          replace = true;
        }
      }
    }
    else if(Directive.IGNORE_IF_MODIFIED.equals(directive) && isConfigFile(file))
    {
      // Can't detect whether the file was modified and the policy directive for it is to ignore
      // if modified for the new update so leave it alone since it may not be in the new version.
      // We'll give this assumption the benefit of the doubt
      LOG.log(Level.INFO,
              "Original check sum not available for file " + file
                      + " but it is a config file and will not be replaced");
      replace = false;
    }
    else
    {
      // Can't detect whether the file was modified, so just replace it.
      LOG.log(Level.INFO,
              "Original check sum not available for file " + file
                      + ".  It will be replaced with a new version.");
      replace = true;
    }
    return replace;
  }

  /**
   * Copies any new files (or empty directories) to the target install.
   *
   * @param newFile
   * @throws ApplicationException
   */
  private boolean copyNewFiles(final File newFile)
          throws ApplicationException
  {
    boolean newFileCopied = false;
    String path = FileUtils.getRelativePath(newFile, newServerRoot);
    File currentFile = new File(oldServerRoot, path);
    if (newFile.isDirectory())
    {
      File[] children = newFile.listFiles();
      if (children != null)
      {
        for (File child : children)
        {
          if (copyNewFiles(child))
          {
            newFileCopied = true;
          }
        }
      }

      // Only empty new directories are created here, with any missing parents, which are logged
      // first. Non-empty ones come into being when their files are copied, and any parents created
      // then are logged in the file branch.
      if (((children == null) || (children.length == 0))
              && (!currentFile.exists()))
      {
        List<File> parentsToBeAdded = getMissingParents(currentFile);
        // new empty directory that we should create
        if (currentFile.mkdirs())
        {
          newFileCopied = true;
          for (File nonExistentParent : parentsToBeAdded)
          {
            fileLog.logAdd(nonExistentParent);
          }
          fileLog.logAdd(currentFile);
        }
        else
        {
          LOG.log(Level.WARNING,
                  "Failed to create directory " + currentFile.getPath());
        }
      }
    } else {
      Directive d = updatePolicy.getDirective(newFile);
      if (d != null)
      {
        LOG.log(Level.INFO, "Directive for new or replacement file " + newFile.getPath() + " is " + d);
      }

      if (Directive.IGNORE.equals(d))
      {
        return false;
      }

      // this is a file
      if (!currentFile.exists())
      {
        // A file that is absent from the target but has this directive is treated as removed on
        // purpose and is not restored.
        if (Directive.IGNORE_IF_DELETED.equals(d))
        {
          return false;
        }

        // In this case we need to get a list of all parent directories that
        // don't exist and will be added as a result of this copy since if
        // we need to undo it, we'll need to know which dirs to delete
        // on down to the destination parent dir
        List<File> parentsToBeAdded = getMissingParents(currentFile);

        LOG.log(Level.INFO,
                "Copying new or replacement file " + newFile.getPath() + " to " + currentFile.getPath());
        fileManager.copy(newFile, currentFile.getParentFile(), false);

        // Log the actions to revert the directories created by this
        // operation
        for (File nonExistentParent : parentsToBeAdded)
        {
          fileLog.logAdd(nonExistentParent);
        }

        // Log the action to revert this file
        fileLog.logAdd(currentFile);

        Runnable addAction = updatePolicy.getAddAction(newFile);
        if(addAction != null)
        {
          addAction.run();
        }

        return true;
      }
    }
    return newFileCopied;
  }

  /**
   * Returns the parent directories of a file that do not exist, outermost first.
   *
   * @param file the file about to be created
   * @return the missing parents, to be logged for undo once they are created
   */
  private static List<File> getMissingParents(final File file)
  {
    List<File> parentsToBeAdded = new ArrayList<File>();
    // Missing parents must be collected before the copy creates them, or they could not be
    // logged for undo. For a new "a/b/c/f" where only "a" exists, this yields [a/b/c, a/b];
    // reversing gives [a/b, a/b/c], outermost first.
    File parent = file.getParentFile();
    while ((parent != null) && !parent.exists())
    {
      parentsToBeAdded.add(parent);
      parent = parent.getParentFile();
    }
    Collections.reverse(parentsToBeAdded);
    return parentsToBeAdded;
  }

  /**
   * Asks the user whether they want the newer version of the file or their
   * current version.
   *
   * @param prompt
   * @return a boolean where true indicates to use the new version and
   * false indicates to keep the current version of the file.
   * @throws CLIException if an error occurs when prompting the user
   */
  private boolean askUserAboutReplace(final Message prompt)
          throws CLIException
  {
    // Options 3 and 4 set replaceAll or replaceNone for the rest of the run. determineReplacement
    // checks those fields before prompting, so the user is asked at most until one of them is
    // chosen.
    final MenuBuilder<Boolean> mb = new MenuBuilder<>(task);
    mb.setPrompt(prompt);
    mb.addNumberedOption(Message.raw("Replace it with the new version of the file"),
            MenuResult.success(true));
    mb.addNumberedOption(Message.raw("Keep the current version of the file"),
            MenuResult.success(false));
    mb.addNumberedOption(Message.raw("Replace the current file and any other files modified since deployment"),
            new MenuCallback<Boolean>()
            {
              public MenuResult<Boolean> invoke(final ConsoleInteraction app)
                      throws CLIException
              {
                replaceAll = true;
                return MenuResult.success(true);
              }
            });
    mb.addNumberedOption(Message.raw("Keep the current file and all other files modified since deployment"),
            new MenuCallback<Boolean>()
            {
              public MenuResult<Boolean> invoke(final ConsoleInteraction app)
                      throws CLIException
              {
                replaceNone = true;
                return MenuResult.success(false);
              }
            });
    // The menu's value is unboxed here, so the chosen option's result must not be null.
    return mb.toMenu().run().getValue();
  }

  /**
   * Returns true if the file is relative to the config directory in the target
   * install.
   *
   * @param file
   */
  private boolean isConfigFile(final File file)
  {
    // "Config" here always means under the old install's config directory, never the new one.
    return FileUtils.isDescendant(file, new File(oldServerRoot, "config"));
  }

  /**
   * Replaces the given file with the contents of srcFile.
   *
   * @param target the file to replace
   * @param srcFile the new new for the file.
   *
   * @return true if the file was replaced
   * @throws ApplicationException
   */
  private boolean replaceFile(final File target, final File srcFile)
          throws ApplicationException
  {
    // If either file is missing, nothing is backed up, copied or logged, and false is returned.
    if ((target == null) || (!target.exists()) || (srcFile == null)
            || (!srcFile.exists()))
    {
      return false;
    }

    // First create a backup of the directories we're about to wipe out in case
    // we need to revert this update
    backupFile(target);

    fileManager.copy(srcFile, target.getParentFile(), true);

    fileLog.logReplace(target);

    Runnable action = updatePolicy.getReplaceAction(target);
    if(action != null)
    {
      action.run();
    }
    return true;
  }

  /**
   * Deletes the given existing file and adds the appropriate actions to the
   * file log to perform the reverse of the delete operation in case we need to
   * undo the update.
   *
   * @param file
   * @throws ApplicationException
   */
  private boolean deleteFile(final File file) throws ApplicationException
  {
    // Captured before the delete, because after deleteRecursively the path no longer exists and
    // isDirectory() would return false.
    boolean isDirectory = file.isDirectory();
    // First create a backup of the directories we're about to wipe out in case
    // we need to revert this update
    boolean success = backupFile(file);
    fileManager.deleteRecursively(file);

    // backupFile either returns true or throws, so in practice logDelete always follows a
    // completed backup.
    if (success)
    {
      fileLog.logDelete(file, isDirectory);
    }

    // The delete action runs whether or not the delete was logged.
    Runnable action = updatePolicy.getDeleteAction(file);
    if(action != null)
    {
      action.run();
    }

    return success;
  }

  /**
   * Creates a backup of the given file by copying it to the backup directory.
   *
   * @param file
   * @throws ApplicationException
   */
  private boolean backupFile(final File file) throws ApplicationException
  {
    String relativePath = FileUtils.getRelativePath(file, oldServerRoot);
    // The backup mirrors the install layout. "<old root>/config/a.txt" is copied into
    // "<backupDir>/config", becoming "<backupDir>/config/a.txt".
    File destDir = new File(backupDir, relativePath).getParentFile();
    fileManager.copyRecursively(file, destDir);
    return true;
  }
}
