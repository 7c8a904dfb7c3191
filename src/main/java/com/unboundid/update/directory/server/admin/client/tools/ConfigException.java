package com.unboundid.update.directory.server.admin.client.tools;

import com.unboundid.messages.Message;
import com.unboundid.update.directory.server.admin.client.types.UnboundIDException;

/**
 * Thrown when a server configuration lacks what a tool needs or is invalid.
 */
public class ConfigException extends UnboundIDException
{
  /**
   * Creates the exception.
   *
   * @param message  The message describing the problem.
   */
  public ConfigException(final Message message)
  {
    super(message);
  }
}
