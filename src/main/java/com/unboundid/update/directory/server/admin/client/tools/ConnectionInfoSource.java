package com.unboundid.update.directory.server.admin.client.tools;

/**
 * An interface for objects that provide connection information for working
 * with the server.
 */
public interface ConnectionInfoSource
{
    /**
     * Gets the "ldap://" url that may be used to connect to the server,
     * or null if not required.
     *
     * @return  the LDAP URL, or null
     */
    String getLDAPURL();

    /**
     * Gets the "ldaps://" url that may be used to connect to the server,
     * or null if not required.
     *
     * @return  the LDAPS URL, or null
     */
    String getLDAPSURL();

    /**
     * Gets the "ldap://" url that may be used to connect to the server with
     * StartTLS,  or null if not required.
     *
     * @return  the StartTLS URL, or null
     */
    String getStartTLSURL();
}
