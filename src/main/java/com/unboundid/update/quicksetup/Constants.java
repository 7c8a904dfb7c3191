package com.unboundid.update.quicksetup;

/**
 * Constants shared by the setup and update tools.
 */
public final class Constants
{
  /** The line separator of this platform. */
  public static final String LINE_SEPARATOR = System.lineSeparator();

  private Constants()
  {
  }
}
