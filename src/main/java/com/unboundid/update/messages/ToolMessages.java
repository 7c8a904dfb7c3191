package com.unboundid.update.messages;

import com.unboundid.messages.Category;
import com.unboundid.messages.MessageDescriptor;
import com.unboundid.messages.Severity;
import com.unboundid.update.UpdateTokenReplacer;

/**
 * This class defines message templates for the message catalog associated with
 * the tools component within the server.
 * <BR>
 * This message file contains general messages related to tools.  In many cases,
 * various tools may use the same type of message for describing and verifying
 * the use of a command-line argument, so these messages are reused extensively
 * in the tools.
 */
public final class ToolMessages
{
  /**
   * The fully-qualified name of the message catalog in which the message
   * descriptors are contained.
   */
  private static final String BASE = "messages/update/tools";



  /**
   * Prevent this utility class from being instantiated.
   */
  private ToolMessages()
  {
    // No implementation is required.
  }



  /**
   * INFO_DESCRIPTION_VERBOSE
   * (Severity: INFORMATION; Category:
   * TOOLS; ID: 116).
   * <p>
   * Message template:
   * <BLOCKQUOTE><PRE>
   * Be more verbose.
   * </PRE></BLOCKQUOTE><P>
   * Summary:
   * Help description for the --verbose option
   * <P>
   * Explanation:
   * This description will be included in the usage information for tools that
   * are configured to take the --verbose option.
   * <P>
   * User Action:
   * N/A.
   */
  public static final MessageDescriptor.Arg0
       INFO_DESCRIPTION_VERBOSE =
            new MessageDescriptor.Arg0(
                 BASE, "INFO_DESCRIPTION_VERBOSE_116",
                 Category.TOOLS, Severity.INFORMATION,
                 116, null,
                 UpdateTokenReplacer.INSTANCE);



  /**
   * INFO_UPGRADE_DESCRIPTION_NO_PROMPT
   * (Severity: INFORMATION; Category:
   * TOOLS; ID: 1191).
   * <p>
   * Message template:
   * <BLOCKQUOTE><PRE>
   * Use the default values, avoiding any interactive prompting.
   * </PRE></BLOCKQUOTE><P>
   * Summary:
   * Help description for the --noPrompt option of the --upgrade tool.
   * <P>
   * Explanation:
   * This description will be included in the usage information for the
   * 'upgrade' tool that can operate interactively.
   * <P>
   * User Action:
   * N/A.
   */
  public static final MessageDescriptor.Arg0
       INFO_UPGRADE_DESCRIPTION_NO_PROMPT =
            new MessageDescriptor.Arg0(
                 BASE, "INFO_UPGRADE_DESCRIPTION_NO_PROMPT_1191",
                 Category.TOOLS, Severity.INFORMATION,
                 1191, null,
                 UpdateTokenReplacer.INSTANCE);



  /**
   * INFO_UPGRADE_DESCRIPTION_SILENT
   * (Severity: INFORMATION; Category:
   * TOOLS; ID: 1192).
   * <p>
   * Message template:
   * <BLOCKQUOTE><PRE>
   * Do not display any message.
   * </PRE></BLOCKQUOTE><P>
   * Summary:
   * Help description for the --silent option of the --upgrade tool.
   * <P>
   * Explanation:
   * This description will be included in the usage information for the
   * 'upgrade' tool that can operate interactively.
   * <P>
   * User Action:
   * N/A.
   */
  public static final MessageDescriptor.Arg0
       INFO_UPGRADE_DESCRIPTION_SILENT =
            new MessageDescriptor.Arg0(
                 BASE, "INFO_UPGRADE_DESCRIPTION_SILENT_1192",
                 Category.TOOLS, Severity.INFORMATION,
                 1192, null,
                 UpdateTokenReplacer.INSTANCE);



