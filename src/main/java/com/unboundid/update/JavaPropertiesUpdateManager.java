package com.unboundid.update;

import static com.unboundid.update.VersionCompatibilityIssue.Cause.ADD_RETAIN_STACK_TRACE_PROPERTIES;
import static com.unboundid.update.VersionCompatibilityIssue.Cause.ADD_ROTATING_GARBAGE_COLLECTION_PROPERTIES;
import static com.unboundid.update.VersionCompatibilityIssue.Cause.ADJUST_MINIMUM_REQUIRED_HEAP_SIZE_IN_JAVA_PROPERTIES;
import static com.unboundid.update.VersionCompatibilityIssue.Cause.ADJUST_PERMSIZE_IN_JAVA_PROPERTIES;
import static com.unboundid.update.VersionCompatibilityIssue.Cause.NEW_MINIMUM_HEAP_SIZE_768M;
import static com.unboundid.update.VersionCompatibilityIssue.Cause.SERVER_START_STOP_SCRIPTS_RENAMED;

import com.unboundid.common.types.OperatingSystem;
import com.unboundid.common.util.TextUtils;
import com.unboundid.messages.Message;
import com.unboundid.update.VersionCompatibilityIssue.Cause;
import com.unboundid.update.directory.server.admin.client.types.Product;
import com.unboundid.update.directory.server.admin.client.util.ServerConstants;
import com.unboundid.update.messages.UBIDUpdateMessages;
import com.unboundid.util.ObjectPair;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Applies the java.properties edits that the detected version-compatibility issue causes call for,
 * running each edit as a text pass over the file's contents.
 */
public class JavaPropertiesUpdateManager extends MigrationManager {

  /**
   * Matches cause names such as NEW_MINIMUM_HEAP_SIZE_768M, and group 1 captures the size with its
   * unit, here "768M".
   */
  private static final Pattern PATTERN_NEW_MINIMUM_HEAP_SIZE =
      Pattern.compile("NEW_MINIMUM_HEAP_SIZE_(\\d+[GgMm])");
  static final String RETAIN_STACK_TRACES = "-XX:-OmitStackTraceInFastThrow";
  /**
   * Minimum heap used for ADJUST_MINIMUM_REQUIRED_HEAP_SIZE_IN_JAVA_PROPERTIES when no
   * NEW_MINIMUM_HEAP_SIZE_* cause gives a size.
   */
  private static final String DEFAULT_MIN_HEAP_SIZE_BEFORE_V8_1 = "384m";

  JavaPropertiesUpdateManager(final Updater updater) throws IOException {
    super(updater);
  }

  /**
   * The migration is needed if any one of the causes handled in migrate() is present.
   */
  @Override
  public boolean required()
  {
    List<Cause> causes = Arrays.asList(
        ADD_ROTATING_GARBAGE_COLLECTION_PROPERTIES,
        ADJUST_PERMSIZE_IN_JAVA_PROPERTIES,
        ADJUST_MINIMUM_REQUIRED_HEAP_SIZE_IN_JAVA_PROPERTIES,
        ADD_RETAIN_STACK_TRACE_PROPERTIES,
        SERVER_START_STOP_SCRIPTS_RENAMED,
        NEW_MINIMUM_HEAP_SIZE_768M);

    for(Cause cause : causes) {
      if (getIssueCauses().contains(cause)) {
        return true;
      }
    }

    return false;
  }

  /**
   * No warnings are produced, and calculation always succeeds.
   */
  @Override
  public boolean calculate(final List<Message> warnings) throws UpdateException
  {
    return true;
  }

