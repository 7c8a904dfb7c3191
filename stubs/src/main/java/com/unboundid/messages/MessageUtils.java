// Stand-in for the messages library's MessageUtils class (the maker's library, which this project
// may not fetch); written from its callers.
package com.unboundid.messages;

import java.util.Collection;

/**
 * Helpers that combine and finish messages.
 */
public final class MessageUtils
{
  private MessageUtils()
  {
    // No implementation is required.
  }



  /**
   * Joins messages, one a line.
   *
   * @param  messages  The messages to join.
   *
   * @return  One message holding them all, with the severity of the first.
   */
  public static Message join(Collection<? extends CharSequence> messages)
  {
    MessageBuilder builder = new MessageBuilder();
    for (CharSequence message : messages)
    {
      if (builder.toString().length() > 0)
      {
        builder.append(System.lineSeparator());
      }
      builder.append(message);
    }
    return builder.toMessage();
  }



  /**
   * Ends a message with a period unless it already ends with punctuation.
   *
   * @param  message  The message.
   *
   * @return  The punctuated message, with the same severity.
   */
  public static Message punctuate(Message message)
  {
    String text = message.toString().stripTrailing();
    if (text.isEmpty() || ".!?:".indexOf(text.charAt(text.length() - 1)) >= 0)
    {
      return message;
    }
    return new Message(text + ".", message.getSeverity());
  }
}
