// Stand-in for the messages library's Severity enum (the maker's library, which this project may
// not fetch); written from its callers.
package com.unboundid.messages;

/**
 * How serious a message is.
 */
public enum Severity
{
  INFORMATION,
  NOTICE,
  MILD_WARNING,
  SEVERE_WARNING,
  MILD_ERROR,
  SEVERE_ERROR,
  FATAL_ERROR;



  /**
   * Tells whether this severity is one of the errors.
   *
   * @return  true for MILD_ERROR, SEVERE_ERROR and FATAL_ERROR.
   */
  boolean isError()
  {
    return this == MILD_ERROR || this == SEVERE_ERROR || this == FATAL_ERROR;
  }



  /**
   * Tells whether this severity is one of the warnings.
   *
   * @return  true for MILD_WARNING and SEVERE_WARNING.
   */
  boolean isWarning()
  {
    return this == MILD_WARNING || this == SEVERE_WARNING;
  }
}
