// Stand-in for the LDAP SDK's ArgumentHelper (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.util.args;

/**
 * Fills arguments in after parsing, for values that a tool asks for interactively.
 */
public final class ArgumentHelper
{
  private ArgumentHelper()
  {
  }

  /**
   * Adds the value to the argument; a value it refuses is ignored.
   */
  public static void addValueSuppressException(Argument argument,
                                               String value)
  {
    try
    {
      argument.addValue(value);
    }
    catch (ArgumentException e)
    {
      // Suppressed as the name says.
    }
  }

  /**
   * Counts one more occurrence of the argument; one past its limit is ignored.
   */
  public static void incrementOccurrencesSuppressException(Argument argument)
  {
    try
    {
      argument.incrementOccurrences();
    }
    catch (ArgumentException e)
    {
      // Suppressed as the name says.
    }
  }
}
