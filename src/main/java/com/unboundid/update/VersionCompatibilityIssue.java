/*
 * Maps each kind of version-compatibility change to the localized messages shown for it and to the
 * effects it has on an update or a reversion. Each Cause constant carries a description, optional
 * update and reversion messages, and an optional earlier cause it supersedes, which isCompatible
 * follows as a chain. A static registry is filled once at class load by register calls that pair
 * causes with effect sets. forCause scans that registry to return the issues for one cause, and
 * getEffects exposes each issue's flags as a read-only set.
 */
package com.unboundid.update;

import com.unboundid.messages.Message;
import com.unboundid.update.messages.UBIDUpdateMessages;
import com.unboundid.update.messages.UBIDVersionMessages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Each instance pairs one Cause with a set of Effect flags. Only register adds instances to the
 * registry; objects made directly with the public constructor are not added.
 */
public final class VersionCompatibilityIssue {

  // The effects this compatibility issue may have on the installation
  public enum Effect {
    /**
     * No shown code interprets these flags; they are stored per issue and handed back by
     * getEffects. The order of the constants does not matter here, since they are only kept in
     * hash sets.
     */
    REVERSION_DATA_EXPORT_AND_REIMPORT_REQUIRED,
    UPGRADE_DATA_EXPORT_AND_REIMPORT_REQUIRED,
    UPGRADE_SHOW_MESSAGE,
    REVERSION_SHOW_MESSAGE,
    UPGRADE_MANUAL_ACTION_REQUIRED,
    REVERSION_MANUAL_ACTION_REQUIRED,
    UPGRADE_NOT_POSSIBLE,
    REVERSION_NOT_POSSIBLE,
    NO_SERVER_RESTART_FOLLOWING_REVERSION,
    UPGRADE_CUSTOM,
    REVERSION_CUSTOM
  }

