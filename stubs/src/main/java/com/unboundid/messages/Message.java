// Stand-in for the messages library's Message class (the maker's library, which this project may
// not fetch); written from its callers.
package com.unboundid.messages;

import java.util.IllegalFormatException;

/**
 * A rendered message: its text and, when it came from a descriptor, its severity.
 */
public final class Message implements CharSequence
{
  private final String text;

  private final Severity severity;



  Message(String text, Severity severity)
  {
    this.text = text;
    this.severity = severity;
  }



  /**
   * Creates a message with no descriptor.
   *
   * @param  format  The text, with a String.format placeholder for each argument.
   * @param  args    The arguments, if any.
   *
   * @return  The message.
   */
  public static Message raw(CharSequence format, Object... args)
  {
    String text = String.valueOf(format);
    if (args != null && args.length > 0)
    {
      try
      {
        text = String.format(text, args);
      }
      catch (IllegalFormatException e)
      {
        // The format is kept as it stands.
      }
    }
    return new Message(text, null);
  }



  /**
   * Creates a message with no descriptor from an object's string form.
   *
   * @param  object  The object.
   *
   * @return  The message.
   */
  public static Message from(Object object)
  {
    return new Message(String.valueOf(object), null);
  }



  Severity getSeverity()
  {
    return severity;
  }



  /**
   * Tells whether the message has an error severity.
   *
   * @return  true for an error.
   */
  public boolean isError()
  {
    return severity != null && severity.isError();
  }



  /**
   * Tells whether the message has a warning severity.
   *
   * @return  true for a warning.
   */
  public boolean isWarning()
  {
    return severity != null && severity.isWarning();
  }



  @Override
  public int length()
  {
    return text.length();
  }



  @Override
  public char charAt(int index)
  {
    return text.charAt(index);
  }



  @Override
  public CharSequence subSequence(int start, int end)
  {
    return text.subSequence(start, end);
  }



  @Override
  public boolean equals(Object o)
  {
    return o instanceof Message && text.equals(((Message) o).text);
  }



  @Override
  public int hashCode()
  {
    return text.hashCode();
  }



  @Override
  public String toString()
  {
    return text;
  }
}
