// Stand-in for the LDAP SDK's ArgumentException (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.util.args;

/**
 * A problem with a command-line argument or its value.
 */
public class ArgumentException
       extends Exception
{
  private static final long serialVersionUID = 1L;

  public ArgumentException(String message)
  {
    super(message);
  }

  public ArgumentException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
