/*
 * Defines message descriptors for the update tools as public static final constants, each created
 * once when the class initializes. Every descriptor is built from the shared resource path in
 * BASE, a key string, Category.UBID_TOOLS, a Severity, a numeric id, a null argument and
 * UpdateTokenReplacer.INSTANCE. Code elsewhere reads the fields directly, so there is no mutable
 * state and no required call order. Entries are built the same way as the quick-setup messages;
 * only the resource path and the category differ.
 */
package com.unboundid.update.messages;

import com.unboundid.messages.Category;
import com.unboundid.messages.MessageDescriptor.Arg0;
import com.unboundid.messages.MessageDescriptor.Arg1;
import com.unboundid.messages.MessageDescriptor.Arg2;
import com.unboundid.messages.Severity;
import com.unboundid.update.UpdateTokenReplacer;

/**
 * Final, with a private constructor, so it exists only to hold these constants.
 */
public final class UBIDToolMessages
{
    /**
     * The base path for the message file.
     */
    private static final String BASE = "messages/update/ubid_tools";

    /**
     * Empty private constructor that prevents instantiation.
     */
    private UBIDToolMessages() {
       // No implementation. 
    }

    /**
     * The trailing number of each key equals the id argument, 147 here. Ids rise in declaration
     * order from 147 to 1420 with gaps, so a new entry must keep the key suffix and the id in
     * step.
     */
    public static final Arg1<CharSequence> ERR_LDAP_TOOL_START_TLS_FAILED=
             new Arg1<>(BASE, "SEVERE_ERR_LDAP_TOOL_START_TLS_FAILED_147",
              Category.UBID_TOOLS, Severity.SEVERE_ERROR,
              147, null, UpdateTokenReplacer.INSTANCE);
    
    /**
     * Raw Arg1 constructor; the field's declared Arg1<CharSequence> type supplies the parameter
     * type for callers, just as the diamond form does elsewhere.
     */
    public static final Arg1<CharSequence> 
        ERR_LDAP_TOOL_CANNOT_CREATE_SSL_SOCKET_FACTORY= new Arg1
        (BASE, "SEVERE_ERR_LDAP_TOOL_CANNOT_CREATE_SSL_SOCKET_FACTORY_149",
              Category.UBID_TOOLS, Severity.SEVERE_ERROR,
              149, null, UpdateTokenReplacer.INSTANCE);
              
    public static final Arg1<CharSequence> 
        ERR_LDAP_TOOL_CANNOT_CREATE_SSL_CONTEXT = new Arg1
        (BASE, "SEVERE_ERR_LDAP_TOOL_CANNOT_CREATE_SSL_CONTEXT_150",
              Category.UBID_TOOLS, Severity.SEVERE_ERROR,
              150, null, UpdateTokenReplacer.INSTANCE);
    
    /**
     * Entries with no type parameters use Arg0, and INFO_ keys pair with Severity.INFORMATION
     * throughout this class.
     */
    public static final Arg0 INFO_UPGRADE_DESCRIPTION_SERVER_ROOT = 
        new Arg0(BASE, "INFO_UPGRADE_DESCRIPTION_SERVER_ROOT_324",
        Category.UBID_TOOLS, Severity.INFORMATION,
        324, null, UpdateTokenReplacer.INSTANCE);
    
    /**
     * Ids 516 to 519 number the four upgrade description parts in order, followed by 520 for the
     * first upgrade example.
     */
    public static final Arg0 INFO_UPGRADE_DESCRIPTION_1
        =new Arg0(BASE, "INFO_UPGRADE_DESCRIPTION_1_516",
        Category.UBID_TOOLS, Severity.INFORMATION,
        516, null, UpdateTokenReplacer.INSTANCE);
              
    public static final Arg0 INFO_UPGRADE_DESCRIPTION_2=
              new Arg0(BASE, "INFO_UPGRADE_DESCRIPTION_2_517",
              Category.UBID_TOOLS, Severity.INFORMATION,
              517, null, UpdateTokenReplacer.INSTANCE);

    public static final Arg0 INFO_UPGRADE_DESCRIPTION_3=
              new Arg0(BASE, "INFO_UPGRADE_DESCRIPTION_3_518",
              Category.UBID_TOOLS, Severity.INFORMATION,
              518, null, UpdateTokenReplacer.INSTANCE);

