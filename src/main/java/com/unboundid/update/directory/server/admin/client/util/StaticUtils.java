package com.unboundid.update.directory.server.admin.client.util;

import com.unboundid.common.util.TextUtils;
import com.unboundid.messages.Message;
import com.unboundid.messages.MessageUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Logger;

/**
 * Miscellaneous static helpers of the server tools.
 */
public final class StaticUtils
{
  private StaticUtils()
  {
    // No instances.
  }

  /**
   * Appends the two lowercase hex digits of a byte.
   *
   * @param b       The byte.
   * @param buffer  The buffer to append to.
   */
  public static void byteToHex(final byte b, final StringBuilder buffer)
  {
    buffer.append(Character.forDigit((b >> 4) & 0x0F, 16))
        .append(Character.forDigit(b & 0x0F, 16));
  }

  /**
   * Returns the UTF-8 bytes of a string.
   *
   * @param s  The string.
   * @return Its UTF-8 encoding.
   */
  public static byte[] getBytes(final String s)
  {
    return s.getBytes(StandardCharsets.UTF_8);
  }

  /**
   * Joins the string forms of a collection's elements.
   *
   * @param c          The collection; null gives an empty string.
   * @param separator  The text between two elements.
   * @return The joined text.
   */
  public static String collectionToString(final Collection<?> c,
      final String separator)
  {
    final StringBuilder sb = new StringBuilder();
    if (c != null)
    {
      for (final Object o : c)
      {
        if (sb.length() > 0)
        {
          sb.append(separator);
        }
        sb.append(o);
      }
    }
    return sb.toString();
  }

  /**
   * Describes a duration in plain words, such as "1 minute 30 seconds".
   *
   * @param millis  The duration in milliseconds.
   * @return The description.
   */
  public static String formatDuration(final long millis)
  {
    final long[] sizes = { 86_400_000L, 3_600_000L, 60_000L, 1_000L, 1L };
    final String[] units = { "day", "hour", "minute", "second", "millisecond" };
    final StringBuilder sb = new StringBuilder();
    long rest = millis;
    for (int i = 0; i < sizes.length; i++)
    {
      final long n = rest / sizes[i];
      rest %= sizes[i];
      if (n > 0 || (i == sizes.length - 1 && sb.length() == 0))
      {
        sb.append(sb.length() > 0 ? " " : "").append(n).append(' ')
            .append(units[i]).append(n == 1 ? "" : "s");
      }
    }
    return sb.toString();
  }

  /**
   * Returns the absolute path of a file.
   *
   * @param file  The file.
   * @return Its absolute path.
   */
  public static String getPath(final File file)
  {
    return file.getAbsolutePath();
  }

  /**
   * Returns the given values as a modifiable list.
   *
   * @param values  The values.
   * @param <T>     The type of the values.
   * @return The list, in the given order.
   */
  @SafeVarargs
  public static <T> List<T> list(final T... values)
  {
    return new ArrayList<>(Arrays.asList(values));
  }

  /**
   * Returns the given values as a modifiable set.
   *
   * @param values  The values.
   * @param <T>     The type of the values.
   * @return The set, in the given order.
   */
  @SafeVarargs
  public static <T> Set<T> set(final T... values)
  {
    return new LinkedHashSet<>(Arrays.asList(values));
  }

  /**
   * Ends a message with a period unless it already ends with punctuation.
   *
   * @param message  The message.
   * @return The punctuated message.
   */
  public static Message punctuate(final Message message)
  {
    return MessageUtils.punctuate(message);
  }

  /**
   * Returns the stack trace of a throwable on one line.
   *
   * @param t  The throwable.
   * @return Its messages and frames, causes included, on one line.
   */
  public static String stackTraceToSingleLineString(final Throwable t)
  {
    return stackTraceToString(t).trim().replaceAll("\\s*\\R\\s*", " / ");
  }

  /**
   * Returns the stack trace of a throwable as printed by the JVM.
   *
   * @param t  The throwable.
   * @return Its stack trace.
   */
  public static String stackTraceToString(final Throwable t)
  {
    return com.unboundid.util.StaticUtils.getStackTrace(t);
  }

  /**
   * Removes the console handlers of the root logger, so that log records
   * go to the log file only.
   */
  public static void suppressLoggerConsoleOutput()
  {
    final Logger root = Logger.getLogger("");
    for (final Handler h : root.getHandlers())
    {
      if (h instanceof ConsoleHandler)
      {
        root.removeHandler(h);
      }
    }
  }

  /**
   * Wraps text at word boundaries.
   *
   * @param text    The text; its own line breaks are kept.
   * @param width   The maximum line length.
   * @param indent  The number of spaces before each line.
   * @return The wrapped text, lines separated by EOL.
   */
  public static String wrapText(final CharSequence text, final int width,
      final int indent)
  {
    final StringBuilder sb = new StringBuilder();
    for (final String paragraph : text.toString().split("\\R", -1))
    {
      sb.append(TextUtils.wrapText(paragraph.trim().replaceAll("\\s+", " "), null,
          ServerConstants.EOL, width, indent)).append(ServerConstants.EOL);
    }
    return sb.toString();
  }
}
