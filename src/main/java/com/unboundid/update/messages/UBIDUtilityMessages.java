/*
 * Holds a fixed table of message descriptors for the UBID_UTIL category, each one a public static
 * final constant built once when the class is initialized and never replaced. Every descriptor is
 * made from the same BASE string, its own key, a severity, a numeric identifier, a null sixth
 * argument and the shared UpdateTokenReplacer.INSTANCE. Callers read a constant and supply the
 * arguments its ArgN type requires; nothing in this class formats text itself. Twenty of the
 * entries are SEVERE_ERROR, and INFO_MASKED_TEXT is the one INFORMATION entry.
 */
package com.unboundid.update.messages;

import com.unboundid.messages.Category;
import com.unboundid.messages.MessageDescriptor;
import com.unboundid.messages.Severity;
import com.unboundid.update.UpdateTokenReplacer;

/**
 * Each key string ends in the same number that is passed as the identifier, and begins with a
 * prefix that matches the severity. For example, SEVERE_ERR_DN_PARSE_ERROR_56 pairs with
 * Severity.SEVERE_ERROR and 56, and INFO_MASKED_TEXT_62 pairs with Severity.INFORMATION and 62.
 * When adding an entry, keep the key suffix and the identifier equal, and pick an identifier not
 * already used here. The identifiers run from 56 to 80, rise in declaration order, and no two
 * constants share one.
 */
public final class UBIDUtilityMessages
{
  /**
   * Every descriptor in this class takes this string unchanged as its first constructor argument,
   * so all twenty-one entries share it and each keeps its own key; editing it affects every entry
   * at once. It is a static final String set from a literal, which makes it a compile-time
   * constant, so its value is already in place when the descriptor fields below are initialized.
   */
  private static final String BASE = "messages/update/ubid_utility";

  /**
   * This private constructor is the only one, so no code outside the class can create an instance.
   * The class is final and every other member is static, so all use goes through the constants,
   * and no subclass can add a public constructor.
   */
  private UBIDUtilityMessages() {}

  // Error
  public static final MessageDescriptor.Arg1<CharSequence> ERR_DN_PARSE_ERROR =
      new MessageDescriptor.Arg1<>(BASE,
          "SEVERE_ERR_DN_PARSE_ERROR_56",
          Category.UBID_UTIL,
          Severity.SEVERE_ERROR, 56, null,
          UpdateTokenReplacer.INSTANCE);

  /**
   * The type parameters on the field give the number and types of arguments a caller must supply.
   * ERR_UI_ERROR takes one CharSequence, ERR_CERT_ALIAS_NOT_FOUND takes two, and the Arg0 entries
   * take none. Changing an ArgN here has to be matched wherever the message is built.
   */
  public static final MessageDescriptor.Arg1<CharSequence> ERR_UI_ERROR =
      new MessageDescriptor.Arg1<>(BASE,
          "SEVERE_ERR_UI_ERROR_58",
          Category.UBID_UTIL,
          Severity.SEVERE_ERROR, 58, null,
          UpdateTokenReplacer.INSTANCE);

  // Info
  public static final MessageDescriptor.Arg0 INFO_MASKED_TEXT =
      new MessageDescriptor.Arg0(BASE,
          "INFO_MASKED_TEXT_62",
          Category.UBID_UTIL,
          Severity.INFORMATION, 62, null,
          UpdateTokenReplacer.INSTANCE);

  // Error
  public static final MessageDescriptor.Arg1<CharSequence> ERR_CERT_DECODE_ERROR =
      new MessageDescriptor.Arg1<>(BASE,
          "SEVERE_ERR_CERT_DECODE_ERROR_63",
          Category.UBID_UTIL,
          Severity.SEVERE_ERROR, 63, null,
          UpdateTokenReplacer.INSTANCE);

  // Error
  public static final MessageDescriptor.Arg0 ERR_CERT_MULTIPLE_BEGIN_TAGS =
      new MessageDescriptor.Arg0(BASE,
          "SEVERE_ERR_CERT_MULTIPLE_BEGIN_TAGS_64",
          Category.UBID_UTIL,
          Severity.SEVERE_ERROR, 64, null,
          UpdateTokenReplacer.INSTANCE);

  // Error
  public static final MessageDescriptor.Arg0 ERR_CERT_END_WITHOUT_BEGIN =
      new MessageDescriptor.Arg0(BASE,
          "SEVERE_ERR_CERT_END_WITHOUT_BEGIN_65",
          Category.UBID_UTIL,
          Severity.SEVERE_ERROR, 65, null,
          UpdateTokenReplacer.INSTANCE);

  // Error
  public static final MessageDescriptor.Arg0 ERR_CERT_DATA_OUTSIDE_OF_CERT =
      new MessageDescriptor.Arg0(BASE,
          "SEVERE_ERR_CERT_DATA_OUTSIDE_OF_CERT_66",
          Category.UBID_UTIL,
          Severity.SEVERE_ERROR, 66, null,
          UpdateTokenReplacer.INSTANCE);

  // Error
  public static final MessageDescriptor.Arg0 ERR_CERT_CANNOT_BASE64_DECODE =
      new MessageDescriptor.Arg0(BASE,
          "SEVERE_ERR_CERT_CANNOT_BASE64_DECODE_67",
          Category.UBID_UTIL,
          Severity.SEVERE_ERROR, 67, null,
          UpdateTokenReplacer.INSTANCE);

