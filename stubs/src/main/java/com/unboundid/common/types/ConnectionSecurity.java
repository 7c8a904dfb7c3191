// Stand-in for the shared library's ConnectionSecurity (outside code no registry serves us); written from its callers.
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