  /**
   * Each pass reads the previous pass's output, so the edits build on one another in the order
   * written. The file is replaced only if some pass reports a change.
   */
  @Override
  public void migrate() throws UpdateException {

    final String javaPropertiesFilename = "java.properties";
    File serverToUpdateConfigDir = serverToUpdate.getConfigurationDirectory();
    File javaPropertiesFile = new File(serverToUpdateConfigDir,
        "java.properties");

    boolean propertiesUpdated = false;

    String javaPropertiesContents;
    try
    {
      // The whole file is read into memory up front, so every pass works on a string and the file
      // on disk is untouched until the final swap.
      javaPropertiesContents = new String(Files.readAllBytes(Paths.get(
          serverToUpdateConfigDir.getAbsolutePath(), "java.properties")));
    }
    catch (IOException ie)
    {
      throw new UpdateException(
          UBIDUpdateMessages.ERR_JAVA_PROPERTIES_UPDATE_FAILED.get(
          ie.getMessage()), ie);
    }
    try
    {
      BufferedReader javaPropertiesReader =
          new BufferedReader(new StringReader(javaPropertiesContents));
      // Stays null until a pass runs. Every pass sets it and propertiesUpdated, so whenever
      // propertiesUpdated is true it holds the last pass's output.
      Writer javaPropertiesWriter = null;

      if(getIssueCauses().contains(ADD_ROTATING_GARBAGE_COLLECTION_PROPERTIES))
      {
        javaPropertiesWriter = new StringWriter();
        propertiesUpdated =
            updateRotatingGCLogProperties(javaPropertiesReader,
                javaPropertiesWriter);

        // The next pass reads this pass's result. The closed StringWriter still returns its
        // contents through toString().
        javaPropertiesReader =
            new BufferedReader(new StringReader(javaPropertiesWriter.toString()));
      }
      if(getIssueCauses().contains(ADJUST_PERMSIZE_IN_JAVA_PROPERTIES))
      {
        javaPropertiesWriter = new StringWriter();
        propertiesUpdated |=
            updateJVMPermSizeParameters(javaPropertiesReader,
                javaPropertiesWriter);
        javaPropertiesReader =
            new BufferedReader(new StringReader(javaPropertiesWriter.toString()));
      }
      // A size taken from NEW_MINIMUM_HEAP_SIZE_* causes takes precedence. The 384m default is
      // applied only when no such cause exists.
      String newMinimumHeapSize = newMinimumHeapSizeLC(getIssueCauses());
      if (null != newMinimumHeapSize)
      {
        javaPropertiesWriter = new StringWriter();
        propertiesUpdated |=
            updateJVMHeapSizeParameters(newMinimumHeapSize,
                javaPropertiesReader, javaPropertiesWriter);
        javaPropertiesReader =
            new BufferedReader(new StringReader(javaPropertiesWriter.toString()));
      }
      else if(getIssueCauses().contains(
          ADJUST_MINIMUM_REQUIRED_HEAP_SIZE_IN_JAVA_PROPERTIES))
      {
        javaPropertiesWriter = new StringWriter();
        propertiesUpdated |=
            updateJVMHeapSizeParameters(DEFAULT_MIN_HEAP_SIZE_BEFORE_V8_1,
                javaPropertiesReader, javaPropertiesWriter);
        javaPropertiesReader =
            new BufferedReader(new StringReader(javaPropertiesWriter.toString()));
      }
      if(getIssueCauses().contains(ADD_RETAIN_STACK_TRACE_PROPERTIES))
      {
        javaPropertiesWriter = new StringWriter();
        propertiesUpdated |=
            updateRetainStackTracesParameters(javaPropertiesReader,
                javaPropertiesWriter);
        javaPropertiesReader =
            new BufferedReader(new StringReader(javaPropertiesWriter.toString()));
      }
      if(getIssueCauses().contains(SERVER_START_STOP_SCRIPTS_RENAMED))
      {
        javaPropertiesWriter = new StringWriter();
        // The legacy script names depend on the installed product, so they are looked up rather
        // than fixed here.
        Product product = Product.getProductForInstallation(serverUpdating);
        propertiesUpdated |=
            updateStartStopScriptNames(javaPropertiesReader,
                javaPropertiesWriter, product.getLegacyStartScriptName(),
                product.getLegacyStopScriptName());
        javaPropertiesReader =
            new BufferedReader(new StringReader(javaPropertiesWriter.toString()));
      }
      if (propertiesUpdated)
      {
        // The new contents are written to the server's temporary directory first, and only
        // afterwards moved over the live file.
        File scratchDir = serverToUpdate.getTemporaryDirectory();
        File newProperties = new File(scratchDir, "java.properties.new");
        FileWriter newFileWriter = new FileWriter(newProperties);
        try {
          newFileWriter.write(javaPropertiesWriter.toString());
        } finally {
          newFileWriter.close();
        }

        File oldProperties =
            new File(serverToUpdateConfigDir, "java.properties.preupdate");

        //Delete and rename the old properties file
        try {
          // Any stale backup from an earlier run is removed so that the rename below can use the
          // name.
          if(oldProperties.exists())
          {
            oldProperties.delete();
          }
          // File.renameTo reports failure by returning false rather than throwing. If the original
          // cannot be moved aside, the file is left as it was and the update fails.
          if (javaPropertiesFile.renameTo(oldProperties))
          {
            // The original is kept as java.properties.preupdate until the new file is in place,
            // and only then deleted.
            if(newProperties.renameTo(javaPropertiesFile))
            {
              oldProperties.delete();
            }
            else
            {
              //We didn't succeed, put the old properties file back
              newProperties.delete();
              // Puts the original back under its own name, so a failed swap leaves the
              // configuration as it was before the update, and the update fails.
              oldProperties.renameTo(javaPropertiesFile);
              throw new IOException("Could not rename " + newProperties + " to " +
                  javaPropertiesFile);
            }
          }
          else
          {
            throw new IOException("Could not rename " + javaPropertiesFile + " to " +
                oldProperties);
          }
        } catch (RuntimeException re) {
          // Runtime exceptions from the file operations, for example a SecurityException, are
          // reported as an update failure.
          StringBuilder errorBuilder =
              new StringBuilder("Could not rename or delete ");
          errorBuilder.append(javaPropertiesFilename).append(" temp file");
          Throwable cause = re.getCause();
          if (cause != null) {
            errorBuilder.append(", cause: ").append(cause.getMessage());
          }
          throw new UpdateException(
              UBIDUpdateMessages.ERR_JAVA_PROPERTIES_UPDATE_FAILED.get(
              errorBuilder.toString()), re);
        }
      }
    }
    catch (IOException ie)
    {
      throw new UpdateException(
          UBIDUpdateMessages.ERR_JAVA_PROPERTIES_UPDATE_FAILED.get(
          ie.getMessage()), ie);
    }
  }

