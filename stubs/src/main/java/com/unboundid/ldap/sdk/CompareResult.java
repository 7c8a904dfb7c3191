// Stand-in for the LDAP SDK's CompareResult class (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.ldap.sdk;

/**
 * The result of a compare operation.
 */
public class CompareResult extends LDAPResult
{
  /**
   * Creates a compare result.
   *
   * @param messageID  the message ID
   * @param resultCode  the result code
   */
  public CompareResult(final int messageID, final ResultCode resultCode)
  {
    super(messageID, resultCode);
  }
}
