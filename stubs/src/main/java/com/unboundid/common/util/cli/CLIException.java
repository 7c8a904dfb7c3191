// Stand-in for the shared library's CLIException (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.common.util.cli;

import com.unboundid.messages.Message;

/**
 * A failure while interacting with the user on the console.
 */
public class CLIException extends Exception
{
  private static final long serialVersionUID = 1L;

  private final Message message;

  public CLIException(final Message message)
  {
    super(message.toString());
    this.message = message;
  }

  public Message getMessageObject()
  {
    return message;
  }
}
