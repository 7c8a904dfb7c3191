// Stand-in for the shared library's Menu (the maker's library, which this project may not fetch);
// written from its callers.
package com.unboundid.common.util.cli;

import com.unboundid.messages.Message;

import java.util.List;

/**
 * A numbered console menu.
 */
public class Menu<T>
{
  private final TaskOutputFormatter task;

  private final Message prompt;

  private final List<Message> options;

  private final List<MenuCallback<T>> callbacks;

  Menu(final TaskOutputFormatter task, final Message prompt, final List<Message> options,
      final List<MenuCallback<T>> callbacks)
  {
    this.task = task;
    this.prompt = prompt;
    this.options = options;
    this.callbacks = callbacks;
  }

  /**
   * Shows the menu and asks until a listed number is entered, then runs that option.
   *
   * @throws CLIException if the input ends or cannot be read.
   */
  public MenuResult<T> run() throws CLIException
  {
    final ConsoleInteraction console = task.console;
    console.println();
    if (prompt != null)
    {
      console.println(prompt);
      console.println();
    }
    for (int i = 0; i < options.size(); i++)
    {
      console.println("  " + (i + 1) + ")  " + options.get(i));
    }
    console.println();
    while (true)
    {
      final String answer = console.readInput("Enter choice [1-" + options.size() + "]", null);
      try
      {
        final int choice = Integer.parseInt(answer);
        if (choice >= 1 && choice <= options.size())
        {
          return callbacks.get(choice - 1).invoke(console);
        }
      }
      catch (final NumberFormatException e)
      {
        // Asked again below.
      }
      console.println("Please enter a number from 1 to " + options.size() + ".");
    }
  }
}