  /**
   * Constructor arguments are, in order, a description, an update message, a reversion message and
   * an optional superseded cause. Every message is resolved by calling get() once, when the enum
   * first loads, so the stored text is fixed from then on. A constant built with only a
   * description, or with null for a message, makes that getter return null.
   */
  public enum Cause {
    UNKNOWN_ISSUE(
         UBIDVersionMessages.INFO_UNKNOWN_ISSUE.get(),
         UBIDVersionMessages.ERR_UNKNOWN_ISSUE.get(),
         UBIDVersionMessages.ERR_UNKNOWN_ISSUE.get()
       ),
    /**
     * BERKELEY_DB_4_SUPPORT names no superseded cause, so it ends the Berkeley DB chain and
     * isCompatible on it is true only for itself.
     */
    BERKELEY_DB_4_SUPPORT(
         UBIDVersionMessages.INFO_JE_4_SUPPORT_DESC.get(),
         UBIDVersionMessages.WARN_JE_DB_FORMAT_UPDATE_INFO.get(),
         UBIDVersionMessages.WARN_JE_DB_FORMAT_REVERT_INFO.get()
       ),
    /**
     * Each later Berkeley DB constant names the one before it, forming the chain 7_5, 7_3, 7, 6_3,
     * 6, 5, 4 that isCompatible walks.
     */
    BERKELEY_DB_5_SUPPORT(
         UBIDVersionMessages.INFO_JE_5_SUPPORT_DESC.get(),
         UBIDVersionMessages.WARN_JE_DB_FORMAT_UPDATE_INFO.get(),
         UBIDVersionMessages.WARN_JE_DB_FORMAT_REVERT_INFO.get(),
         BERKELEY_DB_4_SUPPORT
       ),
    /**
     * The version text is passed into one shared description message instead of each version
     * having its own message key.
     */
    BERKELEY_DB_6_SUPPORT(
         UBIDVersionMessages.INFO_JE_VERSION_SUPPORT_DESC.get("6"),
         UBIDVersionMessages.WARN_JE_DB_FORMAT_UPDATE_INFO.get(),
         UBIDVersionMessages.WARN_JE_DB_FORMAT_REVERT_INFO.get(),
         BERKELEY_DB_5_SUPPORT
       ),
    BERKELEY_DB_6_3_SUPPORT(
         UBIDVersionMessages.INFO_JE_VERSION_SUPPORT_DESC.get("6.3"),
         UBIDVersionMessages.WARN_JE_DB_FORMAT_UPDATE_INFO.get(),
         UBIDVersionMessages.WARN_JE_DB_FORMAT_REVERT_INFO.get(),
         BERKELEY_DB_6_SUPPORT
       ),
    BERKELEY_DB_7_SUPPORT(
         UBIDVersionMessages.INFO_JE_VERSION_SUPPORT_DESC.get("7"),
         UBIDVersionMessages.WARN_JE_DB_FORMAT_UPDATE_INFO.get(),
         UBIDVersionMessages.WARN_JE_DB_FORMAT_REVERT_INFO.get(),
         BERKELEY_DB_6_3_SUPPORT
       ),
    BERKELEY_DB_7_3_SUPPORT(
         UBIDVersionMessages.INFO_JE_VERSION_SUPPORT_DESC.get("7.3"),
         UBIDVersionMessages.WARN_JE_DB_FORMAT_UPDATE_INFO.get(),
         UBIDVersionMessages.WARN_JE_DB_FORMAT_REVERT_INFO.get(),
         BERKELEY_DB_7_SUPPORT
       ),
    /**
     * Unlike the earlier Berkeley DB constants, this one has its own update and reversion messages
     * while still superseding BERKELEY_DB_7_3_SUPPORT.
     */
    BERKELEY_DB_7_5_SUPPORT(
         UBIDVersionMessages.INFO_JE_VERSION_SUPPORT_DESC.get("7.5"),
         UBIDVersionMessages.WARN_JE_DB_FORMAT_7_5_UPDATE.get(),
         UBIDVersionMessages.WARN_JE_DB_FORMAT_7_5_REVERT.get(),
         BERKELEY_DB_7_3_SUPPORT
       ),
    /**
     * Both message slots are null, so getLocalizedUpdateMessage and getLocalizedReversionMessage
     * return null and callers must check before using them.
     */
    SMTP_SERVER_CONFIGURATION_CHANGE(
         UBIDVersionMessages.INFO_SMTP_SERVER_CONFIGURATION_CHANGE_DESC.get(),
         null,
         null
       ),
    REPLICATION_DOMAIN_ENTRY_FORMAT_CHANGE(
         UBIDVersionMessages.INFO_REPLICATION_DOMAIN_ENTRY_FORMAT_CHANGE
              .get(),
         null,
         null
       ),
    REPLICATION_BACKEND_IN_BASELINE_CONFIG(
         UBIDVersionMessages.INFO_REPLICATION_BACKEND_IN_BASELINE_CONFIG
              .get(),
         null,
         null
       ),
    REPLICATION_HEART_LOCATIONS(
         UBIDVersionMessages.INFO_REPLICATION_HEART_LOCATIONS.get(),
         null,
         null
       ),
    INTRASYNC_USER_IN_BASELINE_CONFIG(
         UBIDVersionMessages.INFO_INTRASYNC_USER_IN_BASELINE_CONFIG.get(),
         null,
         null
       ),
    ATTRIBUTE_OPTIONS_ENCODING_CHANGE(
         UBIDVersionMessages.INFO_ATTRIBUTE_OPTIONS_ENCODING_CHANGE.get(),
         UBIDVersionMessages.WARN_ATTRIBUTE_OPTIONS_ENCODING_CHANGE_UPDATE
              .get(),
         UBIDVersionMessages.WARN_ATTRIBUTE_OPTIONS_ENCODING_CHANGE_REVERT
              .get()
       ),
    /**
     * Only an update message is given; the reversion message is null.
     */
    METRICS_DBMS_DBID_SCHEMA_CHANGE_1(
         UBIDVersionMessages.INFO_METRICS_DBMS_DBID_SCHEMA_CHANGE_1.get(),
         UBIDVersionMessages.WARN_METRICS_DBMS_DBID_SCHEMA_CHANGE_UPDATE_1
              .get(),
         null
       ),
    UNCACHED_DATA_SUPPORT(
         UBIDVersionMessages.INFO_UNCACHED_DATA_SUPPORT.get(),
         UBIDVersionMessages.WARN_UNCACHED_DATA_SUPPORT_UPDATE.get(),
         UBIDVersionMessages.WARN_UNCACHED_DATA_SUPPORT_REVERT.get()
       ),
    ATTRIBUTE_SYNTAX_COMPACTION(
         UBIDVersionMessages.INFO_ATTRIBUTE_SYNTAX_COMPACTION.get(),
         UBIDVersionMessages.WARN_ATTRIBUTE_SYNTAX_COMPACTION_UPDATE.get(),
         UBIDVersionMessages.WARN_ATTRIBUTE_SYNTAX_COMPACTION_REVERT.get()
       ),
    ROOT_USER_ENTRY_SCHEMA_UPDATE(
         UBIDVersionMessages.INFO_SCHEMA_UPDATE.get(),
         UBIDVersionMessages.INFO_ROOT_USER_ENTRIES_SCHEMA_UPDATE.get(),
         null
       ),
    BROKER_4_6(
         UBIDVersionMessages.INFO_BROKER_4_6.get(),
         UBIDVersionMessages.ERR_BROKER_UPDATE_TO_4_6.get(),
         UBIDVersionMessages.ERR_BROKER_REVERT_FROM_4_6.get()
       ),
    SCIM_PATH_CHANGE(
         UBIDVersionMessages.INFO_SCIM_PATH_CHANGE.get(),
         null,
         null
       ),
    METRICS_API_CONFIG(
         UBIDVersionMessages.INFO_METRICS_API_CONFIG.get(),
         null,
         null
       ),
    SIMPLIFIED_LOCAL_DB_BACKEND_CACHE_MODE_VALUES(
         UBIDVersionMessages.INFO_SIMPLIFIED_LOCAL_DB_BACKEND_CACHE_MODE_VALUES
              .get(),
         null,
         null
       ),
    BROKER_6_0(
         UBIDVersionMessages.INFO_BROKER_6_0.get(),
         UBIDVersionMessages.INFO_BROKER_UPDATE_FROM_6_0.get(),
         UBIDVersionMessages.INFO_BROKER_REVERT_WITHIN_6_0.get()
       ),
    BROKER_AND_USER_STORE_UPDATE_REQUIRED(
         UBIDVersionMessages.INFO_BROKER_AND_USER_STORE_UPDATE_REQUIRED_DESC
              .get(),
         UBIDVersionMessages.INFO_BROKER_AND_USER_STORE_UPDATE_REQUIRED.get(),
         null
         ),
    ADD_ROTATING_GARBAGE_COLLECTION_PROPERTIES(
         UBIDUpdateMessages.INFO_ADD_ROTATING_GARBAGE_COLLECTION_PROPERTIES
              .get(),
         null, null),
    BROKER_5_2(
         UBIDVersionMessages.INFO_BROKER_5_2.get(),
         UBIDVersionMessages.ERR_BROKER_UPDATE_TO_5_2.get(),
         UBIDVersionMessages.ERR_BROKER_REVERT_FROM_5_2.get()
       ),
    /**
     * The trailing null is passed explicitly as the superseded cause, which gives the same result
     * as the three-argument constructor.
     */
    DN_COMPARATOR_COMPATIBILITY_CHANGE(
         UBIDVersionMessages.INFO_DN_COMPARATOR_CHANGE_DESCRIPTION.get(),
         UBIDVersionMessages.WARN_DN_COMPARATOR_UPDATE_INFO.get(),
         UBIDVersionMessages.WARN_DN_COMPARATOR_REVERT_INFO.get(),
         null
       ),
    EMBEDDED_MANAGEMENT_CONSOLE(
         UBIDVersionMessages.INFO_EMBEDDED_MANAGEMENT_CONSOLE.get(),
         UBIDVersionMessages.INFO_EMBEDDED_MANAGEMENT_CONSOLE_FANFARE.get(),
         null),
    ADJUST_PERMSIZE_IN_JAVA_PROPERTIES(
         UBIDUpdateMessages.INFO_ADJUST_PERMSIZE_IN_JAVA_PROPERTIES.get(),
         null, null),
    ADJUST_MINIMUM_REQUIRED_HEAP_SIZE_IN_JAVA_PROPERTIES(
         UBIDUpdateMessages
              .INFO_ADJUST_MINIMUM_REQUIRED_HEAP_SIZE_IN_JAVA_PROPERTIES.get(),
         null, null),
    /**
     * Built with the one-argument constructor, so both messages are null and no cause is
     * superseded.
     */
    CHANGED_MEANING_FIFO_ENTRY_CACHE_MAX_MEMORY_PERCENT(
         UBIDUpdateMessages
              .INFO_CHANGED_MEANING_FIFO_ENTRY_CACHE_MAX_MEMORY_PERCENT.get()),
    CONSOLE_RENAME(UBIDVersionMessages.INFO_CONSOLE_RENAME.get()),
    MIRRORED_SUBTREE_UPDATE_TASK_SUPPORT(
         UBIDVersionMessages.INFO_MIRRORED_SUBTREE_UPDATE_TASK.get()),
    ADMIN_BACKEND_REMOVED(
         UBIDVersionMessages.INFO_ADMIN_BACKEND_REMOVED.get(),
         UBIDVersionMessages.WARN_ADMIN_BACKEND_REMOVED_UPDATE.get(),
         UBIDVersionMessages.WARN_ADMIN_BACKEND_REMOVED_REVERT.get()),
    JSON_AUTO_VALUE_TOKENIZATION(
         UBIDVersionMessages.INFO_JSON_AUTO_TOKENIZATION_FEATURE.get(),
         UBIDVersionMessages.WARN_JSON_AUTO_TOKENIZATION_UPDATE.get(),
         UBIDVersionMessages.WARN_JSON_AUTO_TOKENIZATION_REVERT.get()),
    ADD_RETAIN_STACK_TRACE_PROPERTIES(
         UBIDUpdateMessages
             .INFO_ADD_RETAIN_STACK_TRACE_PROPERTIES
             .get()),
    SERVER_START_STOP_SCRIPTS_RENAMED(UBIDVersionMessages.
         INFO_SERVER_START_STOP_SCRIPTS_RENAMED.get()),
    COMPOSITE_INDEX_FORMAT_CHANGED(
         UBIDVersionMessages.INFO_COMPOSITE_INDEX_FORMAT_CHANGED.get(),
         UBIDVersionMessages.WARN_COMPOSITE_INDEX_FORMAT_CHANGED_UPDATE.get(),
         UBIDVersionMessages.WARN_COMPOSITE_INDEX_FORMAT_CHANGED_REVERT.get()),
    SEARCH_OPTIMIZATION_FALL_2018(
         UBIDVersionMessages.INFO_SEARCH_OPTIMIZATION_FALL_2018.get(),
         UBIDVersionMessages.WARN_SEARCH_OPTIMIZATION_FALL_2018_UPDATE.get(),
         null),
    DELEGATED_ADMIN_CONFIG(
         UBIDVersionMessages.INFO_DELEGATED_ADMIN_CONFIG.get(),
         null, null),
    DELEGATED_ADMIN_ACI_FALL_2019(
         UBIDVersionMessages.INFO_DELEGATED_ADMIN_ACI_FALL_2019.get(),
         null, null),
    RENAME_PING_ONE_CONFIG_ATTRS(
         UBIDVersionMessages.INFO_RENAME_PING_ONE_CONFIG_ATTRS.get(),
         null, null),
    DG_73_SCIM_TO_POLICY(
         UBIDVersionMessages.INFO_DG_73_SCIM_TO_POLICY.get(),
         UBIDVersionMessages.WARN_DG_73_SCIM_TO_POLICY.get(),
         null
       ),
    ADD_SIDEBAND_API_ENDPOINTS(
         UBIDVersionMessages.INFO_ADD_SIDEBAND_API_ENDPOINTS_DESCRIPTION
              .get()),
    ABSTRACT_TOKEN_RESOURCE_LOOKUP_METHODS(
         UBIDVersionMessages.INFO_MIGRATE_TOKEN_RESOURCE_LOOKUP_METHODS.get()),
    NEW_MINIMUM_HEAP_SIZE_768M(UBIDUpdateMessages
         .INFO_NEW_MINIMUM_HEAP_SIZE_768M.get()),
    LEGACY_TRUST_FRAMEWORK_VERSION(UBIDVersionMessages
         .INFO_LEGACY_TRUST_FRAMEWORK_VERSION.get())
    ;

