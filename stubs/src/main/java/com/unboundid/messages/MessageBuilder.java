// Stand-in for the messages library's MessageBuilder class (the maker's library, which this project
// may not fetch); written from its callers.
package com.unboundid.messages;

/**
 * Builds a message from pieces; the result keeps the severity of the first message appended.
 */
public final class MessageBuilder
{
  private final StringBuilder buffer = new StringBuilder();

  private Severity severity;



  /**
   * Creates an empty builder.
   */
  public MessageBuilder()
  {
  }



  /**
   * Creates a builder that starts with a text.
   *
   * @param  text  The first text.
   */
  public MessageBuilder(CharSequence text)
  {
    append(text);
  }



  /**
   * Appends a text.
   *
   * @param  text  The text to append.
   *
   * @return  This builder.
   */
  public MessageBuilder append(CharSequence text)
  {
    if (severity == null && text instanceof Message)
    {
      severity = ((Message) text).getSeverity();
    }
    buffer.append(text);
    return this;
  }



  /**
   * Appends a sentence, two spaces after any text that does not already end in white space.
   *
   * @param  text  The sentence to append.
   *
   * @return  This builder.
   */
  public MessageBuilder appendSentence(CharSequence text)
  {
    if (buffer.length() > 0 &&
        !Character.isWhitespace(buffer.charAt(buffer.length() - 1)))
    {
      buffer.append("  ");
    }
    return append(text);
  }



  /**
   * Gives the message built so far.
   *
   * @return  The message.
   */
  public Message toMessage()
  {
    return new Message(buffer.toString(), severity);
  }



  @Override
  public String toString()
  {
    return buffer.toString();
  }
}
