/*
 * Defines a fixed catalogue of localizable message descriptors for the update tool's setup,
 * upgrade and revert steps, all held in public static final fields. Each descriptor is built from
 * the resource base name in BASE and its own key string, a severity, and a shared token replacer.
 * Callers use the fields directly, with no instance and no set-up call. The descriptor's generic
 * type fixes how many CharSequence values a caller supplies: Arg0 takes none and Arg4 takes four,
 * as with ERR_CREATING_BUILD_INFO.
 */
package com.unboundid.update.messages;

import com.unboundid.messages.Category;
import com.unboundid.messages.MessageDescriptor;
import com.unboundid.messages.Severity;
import com.unboundid.update.UpdateTokenReplacer;

/**
 * Holds every descriptor with Category.QUICKSETUP and UpdateTokenReplacer.INSTANCE, so one message
 * differs from another only by its key, its severity and its ArgN arity. The severity follows the
 * key's prefix: SEVERE_ERR keys get SEVERE_ERROR, the one MILD_WARN key gets MILD_WARNING, and
 * INFO keys get INFORMATION, even where the key contains the word ERROR, as in
 * INFO_REVERT_ERROR_NO_HISTORY_DIR. For SEVERE and MILD keys the field name drops the prefix, so
 * ERR_COPYING looks up "SEVERE_ERR_COPYING"; for INFO keys the field name and the key are the
 * same. Each descriptor also passes -1 and null.
 */
public final class QuickSetupMessages
{

  /**
   * Every member is static, so code refers to the constants through the class name, for example
   * QuickSetupMessages.ERR_PORT_IN_USE. With this private constructor as the only one, no other
   * class can create an instance or subclass it.
   */
  private QuickSetupMessages(){} // prevents instantiation

  /**
   * Base name of the resource holding the message texts.
   */
  private static final String BASE = "messages/update/quicksetup";


