// Stand-in for the configuration framework's PropertyOption (the maker's library, which this
// project may not fetch); written from its callers.
package com.pingidentity.configframework;

/**
 * Options of a property definition.
 */
public enum PropertyOption
{
  /** The property's value is stored in an obscured form. */
  OBSCURE
}
