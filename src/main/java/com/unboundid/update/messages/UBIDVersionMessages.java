/*
 * Declares the message descriptors that ubid uses for version-specific information, warnings and
 * errors, each a static final constant built once when the class loads; the class itself cannot be
 * instantiated. Every descriptor is built from the same BASE resource name, Category.UBID_VERSION,
 * a null sixth argument and the shared UpdateTokenReplacer.INSTANCE, and differs only in its key
 * string, its Severity and its integer ordinal. The ordinals run from 2 to 77 in declaration order
 * with none skipped, and each key ends with an underscore followed by that same ordinal. Most
 * descriptors are Arg0, and three are Arg1 parameterized with CharSequence.
 */
package com.unboundid.update.messages;

import com.unboundid.messages.Category;
import com.unboundid.messages.MessageDescriptor.Arg0;
import com.unboundid.messages.MessageDescriptor.Arg1;
import com.unboundid.messages.Severity;
import com.unboundid.update.UpdateTokenReplacer;

/**
 * This class defines constants that identify informational, warning, and error
 * messages that may be displayed by ubid to indicate version-specific
 * information and/or issues.
 */
public final class UBIDVersionMessages
{
  /**
   * The base name for the file that defines the message descriptors for ubid
   * version messages.
   */
  private static final String BASE = "messages/update/ubid_version";



  /**
   * Prevent this utility class from being instantiated.
   */
  private UBIDVersionMessages()
  {
    // No implementation is required.
  }



  /**
   * Lowest ordinal in the class. Its key suffix _2 repeats the integer argument, which is the
   * pattern every later entry keeps, so a newly added descriptor would take 78 and end its key in
   * _78.
   */
  public static final Arg0 INFO_UNKNOWN_ISSUE = new Arg0(
       BASE, "INFO_UNKNOWN_ISSUE_2", Category.UBID_VERSION, Severity.INFORMATION,
       2, null, UpdateTokenReplacer.INSTANCE);



  /**
   * First of the JE support descriptions. INFO_JE_5_SUPPORT_DESC and the Arg1
   * INFO_JE_VERSION_SUPPORT_DESC come later; that last one carries a CharSequence parameter
   * instead of a number in its name.
   */
  public static final Arg0 INFO_JE_4_SUPPORT_DESC = new Arg0(
       BASE, "INFO_JE_4_SUPPORT_DESC_3", Category.UBID_VERSION,
       Severity.INFORMATION, 3, null, UpdateTokenReplacer.INSTANCE);