  /**
   * Update the legacy start and stop script names.
   * @param reader java properties reader.
   * @param writer java properties writer to receive output.
   * @param legacyStartScriptName legacy start server script name.
   * @param legacyStopScriptName legacy stop server script name.
   * @return boolean value of whether the properties file was updated.
   * @throws IOException if a problem occurs.
   */
  static boolean updateStartStopScriptNames(
      final BufferedReader reader,
      final Writer writer,
      final String legacyStartScriptName,
      final String legacyStopScriptName) throws IOException
  {
    // Every line is checked, not only the start arguments. Replacement is literal text, not a
    // regex. Lines are joined with the platform separator and no trailing separator is written.
    boolean updatedProperties = false;
    try
    {
      String line;
      boolean first = true;
      while ((line = reader.readLine()) != null)
      {
        if (!first)
        {
          writer.append(System.lineSeparator());
        }
        else
        {
          first = false;
        }

        final String originalLine = line;
        line = line.replace(legacyStartScriptName, "start-server");
        line = line.replace(legacyStopScriptName, "stop-server");
        writer.append(line);
        // Reports true if any line changed.
        updatedProperties |= ! originalLine.equals(line);
      }
    }
    finally
    {
      reader.close();
      writer.close();
    }
    return updatedProperties;
  }


  /**
   * Update the java arguments to set minimum heap size to
   *   newMinimumHeapSize.
   *
   * @param newMinimumHeapSize the string representation of the numeric portion
   *                           of the new minimum heap size
   * @param reader to read java options from
   * @param writer to output changes to
   * @return true if the property file was updated
   * @throws IOException if the java properties could not be read.
   */
  static boolean updateJVMHeapSizeParameters(
      final String newMinimumHeapSize, final BufferedReader reader,
      final Writer writer) throws IOException
  {
    // Lines that do not belong to a start-*java.args property are copied unchanged. A property
    // continued over several lines with a trailing backslash is joined into one string, then
    // rewritten and rewrapped as a whole.
    boolean updatedProperties = false;

    try
    {
      Matcher javaParamsFoundMatcher = null;
      // Any property line that starts with "start-" and later contains "java", one character, then
      // "args" begins a block of start arguments.
      Pattern startPattern = Pattern.compile("^\\s*start-.*java.args");
      String line;
      boolean inStartArgs = false;
      StringBuilder startArgsBuffer = new StringBuilder();

      while ((line = reader.readLine()) != null)
      {
        javaParamsFoundMatcher = startPattern.matcher(line);
        if(javaParamsFoundMatcher.find())
        {
          inStartArgs = true;
        }

        if(inStartArgs)
        {
          // The trailing backslash is removed and each physical line is joined to the others with a
          // single space, so the arguments can be searched as one string.
          startArgsBuffer.append(" ").
              append(line.replaceAll("\\\\$", "").trim());
          // A line without a trailing backslash ends the logical property. That is where the
          // collected arguments are rewritten.
          if(!line.endsWith("\\"))
          {
            String changes = updateJVMHeapSizeArguments(newMinimumHeapSize,
                startArgsBuffer.toString());
            updatedProperties |= !line.equals(changes);
            writer.write(changes);
            writer.write(System.lineSeparator());
            startArgsBuffer = new StringBuilder();
            inStartArgs = false;
          }
        }
        else
        {
          writer.write(line);
          writer.write(System.lineSeparator());
        }
      }
    }
    finally
    {
      reader.close();
      writer.close();
    }

    return updatedProperties;
  }


