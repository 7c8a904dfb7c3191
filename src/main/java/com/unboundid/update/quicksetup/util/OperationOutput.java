package com.unboundid.update.quicksetup.util;

import com.unboundid.messages.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * What a tool run produced: its return code and its output and error messages.
 */
public class OperationOutput
{
  int returnCode;

  final List<Message> outputMessages = new ArrayList<>();

  final List<Message> errorMessages = new ArrayList<>();

  /**
   * Returns the return code, 0 on success.
   *
   * @return the return code.
   */
  public int getReturnCode()
  {
    return returnCode;
  }

  /**
   * Returns the output messages in the order they were written.
   *
   * @return the output messages.
   */
  public List<Message> getOutputMessages()
  {
    return outputMessages;
  }

  /**
   * Returns the error messages in the order they were written.
   *
   * @return the error messages.
   */
  public List<Message> getErrorMessages()
  {
    return errorMessages;
  }
}
