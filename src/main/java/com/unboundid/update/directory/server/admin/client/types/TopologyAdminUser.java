package com.unboundid.update.directory.server.admin.client.types;

import com.unboundid.ldap.sdk.DN;
import com.unboundid.update.directory.server.admin.client.util.TopologyRegistryUtilities;
import com.unboundid.util.Validator;

import java.util.Collections;
import java.util.Set;

/**
 * User account for administrators to log in to the topology.
 */
public final class TopologyAdminUser {

  private final String userName;
  private final String password;
  private final DN passwordPolicyDN;
  private final Set<DN> alternateBindDNs;
  private final Set<String> privileges;
  private final String description;
  private final Integer timeLimitSeconds;
  private final Integer sizeLimit;
  private final Integer idleTimeLimitSeconds;
  private final Integer lookThroughLimit;
  private final boolean inheritDefaultRootPrivileges;

  /**
   * Default constructor to create an instance of TopologyAdminUser.
   *
   * @param builder of the TopologyAdminUser properties.
   */
  private TopologyAdminUser(final Builder builder) {
    userName = builder.userName;
    // userName has no default, so build() throws unless userName() was called. Every other field
    // is optional.
    Validator.ensureNotNull(userName);

    // password may be null. passwordPolicyDN cannot be, since the builder sets a default and its
    // setter rejects null.
    password = builder.password;
    passwordPolicyDN = builder.passwordPolicyDN;
    // This is a read-only view of the builder's set, not a copy. The builder starts with an empty
    // set and its setter rejects null, so this field is never null.
    alternateBindDNs =
        Collections.unmodifiableSet(builder.alternateBindDNs);

    description = builder.description;
    timeLimitSeconds = builder.timeLimitSeconds;
    sizeLimit = builder.sizeLimit;
    idleTimeLimitSeconds = builder.idleTimeLimitSeconds;
    lookThroughLimit = builder.lookThroughLimit;

    // This is false unless set, because the builder field is a plain boolean with no initialiser.
    inheritDefaultRootPrivileges = builder.inheritDefaultRootPrivileges;
    // As with alternateBindDNs, this is a view over the set passed to privileges(). It is empty by
    // default and never null.
    privileges = Collections.unmodifiableSet(builder.privileges);
  }

  /**
   * Returns unique ID of this user in the topology.
   *
   * @return String representing the user-id.
   */
  public String userName() {
    return userName;
  }

  /**
   * Returns authentication token to allow topology administration.
   *
   * @return String representation of password. May be {@code null}.
   */
  public String password() {
    return password;
  }

  /**
   * PasswordPolicy that determines password syntax and password
   * change restrictions.
   *
   * @return {@link DN} of the password-policy.
   */
  public DN passwordPolicyDN() {
    return passwordPolicyDN;
  }

  /**
   * Returns alternate bind DNs.
   *
   * @return {@link DN}s of any alternate bind DNs assigned to the
   * accounts.
   */
  public Set<DN> alternateBindDNs() {
    return alternateBindDNs;
  }

  /**
   * Returns whether this account is allowed to inherit root
   * privileges.
   *
   * @return false if this account is prevented from gaining any
   * administrative rights by virtue of being defined as a root user.
   * Set to false by default.
   */
  public boolean inheritDefaultRootPrivileges() {
    return inheritDefaultRootPrivileges;
  }

  /**
   * Returns administrative rights.
   *
   * @return administrative rights assigned to this account. May be
   * empty if root privileges are inherited. See {@code
   * inheritDefaultRootPrivileges}
   */
  public Set<String> privileges() {
    return privileges;
  }

  /**
   * Returns description of the Account. May be {@code null}.
   *
   * @return Use this value to determine who uses this account.
   */
  public String description() {
    return description;
  }

  /**
   * Returns maximum timeout in seconds allowed for an operation where
   * this user is the requestor.
   *
   * @return time in seconds or {@code null} if not set.
   */
  public Integer timeLimit() {
    return timeLimitSeconds;
  }

  /**
   * Returns maximum number of search results to return to this user.
   *
   * @return size limit or {@code null} if not set.
   */
  public Integer sizeLimit() {
    return sizeLimit;
  }

  /**
   * Returns maximum time in seconds for which requestor user's
   * operation can idle.
   *
   * @return idle time limit in seconds or {@code null} if not set.
   */
  public Integer idleTimeLimit() {
    return idleTimeLimitSeconds;
  }

  /**
   * Returns the maximum number of candidate entries against which
   * backend evaluates filter while completing this user's search
   * operation.
   *
   * @return the look-through-limit or {@code null} if not set.
   */
  public Integer lookThroughLimit() {
    return lookThroughLimit;
  }

