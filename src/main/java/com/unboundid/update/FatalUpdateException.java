package com.unboundid.update;

import com.unboundid.messages.Message;

/**
 * This class represents an exception thrown when a fatal error occurs during
 * update.
 */
public class FatalUpdateException extends UpdateException
{

  /**
   * Constructor.
   *
   * @param message
   *          The message describing this {@code Exception}.
   */
  public FatalUpdateException(final Message message)
  {
    // Only the message is kept; this exception carries no cause.
    super(message);
  }

}
