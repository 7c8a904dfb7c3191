// Stand-in for the configuration framework's PropertyDefinitionProcessor (the maker's library,
// which this project may not fetch); written from its callers. No obscuring scheme is known here: a
// stored value comes back unchanged.
package com.pingidentity.configframework;

/**
 * Turns stored property values into the values they stand for.
 */
public final class PropertyDefinitionProcessor
{
  private PropertyDefinitionProcessor()
  {
  }

  /**
   * The value a stored property value stands for. An OBSCURE property's stored form would be
   * de-obscured here; with no scheme known it is taken as the clear value.
   */
  public static String processValue(final StringPropertyDefinition definition,
      final String value, final boolean encode, final Object context)
  {
    return value;
  }
}
