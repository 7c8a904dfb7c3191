// Stand-in for the LDAP SDK's StaticUtils class (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Exception helpers.
 */
public final class StaticUtils
{
  private StaticUtils()
  {
  }

  /**
   * Describes an exception by its class and message, with its cause.
   *
   * @param t  the exception
   * @return  the description
   */
  public static String getExceptionMessage(final Throwable t)
  {
    if (t == null)
    {
      return "null";
    }
    final StringBuilder b = new StringBuilder();
    b.append(t.getMessage() == null ? t.getClass().getSimpleName() : t.getMessage());
    if (t.getCause() != null && t.getCause() != t)
    {
      b.append(" caused by ").append(getExceptionMessage(t.getCause()));
    }
    return b.toString();
  }

  /**
   * Gives the full stack trace of an exception.
   *
   * @param t  the exception
   * @return  the stack trace as text
   */
  public static String getStackTrace(final Throwable t)
  {
    final StringWriter w = new StringWriter();
    t.printStackTrace(new PrintWriter(w));
    return w.toString();
  }
}