  /**
   * INFO_SERVER_ROOT_DIR_PLACEHOLDER
   * (Severity: INFORMATION; Category:
   * TOOLS; ID: 1549).
   * <p>
   * Message template:
   * <BLOCKQUOTE><PRE>
   * The path to the server root directory.
   * </PRE></BLOCKQUOTE><P>
   * Summary:
   * Placeholder value for argument corresponding to the server root directory path.
   * <P>
   * Explanation:
   * This value should be a properly-escaped path, represented using the appropriate
   * path separator character.
   * <P>
   * User Action:
   * N/A.
   */
  public static final MessageDescriptor.Arg0
       INFO_SERVER_ROOT_DIR_PLACEHOLDER =
            new MessageDescriptor.Arg0(
                 BASE, "INFO_SERVER_ROOT_DIR_PLACEHOLDER_1549",
                 Category.TOOLS, Severity.INFORMATION,
                 1549, null,
                 UpdateTokenReplacer.INSTANCE);



  /**
   * ERR_LDIFMODIFY_CANNOT_ADD_ENTRY_TWICE
   * (Severity: MILD_ERROR; Category:
   * TOOLS; ID: 1550).
   * <p>
   * Message template:
   * <BLOCKQUOTE><PRE>
   * The LDIF file provides conflicting definitions for the entry "%s",
   * indicating that this entry should be added twice.
   * </PRE></BLOCKQUOTE><P>
   * Summary:
   * The LDIF file provides conflicting definitions for the entry "%s", indicating
   * that this entry should be added twice.
   * <P>
   * Explanation:
   * This LDIF is invalid and cannot be processed.
   * <P>
   * User Action:
   * Correct the LDIF file and try again.
   */
  public static final MessageDescriptor.Arg1<CharSequence>
       ERR_LDIFMODIFY_CANNOT_ADD_ENTRY_TWICE =
            new MessageDescriptor.Arg1<CharSequence>(
                 BASE, "MILD_ERR_LDIFMODIFY_CANNOT_ADD_ENTRY_TWICE_1550",
                 Category.TOOLS, Severity.MILD_ERROR,
                 1550, null,
                 UpdateTokenReplacer.INSTANCE);



  /**
   * ERR_LDIFMODIFY_CANNOT_DELETE_AFTER_ADD
   * (Severity: MILD_ERROR; Category:
   * TOOLS; ID: 1551).
   * <p>
   * Message template:
   * <BLOCKQUOTE><PRE>
   * The LDIF file contains a delete operation for the entry "%s" after the entry
   * has already been added.
   * </PRE></BLOCKQUOTE><P>
   * Summary:
   * The LDIF file contains a delete operation for the entry "%s" after the entry
   * has already been added.
   * <P>
   * Explanation:
   * This LDIF is invalid and cannot be processed.
   * <P>
   * User Action:
   * Correct the LDIF file and try again.
   */
  public static final MessageDescriptor.Arg1<CharSequence>
       ERR_LDIFMODIFY_CANNOT_DELETE_AFTER_ADD =
            new MessageDescriptor.Arg1<CharSequence>(
                 BASE, "MILD_ERR_LDIFMODIFY_CANNOT_DELETE_AFTER_ADD_1551",
                 Category.TOOLS, Severity.MILD_ERROR,
                 1551, null,
                 UpdateTokenReplacer.INSTANCE);



  /**
   * ERR_LDIFMODIFY_CANNOT_MODIFY_ADDED_OR_DELETED
   * (Severity: MILD_ERROR; Category:
   * TOOLS; ID: 1552).
   * <p>
   * Message template:
   * <BLOCKQUOTE><PRE>
   * The LDIF file contains a modify operation for the entry "%s" even though the
   * entry has already been added or deleted.
   * </PRE></BLOCKQUOTE><P>
   * Summary:
   * The LDIF file contains a modify operation for the entry "%s" even though the
   * entry has already been added or deleted.
   * <P>
   * Explanation:
   * This LDIF is invalid and cannot be processed.
   * <P>
   * User Action:
   * Correct the LDIF file and try again.
   */
  public static final MessageDescriptor.Arg1<CharSequence>
       ERR_LDIFMODIFY_CANNOT_MODIFY_ADDED_OR_DELETED =
            new MessageDescriptor.Arg1<CharSequence>(
                 BASE, "MILD_ERR_LDIFMODIFY_CANNOT_MODIFY_ADDED_OR_DELETED_1552",
                 Category.TOOLS, Severity.MILD_ERROR,
                 1552, null,
                 UpdateTokenReplacer.INSTANCE);