    public static final Arg0 INFO_UPGRADE_DESCRIPTION_4=
              new Arg0(BASE, "INFO_UPGRADE_DESCRIPTION_4_519",
              Category.UBID_TOOLS, Severity.INFORMATION,
              519, null, UpdateTokenReplacer.INSTANCE);

    public static final Arg1<CharSequence> INFO_UPGRADE_EXAMPLE_1=
              new Arg1<>(BASE, "INFO_UPGRADE_EXAMPLE_1_520",
              Category.UBID_TOOLS, Severity.INFORMATION,
              520, null, UpdateTokenReplacer.INSTANCE);

    public static final Arg0 INFO_REVERSION_DESCRIPTION_1=
              new Arg0(BASE, "INFO_REVERSION_DESCRIPTION_1_521",
              Category.UBID_TOOLS, Severity.INFORMATION,
              521, null, UpdateTokenReplacer.INSTANCE);

    public static final Arg0 INFO_REVERSION_DESCRIPTION_2=
              new Arg0(BASE, "INFO_REVERSION_DESCRIPTION_2_522",
              Category.UBID_TOOLS, Severity.INFORMATION,
              522, null, UpdateTokenReplacer.INSTANCE);

    public static final Arg0 INFO_REVERSION_EXAMPLE_1=
              new Arg0(BASE, "INFO_REVERSION_EXAMPLE_1_523",
              Category.UBID_TOOLS, Severity.INFORMATION,
              523, null, UpdateTokenReplacer.INSTANCE);

    public static final Arg0 INFO_DONE=
              new Arg0(BASE, "INFO_DONE_560",
              Category.UBID_TOOLS, Severity.INFORMATION,
              560, null, UpdateTokenReplacer.INSTANCE);

    /**
     * Its key starts with INFO_ and it uses Severity.INFORMATION, like the other INFO_ entries;
     * the word ERROR in the name does not change its severity.
     */
    public static final Arg0 INFO_ERROR=
              new Arg0(BASE, "INFO_ERROR_561",
              Category.UBID_TOOLS, Severity.INFORMATION,
              561, null, UpdateTokenReplacer.INSTANCE);

    public static final Arg0 INFO_MENU_PROMPT=
              new Arg0(BASE, "INFO_MENU_PROMPT_575",
              Category.UBID_TOOLS, Severity.INFORMATION,
              575, null, UpdateTokenReplacer.INSTANCE);

    public static final Arg0 INFO_PROMPT_CONTINUE=
              new Arg0(BASE, "INFO_PROMPT_CONTINUE_604",
              Category.UBID_TOOLS, Severity.INFORMATION,
              604, null, UpdateTokenReplacer.INSTANCE);

    public static final Arg0 INFO_NO=
              new Arg0(BASE, "INFO_NO_648",
              Category.UBID_TOOLS, Severity.INFORMATION,
              648, null, UpdateTokenReplacer.INSTANCE);

    public static final Arg0 INFO_DESCRIPTION_IGNORE_WARNINGS=
              new Arg0(BASE, "INFO_DESCRIPTION_IGNORE_WARNINGS_1259",
              Category.UBID_TOOLS, Severity.INFORMATION,
              1259, null, UpdateTokenReplacer.INSTANCE);

    /**
     * SEVERE_ERR_ keys pair with Severity.SEVERE_ERROR, and the field name leaves out the SEVERE_
     * prefix that the key carries.
     */
    public static final Arg1<CharSequence> ERR_FAILED_TO_READ_CONFIG=
              new Arg1<>(BASE, "SEVERE_ERR_FAILED_TO_READ_CONFIG_1260",
              Category.UBID_TOOLS, Severity.SEVERE_ERROR,
              1260, null, UpdateTokenReplacer.INSTANCE);
    
    /**
     * Unable to create the directory.
     */
    public static final Arg1<CharSequence> ERR_DIR_CREATE_FAILURE=
              new Arg1<>(BASE, "SEVERE_ERR_DIR_CREATE_FAILURE_1407",
              Category.UBID_TOOLS, Severity.SEVERE_ERROR,
              1407, null, UpdateTokenReplacer.INSTANCE);
    
