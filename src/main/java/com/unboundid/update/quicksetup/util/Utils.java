package com.unboundid.update.quicksetup.util;

import com.unboundid.common.util.cli.CLIException;
import com.unboundid.common.util.cli.TaskOutputFormatter;
import com.unboundid.messages.Message;
import com.unboundid.messages.MessageBuilder;
import com.unboundid.update.Updater;
import com.unboundid.update.messages.QuickSetupMessages;
import com.unboundid.util.args.Argument;
import com.unboundid.util.args.ArgumentParser;
import com.unboundid.util.args.StringArgument;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers shared by the setup and update tools.
 */
public final class Utils
{
  private Utils()
  {
  }

  /**
   * Returns the root of the new distribution: the sourceRoot argument, by default the current
   * directory.
   *
   * @param parser the parsed arguments, possibly null.
   * @return the source root path.
   */
  public static String getSourceRoot(ArgumentParser parser)
  {
    Argument arg = parser == null ? null : parser.getNamedArgument("sourceRoot");
    String value = arg instanceof StringArgument ? ((StringArgument) arg).getValue() : null;
    return value == null ? "." : value;
  }

  /**
   * Asks whether to go on despite a warning, as {@link Updater#continueOnWarning(
   * TaskOutputFormatter, boolean, boolean, Message, boolean, boolean)} does, except that a quiet
   * run that ignores warnings goes on without printing the warning.
   *
   * @param task the output.
   * @param ignoreWarnings whether warnings are ignored.
   * @param interactive whether the user may be asked.
   * @param quiet whether the run is quiet.
   * @param warning the warning.
   * @param includeCancelInfo whether the prompt tells how the run is canceled.
   * @param def the default answer.
   * @return true to go on.
   * @throws CLIException if the user cannot be asked.
   */
  public static boolean continueOnWarning(TaskOutputFormatter task, boolean ignoreWarnings,
      boolean interactive, boolean quiet, Message warning, boolean includeCancelInfo, boolean def)
      throws CLIException
  {
    if (ignoreWarnings && quiet)
    {
      return true;
    }
    return Updater.continueOnWarning(task, ignoreWarnings, interactive, warning,
        includeCancelInfo, def);
  }

  /**
   * Joins messages into one.
   *
   * @param messages the messages.
   * @param separator the text between two messages.
   * @param prefix the text before each message.
   * @param suffix the text after each message.
   * @return the joined message.
   */
  public static Message listToMessage(List<Message> messages, String separator, String prefix,
      String suffix)
  {
    MessageBuilder mb = new MessageBuilder();
    for (int i = 0; i < messages.size(); i++)
    {
      mb.append(i == 0 ? "" : separator).append(prefix).append(messages.get(i)).append(suffix);
    }
    return mb.toMessage();
  }

  /**
   * Returns a message followed by the details of what caused it.
   *
   * @param message the message.
   * @param t the cause.
   * @return the message with the details.
   */
  public static Message getThrowableMsg(Message message, Throwable t)
  {
    String details = t.getMessage() != null ? t.getMessage() : t.toString();
    return new MessageBuilder(message).append("  ")
        .append(QuickSetupMessages.INFO_EXCEPTION_DETAILS.get(details)).toMessage();
  }

  /**
   * Reads the lines of a file.
   *
   * @param file the file.
   * @return its lines; empty when the file does not exist.
   * @throws IOException if the file cannot be read.
   */
  public static List<String> readFile(File file) throws IOException
  {
    return file.exists() ? Files.readAllLines(file.toPath()) : new ArrayList<>();
  }
}