  /**
   * Update the java arguments to increase permgen size as needed.
   *
   * @param reader to read java options from
   * @param writer to output changes to
   * @return true if the property file was updated
   * @throws IOException if the java properties could not be read.
   */
  static boolean updateJVMPermSizeParameters(final BufferedReader reader,
                                             final Writer writer)
      throws IOException
  {
    // Follows the same line-joining scheme as updateJVMHeapSizeParameters and applies
    // updatePermGenArguments to each start-arguments block.
    boolean updatedProperties = false;

    try
    {
      Matcher javaParamsFoundMatcher = null;
      Pattern startPattern = Pattern.compile("^\\s*start-.*java.args");
      String line;
      boolean inStartArgs = false;
      StringBuilder startArgsBuffer = new StringBuilder();

      while ((line = reader.readLine()) != null)
      {
        javaParamsFoundMatcher = startPattern.matcher(line);
        if (javaParamsFoundMatcher.find())
        {
          inStartArgs = true;
        }

        if (inStartArgs)
        {
          startArgsBuffer.append(" ").
              append(line.replaceAll("\\\\$", "").trim());
          if (!line.endsWith("\\"))
          {
            String changes = updatePermGenArguments(startArgsBuffer.toString());
            updatedProperties |= !line.equals(changes);
            writer.write(changes);
            writer.write(System.lineSeparator());
            startArgsBuffer = new StringBuilder();
            inStartArgs = false;
          }
        }
        else
        {
          writer.write(line);
          writer.write(System.lineSeparator());
        }
      }
    }
    finally
    {
      reader.close();
      writer.close();
    }

    return updatedProperties;
  }

  /**
   * Update the java options to include rotating gc logs.
   *
   * @param reader to read java options from
   * @param writer to output changes to
   * @return true if the property file was updated
   * @throws IOException if the java properties could not be read.
   */
  static boolean updateRotatingGCLogProperties(final BufferedReader reader,
                                               final Writer writer)
      throws IOException
  {
    // Follows the same line-joining scheme and appends the missing GC logging options to each
    // start-arguments block.
    boolean updatedProperties = false;

    try
    {
      boolean inStartArgs = false;
      StringBuilder startArgsBuffer = new StringBuilder();
      Matcher javaParamsFoundMatcher;
      final Pattern startPattern = Pattern.compile("^\\s*start-.*java.args");
      String line;

      while ((line = reader.readLine()) != null)
      {
        javaParamsFoundMatcher = startPattern.matcher(line);
        if (javaParamsFoundMatcher.find())
        {
          inStartArgs = true;
        }

        if(inStartArgs)
        {
          startArgsBuffer.append(" ");
          startArgsBuffer.append(line.trim().replaceAll("\\\\$", "").trim());
          if (!line.endsWith("\\"))
          {
            String changes = addGCProperties(startArgsBuffer.toString());
            updatedProperties |= !line.equals(changes);
            writer.write(changes);
            writer.write(System.lineSeparator());
            startArgsBuffer = new StringBuilder();
            inStartArgs = false;
          }
        }
        else
        {
          writer.write(line);
          writer.write(System.lineSeparator());
        }
      }
    }
    finally
    {
      reader.close();
      writer.close();
    }

    return updatedProperties;
  }

