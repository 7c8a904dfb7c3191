// Stand-in for the DbStat utility of Berkeley DB Java Edition 4.1 (no registry serves a JE 4.1
// build). stubs/ds/setup builds it into new/lib/update/je-4.1.27.jar; only -V is carried out.
package com.sleepycat.je.util;

/**
 * Prints the JE version for {@code -V}.
 */
public class DbStat
{
  /**
   * The JE version this stand-in jar represents.
   */
  public static final String VERSION = "4.1.27";

  /**
   * Runs the utility.
   * @param args {@code -V} to print the version.
   */
  public static void main(final String[] args)
  {
    if (args.length == 1 && args[0].equals("-V"))
    {
      System.out.println(VERSION);
      return;
    }
    System.err.println("usage: DbStat -V");
    System.exit(2);
  }
}
