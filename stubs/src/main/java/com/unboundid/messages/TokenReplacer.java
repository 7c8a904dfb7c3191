// Stand-in for the messages library's token replacer type (the maker's library, which this project
// may not fetch); written from its callers.
package com.unboundid.messages;

/**
 * Replaces the tokens that a message template holds, such as product names.
 */
public interface TokenReplacer
{
  /**
   * Replaces the tokens in a text.
   *
   * @param  text  The text to process.
   *
   * @return  The text with its tokens replaced.
   */
  String replaceTokens(String text);
}
