// Stand-in for the LDAP SDK's LDAPResult class (outside code no registry serves us); written from its callers.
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

  /** @return the diagnostic message, or null */
  public String getDiagnosticMessage()
  {
    return diagnosticMessage;
  }

  @Override
  public String toString()
  {
    return "LDAPResult(resultCode=" + resultCode +
        (diagnosticMessage == null ? "" : ", diagnosticMessage='" + diagnosticMessage + "'") + ")";
  }
}
