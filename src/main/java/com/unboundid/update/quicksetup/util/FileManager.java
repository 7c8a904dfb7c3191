package com.unboundid.update.quicksetup.util;

import com.unboundid.common.util.FileDigest;
import com.unboundid.update.messages.QuickSetupMessages;
import com.unboundid.update.messages.UBIDQuickSetupMessages;
import com.unboundid.update.quicksetup.ApplicationException;
import com.unboundid.update.quicksetup.ReturnCode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Copies and deletes files of an installation. Copies keep the source's permissions and times.
 */
public class FileManager
{
  private static final Logger LOG = Logger.getLogger(FileManager.class.getName());

  private FileDigest fileDigest;

  /**
   * Sets the digest that every copied file is checked with against its source.
   *
   * @param fileDigest the digest, or null for no check.
   */
  public void setFileDigest(FileDigest fileDigest)
  {
    this.fileDigest = fileDigest;
  }

  /**
   * Copies a file into a directory, keeping a file already there.
   *
   * @param source the file.
   * @param targetDirectory the directory, created when missing.
   * @return the copy.
   * @throws ApplicationException if the copy fails.
   */
  public File copy(File source, File targetDirectory) throws ApplicationException
  {
    return copy(source, targetDirectory, false);
  }

  /**
   * Copies a file into a directory.
   *
   * @param source the file.
   * @param targetDirectory the directory, created when missing.
   * @param overwrite whether a file already there is replaced; if not, it is kept.
   * @return the copy.
   * @throws ApplicationException if the copy fails or, with a digest set, differs from the source.
   */
  public File copy(File source, File targetDirectory, boolean overwrite)
      throws ApplicationException
  {
    File target = new File(targetDirectory, source.getName());
    if (target.exists() && !overwrite)
    {
      LOG.log(Level.INFO, "Not overwriting " + target.getPath());
      return target;
    }
    try
    {
      targetDirectory.mkdirs();
      Files.copy(source.toPath(), target.toPath(), StandardCopyOption.COPY_ATTRIBUTES,
          StandardCopyOption.REPLACE_EXISTING);
      if (fileDigest != null && !fileDigest.hexStringForFile(source)
          .equals(fileDigest.hexStringForFile(target)))
      {
        throw new ApplicationException(ReturnCode.APPLICATION_ERROR,
            UBIDQuickSetupMessages.ERR_INFO_FM_CHECKSUM_ERROR.get(), null);
      }
    }
    catch (IOException e)
    {
      throw new ApplicationException(ReturnCode.APPLICATION_ERROR,
          QuickSetupMessages.ERR_COPYING_FILE.get(source.getPath(), target.getPath(),
              String.valueOf(e.getMessage())), e);
    }
    return target;
  }

  /**
   * Copies a file or a whole directory tree into a directory, replacing what is there.
   *
   * @param source the file or directory.
   * @param targetDirectory the directory, created when missing.
   * @throws ApplicationException if a copy fails.
   */
  public void copyRecursively(File source, File targetDirectory) throws ApplicationException
  {
    if (!source.isDirectory())
    {
      copy(source, targetDirectory, true);
      return;
    }
    File target = new File(targetDirectory, source.getName());
    target.mkdirs();
    File[] children = source.listFiles();
    for (File child : children == null ? new File[0] : children)
    {
      copyRecursively(child, target);
    }
  }

  /**
   * Deletes a file or a whole directory tree; a missing file is no error.
   *
   * @param file the file or directory.
   * @throws ApplicationException if something cannot be deleted.
   */
  public void deleteRecursively(File file) throws ApplicationException
  {
    File[] children = Files.isSymbolicLink(file.toPath()) ? null : file.listFiles();
    for (File child : children == null ? new File[0] : children)
    {
      deleteRecursively(child);
    }
    try
    {
      Files.deleteIfExists(file.toPath());
    }
    catch (IOException e)
    {
      throw new ApplicationException(ReturnCode.APPLICATION_ERROR, file.isDirectory()
          ? QuickSetupMessages.ERR_DELETING_DIRECTORY.get(file.getPath())
          : QuickSetupMessages.ERR_DELETING_FILE.get(file.getPath()), e);
    }
  }
}
