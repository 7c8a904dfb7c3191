/*
 * Declares message descriptors for the UTIL category, each a public static final constant created
 * once at class initialization from the shared BASE string, a key, a severity, a numeric
 * identifier, a null sixth argument and UpdateTokenReplacer.INSTANCE. The ArgN type of each field
 * fixes what a caller must pass. INFO_MENU_NUMERIC_OPTION and the two tries-limit errors take one
 * Number, INFO_MENU_CHAR_OPTION takes one Character, ERR_CONSOLE_APP_CONFIRM and
 * INFO_PROMPT_SINGLE_DEFAULT take two CharSequence values, and INFO_MENU_PROMPT_CONFIRM takes
 * four. Three severities appear: INFORMATION, SEVERE_ERROR, and MILD_ERROR for the two tries-limit
 * entries.
 */
package com.unboundid.update.messages;

import com.unboundid.messages.Category;
import com.unboundid.messages.MessageDescriptor;
import com.unboundid.messages.Severity;
import com.unboundid.update.UpdateTokenReplacer;

/**
 * Each key carries the severity as a prefix and ends in the identifier that is passed as the fifth
 * argument. For example, MILD_ERR_TRIES_LIMIT_REACHED_269 goes with Severity.MILD_ERROR and 269,
 * while its field name ERR_TRIES_LIMIT_REACHED drops the MILD_ prefix, just as SEVERE_ERR_ keys
 * map to ERR_ fields. The identifiers lie between 201 and 269, increase in declaration order and
 * are all distinct, so a new entry should take an unused number and repeat it at the end of its
 * key.
 */
public final class UtilityMessages
{
  /**
   * All twenty-five descriptors below take this string as their first constructor argument, and it
   * differs from the base string used by the UBID_UTIL messages, so the two classes do not share
   * it. As a compile-time constant it already holds its value before any descriptor field is
   * initialized.
   */
  private static final String BASE = "messages/update/utility";

  /**
   * This is the only constructor and it is private, so the class is never instantiated from
   * outside. Callers reach the descriptors as static fields, and the final modifier stops a
   * subclass from adding another constructor.
   */
  private UtilityMessages() {}

  // Info
  public static final MessageDescriptor.Arg0 INFO_GENERAL_NO =
      new MessageDescriptor.Arg0(BASE,
          "INFO_GENERAL_NO_201",
          Category.UTIL,
          Severity.INFORMATION, 201, null,
          UpdateTokenReplacer.INSTANCE);

  /**
   * This is a zero-argument INFORMATION entry with identifier 202, declared right after
   * INFO_GENERAL_NO at 201. It has no marker comment above it, but its severity matches the entry
   * before it. Both are Arg0, so callers get their text without supplying values, and changing
   * either to an ArgN that takes arguments means updating every place that builds it.
   */
  public static final MessageDescriptor.Arg0 INFO_GENERAL_YES =
      new MessageDescriptor.Arg0(BASE,
          "INFO_GENERAL_YES_202",
          Category.UTIL,
          Severity.INFORMATION, 202, null,
          UpdateTokenReplacer.INSTANCE);

  // Error
  public static final MessageDescriptor.Arg2<CharSequence, CharSequence> ERR_CONSOLE_APP_CONFIRM =
      new MessageDescriptor.Arg2<>(BASE,
          "SEVERE_ERR_CONSOLE_APP_CONFIRM_203",
          Category.UTIL,
          Severity.SEVERE_ERROR, 203, null,
          UpdateTokenReplacer.INSTANCE);

  // Info
  public static final MessageDescriptor.Arg0 INFO_MENU_OPTION_CANCEL =
      new MessageDescriptor.Arg0(BASE,
          "INFO_MENU_OPTION_CANCEL_206",
          Category.UTIL,
          Severity.INFORMATION, 206, null,
          UpdateTokenReplacer.INSTANCE);