    /**
     * Set only by the constructors and never reassigned in the shown code. updateMsg and
     * reversionMsg may be null, and supersededCause is null for any constant that supersedes
     * nothing.
     */
    private Message description;
    private Message updateMsg;
    private Message reversionMsg;
    private Cause supersededCause;

    Cause(Message description)
    {
      this(description, null, null);
    }

    Cause(Message description, Message updateMessage, Message reversionMessage)
    {
      this(description, updateMessage, reversionMessage, null);
    }

    /**
     * The shorter constructors delegate here, passing null for the messages and the superseded
     * cause they omit.
     */
    Cause(Message description, Message updateMessage, Message reversionMessage,
          Cause superseded)
    {
      this.description = description;
      this.updateMsg = updateMessage;
      this.reversionMsg = reversionMessage;
      this.supersededCause = superseded;
    }

    public Message getDescription()
    {
      return description;
    }

    public Message getLocalizedUpdateMessage()
    {
      return updateMsg;
    }

    public Message getLocalizedReversionMessage()
    {
      return reversionMsg;
    }

    /**
     * True when the argument is this constant or any cause reached by following supersededCause
     * links, one link per recursive call. For example,
     * BERKELEY_DB_6_SUPPORT.isCompatible(BERKELEY_DB_4_SUPPORT) checks 6, then 5, then 4, and
     * returns true. The reverse call returns false because 4 supersedes nothing, so the relation
     * runs only from newer to older, and a null argument yields false. An enum constant can only
     * name a constant declared before it, so the chain cannot loop and the recursion always ends.
     */
    public boolean isCompatible(Cause cause)
    {
      return this == cause ||
          (supersededCause != null && supersededCause.isCompatible(cause));
    }
  }

