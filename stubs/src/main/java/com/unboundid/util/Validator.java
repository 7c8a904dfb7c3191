// Stand-in for the LDAP SDK's Validator class (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.util;

/**
 * Argument checks that throw an {@link LDAPSDKUsageException} when they fail.
 */
public final class Validator
{
  private Validator()
  {
  }

  /**
   * Ensures that none of the given objects is null.
   *
   * @param objects  the objects to check
   */
  public static void ensureNotNull(final Object... objects)
  {
    if (objects == null)
    {
      throw new LDAPSDKUsageException("A required argument was null");
    }
    for (int i = 0; i < objects.length; i++)
    {
      if (objects[i] == null)
      {
        throw new LDAPSDKUsageException("Argument " + i + " was null");
      }
    }
  }

  /**
   * Ensures that the given condition holds.
   *
   * @param condition  the condition
   */
  public static void ensureTrue(final boolean condition)
  {
    if (!condition)
    {
      throw new LDAPSDKUsageException("A required condition was false");
    }
  }

  /**
   * Ensures that the given condition does not hold.
   *
   * @param condition  the condition
   */
  public static void ensureFalse(final boolean condition)
  {
    if (condition)
    {
      throw new LDAPSDKUsageException("A required condition was true");
    }
  }
}