  /**
   * Builder for TopologyAdminUser.
   */
  public static final class Builder {
    /**
     * Fields left unset stay null, except those given defaults in the constructor below.
     */
    private String userName;
    private String password;
    private DN passwordPolicyDN;
    private Set<DN> alternateBindDNs;
    private String description;
    private Integer timeLimitSeconds;
    private Integer sizeLimit;
    private Integer idleTimeLimitSeconds;
    private Integer lookThroughLimit;
    private boolean inheritDefaultRootPrivileges;
    private Set<String> privileges;

    /**
     * Build an {@code TopologyAdminUser}.
     */
    public Builder() {
      // Each new Builder decodes this default, so an account built without passwordPolicyDN() uses
      // the root password policy entry.
      passwordPolicyDN = TopologyRegistryUtilities.decodeDN(
          "cn=Root Password Policy," +
              "cn=Password Policies," +
              "cn=config");
      // Empty defaults keep both sets non-null even when their setters are never called.
      alternateBindDNs = Collections.emptySet();
      privileges = Collections.emptySet();
    }

    /**
     * Set account's user-name.
     *
     * @param userName to use.
     * @return {@link Builder} with property userName set.
     */
    public Builder userName(final String userName) {
      Validator.ensureNotNull(userName);
      this.userName = userName;
      return this;
    }

    /**
     * Set password.
     *
     * @param password to use.
     * @return {@link Builder} with property password set.
     */
    public Builder password(final String password) {
      this.password = password;
      return this;
    }

    /**
     * Set password-policy-dn.
     * Default is {@code cn=Root Password Policy,
     * cn=Password Policies, cn=config}
     *
     * @param passwordPolicyDN to use.
     * @return {@link Builder} with property passwordPolicyDN set.
     */
    public Builder passwordPolicyDN(final DN passwordPolicyDN) {
      Validator.ensureNotNull(passwordPolicyDN);
      this.passwordPolicyDN = passwordPolicyDN;
      return this;
    }

    /**
     * Set alternate-bind-dns.
     *
     * @param alternateBindDNs to use.
     * @return {@link Builder} with property alternateBindDNs set.
     */
    public Builder alternateBindDNs(final Set<DN> alternateBindDNs) {
      Validator.ensureNotNull(alternateBindDNs);
      this.alternateBindDNs = alternateBindDNs;
      return this;
    }

    /**
     * Set inherit-root-privileges.
     *
     * @param inheritDefaultRootPrivileges to use.
     * @return {@link Builder} with property set.
     */
    public Builder inheritDefaultRootPrivileges(
        final boolean inheritDefaultRootPrivileges) {
      this.inheritDefaultRootPrivileges = inheritDefaultRootPrivileges;
      return this;
    }

    /**
     * Set administrative rights.
     *
     * @param privileges to use.
     * @return {@link Builder} with property privileges set.
     */
    public Builder privileges(final Set<String> privileges) {
      Validator.ensureNotNull(privileges);
      this.privileges = privileges;
      return this;
    }

    /**
     * Set the description.
     *
     * @param description to use.
     * @return {@link Builder} with property description set.
     */
    public Builder description(final String description) {
      this.description = description;
      return this;
    }

    /**
     * Set the time-limit.
     *
     * @param timeLimitSeconds to use.
     * @return {@link Builder} with property time-limit set.
     */
    public Builder timeLimitSeconds(final Integer timeLimitSeconds) {
      // Limits accept null to mean not set. No range check is made, so zero or negative values
      // pass through unchanged.
      this.timeLimitSeconds = timeLimitSeconds;
      return this;
    }

    /**
     * Set the size-limit.
     *
     * @param sizeLimit to use.
     * @return {@link Builder} with property size-limit set.
     */
    public Builder sizeLimit(final Integer sizeLimit) {
      this.sizeLimit = sizeLimit;
      return this;
    }

    /**
     * Set the idle-time-limit.
     *
     * @param idleTimeLimitSeconds to use.
     * @return {@link Builder} with property idle-time-limit set.
     */
    public Builder idleTimeLimitSeconds(final Integer idleTimeLimitSeconds) {
      this.idleTimeLimitSeconds = idleTimeLimitSeconds;
      return this;
    }

    /**
     * Set the look-through-limit.
     *
     * @param lookThroughLimit to use.
     * @return {@link Builder} with property look-through-limit set.
     */
    public Builder lookThroughLimit(final Integer lookThroughLimit) {
      this.lookThroughLimit = lookThroughLimit;
      return this;
    }

    /**
     * Build an instance of {@code TopologyAdminUser}.
     *
     * @return new instance of {@code TopologyAdminUser}.
     */
    public TopologyAdminUser build() {
      return new TopologyAdminUser(this);
    }
  }
}