  /** <b>LOCALIZABLE</b>.  MILD_WARN_BASELINE_VERSION_MISMATCH.*/
  public static final MessageDescriptor.Arg2<CharSequence, CharSequence> WARN_BASELINE_VERSION_MISMATCH = new MessageDescriptor.Arg2<CharSequence, CharSequence>(BASE, "MILD_WARN_BASELINE_VERSION_MISMATCH", Category.QUICKSETUP, Severity.MILD_WARNING, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  INFO_BUG_MSG.*/
  public static final MessageDescriptor.Arg1<CharSequence> INFO_BUG_MSG = new MessageDescriptor.Arg1<CharSequence>(BASE, "INFO_BUG_MSG", Category.QUICKSETUP, Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  SEVERE_ERR_COPYING.*/
  public static final MessageDescriptor.Arg1<CharSequence> ERR_COPYING = new MessageDescriptor.Arg1<CharSequence>(BASE, "SEVERE_ERR_COPYING", Category.QUICKSETUP, Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  SEVERE_ERR_COPYING_FILE.*/
  public static final MessageDescriptor.Arg3<CharSequence, CharSequence, CharSequence> ERR_COPYING_FILE = new MessageDescriptor.Arg3<CharSequence, CharSequence, CharSequence>(BASE, "SEVERE_ERR_COPYING_FILE", Category.QUICKSETUP, Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  SEVERE_ERR_CREATING_BUILD_INFO.*/
  public static final MessageDescriptor.Arg4<CharSequence, CharSequence, CharSequence, CharSequence> ERR_CREATING_BUILD_INFO = new MessageDescriptor.Arg4<CharSequence, CharSequence, CharSequence, CharSequence>(BASE, "SEVERE_ERR_CREATING_BUILD_INFO", Category.QUICKSETUP, Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  SEVERE_ERR_DELETING_DIRECTORY.*/
  public static final MessageDescriptor.Arg1<CharSequence> ERR_DELETING_DIRECTORY = new MessageDescriptor.Arg1<CharSequence>(BASE, "SEVERE_ERR_DELETING_DIRECTORY", Category.QUICKSETUP, Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  SEVERE_ERR_DELETING_FILE.*/
  public static final MessageDescriptor.Arg1<CharSequence> ERR_DELETING_FILE = new MessageDescriptor.Arg1<CharSequence>(BASE, "SEVERE_ERR_DELETING_FILE", Category.QUICKSETUP, Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  SEVERE_ERR_DETERMINING_CURRENT_BUILD.*/
  public static final MessageDescriptor.Arg0 ERR_DETERMINING_CURRENT_BUILD = new MessageDescriptor.Arg0(BASE, "SEVERE_ERR_DETERMINING_CURRENT_BUILD", Category.QUICKSETUP, Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  SEVERE_ERR_DETERMINING_CUSTOM_SCHEMA.*/
  public static final MessageDescriptor.Arg0 ERR_DETERMINING_CUSTOM_SCHEMA = new MessageDescriptor.Arg0(BASE, "SEVERE_ERR_DETERMINING_CUSTOM_SCHEMA", Category.QUICKSETUP, Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  SEVERE_ERR_EMPTY_RESPONSE.*/
  public static final MessageDescriptor.Arg0 ERR_EMPTY_RESPONSE = new MessageDescriptor.Arg0(BASE, "SEVERE_ERR_EMPTY_RESPONSE", Category.QUICKSETUP, Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  SEVERE_ERR_ERROR_NO_BASELINE_FOUND.*/
  public static final MessageDescriptor.Arg2<CharSequence, CharSequence> ERR_ERROR_NO_BASELINE_FOUND = new MessageDescriptor.Arg2<CharSequence, CharSequence>(BASE, "SEVERE_ERR_ERROR_NO_BASELINE_FOUND", Category.QUICKSETUP, Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  INFO_EXCEPTION_DETAILS.*/
  public static final MessageDescriptor.Arg1<CharSequence> INFO_EXCEPTION_DETAILS = new MessageDescriptor.Arg1<CharSequence>(BASE, "INFO_EXCEPTION_DETAILS", Category.QUICKSETUP, Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  INFO_EXCEPTION_OUT_OF_MEMORY_DETAILS.*/
  public static final MessageDescriptor.Arg1<CharSequence> INFO_EXCEPTION_OUT_OF_MEMORY_DETAILS = new MessageDescriptor.Arg1<CharSequence>(BASE, "INFO_EXCEPTION_OUT_OF_MEMORY_DETAILS", Category.QUICKSETUP, Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  SEVERE_ERR_FAILED_MOVING_FILE.*/
  public static final MessageDescriptor.Arg2<CharSequence, CharSequence> ERR_FAILED_MOVING_FILE = new MessageDescriptor.Arg2<CharSequence, CharSequence>(BASE, "SEVERE_ERR_FAILED_MOVING_FILE", Category.QUICKSETUP, Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  INFO_GENERAL_ACTION_REQUIRED.*/
  public static final MessageDescriptor.Arg0 INFO_GENERAL_ACTION_REQUIRED = new MessageDescriptor.Arg0(BASE, "INFO_GENERAL_ACTION_REQUIRED", Category.QUICKSETUP, Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  INFO_GENERAL_INFO.*/
  public static final MessageDescriptor.Arg0 INFO_GENERAL_INFO = new MessageDescriptor.Arg0(BASE, "INFO_GENERAL_INFO", Category.QUICKSETUP, Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  INFO_GENERAL_SEE_FOR_DETAILS.*/
  public static final MessageDescriptor.Arg1<CharSequence> INFO_GENERAL_SEE_FOR_DETAILS = new MessageDescriptor.Arg1<CharSequence>(BASE, "INFO_GENERAL_SEE_FOR_DETAILS", Category.QUICKSETUP, Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  INFO_GENERAL_UNSET.*/
  public static final MessageDescriptor.Arg0 INFO_GENERAL_UNSET = new MessageDescriptor.Arg0(BASE, "INFO_GENERAL_UNSET", Category.QUICKSETUP, Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  INFO_GENERAL_WARNING.*/
  public static final MessageDescriptor.Arg0 INFO_GENERAL_WARNING = new MessageDescriptor.Arg0(BASE, "INFO_GENERAL_WARNING", Category.QUICKSETUP, Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  SEVERE_ERR_INITIALIZING_LOG.*/
  public static final MessageDescriptor.Arg1<CharSequence> ERR_INITIALIZING_LOG = new MessageDescriptor.Arg1<CharSequence>(BASE, "SEVERE_ERR_INITIALIZING_LOG", Category.QUICKSETUP, Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  SEVERE_ERR_INITIALIZING_UPGRADE.*/
  public static final MessageDescriptor.Arg1<CharSequence> ERR_INITIALIZING_UPGRADE = new MessageDescriptor.Arg1<CharSequence>(BASE, "SEVERE_ERR_INITIALIZING_UPGRADE", Category.QUICKSETUP, Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  SEVERE_ERR_INSTALL_ROOT_DIR_EMPTY.*/
  public static final MessageDescriptor.Arg1<CharSequence> ERR_INSTALL_ROOT_DIR_EMPTY = new MessageDescriptor.Arg1<CharSequence>(BASE, "SEVERE_ERR_INSTALL_ROOT_DIR_EMPTY", Category.QUICKSETUP, Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  SEVERE_ERR_INSTALL_ROOT_DIR_NOT_DIR.*/
  public static final MessageDescriptor.Arg1<CharSequence> ERR_INSTALL_ROOT_DIR_NOT_DIR = new MessageDescriptor.Arg1<CharSequence>(BASE, "SEVERE_ERR_INSTALL_ROOT_DIR_NOT_DIR", Category.QUICKSETUP, Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  SEVERE_ERR_INSTALL_ROOT_DIR_NO_DIR.*/
  public static final MessageDescriptor.Arg2<CharSequence, CharSequence> ERR_INSTALL_ROOT_DIR_NO_DIR = new MessageDescriptor.Arg2<CharSequence, CharSequence>(BASE, "SEVERE_ERR_INSTALL_ROOT_DIR_NO_DIR", Category.QUICKSETUP, Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  SEVERE_ERR_INSTALL_ROOT_DIR_NO_EXIST.*/
  public static final MessageDescriptor.Arg1<CharSequence> ERR_INSTALL_ROOT_DIR_NO_EXIST = new MessageDescriptor.Arg1<CharSequence>(BASE, "SEVERE_ERR_INSTALL_ROOT_DIR_NO_EXIST", Category.QUICKSETUP, Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  SEVERE_ERR_INSTALL_ROOT_DIR_NULL.*/
  public static final MessageDescriptor.Arg0 ERR_INSTALL_ROOT_DIR_NULL = new MessageDescriptor.Arg0(BASE, "SEVERE_ERR_INSTALL_ROOT_DIR_NULL", Category.QUICKSETUP, Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  SEVERE_ERR_LDIF_DIFF_TOOL_RETURN_CODE.*/
  public static final MessageDescriptor.Arg1<CharSequence> ERR_LDIF_DIFF_TOOL_RETURN_CODE = new MessageDescriptor.Arg1<CharSequence>(BASE, "SEVERE_ERR_LDIF_DIFF_TOOL_RETURN_CODE", Category.QUICKSETUP, Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  SEVERE_ERR_LOGGING_OPERATION.*/
  public static final MessageDescriptor.Arg0 ERR_LOGGING_OPERATION = new MessageDescriptor.Arg0(BASE, "SEVERE_ERR_LOGGING_OPERATION", Category.QUICKSETUP, Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  SEVERE_ERR_PORT_IN_USE.*/
  public static final MessageDescriptor.Arg1<CharSequence> ERR_PORT_IN_USE = new MessageDescriptor.Arg1<CharSequence>(BASE, "SEVERE_ERR_PORT_IN_USE", Category.QUICKSETUP, Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  INFO_PROGRESS_REVERT_CLEANUP.*/
  public static final MessageDescriptor.Arg0 INFO_PROGRESS_REVERT_CLEANUP = new MessageDescriptor.Arg0(BASE, "INFO_PROGRESS_REVERT_CLEANUP", Category.QUICKSETUP, Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  INFO_PROGRESS_REVERT_REVERTING_COMPONENTS.*/
  public static final MessageDescriptor.Arg0 INFO_PROGRESS_REVERT_REVERTING_COMPONENTS = new MessageDescriptor.Arg0(BASE, "INFO_PROGRESS_REVERT_REVERTING_COMPONENTS", Category.QUICKSETUP, Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  INFO_PROGRESS_STARTING.*/
  public static final MessageDescriptor.Arg0 INFO_PROGRESS_STARTING = new MessageDescriptor.Arg0(BASE, "INFO_PROGRESS_STARTING", Category.QUICKSETUP, Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  INFO_PROGRESS_STARTING_NON_VERBOSE.*/
  public static final MessageDescriptor.Arg0 INFO_PROGRESS_STARTING_NON_VERBOSE = new MessageDescriptor.Arg0(BASE, "INFO_PROGRESS_STARTING_NON_VERBOSE", Category.QUICKSETUP, Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  INFO_PROGRESS_STOPPING.*/
  public static final MessageDescriptor.Arg0 INFO_PROGRESS_STOPPING = new MessageDescriptor.Arg0(BASE, "INFO_PROGRESS_STOPPING", Category.QUICKSETUP, Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  INFO_PROGRESS_STOPPING_NON_VERBOSE.*/
  public static final MessageDescriptor.Arg0 INFO_PROGRESS_STOPPING_NON_VERBOSE = new MessageDescriptor.Arg0(BASE, "INFO_PROGRESS_STOPPING_NON_VERBOSE", Category.QUICKSETUP, Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  INFO_PROGRESS_UPGRADE_APPLYING_CONFIG_CUSTOMIZATION.*/
  public static final MessageDescriptor.Arg0 INFO_PROGRESS_UPGRADE_APPLYING_CONFIG_CUSTOMIZATION = new MessageDescriptor.Arg0(BASE, "INFO_PROGRESS_UPGRADE_APPLYING_CONFIG_CUSTOMIZATION", Category.QUICKSETUP, Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  INFO_PROGRESS_UPGRADE_APPLYING_SCHEMA_CUSTOMIZATION.*/
  public static final MessageDescriptor.Arg0 INFO_PROGRESS_UPGRADE_APPLYING_SCHEMA_CUSTOMIZATION = new MessageDescriptor.Arg0(BASE, "INFO_PROGRESS_UPGRADE_APPLYING_SCHEMA_CUSTOMIZATION", Category.QUICKSETUP, Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  INFO_PROGRESS_UPGRADE_VERIFYING.*/
  public static final MessageDescriptor.Arg0 INFO_PROGRESS_UPGRADE_VERIFYING = new MessageDescriptor.Arg0(BASE, "INFO_PROGRESS_UPGRADE_VERIFYING", Category.QUICKSETUP, Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  SEVERE_ERR_PROP_VALUE.*/
  public static final MessageDescriptor.Arg1<CharSequence> ERR_PROP_VALUE = new MessageDescriptor.Arg1<CharSequence>(BASE, "SEVERE_ERR_PROP_VALUE", Category.QUICKSETUP, Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  SEVERE_ERR_READING_ERROROUTPUT.*/
  public static final MessageDescriptor.Arg0 ERR_READING_ERROROUTPUT = new MessageDescriptor.Arg0(BASE, "SEVERE_ERR_READING_ERROROUTPUT", Category.QUICKSETUP, Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  SEVERE_ERR_READING_OUTPUT.*/
  public static final MessageDescriptor.Arg0 ERR_READING_OUTPUT = new MessageDescriptor.Arg0(BASE, "SEVERE_ERR_READING_OUTPUT", Category.QUICKSETUP, Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  SEVERE_ERR_RENAMING_FILE.*/
  public static final MessageDescriptor.Arg2<CharSequence, CharSequence> ERR_RENAMING_FILE = new MessageDescriptor.Arg2<CharSequence, CharSequence>(BASE, "SEVERE_ERR_RENAMING_FILE", Category.QUICKSETUP, Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  INFO_REVERT_CONFIRM_PROMPT.*/
  public static final MessageDescriptor.Arg2<CharSequence, CharSequence> INFO_REVERT_CONFIRM_PROMPT = new MessageDescriptor.Arg2<CharSequence, CharSequence>(BASE, "INFO_REVERT_CONFIRM_PROMPT", Category.QUICKSETUP, Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  INFO_REVERT_ERROR_EMPTY_HISTORY_DIR.*/
  public static final MessageDescriptor.Arg0 INFO_REVERT_ERROR_EMPTY_HISTORY_DIR = new MessageDescriptor.Arg0(BASE, "INFO_REVERT_ERROR_EMPTY_HISTORY_DIR", Category.QUICKSETUP, Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  INFO_REVERT_ERROR_INVALID_HISTORY_DIR.*/
  public static final MessageDescriptor.Arg0 INFO_REVERT_ERROR_INVALID_HISTORY_DIR = new MessageDescriptor.Arg0(BASE, "INFO_REVERT_ERROR_INVALID_HISTORY_DIR", Category.QUICKSETUP, Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  INFO_REVERT_ERROR_NO_HISTORY_DIR.*/
  public static final MessageDescriptor.Arg0 INFO_REVERT_ERROR_NO_HISTORY_DIR = new MessageDescriptor.Arg0(BASE, "INFO_REVERT_ERROR_NO_HISTORY_DIR", Category.QUICKSETUP, Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  SEVERE_ERR_SERVER_HEALTH_CHECK_FAILURE.*/
  public static final MessageDescriptor.Arg0 ERR_SERVER_HEALTH_CHECK_FAILURE = new MessageDescriptor.Arg0(BASE, "SEVERE_ERR_SERVER_HEALTH_CHECK_FAILURE", Category.QUICKSETUP, Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  SEVERE_ERR_SERVER_STATUS.*/
  public static final MessageDescriptor.Arg0 ERR_SERVER_STATUS = new MessageDescriptor.Arg0(BASE, "SEVERE_ERR_SERVER_STATUS", Category.QUICKSETUP, Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  SEVERE_ERR_STARTING_SERVER.*/
  public static final MessageDescriptor.Arg0 ERR_STARTING_SERVER = new MessageDescriptor.Arg0(BASE, "SEVERE_ERR_STARTING_SERVER", Category.QUICKSETUP, Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  SEVERE_ERR_STARTING_SERVER_CODE.*/
  public static final MessageDescriptor.Arg1<CharSequence> ERR_STARTING_SERVER_CODE = new MessageDescriptor.Arg1<CharSequence>(BASE, "SEVERE_ERR_STARTING_SERVER_CODE", Category.QUICKSETUP, Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  SEVERE_ERR_STARTING_SERVER_IN_UNIX.*/
  public static final MessageDescriptor.Arg1<CharSequence> ERR_STARTING_SERVER_IN_UNIX = new MessageDescriptor.Arg1<CharSequence>(BASE, "SEVERE_ERR_STARTING_SERVER_IN_UNIX", Category.QUICKSETUP, Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  SEVERE_ERR_STARTING_SERVER_IN_WINDOWS.*/
  public static final MessageDescriptor.Arg1<CharSequence> ERR_STARTING_SERVER_IN_WINDOWS = new MessageDescriptor.Arg1<CharSequence>(BASE, "SEVERE_ERR_STARTING_SERVER_IN_WINDOWS", Category.QUICKSETUP, Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  SEVERE_ERR_STOPPING_SERVER.*/
  public static final MessageDescriptor.Arg0 ERR_STOPPING_SERVER = new MessageDescriptor.Arg0(BASE, "SEVERE_ERR_STOPPING_SERVER", Category.QUICKSETUP, Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  SEVERE_ERR_STOPPING_SERVER_CODE.*/
  public static final MessageDescriptor.Arg1<CharSequence> ERR_STOPPING_SERVER_CODE = new MessageDescriptor.Arg1<CharSequence>(BASE, "SEVERE_ERR_STOPPING_SERVER_CODE", Category.QUICKSETUP, Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  INFO_SUMMARY_REVERT_FINISHED_SUCCESSFULLY_CLI.*/
  public static final MessageDescriptor.Arg2<CharSequence, CharSequence> INFO_SUMMARY_REVERT_FINISHED_SUCCESSFULLY_CLI = new MessageDescriptor.Arg2<CharSequence, CharSequence>(BASE, "INFO_SUMMARY_REVERT_FINISHED_SUCCESSFULLY_CLI", Category.QUICKSETUP, Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  INFO_SUMMARY_REVERT_FINISHED_WITH_ERRORS_CLI.*/
  public static final MessageDescriptor.Arg0 INFO_SUMMARY_REVERT_FINISHED_WITH_ERRORS_CLI = new MessageDescriptor.Arg0(BASE, "INFO_SUMMARY_REVERT_FINISHED_WITH_ERRORS_CLI", Category.QUICKSETUP, Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  INFO_SUMMARY_UPGRADE_FINISHED_CANCELED.*/
  public static final MessageDescriptor.Arg0 INFO_SUMMARY_UPGRADE_FINISHED_CANCELED = new MessageDescriptor.Arg0(BASE, "INFO_SUMMARY_UPGRADE_FINISHED_CANCELED", Category.QUICKSETUP, Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  INFO_SUMMARY_UPGRADE_FINISHED_SUCCESSFULLY.*/
  public static final MessageDescriptor.Arg2<CharSequence, CharSequence> INFO_SUMMARY_UPGRADE_FINISHED_SUCCESSFULLY = new MessageDescriptor.Arg2<CharSequence, CharSequence>(BASE, "INFO_SUMMARY_UPGRADE_FINISHED_SUCCESSFULLY", Category.QUICKSETUP, Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  INFO_SUMMARY_UPGRADE_FINISHED_WITH_ERRORS.*/
  public static final MessageDescriptor.Arg0 INFO_SUMMARY_UPGRADE_FINISHED_WITH_ERRORS = new MessageDescriptor.Arg0(BASE, "INFO_SUMMARY_UPGRADE_FINISHED_WITH_ERRORS", Category.QUICKSETUP, Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  INFO_SUMMARY_UPGRADE_INITIALIZING.*/
  public static final MessageDescriptor.Arg0 INFO_SUMMARY_UPGRADE_INITIALIZING = new MessageDescriptor.Arg0(BASE, "INFO_SUMMARY_UPGRADE_INITIALIZING", Category.QUICKSETUP, Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  INFO_SUMMARY_UPGRADE_UPGRADING_COMPONENTS.*/
  public static final MessageDescriptor.Arg0 INFO_SUMMARY_UPGRADE_UPGRADING_COMPONENTS = new MessageDescriptor.Arg0(BASE, "INFO_SUMMARY_UPGRADE_UPGRADING_COMPONENTS", Category.QUICKSETUP, Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  INFO_UPGRADE_BUILD_ID_UNKNOWN.*/
  public static final MessageDescriptor.Arg0 INFO_UPGRADE_BUILD_ID_UNKNOWN = new MessageDescriptor.Arg0(BASE, "INFO_UPGRADE_BUILD_ID_UNKNOWN", Category.QUICKSETUP, Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  INFO_UPGRADE_LOG_FIELD_FROM.*/
  public static final MessageDescriptor.Arg0 INFO_UPGRADE_LOG_FIELD_FROM = new MessageDescriptor.Arg0(BASE, "INFO_UPGRADE_LOG_FIELD_FROM", Category.QUICKSETUP, Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  INFO_UPGRADE_LOG_FIELD_NOTE.*/
  public static final MessageDescriptor.Arg0 INFO_UPGRADE_LOG_FIELD_NOTE = new MessageDescriptor.Arg0(BASE, "INFO_UPGRADE_LOG_FIELD_NOTE", Category.QUICKSETUP, Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  INFO_UPGRADE_LOG_FIELD_OP.*/
  public static final MessageDescriptor.Arg0 INFO_UPGRADE_LOG_FIELD_OP = new MessageDescriptor.Arg0(BASE, "INFO_UPGRADE_LOG_FIELD_OP", Category.QUICKSETUP, Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  INFO_UPGRADE_LOG_FIELD_STATUS.*/
  public static final MessageDescriptor.Arg0 INFO_UPGRADE_LOG_FIELD_STATUS = new MessageDescriptor.Arg0(BASE, "INFO_UPGRADE_LOG_FIELD_STATUS", Category.QUICKSETUP, Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  INFO_UPGRADE_LOG_FIELD_TIME.*/
  public static final MessageDescriptor.Arg0 INFO_UPGRADE_LOG_FIELD_TIME = new MessageDescriptor.Arg0(BASE, "INFO_UPGRADE_LOG_FIELD_TIME", Category.QUICKSETUP, Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  INFO_UPGRADE_LOG_FIELD_TO.*/
  public static final MessageDescriptor.Arg0 INFO_UPGRADE_LOG_FIELD_TO = new MessageDescriptor.Arg0(BASE, "INFO_UPGRADE_LOG_FIELD_TO", Category.QUICKSETUP, Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  INFO_UPGRADE_LOG_STATUS_CANCEL.*/
  public static final MessageDescriptor.Arg0 INFO_UPGRADE_LOG_STATUS_CANCEL = new MessageDescriptor.Arg0(BASE, "INFO_UPGRADE_LOG_STATUS_CANCEL", Category.QUICKSETUP, Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  INFO_UPGRADE_LOG_STATUS_FAILURE.*/
  public static final MessageDescriptor.Arg0 INFO_UPGRADE_LOG_STATUS_FAILURE = new MessageDescriptor.Arg0(BASE, "INFO_UPGRADE_LOG_STATUS_FAILURE", Category.QUICKSETUP, Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  INFO_UPGRADE_LOG_STATUS_STARTED.*/
  public static final MessageDescriptor.Arg0 INFO_UPGRADE_LOG_STATUS_STARTED = new MessageDescriptor.Arg0(BASE, "INFO_UPGRADE_LOG_STATUS_STARTED", Category.QUICKSETUP, Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);

  /** <b>LOCALIZABLE</b>.  INFO_UPGRADE_LOG_STATUS_SUCCESS.*/
  public static final MessageDescriptor.Arg0 INFO_UPGRADE_LOG_STATUS_SUCCESS = new MessageDescriptor.Arg0(BASE, "INFO_UPGRADE_LOG_STATUS_SUCCESS", Category.QUICKSETUP, Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);

}
