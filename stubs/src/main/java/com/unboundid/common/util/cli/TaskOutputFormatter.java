// Stand-in for the shared library's TaskOutputFormatter (the maker's library, which this project
// may not fetch); written from its callers.
package com.unboundid.common.util.cli;

import com.unboundid.messages.Message;

/**
 * The console output of a tool: progress lines ("Doing something ..... Done"), messages and
 * prompts. In quiet mode progress lines and plain messages are left out; errors, warnings and
 * prompts still show.
 */
public class TaskOutputFormatter
{
  final ConsoleInteraction console;

  private boolean quiet;

  /** A progress line is started and not yet ended. */
  private boolean inProgress;

  /** The cursor stands at the end of the progress line. */
  private boolean onProgressLine;

  public TaskOutputFormatter(final ConsoleInteraction console)
  {
    this.console = console;
  }

  public void setQuiet(final boolean quiet)
  {
    this.quiet = quiet;
  }

  private void endProgressLine()
  {
    if (onProgressLine)
    {
      console.out.println();
      onProgressLine = false;
    }
  }

  /**
   * Starts a progress line.
   */
  public void start(final CharSequence task)
  {
    if (!quiet)
    {
      endProgressLine();
      console.out.print(task + " ..... ");
      console.out.flush();
      inProgress = true;
      onProgressLine = true;
    }
  }

  /**
   * Ends the current progress line as done (on a line of its own if other output came between);
   * does nothing if none is open.
   */
  public void done()
  {
    finish("Done");
  }

  /**
   * Ends the current progress line as failed; does nothing if none is open.
   */
  public void error()
  {
    finish("Error");
  }

  private void finish(final String status)
  {
    if (inProgress)
    {
      console.println(status);
      inProgress = false;
      onProgressLine = false;
    }
  }

  public void println(final CharSequence text)
  {
    final boolean important =
        text instanceof Message && (((Message) text).isError() || ((Message) text).isWarning());
    if (!quiet || important)
    {
      endProgressLine();
      console.println(text);
    }
  }

  public void println()
  {
    if (!quiet)
    {
      endProgressLine();
      console.println();
    }
  }

  /**
   * Prints to the error stream, also in quiet mode.
   */
  public void printlnErr(final CharSequence text)
  {
    endProgressLine();
    console.err.println(text);
    console.err.flush();
  }

  public void printlnErr()
  {
    printlnErr("");
  }

  /**
   * Prompts for a value; an empty answer gives the default.
   */
  public String readInput(final Message prompt, final String defaultValue) throws CLIException
  {
    endProgressLine();
    return console.readInput(prompt, defaultValue);
  }

  public String readPassword(final Message prompt) throws CLIException
  {
    endProgressLine();
    return console.readPassword(prompt);
  }

  public boolean confirmAction(final Message prompt, final boolean defaultValue)
      throws CLIException
  {
    endProgressLine();
    return console.confirmAction(prompt, defaultValue);
  }
}