  /**
   * ERR_LDIFMODIFY_MODDN_NOT_SUPPORTED
   * (Severity: MILD_ERROR; Category:
   * TOOLS; ID: 1553).
   * <p>
   * Message template:
   * <BLOCKQUOTE><PRE>
   * The LDIF file contains a modify DN operation for entry "%s", but this
   * operation is not supported by the ldifmodify tool.
   * </PRE></BLOCKQUOTE><P>
   * Summary:
   * The LDIF file contains a modify DN operation for entry "%s", but this operation
   * is not supported by the ldifmodify tool.
   * <P>
   * Explanation:
   * This LDIF is invalid and cannot be processed.
   * <P>
   * User Action:
   * Correct the LDIF file and try again.
   */
  public static final MessageDescriptor.Arg1<CharSequence>
       ERR_LDIFMODIFY_MODDN_NOT_SUPPORTED =
            new MessageDescriptor.Arg1<CharSequence>(
                 BASE, "MILD_ERR_LDIFMODIFY_MODDN_NOT_SUPPORTED_1553",
                 Category.TOOLS, Severity.MILD_ERROR,
                 1553, null,
                 UpdateTokenReplacer.INSTANCE);



  /**
   * ERR_LDIFMODIFY_UNKNOWN_CHANGETYPE
   * (Severity: MILD_ERROR; Category:
   * TOOLS; ID: 1554).
   * <p>
   * Message template:
   * <BLOCKQUOTE><PRE>
   * The LDIF file contains an unknown change type "%s" for entry "%s".
   * </PRE></BLOCKQUOTE><P>
   * Summary:
   * The LDIF file contains an unknown change type "%s" for entry "%s".
   * <P>
   * Explanation:
   * This LDIF is invalid and cannot be processed.
   * <P>
   * User Action:
   * Correct the LDIF file and try again.
   */
  public static final MessageDescriptor.Arg2<CharSequence, CharSequence>
       ERR_LDIFMODIFY_UNKNOWN_CHANGETYPE =
            new MessageDescriptor.Arg2<CharSequence, CharSequence>(
                 BASE, "MILD_ERR_LDIFMODIFY_UNKNOWN_CHANGETYPE_1554",
                 Category.TOOLS, Severity.MILD_ERROR,
                 1554, null,
                 UpdateTokenReplacer.INSTANCE);



  /**
   * ERR_LDIFMODIFY_ADD_ALREADY_EXISTS
   * (Severity: MILD_ERROR; Category:
   * TOOLS; ID: 1555).
   * <p>
   * Message template:
   * <BLOCKQUOTE><PRE>
   * The LDIF file contains an add operation for entry "%s", but that entry
   * already exists in the target LDIF file.
   * </PRE></BLOCKQUOTE><P>
   * Summary:
   * The LDIF file contains an add operation for entry "%s", but that entry
   * already exists in the target LDIF file.
   * <P>
   * Explanation:
   * This LDIF is invalid and cannot be processed.
   * <P>
   * User Action:
   * Correct the LDIF file and try again.
   */
  public static final MessageDescriptor.Arg1<CharSequence>
       ERR_LDIFMODIFY_ADD_ALREADY_EXISTS =
            new MessageDescriptor.Arg1<CharSequence>(
                 BASE, "MILD_ERR_LDIFMODIFY_ADD_ALREADY_EXISTS_1555",
                 Category.TOOLS, Severity.MILD_ERROR,
                 1555, null,
                 UpdateTokenReplacer.INSTANCE);



