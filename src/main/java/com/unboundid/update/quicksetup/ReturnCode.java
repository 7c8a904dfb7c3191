package com.unboundid.update.quicksetup;

/**
 * The kinds of outcome of a setup or update operation, each with its own process exit code.
 */
public enum ReturnCode
{
  /** An error of unknown kind. */
  UNKNOWN(1),

  /** The user canceled the operation. */
  CANCELLED(2),

  /** The user gave input that cannot be used. */
  USER_INPUT_ERROR(3),

  /** The application failed while doing its work. */
  APPLICATION_ERROR(4);

  private final int returnCode;

  ReturnCode(int returnCode)
  {
    this.returnCode = returnCode;
  }

  /**
   * Returns the process exit code of this outcome.
   *
   * @return the exit code.
   */
  public int getReturnCode()
  {
    return returnCode;
  }
}