  /**
   * Must be declared before the static block: static initializers run in text order, and register
   * would otherwise add to a null set. This class does not override equals or hashCode, so entries
   * are held by identity and iteration order is unspecified.
   */
  private static final Set<VersionCompatibilityIssue>
       VERSION_COMPATIBILITY_ISSUES = new HashSet<>();
  private Cause cause;
  private Set<Effect> effects;

  /**
   * Each cause is registered at most once here, so forCause currently returns zero or one element.
   * Causes with no register call, such as CONSOLE_RENAME or LEGACY_TRUST_FRAMEWORK_VERSION, get an
   * empty list.
   */
  static
  {
    // UNKNOWN_ISSUE gets only UPGRADE_NOT_POSSIBLE, and its update and reversion messages are both
    // error messages.
    register(Cause.UNKNOWN_ISSUE, Effect.UPGRADE_NOT_POSSIBLE);
    // This and the similar storage-format registrations below share four flags: a message in both
    // directions, export and reimport on reversion, and no server restart after reversion.
    register(Cause.BERKELEY_DB_4_SUPPORT,
             Effect.REVERSION_SHOW_MESSAGE,
             Effect.UPGRADE_SHOW_MESSAGE,
             Effect.REVERSION_DATA_EXPORT_AND_REIMPORT_REQUIRED,
             Effect.NO_SERVER_RESTART_FOLLOWING_REVERSION
      );
    register(Cause.BERKELEY_DB_5_SUPPORT,
             Effect.REVERSION_SHOW_MESSAGE,
             Effect.UPGRADE_SHOW_MESSAGE,
             Effect.REVERSION_DATA_EXPORT_AND_REIMPORT_REQUIRED,
             Effect.NO_SERVER_RESTART_FOLLOWING_REVERSION
      );
    register(Cause.BERKELEY_DB_6_SUPPORT,
             Effect.REVERSION_SHOW_MESSAGE,
             Effect.UPGRADE_SHOW_MESSAGE,
             Effect.REVERSION_DATA_EXPORT_AND_REIMPORT_REQUIRED,
             Effect.NO_SERVER_RESTART_FOLLOWING_REVERSION
    );
    register(Cause.BERKELEY_DB_6_3_SUPPORT,
             Effect.REVERSION_SHOW_MESSAGE,
             Effect.UPGRADE_SHOW_MESSAGE,
             Effect.REVERSION_DATA_EXPORT_AND_REIMPORT_REQUIRED,
             Effect.NO_SERVER_RESTART_FOLLOWING_REVERSION
    );
    register(Cause.BERKELEY_DB_7_SUPPORT,
             Effect.REVERSION_SHOW_MESSAGE,
             Effect.UPGRADE_SHOW_MESSAGE,
             Effect.REVERSION_DATA_EXPORT_AND_REIMPORT_REQUIRED,
             Effect.NO_SERVER_RESTART_FOLLOWING_REVERSION
    );
    register(Cause.BERKELEY_DB_7_5_SUPPORT,
             Effect.REVERSION_SHOW_MESSAGE,
             Effect.UPGRADE_SHOW_MESSAGE,
             Effect.REVERSION_DATA_EXPORT_AND_REIMPORT_REQUIRED,
             Effect.NO_SERVER_RESTART_FOLLOWING_REVERSION
    );
    register(Cause.BERKELEY_DB_7_3_SUPPORT,
             Effect.REVERSION_SHOW_MESSAGE,
             Effect.UPGRADE_SHOW_MESSAGE,
             Effect.REVERSION_DATA_EXPORT_AND_REIMPORT_REQUIRED,
             Effect.NO_SERVER_RESTART_FOLLOWING_REVERSION
    );
    register(Cause.DN_COMPARATOR_COMPATIBILITY_CHANGE,
             Effect.REVERSION_SHOW_MESSAGE,
             Effect.UPGRADE_SHOW_MESSAGE,
             Effect.REVERSION_DATA_EXPORT_AND_REIMPORT_REQUIRED,
             Effect.NO_SERVER_RESTART_FOLLOWING_REVERSION);
    register(Cause.ATTRIBUTE_OPTIONS_ENCODING_CHANGE,
             Effect.REVERSION_SHOW_MESSAGE,
             Effect.UPGRADE_SHOW_MESSAGE,
             Effect.REVERSION_DATA_EXPORT_AND_REIMPORT_REQUIRED,
             Effect.NO_SERVER_RESTART_FOLLOWING_REVERSION);
    register(Cause.UNCACHED_DATA_SUPPORT,
             Effect.REVERSION_SHOW_MESSAGE,
             Effect.UPGRADE_SHOW_MESSAGE,
             Effect.REVERSION_DATA_EXPORT_AND_REIMPORT_REQUIRED,
             Effect.NO_SERVER_RESTART_FOLLOWING_REVERSION
    );
    register(Cause.ATTRIBUTE_SYNTAX_COMPACTION,
             Effect.REVERSION_SHOW_MESSAGE,
             Effect.UPGRADE_SHOW_MESSAGE,
             Effect.REVERSION_DATA_EXPORT_AND_REIMPORT_REQUIRED,
             Effect.NO_SERVER_RESTART_FOLLOWING_REVERSION
    );
    // These causes have null update and reversion messages, so their flag set is the only update
    // information this class holds for them.
    register(Cause.REPLICATION_DOMAIN_ENTRY_FORMAT_CHANGE,
             Effect.UPGRADE_CUSTOM);
    register(Cause.SMTP_SERVER_CONFIGURATION_CHANGE,
             Effect.UPGRADE_CUSTOM);

    register(Cause.ROOT_USER_ENTRY_SCHEMA_UPDATE,
             Effect.UPGRADE_SHOW_MESSAGE);
    register(Cause.REPLICATION_HEART_LOCATIONS,
             Effect.UPGRADE_CUSTOM);
    register(Cause.METRICS_DBMS_DBID_SCHEMA_CHANGE_1,
             Effect.UPGRADE_MANUAL_ACTION_REQUIRED);
    // Both directions are marked not possible, and both messages for this cause are error
    // messages.
    register(Cause.BROKER_4_6,
             Effect.UPGRADE_NOT_POSSIBLE,
             Effect.REVERSION_NOT_POSSIBLE);
    register(Cause.SCIM_PATH_CHANGE, Effect.UPGRADE_CUSTOM);
    register(Cause.METRICS_API_CONFIG, Effect.UPGRADE_CUSTOM);
    register(Cause.SIMPLIFIED_LOCAL_DB_BACKEND_CACHE_MODE_VALUES,
             Effect.UPGRADE_CUSTOM);
    register(Cause.BROKER_AND_USER_STORE_UPDATE_REQUIRED,
             Effect.UPGRADE_SHOW_MESSAGE);
    register(Cause.ADD_ROTATING_GARBAGE_COLLECTION_PROPERTIES,
         Effect.UPGRADE_CUSTOM);
    register(Cause.BROKER_5_2,
            Effect.UPGRADE_NOT_POSSIBLE,
            Effect.REVERSION_NOT_POSSIBLE);
    // Pairs UPGRADE_CUSTOM with UPGRADE_SHOW_MESSAGE; this cause has an update message but a null
    // reversion message.
    register(Cause.EMBEDDED_MANAGEMENT_CONSOLE, Effect.UPGRADE_CUSTOM,
             Effect.UPGRADE_SHOW_MESSAGE);
    register(Cause.MIRRORED_SUBTREE_UPDATE_TASK_SUPPORT,
         Effect.REVERSION_CUSTOM, Effect.UPGRADE_CUSTOM);
    register(Cause.JSON_AUTO_VALUE_TOKENIZATION,
             Effect.REVERSION_SHOW_MESSAGE,
             Effect.UPGRADE_SHOW_MESSAGE,
             Effect.REVERSION_DATA_EXPORT_AND_REIMPORT_REQUIRED,
             Effect.NO_SERVER_RESTART_FOLLOWING_REVERSION);

    register(Cause.BROKER_6_0,
             Effect.UPGRADE_SHOW_MESSAGE,
             Effect.REVERSION_SHOW_MESSAGE);
    // Unlike the storage-format group above, this one and the next omit
    // REVERSION_DATA_EXPORT_AND_REIMPORT_REQUIRED.
    register(Cause.ADMIN_BACKEND_REMOVED,
             Effect.REVERSION_SHOW_MESSAGE,
             Effect.UPGRADE_SHOW_MESSAGE,
             Effect.NO_SERVER_RESTART_FOLLOWING_REVERSION);
    register(Cause.COMPOSITE_INDEX_FORMAT_CHANGED,
             Effect.REVERSION_SHOW_MESSAGE,
             Effect.UPGRADE_SHOW_MESSAGE,
             Effect.NO_SERVER_RESTART_FOLLOWING_REVERSION);
    // Reimport is required on reversion without REVERSION_SHOW_MESSAGE, which fits this cause
    // having a null reversion message.
    register(Cause.SEARCH_OPTIMIZATION_FALL_2018,
         Effect.REVERSION_DATA_EXPORT_AND_REIMPORT_REQUIRED,
         Effect.UPGRADE_SHOW_MESSAGE);
    register(Cause.DG_73_SCIM_TO_POLICY, Effect.UPGRADE_SHOW_MESSAGE);
  }