  /**
   * ERR_LDIFMODIFY_DELETE_NO_SUCH_ENTRY
   * (Severity: MILD_ERROR; Category:
   * TOOLS; ID: 1556).
   * <p>
   * Message template:
   * <BLOCKQUOTE><PRE>
   * The LDIF file contains a delete operation for entry "%s", but that entry
   * was not found in the target LDIF file.
   * </PRE></BLOCKQUOTE><P>
   * Summary:
   * The LDIF file contains a delete operation for entry "%s", but that entry
   * was not found in the target LDIF file.
   * <P>
   * Explanation:
   * This LDIF is invalid and cannot be processed.
   * <P>
   * User Action:
   * Correct the LDIF file and try again.
   */
  public static final MessageDescriptor.Arg1<CharSequence>
       ERR_LDIFMODIFY_DELETE_NO_SUCH_ENTRY =
            new MessageDescriptor.Arg1<CharSequence>(
                 BASE, "MILD_ERR_LDIFMODIFY_DELETE_NO_SUCH_ENTRY_1556",
                 Category.TOOLS, Severity.MILD_ERROR,
                 1556, null,
                 UpdateTokenReplacer.INSTANCE);



  /**
   * ERR_LDIFMODIFY_MODIFY_NO_SUCH_ENTRY
   * (Severity: MILD_ERROR; Category:
   * TOOLS; ID: 1557).
   * <p>
   * Message template:
   * <BLOCKQUOTE><PRE>
   * The LDIF file contains a modify operation for entry "%s", but that entry
   * was not found in the target LDIF file.
   * </PRE></BLOCKQUOTE><P>
   * Summary:
   * The LDIF file contains a modify operation for entry "%s", but that entry
   * was not found in the target LDIF file.
   * <P>
   * Explanation:
   * This LDIF is invalid and cannot be processed.
   * <P>
   * User Action:
   * Correct the LDIF file and try again.
   */
  public static final MessageDescriptor.Arg1<CharSequence>
       ERR_LDIFMODIFY_MODIFY_NO_SUCH_ENTRY =
            new MessageDescriptor.Arg1<CharSequence>(
                 BASE, "MILD_ERR_LDIFMODIFY_MODIFY_NO_SUCH_ENTRY_1557",
                 Category.TOOLS, Severity.MILD_ERROR,
                 1557, null,
                 UpdateTokenReplacer.INSTANCE);



  /**
   * INFO_SERVER_ID_PLACEHOLDER
   * (Severity: INFORMATION; Category:
   * TOOLS; ID: 1558).
   * <p>
   * Message template:
   * <BLOCKQUOTE><PRE>
   * The server instance ID to use to identify a particular server.
   * </PRE></BLOCKQUOTE><P>
   * Summary:
   * Help description for the --serverID argument.
   * <P>
   * Explanation:
   * All references to the server in log messages and other output will
   * include this value in the message.
   * <P>
   * User Action:
   * N/A.
   */
  public static final MessageDescriptor.Arg0
       INFO_SERVER_ID_PLACEHOLDER =
            new MessageDescriptor.Arg0(
                 BASE, "INFO_SERVER_ID_PLACEHOLDER_1558",
                 Category.TOOLS, Severity.INFORMATION,
                 1558, null,
                 UpdateTokenReplacer.INSTANCE);



  /**
   * INFO_REVERT_DESCRIPTION_EXPORT_IMPORT_DATA
   * (Severity: INFORMATION; Category:
   * TOOLS; ID: 1559).
   * <p>
   * Message template:
   * <BLOCKQUOTE><PRE>
   * Restore data for an LDAP Directory Server database through the use of LDIF
   * export and import, and remove upgrade archives for the specified version.
   * It is strongly recommended to use the 'backup' tool to create a backup of
   * the currently installation prior to using the revert tool, if possible.
   * Note that the revert tool will always back up existing data into the working
   * directory before deleting or overwriting that data.  If the revert operation
   * completes successfully, then this backup will be copied to the server root
   * directory with a name corresponding to the version from which the revert is
   * occurring.
   * </PRE></BLOCKQUOTE><P>
   * Summary:
   * Help description for the --exportImportData option of the --revert tool.
   * <P>
   * User Action:
   * N/A.
   */
  public static final MessageDescriptor.Arg0
       INFO_REVERT_DESCRIPTION_EXPORT_IMPORT_DATA =
            new MessageDescriptor.Arg0(
                 BASE, "INFO_REVERT_DESCRIPTION_EXPORT_IMPORT_DATA_1559",
                 Category.TOOLS, Severity.INFORMATION,
                 1559, null,
                 UpdateTokenReplacer.INSTANCE);
}