  /**
   * Update the java options to include retain stack traces properties.
   *
   * @param reader to read java options from
   * @param writer to output changes to
   * @return true if the property file was updated
   * @throws IOException if the java properties could not be read.
   */
  static boolean updateRetainStackTracesParameters(final BufferedReader reader,
                                                   final Writer writer)
      throws IOException
  {
    // Follows the same line-joining scheme and appends RETAIN_STACK_TRACES to each block that
    // lacks it.
    boolean updatedProperties = false;

    try
    {
      boolean inStartArgs = false;
      StringBuilder startArgsBuffer = new StringBuilder();
      Matcher javaParamsFoundMatcher;
      final Pattern startPattern = Pattern.compile("^\\s*start-.*java.args");
      String line;

      while ((line = reader.readLine()) != null)
      {
        javaParamsFoundMatcher = startPattern.matcher(line);
        if (javaParamsFoundMatcher.find())
        {
          inStartArgs = true;
        }

        if(inStartArgs)
        {
          startArgsBuffer.append(" ");
          startArgsBuffer.append(line.trim().replaceAll("\\\\$", "").trim());
          if (!line.endsWith("\\"))
          {
            String changes = addRetainStackTracesParameters(startArgsBuffer.toString());
            updatedProperties |= !line.equals(changes);
            writer.write(changes);
            writer.write(System.lineSeparator());
            startArgsBuffer = new StringBuilder();
            inStartArgs = false;
          }
        }
        else
        {
          writer.write(line);
          writer.write(System.lineSeparator());
        }
      }
    }
    finally
    {
      reader.close();
      writer.close();
    }

    return updatedProperties;
  }


  /**
   * This specifically updates only the -Xms and -Xmx settings for the JVM to
   * newMinimumHeapSize.
   * @param newMinimumHeapSize the string representation of the numeric portion
   *                           of the new minimum heap size
   * @param startArgs the arguments from the start-ms and start-ds scripts
   * @return the updated startArgs with the new heap sizes
   */
  private static String updateJVMHeapSizeArguments(
      final String newMinimumHeapSize, final String startArgs)
  {
    String minHeapSizeArgument = "-Xms";
    String maxHeapSizeArgument = "-Xmx";

    ObjectPair<String, String> minHeapSizeArgumentInfo =
        getJVMMemoryArgument(startArgs, minHeapSizeArgument);
    String minHeapArgumentTerm = minHeapSizeArgumentInfo.getFirst();
    String minHeapSizeValue_LC = minHeapSizeArgumentInfo.getSecond();
    long minHeapSize = getUnitValue(minHeapSizeValue_LC);

    ObjectPair<String, String> maxHeapSizeArgumentInfo =
        getJVMMemoryArgument(startArgs, maxHeapSizeArgument);
    String maxHeapArgumentTerm = maxHeapSizeArgumentInfo.getFirst();
    String maxHeapSizeValue_LC = maxHeapSizeArgumentInfo.getSecond();
    long maxHeapSize = getUnitValue(maxHeapSizeValue_LC);

    String newStartArguments = startArgs;

    // It's okay to use getUnitValue for our new min heap size here because
    // we form the string ourselves.
    long requiredHeapSize = getUnitValue(newMinimumHeapSize);

    // Only arguments that set -Xms or -Xmx change. Both are set to the required size if either one
    // is below it, except a maximum that is already at least that size. For example,
    // -Xms512m -Xmx1g with a required 768m becomes -Xms768m -Xmx1g.
    if((!minHeapArgumentTerm.isEmpty() || !maxHeapArgumentTerm.isEmpty()) &&
        (minHeapSize < requiredHeapSize || maxHeapSize < requiredHeapSize))
    {
      String newMinHeapArgumentTerm = minHeapSizeArgument +
          newMinimumHeapSize;
      String newMaxHeapArgumentTerm = maxHeapSize < requiredHeapSize ?
          maxHeapSizeArgument + newMinimumHeapSize : maxHeapArgumentTerm;

      // When only -Xmx is present, its term is replaced by both new terms so that the minimum is
      // added too.
      if(minHeapArgumentTerm.isEmpty())
      {
        newStartArguments = newStartArguments.replaceAll(
            maxHeapArgumentTerm, String.format("%s %s", newMaxHeapArgumentTerm,
                newMinHeapArgumentTerm));
      }
      else if(maxHeapArgumentTerm.isEmpty())
      {
        newStartArguments = newStartArguments.replaceAll(
            minHeapArgumentTerm, String.format("%s %s", newMaxHeapArgumentTerm,
                newMinHeapArgumentTerm));
      }
      else
      {
        newStartArguments = newStartArguments.replaceAll(
            minHeapArgumentTerm, newMinHeapArgumentTerm);

        newStartArguments = newStartArguments.replaceAll(
            maxHeapArgumentTerm, newMaxHeapArgumentTerm);
      }
    }
    // The result is rewrapped at 80 columns with " \" continuations, so it can be written back as
    // a multi-line property.
    return TextUtils.wrapText(newStartArguments,
        null, " \\" + ServerConstants.EOL, 80, 1).substring(2);
  }