  // Error
  public static final MessageDescriptor.Arg0 ERR_CERT_CANNOT_X509_DECODE =
      new MessageDescriptor.Arg0(BASE,
          "SEVERE_ERR_CERT_CANNOT_X509_DECODE_68",
          Category.UBID_UTIL,
          Severity.SEVERE_ERROR, 68, null,
          UpdateTokenReplacer.INSTANCE);

  // Error
  public static final MessageDescriptor.Arg0 ERR_CERT_BEGIN_WITHOUT_END =
      new MessageDescriptor.Arg0(BASE,
          "SEVERE_ERR_CERT_BEGIN_WITHOUT_END_69",
          Category.UBID_UTIL,
          Severity.SEVERE_ERROR, 69, null,
          UpdateTokenReplacer.INSTANCE);

  // Error
  public static final MessageDescriptor.Arg0 ERR_CERT_NO_CERTS =
      new MessageDescriptor.Arg0(BASE,
          "SEVERE_ERR_CERT_NO_CERTS_70",
          Category.UBID_UTIL,
          Severity.SEVERE_ERROR, 70, null,
          UpdateTokenReplacer.INSTANCE);

  // Error
  public static final MessageDescriptor.Arg1<CharSequence> ERR_KEY_STORE_PASSWORD_ERROR =
      new MessageDescriptor.Arg1<>(BASE,
          "SEVERE_ERR_KEY_STORE_PASSWORD_ERROR_71",
          Category.UBID_UTIL,
          Severity.SEVERE_ERROR, 71, null,
          UpdateTokenReplacer.INSTANCE);

  // Error
  public static final MessageDescriptor.Arg1<CharSequence> ERR_CERT_ALIAS_NOT_FOUND_IN_PKCS11_TOKEN =
      new MessageDescriptor.Arg1<>(BASE,
          "SEVERE_ERR_CERT_ALIAS_NOT_FOUND_IN_PKCS11_TOKEN_72",
          Category.UBID_UTIL,
          Severity.SEVERE_ERROR, 72, null,
          UpdateTokenReplacer.INSTANCE);

  // Error
  public static final MessageDescriptor.Arg1<CharSequence> ERR_KEY_STORE_FILE_NOT_FOUND =
      new MessageDescriptor.Arg1<>(BASE,
          "SEVERE_ERR_KEY_STORE_FILE_NOT_FOUND_73",
          Category.UBID_UTIL,
          Severity.SEVERE_ERROR, 73, null,
          UpdateTokenReplacer.INSTANCE);

  // Error
  public static final MessageDescriptor.Arg2<CharSequence, CharSequence> ERR_CERT_ALIAS_NOT_FOUND =
      new MessageDescriptor.Arg2<>(BASE,
          "SEVERE_ERR_CERT_ALIAS_NOT_FOUND_74",
          Category.UBID_UTIL,
          Severity.SEVERE_ERROR, 74, null,
          UpdateTokenReplacer.INSTANCE);

  // Error
  public static final MessageDescriptor.Arg0 ERR_INVALID_PATH_FOR_PKCS11_KEYSTORE =
      new MessageDescriptor.Arg0(BASE,
          "SEVERE_ERR_INVALID_PATH_FOR_PKCS11_KEYSTORE_75",
          Category.UBID_UTIL,
          Severity.SEVERE_ERROR, 75, null,
          UpdateTokenReplacer.INSTANCE);

  // Error
  public static final MessageDescriptor.Arg1<CharSequence> ERR_KEYSTORE_EXISTS_BUT_NOT_A_FILE =
      new MessageDescriptor.Arg1<>(BASE,
          "SEVERE_ERR_KEYSTORE_EXISTS_BUT_NOT_A_FILE_76",
          Category.UBID_UTIL,
          Severity.SEVERE_ERROR, 76, null,
          UpdateTokenReplacer.INSTANCE);

  // Error
  public static final MessageDescriptor.Arg1<CharSequence> ERR_KEYSTORE_FILE_MISSING_PARENT_DIR =
      new MessageDescriptor.Arg1<>(BASE,
          "SEVERE_ERR_KEYSTORE_FILE_MISSING_PARENT_DIR_77",
          Category.UBID_UTIL,
          Severity.SEVERE_ERROR, 77, null,
          UpdateTokenReplacer.INSTANCE);

  // Error
  public static final MessageDescriptor.Arg1<CharSequence> ERR_INVALID_KEYSTORE_TYPE =
      new MessageDescriptor.Arg1<>(BASE,
          "SEVERE_ERR_INVALID_KEYSTORE_TYPE_78",
          Category.UBID_UTIL,
          Severity.SEVERE_ERROR, 78, null,
          UpdateTokenReplacer.INSTANCE);

  // Error
  public static final MessageDescriptor.Arg0 ERR_KEYSTORE_DOES_NOT_EXIST =
      new MessageDescriptor.Arg0(BASE,
          "SEVERE_ERR_KEYSTORE_DOES_NOT_EXIST_79",
          Category.UBID_UTIL,
          Severity.SEVERE_ERROR, 79, null,
          UpdateTokenReplacer.INSTANCE);

  // Error
  public static final MessageDescriptor.Arg1<CharSequence> ERR_CANNOT_DETERMINE_CERT_FOR_EMPTY_ALIAS =
      new MessageDescriptor.Arg1<>(BASE,
          "SEVERE_ERR_CANNOT_DETERMINE_CERT_FOR_EMPTY_ALIAS_80",
          Category.UBID_UTIL,
          Severity.SEVERE_ERROR, 80, null,
          UpdateTokenReplacer.INSTANCE);
}
