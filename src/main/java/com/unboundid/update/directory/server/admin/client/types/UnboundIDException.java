package com.unboundid.update.directory.server.admin.client.types;

import com.unboundid.messages.Message;

/**
 * Base class for all UnboundID-specific exceptions.
 */
public abstract class UnboundIDException extends Exception
{
  // Determines whether messages should be verbose.
  private static final boolean VERBOSE_MESSAGES;

  // Determine whether messages should be verbose.
  static
  {
    // These sources are read once when the class loads, so later changes to the environment or
    // system property have no effect. Only the exact lowercase string "true" from either source
    // enables verbose mode; "TRUE" does not.
    final String envVerbose = System.getenv("UBID_VERBOSE_EX_MSGS");
    final String propVerbose = System.getProperty
        ("com.unboundid.directory.server.VerboseExceptionMessages");

    VERBOSE_MESSAGES =
        "true".equals(envVerbose) ||
            "true".equals(propVerbose);
  }


  // This stores the exception message.
  Message message;


  /**
   * Instantiate an UnboundIDException.
   * This protected constructor is for instances of this class.
   */
  protected UnboundIDException() {
    //empty constructor
  }

  /**
   * Instantiate an UnboundIDException.
   * This protected constructor is for subclasses.
   *
   * @param cause The original cause of the exception.
   */
  protected UnboundIDException(final UnboundIDException cause) {
    // This resolves to the (Message, Throwable) constructor with a null message.
    this(null, cause);
  }



  /**
   * Instantiate an UnboundIDException.
   * This protected constructor is for subclasses.
   *
   * @param message The message explaining this exception to the end user.
   */
  protected UnboundIDException(final Message message) {
    this(message, null);
  }



  /**
   * Instantiate an UnboundIDException.
   * This protected constructor is for subclasses.
   *
   * @param cause The original cause of the exception.
   */
  protected UnboundIDException(final Throwable cause) {
    this(null, cause);
  }


  /**
   * Instantiate an UnboundIDException.
   * This protected constructor is for subclasses.
   *
   * @param message The message explaining this exception to the end user.
   * @param cause The original cause of the exception.
   */
  protected UnboundIDException(final Message message, final Throwable cause) {
    // The exception text is the message if there is one, otherwise the cause's text, otherwise
    // null.
    super(message != null ? message.toString() :
        (cause != null ? cause.getMessage() : null), cause);

    if (message != null) {
      this.message = message;
    } else if (cause instanceof UnboundIDException) {
      // An exception without its own message that wraps another UnboundIDException takes that
      // cause's message object. In verbose mode, that object is the cause's trace.
      this.message = ((UnboundIDException) cause).getMessageObject();
    }
  }



  /**
   * Returns the message explaining this exception to the end user.
   * In many cases, this message will be the same as the exception's
   * standard message string.  However, in some cases (such as for
   * remote communication) a generic message may be more appropriate
   * for the exception message because it does not expose any
   * potentially sensitive information.
   *
   * @return  The Message object for this exception, or <CODE>null</CODE>
   *          if none has been defined.
   */
  public Message getMessageObject() {
    // In verbose mode the stored message is ignored, and a one-line trace of this exception and
    // all its causes is rebuilt on every call. Integer.MAX_VALUE imposes no practical frame limit.
    if (VERBOSE_MESSAGES) {
      final StringBuilder msg = new StringBuilder();
      stackTraceToSingleLineString(msg, this, Integer.MAX_VALUE);
      return Message.raw(msg.toString());
    } else {
      return message;
    }
  }



  /**
   * Sets an alternative message explaining this exception to the end
   * user.  In many cases, this message will be the same as the
   * exception's standard message string.  However, in some cases
   * (such as for remote communication) a generic message may be more
   * appropriate for the exception message because it does not expose
   * any potentially sensitive information.
   *
   * @param  message  The alternative message explaining this
   * exception to the end user.  A <CODE>null</CODE> value will clear
   * any previously-defined alternative message.
   */
  protected void setMessageObject(final Message message)
  {
    // This changes neither getMessage() nor, while verbose mode is on, getMessageObject().
    this.message = message;
  }


  /**
   * Appends a text representation of the complete stack trace for the
   * provided Throwable object to the given buffer.  No line breaks
   * will be included.
   *
   * @param  buffer     The buffer to which the information should be
   * appended.
   * @param  t          The Throwable object for which to retrieve
   * the stack trace.  It may be <CODE>null</CODE>, in which case
   * nothing will be appended to the buffer.
   * @param  maxFrames  The maximum number of frames to include in the
   * stack trace.  A value of zero indicates that there should be no
   * limit.
   */
  private void stackTraceToSingleLineString(final StringBuilder buffer,
                                            final Throwable t,
                                            final int maxFrames) {
    if (t == null) {
      return;
    }

    String message = t.getMessage();
    if (message == null || message.length() == 0) {
      String className = t.getClass().getName();
      try {
        // Without a message, the class name is used without its package, so "java.io.IOException"
        // becomes "IOException". A name with no dot is kept whole, since lastIndexOf returns -1.
        className = className.substring(className.lastIndexOf('.') + 1);
      } catch (final Exception e) {}
      buffer.append(className);
    } else {
      buffer.append(message);
    }

    buffer.append(" (");
    buffer.append(stackTraceElementsToString(t.getStackTrace(), maxFrames));

    for (Throwable cause = t.getCause(); cause != null;
         cause = cause.getCause()) {
      buffer.append(" caused by ");
      message = cause.getMessage();
      if (message == null || message.length() == 0) {
        String className = cause.getClass().getName();
        try {
          className =
              className.substring(className.lastIndexOf('.') + 1);
        } catch (final Exception e) {}
        buffer.append(className);
      } else {
        buffer.append(message);
      }

      buffer.append(stackTraceElementsToString(cause.getStackTrace(),
          maxFrames));
    }

    buffer.append(')');
  }



  /**
   * Retrieves a string representation of the provided set of stack
   * trace elements.  The source and line number information will be
   * included, but no line breaks will be added.
   *
   * @param  elements   The stack trace elements to be represented.
   * @param  maxFrames  The maximum number of frames to include in the
   * stack trace.  A value of zero indicates that there should be no
   * limit.
   *
   * @return  A string representation of the provided set of stack
   * trace elements.
   */
  private String stackTraceElementsToString(
      final StackTraceElement[] elements,
      final int maxFrames) {
    if (elements == null || elements.length <= 0) {
      return "";
    }

    final StringBuilder buffer = new StringBuilder();

    final int tracesToAppend;
    // Zero or negative means no limit. Otherwise at most maxFrames frames are written, so 5 frames
    // with a limit of 2 give "A.java:1 B.java:2 ...".
    if (maxFrames <= 0) {
      tracesToAppend = elements.length;
    } else {
      tracesToAppend = Math.min(maxFrames, elements.length);
    }

    for (int i = 0; i < tracesToAppend; i++) {
      final StackTraceElement e = elements[i];
      buffer.append(e.getFileName()).append(':').append(e.getLineNumber());
      // The separator depends on the total frame count, so a truncated list keeps its space before
      // the "...".
      if (i < elements.length - 1) {
        buffer.append(' ');
      }
    }

    if (tracesToAppend < elements.length) {
      buffer.append("...");
    }

    return buffer.toString();
  }
}
