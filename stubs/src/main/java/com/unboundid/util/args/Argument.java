// Stand-in for the LDAP SDK's Argument class (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.util.args;

/**
 * A command-line argument: a short and/or long name, how often it was given, and its values.
 */
public abstract class Argument
{
  private final Character shortIdentifier;
  private final String longIdentifier;
  private final boolean isRequired;
  private final int maxOccurrences;
  private final String valuePlaceholder;
  private final String description;
  private boolean hidden;
  private boolean usageArgument;
  private int numOccurrences;

  protected Argument(Character shortIdentifier, String longIdentifier,
                     boolean isRequired, int maxOccurrences,
                     String valuePlaceholder, String description)
  {
    this.shortIdentifier = shortIdentifier;
    this.longIdentifier = longIdentifier;
    this.isRequired = isRequired;
    this.maxOccurrences = maxOccurrences;
    this.valuePlaceholder = valuePlaceholder;
    this.description = description;
  }

  public Character getShortIdentifier()
  {
    return shortIdentifier;
  }

  public String getLongIdentifier()
  {
    return longIdentifier;
  }

  public boolean isRequired()
  {
    return isRequired;
  }

  /**
   * The placeholder shown for the value in the usage, or null if the argument takes no value.
   */
  public String getValuePlaceholder()
  {
    return valuePlaceholder;
  }

  public String getDescription()
  {
    return description;
  }

  public boolean isHidden()
  {
    return hidden;
  }

  public void setHidden(boolean hidden)
  {
    this.hidden = hidden;
  }

  /**
   * Whether this argument asks for the usage, so that missing required arguments are no error.
   */
  public boolean isUsageArgument()
  {
    return usageArgument;
  }

  public void setUsageArgument(boolean usageArgument)
  {
    this.usageArgument = usageArgument;
  }

  public boolean takesValue()
  {
    return valuePlaceholder != null;
  }

  public boolean isPresent()
  {
    return numOccurrences > 0;
  }

  public int getNumOccurrences()
  {
    return numOccurrences;
  }

  /**
   * Counts one more occurrence, refusing one past the allowed number.
   */
  void incrementOccurrences()
       throws ArgumentException
  {
    if (maxOccurrences > 0 && numOccurrences >= maxOccurrences)
    {
      throw new ArgumentException("Argument " + getIdentifierString() +
           " may be given at most " + maxOccurrences + " time(s)");
    }
    numOccurrences++;
  }

  /**
   * Whether a default value stands in when the argument is not given.
   */
  protected abstract boolean hasDefaultValue();

  /**
   * Checks and stores a value given for this argument.
   */
  protected abstract void addValue(String valueString)
       throws ArgumentException;

  /**
   * The names of the argument as they are given on the command line, e.g. {@code -h/--hostname}.
   */
  public String getIdentifierString()
  {
    StringBuilder sb = new StringBuilder();
    if (shortIdentifier != null)
    {
      sb.append('-').append(shortIdentifier);
    }
    if (longIdentifier != null)
    {
      if (sb.length() > 0)
      {
        sb.append('/');
      }
      sb.append("--").append(longIdentifier);
    }
    return sb.toString();
  }
}