  // Info
  public static final MessageDescriptor.Arg0 INFO_MENU_OPTION_CANCEL_KEY =
      new MessageDescriptor.Arg0(BASE,
          "INFO_MENU_OPTION_CANCEL_KEY_207",
          Category.UTIL,
          Severity.INFORMATION, 207, null,
          UpdateTokenReplacer.INSTANCE);

  // Info
  public static final MessageDescriptor.Arg0 INFO_MENU_OPTION_QUIT =
      new MessageDescriptor.Arg0(BASE,
          "INFO_MENU_OPTION_QUIT_208",
          Category.UTIL,
          Severity.INFORMATION, 208, null,
          UpdateTokenReplacer.INSTANCE);

  // Info
  public static final MessageDescriptor.Arg0 INFO_MENU_OPTION_QUIT_KEY =
      new MessageDescriptor.Arg0(BASE,
          "INFO_MENU_OPTION_QUIT_KEY_209",
          Category.UTIL,
          Severity.INFORMATION, 209, null,
          UpdateTokenReplacer.INSTANCE);

  // Info
  public static final MessageDescriptor.Arg1<Number> INFO_MENU_NUMERIC_OPTION =
      new MessageDescriptor.Arg1<>(BASE,
          "INFO_MENU_NUMERIC_OPTION_210",
          Category.UTIL,
          Severity.INFORMATION, 210, null,
          UpdateTokenReplacer.INSTANCE);

  // Info
  public static final MessageDescriptor.Arg1<Character> INFO_MENU_CHAR_OPTION =
      new MessageDescriptor.Arg1<>(BASE,
          "INFO_MENU_CHAR_OPTION_211",
          Category.UTIL,
          Severity.INFORMATION, 211, null,
          UpdateTokenReplacer.INSTANCE);

  // Error
  public static final MessageDescriptor.Arg0 ERR_MENU_BAD_CHOICE_MULTI =
      new MessageDescriptor.Arg0(BASE,
          "SEVERE_ERR_MENU_BAD_CHOICE_MULTI_212",
          Category.UTIL,
          Severity.SEVERE_ERROR, 212, null,
          UpdateTokenReplacer.INSTANCE);

  // Error
  public static final MessageDescriptor.Arg0 ERR_MENU_BAD_CHOICE_SINGLE =
      new MessageDescriptor.Arg0(BASE,
          "SEVERE_ERR_MENU_BAD_CHOICE_SINGLE_213",
          Category.UTIL,
          Severity.SEVERE_ERROR, 213, null,
          UpdateTokenReplacer.INSTANCE);

  // Error
  public static final MessageDescriptor.Arg1<CharSequence> ERR_MENU_BAD_CHOICE_MULTI_DUPE =
      new MessageDescriptor.Arg1<>(BASE,
          "SEVERE_ERR_MENU_BAD_CHOICE_MULTI_DUPE_214",
          Category.UTIL,
          Severity.SEVERE_ERROR, 214, null,
          UpdateTokenReplacer.INSTANCE);

  // Info
  public static final MessageDescriptor.Arg0 INFO_MENU_PROMPT_SINGLE =
      new MessageDescriptor.Arg0(BASE,
          "INFO_MENU_PROMPT_SINGLE_215",
          Category.UTIL,
          Severity.INFORMATION, 215, null,
          UpdateTokenReplacer.INSTANCE);

  // Info
  public static final MessageDescriptor.Arg1<CharSequence> INFO_MENU_PROMPT_SINGLE_DEFAULT =
      new MessageDescriptor.Arg1<>(BASE,
          "INFO_MENU_PROMPT_SINGLE_DEFAULT_216",
          Category.UTIL,
          Severity.INFORMATION, 216, null,
          UpdateTokenReplacer.INSTANCE);

  // Info
  public static final MessageDescriptor.Arg0 INFO_MENU_PROMPT_MULTI =
      new MessageDescriptor.Arg0(BASE,
          "INFO_MENU_PROMPT_MULTI_217",
          Category.UTIL,
          Severity.INFORMATION, 217, null,
          UpdateTokenReplacer.INSTANCE);

