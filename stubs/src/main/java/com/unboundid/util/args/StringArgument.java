// Stand-in for the LDAP SDK's StringArgument (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.util.args;

import java.util.ArrayList;
import java.util.List;

/**
 * An argument whose values are strings.
 */
public class StringArgument
       extends Argument
{
  private final String defaultValue;
  private final List<String> values = new ArrayList<>();

  public StringArgument(Character shortIdentifier, String longIdentifier,
                        boolean isRequired, int maxOccurrences,
                        String valuePlaceholder, String description)
  {
    this(shortIdentifier, longIdentifier, isRequired, maxOccurrences,
         valuePlaceholder, description, null);
  }

  public StringArgument(Character shortIdentifier, String longIdentifier,
                        boolean isRequired, int maxOccurrences,
                        String valuePlaceholder, String description,
                        String defaultValue)
  {
    super(shortIdentifier, longIdentifier, isRequired, maxOccurrences,
          valuePlaceholder, description);
    this.defaultValue = defaultValue;
  }

  /**
   * The first value given, else the default value, else null.
   */
  public String getValue()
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
  {
    values.add(valueString);
  }
}
