// Stand-in for the shared library's ConnectionSecurity (the maker's library, which this project may
// not fetch); written from its callers.
package com.unboundid.common.types;

/**
 * How a connection to a server is secured.
 */
public enum ConnectionSecurity
{
  NONE,
  SSL,
  STARTTLS
}
