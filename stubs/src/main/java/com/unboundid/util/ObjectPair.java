// Stand-in for the LDAP SDK's ObjectPair class (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.util;

/**
 * A pair of objects.
 *
 * @param <F>  the type of the first object
 * @param <S>  the type of the second object
 */
public final class ObjectPair<F, S>
{
  private final F first;

  private final S second;

  /**
   * Creates a pair.
   *
   * @param first  the first object
   * @param second  the second object
   */
  public ObjectPair(final F first, final S second)
  {
    this.first = first;
    this.second = second;
  }

  /** @return the first object */
  public F getFirst()
  {
    return first;
  }

  /** @return the second object */
  public S getSecond()
  {
    return second;
  }

  @Override
  public String toString()
  {
    return "(" + first + ", " + second + ")";
  }
}