  // Info
  public static final MessageDescriptor.Arg1<CharSequence> INFO_MENU_PROMPT_MULTI_DEFAULT =
      new MessageDescriptor.Arg1<>(BASE,
          "INFO_MENU_PROMPT_MULTI_DEFAULT_218",
          Category.UTIL,
          Severity.INFORMATION, 218, null,
          UpdateTokenReplacer.INSTANCE);

  // Info
  public static final MessageDescriptor.Arg0 INFO_MENU_PROMPT_RETURN_TO_CONTINUE =
      new MessageDescriptor.Arg0(BASE,
          "INFO_MENU_PROMPT_RETURN_TO_CONTINUE_219",
          Category.UTIL,
          Severity.INFORMATION, 219, null,
          UpdateTokenReplacer.INSTANCE);

  // Info
  public static final MessageDescriptor.Arg4<CharSequence, CharSequence, CharSequence, CharSequence> INFO_MENU_PROMPT_CONFIRM =
      new MessageDescriptor.Arg4<>(BASE,
          "INFO_MENU_PROMPT_CONFIRM_220",
          Category.UTIL,
          Severity.INFORMATION, 220, null,
          UpdateTokenReplacer.INSTANCE);

  // Error
  public static final MessageDescriptor.Arg1<CharSequence> ERR_CONSOLE_INPUT_ERROR =
      new MessageDescriptor.Arg1<>(BASE,
          "SEVERE_ERR_CONSOLE_INPUT_ERROR_221",
          Category.UTIL,
          Severity.SEVERE_ERROR, 221, null,
          UpdateTokenReplacer.INSTANCE);

  // Info
  public static final MessageDescriptor.Arg0 INFO_MENU_OPTION_BACK =
      new MessageDescriptor.Arg0(BASE,
          "INFO_MENU_OPTION_BACK_222",
          Category.UTIL,
          Severity.INFORMATION, 222, null,
          UpdateTokenReplacer.INSTANCE);

  // Info
  public static final MessageDescriptor.Arg0 INFO_MENU_OPTION_BACK_KEY =
      new MessageDescriptor.Arg0(BASE,
          "INFO_MENU_OPTION_BACK_KEY_223",
          Category.UTIL,
          Severity.INFORMATION, 223, null,
          UpdateTokenReplacer.INSTANCE);

  // Error
  public static final MessageDescriptor.Arg1<CharSequence> ERR_LDAP_CONN_BAD_PORT_NUMBER =
      new MessageDescriptor.Arg1<>(BASE,
          "SEVERE_ERR_LDAP_CONN_BAD_PORT_NUMBER_238",
          Category.UTIL,
          Severity.SEVERE_ERROR, 238, null,
          UpdateTokenReplacer.INSTANCE);

  // Info
  public static final MessageDescriptor.Arg2<CharSequence, CharSequence> INFO_PROMPT_SINGLE_DEFAULT =
      new MessageDescriptor.Arg2<>(BASE,
          "INFO_PROMPT_SINGLE_DEFAULT_261",
          Category.UTIL,
          Severity.INFORMATION, 261, null,
          UpdateTokenReplacer.INSTANCE);

  // Error
  public static final MessageDescriptor.Arg1<Number> ERR_CONFIRMATION_TRIES_LIMIT_REACHED =
      new MessageDescriptor.Arg1<>(BASE,
          "MILD_ERR_CONFIRMATION_TRIES_LIMIT_REACHED_267",
          Category.UTIL,
          Severity.MILD_ERROR, 267, null,
          UpdateTokenReplacer.INSTANCE);

  // Error
  public static final MessageDescriptor.Arg1<Number> ERR_TRIES_LIMIT_REACHED =
      new MessageDescriptor.Arg1<>(BASE,
          "MILD_ERR_TRIES_LIMIT_REACHED_269",
          Category.UTIL,
          Severity.MILD_ERROR, 269, null,
          UpdateTokenReplacer.INSTANCE);
}
