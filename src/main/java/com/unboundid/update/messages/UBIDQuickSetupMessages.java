/*
 * Defines a fixed set of message descriptors for the quick-setup update steps. Each is a public
 * static final constant, built once when the class initializes and never reassigned. Every
 * descriptor combines the shared resource path in BASE with a key string,
 * Category.UBID_QUICKSETUP, a Severity, a numeric id, a null argument and the shared
 * UpdateTokenReplacer.INSTANCE. Callers read the constants directly, and the class holds no
 * mutable state and needs no call order. The ArgN type of each field gives the number of
 * CharSequence type parameters the descriptor is declared with, from none for Arg0 up to six for
 * Arg6.
 */
package com.unboundid.update.messages;

import com.unboundid.messages.Category;
import com.unboundid.messages.MessageDescriptor.Arg0;
import com.unboundid.messages.MessageDescriptor.Arg1;
import com.unboundid.messages.MessageDescriptor.Arg2;
import com.unboundid.messages.MessageDescriptor.Arg3;
import com.unboundid.messages.MessageDescriptor.Arg6;
import com.unboundid.messages.Severity;
import com.unboundid.update.UpdateTokenReplacer;

/**
 * Final, with only a private constructor, so it only holds constants and can be neither subclassed
 * nor instantiated.
 */
public final class UBIDQuickSetupMessages
{

    /**
     * Resource path shared by every descriptor below. As a static final String set from a literal
     * it is a compile-time constant, so each field initializer sees its value. Changing it points
     * every message in this class at a different resource at once.
     */
    private static final String BASE = "messages/update/ubid_quicksetup";
    /**
     * Private and empty so that no instance of this constants holder can be made.
     */
    private UBIDQuickSetupMessages() {
      // No implementation. 
    }

   
   
    /**
     * Each key ends with the same number that is passed as the id argument, here 16, so keep the
     * two in step when adding or renumbering an entry. The ids in this class rise in declaration
     * order from 16 to 59, with gaps such as 17, 18 and 20 to 27.
     */
    public static final Arg0 INFO_UPGRADE_STOP_SERVER_PROMPT = new Arg0(BASE,
              "INFO_UPGRADE_STOP_SERVER_PROMPT_16",
              Category.UBID_QUICKSETUP, Severity.INFORMATION, 
              16, null, UpdateTokenReplacer.INSTANCE);
   
    /**
     * Field names drop the SEVERE_ prefix that the key carries, so ERR_FILE_PARENT_CREATION_FAILED
     * looks up SEVERE_ERR_FILE_PARENT_CREATION_FAILED_19. The key prefix matches the Severity
     * argument, here SEVERE_ERR_ with Severity.SEVERE_ERROR.
     */
    public static final Arg1<CharSequence> ERR_FILE_PARENT_CREATION_FAILED=
             new Arg1<CharSequence>(BASE, 
              "SEVERE_ERR_FILE_PARENT_CREATION_FAILED_19",
              Category.UBID_QUICKSETUP, Severity.SEVERE_ERROR, 
              19, null, UpdateTokenReplacer.INSTANCE);

    public static final Arg0 ERR_INFO_FM_CHECKSUM_ERROR=new Arg0(BASE, 
              "SEVERE_ERR_INFO_FM_CHECKSUM_ERROR_28",
              Category.UBID_QUICKSETUP, Severity.SEVERE_ERROR, 
              28, null, UpdateTokenReplacer.INSTANCE);
    
    public static final Arg1<CharSequence> ERR_INFO_FM_PARENT_CREATION_ERROR=
             new Arg1<CharSequence>(BASE, 
              "SEVERE_ERR_INFO_FM_PARENT_CREATION_ERROR_29",
              Category.UBID_QUICKSETUP, Severity.SEVERE_ERROR, 
              29, null, UpdateTokenReplacer.INSTANCE);
   
    /**
     * Declared with three CharSequence type parameters; WARN_UPDATE_MOD_COLSN is the only other
     * Arg3 field in this class.
     */
    public static final Arg3<CharSequence, CharSequence, CharSequence> 
        ERR_ERROR_FAILED_MOVING_FILE=
             new Arg3<CharSequence, CharSequence, CharSequence>
              (BASE, 
              "SEVERE_ERR_ERROR_FAILED_MOVING_FILE_30",
              Category.UBID_QUICKSETUP, Severity.SEVERE_ERROR, 
              30, null, UpdateTokenReplacer.INSTANCE);
    
