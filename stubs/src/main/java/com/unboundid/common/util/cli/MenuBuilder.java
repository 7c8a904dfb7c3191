// Stand-in for the shared library's MenuBuilder (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.common.util.cli;

import com.unboundid.messages.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a numbered console menu.
 */
public class MenuBuilder<T>
{
  private final TaskOutputFormatter task;

  private Message prompt;

  private final List<Message> options = new ArrayList<>();

  private final List<MenuCallback<T>> callbacks = new ArrayList<>();

  public MenuBuilder(final TaskOutputFormatter task)
  {
    this.task = task;
  }

  public void setPrompt(final Message prompt)
  {
    this.prompt = prompt;
  }

  /**
   * Adds an option whose choice gives a fixed result.
   */
  public void addNumberedOption(final Message text, final MenuResult<T> result)
  {
    addNumberedOption(text, app -> result);
  }

  /**
   * Adds an option whose choice runs a callback.
   */
  public void addNumberedOption(final Message text, final MenuCallback<T> callback)
  {
    options.add(text);
    callbacks.add(callback);
  }

  public Menu<T> toMenu()
  {
    return new Menu<>(task, prompt, options, callbacks);
  }
}
