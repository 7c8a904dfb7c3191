// Stand-in for the LDAP SDK's ResultCode class (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.ldap.sdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An LDAP result code. Each known code has one shared instance, so codes may be compared with
 * {@code ==}.
 */
public final class ResultCode
{
  private static final Map<Integer, ResultCode> CODES = new ConcurrentHashMap<>();

  public static final ResultCode SUCCESS = new ResultCode(0, "success");
  public static final ResultCode OPERATIONS_ERROR = new ResultCode(1, "operations error");
  public static final ResultCode TIME_LIMIT_EXCEEDED = new ResultCode(3, "time limit exceeded");
  public static final ResultCode SIZE_LIMIT_EXCEEDED = new ResultCode(4, "size limit exceeded");
  public static final ResultCode NO_SUCH_ATTRIBUTE = new ResultCode(16, "no such attribute");
  public static final ResultCode ATTRIBUTE_OR_VALUE_EXISTS =
      new ResultCode(20, "attribute or value exists");
  public static final ResultCode NO_SUCH_OBJECT = new ResultCode(32, "no such object");
  public static final ResultCode INVALID_DN_SYNTAX = new ResultCode(34, "invalid DN syntax");
  public static final ResultCode INVALID_CREDENTIALS = new ResultCode(49, "invalid credentials");
  public static final ResultCode INSUFFICIENT_ACCESS_RIGHTS =
      new ResultCode(50, "insufficient access rights");
  public static final ResultCode ENTRY_ALREADY_EXISTS = new ResultCode(68, "entry already exists");
  public static final ResultCode OTHER = new ResultCode(80, "other");
  public static final ResultCode SERVER_DOWN = new ResultCode(81, "server down");
  public static final ResultCode LOCAL_ERROR = new ResultCode(82, "local error");
  public static final ResultCode FILTER_ERROR = new ResultCode(87, "filter error");
  public static final ResultCode PARAMETER_ERROR = new ResultCode(89, "parameter error");
  public static final ResultCode CONNECT_ERROR = new ResultCode(91, "connect error");
  public static final ResultCode CANCELED = new ResultCode(118, "canceled");

  private final int intValue;

  private final String name;

  private ResultCode(final int intValue, final String name)
  {
    this.intValue = intValue;
    this.name = name;
    CODES.putIfAbsent(intValue, this);
  }

  /**
   * Gives the shared instance for a numeric code, creating one for an unknown code.
   *
   * @param intValue  the numeric code
   * @return  the result code
   */
  public static ResultCode valueOf(final int intValue)
  {
    final ResultCode rc = CODES.get(intValue);
    return rc != null ? rc : new ResultCode(intValue, "unknown result code " + intValue);
  }

  /** @return the numeric value */
  public int intValue()
  {
    return intValue;
  }

  /** @return the name */
  public String getName()
  {
    return name;
  }

  @Override
  public boolean equals(final Object o)
  {
    return o instanceof ResultCode && ((ResultCode) o).intValue == intValue;
  }

  @Override
  public int hashCode()
  {
    return intValue;
  }

  @Override
  public String toString()
  {
    return intValue + " (" + name + ")";
  }
}
