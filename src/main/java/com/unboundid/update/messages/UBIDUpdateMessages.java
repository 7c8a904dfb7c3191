/*
 * Defines a fixed set of public static MessageDescriptor constants, each pairing a message key
 * with the catalog path held in BASE, Category.UBID_UPDATE, a Severity and the shared
 * UpdateTokenReplacer.INSTANCE. Callers pick a constant by field name and supply arguments when
 * they use it. The nested descriptor type (Arg0 through Arg6, or ArgN) and its type parameters
 * record how many arguments that message is declared to take, and of which types. Error and
 * warning keys carry a SEVERE_, MILD_ or FATAL_ prefix that the field name leaves out, and the
 * Severity argument follows that prefix, while INFO keys equal their field names. All descriptors
 * are built once, when the class is initialized.
 */
package com.unboundid.update.messages;

import com.unboundid.messages.Category;
import com.unboundid.messages.MessageDescriptor;
import com.unboundid.messages.Severity;
import com.unboundid.update.UpdateTokenReplacer;

/**
 * Declared final with only a private constructor, so it cannot be subclassed or instantiated and
 * is used solely through its static fields.
 */
public final class UBIDUpdateMessages
{
  /**
   * Empty and private, so code outside this class cannot create an instance; every member is
   * static, so no instance is ever needed.
   */
  private UBIDUpdateMessages()
  {
  }



  /**
   * The fully-qualified name of the message catalog in which the message
   * descriptors are contained.
   */
  private static final String BASE = "messages/update/ubid_update";

  /**
   * Takes no arguments; the key gains a SEVERE_ prefix to match Severity.SEVERE_WARNING. Unlike
   * WARN_REVERT_MANUAL_RESTORE, it is a severe warning and takes no arguments.
   */
  public static final MessageDescriptor.Arg0 WARN_ACTION_MANUAL_RESTORE = new MessageDescriptor.Arg0(
      BASE, "SEVERE_WARN_ACTION_MANUAL_RESTORE",
      Category.UBID_UPDATE, Severity.SEVERE_WARNING, -1, null, UpdateTokenReplacer.INSTANCE);





  /**
   * Takes one CharSequence argument; the key's SEVERE_ prefix matches Severity.SEVERE_WARNING, so
   * renaming the key must keep both in step.
   */
  public static final MessageDescriptor.Arg1<CharSequence> WARN_ACTION_REQUIRED = new MessageDescriptor.Arg1<>(
      BASE, "SEVERE_WARN_ACTION_REQUIRED",
      Category.UBID_UPDATE, Severity.SEVERE_WARNING, -1, null, UpdateTokenReplacer.INSTANCE);





