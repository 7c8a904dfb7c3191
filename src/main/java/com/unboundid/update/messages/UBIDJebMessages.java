package com.unboundid.update.messages;

import com.unboundid.messages.Category;
import com.unboundid.messages.MessageDescriptor;
import com.unboundid.messages.Severity;
import com.unboundid.update.UpdateTokenReplacer;

/**
 * This class defines message templates for the message catalog associated with
 * the ubid_jeb component within the server.
 * <BR>
 * This message file contains messages related to the JE back-end, JEB.
 */
public final class UBIDJebMessages
{
  /**
   * The fully-qualified name of the message catalog in which the message
   * descriptors are contained.
   */
  private static final String BASE = "messages/update/ubid_jeb";



  /**
   * Prevent this utility class from being instantiated.
   */
  private UBIDJebMessages()
  {
    // No implementation is required.
  }



  /**
   * ERR_INSUFFICIENT_JE_VERSION (Severity:
   * SEVERE_ERROR; Category:
   * UBID_JEB; ID: 55).
   * <p>
   * Message template:
   * <BLOCKQUOTE><PRE>
   * Indicates that the version of the installed Berkeley DB Java Edition does
   * not support the minimum version. The versions shown here indicate the
   * installed version and the minimum version required.
   * </PRE></BLOCKQUOTE><P>
   * Summary:
   * Unsupported JE version.
   * <P>
   * Explanation:
   * Corresponds to the generic superclass exception type.
   * <P>
   * User Action:
   * Consult the exception message for details.  If various database functions
   * appear to be failing or the database cannot be taken offline cleanly or
   * subsequently brought back online, then either restart the server or seek
   * other administrative intervention.
   */
  public static final MessageDescriptor.Arg2<CharSequence, CharSequence>
       ERR_INSUFFICIENT_JE_VERSION =
            new MessageDescriptor.Arg2<CharSequence, CharSequence>(
                 BASE, "SEVERE_ERR_INSUFFICIENT_JE_VERSION_55",
                 Category.UBID_JEB, Severity.SEVERE_ERROR,
                 55, null,
                 UpdateTokenReplacer.INSTANCE);
}
