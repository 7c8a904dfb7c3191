// Stand-in for the shared library's MenuResult (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.common.util.cli;

/**
 * The value chosen in a menu.
 */
public final class MenuResult<T>
{
  private final T value;

  private MenuResult(final T value)
  {
    this.value = value;
  }

  public static <T> MenuResult<T> success(final T value)
  {
    return new MenuResult<>(value);
  }

  public T getValue()
  {
    return value;
  }
}