  /**
   * This updates the JVM permgen setting for MS and DS.
   *
   * @param startArgs the arguments from the start-ms and start-ds scripts
   * @return the updated startArgs with the permgen settings adjusted
   */
  private static String updatePermGenArguments(String startArgs)
  {
    String maxHeapSizeArgument = "-Xmx";
    String permGenArgument = "-XX:PermSize=";
    String maxPermGenArgument = "-XX:MaxPermSize=";

    ObjectPair<String, String> maxHeapSizeArgumentInfo =
        getJVMMemoryArgument(startArgs, maxHeapSizeArgument);
    String maxHeapSizeValue_LC = maxHeapSizeArgumentInfo.getSecond();
    long maxHeapSize = getUnitValue(maxHeapSizeValue_LC);

    ObjectPair<String, String> permGenArgumentInfo =
        getJVMMemoryArgument(startArgs, permGenArgument);
    String permGenArgumentTerm = permGenArgumentInfo.getFirst();
    String permGenValue_LC = permGenArgumentInfo.getSecond();
    long permGen = getUnitValue(permGenValue_LC);

    ObjectPair<String, String> maxPermGenArgumentInfo =
        getJVMMemoryArgument(startArgs, maxPermGenArgument);
    String maxPermGenArgumentTerm = maxPermGenArgumentInfo.getFirst();
    String maxPermGenValue_LC = maxPermGenArgumentInfo.getSecond();
    long maxPermGen = getUnitValue(maxPermGenValue_LC);

    String newStartArguments = startArgs;

    long oneGB = 1024 * 1024 * 1024;

    //256M if memory > 1GB, else 128M
    long memThreshold =
        (maxHeapSize > oneGB) ? 256 * 1024 * 1024 : 128 * 1024 * 1024;
    // With -Xmx above 1 GB, for example 2g, the target is 256M. At 1g or less, or with no -Xmx at
    // all, it is 128M.
    String upgradedValue = (maxHeapSize > oneGB) ? "256M" : "128M";


    // Only arguments that already set PermSize or MaxPermSize are changed. A missing one reads as
    // 0, so it is always below the threshold and gets written as well. A MaxPermSize that is
    // already at least the threshold stays.
    if((!permGenArgumentTerm.isEmpty() || !maxPermGenArgumentTerm.isEmpty()) &&
        (permGen < memThreshold || maxPermGen < memThreshold))
    {
      String newPermGenArgumentTerm = permGenArgument +
          upgradedValue;
      String newMaxPermGenArgumentTerm = maxPermGen < memThreshold ?
          maxPermGenArgument + upgradedValue : maxPermGenArgumentTerm;

      // When only one of the two is present, that term is replaced by both, with both set to the
      // new value.
      if(permGenArgumentTerm.isEmpty())
      {
        newStartArguments = newStartArguments.replaceAll(
            maxPermGenArgumentTerm, String.format("%s %s",
                newPermGenArgumentTerm, newMaxPermGenArgumentTerm));
      }
      else if(maxPermGenArgumentTerm.isEmpty())
      {
        newStartArguments = newStartArguments.replaceAll(
            permGenArgumentTerm, String.format("%s %s",
                newPermGenArgumentTerm, newMaxPermGenArgumentTerm));
      }
      else
      {
        newStartArguments = newStartArguments.replaceAll(
            permGenArgumentTerm, newPermGenArgumentTerm);

        newStartArguments = newStartArguments.replaceAll(
            maxPermGenArgumentTerm, newMaxPermGenArgumentTerm);
      }
    }
    return TextUtils.wrapText(newStartArguments,
        null, " \\" + ServerConstants.EOL, 80, 1).substring(2);
  }

