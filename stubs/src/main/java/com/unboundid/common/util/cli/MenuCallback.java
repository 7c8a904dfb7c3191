// Stand-in for the shared library's MenuCallback (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.common.util.cli;

/**
 * The action of a menu option, run when the user picks it.
 */
public interface MenuCallback<T>
{
  MenuResult<T> invoke(ConsoleInteraction app) throws CLIException;
}
