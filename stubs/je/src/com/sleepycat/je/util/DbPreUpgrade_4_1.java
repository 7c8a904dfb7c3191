// Stand-in for the DbPreUpgrade_4_1 utility of Berkeley DB Java Edition 4.1 (no registry serves a
// JE 4.1 build). stubs/ds/setup builds it into new/lib/update/je-4.1.27.jar. It checks the
// environment directory it is given and records each run in its je-preupgrade.log.
package com.sleepycat.je.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Date;

/**
 * Prepares a JE environment directory for opening by a later JE version.
 */
public class DbPreUpgrade_4_1
{
  /**
   * Runs the utility.
   * @param args {@code -h} and the environment directory.
   */
  public static void main(final String[] args)
  {
    if (args.length != 2 || !args[0].equals("-h"))
    {
      System.err.println("usage: DbPreUpgrade_4_1 -h <envHomeDir>");
      System.exit(2);
    }
    final File envHome = new File(args[1]);
    if (!envHome.isDirectory())
    {
      System.err.println("Environment home " + envHome + " is not an existing directory");
      System.exit(1);
    }
    try (Writer log = new FileWriter(new File(envHome, "je-preupgrade.log"), true))
    {
      log.write("DbPreUpgrade_4_1 " + DbStat.VERSION + " ran at " + new Date() + "\n");
    }
    catch (final IOException e)
    {
      System.err.println("Cannot prepare " + envHome + ": " + e.getMessage());
      System.exit(1);
    }
    System.out.println("Environment " + envHome + " is ready for upgrade");
  }
}
