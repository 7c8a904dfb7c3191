// Stand-in for the LDAP SDK's LDIFException class (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.ldif;

/**
 * A problem reading LDIF.
 */
public class LDIFException extends Exception
{
  private static final long serialVersionUID = 1L;

  private final long lineNumber;

  private final boolean mayContinueReading;

  /**
   * @param message  the message
   * @param lineNumber  the line where the bad record starts
   * @param mayContinueReading  whether the next record can still be read
   */
  public LDIFException(final String message, final long lineNumber,
                       final boolean mayContinueReading)
  {
    super(message);
    this.lineNumber = lineNumber;
    this.mayContinueReading = mayContinueReading;
  }

  /** @return the line where the bad record starts */
  public long getLineNumber()
  {
    return lineNumber;
  }

  /** @return whether the next record can still be read */
  public boolean mayContinueReading()
  {
    return mayContinueReading;
  }
}
