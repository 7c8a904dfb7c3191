// Stand-in for the LDAP SDK's LDAPException class (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.ldap.sdk;

/**
 * An LDAP operation that failed, with its result code.
 */
public class LDAPException extends Exception
{
  private static final long serialVersionUID = 1L;

  private final ResultCode resultCode;

  /**
   * Creates an exception with a result code and message.
   *
   * @param resultCode  the result code
   * @param message  the message, or null
   */
  public LDAPException(final ResultCode resultCode, final String message)
  {
    this(resultCode, message, null);
  }

  /**
   * Creates an exception with a result code and cause.
   *
   * @param resultCode  the result code
   * @param cause  the cause
   */
  public LDAPException(final ResultCode resultCode, final Throwable cause)
  {
    this(resultCode, cause == null ? null : cause.getMessage(), cause);
  }

  /**
   * Creates an exception with a result code, message and cause.
   *
   * @param resultCode  the result code
   * @param message  the message, or null
   * @param cause  the cause, or null
   */
  public LDAPException(final ResultCode resultCode, final String message, final Throwable cause)
  {
    super(message, cause);
    this.resultCode = resultCode;
  }

  /** @return the result code */
  public ResultCode getResultCode()
  {
    return resultCode;
  }

  /** @return the message, or the result code's name when there is none */
  public String getExceptionMessage()
  {
    return getMessage() != null ? getMessage() : resultCode.getName();
  }

  /** @return the result code with the message */
  public String getResultString()
  {
    return getMessage() == null ? resultCode.toString() : resultCode + ": " + getMessage();
  }

  @Override
  public String toString()
  {
    return "LDAPException(" + getResultString() + ")";
  }
}
