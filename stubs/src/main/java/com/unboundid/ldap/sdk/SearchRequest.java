// Stand-in for the LDAP SDK's SearchRequest class (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.ldap.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * A search request.
 */
public final class SearchRequest implements ReadOnlySearchRequest
{
  private final SearchResultListener searchResultListener;

  private final String baseDN;

  private final SearchScope scope;

  private final DereferencePolicy derefPolicy;

  private final int sizeLimit;

  private int timeLimitSeconds;

  private final boolean typesOnly;

  private final Filter filter;

  private final String[] attributes;

  private final List<Control> controls = new ArrayList<>();

  /**
   * @param baseDN  the base DN
   * @param scope  the scope
   * @param filter  the filter text
   * @param attributes  the attributes to return; none for all
   * @throws LDAPException  if the filter does not parse
   */
  public SearchRequest(final String baseDN, final SearchScope scope, final String filter,
                       final String... attributes) throws LDAPException
  {
    this(null, baseDN, scope, DereferencePolicy.NEVER, 0, 0, false, Filter.create(filter), attributes);
  }

  /**
   * @param baseDN  the base DN
   * @param scope  the scope
   * @param filter  the filter
   * @param attributes  the attributes to return; none for all
   */
  public SearchRequest(final String baseDN, final SearchScope scope, final Filter filter,
                       final String... attributes)
  {
    this(null, baseDN, scope, DereferencePolicy.NEVER, 0, 0, false, filter, attributes);
  }

  /**
   * @param searchResultListener  told of each entry, or null
   * @param baseDN  the base DN
   * @param scope  the scope
   * @param filter  the filter text
   * @param attributes  the attributes to return; none for all
   * @throws LDAPException  if the filter does not parse
   */
  public SearchRequest(final SearchResultListener searchResultListener, final String baseDN,
                       final SearchScope scope, final String filter, final String... attributes)
      throws LDAPException
  {
    this(searchResultListener, baseDN, scope, DereferencePolicy.NEVER, 0, 0, false,
        Filter.create(filter), attributes);
  }

  /**
   * @param searchResultListener  told of each entry, or null
   * @param baseDN  the base DN
   * @param scope  the scope
   * @param filter  the filter
   * @param attributes  the attributes to return; none for all
   */
  public SearchRequest(final SearchResultListener searchResultListener, final String baseDN,
                       final SearchScope scope, final Filter filter, final String... attributes)
  {
    this(searchResultListener, baseDN, scope, DereferencePolicy.NEVER, 0, 0, false, filter,
        attributes);
  }

  /**
   * @param baseDN  the base DN
   * @param scope  the scope
   * @param derefPolicy  the alias dereferencing policy
   * @param sizeLimit  the most entries to return; 0 for no limit
   * @param timeLimit  the most seconds to take; 0 for no limit
   * @param typesOnly  whether to return names without values
   * @param filter  the filter text
   * @param attributes  the attributes to return; none for all
   * @throws LDAPException  if the filter does not parse
   */
  public SearchRequest(final String baseDN, final SearchScope scope,
                       final DereferencePolicy derefPolicy, final int sizeLimit,
                       final int timeLimit, final boolean typesOnly, final String filter,
                       final String... attributes) throws LDAPException
  {
    this(null, baseDN, scope, derefPolicy, sizeLimit, timeLimit, typesOnly, Filter.create(filter),
        attributes);
  }

  /**
   * @param baseDN  the base DN
   * @param scope  the scope
   * @param derefPolicy  the alias dereferencing policy
   * @param sizeLimit  the most entries to return; 0 for no limit
   * @param timeLimit  the most seconds to take; 0 for no limit
   * @param typesOnly  whether to return names without values
   * @param filter  the filter
   * @param attributes  the attributes to return; none for all
   */
  public SearchRequest(final String baseDN, final SearchScope scope,
                       final DereferencePolicy derefPolicy, final int sizeLimit,
                       final int timeLimit, final boolean typesOnly, final Filter filter,
                       final String... attributes)
  {
    this(null, baseDN, scope, derefPolicy, sizeLimit, timeLimit, typesOnly, filter, attributes);
  }

