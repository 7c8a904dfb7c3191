// Stand-in for the LDAP SDK's FileArgument (the maker's library, which this project may not fetch);
// written from its callers.
package com.unboundid.util.args;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * An argument whose values are paths, checked as its constructor flags ask.
 */
public class FileArgument
       extends Argument
{
  private final boolean fileMustExist;
  private final boolean parentMustExist;
  private final boolean mustBeFile;
  private final boolean mustBeDirectory;
  private final List<File> defaultValues;
  private final List<File> values = new ArrayList<>();

  public FileArgument(Character shortIdentifier, String longIdentifier,
                      boolean isRequired, int maxOccurrences,
                      String valuePlaceholder, String description,
                      boolean fileMustExist, boolean parentMustExist,
                      boolean mustBeFile, boolean mustBeDirectory,
                      List<File> defaultValues)
  {
    super(shortIdentifier, longIdentifier, isRequired, maxOccurrences,
          valuePlaceholder, description);
    this.fileMustExist = fileMustExist;
    this.parentMustExist = parentMustExist;
    this.mustBeFile = mustBeFile;
    this.mustBeDirectory = mustBeDirectory;
    this.defaultValues = defaultValues;
  }

  /**
   * The first value given, else the first default value, else null.
   */
  public File getValue()
  {
    if (!values.isEmpty())
    {
      return values.get(0);
    }
    return hasDefaultValue() ? defaultValues.get(0) : null;
  }

  @Override
  protected boolean hasDefaultValue()
  {
    return defaultValues != null && !defaultValues.isEmpty();
  }

  @Override
  protected void addValue(String valueString)
       throws ArgumentException
  {
    File f = new File(valueString);
    String name = getIdentifierString();
    if (f.exists())
    {
      if (mustBeFile && !f.isFile())
      {
        throw new ArgumentException("Value '" + valueString +
             "' of argument " + name + " is not a file");
      }
      if (mustBeDirectory && !f.isDirectory())
      {
        throw new ArgumentException("Value '" + valueString +
             "' of argument " + name + " is not a directory");
      }
    }
    else if (fileMustExist)
    {
      throw new ArgumentException("File '" + valueString +
           "' given for argument " + name + " does not exist");
    }
    else if (parentMustExist)
    {
      File parent = f.getAbsoluteFile().getParentFile();
      if (parent == null || !parent.isDirectory())
      {
        throw new ArgumentException("The parent of '" + valueString +
             "' given for argument " + name + " does not exist");
      }
    }
    values.add(f);
  }
}
