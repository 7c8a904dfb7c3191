// Stand-in for the messages library's Category enum (outside code no registry serves us); written from its callers.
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