  /**
   * Takes no arguments, and the key equals the field name because informational keys carry no
   * severity prefix.
   */
  public static final MessageDescriptor.Arg0 INFO_ADD_RETAIN_STACK_TRACE_PROPERTIES = new MessageDescriptor.Arg0(
      BASE,
      "INFO_ADD_RETAIN_STACK_TRACE_PROPERTIES", Category.UBID_UPDATE,
      Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; the key matches the field name exactly, as it does for the other
   * INFORMATION descriptors.
   */
  public static final MessageDescriptor.Arg0 INFO_ADD_ROTATING_GARBAGE_COLLECTION_PROPERTIES = new MessageDescriptor.Arg0(
      BASE,
      "INFO_ADD_ROTATING_GARBAGE_COLLECTION_PROPERTIES", Category.UBID_UPDATE,
      Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments, so any value the message reports cannot come from the caller.
   */
  public static final MessageDescriptor.Arg0 INFO_ADJUST_MINIMUM_REQUIRED_HEAP_SIZE_IN_JAVA_PROPERTIES = new MessageDescriptor.Arg0(
      BASE,
      "INFO_ADJUST_MINIMUM_REQUIRED_HEAP_SIZE_IN_JAVA_PROPERTIES",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; the key equals the field name and the severity is INFORMATION.
   */
  public static final MessageDescriptor.Arg0 INFO_ADJUST_PERMSIZE_IN_JAVA_PROPERTIES = new MessageDescriptor.Arg0(
      BASE,
      "INFO_ADJUST_PERMSIZE_IN_JAVA_PROPERTIES",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes two CharSequence arguments, in the order fixed by Arg2's type parameters; the MILD_ key
   * prefix matches Severity.MILD_WARNING.
   */
  public static final MessageDescriptor.Arg2<CharSequence,CharSequence> WARN_BASELINE_VERSION_MISMATCH = new MessageDescriptor.Arg2<>(
      BASE, "MILD_WARN_BASELINE_VERSION_MISMATCH",
      Category.UBID_UPDATE, Severity.MILD_WARNING, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes no arguments; an informational descriptor whose key equals its field name.
   */
  public static final MessageDescriptor.Arg0 INFO_BDB_UPGRADE_INFO = new MessageDescriptor.Arg0(
      BASE, "INFO_BDB_UPGRADE_INFO",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes no arguments; it shares every constructor argument with INFO_BDB_UPGRADE_INFO except the
   * key.
   */
  public static final MessageDescriptor.Arg0 INFO_BDB_UPGRADE_TASK = new MessageDescriptor.Arg0(
      BASE, "INFO_BDB_UPGRADE_TASK",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes one CharSequence argument; the key's SEVERE_ prefix matches Severity.SEVERE_ERROR.
   */
  public static final MessageDescriptor.Arg1<CharSequence> ERR_BUG_MSG = new MessageDescriptor.Arg1<>(
      BASE, "SEVERE_ERR_BUG_MSG",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes one CharSequence argument, whereas ERR_CANNOT_DETERMINE_INSTANCE_NAME takes none.
   */
  public static final MessageDescriptor.Arg1<CharSequence> ERR_CANNOT_DETERMINE_CLUSTER_NAME = new MessageDescriptor.Arg1<>(
      BASE,
      "SEVERE_ERR_CANNOT_DETERMINE_CLUSTER_NAME", Category.UBID_UPDATE,
      Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);





  /**
   * Takes no arguments; the key is the field name with a SEVERE_ prefix matching
   * Severity.SEVERE_ERROR.
   */
  public static final MessageDescriptor.Arg0 ERR_CANNOT_DETERMINE_INSTANCE_NAME = new MessageDescriptor.Arg0(
      BASE,
      "SEVERE_ERR_CANNOT_DETERMINE_INSTANCE_NAME", Category.UBID_UPDATE,
      Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);





  /**
   * Takes no arguments, whereas ERR_CANNOT_READ_BASELINE_SUBTREE_DIGEST takes one.
   */
  public static final MessageDescriptor.Arg0 ERR_CANNOT_FIND_BASELINE_SUBTREE_DIGEST = new MessageDescriptor.Arg0(
      BASE,
      "SEVERE_ERR_CANNOT_FIND_BASELINE_SUBTREE_DIGEST",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes one CharSequence argument; the SEVERE_ prefix in the key follows Severity.SEVERE_ERROR.
   */
  public static final MessageDescriptor.Arg1<CharSequence> ERR_CANNOT_FIND_SERVER_INSTANCE_CONFIG = new MessageDescriptor.Arg1<>(
      BASE,
      "SEVERE_ERR_CANNOT_FIND_SERVER_INSTANCE_CONFIG",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes one CharSequence argument; pairs with ERR_CANNOT_FIND_BASELINE_SUBTREE_DIGEST, which
   * takes none.
   */
  public static final MessageDescriptor.Arg1<CharSequence> ERR_CANNOT_READ_BASELINE_SUBTREE_DIGEST = new MessageDescriptor.Arg1<>(
      BASE,
      "SEVERE_ERR_CANNOT_READ_BASELINE_SUBTREE_DIGEST",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes no arguments; informational, with a key identical to the field name.
   */
  public static final MessageDescriptor.Arg0 INFO_CHANGED_MEANING_FIFO_ENTRY_CACHE_MAX_MEMORY_PERCENT = new MessageDescriptor.Arg0(
      BASE,
      "INFO_CHANGED_MEANING_FIFO_ENTRY_CACHE_MAX_MEMORY_PERCENT",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; the key's SEVERE_ prefix matches Severity.SEVERE_WARNING even though the
   * field name starts with WARN_ only.
   */
  public static final MessageDescriptor.Arg0 WARN_CLUSTER_CONFIG_OUT_OF_SYNC = new MessageDescriptor.Arg0(
      BASE,
      "SEVERE_WARN_CLUSTER_CONFIG_OUT_OF_SYNC", Category.UBID_UPDATE,
      Severity.SEVERE_WARNING, -1, null, UpdateTokenReplacer.INSTANCE);





  /**
   * Takes one CharSequence argument; the SEVERE_ key prefix matches Severity.SEVERE_ERROR.
   */
  public static final MessageDescriptor.Arg1<CharSequence> ERR_CLUSTER_SUBTREE_NOT_IN_SYNC = new MessageDescriptor.Arg1<>(
      BASE, "SEVERE_ERR_CLUSTER_SUBTREE_NOT_IN_SYNC",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes one CharSequence argument; a severe error whose key adds the SEVERE_ prefix to the field
   * name.
   */
  public static final MessageDescriptor.Arg1<CharSequence> ERR_CONFIG_MIGRATION_FAIL = new MessageDescriptor.Arg1<>(
      BASE, "SEVERE_ERR_CONFIG_MIGRATION_FAIL",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes no arguments; informational, key equal to the field name.
   */
  public static final MessageDescriptor.Arg0 INFO_CREATE_ROOT_DN_USER_STEPS = new MessageDescriptor.Arg0(
      BASE, "INFO_CREATE_ROOT_DN_USER_STEPS",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes three CharSequence arguments; the MILD_ key prefix matches Severity.MILD_WARNING. Its
   * arity matches the DELETED variant but not the MERGED one.
   */
  public static final MessageDescriptor.Arg3<CharSequence,CharSequence,CharSequence> WARN_DEFAULT_ATTRIBUTE_VALUES_ADDED = new MessageDescriptor.Arg3<>(
      BASE,
      "MILD_WARN_DEFAULT_ATTRIBUTE_VALUES_ADDED", Category.UBID_UPDATE,
      Severity.MILD_WARNING, -1, null, UpdateTokenReplacer.INSTANCE);





  /**
   * Takes three CharSequence arguments, the same shape as WARN_DEFAULT_ATTRIBUTE_VALUES_ADDED.
   */
  public static final MessageDescriptor.Arg3<CharSequence,CharSequence,CharSequence> WARN_DEFAULT_ATTRIBUTE_VALUES_DELETED = new MessageDescriptor.Arg3<>(
      BASE,
      "MILD_WARN_DEFAULT_ATTRIBUTE_VALUES_DELETED", Category.UBID_UPDATE,
      Severity.MILD_WARNING, -1, null, UpdateTokenReplacer.INSTANCE);





  /**
   * Takes four CharSequence arguments, one more than the ADDED and DELETED variants, so callers
   * cannot share one argument list across the three.
   */
  public static final MessageDescriptor.Arg4<CharSequence,CharSequence,CharSequence,CharSequence> WARN_DEFAULT_ATTRIBUTE_VALUES_MERGED = new MessageDescriptor.Arg4<>(
      BASE,
      "MILD_WARN_DEFAULT_ATTRIBUTE_VALUES_MERGED", Category.UBID_UPDATE,
      Severity.MILD_WARNING, -1, null, UpdateTokenReplacer.INSTANCE);





  /**
   * Takes no arguments; the MILD_ key prefix matches Severity.MILD_WARNING.
   */
  public static final MessageDescriptor.Arg0 WARN_DELEGATED_ADMIN_OBJECTCLASS_ORGS = new MessageDescriptor.Arg0(
      BASE,
      "MILD_WARN_DELEGATED_ADMIN_OBJECTCLASS_ORGS", Category.UBID_UPDATE,
      Severity.MILD_WARNING, -1, null, UpdateTokenReplacer.INSTANCE);





  /**
   * Takes no arguments; the key's SEVERE_ prefix matches Severity.SEVERE_ERROR.
   */
  public static final MessageDescriptor.Arg0 ERR_DETERMINING_CURRENT_BUILD = new MessageDescriptor.Arg0(
      BASE, "SEVERE_ERR_DETERMINING_CURRENT_BUILD",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes no arguments; same shape as ERR_DETERMINING_CURRENT_BUILD with a different key.
   */
  public static final MessageDescriptor.Arg0 ERR_DETERMINING_CUSTOM_SCHEMA = new MessageDescriptor.Arg0(
      BASE, "SEVERE_ERR_DETERMINING_CUSTOM_SCHEMA",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * An ArgN descriptor, so its argument count is not fixed by the type; the FATAL_ key prefix
   * matches Severity.FATAL_ERROR.
   */
  public static final MessageDescriptor.ArgN ERR_DG_CLUSTER_REVERT = new MessageDescriptor.ArgN(
      BASE, "FATAL_ERR_DG_CLUSTER_REVERT",
      Category.UBID_UPDATE, Severity.FATAL_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Also ArgN with Severity.FATAL_ERROR, so the argument count it receives is not checked by its
   * type, as with ERR_DG_CLUSTER_REVERT.
   */
  public static final MessageDescriptor.ArgN ERR_DG_CLUSTER_UPDATE = new MessageDescriptor.ArgN(
      BASE, "FATAL_ERR_DG_CLUSTER_UPDATE",
      Category.UBID_UPDATE, Severity.FATAL_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes no arguments; informational, key equal to the field name.
   */
  public static final MessageDescriptor.Arg0 INFO_EI_ACTION_CLI_OPTION = new MessageDescriptor.Arg0(
      BASE, "INFO_EI_ACTION_CLI_OPTION",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * First of four numbered informational descriptors, STEP1 to STEP4, each taking no arguments.
   */
  public static final MessageDescriptor.Arg0 INFO_EI_ACTION_STEP1 = new MessageDescriptor.Arg0(
      BASE, "INFO_EI_ACTION_STEP1",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes no arguments; the second of the numbered INFO_EI_ACTION_STEP descriptors.
   */
  public static final MessageDescriptor.Arg0 INFO_EI_ACTION_STEP2 = new MessageDescriptor.Arg0(
      BASE, "INFO_EI_ACTION_STEP2",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes no arguments; the third of the numbered INFO_EI_ACTION_STEP descriptors.
   */
  public static final MessageDescriptor.Arg0 INFO_EI_ACTION_STEP3 = new MessageDescriptor.Arg0(
      BASE, "INFO_EI_ACTION_STEP3",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes no arguments; the last of the numbered INFO_EI_ACTION_STEP descriptors.
   */
  public static final MessageDescriptor.Arg0 INFO_EI_ACTION_STEP4 = new MessageDescriptor.Arg0(
      BASE, "INFO_EI_ACTION_STEP4",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes two CharSequence arguments; the key keeps the doubled ERR_ERROR wording of the field
   * name after its SEVERE_ prefix.
   */
  public static final MessageDescriptor.Arg2<CharSequence,CharSequence> ERR_ERROR_NO_BASELINE_FOUND = new MessageDescriptor.Arg2<>(
      BASE, "SEVERE_ERR_ERROR_NO_BASELINE_FOUND",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes three arguments whose middle one must be a Number rather than a CharSequence, per
   * Arg3<CharSequence,Number,CharSequence>; the SEVERE_ key prefix matches SEVERE_ERROR.
   */
  public static final MessageDescriptor.Arg3<CharSequence,Number,CharSequence> ERR_ESTABLISHING_CONNECTION_USING_ADMIN_DATA_CONN_OPTIONS = new MessageDescriptor.Arg3<>(
      BASE,
      "SEVERE_ERR_ESTABLISHING_CONNECTION_USING_ADMIN_DATA_CONN_OPTIONS",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes two CharSequence arguments, one fewer than the admin-data-connection variant, and no
   * Number argument.
   */
  public static final MessageDescriptor.Arg2<CharSequence,CharSequence> ERR_ESTABLISHING_CONNECTION_USING_LDAP_OPTIONS = new MessageDescriptor.Arg2<>(
      BASE,
      "SEVERE_ERR_ESTABLISHING_CONNECTION_USING_LDAP_OPTIONS",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes one CharSequence argument; the FATAL_ key prefix matches Severity.FATAL_ERROR, the
   * highest severity used in this class.
   */
  public static final MessageDescriptor.Arg1<CharSequence> ERR_FAILED_TO_CALCULATE_BASELINE_CONFIG = new MessageDescriptor.Arg1<>(
      BASE,
      "FATAL_ERR_FAILED_TO_CALCULATE_BASELINE_CONFIG",
      Category.UBID_UPDATE, Severity.FATAL_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes one CharSequence argument; the SEVERE_ key prefix matches Severity.SEVERE_ERROR.
   */
  public static final MessageDescriptor.Arg1<CharSequence> ERR_FAILED_TO_CLONE_MIRRORED_CONFIG = new MessageDescriptor.Arg1<>(
      BASE,
      "SEVERE_ERR_FAILED_TO_CLONE_MIRRORED_CONFIG", Category.UBID_UPDATE,
      Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);





  /**
   * Takes one CharSequence argument; a severe error, unlike ERR_FAILED_TO_MIGRATE_SERVER_INSTANCE,
   * which takes three.
   */
  public static final MessageDescriptor.Arg1<CharSequence> ERR_FAILED_TO_MIGRATE_GLOBAL_ADMINS = new MessageDescriptor.Arg1<>(
      BASE,
      "SEVERE_ERR_FAILED_TO_MIGRATE_GLOBAL_ADMINS", Category.UBID_UPDATE,
      Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);





  /**
   * Takes three CharSequence arguments; the SEVERE_ key prefix follows Severity.SEVERE_ERROR.
   */
  public static final MessageDescriptor.Arg3<CharSequence,CharSequence,CharSequence> ERR_FAILED_TO_MIGRATE_SERVER_INSTANCE = new MessageDescriptor.Arg3<>(
      BASE,
      "SEVERE_ERR_FAILED_TO_MIGRATE_SERVER_INSTANCE", Category.UBID_UPDATE,
      Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);





  /**
   * Takes three arguments with a Number in the middle position, per its Arg3 type parameters; the
   * FATAL_ key prefix matches Severity.FATAL_ERROR.
   */
  public static final MessageDescriptor.Arg3<CharSequence,Number,CharSequence> ERR_FAILED_TO_UNDO_CONFIG_CHANGE = new MessageDescriptor.Arg3<>(
      BASE,
      "FATAL_ERR_FAILED_TO_UNDO_CONFIG_CHANGE", Category.UBID_UPDATE,
      Severity.FATAL_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);





  /**
   * Takes one CharSequence argument; the key's SEVERE_ prefix matches Severity.SEVERE_ERROR.
   */
  public static final MessageDescriptor.Arg1<CharSequence> ERR_FAILED_TO_VERIFY_SECURITY_OPTIONS = new MessageDescriptor.Arg1<>(
      BASE,
      "SEVERE_ERR_FAILED_TO_VERIFY_SECURITY_OPTIONS", Category.UBID_UPDATE,
      Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);





  /**
   * Takes no arguments; informational, key equal to the field name.
   */
  public static final MessageDescriptor.Arg0 INFO_FILE_PLACEHOLDER = new MessageDescriptor.Arg0(
      BASE, "INFO_FILE_PLACEHOLDER",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes no arguments; informational, key equal to the field name.
   */
  public static final MessageDescriptor.Arg0 INFO_FORCE_UPDATE = new MessageDescriptor.Arg0(
      BASE, "INFO_FORCE_UPDATE",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes no arguments; an informational descriptor even though the name mentions required action.
   */
  public static final MessageDescriptor.Arg0 INFO_GENERAL_ACTION_REQUIRED = new MessageDescriptor.Arg0(
      BASE, "INFO_GENERAL_ACTION_REQUIRED",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes no arguments; informational, key equal to the field name.
   */
  public static final MessageDescriptor.Arg0 INFO_GENERAL_INFO = new MessageDescriptor.Arg0(
      BASE, "INFO_GENERAL_INFO",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes one CharSequence argument, the only INFO_GENERAL_ descriptor that takes any.
   */
  public static final MessageDescriptor.Arg1<CharSequence> INFO_GENERAL_SEE_FOR_DETAILS = new MessageDescriptor.Arg1<>(
      BASE, "INFO_GENERAL_SEE_FOR_DETAILS",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes no arguments; informational, key equal to the field name.
   */
  public static final MessageDescriptor.Arg0 INFO_GENERAL_UNSET = new MessageDescriptor.Arg0(
      BASE, "INFO_GENERAL_UNSET",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Despite the WARNING in its name, its severity is Severity.INFORMATION and its key has no
   * severity prefix; it takes no arguments.
   */
  public static final MessageDescriptor.Arg0 INFO_GENERAL_WARNING = new MessageDescriptor.Arg0(
      BASE, "INFO_GENERAL_WARNING",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes no arguments; the SEVERE_ key prefix matches Severity.SEVERE_ERROR.
   */
  public static final MessageDescriptor.Arg0 ERR_HOSTNAME_NOT_SET_FOR_SERVER = new MessageDescriptor.Arg0(
      BASE, "SEVERE_ERR_HOSTNAME_NOT_SET_FOR_SERVER",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes one CharSequence argument; a severe error whose key is the field name with SEVERE_ in
   * front.
   */
  public static final MessageDescriptor.Arg1<CharSequence> ERR_INITIALIZING_LOG = new MessageDescriptor.Arg1<>(
      BASE, "SEVERE_ERR_INITIALIZING_LOG",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes one CharSequence argument; same shape as ERR_INITIALIZING_LOG with a different key.
   */
  public static final MessageDescriptor.Arg1<CharSequence> ERR_INITIALIZING_UPGRADE = new MessageDescriptor.Arg1<>(
      BASE, "SEVERE_ERR_INITIALIZING_UPGRADE",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes two CharSequence arguments, whereas ERR_TARGET_INSTANCE_KEY_ENTRY_NOT_FOUND takes none.
   */
  public static final MessageDescriptor.Arg2<CharSequence,CharSequence> ERR_INSTANCE_KEY_ENTRY_NOT_FOUND = new MessageDescriptor.Arg2<>(
      BASE,
      "SEVERE_ERR_INSTANCE_KEY_ENTRY_NOT_FOUND", Category.UBID_UPDATE,
      Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);





  /**
   * Takes no arguments; the SEVERE_ key prefix matches Severity.SEVERE_ERROR.
   */
  public static final MessageDescriptor.Arg0 ERR_INSTANCE_NAME_NOT_SET = new MessageDescriptor.Arg0(
      BASE, "SEVERE_ERR_INSTANCE_NAME_NOT_SET",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes two CharSequence arguments; the SEVERE_ key prefix matches Severity.SEVERE_ERROR.
   */
  public static final MessageDescriptor.Arg2<CharSequence,CharSequence> ERR_INSTANCE_NAME_NOT_UNIQUE = new MessageDescriptor.Arg2<>(
      BASE, "SEVERE_ERR_INSTANCE_NAME_NOT_UNIQUE",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes two CharSequence arguments, both typed as CharSequence, so any version values must be
   * passed as text.
   */
  public static final MessageDescriptor.Arg2<CharSequence,CharSequence> ERR_INSUFFICIENT_JE_VERSION = new MessageDescriptor.Arg2<>(
      BASE, "SEVERE_ERR_INSUFFICIENT_JE_VERSION",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes no arguments; the numbered _1 and _2 descriptors differ in arity, zero here against one
   * in ERR_INSUFFICIENT_PRIVILEGES_TO_ADMIN_BACKEND_2.
   */
  public static final MessageDescriptor.Arg0 ERR_INSUFFICIENT_PRIVILEGES_TO_ADMIN_BACKEND_1 = new MessageDescriptor.Arg0(
      BASE,
      "SEVERE_ERR_INSUFFICIENT_PRIVILEGES_TO_ADMIN_BACKEND_1",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes one CharSequence argument; the companion of the _1 descriptor, which takes none.
   */
  public static final MessageDescriptor.Arg1<CharSequence> ERR_INSUFFICIENT_PRIVILEGES_TO_ADMIN_BACKEND_2 = new MessageDescriptor.Arg1<>(
      BASE,
      "SEVERE_ERR_INSUFFICIENT_PRIVILEGES_TO_ADMIN_BACKEND_2",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes no arguments; the SEVERE_ key prefix matches Severity.SEVERE_ERROR.
   */
  public static final MessageDescriptor.Arg0 ERR_INVALID_LDAP_COMMAND_LINE_OPTIONS = new MessageDescriptor.Arg0(
      BASE,
      "SEVERE_ERR_INVALID_LDAP_COMMAND_LINE_OPTIONS", Category.UBID_UPDATE,
      Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);





  /**
   * Takes two CharSequence arguments; a severe error whose key is the field name with SEVERE_
   * added.
   */
  public static final MessageDescriptor.Arg2<CharSequence,CharSequence> ERR_INVALID_SERVER_ROOT = new MessageDescriptor.Arg2<>(
      BASE, "SEVERE_ERR_INVALID_SERVER_ROOT",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes one CharSequence argument; informational, key equal to the field name.
   */
  public static final MessageDescriptor.Arg1<CharSequence> INFO_JAVA_PROPERTIES_INITIALIZED = new MessageDescriptor.Arg1<>(
      BASE, "INFO_JAVA_PROPERTIES_INITIALIZED",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes three CharSequence arguments, the most of any INFO_JAVA_PROPERTIES descriptor here.
   */
  public static final MessageDescriptor.Arg3<CharSequence,CharSequence,CharSequence> INFO_JAVA_PROPERTIES_INITIALIZE_REQUIRED = new MessageDescriptor.Arg3<>(
      BASE,
      "INFO_JAVA_PROPERTIES_INITIALIZE_REQUIRED", Category.UBID_UPDATE,
      Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);





  /**
   * Takes one CharSequence argument; the SEVERE_ key prefix matches Severity.SEVERE_ERROR.
   */
  public static final MessageDescriptor.Arg1<CharSequence> ERR_JAVA_PROPERTIES_UPDATE_FAILED = new MessageDescriptor.Arg1<>(
      BASE,
      "SEVERE_ERR_JAVA_PROPERTIES_UPDATE_FAILED", Category.UBID_UPDATE,
      Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);





  /**
   * Takes no arguments; informational, with a key equal to the field name.
   */
  public static final MessageDescriptor.Arg0 INFO_LDAPS_ENABLE_STEPS = new MessageDescriptor.Arg0(
      BASE, "INFO_LDAPS_ENABLE_STEPS",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes no arguments; the same shape as the LDAP and StartTLS variants of this error.
   */
  public static final MessageDescriptor.Arg0 ERR_LDAPS_REQUESTED_BUT_NOT_ENABLED_ON_SERVER = new MessageDescriptor.Arg0(
      BASE,
      "SEVERE_ERR_LDAPS_REQUESTED_BUT_NOT_ENABLED_ON_SERVER",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes no arguments; informational, key equal to the field name.
   */
  public static final MessageDescriptor.Arg0 INFO_LDAP_ENABLE_STEPS = new MessageDescriptor.Arg0(
      BASE, "INFO_LDAP_ENABLE_STEPS",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes one CharSequence argument; the SEVERE_ key prefix matches Severity.SEVERE_ERROR.
   */
  public static final MessageDescriptor.Arg1<CharSequence> ERR_LDAP_LISTENER_CERTIFICATE_NOT_FOUND = new MessageDescriptor.Arg1<>(
      BASE,
      "SEVERE_ERR_LDAP_LISTENER_CERTIFICATE_NOT_FOUND", Category.UBID_UPDATE,
      Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);





  /**
   * Takes no arguments; a severe error matching the LDAPS and StartTLS variants in shape.
   */
  public static final MessageDescriptor.Arg0 ERR_LDAP_REQUESTED_BUT_NOT_ENABLED_ON_SERVER = new MessageDescriptor.Arg0(
      BASE,
      "SEVERE_ERR_LDAP_REQUESTED_BUT_NOT_ENABLED_ON_SERVER",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes one argument typed CharSequence, not Number, so a return code must be converted to text
   * before it is passed.
   */
  public static final MessageDescriptor.Arg1<CharSequence> ERR_LDIF_DIFF_TOOL_RETURN_CODE = new MessageDescriptor.Arg1<>(
      BASE,
      "SEVERE_ERR_LDIF_DIFF_TOOL_RETURN_CODE", Category.UBID_UPDATE,
      Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);





  /**
   * Takes one CharSequence argument; the SEVERE_ key prefix matches Severity.SEVERE_ERROR.
   */
  public static final MessageDescriptor.Arg1<CharSequence> ERR_LDIF_OUTPUT_FAIL = new MessageDescriptor.Arg1<>(
      BASE, "SEVERE_ERR_LDIF_OUTPUT_FAIL",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes no arguments; informational, key equal to the field name.
   */
  public static final MessageDescriptor.Arg0 INFO_LICENSE_KEY_FILE_ARG_DESCRIPTION = new MessageDescriptor.Arg0(
      BASE,
      "INFO_LICENSE_KEY_FILE_ARG_DESCRIPTION", Category.UBID_UPDATE,
      Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; the severity is INFORMATION rather than an error level.
   */
  public static final MessageDescriptor.Arg0 INFO_LICENSE_NOT_FOUND = new MessageDescriptor.Arg0(
      BASE, "INFO_LICENSE_NOT_FOUND",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; the SEVERE_ key prefix matches Severity.SEVERE_ERROR.
   */
  public static final MessageDescriptor.Arg0 ERR_LOCATION_NOT_SET = new MessageDescriptor.Arg0(
      BASE, "SEVERE_ERR_LOCATION_NOT_SET",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes no arguments; informational, key equal to the field name.
   */
  public static final MessageDescriptor.Arg0 INFO_MIRRORED_CONFIG_NOT_REVERTED = new MessageDescriptor.Arg0(
      BASE, "INFO_MIRRORED_CONFIG_NOT_REVERTED",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes one CharSequence argument; the SEVERE_ key prefix matches Severity.SEVERE_ERROR.
   */
  public static final MessageDescriptor.Arg1<CharSequence> ERR_MIRRORED_MIGRATION_UNEXPECTED_ERROR = new MessageDescriptor.Arg1<>(
      BASE,
      "SEVERE_ERR_MIRRORED_MIGRATION_UNEXPECTED_ERROR",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes one CharSequence argument; same shape as the other mirrored-subtree errors around it.
   */
  public static final MessageDescriptor.Arg1<CharSequence> ERR_MIRRORED_SUBTREES_UPDATE_FAILED = new MessageDescriptor.Arg1<>(
      BASE,
      "SEVERE_ERR_MIRRORED_SUBTREES_UPDATE_FAILED", Category.UBID_UPDATE,
      Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);





  /**
   * Takes one CharSequence argument; a severe error whose key adds SEVERE_ to the field name.
   */
  public static final MessageDescriptor.Arg1<CharSequence> ERR_MIRRORED_SUBTREE_MASTER_UNKNOWN = new MessageDescriptor.Arg1<>(
      BASE,
      "SEVERE_ERR_MIRRORED_SUBTREE_MASTER_UNKNOWN", Category.UBID_UPDATE,
      Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);





  /**
   * Takes no arguments; informational, key equal to the field name.
   */
  public static final MessageDescriptor.Arg0 INFO_MIRRORED_SUBTREE_UPDATE_PROMPT = new MessageDescriptor.Arg0(
      BASE,
      "INFO_MIRRORED_SUBTREE_UPDATE_PROMPT", Category.UBID_UPDATE,
      Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);





  /**
   * Takes two CharSequence arguments; the FATAL_ key prefix matches Severity.FATAL_ERROR, whereas
   * ERR_UPDATE_MULTIPLE_JE_JARS, with the same arity, is only SEVERE_ERROR.
   */
  public static final MessageDescriptor.Arg2<CharSequence,CharSequence> ERR_MULTIPLE_PRODUCT_SERVER_JARS_FOUND = new MessageDescriptor.Arg2<>(
      BASE,
      "FATAL_ERR_MULTIPLE_PRODUCT_SERVER_JARS_FOUND", Category.UBID_UPDATE,
      Severity.FATAL_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);





  /**
   * Takes four CharSequence arguments; a fatal error with the same shape as
   * ERR_NEW_LICENSE_REQUIRED.
   */
  public static final MessageDescriptor.Arg4<CharSequence,CharSequence,CharSequence,CharSequence> ERR_NEW_LICENSE_INVALID = new MessageDescriptor.Arg4<>(
      BASE, "FATAL_ERR_NEW_LICENSE_INVALID",
      Category.UBID_UPDATE, Severity.FATAL_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes four CharSequence arguments; the FATAL_ key prefix matches Severity.FATAL_ERROR.
   */
  public static final MessageDescriptor.Arg4<CharSequence,CharSequence,CharSequence,CharSequence> ERR_NEW_LICENSE_REQUIRED = new MessageDescriptor.Arg4<>(
      BASE, "FATAL_ERR_NEW_LICENSE_REQUIRED",
      Category.UBID_UPDATE, Severity.FATAL_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes no arguments, so the caller cannot supply a heap size to it; the figure appears only in
   * the key and field name.
   */
  public static final MessageDescriptor.Arg0 INFO_NEW_MINIMUM_HEAP_SIZE_768M = new MessageDescriptor.Arg0(
      BASE, "INFO_NEW_MINIMUM_HEAP_SIZE_768M",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes two CharSequence arguments; informational, key equal to the field name.
   */
  public static final MessageDescriptor.Arg2<CharSequence,CharSequence> INFO_NEW_VERSION_OF_CUSTOMIZED_FILE = new MessageDescriptor.Arg2<>(
      BASE, "INFO_NEW_VERSION_OF_CUSTOMIZED_FILE",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes one CharSequence argument; the MILD_ key prefix matches Severity.MILD_WARNING.
   */
  public static final MessageDescriptor.Arg1<CharSequence> WARN_NOT_SUPPORTED_VERSION_COMPAT = new MessageDescriptor.Arg1<>(
      BASE,
      "MILD_WARN_NOT_SUPPORTED_VERSION_COMPAT", Category.UBID_UPDATE,
      Severity.MILD_WARNING, -1, null, UpdateTokenReplacer.INSTANCE);





  /**
   * Takes one CharSequence argument; the SEVERE_ key prefix matches Severity.SEVERE_ERROR.
   */
  public static final MessageDescriptor.Arg1<CharSequence> ERR_NO_ADMIN_BACKEND_FOUND = new MessageDescriptor.Arg1<>(
      BASE, "SEVERE_ERR_NO_ADMIN_BACKEND_FOUND",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes one CharSequence argument; only SEVERE_ERROR, while the similar
   * ERR_NO_PRODUCT_SERVER_JAR_FOUND is FATAL_ERROR.
   */
  public static final MessageDescriptor.Arg1<CharSequence> ERR_NO_JE_JAR = new MessageDescriptor.Arg1<>(
      BASE, "SEVERE_ERR_NO_JE_JAR",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes one CharSequence argument; the FATAL_ key prefix matches Severity.FATAL_ERROR.
   */
  public static final MessageDescriptor.Arg1<CharSequence> ERR_NO_PRODUCT_SERVER_JAR_FOUND = new MessageDescriptor.Arg1<>(
      BASE,
      "FATAL_ERR_NO_PRODUCT_SERVER_JAR_FOUND", Category.UBID_UPDATE,
      Severity.FATAL_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);





  /**
   * Takes one argument typed CharSequence, so a port must be passed as text rather than as a
   * Number.
   */
  public static final MessageDescriptor.Arg1<CharSequence> ERR_PORT_IN_USE = new MessageDescriptor.Arg1<>(
      BASE, "SEVERE_ERR_PORT_IN_USE",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes one CharSequence argument; the SEVERE_ key prefix matches Severity.SEVERE_ERROR.
   */
  public static final MessageDescriptor.Arg1<CharSequence> ERR_PRECONDITIONS_NOT_MET_FOR_ADMIN_DATA_REMOVAL = new MessageDescriptor.Arg1<>(
      BASE,
      "SEVERE_ERR_PRECONDITIONS_NOT_MET_FOR_ADMIN_DATA_REMOVAL",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes three CharSequence arguments; the SEVERE_ key prefix matches Severity.SEVERE_ERROR.
   */
  public static final MessageDescriptor.Arg3<CharSequence,CharSequence,CharSequence> ERR_PRODUCT_PROPERTY_DIFFER = new MessageDescriptor.Arg3<>(
      BASE, "SEVERE_ERR_PRODUCT_PROPERTY_DIFFER",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes no arguments; the first of the INFO_PROGRESS_ descriptors, all informational with keys
   * equal to their field names.
   */
  public static final MessageDescriptor.Arg0 INFO_PROGRESS_REVERT_CLEANUP = new MessageDescriptor.Arg0(
      BASE, "INFO_PROGRESS_REVERT_CLEANUP",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; informational progress message, key equal to the field name.
   */
  public static final MessageDescriptor.Arg0 INFO_PROGRESS_REVERT_EXPORTING_LDIF = new MessageDescriptor.Arg0(
      BASE,
      "INFO_PROGRESS_REVERT_EXPORTING_LDIF", Category.UBID_UPDATE,
      Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; the import counterpart of INFO_PROGRESS_REVERT_EXPORTING_LDIF.
   */
  public static final MessageDescriptor.Arg0 INFO_PROGRESS_REVERT_IMPORTING_LDIF = new MessageDescriptor.Arg0(
      BASE,
      "INFO_PROGRESS_REVERT_IMPORTING_LDIF", Category.UBID_UPDATE,
      Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; informational progress message, key equal to the field name.
   */
  public static final MessageDescriptor.Arg0 INFO_PROGRESS_REVERT_REVERTING_COMPONENTS = new MessageDescriptor.Arg0(
      BASE,
      "INFO_PROGRESS_REVERT_REVERTING_COMPONENTS", Category.UBID_UPDATE,
      Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; pairs with INFO_PROGRESS_STOPPING_NON_VERBOSE.
   */
  public static final MessageDescriptor.Arg0 INFO_PROGRESS_STARTING_NON_VERBOSE = new MessageDescriptor.Arg0(
      BASE,
      "INFO_PROGRESS_STARTING_NON_VERBOSE", Category.UBID_UPDATE,
      Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; informational, key equal to the field name.
   */
  public static final MessageDescriptor.Arg0 INFO_PROGRESS_STOPPING_NON_VERBOSE = new MessageDescriptor.Arg0(
      BASE,
      "INFO_PROGRESS_STOPPING_NON_VERBOSE", Category.UBID_UPDATE,
      Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; one of three APPLYING_*_CUSTOMIZATION descriptors that share the same
   * shape.
   */
  public static final MessageDescriptor.Arg0 INFO_PROGRESS_UPGRADE_APPLYING_CONFIG_CUSTOMIZATION = new MessageDescriptor.Arg0(
      BASE,
      "INFO_PROGRESS_UPGRADE_APPLYING_CONFIG_CUSTOMIZATION",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; same shape as the config and schema customization descriptors.
   */
  public static final MessageDescriptor.Arg0 INFO_PROGRESS_UPGRADE_APPLYING_JAVA_PROPS_CUSTOMIZATION = new MessageDescriptor.Arg0(
      BASE,
      "INFO_PROGRESS_UPGRADE_APPLYING_JAVA_PROPS_CUSTOMIZATION",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; informational, key equal to the field name.
   */
  public static final MessageDescriptor.Arg0 INFO_PROGRESS_UPGRADE_APPLYING_SCHEMA_CUSTOMIZATION = new MessageDescriptor.Arg0(
      BASE,
      "INFO_PROGRESS_UPGRADE_APPLYING_SCHEMA_CUSTOMIZATION",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; informational progress message, key equal to the field name.
   */
  public static final MessageDescriptor.Arg0 INFO_PROGRESS_UPGRADE_UPDATING_TOPOLOGY_REGISTRY = new MessageDescriptor.Arg0(
      BASE,
      "INFO_PROGRESS_UPGRADE_UPDATING_TOPOLOGY_REGISTRY",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; informational progress message, key equal to the field name.
   */
  public static final MessageDescriptor.Arg0 INFO_PROGRESS_UPGRADE_VERIFYING = new MessageDescriptor.Arg0(
      BASE, "INFO_PROGRESS_UPGRADE_VERIFYING",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; the first of four INFO_PROMPT_LDAP_ descriptors, none of which takes
   * arguments.
   */
  public static final MessageDescriptor.Arg0 INFO_PROMPT_LDAP_BIND_DN = new MessageDescriptor.Arg0(
      BASE, "INFO_PROMPT_LDAP_BIND_DN",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; informational, key equal to the field name.
   */
  public static final MessageDescriptor.Arg0 INFO_PROMPT_LDAP_BIND_PASSWORD = new MessageDescriptor.Arg0(
      BASE, "INFO_PROMPT_LDAP_BIND_PASSWORD",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; informational, key equal to the field name.
   */
  public static final MessageDescriptor.Arg0 INFO_PROMPT_LDAP_HOST = new MessageDescriptor.Arg0(
      BASE, "INFO_PROMPT_LDAP_HOST",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; the port is not passed in, unlike in ERR_PORT_IN_USE.
   */
  public static final MessageDescriptor.Arg0 INFO_PROMPT_LDAP_PORT = new MessageDescriptor.Arg0(
      BASE, "INFO_PROMPT_LDAP_PORT",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes two CharSequence arguments, unlike the argument-free LDAP host, port and bind prompts
   * above it.
   */
  public static final MessageDescriptor.Arg2<CharSequence,CharSequence> INFO_PROMPT_USE_SSL = new MessageDescriptor.Arg2<>(
      BASE, "INFO_PROMPT_USE_SSL",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes two CharSequence arguments, the same shape as INFO_PROMPT_USE_SSL.
   */
  public static final MessageDescriptor.Arg2<CharSequence,CharSequence> INFO_PROMPT_USE_START_TLS = new MessageDescriptor.Arg2<>(
      BASE, "INFO_PROMPT_USE_START_TLS",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes two CharSequence arguments; the SEVERE_ key prefix matches Severity.SEVERE_ERROR.
   */
  public static final MessageDescriptor.Arg2<CharSequence,CharSequence> ERR_READ_ONLY_TOPOLOGY = new MessageDescriptor.Arg2<>(
      BASE, "SEVERE_ERR_READ_ONLY_TOPOLOGY",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; only a MILD_WARNING, not an error, per its key prefix and Severity
   * argument.
   */
  public static final MessageDescriptor.Arg0 WARN_RESTART_FAILURE = new MessageDescriptor.Arg0(
      BASE, "MILD_WARN_RESTART_FAILURE",
      Category.UBID_UPDATE, Severity.MILD_WARNING, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes three CharSequence arguments, the same shape as ERR_UPGRADE_UNSUPPORTED.
   */
  public static final MessageDescriptor.Arg3<CharSequence,CharSequence,CharSequence> ERR_REVERSION_UNSUPPORTED = new MessageDescriptor.Arg3<>(
      BASE, "SEVERE_ERR_REVERSION_UNSUPPORTED",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes two CharSequence arguments; informational, key equal to the field name.
   */
  public static final MessageDescriptor.Arg2<CharSequence,CharSequence> INFO_REVERT_CONFIRM_PROMPT = new MessageDescriptor.Arg2<>(
      BASE, "INFO_REVERT_CONFIRM_PROMPT",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Despite ERROR in the name, the severity is Severity.MILD_WARNING, matching the MILD_ key
   * prefix; takes no arguments.
   */
  public static final MessageDescriptor.Arg0 WARN_REVERT_ERROR_EMPTY_HISTORY_DIR = new MessageDescriptor.Arg0(
      BASE,
      "MILD_WARN_REVERT_ERROR_EMPTY_HISTORY_DIR", Category.UBID_UPDATE,
      Severity.MILD_WARNING, -1, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; a mild warning like the other two REVERT_ERROR history-directory
   * descriptors.
   */
  public static final MessageDescriptor.Arg0 WARN_REVERT_ERROR_INVALID_HISTORY_DIR = new MessageDescriptor.Arg0(
      BASE,
      "MILD_WARN_REVERT_ERROR_INVALID_HISTORY_DIR", Category.UBID_UPDATE,
      Severity.MILD_WARNING, -1, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; the MILD_ key prefix matches Severity.MILD_WARNING.
   */
  public static final MessageDescriptor.Arg0 WARN_REVERT_ERROR_NO_HISTORY_DIR = new MessageDescriptor.Arg0(
      BASE, "MILD_WARN_REVERT_ERROR_NO_HISTORY_DIR",
      Category.UBID_UPDATE, Severity.MILD_WARNING, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes three CharSequence arguments and is a MILD_WARNING, whereas WARN_ACTION_MANUAL_RESTORE
   * takes none and is SEVERE_WARNING.
   */
  public static final MessageDescriptor.Arg3<CharSequence,CharSequence,CharSequence> WARN_REVERT_MANUAL_RESTORE = new MessageDescriptor.Arg3<>(
      BASE, "MILD_WARN_REVERT_MANUAL_RESTORE",
      Category.UBID_UPDATE, Severity.MILD_WARNING, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes two CharSequence arguments; the MILD_ key prefix matches Severity.MILD_WARNING.
   */
  public static final MessageDescriptor.Arg2<CharSequence,CharSequence> WARN_REVERT_NOT_REVERT = new MessageDescriptor.Arg2<>(
      BASE, "MILD_WARN_REVERT_NOT_REVERT",
      Category.UBID_UPDATE, Severity.MILD_WARNING, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes one CharSequence argument; pairs with ERR_SCHEMA_CONCAT_WRITE_FAIL, which has the same
   * shape.
   */
  public static final MessageDescriptor.Arg1<CharSequence> ERR_SCHEMA_CONCAT_CREATE_FAIL = new MessageDescriptor.Arg1<>(
      BASE, "SEVERE_ERR_SCHEMA_CONCAT_CREATE_FAIL",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes one CharSequence argument; the SEVERE_ key prefix matches Severity.SEVERE_ERROR.
   */
  public static final MessageDescriptor.Arg1<CharSequence> ERR_SCHEMA_CONCAT_WRITE_FAIL = new MessageDescriptor.Arg1<>(
      BASE, "SEVERE_ERR_SCHEMA_CONCAT_WRITE_FAIL",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes three CharSequence arguments, one more than ERR_INVALID_SERVER_ROOT.
   */
  public static final MessageDescriptor.Arg3<CharSequence,CharSequence,CharSequence> ERR_SERVER_ROOT_MISMATCH = new MessageDescriptor.Arg3<>(
      BASE, "SEVERE_ERR_SERVER_ROOT_MISMATCH",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes no arguments; the SEVERE_ key prefix matches Severity.SEVERE_ERROR.
   */
  public static final MessageDescriptor.Arg0 ERR_SERVER_STATUS = new MessageDescriptor.Arg0(
      BASE, "SEVERE_ERR_SERVER_STATUS",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; one of three INFO_SET_*_STEPS descriptors with identical shape.
   */
  public static final MessageDescriptor.Arg0 INFO_SET_HOSTNAME_STEPS = new MessageDescriptor.Arg0(
      BASE, "INFO_SET_HOSTNAME_STEPS",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; informational, key equal to the field name.
   */
  public static final MessageDescriptor.Arg0 INFO_SET_INSTANCE_NAME_STEPS = new MessageDescriptor.Arg0(
      BASE, "INFO_SET_INSTANCE_NAME_STEPS",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; informational, key equal to the field name.
   */
  public static final MessageDescriptor.Arg0 INFO_SET_LOCATION_STEPS = new MessageDescriptor.Arg0(
      BASE, "INFO_SET_LOCATION_STEPS",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; the SEVERE_ key prefix matches Severity.SEVERE_ERROR.
   */
  public static final MessageDescriptor.Arg0 ERR_SOURCE_INSTALL_SETUP = new MessageDescriptor.Arg0(
      BASE, "SEVERE_ERR_SOURCE_INSTALL_SETUP",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; matches INFO_LDAP_ENABLE_STEPS and INFO_LDAPS_ENABLE_STEPS in shape.
   */
  public static final MessageDescriptor.Arg0 INFO_START_TLS_ENABLE_STEPS = new MessageDescriptor.Arg0(
      BASE, "INFO_START_TLS_ENABLE_STEPS",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; the SEVERE_ key prefix matches Severity.SEVERE_ERROR.
   */
  public static final MessageDescriptor.Arg0 ERR_START_TLS_REQUESTED_BUT_NOT_ENABLED_ON_SERVER = new MessageDescriptor.Arg0(
      BASE,
      "SEVERE_ERR_START_TLS_REQUESTED_BUT_NOT_ENABLED_ON_SERVER",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; informational, key equal to the field name.
   */
  public static final MessageDescriptor.Arg0 INFO_START_WITH_COMPATIBLE_JAVA_VERSION = new MessageDescriptor.Arg0(
      BASE,
      "INFO_START_WITH_COMPATIBLE_JAVA_VERSION", Category.UBID_UPDATE,
      Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Takes two CharSequence arguments, whereas its error counterpart
   * ERR_SUMMARY_REVERT_FINISHED_WITH_ERRORS_CLI takes none.
   */
  public static final MessageDescriptor.Arg2<CharSequence,CharSequence> INFO_SUMMARY_REVERT_FINISHED_SUCCESSFULLY_CLI = new MessageDescriptor.Arg2<>(
      BASE,
      "INFO_SUMMARY_REVERT_FINISHED_SUCCESSFULLY_CLI", Category.UBID_UPDATE,
      Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; the SEVERE_ key prefix matches Severity.SEVERE_ERROR.
   */
  public static final MessageDescriptor.Arg0 ERR_SUMMARY_REVERT_FINISHED_WITH_ERRORS_CLI = new MessageDescriptor.Arg0(
      BASE,
      "SEVERE_ERR_SUMMARY_REVERT_FINISHED_WITH_ERRORS_CLI",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; differs from the _NO_MOD variant only in key.
   */
  public static final MessageDescriptor.Arg0 INFO_SUMMARY_UPGRADE_FINISHED_CANCELED_MOD = new MessageDescriptor.Arg0(
      BASE,
      "INFO_SUMMARY_UPGRADE_FINISHED_CANCELED_MOD", Category.UBID_UPDATE,
      Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; informational, key equal to the field name.
   */
  public static final MessageDescriptor.Arg0 INFO_SUMMARY_UPGRADE_FINISHED_CANCELED_NO_MOD = new MessageDescriptor.Arg0(
      BASE,
      "INFO_SUMMARY_UPGRADE_FINISHED_CANCELED_NO_MOD", Category.UBID_UPDATE,
      Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);




  /**
   * Takes two CharSequence arguments, the same shape as the revert success summary.
   */
  public static final MessageDescriptor.Arg2<CharSequence,CharSequence> INFO_SUMMARY_UPGRADE_FINISHED_SUCCESSFULLY = new MessageDescriptor.Arg2<>(
      BASE,
      "INFO_SUMMARY_UPGRADE_FINISHED_SUCCESSFULLY", Category.UBID_UPDATE,
      Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; the SEVERE_ key prefix matches Severity.SEVERE_ERROR.
   */
  public static final MessageDescriptor.Arg0 ERR_SUMMARY_UPGRADE_FINISHED_WITH_ERRORS = new MessageDescriptor.Arg0(
      BASE,
      "SEVERE_ERR_SUMMARY_UPGRADE_FINISHED_WITH_ERRORS",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; informational, key equal to the field name.
   */
  public static final MessageDescriptor.Arg0 INFO_SUMMARY_UPGRADE_INITIALIZING = new MessageDescriptor.Arg0(
      BASE, "INFO_SUMMARY_UPGRADE_INITIALIZING",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; informational, key equal to the field name.
   */
  public static final MessageDescriptor.Arg0 INFO_SUMMARY_UPGRADE_UPGRADING_COMPONENTS = new MessageDescriptor.Arg0(
      BASE,
      "INFO_SUMMARY_UPGRADE_UPGRADING_COMPONENTS", Category.UBID_UPDATE,
      Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; informational, key equal to the field name.
   */
  public static final MessageDescriptor.Arg0 INFO_SYNC_CLUSTER_SUBTREE_STEPS = new MessageDescriptor.Arg0(
      BASE, "INFO_SYNC_CLUSTER_SUBTREE_STEPS",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments, unlike ERR_INSTANCE_KEY_ENTRY_NOT_FOUND, which takes two.
   */
  public static final MessageDescriptor.Arg0 ERR_TARGET_INSTANCE_KEY_ENTRY_NOT_FOUND = new MessageDescriptor.Arg0(
      BASE,
      "SEVERE_ERR_TARGET_INSTANCE_KEY_ENTRY_NOT_FOUND",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes one CharSequence argument; the SEVERE_ key prefix matches Severity.SEVERE_ERROR.
   */
  public static final MessageDescriptor.Arg1<CharSequence> ERR_TASK_TIMED_OUT = new MessageDescriptor.Arg1<>(
      BASE, "SEVERE_ERR_TASK_TIMED_OUT",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; the SEVERE_ key prefix matches Severity.SEVERE_ERROR.
   */
  public static final MessageDescriptor.Arg0 ERR_TRUST_STORE_BACKEND_ENTRY_NOT_FOUND = new MessageDescriptor.Arg0(
      BASE,
      "SEVERE_ERR_TRUST_STORE_BACKEND_ENTRY_NOT_FOUND", Category.UBID_UPDATE,
      Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Takes four CharSequence arguments, twice as many as ERR_UNABLE_TO_FIND_SERVER_TO_UPDATE.
   */
  public static final MessageDescriptor.Arg4<CharSequence,CharSequence,CharSequence,CharSequence> ERR_UNABLE_TO_FIND_PROVIDED_SERVER = new MessageDescriptor.Arg4<>(
      BASE,
      "SEVERE_ERR_UNABLE_TO_FIND_PROVIDED_SERVER", Category.UBID_UPDATE,
      Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Takes two CharSequence arguments; the SEVERE_ key prefix matches Severity.SEVERE_ERROR.
   */
  public static final MessageDescriptor.Arg2<CharSequence,CharSequence> ERR_UNABLE_TO_FIND_SERVER_TO_UPDATE = new MessageDescriptor.Arg2<>(
      BASE,
      "SEVERE_ERR_UNABLE_TO_FIND_SERVER_TO_UPDATE", Category.UBID_UPDATE,
      Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Takes two CharSequence arguments; the SEVERE_ key prefix matches Severity.SEVERE_WARNING.
   */
  public static final MessageDescriptor.Arg2<CharSequence,CharSequence> WARN_UNAPPLIED_MIRRORED_CONFIG_CHANGES = new MessageDescriptor.Arg2<>(
      BASE,
      "SEVERE_WARN_UNAPPLIED_MIRRORED_CONFIG_CHANGES", Category.UBID_UPDATE,
      Severity.SEVERE_WARNING, -1, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Takes one CharSequence argument, two fewer than
   * ERR_ESTABLISHING_CONNECTION_USING_ADMIN_DATA_CONN_OPTIONS and with no Number.
   */
  public static final MessageDescriptor.Arg1<CharSequence> ERR_UNEXPECTED_LDAP_ERROR_USING_ADMIN_DATA_CONN_OPTIONS = new MessageDescriptor.Arg1<>(
      BASE,
      "SEVERE_ERR_UNEXPECTED_LDAP_ERROR_USING_ADMIN_DATA_CONN_OPTIONS",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes two CharSequence arguments; the ADD and DEL variants take two while
   * WARN_UPDATE_MOD_COLSN takes three.
   */
  public static final MessageDescriptor.Arg2<CharSequence,CharSequence> WARN_UPDATE_ADD_COLSN = new MessageDescriptor.Arg2<>(
      BASE, "MILD_WARN_UPDATE_ADD_COLSN",
      Category.UBID_UPDATE, Severity.MILD_WARNING, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; informational, key equal to the field name.
   */
  public static final MessageDescriptor.Arg0 INFO_UPDATE_CANCEL_INFO = new MessageDescriptor.Arg0(
      BASE, "INFO_UPDATE_CANCEL_INFO",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; the SEVERE_ key prefix matches Severity.SEVERE_ERROR.
   */
  public static final MessageDescriptor.Arg0 ERR_UPDATE_CFG_CALC = new MessageDescriptor.Arg0(
      BASE, "SEVERE_ERR_UPDATE_CFG_CALC",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes one CharSequence argument; the SEVERE_ key prefix matches Severity.SEVERE_WARNING.
   */
  public static final MessageDescriptor.Arg1<CharSequence> WARN_UPDATE_DEFAULT_SCHEMA_MODS = new MessageDescriptor.Arg1<>(
      BASE,
      "SEVERE_WARN_UPDATE_DEFAULT_SCHEMA_MODS", Category.UBID_UPDATE,
      Severity.SEVERE_WARNING, -1, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Takes two CharSequence arguments; the same shape as WARN_UPDATE_ADD_COLSN.
   */
  public static final MessageDescriptor.Arg2<CharSequence,CharSequence> WARN_UPDATE_DEL_COLSN = new MessageDescriptor.Arg2<>(
      BASE, "MILD_WARN_UPDATE_DEL_COLSN",
      Category.UBID_UPDATE, Severity.MILD_WARNING, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; informational, key equal to the field name.
   */
  public static final MessageDescriptor.Arg0 INFO_UPDATE_HISTORY_README = new MessageDescriptor.Arg0(
      BASE, "INFO_UPDATE_HISTORY_README",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes three CharSequence arguments, one more than the ADD and DEL variants.
   */
  public static final MessageDescriptor.Arg3<CharSequence,CharSequence,CharSequence> WARN_UPDATE_MOD_COLSN = new MessageDescriptor.Arg3<>(
      BASE, "MILD_WARN_UPDATE_MOD_COLSN",
      Category.UBID_UPDATE, Severity.MILD_WARNING, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes two CharSequence arguments; a severe error, while the similar ERR_NO_JE_JAR takes one.
   */
  public static final MessageDescriptor.Arg2<CharSequence,CharSequence> ERR_UPDATE_MULTIPLE_JE_JARS = new MessageDescriptor.Arg2<>(
      BASE, "SEVERE_ERR_UPDATE_MULTIPLE_JE_JARS",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; informational, key equal to the field name.
   */
  public static final MessageDescriptor.Arg0 INFO_UPDATE_NO_RESTART_INFO = new MessageDescriptor.Arg0(
      BASE, "INFO_UPDATE_NO_RESTART_INFO",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes one CharSequence argument; pairs with ERR_UPDATE_SERVER_USER_MISMATCH, which takes six.
   */
  public static final MessageDescriptor.Arg1<CharSequence> ERR_UPDATE_SERVER_USER_ERROR = new MessageDescriptor.Arg1<>(
      BASE, "SEVERE_ERR_UPDATE_SERVER_USER_ERROR",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes six CharSequence arguments, the largest fixed arity in this class, so callers must
   * supply all six in the declared order.
   */
  public static final MessageDescriptor.Arg6<CharSequence,CharSequence,CharSequence,CharSequence,CharSequence,CharSequence> ERR_UPDATE_SERVER_USER_MISMATCH = new MessageDescriptor.Arg6<>(
      BASE,
      "SEVERE_ERR_UPDATE_SERVER_USER_MISMATCH", Category.UBID_UPDATE,
      Severity.SEVERE_ERROR, -1, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; the SEVERE_ key prefix matches Severity.SEVERE_ERROR.
   */
  public static final MessageDescriptor.Arg0 ERR_UPDATE_STOP_ERROR = new MessageDescriptor.Arg0(
      BASE, "SEVERE_ERR_UPDATE_STOP_ERROR",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes one CharSequence argument; informational, key equal to the field name.
   */
  public static final MessageDescriptor.Arg1<CharSequence> INFO_UPDATE_SYNC_AGENT_PACKAGE_UPDATED = new MessageDescriptor.Arg1<>(
      BASE,
      "INFO_UPDATE_SYNC_AGENT_PACKAGE_UPDATED", Category.UBID_UPDATE,
      Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Takes one CharSequence argument; despite ERRORS in the name it is a SEVERE_WARNING, as its key
   * prefix shows.
   */
  public static final MessageDescriptor.Arg1<CharSequence> WARN_UPDATE_VERIFY_ERRORS = new MessageDescriptor.Arg1<>(
      BASE, "SEVERE_WARN_UPDATE_VERIFY_ERRORS",
      Category.UBID_UPDATE, Severity.SEVERE_WARNING, -1, null,
      UpdateTokenReplacer.INSTANCE);




  /**
   * Takes no arguments; informational, key equal to the field name.
   */
  public static final MessageDescriptor.Arg0 INFO_UPDATING_MIRRORED_SUBTREES = new MessageDescriptor.Arg0(
      BASE, "INFO_UPDATING_MIRRORED_SUBTREES",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; informational, key equal to the field name.
   */
  public static final MessageDescriptor.Arg0 INFO_UPDATING_TARGET_SERVER_VERSION_IN_TOPOLOGY_REGISTRY = new MessageDescriptor.Arg0(
      BASE, "INFO_UPDATING_TARGET_SERVER_VERSION_IN_TOPOLOGY_REGISTRY",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; informational, key equal to the field name.
   */
  public static final MessageDescriptor.Arg0 INFO_UPGRADE_BUILD_ID_UNKNOWN = new MessageDescriptor.Arg0(
      BASE, "INFO_UPGRADE_BUILD_ID_UNKNOWN",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; informational, key equal to the field name.
   */
  public static final MessageDescriptor.Arg0 INFO_UPGRADE_DESCRIPTION_SERVER_SOURCE = new MessageDescriptor.Arg0(
      BASE,
      "INFO_UPGRADE_DESCRIPTION_SERVER_SOURCE", Category.UBID_UPDATE,
      Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; the first of six INFO_UPGRADE_LOG_FIELD_ descriptors, none of which takes
   * arguments.
   */
  public static final MessageDescriptor.Arg0 INFO_UPGRADE_LOG_FIELD_FROM = new MessageDescriptor.Arg0(
      BASE, "INFO_UPGRADE_LOG_FIELD_FROM",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; informational, key equal to the field name.
   */
  public static final MessageDescriptor.Arg0 INFO_UPGRADE_LOG_FIELD_NOTE = new MessageDescriptor.Arg0(
      BASE, "INFO_UPGRADE_LOG_FIELD_NOTE",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; informational, key equal to the field name.
   */
  public static final MessageDescriptor.Arg0 INFO_UPGRADE_LOG_FIELD_OP = new MessageDescriptor.Arg0(
      BASE, "INFO_UPGRADE_LOG_FIELD_OP",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; informational, key equal to the field name.
   */
  public static final MessageDescriptor.Arg0 INFO_UPGRADE_LOG_FIELD_STATUS = new MessageDescriptor.Arg0(
      BASE, "INFO_UPGRADE_LOG_FIELD_STATUS",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; informational, key equal to the field name.
   */
  public static final MessageDescriptor.Arg0 INFO_UPGRADE_LOG_FIELD_TIME = new MessageDescriptor.Arg0(
      BASE, "INFO_UPGRADE_LOG_FIELD_TIME",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; the last of the LOG_FIELD descriptors.
   */
  public static final MessageDescriptor.Arg0 INFO_UPGRADE_LOG_FIELD_TO = new MessageDescriptor.Arg0(
      BASE, "INFO_UPGRADE_LOG_FIELD_TO",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; the first of four INFO_UPGRADE_LOG_STATUS_ descriptors, all at INFORMATION
   * severity.
   */
  public static final MessageDescriptor.Arg0 INFO_UPGRADE_LOG_STATUS_CANCEL = new MessageDescriptor.Arg0(
      BASE, "INFO_UPGRADE_LOG_STATUS_CANCEL",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; it stays at INFORMATION severity even though the name reports failure.
   */
  public static final MessageDescriptor.Arg0 INFO_UPGRADE_LOG_STATUS_FAILURE = new MessageDescriptor.Arg0(
      BASE, "INFO_UPGRADE_LOG_STATUS_FAILURE",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; informational, key equal to the field name.
   */
  public static final MessageDescriptor.Arg0 INFO_UPGRADE_LOG_STATUS_STARTED = new MessageDescriptor.Arg0(
      BASE, "INFO_UPGRADE_LOG_STATUS_STARTED",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; informational, key equal to the field name.
   */
  public static final MessageDescriptor.Arg0 INFO_UPGRADE_LOG_STATUS_SUCCESS = new MessageDescriptor.Arg0(
      BASE, "INFO_UPGRADE_LOG_STATUS_SUCCESS",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes four CharSequence arguments; the SEVERE_ key prefix matches Severity.SEVERE_ERROR.
   */
  public static final MessageDescriptor.Arg4<CharSequence,CharSequence,CharSequence,CharSequence> ERR_UPGRADE_NOT_UPGRADE = new MessageDescriptor.Arg4<>(
      BASE, "SEVERE_ERR_UPGRADE_NOT_UPGRADE",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes one CharSequence argument; the MILD_ key prefix matches Severity.MILD_WARNING.
   */
  public static final MessageDescriptor.Arg1<CharSequence> WARN_UPGRADE_SAME_VERSION = new MessageDescriptor.Arg1<>(
      BASE, "MILD_WARN_UPGRADE_SAME_VERSION",
      Category.UBID_UPDATE, Severity.MILD_WARNING, -1, null,
      UpdateTokenReplacer.INSTANCE);





  /**
   * Takes no arguments; the SEVERE_ key prefix matches Severity.SEVERE_ERROR.
   */
  public static final MessageDescriptor.Arg0 ERR_UPGRADE_START_ERROR = new MessageDescriptor.Arg0(
      BASE, "SEVERE_ERR_UPGRADE_START_ERROR",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; informational, key equal to the field name.
   */
  public static final MessageDescriptor.Arg0 INFO_UPGRADE_STOP_SERVER_PROMPT = new MessageDescriptor.Arg0(
      BASE, "INFO_UPGRADE_STOP_SERVER_PROMPT",
      Category.UBID_UPDATE, Severity.INFORMATION, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes three CharSequence arguments, the same shape as ERR_REVERSION_UNSUPPORTED.
   */
  public static final MessageDescriptor.Arg3<CharSequence,CharSequence,CharSequence> ERR_UPGRADE_UNSUPPORTED = new MessageDescriptor.Arg3<>(
      BASE, "SEVERE_ERR_UPGRADE_UNSUPPORTED",
      Category.UBID_UPDATE, Severity.SEVERE_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes one CharSequence argument; informational even though it concerns errors.
   */
  public static final MessageDescriptor.Arg1<CharSequence> INFO_VALIDATION_ERRORS_REMEDY_INSTRUCTIONS = new MessageDescriptor.Arg1<>(
      BASE,
      "INFO_VALIDATION_ERRORS_REMEDY_INSTRUCTIONS", Category.UBID_UPDATE,
      Severity.INFORMATION, -1, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Takes no arguments; the MILD_ key prefix matches Severity.MILD_WARNING.
   */
  public static final MessageDescriptor.Arg0 WARN_VELOCITY_CUSTOM_NOTE = new MessageDescriptor.Arg0(
      BASE, "MILD_WARN_VELOCITY_CUSTOM_NOTE",
      Category.UBID_UPDATE, Severity.MILD_WARNING, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes two CharSequence arguments; the MILD_ key prefix matches Severity.MILD_WARNING.
   */
  public static final MessageDescriptor.Arg2<CharSequence,CharSequence> WARN_VELOCITY_FILE_MOVED_TO_CUSTOM = new MessageDescriptor.Arg2<>(
      BASE,
      "MILD_WARN_VELOCITY_FILE_MOVED_TO_CUSTOM", Category.UBID_UPDATE,
      Severity.MILD_WARNING, -1, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Four arguments, two more than WARN_VELOCITY_FILE_MOVED_TO_CUSTOM.
   */
  public static final MessageDescriptor.Arg4<CharSequence,CharSequence,CharSequence,CharSequence> WARN_VELOCITY_FILE_MOVED_TO_CUSTOM2 = new MessageDescriptor.Arg4<>(
      BASE, "MILD_WARN_VELOCITY_FILE_MOVED_TO_CUSTOM2",
      Category.UBID_UPDATE, Severity.MILD_WARNING, -1, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Takes three CharSequence arguments; the FATAL_ key prefix matches Severity.FATAL_ERROR.
   */
  public static final MessageDescriptor.Arg3<CharSequence,CharSequence,CharSequence> ERR_VERSION_CHANGE_TOPOLOGY = new MessageDescriptor.Arg3<>(
      BASE, "FATAL_ERR_VERSION_CHANGE_TOPOLOGY",
      Category.UBID_UPDATE, Severity.FATAL_ERROR, -1, null,
      UpdateTokenReplacer.INSTANCE);
}
