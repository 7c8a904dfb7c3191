// Stand-in for the shared library's MenuCallback (outside code no registry serves us); written from its callers.
package com.unboundid.common.util.cli;

/**
 * The action of a menu option, run when the user picks it.
 */
public interface MenuCallback<T>
{
  MenuResult<T> invoke(ConsoleInteraction app) throws CLIException;
}
