// Stand-in for the configuration framework's StringPropertyDefinition (the maker's library, which
// this project may not fetch); written from its callers.
package com.pingidentity.configframework;

import java.util.EnumSet;
import java.util.Set;

/**
 * The definition of a string-valued configuration property.
 */
public final class StringPropertyDefinition
{
  private final Set<PropertyOption> options;

  private StringPropertyDefinition(final Set<PropertyOption> options)
  {
    this.options = options;
  }

  /**
   * Starts the definition of a property of a managed object definition.
   */
  public static Builder createBuilder(final TopCfgDefn definition, final String name)
  {
    return new Builder();
  }

  /**
   * Builds a string property definition.
   */
  public static final class Builder
  {
    private final Set<PropertyOption> options = EnumSet.noneOf(PropertyOption.class);

    private Builder()
    {
    }

    public void setOption(final PropertyOption option)
    {
      options.add(option);
    }

    public StringPropertyDefinition getInstance()
    {
      return new StringPropertyDefinition(EnumSet.copyOf(options));
    }
  }
}
