// Stand-in for the shared library's PlatformSupport (the maker's library, which this project may
// not fetch); written from its callers.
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