  /**
   * Only the static block calls this. It always builds a new issue, so registering a cause twice
   * would keep two entries rather than merge them.
   */
  private static void register(Cause cause, Effect... effects)
  {
    VERSION_COMPATIBILITY_ISSUES.add(new VersionCompatibilityIssue(cause, effects));
  }

  /**
   * Scans the registry linearly and compares causes with equals. A null cause skips the scan and
   * returns an empty list. The result wraps a fresh list read-only, so callers cannot reach the
   * registry through it, and its order follows HashSet iteration.
   */
  public static List<VersionCompatibilityIssue> forCause(Cause cause)
  {
    List<VersionCompatibilityIssue> issues = new ArrayList<>();

    if (cause != null)
    {
      for (VersionCompatibilityIssue issue : VERSION_COMPATIBILITY_ISSUES)
      {
        if (cause.equals(issue.getCause()))
        {
          issues.add(issue);
        }
      }
    }
    return Collections.unmodifiableList(issues);
  }

  /**
   * A null effects array yields an immutable empty set, while a call with no effects passes an
   * empty array and yields an empty HashSet. Duplicate effects collapse to one entry, and the
   * cause is stored as given, even if null.
   */
  public VersionCompatibilityIssue(Cause cause, Effect... effects)
  {
    this.cause = cause;
    if (effects == null)
    {
      this.effects = Collections.emptySet();
    }
    else
    {
      this.effects = new HashSet<>(Arrays.asList(effects));
    }
  }

  public Cause getCause()
  {
    return cause;
  }

  @Override
  public String toString()
  {
    // Requires a non-null cause; it returns the description message fetched when the enum loaded.
    return cause.getDescription().toString();
  }

  /**
   * Returns a read-only view rather than a copy; no shown code changes the set after construction.
   */
  public Set<Effect> getEffects()
  {
    return Collections.unmodifiableSet(effects);
  }
}
