// Stand-in for the shared library's SystemUtils (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.common.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Process helpers.
 */
public final class SystemUtils
{
  private SystemUtils()
  {
  }

  /**
   * Runs a command and waits for it to end.
   *
   * @param command the program to run.
   * @param args its arguments, or null.
   * @param directory the working directory, or null for this process's.
   * @param env variables added to this process's environment, or null.
   * @param output receives the lines the command writes to its output and error streams, or null.
   * @return the command's exit code.
   */
  public static int exec(final String command, final String[] args, final File directory,
      final Map<String, String> env, final List<String> output)
      throws IOException, InterruptedException
  {
    final List<String> cmd = new ArrayList<>();
    cmd.add(command);
    if (args != null)
    {
      cmd.addAll(Arrays.asList(args));
    }
    final ProcessBuilder pb = new ProcessBuilder(cmd).directory(directory).redirectErrorStream(true);
    if (env != null)
    {
      pb.environment().putAll(env);
    }
    final Process process = pb.start();
    try (BufferedReader reader =
        new BufferedReader(new InputStreamReader(process.getInputStream())))
    {
      String line;
      while ((line = reader.readLine()) != null)
      {
        if (output != null)
        {
          output.add(line);
        }
      }
    }
    return waitFor(process);
  }

  /**
   * Waits for a process to end.
   *
   * @return its exit code.
   */
  public static int waitFor(final Process process) throws InterruptedException
  {
    return process.waitFor();
  }
}
