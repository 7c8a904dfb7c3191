// Stand-in for the shared library's PlatformSupport (outside code no registry serves us); written from its callers.
package com.unboundid.common.platform;

/**
 * How far a version of the platform is supported.
 */
public enum PlatformSupport
{
  SUPPORTED,
  UNSUPPORTED,
  RETIRED
}