    /**
     * Warnings follow the same rule: the SEVERE_WARN_ key prefix goes with
     * Severity.SEVERE_WARNING, while the MILD_WARN_ keys further down use Severity.MILD_WARNING.
     */
    public static final Arg1<CharSequence> WARN_UPDATE_DEFAULT_SCHEMA_MODS
        =new Arg1<CharSequence>(BASE,
              "SEVERE_WARN_UPDATE_DEFAULT_SCHEMA_MODS_31",
              Category.UBID_QUICKSETUP, Severity.SEVERE_WARNING,
              31, null, UpdateTokenReplacer.INSTANCE);
    
    public static final Arg1<CharSequence> WARN_UPDATE_VERIFY_ERRORS=
            new Arg1<CharSequence>(BASE,
              "SEVERE_WARN_UPDATE_VERIFY_ERRORS_33",
              Category.UBID_QUICKSETUP, Severity.SEVERE_WARNING,
              33, null, UpdateTokenReplacer.INSTANCE);

    public static final Arg0 INFO_UPDATE_CANCEL_INFO = new 
             Arg0(BASE, "INFO_UPDATE_CANCEL_INFO_34",
              Category.UBID_QUICKSETUP, Severity.INFORMATION,
              34, null, UpdateTokenReplacer.INSTANCE);
              

    public static final Arg0 INFO_UPDATE_HISTORY_README =new Arg0(BASE
            , "INFO_UPDATE_HISTORY_README_36", Category.UBID_QUICKSETUP
            , Severity.INFORMATION, 36, null, UpdateTokenReplacer.INSTANCE);

   

    public static final Arg0 ERR_UPDATE_CFG_CALC = 
            new Arg0(BASE,
              "SEVERE_ERR_UPDATE_CFG_CALC_37",
              Category.UBID_QUICKSETUP, Severity.SEVERE_ERROR,
              37, null, UpdateTokenReplacer.INSTANCE);

    /**
     * Ids 38, 39 and 40 are consecutive and share the COLSN suffix in their names; the first two
     * are Arg2 and the third is Arg3.
     */
    public static final Arg2<CharSequence, CharSequence> WARN_UPDATE_ADD_COLSN
       =new Arg2<CharSequence, CharSequence>
             (BASE, "MILD_WARN_UPDATE_ADD_COLSN_38",
              Category.UBID_QUICKSETUP, Severity.MILD_WARNING,
              38, null, UpdateTokenReplacer.INSTANCE);
   
    public static final Arg2<CharSequence, CharSequence> WARN_UPDATE_DEL_COLSN
        =new Arg2<CharSequence, CharSequence>(
           BASE, "MILD_WARN_UPDATE_DEL_COLSN_39",
              Category.UBID_QUICKSETUP, Severity.MILD_WARNING,
              39, null, UpdateTokenReplacer.INSTANCE);
              
    /**
     * Built with the raw Arg3 constructor, so the declared field type is what gives callers the
     * three CharSequence type parameters.
     */
    public static final Arg3<CharSequence, CharSequence, CharSequence> 
        WARN_UPDATE_MOD_COLSN = new Arg3
            (BASE, "MILD_WARN_UPDATE_MOD_COLSN_40", Category.UBID_QUICKSETUP
            ,Severity.MILD_WARNING, 40, null, UpdateTokenReplacer.INSTANCE);
            
    public static final Arg1<CharSequence> INFO_UPDATE_SYNC_AGENT_PACKAGE_UPDATED = new 
            Arg1<CharSequence>(BASE, "INFO_UPDATE_SYNC_AGENT_PACKAGE_UPDATED_41"
            , Category.UBID_QUICKSETUP, Severity.INFORMATION, 41, null,
            UpdateTokenReplacer.INSTANCE);
            
    public static final Arg2<CharSequence, CharSequence> ERR_INVALID_SERVER_ROOT = new 
            Arg2<CharSequence, CharSequence>(BASE, "SEVERE_ERR_INVALID_SERVER_ROOT_42",
            Category.UBID_QUICKSETUP, Severity.SEVERE_ERROR, 42, null,
            UpdateTokenReplacer.INSTANCE);

    public static final Arg1<CharSequence> ERR_UPDATE_SERVER_USER_ERROR
            = new Arg1<CharSequence>(BASE, "SEVERE_ERR_UPDATE_SERVER_USER_ERROR_44"
            , Category.UBID_QUICKSETUP, Severity.SEVERE_ERROR
            , 44, null, UpdateTokenReplacer.INSTANCE);
     
    /**
     * The widest descriptor in the class, declared with six CharSequence type parameters, and
     * keyed with id 45.
     */
    public static final Arg6<CharSequence, CharSequence, CharSequence, CharSequence, CharSequence, CharSequence> 
        ERR_UPDATE_SERVER_USER_MISMATCH =
        new Arg6<CharSequence, CharSequence, CharSequence, CharSequence, CharSequence, CharSequence>
            (BASE, "SEVERE_ERR_UPDATE_SERVER_USER_MISMATCH_45"
            , Category.UBID_QUICKSETUP, Severity.SEVERE_ERROR, 45, null,
            UpdateTokenReplacer.INSTANCE);
             