  /**
   * @param searchResultListener  told of each entry, or null
   * @param baseDN  the base DN
   * @param scope  the scope
   * @param derefPolicy  the alias dereferencing policy
   * @param sizeLimit  the most entries to return; 0 for no limit
   * @param timeLimit  the most seconds to take; 0 for no limit
   * @param typesOnly  whether to return names without values
   * @param filter  the filter text
   * @param attributes  the attributes to return; none for all
   * @throws LDAPException  if the filter does not parse
   */
  public SearchRequest(final SearchResultListener searchResultListener, final String baseDN,
                       final SearchScope scope, final DereferencePolicy derefPolicy,
                       final int sizeLimit, final int timeLimit, final boolean typesOnly,
                       final String filter, final String... attributes) throws LDAPException
  {
    this(searchResultListener, baseDN, scope, derefPolicy, sizeLimit, timeLimit, typesOnly,
        Filter.create(filter), attributes);
  }

  /**
   * @param searchResultListener  told of each entry, or null
   * @param baseDN  the base DN
   * @param scope  the scope
   * @param derefPolicy  the alias dereferencing policy
   * @param sizeLimit  the most entries to return; 0 for no limit
   * @param timeLimit  the most seconds to take; 0 for no limit
   * @param typesOnly  whether to return names without values
   * @param filter  the filter
   * @param attributes  the attributes to return; none for all
   */
  public SearchRequest(final SearchResultListener searchResultListener, final String baseDN,
                       final SearchScope scope, final DereferencePolicy derefPolicy,
                       final int sizeLimit, final int timeLimit, final boolean typesOnly,
                       final Filter filter, final String... attributes)
  {
    this.searchResultListener = searchResultListener;
    this.baseDN = baseDN;
    this.scope = scope;
    this.derefPolicy = derefPolicy;
    this.sizeLimit = sizeLimit;
    this.timeLimitSeconds = timeLimit;
    this.typesOnly = typesOnly;
    this.filter = filter;
    this.attributes = attributes == null ? new String[0] : attributes.clone();
  }

  /** @return the base DN */
  public String getBaseDN()
  {
    return baseDN;
  }

  /** @return the scope */
  public SearchScope getScope()
  {
    return scope;
  }

  /** @return the alias dereferencing policy */
  public DereferencePolicy getDereferencePolicy()
  {
    return derefPolicy;
  }

  /** @return the size limit */
  public int getSizeLimit()
  {
    return sizeLimit;
  }

  /** @return the time limit in seconds */
  public int getTimeLimitSeconds()
  {
    return timeLimitSeconds;
  }

  /**
   * Sets the time limit.
   *
   * @param timeLimitSeconds  the most seconds to take; 0 for no limit
   */
  public void setTimeLimitSeconds(final int timeLimitSeconds)
  {
    this.timeLimitSeconds = timeLimitSeconds;
  }

  /** @return whether only attribute names are returned */
  public boolean typesOnly()
  {
    return typesOnly;
  }

  /** @return the filter */
  public Filter getFilter()
  {
    return filter;
  }

  /** @return the attributes to return */
  public String[] getAttributes()
  {
    return attributes.clone();
  }

  /** @return the listener, or null */
  public SearchResultListener getSearchResultListener()
  {
    return searchResultListener;
  }

  /**
   * Adds a request control.
   *
   * @param control  the control
   */
  public void addControl(final Control control)
  {
    controls.add(control);
  }

  /** @return the request controls */
  public Control[] getControls()
  {
    return controls.toArray(new Control[0]);
  }

  /** @return a copy of this request */
  public SearchRequest duplicate()
  {
    final SearchRequest r = new SearchRequest(searchResultListener, baseDN, scope, derefPolicy,
        sizeLimit, timeLimitSeconds, typesOnly, filter, attributes);
    r.controls.addAll(controls);
    return r;
  }
}
