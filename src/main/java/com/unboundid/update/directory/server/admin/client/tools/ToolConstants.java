package com.unboundid.update.directory.server.admin.client.tools;

/**
 * Constants used by the command line tools.
 */
public class ToolConstants {
    /**
     * @see #OPTION_LONG_SOURCE_ROOT
     */
    public static final Character OPTION_SHORT_SOURCE_ROOT = 'S';

    /**
     * @see #OPTION_SHORT_SOURCE_ROOT
     */
    public static final String OPTION_LONG_SOURCE_ROOT = "sourceRoot";

    /**
     * @see #OPTION_LONG_SERVER_ROOT
     */
    public static final Character OPTION_SHORT_SERVER_ROOT = 'R';

    /**
     * @see #OPTION_SHORT_SERVER_ROOT
     */
    public static final String OPTION_LONG_SERVER_ROOT = "serverRoot";

    /**
     * Long form of the server ID option.
     */
    public static final String OPTION_LONG_SERVER_ID= "serverID";

    /**
     * @see #OPTION_LONG_QUIET
     */
    public static final Character OPTION_SHORT_QUIET = 'Q';

    /**
     * @see #OPTION_SHORT_QUIET
     */
    public static final String OPTION_LONG_QUIET = "quiet";

    /**
     * @see #OPTION_LONG_NO_PROMPT
     */
    public static final Character OPTION_SHORT_NO_PROMPT= 'n';

    /**
     * @see #OPTION_SHORT_NO_PROMPT
     */
    public static final String OPTION_LONG_NO_PROMPT = "no-prompt";

    /**
     * @see #OPTION_LONG_VERBOSE
     */
    public static final Character OPTION_SHORT_VERBOSE = 'v';

    /**
     * @see #OPTION_SHORT_VERBOSE
     */
    public static final String OPTION_LONG_VERBOSE = "verbose";

    /**
     * Long form of the option used to ignore warnings.
     */
    public static final String OPTION_LONG_IGNORE_WARNINGS = "ignoreWarnings";

    /**
     * Used by the upgrade tool to prevent the tool from automatically merging
     * new default settings from the newer system into the previous one.
     */
    public static final String OPTION_LONG_NO_MERGE_DEFAULTS=
            "noMergeDefaults";

    /**
     * Used by the upgrade tool to skip scheduling the subtree update task for
     * the replication mirrored subtree after an upgrade.
     */
    public static final String OPTION_LONG_SKIP_MIRRORED_SUBTREE_UPDATE_TASK =
            "skipMirroredSubtreeUpdateTask";

    /**
     * Used by the upgrade tool to configure the online schedule for the
     * mirrored subtree update task after an upgrade.
     */
    public static final String OPTION_LONG_ONLINE_MIRRORED_UPDATE =
            "onlineMirroredUpdate";

    /**
     * Used by the setup tool to force an upgrade, even if the destination
     * version is older than the source version.
     */
    public static final String OPTION_LONG_FORCE_UPDATE = "forceUpdate";

    /**
     * Used by the setup tool to specify a license key file.
     */
    public static final String OPTION_LONG_LICENSE_KEY = "licenseKeyFile";

    /**
     * Used to disable password masking for CLI tools. Users should only uses it
     * for debugging and or troubleshooting purposes.
     */
    public static final String PROPERTY_NO_PASSWORD_MASKING =
            "com.unboundid.directory.server.util.cli.NoPasswordMasking";

    /**
     * Short form of the option used to export/import local DB data when an
     * upgrade is created.
     */
    public static final Character OPTION_SHORT_EXPORT_IMPORT_DATA = 'e';

    /**
     * Long form of the option used to export/import local DB data when an
     * upgrade is created.
     */
    public static final String OPTION_LONG_EXPORT_IMPORT_DATA =
            "exportImportLocalDBData";
}
