package com.unboundid.update.directory.server.admin.client.util;

/**
 * Constants shared by the server tools.
 */
public final class ServerConstants
{
  /**
   * The end-of-line character sequence of this platform.
   */
  public static final String EOL = System.lineSeparator();

  private ServerConstants()
  {
    // No instances.
  }
}
