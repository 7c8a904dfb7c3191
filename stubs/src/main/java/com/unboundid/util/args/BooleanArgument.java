// Stand-in for the LDAP SDK's BooleanArgument (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.util.args;

/**
 * An argument that takes no value: it is either present or not.
 */
public class BooleanArgument
       extends Argument
{
  public BooleanArgument(Character shortIdentifier, String longIdentifier,
                         String description)
  {
    super(shortIdentifier, longIdentifier, false, 1, null, description);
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
    throw new ArgumentException("Argument " + getIdentifierString() +
         " does not take a value");
  }
}
