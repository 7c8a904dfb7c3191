// Stand-in for the shared library's common message descriptors (the maker's library, which this
// project may not fetch); written from its callers.
package com.unboundid.common.messages;

import com.unboundid.messages.Category;
import com.unboundid.messages.MessageDescriptor.Arg0;
import com.unboundid.messages.Severity;

/**
 * Messages shared by the tools.
 */
public final class UBIDCommonMessages
{
  private static final String BASE = "messages/common/ubid_common";



  private UBIDCommonMessages()
  {
    // No implementation is required.
  }



  /**
   * The answer yes.
   */
  public static final Arg0 INFO_GENERAL_YES = new Arg0(
       BASE, "INFO_GENERAL_YES_1", Category.UBID_UTIL, Severity.INFORMATION, 1, null, null);



  /**
   * The answer no.
   */
  public static final Arg0 INFO_GENERAL_NO = new Arg0(
       BASE, "INFO_GENERAL_NO_2", Category.UBID_UTIL, Severity.INFORMATION, 2, null, null);
}
