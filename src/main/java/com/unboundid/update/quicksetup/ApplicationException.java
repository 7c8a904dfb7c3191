package com.unboundid.update.quicksetup;

import com.unboundid.messages.Message;
import com.unboundid.update.directory.server.admin.client.types.UnboundIDException;

/**
 * Thrown when a setup or update operation cannot go on.
 */
public class ApplicationException extends UnboundIDException
{
  private static final long serialVersionUID = 1L;

  /**
   * Creates an exception.
   *
   * @param type the kind of outcome this error stands for.
   * @param message the message explaining the error to the user.
   * @param cause the cause, possibly null.
   */
  public ApplicationException(ReturnCode type, Message message, Throwable cause)
  {
    super(message, cause);
  }
}
