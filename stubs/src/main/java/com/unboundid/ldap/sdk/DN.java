// Stand-in for the LDAP SDK's DN class (the maker's library, which this project may not fetch);
// written from its callers.
package com.unboundid.ldap.sdk;

import java.util.List;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

/**
 * A distinguished name. Equality ignores case and the spacing around separators. DNs sort
 * from the root down, so a parent comes before its children.
 */
public final class DN implements Comparable<DN>
{
  /** RDNs from the leftmost (the entry's own) to the rightmost. */
  private final RDN[] rdns;

  private final String string;

  private final String normalized;

  /**
   * Parses a DN.
   *
   * @param dnString  the DN text
   * @throws LDAPException  if the text is not a DN
   */
  public DN(final String dnString) throws LDAPException
  {
    this(parse(dnString), dnString.trim());
  }

  /**
   * Creates a DN from its RDNs, leftmost first.
   *
   * @param rdns  the RDNs
   */
  public DN(final RDN... rdns)
  {
    this(rdns, null);
  }

  /**
   * Creates the DN of a child of the given parent.
   *
   * @param rdn  the child's RDN
   * @param parentDN  the parent
   */
  public DN(final RDN rdn, final DN parentDN)
  {
    this(concat(rdn, parentDN), null);
  }

  private DN(final RDN[] rdns, final String string)
  {
    this.rdns = rdns;
    final StringBuilder s = new StringBuilder();
    final StringBuilder n = new StringBuilder();
    for (int i = 0; i < rdns.length; i++)
    {
      s.append(i == 0 ? "" : ",").append(rdns[i]);
      n.append(i == 0 ? "" : ",").append(rdns[i].toNormalizedString());
    }
    this.string = string != null ? string : s.toString();
    this.normalized = n.toString();
  }

  private static RDN[] concat(final RDN rdn, final DN parent)
  {
    final RDN[] r = new RDN[parent.rdns.length + 1];
    r[0] = rdn;
    System.arraycopy(parent.rdns, 0, r, 1, parent.rdns.length);
    return r;
  }

  private static RDN[] parse(final String dnString) throws LDAPException
  {
    try
    {
      final List<Rdn> jndi = new LdapName(dnString).getRdns();
      final RDN[] r = new RDN[jndi.size()];
      for (int i = 0; i < r.length; i++)
      {
        r[i] = new RDN(jndi.get(r.length - 1 - i));
      }
      return r;
    }
    catch (final InvalidNameException | IllegalArgumentException | NullPointerException e)
    {
      throw new LDAPException(ResultCode.INVALID_DN_SYNTAX,
          "Unable to parse DN '" + dnString + "': " + e.getMessage(), e);
    }
  }

  /**
   * Tells whether two DN strings name the same entry.
   *
   * @param s1  the first DN
   * @param s2  the second DN
   * @return  whether they are equal
   * @throws LDAPException  if either is not a DN
   */
  public static boolean equals(final String s1, final String s2) throws LDAPException
  {
    return new DN(s1).equals(new DN(s2));
  }

  /** @return the leftmost RDN, or null for the empty DN */
  public RDN getRDN()
  {
    return rdns.length == 0 ? null : rdns[0];
  }

  /** @return the RDNs, leftmost first */
  public RDN[] getRDNs()
  {
    return rdns.clone();
  }

  /** @return the parent DN, or null for the empty DN */
  public DN getParent()
  {
    if (rdns.length == 0)
    {
      return null;
    }
    final RDN[] p = new RDN[rdns.length - 1];
    System.arraycopy(rdns, 1, p, 0, p.length);
    return new DN(p);
  }

  /**
   * Tells whether this DN is above the given one.
   *
   * @param dn  the other DN
   * @param allowEquals  whether an equal DN counts
   * @return  whether this DN is an ancestor of {@code dn}
   */
  public boolean isAncestorOf(final DN dn, final boolean allowEquals)
  {
    return dn.isDescendantOf(this, allowEquals);
  }

  /**
   * Tells whether this DN is above the given one.
   *
   * @param dn  the other DN
   * @param allowEquals  whether an equal DN counts
   * @return  whether this DN is an ancestor of {@code dn}
   * @throws LDAPException  if {@code dn} does not parse
   */
  public boolean isAncestorOf(final String dn, final boolean allowEquals) throws LDAPException
  {
    return isAncestorOf(new DN(dn), allowEquals);
  }

  /**
   * Tells whether this DN is below the given one.
   *
   * @param dn  the other DN
   * @param allowEquals  whether an equal DN counts
   * @return  whether this DN is a descendant of {@code dn}
   */
  public boolean isDescendantOf(final DN dn, final boolean allowEquals)
  {
    final int diff = rdns.length - dn.rdns.length;
    if (diff < 0 || (diff == 0 && !allowEquals))
    {
      return false;
    }
    for (int i = 0; i < dn.rdns.length; i++)
    {
      if (!rdns[diff + i].equals(dn.rdns[i]))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Tells whether an entry with this DN is within a search's base and scope.
   *
   * @param baseDN  the search base
   * @param scope  the search scope
   * @return  whether it is in scope
   */
  public boolean matchesBaseAndScope(final DN baseDN, final SearchScope scope)
  {
    switch (scope)
    {
      case BASE:
        return equals(baseDN);
      case ONE:
        return rdns.length == baseDN.rdns.length + 1 && isDescendantOf(baseDN, false);
      default:
        return isDescendantOf(baseDN, true);
    }
  }

  @Override
  public int compareTo(final DN o)
  {
    final int n = Math.min(rdns.length, o.rdns.length);
    for (int i = 1; i <= n; i++)
    {
      final int c = rdns[rdns.length - i].toNormalizedString().compareTo(
          o.rdns[o.rdns.length - i].toNormalizedString());
      if (c != 0)
      {
        return c;
      }
    }
    return rdns.length - o.rdns.length;
  }

  @Override
  public boolean equals(final Object o)
  {
    return o instanceof DN && ((DN) o).normalized.equals(normalized);
  }

  @Override
  public int hashCode()
  {
    return normalized.hashCode();
  }

  @Override
  public String toString()
  {
    return string;
  }
}
