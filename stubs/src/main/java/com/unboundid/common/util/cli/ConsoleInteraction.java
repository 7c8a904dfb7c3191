// Stand-in for the shared library's ConsoleInteraction (the maker's library, which this project may
// not fetch); written from its callers.
package com.unboundid.common.util.cli;

import com.unboundid.messages.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

/**
 * Prints to the console and reads the user's answers.
 */
public class ConsoleInteraction
{
  private final InputStream in;

  private final BufferedReader reader;

  final PrintStream out;

  final PrintStream err;

  public ConsoleInteraction(final InputStream in, final PrintStream out, final PrintStream err)
  {
    this.in = in;
    this.reader = new BufferedReader(new InputStreamReader(in));
    this.out = out;
    this.err = err;
  }

  public void println(final CharSequence text)
  {
    out.println(text);
    out.flush();
  }

  public void println()
  {
    out.println();
    out.flush();
  }

  /**
   * Reads one line of input.
   *
   * @throws CLIException if the input has ended or cannot be read.
   */
  String readLine() throws CLIException
  {
    try
    {
      final String line = reader.readLine();
      if (line == null)
      {
        throw new CLIException(Message.raw("No more input to read an answer from"));
      }
      return line.trim();
    }
    catch (final IOException e)
    {
      throw new CLIException(Message.raw("Error reading input: %s", e.getMessage()));
    }
  }

  /**
   * Prints a prompt, with the default in brackets if there is one, and reads the answer; an
   * empty answer gives the default.
   */
  String readInput(final CharSequence prompt, final String defaultValue) throws CLIException
  {
    String text = prompt.toString().trim();
    if (text.endsWith(":"))
    {
      text = text.substring(0, text.length() - 1);
    }
    out.print(text + (defaultValue == null ? "" : " [" + defaultValue + "]") + ": ");
    out.flush();
    final String answer = readLine();
    return answer.isEmpty() && defaultValue != null ? defaultValue : answer;
  }

  /**
   * Reads a password without echo where a terminal allows.
   */
  String readPassword(final CharSequence prompt) throws CLIException
  {
    if (in == System.in && System.console() != null)
    {
      final char[] password = System.console().readPassword("%s ", prompt);
      if (password == null)
      {
        throw new CLIException(Message.raw("No more input to read a password from"));
      }
      return new String(password);
    }
    out.print(prompt + " ");
    out.flush();
    return readLine();
  }

  /**
   * Asks a yes or no question until it gets an answer; an empty answer gives the default.
   */
  public boolean confirmAction(final Message prompt, final boolean defaultValue)
      throws CLIException
  {
    while (true)
    {
      final String answer = readInput(prompt + " (yes / no)", defaultValue ? "yes" : "no");
      if (answer.equalsIgnoreCase("yes") || answer.equalsIgnoreCase("y"))
      {
        return true;
      }
      if (answer.equalsIgnoreCase("no") || answer.equalsIgnoreCase("n"))
      {
        return false;
      }
      println("Please answer yes or no.");
    }
  }
}
