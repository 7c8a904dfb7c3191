// Stand-in for the LDAP SDK's IntegerArgument (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.util.args;

import java.util.ArrayList;
import java.util.List;

/**
 * An argument whose values are integers.
 */
public class IntegerArgument
       extends Argument
{
  private final Integer defaultValue;
  private final List<Integer> values = new ArrayList<>();

  public IntegerArgument(Character shortIdentifier, String longIdentifier,
                         boolean isRequired, int maxOccurrences,
                         String valuePlaceholder, String description,
                         Integer defaultValue)
  {
    super(shortIdentifier, longIdentifier, isRequired, maxOccurrences,
          valuePlaceholder, description);
    this.defaultValue = defaultValue;
  }

  /**
   * The first value given, else the default value, else null.
   */
  public Integer getValue()
  {
    return values.isEmpty() ? defaultValue : values.get(0);
  }

  @Override
  protected boolean hasDefaultValue()
  {
    return defaultValue != null;
  }

  @Override
  protected void addValue(String valueString)
       throws ArgumentException
  {
    try
    {
      values.add(Integer.valueOf(valueString.trim()));
    }
    catch (NumberFormatException e)
    {
      throw new ArgumentException("Value '" + valueString +
           "' of argument " + getIdentifierString() + " is not an integer", e);
    }
  }
}