    /**
     * The only MILD_ERR_ key in this class, paired with Severity.MILD_ERROR instead of
     * SEVERE_ERROR.
     */
    public static final Arg0 ERR_UPDATE_VERIFY = new Arg0(BASE, "MILD_ERR_UPDATE_VERIFY_46"
            , Category.UBID_QUICKSETUP, Severity.MILD_ERROR, 46, null, UpdateTokenReplacer.INSTANCE);
            
    public static final Arg0 ERR_UPDATE_STOP_ERROR =
            new Arg0(BASE, "SEVERE_ERR_UPDATE_STOP_ERROR_48", Category
            .UBID_QUICKSETUP, Severity.SEVERE_ERROR, 48, null, UpdateTokenReplacer.INSTANCE);
            
    public static final Arg0 INFO_UPDATE_NO_RESTART_INFO 
            = new Arg0(BASE, "INFO_UPDATE_NO_RESTART_INFO_51", Category.UBID_QUICKSETUP
            , Severity.INFORMATION, 51, null, UpdateTokenReplacer.INSTANCE);
          
    /**
     * Built with the raw Arg2 constructor; the field's declared Arg2<CharSequence, CharSequence>
     * type supplies both parameter types.
     */
    public static final Arg2<CharSequence, CharSequence> ERR_UPDATE_MULTIPLE_JE_JARS  = new Arg2
            (BASE, "SEVERE_ERR_UPDATE_MULTIPLE_JE_JARS_52", Category.UBID_QUICKSETUP,
            Severity.SEVERE_ERROR, 52, null, UpdateTokenReplacer.INSTANCE);

    public static final Arg0 ERR_LOCAL_INSTALLATION  = new Arg0(
             BASE, "SEVERE_ERR_LOCAL_INSTALLATION_53", Category.UBID_QUICKSETUP
             ,  Severity.SEVERE_ERROR, 53, null, UpdateTokenReplacer.INSTANCE);

    /**
     * This field and the next two are built with the raw Arg1 constructor and rely on the declared
     * Arg1<CharSequence> type; their ids 54, 55 and 56 are consecutive.
     */
    public static final Arg1<CharSequence> ERR_SCHEMA_CONCAT_CREATE_FAIL  =new
            Arg1(BASE, "SEVERE_ERR_SCHEMA_CONCAT_CREATE_FAIL_54", Category
            .UBID_QUICKSETUP, Severity.SEVERE_ERROR, 54, null,UpdateTokenReplacer.INSTANCE);
    
          
    public static final Arg1<CharSequence> ERR_SCHEMA_CONCAT_WRITE_FAIL  =new
            Arg1(BASE, "SEVERE_ERR_SCHEMA_CONCAT_WRITE_FAIL_55", Category
            .UBID_QUICKSETUP, Severity.SEVERE_ERROR, 55, null,UpdateTokenReplacer.INSTANCE);
            
    public static final Arg1<CharSequence> ERR_LDIF_OUTPUT_FAIL  =new
            Arg1(BASE, "SEVERE_ERR_LDIF_OUTPUT_FAIL_56", Category
            .UBID_QUICKSETUP, Severity.SEVERE_ERROR, 56, null,UpdateTokenReplacer.INSTANCE);
            
    /**
     * From here on, the diamond form new Arg1<>(...) infers CharSequence from the field type; the
     * constructor arguments follow the same order as in the raw and explicit forms above.
     */
    public static final Arg1<CharSequence> INFO_UPDATE_NEW_TOOLS=new Arg1<>(
             BASE, "INFO_UPDATE_NEW_TOOLS_57", Category.UBID_QUICKSETUP
             , Severity.INFORMATION, 57, null ,UpdateTokenReplacer.INSTANCE);

    public static final Arg1<CharSequence> ERR_CONFIG_MIGRATION_FAIL = new Arg1<>(
             BASE, "SEVERE_ERR_CONFIG_MIGRATION_FAIL_58", Category.UBID_QUICKSETUP
             , Severity.SEVERE_ERROR, 58, null,UpdateTokenReplacer.INSTANCE);
             
    /**
     * Highest id in this class, 59, paired with a SEVERE_ERR_ key and Severity.SEVERE_ERROR.
     */
    public static final Arg1<CharSequence> ERR_NO_JE_JAR = new Arg1<>(
             BASE , "SEVERE_ERR_NO_JE_JAR_59", Category.UBID_QUICKSETUP
             , Severity.SEVERE_ERROR, 59, null,UpdateTokenReplacer.INSTANCE);
             
}
