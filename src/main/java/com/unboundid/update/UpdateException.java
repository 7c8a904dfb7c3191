package com.unboundid.update;

import com.unboundid.messages.Message;
import com.unboundid.update.directory.server.admin.client.types.UnboundIDException;

/**
 * Thrown when the update fails or is canceled by the user.
 */
public class UpdateException extends UnboundIDException
{
  // Whether this exception reports a cancel rather than a failure.
  private final boolean canceled;

  /**
   * Creates an exception for a failure.
   *
   * @param message  The message describing the failure.
   */
  public UpdateException(final Message message)
  {
    this(message, null);
  }

  /**
   * Creates an exception for a failure with its cause.
   *
   * @param message  The message describing the failure.
   * @param cause    The cause, possibly null.
   */
  public UpdateException(final Message message, final Throwable cause)
  {
    super(message, cause);
    canceled = false;
  }

  /**
   * Creates an exception for a failure from its cause. A cause that carries
   * no message object still gives this exception a message, so that the
   * failure is not taken for a cancel.
   *
   * @param cause  The cause.
   */
  public UpdateException(final Throwable cause)
  {
    super(cause);
    canceled = false;
    if (getMessageObject() == null)
    {
      setMessageObject(Message.raw(cause == null || cause.getMessage() == null
          ? String.valueOf(cause) : cause.getMessage()));
    }
  }

  /**
   * Creates an exception that reports a cancel, or a failure without message.
   *
   * @param canceled  Whether the user canceled the update.
   */
  public UpdateException(final boolean canceled)
  {
    super((Message) null);
    this.canceled = canceled;
  }

  /**
   * Tells whether the user canceled the update.
   *
   * @return {@code true} for a cancel.
   */
  public boolean canceled()
  {
    return canceled;
  }
}
