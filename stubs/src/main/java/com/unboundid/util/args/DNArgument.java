// Stand-in for the LDAP SDK's DNArgument (the maker's library, which this project may not fetch);
// written from its callers.
package com.unboundid.util.args;

import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.LDAPException;

import java.util.ArrayList;
import java.util.List;

/**
 * An argument whose values are distinguished names.
 */
public class DNArgument
       extends Argument
{
  private final List<DN> values = new ArrayList<>();

  public DNArgument(Character shortIdentifier, String longIdentifier,
                    boolean isRequired, int maxOccurrences,
                    String valuePlaceholder, String description)
  {
    super(shortIdentifier, longIdentifier, isRequired, maxOccurrences,
          valuePlaceholder, description);
  }

  /**
   * The first value given, or null.
   */
  public DN getValue()
  {
    return values.isEmpty() ? null : values.get(0);
  }

  @Override
  protected boolean hasDefaultValue()
  {
    return false;
  }

  @Override
  protected void addValue(String valueString)
       throws ArgumentException
  {
    try
    {
      values.add(new DN(valueString));
    }
    catch (LDAPException e)
    {
      throw new ArgumentException("Value '" + valueString +
           "' of argument " + getIdentifierString() + " is not a valid DN: " +
           e.getMessage(), e);
    }
  }
}