    /**
     * An error occurred while deleting the directory. 
     */
    public static final Arg1<CharSequence> ERR_DIR_DELETE_FAILURE=
              new Arg1<>(BASE, "SEVERE_ERR_DIR_DELETE_FAILURE_1410",
              Category.UBID_TOOLS, Severity.SEVERE_ERROR,
              1410, null, UpdateTokenReplacer.INSTANCE);
    
    /**
     * Unable to delete the existing file. 
     */
    public static final Arg1<CharSequence> ERR_FILE_DELETE_FAILURE=
              new Arg1<>(BASE, "SEVERE_ERR_FILE_DELETE_FAILURE_1411",
              Category.UBID_TOOLS, Severity.SEVERE_ERROR,
              1411, null, UpdateTokenReplacer.INSTANCE);
    
    /**
     * Unable to move a file.
     */
    public static final Arg2<CharSequence, CharSequence> ERR_FILE_MOVE_FAILURE=
              new Arg2<>(BASE, "SEVERE_ERR_FILE_MOVE_FAILURE_1412",
              Category.UBID_TOOLS, Severity.SEVERE_ERROR,
              1412, null, UpdateTokenReplacer.INSTANCE);
    
    /**
     * The only MILD_ERR_ entry here, paired with Severity.MILD_ERROR, and declared with two
     * CharSequence type parameters like ERR_FILE_MOVE_FAILURE.
     */
    public static final Arg2<CharSequence, CharSequence> ERR_IGNORE_WARNINGS=
              new Arg2<>(BASE, "MILD_ERR_IGNORE_WARNINGS_1413",
              Category.UBID_TOOLS, Severity.MILD_ERROR,
              1413, null, UpdateTokenReplacer.INSTANCE);

    /**
     * Ids from 1414 onward describe further upgrade options. Each is an Arg0 information entry
     * except the Arg1 example at 1417.
     */
    public static final Arg0 INFO_UPGRADE_DESCRIPTION_NO_MERGE_DEFAULTS=
              new Arg0(BASE, "INFO_UPGRADE_DESCRIPTION_NO_MERGE_DEFAULTS_1414",
              Category.UBID_TOOLS, Severity.INFORMATION,
              1414, null, UpdateTokenReplacer.INSTANCE);

    public static final Arg0 INFO_UPGRADE_DESCRIPTION_SKIP_MIRRORED_SUBTREE_UPDATE_TASK=
              new Arg0(BASE, "INFO_UPGRADE_DESCRIPTION_SKIP_MIRRORED_SUBTREE_UPDATE_TASK_1415",
              Category.UBID_TOOLS, Severity.INFORMATION,
              1415, null, UpdateTokenReplacer.INSTANCE);

    /**
     * Id 1416 is skipped between the entries on either side of this one, so the ids in this class
     * are not contiguous.
     */
    public static final Arg1<CharSequence> INFO_UPGRADE_EXAMPLE_2=
              new Arg1<>(BASE, "INFO_UPGRADE_EXAMPLE_2_1417",
              Category.UBID_TOOLS, Severity.INFORMATION,
              1417, null, UpdateTokenReplacer.INSTANCE);

    public static final Arg0 INFO_UPGRADE_DESCRIPTION_WITH_LDAP_CREDENTIALS=
              new Arg0(BASE, "INFO_UPGRADE_DESCRIPTION_WITH_LDAP_CREDENTIALS_1418",
              Category.UBID_TOOLS, Severity.INFORMATION,
              1418, null, UpdateTokenReplacer.INSTANCE);

    public static final Arg0 INFO_UPGRADE_DESCRIPTION_SERVER_ID=
              new Arg0(BASE, "INFO_UPGRADE_DESCRIPTION_SERVER_ID_1419",
              Category.UBID_TOOLS, Severity.INFORMATION,
              1419, null, UpdateTokenReplacer.INSTANCE);

    /**
     * Last field and highest id in the class, 1420.
     */
    public static final Arg0 INFO_UPGRADE_DESCRIPTION_ONLINE_MIRRORED_UPDATE=
              new Arg0(BASE, "INFO_UPGRADE_DESCRIPTION_ONLINE_MIRRORED_UPDATE_1420",
              Category.UBID_TOOLS, Severity.INFORMATION,
              1420, null, UpdateTokenReplacer.INSTANCE);
}
