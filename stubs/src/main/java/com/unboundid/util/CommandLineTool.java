// Stand-in for the LDAP SDK's CommandLineTool (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.util;

import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.util.args.ArgumentException;
import com.unboundid.util.args.ArgumentParser;
import com.unboundid.util.args.BooleanArgument;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The frame of a command-line tool: parses the arguments, answers {@code --help}, validates, then
 * runs the tool's processing.
 */
public abstract class CommandLineTool
{
  private static final int MAX_WIDTH = 79;

  private final PrintStream out;
  private final PrintStream err;

  protected CommandLineTool(OutputStream outStream, OutputStream errStream)
  {
    out = toPrintStream(outStream);
    err = toPrintStream(errStream);
  }

  private static PrintStream toPrintStream(OutputStream s)
  {
    return s instanceof PrintStream ? (PrintStream) s : new PrintStream(s, true);
  }

  public abstract String getToolName();

  public abstract String getToolDescription();

  /**
   * Example command lines (without the tool name), each with its description; null for none.
   */
  public LinkedHashMap<String[], String> getExampleUsages()
  {
    return null;
  }

  /**
   * Adds the tool's own arguments to the parser.
   */
  protected abstract void addToolArguments(ArgumentParser parser)
       throws ArgumentException;

  /**
   * Checks the parsed arguments beyond what the parser checks.
   */
  protected abstract void doExtendedArgumentValidation()
       throws ArgumentException;

  public abstract ResultCode doToolProcessing();

  /**
   * Runs the tool with the given command line. {@code --help} prints the usage and gives SUCCESS; an
   * argument error prints the error and the usage and gives PARAMETER_ERROR; otherwise the result is
   * that of the tool's processing.
   */
  public final ResultCode runTool(String... args)
  {
    ArgumentParser parser =
         new ArgumentParser(getToolName(), getToolDescription());
    BooleanArgument help = new BooleanArgument('H', "help",
         "Display usage information for this program.");
    help.setUsageArgument(true);
    try
    {
      addToolArguments(parser);
      parser.addArgument(help);
      parser.parse(args);
      if (help.isPresent())
      {
        out.print(getUsage(parser));
        return ResultCode.SUCCESS;
      }
      doExtendedArgumentValidation();
    }
    catch (ArgumentException e)
    {
      err.println(e.getMessage());
      err.println();
      err.print(getUsage(parser));
      return ResultCode.PARAMETER_ERROR;
    }
    return doToolProcessing();
  }

  private String getUsage(ArgumentParser parser)
  {
    StringBuilder sb = new StringBuilder(parser.getUsageString(MAX_WIDTH));
    LinkedHashMap<String[], String> examples = getExampleUsages();
    if (examples != null && !examples.isEmpty())
    {
      sb.append(System.lineSeparator()).append("Examples").
         append(System.lineSeparator());
      for (Map.Entry<String[], String> e : examples.entrySet())
      {
        sb.append(System.lineSeparator());
        ArgumentParser.wrap(sb, e.getValue(), "", MAX_WIDTH);
        sb.append(System.lineSeparator()).append("  ").append(getToolName());
        for (String a : e.getKey())
        {
          sb.append(' ').append(a);
        }
        sb.append(System.lineSeparator());
      }
    }
    return sb.toString();
  }
}
