package com.unboundid.update.directory.server.admin.client.tools;

import com.unboundid.common.types.ConnectionSecurity;
import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.update.directory.server.admin.client.types.LdapServerAddress;

import java.io.Serializable;

import javax.net.ssl.KeyManager;
import javax.net.ssl.TrustManager;

/**
 * The connection information required to connect to a directory service.
 */
public class ConnectionInfo
       implements Serializable
{
    // Serial Version UID for enabling serialization
    static final long serialVersionUID = -1574731285753569585L;

    // The server address including host, port, and whether it is SSL.
    private LdapServerAddress address;

    // The security used on the address.
    private ConnectionSecurity security;


    /**
     * Creates a connection info for the given address and security.
     *
     * @param address  the LDAP address of the server
     * @param security  the connection security
     */
    public ConnectionInfo(final LdapServerAddress address,
                          final ConnectionSecurity security)
    {
        // The address is required, while security may be null.
        if (address == null) {
            throw new NullPointerException("Null LDAP address");
        }
        this.address = address;
        // A null security is treated as NONE.
        if (security == null)
        {
            this.security = ConnectionSecurity.NONE;
        }
        else
        {
            this.security = security;
        }
        // Together these two checks keep address and security consistent. An SSL address requires
        // SSL, and SSL requires an SSL address. NONE and STARTTLS are therefore only accepted on a
        // non-SSL address.
        if (address.isSsl() && !this.security.equals(ConnectionSecurity.SSL))
        {
            throw new IllegalStateException(
                   "Security is not SSL for SSL address" + address);
        }
        if (!address.isSsl() &&
                 this.security.equals(ConnectionSecurity.SSL))
        {
            throw new IllegalStateException(
                    "Address " + address + " does not support SSL");
        }
    }

    /**
     * Retrieves the directory address of the connection.
     *
     * @return  the directory address
     */
    public LdapServerAddress getAddress() {
        return address;
    }

    /**
     * Retrieves the connection security.
     *
     * @return  the security type
     */
    public ConnectionSecurity getSecurity() {
        return security;
    }

    /**
     * Provides an LDAP connection from the connection info.
     *
     * @param bindDn the credential username, null for no bind
     * @param pw the credential password, null for no bind
     * @param keyManager an optional keymanager for SSL connections
     * @param trustManager an optional trust manager for SSL connections
     *
     * @return  an LDAP connection
     *
     * @throws  LDAPException  if there is a problem creating the connection
     */
    public LDAPConnection getConnection(final String bindDn,
            final char[] pw,  final KeyManager keyManager,
            final TrustManager trustManager)
            throws LDAPException
    {
        // Only STARTTLS sets this flag; SSL and NONE both pass false.
        return address.getConnection(bindDn, pw,
                ConnectionSecurity.STARTTLS.equals(security),
                keyManager, trustManager);
    }

}