  /**
   * The field name drops the SEVERE_ prefix that the key and Severity.SEVERE_WARNING carry. Every
   * SEVERE_WARNING field here is named WARN_, so the field name alone does not show the severity.
   */
  public static final Arg0 WARN_JE_DB_FORMAT_UPDATE_INFO = new Arg0(
       BASE, "SEVERE_WARN_JE_DB_FORMAT_UPDATE_INFO_4", Category.UBID_VERSION,
       Severity.SEVERE_WARNING, 4, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Revert counterpart of WARN_JE_DB_FORMAT_UPDATE_INFO with the next ordinal. The two differ only
   * in name, key and ordinal.
   */
  public static final Arg0 WARN_JE_DB_FORMAT_REVERT_INFO = new Arg0(
       BASE, "SEVERE_WARN_JE_DB_FORMAT_REVERT_INFO_5", Category.UBID_VERSION,
       Severity.SEVERE_WARNING, 5, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Information-only entry with no warning companion, unlike the SMTP and attribute-options groups
   * that follow.
   */
  public static final Arg0 INFO_REPLICATION_DOMAIN_ENTRY_FORMAT_CHANGE =
       new Arg0(
           BASE, "INFO_REPLICATION_DOMAIN_ENTRY_FORMAT_CHANGE_6",
            Category.UBID_VERSION, Severity.INFORMATION, 6, null,
            UpdateTokenReplacer.INSTANCE);



  /**
   * Description half of the SMTP pair, whose update warning takes the next ordinal, 8.
   */
  public static final Arg0 INFO_SMTP_SERVER_CONFIGURATION_CHANGE_DESC =
       new Arg0(
           BASE, "INFO_SMTP_SERVER_CONFIGURATION_CHANGE_DESC_7",
            Category.UBID_VERSION, Severity.INFORMATION, 7, null,
            UpdateTokenReplacer.INSTANCE);



  /**
   * Has an update warning but no revert warning, unlike the JE format and attribute-options
   * groups, which declare both.
   */
  public static final Arg0 WARN_SMTP_SERVER_CONFIGURATION_CHANGE_UPDATE_INFO =
       new Arg0(
           BASE, "SEVERE_WARN_SMTP_SERVER_CONFIGURATION_CHANGE_UPDATE_INFO_8",
            Category.UBID_VERSION, Severity.SEVERE_WARNING, 8, null,
            UpdateTokenReplacer.INSTANCE);



  /**
   * Information-only entry at ordinal 9.
   */
  public static final Arg0 INFO_REPLICATION_BACKEND_IN_BASELINE_CONFIG =
       new Arg0(
           BASE, "INFO_REPLICATION_BACKEND_IN_BASELINE_CONFIG_9",
            Category.UBID_VERSION, Severity.INFORMATION, 9, null,
            UpdateTokenReplacer.INSTANCE);



  /**
   * Information-only entry at ordinal 10, declared with the same argument order as its neighbours.
   */
  public static final Arg0 INFO_INTRASYNC_USER_IN_BASELINE_CONFIG =
       new Arg0(
           BASE, "INFO_INTRASYNC_USER_IN_BASELINE_CONFIG_10",
            Category.UBID_VERSION, Severity.INFORMATION, 10, null,
            UpdateTokenReplacer.INSTANCE);



  /**
   * Opens a three-entry group: this description at 11, then the update warning at 12 and the
   * revert warning at 13. Later groups for uncached data and syntax compaction reuse the same
   * INFO, update, revert order.
   */
  public static final Arg0 INFO_ATTRIBUTE_OPTIONS_ENCODING_CHANGE =
       new Arg0(
           BASE, "INFO_ATTRIBUTE_OPTIONS_ENCODING_CHANGE_11",
            Category.UBID_VERSION, Severity.INFORMATION, 11, null,
            UpdateTokenReplacer.INSTANCE);



  /**
   * Update warning of the attribute-options group, with SEVERE_WARNING severity.
   */
  public static final Arg0 WARN_ATTRIBUTE_OPTIONS_ENCODING_CHANGE_UPDATE =
       new Arg0(
           BASE, "SEVERE_WARN_ATTRIBUTE_OPTIONS_ENCODING_CHANGE_UPDATE_12",
            Category.UBID_VERSION, Severity.SEVERE_WARNING, 12, null,
            UpdateTokenReplacer.INSTANCE);



  /**
   * Revert warning of the attribute-options group, which closes the 11–13 run.
   */
  public static final Arg0 WARN_ATTRIBUTE_OPTIONS_ENCODING_CHANGE_REVERT =
       new Arg0(
           BASE, "SEVERE_WARN_ATTRIBUTE_OPTIONS_ENCODING_CHANGE_REVERT_13",
            Category.UBID_VERSION, Severity.SEVERE_WARNING, 13, null,
            UpdateTokenReplacer.INSTANCE);



  /**
   * Second JE support description, with ordinal 14. It is separate from the earlier JE_4 entry and
   * the later Arg1 one.
   */
  public static final Arg0 INFO_JE_5_SUPPORT_DESC = new Arg0(
       BASE, "INFO_JE_5_SUPPORT_DESC_14", Category.UBID_VERSION,
       Severity.INFORMATION, 14, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Information entry paired with the SEVERE_WARNING entry WARN_REPLICATION_NO_LOCATION_CONFIGURED
   * at 16.
   */
  public static final Arg0 INFO_REPLICATION_HEART_LOCATIONS = new Arg0(
       BASE, "INFO_REPLICATION_HEART_LOCATIONS_15", Category.UBID_VERSION,
       Severity.INFORMATION, 15, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Warning companion of INFO_REPLICATION_HEART_LOCATIONS. There is no revert variant.
   */
  public static final Arg0 WARN_REPLICATION_NO_LOCATION_CONFIGURED = new Arg0(
       BASE, "SEVERE_WARN_REPLICATION_NO_LOCATION_CONFIGURED_16",
       Category.UBID_VERSION, Severity.SEVERE_WARNING, 16, null,
       UpdateTokenReplacer.INSTANCE);



  /**
   * The trailing _1 is part of the field name, not the ordinal. The key appends the ordinal after
   * it, giving _1_17.
   */
  public static final Arg0 INFO_METRICS_DBMS_DBID_SCHEMA_CHANGE_1 = new Arg0(
       BASE, "INFO_METRICS_DBMS_DBID_SCHEMA_CHANGE_1_17", Category.UBID_VERSION,
       Severity.INFORMATION, 17, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Same naming as the entry above: the name keeps _1, and the key ends in _1_18.
   */
  public static final Arg0 WARN_METRICS_DBMS_DBID_SCHEMA_CHANGE_UPDATE_1 =
       new Arg0(
           BASE, "SEVERE_WARN_METRICS_DBMS_DBID_SCHEMA_CHANGE_UPDATE_1_18",
            Category.UBID_VERSION, Severity.SEVERE_WARNING, 18, null,
            UpdateTokenReplacer.INSTANCE);



  /**
   * Description of the uncached-data group at 19, followed by update (20) and revert (21).
   */
  public static final Arg0 INFO_UNCACHED_DATA_SUPPORT = new Arg0(
       BASE, "INFO_UNCACHED_DATA_SUPPORT_19", Category.UBID_VERSION,
       Severity.INFORMATION, 19, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Update warning for uncached data.
   */
  public static final Arg0 WARN_UNCACHED_DATA_SUPPORT_UPDATE = new Arg0(
       BASE, "SEVERE_WARN_UNCACHED_DATA_SUPPORT_UPDATE_20", Category.UBID_VERSION,
       Severity.SEVERE_WARNING, 20, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Revert warning for uncached data.
   */
  public static final Arg0 WARN_UNCACHED_DATA_SUPPORT_REVERT = new Arg0(
       BASE, "SEVERE_WARN_UNCACHED_DATA_SUPPORT_REVERT_21", Category.UBID_VERSION,
       Severity.SEVERE_WARNING, 21, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Description of the syntax-compaction group at 22, followed by update (23) and revert (24).
   */
  public static final Arg0 INFO_ATTRIBUTE_SYNTAX_COMPACTION = new Arg0(
       BASE, "INFO_ATTRIBUTE_SYNTAX_COMPACTION_22", Category.UBID_VERSION,
       Severity.INFORMATION, 22, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Update warning for syntax compaction.
   */
  public static final Arg0 WARN_ATTRIBUTE_SYNTAX_COMPACTION_UPDATE = new Arg0(
       BASE, "SEVERE_WARN_ATTRIBUTE_SYNTAX_COMPACTION_UPDATE_23",
       Category.UBID_VERSION, Severity.SEVERE_WARNING, 23, null,
       UpdateTokenReplacer.INSTANCE);



  /**
   * Revert warning for syntax compaction.
   */
  public static final Arg0 WARN_ATTRIBUTE_SYNTAX_COMPACTION_REVERT = new Arg0(
       BASE, "SEVERE_WARN_ATTRIBUTE_SYNTAX_COMPACTION_REVERT_24",
       Category.UBID_VERSION, Severity.SEVERE_WARNING, 24, null,
       UpdateTokenReplacer.INSTANCE);



  /**
   * Information-only entry at 25.
   */
  public static final Arg0 INFO_SCHEMA_UPDATE = new Arg0(
       BASE, "INFO_SCHEMA_UPDATE_25", Category.UBID_VERSION,
       Severity.INFORMATION, 25, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Information-only entry at 26, with no warning or error companion.
   */
  public static final Arg0 INFO_ROOT_USER_ENTRIES_SCHEMA_UPDATE = new Arg0(
       BASE, "INFO_ROOT_USER_ENTRIES_SCHEMA_UPDATE_26", Category.UBID_VERSION,
       Severity.INFORMATION, 26, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Broker group: an INFORMATION note at 27 followed by two FATAL_ERROR entries, rather than the
   * SEVERE_WARNING entries the other groups use.
   */
  public static final Arg0 INFO_BROKER_4_6 = new Arg0(
       BASE, "INFO_BROKER_4_6_27", Category.UBID_VERSION,
       Severity.INFORMATION, 27, null, UpdateTokenReplacer.INSTANCE);



  /**
   * The field prefix is ERR_ while the key prefix is FATAL_ERR_, so the field name does not show
   * the fatal severity.
   */
  public static final Arg0 ERR_BROKER_UPDATE_TO_4_6 = new Arg0(
       BASE, "FATAL_ERR_BROKER_UPDATE_TO_4_6_28", Category.UBID_VERSION,
       Severity.FATAL_ERROR, 28, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Revert entry of the broker trio, also FATAL_ERROR.
   */
  public static final Arg0 ERR_BROKER_REVERT_FROM_4_6 = new Arg0(
       BASE, "FATAL_ERR_BROKER_REVERT_FROM_4_6_29", Category.UBID_VERSION,
       Severity.FATAL_ERROR, 29, null, UpdateTokenReplacer.INSTANCE);



  /**
   * First of the three Arg1 descriptors. Its CharSequence type parameter sets the type of the
   * single value this descriptor is declared for.
   */
  public static final Arg1<CharSequence> INFO_JE_VERSION_SUPPORT_DESC =
       new Arg1<CharSequence>(
           BASE, "INFO_JE_VERSION_SUPPORT_DESC_30", Category.UBID_VERSION,
            Severity.INFORMATION, 30, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Description at 31 whose only companion is the update warning at 32.
   */
  public static final Arg0 INFO_SCIM_PATH_CHANGE = new Arg0(
       BASE, "INFO_SCIM_PATH_CHANGE_31", Category.UBID_VERSION,
       Severity.INFORMATION, 31, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Update warning for the SCIM path change. No revert warning is declared.
   */
  public static final Arg0 WARN_SCIM_PATH_CHANGE_UPDATE = new Arg0(
       BASE, "SEVERE_WARN_SCIM_PATH_CHANGE_UPDATE_32", Category.UBID_VERSION,
       Severity.SEVERE_WARNING, 32, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Shares its name body with INFO_UNKNOWN_ISSUE, but it is the only entry using
   * Severity.SEVERE_ERROR, with key prefix SEVERE_ERR_.
   */
  public static final Arg0 ERR_UNKNOWN_ISSUE = new Arg0(
       BASE, "SEVERE_ERR_UNKNOWN_ISSUE_33", Category.UBID_VERSION,
       Severity.SEVERE_ERROR, 33, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Information-only entry at 34. The indentation of its arguments differs from its neighbours,
   * but the argument order is the same.
   */
  public static final Arg0 INFO_METRICS_API_CONFIG = new Arg0(
     BASE, "INFO_METRICS_API_CONFIG_34", Category.UBID_VERSION,
      Severity.INFORMATION, 34, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Information-only entry at 35.
   */
  public static final Arg0 INFO_SIMPLIFIED_LOCAL_DB_BACKEND_CACHE_MODE_VALUES =
      new Arg0(
           BASE, "INFO_SIMPLIFIED_LOCAL_DB_BACKEND_CACHE_MODE_VALUES_35",
           Category.UBID_VERSION, Severity.INFORMATION, 35, null,
           UpdateTokenReplacer.INSTANCE);



  /**
   * Second Arg1 descriptor, and the only FATAL_ERROR entry parameterized with CharSequence.
   */
  public static final Arg1<CharSequence> ERR_UPDATE_VERSION_NOT_SUPPORTED =
      new Arg1<CharSequence>(
           BASE, "FATAL_ERR_UPDATE_VERSION_NOT_SUPPORTED_36",
           Category.UBID_VERSION, Severity.FATAL_ERROR, 36, null,
           UpdateTokenReplacer.INSTANCE);



  /**
   * Information entry at 37. The entry after it has the same name without the _DESC suffix.
   */
  public static final Arg0 INFO_BROKER_AND_USER_STORE_UPDATE_REQUIRED_DESC =
      new Arg0(
           BASE, "INFO_BROKER_AND_USER_STORE_UPDATE_REQUIRED_DESC_37",
           Category.UBID_VERSION, Severity.INFORMATION, 37, null,
           UpdateTokenReplacer.INSTANCE);



  /**
   * Differs from the _DESC entry above only by name suffix and ordinal, 38. Both are INFORMATION.
   */
  public static final Arg0 INFO_BROKER_AND_USER_STORE_UPDATE_REQUIRED =
      new Arg0(
           BASE, "INFO_BROKER_AND_USER_STORE_UPDATE_REQUIRED_38",
           Category.UBID_VERSION, Severity.INFORMATION, 38, null,
           UpdateTokenReplacer.INSTANCE);



  /**
   * Repeats the broker trio shape at ordinals 39–41: an INFO note, then FATAL_ERROR update and
   * revert entries.
   */
  public static final Arg0 INFO_BROKER_5_2 = new Arg0(
     BASE, "INFO_BROKER_5_2_39", Category.UBID_VERSION,
      Severity.INFORMATION, 39, null, UpdateTokenReplacer.INSTANCE);



  /**
   * FATAL_ERROR update entry of the second broker trio.
   */
  public static final Arg0 ERR_BROKER_UPDATE_TO_5_2 = new Arg0(
     BASE, "FATAL_ERR_BROKER_UPDATE_TO_5_2_40", Category.UBID_VERSION,
      Severity.FATAL_ERROR, 40, null, UpdateTokenReplacer.INSTANCE);



  /**
   * FATAL_ERROR revert entry of the second broker trio.
   */
  public static final Arg0 ERR_BROKER_REVERT_FROM_5_2 = new Arg0(
     BASE, "FATAL_ERR_BROKER_REVERT_FROM_5_2_41", Category.UBID_VERSION,
      Severity.FATAL_ERROR, 41, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Description of the DN comparator group at 42, followed by update (43) and revert (44)
   * warnings.
   */
  public static final Arg0 INFO_DN_COMPARATOR_CHANGE_DESCRIPTION = new Arg0(
      BASE, "INFO_DN_COMPARATOR_CHANGE_DESCRIPTION_42",
      Category.UBID_VERSION, Severity.INFORMATION, 42, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Update warning for the DN comparator change.
   */
  public static final Arg0 WARN_DN_COMPARATOR_UPDATE_INFO = new Arg0(
      BASE, "SEVERE_WARN_DN_COMPARATOR_UPDATE_INFO_43",
      Category.UBID_VERSION, Severity.SEVERE_WARNING, 43, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Revert warning for the DN comparator change.
   */
  public static final Arg0 WARN_DN_COMPARATOR_REVERT_INFO = new Arg0(
      BASE, "SEVERE_WARN_DN_COMPARATOR_REVERT_INFO_44",
      Category.UBID_VERSION, Severity.SEVERE_WARNING, 44, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * First of two consecutive INFORMATION entries sharing the EMBEDDED_MANAGEMENT_CONSOLE name
   * body.
   */
  public static final Arg0 INFO_EMBEDDED_MANAGEMENT_CONSOLE = new Arg0(
      BASE, "INFO_EMBEDDED_MANAGEMENT_CONSOLE_45",
      Category.UBID_VERSION, Severity.INFORMATION, 45, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Second of the pair, at ordinal 46. The _FANFARE suffix is the only difference in name.
   */
  public static final Arg0 INFO_EMBEDDED_MANAGEMENT_CONSOLE_FANFARE = new Arg0(
      BASE, "INFO_EMBEDDED_MANAGEMENT_CONSOLE_FANFARE_46",
      Category.UBID_VERSION, Severity.INFORMATION, 46, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * This is one of the two entries using Severity.MILD_WARNING, with the key prefix MILD_WARN_. It
   * takes one CharSequence argument.
   */
  public static final Arg1<CharSequence> WARN_REMOVED_CUSTOM_MAX_MEMORY_PERCENT
      = new Arg1<CharSequence>(
           BASE, "MILD_WARN_REMOVED_CUSTOM_MAX_MEMORY_PERCENT_47",
           Category.UBID_VERSION, Severity.MILD_WARNING, 47, null,
           UpdateTokenReplacer.INSTANCE);



  /**
   * Information-only entry at 48, following the MILD_WARNING Arg1 entry at 47.
   */
  public static final Arg0 INFO_CONSOLE_RENAME = new Arg0(
      BASE, "INFO_CONSOLE_RENAME_48",
      Category.UBID_VERSION, Severity.INFORMATION, 48, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Information-only entry at 49.
   */
  public static final Arg0 INFO_MIRRORED_SUBTREE_UPDATE_TASK =
      new Arg0(
          BASE, "INFO_MIRRORED_SUBTREE_UPDATE_TASK_49",
          Category.UBID_VERSION, Severity.INFORMATION, 49, null,
          UpdateTokenReplacer.INSTANCE);



  /**
   * Description of the JSON auto-tokenization group at 50, followed by update (51) and revert
   * (52).
   */
  public static final Arg0 INFO_JSON_AUTO_TOKENIZATION_FEATURE =
      new Arg0(
          BASE, "INFO_JSON_AUTO_TOKENIZATION_FEATURE_50",
          Category.UBID_VERSION, Severity.INFORMATION, 50, null,
          UpdateTokenReplacer.INSTANCE);



  /**
   * Update warning for JSON auto-tokenization.
   */
  public static final Arg0 WARN_JSON_AUTO_TOKENIZATION_UPDATE =
      new Arg0(
          BASE, "SEVERE_WARN_JSON_AUTO_TOKENIZATION_UPDATE_51",
          Category.UBID_VERSION, Severity.SEVERE_WARNING, 51, null,
          UpdateTokenReplacer.INSTANCE);



  /**
   * Revert warning for JSON auto-tokenization.
   */
  public static final Arg0 WARN_JSON_AUTO_TOKENIZATION_REVERT =
      new Arg0(
          BASE, "SEVERE_WARN_JSON_AUTO_TOKENIZATION_REVERT_52",
          Category.UBID_VERSION, Severity.SEVERE_WARNING, 52, null,
          UpdateTokenReplacer.INSTANCE);



  /**
   * Unlike the two earlier broker trios, this group's follow-up entries at 54 and 55 are
   * INFORMATION, not FATAL_ERROR.
   */
  public static final Arg0 INFO_BROKER_6_0 = new Arg0(
     BASE, "INFO_BROKER_6_0_53", Category.UBID_VERSION,
      Severity.INFORMATION, 53, null, UpdateTokenReplacer.INSTANCE);



  /**
   * INFORMATION entry for the update case in the third broker group.
   */
  public static final Arg0 INFO_BROKER_UPDATE_FROM_6_0 = new Arg0(
     BASE, "INFO_BROKER_UPDATE_FROM_6_0_54", Category.UBID_VERSION,
      Severity.INFORMATION, 54, null, UpdateTokenReplacer.INSTANCE);



  /**
   * INFORMATION entry for the revert case in the third broker group.
   */
  public static final Arg0 INFO_BROKER_REVERT_WITHIN_6_0 = new Arg0(
     BASE, "INFO_BROKER_REVERT_WITHIN_6_0_55", Category.UBID_VERSION,
      Severity.INFORMATION, 55, null, UpdateTokenReplacer.INSTANCE);



  /**
   * First of four admin-backend entries, whose ordinals are not contiguous: 56, 58, 62 and 63.
   */
  public static final Arg0 INFO_ADMIN_BACKEND_REMOVED = new Arg0(
      BASE, "INFO_ADMIN_BACKEND_REMOVED_56", Category.UBID_VERSION,
      Severity.INFORMATION, 56, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Information-only entry at 57, which splits the admin-backend ordinals.
   */
  public static final Arg0 INFO_SERVER_START_STOP_SCRIPTS_RENAMED = new Arg0(
      BASE, "INFO_SERVER_START_STOP_SCRIPTS_RENAMED_57", Category.UBID_VERSION,
      Severity.INFORMATION, 57, null, UpdateTokenReplacer.INSTANCE);



  /**
   * FATAL_ERROR companion of INFO_ADMIN_BACKEND_REMOVED. Each argument sits on its own line, but
   * the argument order is unchanged.
   */
  public static final Arg0 ERR_REVERT_TO_ADMIN_BACKEND_NOT_SUPPORTED =
      new Arg0(BASE,
               "FATAL_ERR_REVERT_TO_ADMIN_BACKEND_NOT_SUPPORTED_58",
               Category.UBID_VERSION,
               Severity.FATAL_ERROR, 58, null,
               UpdateTokenReplacer.INSTANCE);



  /**
   * The field prefix WARN_ matches the SEVERE_WARNING fields, so only the Severity argument or the
   * MILD_WARN_ key prefix tells them apart.
   */
  public static final Arg0 WARN_REVERT_NOT_POSSIBLE_AFTER_UPDATE =
      new Arg0(
          BASE, "MILD_WARN_REVERT_NOT_POSSIBLE_AFTER_UPDATE_59",
          Category.UBID_VERSION, Severity.MILD_WARNING, 59, null,
          UpdateTokenReplacer.INSTANCE);



  /**
   * First of four composite-index entries at 60, 61, 64 and 65, interleaved with the admin-backend
   * warnings.
   */
  public static final Arg0 INFO_COMPOSITE_INDEX_FORMAT_CHANGED =
      new Arg0(
          BASE, "INFO_COMPOSITE_INDEX_FORMAT_CHANGED_60",
          Category.UBID_VERSION, Severity.INFORMATION, 60, null,
          UpdateTokenReplacer.INSTANCE);



  /**
   * FATAL_ERROR entry for the composite-index group, declared before its update and revert
   * warnings.
   */
  public static final Arg0 ERR_OLD_COMPOSITE_INDEX_FORMAT =
      new Arg0(
          BASE, "FATAL_ERR_OLD_COMPOSITE_INDEX_FORMAT_61",
          Category.UBID_VERSION, Severity.FATAL_ERROR, 61, null,
          UpdateTokenReplacer.INSTANCE);



  /**
   * Admin-backend update warning at 62, declared between the composite-index entries.
   */
  public static final Arg0 WARN_ADMIN_BACKEND_REMOVED_UPDATE = new Arg0(
      BASE, "SEVERE_WARN_ADMIN_BACKEND_REMOVED_UPDATE_62", Category.UBID_VERSION,
      Severity.SEVERE_WARNING, 62, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Admin-backend revert warning at 63, which closes that topic.
   */
  public static final Arg0 WARN_ADMIN_BACKEND_REMOVED_REVERT =
      new Arg0(
          BASE, "SEVERE_WARN_ADMIN_BACKEND_REMOVED_REVERT_63",
          Category.UBID_VERSION, Severity.SEVERE_WARNING, 63, null,
          UpdateTokenReplacer.INSTANCE);



  /**
   * Composite-index update warning at 64.
   */
  public static final Arg0 WARN_COMPOSITE_INDEX_FORMAT_CHANGED_UPDATE =
      new Arg0(
           BASE, "SEVERE_WARN_COMPOSITE_INDEX_FORMAT_CHANGED_UPDATE_64",
           Category.UBID_VERSION, Severity.SEVERE_WARNING, 64, null,
           UpdateTokenReplacer.INSTANCE);



  /**
   * Composite-index revert warning at 65.
   */
  public static final Arg0 WARN_COMPOSITE_INDEX_FORMAT_CHANGED_REVERT =
      new Arg0(
          BASE, "SEVERE_WARN_COMPOSITE_INDEX_FORMAT_CHANGED_REVERT_65",
          Category.UBID_VERSION, Severity.SEVERE_WARNING, 65, null,
          UpdateTokenReplacer.INSTANCE);



  /**
   * JE DB format update warning whose name carries a version. It is separate from
   * WARN_JE_DB_FORMAT_UPDATE_INFO at ordinal 4.
   */
  public static final Arg0 WARN_JE_DB_FORMAT_7_5_UPDATE = new Arg0(
       BASE, "SEVERE_WARN_JE_DB_FORMAT_7_5_UPDATE_66", Category.UBID_VERSION,
       Severity.SEVERE_WARNING, 66, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Revert counterpart of the versioned JE DB format warning, at 67.
   */
  public static final Arg0 WARN_JE_DB_FORMAT_7_5_REVERT = new Arg0(
       BASE, "SEVERE_WARN_JE_DB_FORMAT_7_5_REVERT_67", Category.UBID_VERSION,
       Severity.SEVERE_WARNING, 67, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Search-optimization description at 68, with only an update warning as companion.
   */
  public static final Arg0 INFO_SEARCH_OPTIMIZATION_FALL_2018 = new Arg0(
       BASE, "INFO_SEARCH_OPTIMIZATION_FALL_2018_68", Category.UBID_VERSION,
       Severity.INFORMATION, 68, null, UpdateTokenReplacer.INSTANCE);



  /**
   * Update warning for search optimization. No revert entry is declared.
   */
  public static final Arg0 WARN_SEARCH_OPTIMIZATION_FALL_2018_UPDATE = new Arg0(
       BASE, "SEVERE_WARN_SEARCH_OPTIMIZATION_FALL_2018_UPDATE_69",
       Category.UBID_VERSION, Severity.SEVERE_WARNING, 69, null,
       UpdateTokenReplacer.INSTANCE);



  /**
   * Information-only entry at 70.
   */
  public static final Arg0 INFO_DELEGATED_ADMIN_CONFIG = new Arg0(
       BASE, "INFO_DELEGATED_ADMIN_CONFIG_70",
       Category.UBID_VERSION, Severity.INFORMATION, 70, null,
       UpdateTokenReplacer.INSTANCE);



  /**
   * Information-only entry at 71, with no warning companion.
   */
  public static final Arg0 INFO_RENAME_PING_ONE_CONFIG_ATTRS = new Arg0(
      BASE, "INFO_RENAME_PING_ONE_CONFIG_ATTRS_71",
      Category.UBID_VERSION, Severity.INFORMATION, 71, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * The 73 in the field name is part of the name, while the key's trailing _72 is the ordinal.
   */
  public static final Arg0 INFO_DG_73_SCIM_TO_POLICY = new Arg0(
      BASE, "INFO_DG_73_SCIM_TO_POLICY_72",
      Category.UBID_VERSION, Severity.INFORMATION, 72, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Differs from INFO_DG_73_SCIM_TO_POLICY only by prefix, with no _UPDATE or _REVERT suffix. Its
   * key ends in _73 twice: once from the name and once as the ordinal.
   */
  public static final Arg0 WARN_DG_73_SCIM_TO_POLICY = new Arg0(
      BASE, "SEVERE_WARN_DG_73_SCIM_TO_POLICY_73",
      Category.UBID_VERSION, Severity.SEVERE_WARNING, 73, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Information-only entry at 74.
   */
  public static final Arg0 INFO_ADD_SIDEBAND_API_ENDPOINTS_DESCRIPTION =
      new Arg0(BASE, "INFO_ADD_SIDEBAND_API_ENDPOINTS_DESCRIPTION_74",
          Category.UBID_VERSION, Severity.INFORMATION, 74, null,
          UpdateTokenReplacer.INSTANCE);



  /**
   * Information-only entry at 75. BASE is passed on the declaration line, but the argument order
   * is the same.
   */
  public static final Arg0 INFO_DELEGATED_ADMIN_ACI_FALL_2019 = new Arg0(BASE,
      "INFO_DELEGATED_ADMIN_ACI_FALL_2019_75",
      Category.UBID_VERSION,
      Severity.INFORMATION, 75, null,
      UpdateTokenReplacer.INSTANCE);



  /**
   * Information-only entry at 76.
   */
  public static final Arg0 INFO_MIGRATE_TOKEN_RESOURCE_LOOKUP_METHODS =
      new Arg0(BASE, "INFO_MIGRATE_TOKEN_RESOURCE_LOOKUP_METHODS_76",
          Category.UBID_VERSION, Severity.INFORMATION, 76, null,
          UpdateTokenReplacer.INSTANCE);



  /**
   * Last descriptor, at ordinal 77. An entry added after it continues the sequence at 78 with a
   * matching key suffix.
   */
  public static final Arg0 INFO_LEGACY_TRUST_FRAMEWORK_VERSION =
      new Arg0(BASE, "INFO_LEGACY_TRUST_FRAMEWORK_VERSION_77",
      Category.UBID_VERSION, Severity.INFORMATION, 77, null,
      UpdateTokenReplacer.INSTANCE);
}
