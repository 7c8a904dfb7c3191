package com.unboundid.update.messages;

import com.unboundid.messages.Category;
import com.unboundid.messages.MessageDescriptor;
import com.unboundid.messages.Severity;
import com.unboundid.update.UpdateTokenReplacer;

/**
 * This class defines message templates for the message catalog associated with
 * the admin_tool component within the server.
 * <BR>
 * This message file contains messages related to utility methods provided by the
 * {@code AdminToolUtils} class.
 */
public final class AdminToolMessages
{
  /**
   * The fully-qualified name of the message catalog in which the message
   * descriptors are contained.
   */
  private static final String BASE = "messages/update/admin_tool";



  /**
   * Prevent this utility class from being instantiated.
   */
  private AdminToolMessages()
  {
    // No implementation is required.
  }



  /**
   * ERR_COULD_NOT_FIND_VALID_LDAPURL (Severity:
   * MILD_ERROR; Category:
   * ADMIN_TOOL; ID: -1).
   * <p>
   * Message template:
   * <BLOCKQUOTE><PRE>
   * Unable to find a valid LDAP connection URL from the configuration of %s.
   * </PRE></BLOCKQUOTE><P>
   * Summary:
   * Unable to find a valid LDAP connection URL from the provided configuration.
   * <P>
   * Explanation:
   * Could not verify connectivity to the server..
   * <P>
   * User Action:
   * Check the configuration of the server to verify listeners have been
   * configured correctly.
   */
  public static final MessageDescriptor.Arg0
       ERR_COULD_NOT_FIND_VALID_LDAPURL =
            new MessageDescriptor.Arg0(
                 BASE, "MILD_ERR_COULD_NOT_FIND_VALID_LDAPURL",
                 Category.ADMIN_TOOL, Severity.MILD_ERROR,
                 -1, null,
                 UpdateTokenReplacer.INSTANCE);
}
