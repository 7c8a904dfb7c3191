// Stand-in for the shared library's TextUtils (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.common.util;

/**
 * Text helpers.
 */
public final class TextUtils
{
  private TextUtils()
  {
  }

  /**
   * Wraps text at single spaces into lines no wider than maxWidth where the words allow (a longer
   * word stands on its own line). Each line starts with indent spaces and then the prefix, if
   * any; lines are joined by the separator. The text's own spaces are kept: a leading space adds
   * one more to the first line.
   */
  public static String wrapText(final String text, final String prefix, final String separator,
      final int maxWidth, final int indent)
  {
    final StringBuilder start = new StringBuilder();
    for (int i = 0; i < indent; i++)
    {
      start.append(' ');
    }
    if (prefix != null)
    {
      start.append(prefix);
    }
    final StringBuilder result = new StringBuilder();
    final StringBuilder line = new StringBuilder(start);
    boolean empty = true;
    for (final String word : text.split(" ", -1))
    {
      if (!empty && line.length() + 1 + word.length() > maxWidth)
      {
        result.append(line).append(separator);
        line.setLength(0);
        line.append(start).append(word);
      }
      else
      {
        line.append(empty ? "" : " ").append(word);
      }
      empty = false;
    }
    return result.append(line).toString();
  }
}