  /**
   * This gets the JVM heap/permgen memory setting information from the global
   * start arguments for the argument with name 'arg', and returns the value of
   * the argument and it's string term (including '-X.../-XX...' prefix).
   *
   * @param startArgs the arguments from the start-ms and start-ds scripts
   * @param arg the argument to search for
   * @return the value of the JVM heap/permgen settings and the string term
   * containing the argument in startArgs
   */
  private static ObjectPair<String, String> getJVMMemoryArgument(
      String startArgs, final String arg)
  {
    // The search ignores case, and the value is returned in lower case for getUnitValue.
    String startArgs_LC = startArgs.toLowerCase();
    String argument_LC = arg.toLowerCase();
    String argumentTerm = "";
    String argumentValue_LC = "";

    // Only the first occurrence is used. For example, in " -Xms512m -Xmx1g" with "-Xmx", the term
    // is "-Xmx1g" and the value is "1g". The result is ("", "") when the argument is absent.
    if(startArgs_LC.contains(argument_LC))
    {
      final int valueIndex = startArgs_LC.indexOf(argument_LC) +
          argument_LC.length();
      // Find out how far it is to the next space.
      int valueEnd = startArgs_LC.substring(valueIndex).indexOf(" ");

      // If we couldn't find the next space, then the value must go to the end
      // of the string.
      if(valueEnd < 0)
      {
        // There is no following space, so the value runs to the end of the arguments.
        argumentValue_LC = startArgs_LC.substring(valueIndex).trim();
        // We'll use startArgs (preserves case) to get original program
        // argument.
        argumentTerm = startArgs.substring(startArgs.indexOf(arg)).trim();
      }
      else
      {
        argumentValue_LC =
            startArgs_LC.substring(valueIndex, valueIndex + valueEnd).trim();
        argumentTerm = startArgs.substring(startArgs.indexOf(arg),
            valueIndex + valueEnd).trim();
      }
    }

    return new ObjectPair<>(argumentTerm, argumentValue_LC);
  }

  /**
   * This gets the numeric value of memory unit string (e.g. 100m).
   *
   * @param value_LC the string value to get the memory unit value of
   * @return the value of value_LC
   */
  private static long getUnitValue(String value_LC)
  {
    // An empty value, meaning the argument is missing, counts as 0 bytes, so it always compares as
    // smaller than any required size.
    if(value_LC.isEmpty())
    {
      return 0;
    }

    // Only the leading digits are used. A value with no leading digits yields 0.
    StringBuilder digits = new StringBuilder();

    for(int i = 0,length = value_LC.length(); i < length; i++)
    {
      if(Character.isDigit(value_LC.charAt(i)))
      {
        digits.append(value_LC.charAt(i));
      }
      else
      {
        break;
      }
    }

    if(digits.length() == 0)
    {
      return 0;
    }

    // The unit is a binary multiple. For example, "512m" gives 512 * 1048576 = 536870912, and "2g"
    // gives 2147483648. A value with no unit letter is taken as bytes.
    long longValue = Long.parseLong(digits.toString());
    if(value_LC.contains("k"))
    {
      longValue *= 1024;
    }
    else if(value_LC.contains("m"))
    {
      longValue *= 1024*1024;
    }
    else if(value_LC.contains("g"))
    {
      longValue *= 1024*1024*1024;
    }

    return longValue;
  }

  /**
   * Gets the list of GC properties to add.
   * @return The GC properties list
   */
  private static List<String> getGCPropertiesList()
  {
    List<String> options = new ArrayList<String>();

    // The options are chosen for the JVM vendor and OS running the updater. IBM VMs take a single
    // -Xverbosegclog option instead of the HotSpot flags.
    String vendor = System.getProperty("java.vm.vendor");
    if (vendor != null && vendor.contains("IBM"))
    {
      if(OperatingSystem.WINDOWS.equals(OperatingSystem.local()))
      {
        options.add(
            "-Xverbosegclog:%INSTANCE_ROOT%/logs/jvm/gc.log,3,450000");
      }
      else
      {
        options.add(
            "-Xverbosegclog:${INSTANCE_ROOT}/logs/jvm/gc.log,3,450000");
      }
    }
    else
    {
      // Rotating GC logs use three files of 100m each, written under the instance's logs/jvm
      // directory.
      options.add("-XX:+UseGCLogFileRotation");
      options.add("-XX:NumberOfGCLogFiles=3");
      options.add("-XX:GCLogFileSize=100m");
      options.add("-XX:+PrintGCDetails");
      options.add("-XX:+PrintGCDateStamps");
      options.add("-XX:+PrintCommandLineFlags");
      if(OperatingSystem.WINDOWS.equals(OperatingSystem.local()))
      {
        options.add("-Xloggc:%INSTANCE_ROOT%/logs/jvm/gc.log");
      }
      else
      {
        options.add("-Xloggc:${INSTANCE_ROOT}/logs/jvm/gc.log");
      }
    }
    return options;
  }

