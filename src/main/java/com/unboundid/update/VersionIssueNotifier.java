package com.unboundid.update;

import com.unboundid.update.VersionCompatibilityIssue.Cause;
import com.unboundid.update.quicksetup.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base of the notifiers that tell the user about the version compatibility
 * issues of an operation.
 */
public abstract class VersionIssueNotifier
{
  private static final Logger LOG =
      Logger.getLogger(VersionIssueNotifier.class.getName());

  // The issues of the operation.
  protected final List<Cause> issueCauses = new ArrayList<>();

  /**
   * Returns the issues of the operation.
   *
   * @return The issue causes, in the order the new version lists them.
   */
  public List<Cause> getIssueCauses()
  {
    return issueCauses;
  }

  /**
   * Reads a version compatibility issue file: one cause name a line, blank
   * lines and lines starting with '#' skipped. A name that is not known is
   * read as UNKNOWN_ISSUE.
   *
   * @param file  The file to read.
   * @return The causes in file order; an empty list if the file is missing.
   * @throws IOException  If the file cannot be read.
   */
  public static List<Cause> readFromFile(final File file)
      throws IOException
  {
    final List<Cause> causes = new ArrayList<>();
    if (file == null)
    {
      return causes;
    }
    for (String line : Utils.readFile(file))
    {
      line = line.trim();
      if (line.isEmpty() || line.startsWith("#"))
      {
        continue;
      }
      try
      {
        causes.add(Cause.valueOf(line));
      }
      catch (IllegalArgumentException e)
      {
        LOG.log(Level.WARNING, "Unknown version compatibility issue " + line);
        causes.add(Cause.UNKNOWN_ISSUE);
      }
    }
    return causes;
  }
}
