// Stand-in for the configuration framework's TopCfgDefn (the maker's library, which this project
// may not fetch); written from its callers.
package com.pingidentity.configframework;

/**
 * The definition at the top of the configuration hierarchy.
 */
public final class TopCfgDefn
{
  private static final TopCfgDefn INSTANCE = new TopCfgDefn();

  private TopCfgDefn()
  {
  }

  public static TopCfgDefn getInstance()
  {
    return INSTANCE;
  }
}
