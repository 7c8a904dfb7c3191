// Stand-in for the messages library's Category enum (the maker's library, which this project may
// not fetch); written from its callers.
package com.unboundid.messages;

/**
 * The component a message descriptor belongs to.
 */
public enum Category
{
  ADMIN_TOOL,
  CORE,
  QUICKSETUP,
  TOOLS,
  UBID_CORE,
  UBID_JEB,
  UBID_QUICKSETUP,
  UBID_TOOLS,
  UBID_UPDATE,
  UBID_UTIL,
  UBID_VERSION,
  UTIL
}
