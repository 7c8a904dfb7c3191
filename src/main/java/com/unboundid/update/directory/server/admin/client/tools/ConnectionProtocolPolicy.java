package com.unboundid.update.directory.server.admin.client.tools;

import com.unboundid.common.types.ConnectionSecurity;
import com.unboundid.update.directory.server.admin.client.types.LdapServerAddress;
import com.unboundid.update.messages.AdminToolMessages;

/**
 * An enum which provides policy for obtaining a connection to the server
 * based on the URLs offered by a {@link ConnectionInfoSource}.
 */
public enum ConnectionProtocolPolicy {
    // Use StartTLS - get the startTLS URL and fail if not supported
    USE_STARTTLS,

    // Use plain LDAP - get the ldap URL and fail if not supported
    USE_LDAP,

    // Use LDAPS - get LDAPS URL
    USE_LDAPS,

    // Use the most secure option available
    USE_MOST_SECURE_AVAILABLE,

    // Use the least secure option available
    USE_LESS_SECURE_AVAILABLE,

    ;

    /**
     * Determines the appropriate connection policy given SSL and StartTLS.
     *
     * @param useSSL  if SSL should be used.
     * @param useStartTLS  if StartTLS should be used.
     *
     * @return  one of USE_LDAPS, USE_STARTTLS, USE_LESS_SECURE_AVAILABLE
     */
    public static ConnectionProtocolPolicy getConnectionPolicy(
            final boolean useSSL, final boolean useStartTLS)
    {
        ConnectionProtocolPolicy policy;
        // StartTLS is checked first, so it wins when both flags are true. With neither flag set,
        // plain LDAP is preferred if offered. USE_LDAP and USE_MOST_SECURE_AVAILABLE are never
        // returned.
        if (useStartTLS)
        {
            policy = USE_STARTTLS;
        }
        else if (useSSL)
        {
            policy = USE_LDAPS;
        }
        else
        {
            policy = USE_LESS_SECURE_AVAILABLE;
        }
        return policy;
    }

    /**
     * Gets the URL string for the given connection protocol.
     *
     * @param policy  the protocol to use.
     * @param source  the source of data for the protocols
     *
     * @return  the  URL
     *
     * @throws ConfigException
     *               if no protocol was found.
     *
     */
    public static String getURL(final ConnectionProtocolPolicy policy,
                                final ConnectionInfoSource source)
        throws ConfigException
    {
        // This throws ConfigException exactly when getConnectionInfo does.
        ConnectionInfo info = getConnectionInfo(policy, source);
        LdapServerAddress addr = info.getAddress();
        return addr.getUrlString();
    }

    /**
     * Gets the connection information for the given connection protocol.
     *
     * @param policy  the protocol to use.
     * @param source  the source of data for the protocols
     *
     * @return  the connection information
     *
     * @throws ConfigException
     *               if no protocol was found.
     *
     */
    public static ConnectionInfo getConnectionInfo(
            final ConnectionProtocolPolicy policy,
            final ConnectionInfoSource source)
            throws ConfigException
    {
        // All three URLs are read up front, whatever the policy.
        String ldapUrl = source.getLDAPURL();
        String startTlsUrl = source.getStartTLSURL();
        String ldapsUrl = source.getLDAPSURL();
        ConnectionInfo info;
        // Every branch sets the address's SSL flag to true only for the LDAPS URL, paired with SSL
        // security. The ConnectionInfo constructor requires this pairing and throws
        // IllegalStateException on a mismatch.
        switch (policy)
        {
            // The three single-protocol policies never fall back; a missing URL is a
            // ConfigException.
            case USE_STARTTLS:
                if (startTlsUrl != null)
                {
                    info = new ConnectionInfo(
                            new LdapServerAddress(
                                    startTlsUrl, false),
                            ConnectionSecurity.STARTTLS);
                } else
                {
                    throw new ConfigException(
                            AdminToolMessages
                                    .ERR_COULD_NOT_FIND_VALID_LDAPURL.get());
                }
                break;

            case USE_LDAPS:
                if (ldapsUrl != null)
                {
                    info = new ConnectionInfo(
                            new LdapServerAddress(
                                    ldapsUrl, true),
                            ConnectionSecurity.SSL);
                } else
                {
                    throw new ConfigException(
                            AdminToolMessages
                                    .ERR_COULD_NOT_FIND_VALID_LDAPURL.get());
                }
                break;

            case USE_LDAP:
                if (ldapUrl != null)
                {
                    info = new ConnectionInfo(new LdapServerAddress(
                            ldapUrl, false), ConnectionSecurity.NONE);
                }
                else
                {
                    throw new ConfigException(
                            AdminToolMessages
                                    .ERR_COULD_NOT_FIND_VALID_LDAPURL.get());
                }
                break;

            case USE_LESS_SECURE_AVAILABLE:
                // The order runs from least to most secure: plain ldap, then StartTLS, then ldaps.
                if (ldapUrl != null)
                {
                    info = new ConnectionInfo(new LdapServerAddress(
                            ldapUrl, false), ConnectionSecurity.NONE);
                } else if (startTlsUrl != null)
                {
                    info = new ConnectionInfo(
                            new LdapServerAddress(
                                    startTlsUrl, false),
                                    ConnectionSecurity.STARTTLS);
                } else if (ldapsUrl != null)
                {
                    info = new ConnectionInfo(
                            new LdapServerAddress(
                                    ldapsUrl, true),
                                    ConnectionSecurity.SSL);
                } else
                {
                    throw new ConfigException(
                            AdminToolMessages
                                    .ERR_COULD_NOT_FIND_VALID_LDAPURL.get());
                }
                break;

            case USE_MOST_SECURE_AVAILABLE:
                // The order is the reverse of the least-secure policy: ldaps, then StartTLS, then
                // plain ldap.
                if (ldapsUrl != null)
                {
                    info = new ConnectionInfo(
                            new LdapServerAddress(
                                    ldapsUrl, true),
                            ConnectionSecurity.SSL);
                } else if (startTlsUrl != null)
                {
                    info = new ConnectionInfo(
                            new LdapServerAddress(
                                    startTlsUrl, false),
                            ConnectionSecurity.STARTTLS);
                } else if (ldapUrl != null)
                {
                    info = new ConnectionInfo(new LdapServerAddress(
                            ldapUrl, false), ConnectionSecurity.NONE);
                } else
                {
                    throw new ConfigException(
                            AdminToolMessages
                                    .ERR_COULD_NOT_FIND_VALID_LDAPURL.get());
                }
                break;

            // No current constant reaches this branch. A null policy throws NullPointerException
            // at the switch before getting here.
            default:
                throw new IllegalStateException(
                        "Unknown connection policy: " + policy);
        }
        return info;
    }
}