  /**
   * Adds retain stack trace settings to the provided java properties, if not already present.
   * @param current The string representation of current java properties.
   * @return The new java properties with the addition of retain stack trace settings
   */
  private static String addRetainStackTracesParameters(final String current)
  {

    StringBuilder sb = new StringBuilder(current);
    // The option is appended only when absent, so running this pass again changes nothing.
    if (!current.contains(RETAIN_STACK_TRACES))
    {
      sb.append(' ').append(RETAIN_STACK_TRACES);
    }
    return TextUtils.wrapText(sb.toString(), null,
        // Adding \ to end of lines.
        " \\" + ServerConstants.EOL, 80, 1).substring(2);
  }

  /**
   * Adds GC settings to the provided java properties, if not already present.
   * @param current The string representation of current java properties.
   * @return The new java properties with the addition of GC settings
   */
  private static String addGCProperties(final String current)
  {
    List<String> options = getGCPropertiesList();
    StringBuilder builder = new StringBuilder(current);

    for (String opt : options)
    {
      // Any existing -Xloggc counts as present whatever its path, so a custom GC log location is
      // kept and no second one is added.
      if((opt.contains("-Xloggc:") && current.contains("-Xloggc")) ||
          current.contains(opt))
      {
        continue;
      }
      builder.append(" ");
      builder.append(opt);
    }
    return TextUtils.wrapText(builder.toString(), null,
        // Adding \ to end of lines.
        " \\" + ServerConstants.EOL, 80, 0);
  }

  /**
   * Check for a new minimum heap size in the issue codes and return the
   * largest value if one is specified.
   *
   * @param issueCauses All issue causes.
   * @return the (lowercase) string representation of the minimum required heap
   * size, or null if none is specified.
   */
  public static String newMinimumHeapSizeLC(
      final Set<VersionCompatibilityIssue.Cause> issueCauses)
  {
    // The largest size among the NEW_MINIMUM_HEAP_SIZE_* causes wins. For example, with 768M and
    // 1G causes present, "1g" is returned. Returns null when none match.
    String minHeapSize = null;
    for (VersionCompatibilityIssue.Cause issue : issueCauses)
    {
      Matcher matcher = PATTERN_NEW_MINIMUM_HEAP_SIZE.matcher(issue.name().toUpperCase());
      if (matcher.matches())
      {
        String sizeFromIssue = matcher.group(1);
        if (null != sizeFromIssue)
        {
          sizeFromIssue = sizeFromIssue.toLowerCase();
        }

        // Sizes are compared in bytes, not as strings, so "1g" beats "768m".
        if ((null == minHeapSize || getUnitValue(sizeFromIssue) > getUnitValue(minHeapSize)))
        {
          minHeapSize = sizeFromIssue;
        }
      }
    }

    return minHeapSize;
  }

  /**
   * Returns the maximum heap size that should be used.
   *
   * @param issueCauses All issue causes.
   * @param previousMaxHeapSize The previous max heap size.
   * @return The maximum heap size that should be used.
   */
  public static String adjustedMaxHeap(
      final Set<VersionCompatibilityIssue.Cause> issueCauses,
      final String previousMaxHeapSize)
  {
    // The previous value is returned unchanged unless a required minimum exceeds it. For example,
    // "512m" with a 768M cause gives "768m". An empty previous value counts as 0.
    String maxHeapSize = previousMaxHeapSize;
    String minHeapSizeFromIssues = newMinimumHeapSizeLC(issueCauses);
    // If we have recognized a minimum heap size required value but
    // our previous max heap value was smaller, use the minimum required value
    if (null != minHeapSizeFromIssues
        && getUnitValue(minHeapSizeFromIssues) > getUnitValue(maxHeapSize))
    {
      maxHeapSize = minHeapSizeFromIssues;
    }
    return maxHeapSize;
  }
}
