package com.unboundid.update.messages;

import com.unboundid.messages.Category;
import com.unboundid.messages.MessageDescriptor;
import com.unboundid.messages.Severity;
import com.unboundid.update.UpdateTokenReplacer;

/**
 * This class defines message templates for the message catalog associated with
 * the ubid_core component within the server.
 * <BR>
 * This message file contains messages related to general-purpose utilities
 * provided by the {@code UniversalBackendIDUtils} class.
 */
public final class UBIDCoreMessages
{
  /**
   * The fully-qualified name of the message catalog in which the message
   * descriptors are contained.
   */
  private static final String BASE = "messages/update/ubid_core";



  /**
   * Prevent this utility class from being instantiated.
   */
  private UBIDCoreMessages()
  {
    // No implementation is required.
  }



  /**
   * ERR_INVALID_HOST_PORT_STRING (Severity:
   * SEVERE_ERROR; Category:
   * UBID_CORE; ID: 225).
   * <p>
   * Message template:
   * <BLOCKQUOTE><PRE>
   * The string %s is not a valid host:port combination.
   * </PRE></BLOCKQUOTE><P>
   * Summary:
   * Invalid host-port representation.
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
  public static final MessageDescriptor.Arg1<CharSequence>
       ERR_INVALID_HOST_PORT_STRING =
            new MessageDescriptor.Arg1<CharSequence>(
                 BASE, "SEVERE_ERR_INVALID_HOST_PORT_STRING_225",
                 Category.UBID_CORE, Severity.SEVERE_ERROR,
                 225, null,
                 UpdateTokenReplacer.INSTANCE);



  /**
   * ERR_INVALID_PORT (Severity:
   * SEVERE_ERROR; Category:
   * UBID_CORE; ID: 226).
   * <p>
   * Message template:
   * <BLOCKQUOTE><PRE>
   * %s is not a valid port number.
   * </PRE></BLOCKQUOTE><P>
   * Summary:
   * Invalid port representation.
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
  public static final MessageDescriptor.Arg1<Number>
       ERR_INVALID_PORT =
            new MessageDescriptor.Arg1<Number>(
                 BASE, "SEVERE_ERR_INVALID_PORT_226",
                 Category.UBID_CORE, Severity.SEVERE_ERROR,
                 226, null,
                 UpdateTokenReplacer.INSTANCE);



  /**
   * INFO_NONE (Severity:
   * INFORMATION; Category:
   * UBID_CORE; ID: 227).
   * <p>
   * Message template:
   * <BLOCKQUOTE><PRE>
   * none
   * </PRE></BLOCKQUOTE><P>
   * Summary:
   * String representation of no host-port.
   * <P>
   * Explanation:
   * The HostPort.toString method may return this string to indicate that no
   * value was configured.
   * <P>
   * User Action:
   * No action is required in response to this message.  This exists for
   * translation purposes only.
   */
  public static final MessageDescriptor.Arg0
       INFO_NONE =
            new MessageDescriptor.Arg0(
                 BASE, "INFO_NONE_227",
                 Category.UBID_CORE, Severity.INFORMATION,
                 227, null,
                 UpdateTokenReplacer.INSTANCE);



  /**
   * ERR_INVALID_HOST_ID_STRING (Severity:
   * SEVERE_ERROR; Category:
   * UBID_CORE; ID: 414).
   * <p>
   * Message template:
   * <BLOCKQUOTE><PRE>
   * The string "%s" is not a valid server instance identifier string because
   * it does not contain a colon.
   * </PRE></BLOCKQUOTE><P>
   * Summary:
   * Invalid server instance identifier string representation.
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
  public static final MessageDescriptor.Arg1<CharSequence>
       ERR_INVALID_HOST_ID_STRING =
            new MessageDescriptor.Arg1<CharSequence>(
                 BASE, "SEVERE_ERR_INVALID_HOST_ID_STRING_414",
                 Category.UBID_CORE, Severity.SEVERE_ERROR,
                 414, null,
                 UpdateTokenReplacer.INSTANCE);
}
