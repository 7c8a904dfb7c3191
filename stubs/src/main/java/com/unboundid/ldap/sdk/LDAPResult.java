// Stand-in for the LDAP SDK's LDAPResult class (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.ldap.sdk;

/**
 * The result of an LDAP operation.
 */
public class LDAPResult
{
  private final ResultCode resultCode;

  private final String diagnosticMessage;

  /**
   * Creates a result.
   *
   * @param messageID  the message ID, unused
   * @param resultCode  the result code
   */
  public LDAPResult(final int messageID, final ResultCode resultCode)
  {
    this(messageID, resultCode, null);
  }

  /**
   * Creates a result with a message.
   *
   * @param messageID  the message ID, unused
   * @param resultCode  the result code
   * @param diagnosticMessage  the message, or null
   */
  public LDAPResult(final int messageID, final ResultCode resultCode,
                    final String diagnosticMessage)
  {
    this.resultCode = resultCode;
    this.diagnosticMessage = diagnosticMessage;
  }

  /** @return the result code */
  public ResultCode getResultCode()
  {
    return resultCode;
  }

  @Override
  public String toString()
  {
    return "LDAPResult(resultCode=" + resultCode +
        (diagnosticMessage == null ? "" : ", diagnosticMessage='" + diagnosticMessage + "'") + ")";
  }
}
