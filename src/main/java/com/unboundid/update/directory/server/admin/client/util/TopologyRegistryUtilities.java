package com.unboundid.update.directory.server.admin.client.util;

import com.unboundid.common.types.ConnectionSecurity;
import com.unboundid.ldap.sdk.AddRequest;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.LDAPInterface;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.unboundid.ldap.sdk.RDN;
import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.ldap.sdk.SearchRequest;
import com.unboundid.ldap.sdk.SearchResult;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;
import com.unboundid.update.directory.server.admin.client.types.Product;
import com.unboundid.update.directory.server.admin.client.types.ServerInstance;
import com.unboundid.update.directory.server.admin.client.types.TopologyAdminUser;
import com.unboundid.util.Validator;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Utility class that provides helper methods for creating, removing, and
 * querying details about the topology registry.
 */
public class TopologyRegistryUtilities {

    private static Logger LOG =
            Logger.getLogger(TopologyRegistryUtilities.class.getName());

    /** Entry name of the mirrored config representing the certificate
     * authentication info of each server instance.
     */
    public static final String CERT_AUTH_INFO_NAME_FOR_MIRRORED_DATA =
            "certificate-auth-mirrored-config";

    /** Entry name of the mirrored config representing the set of
     * existing LDAP listeners on each server instances.
     */
    public static final String LDAP_LISTENER_NAME_FOR_MIRRORED_DATA =
            "ldap-listener-mirrored-config";

    /**
     * System property to configure timeout used when determining if the
     * topology registry is writable. Defaults to 60000 milliseconds.
     */
    public static final String TOPOLOGY_WRITABILITY_TIMEOUT_MILLIS =
            "com.unboundid.directory.topology.writability.timeout.millis";

    /**
     * 1 minute default for the topology writability timeout delay.
     */
    private static final long
            DEFAULT_TOPOLOGY_WRITABILITY_TIMEOUT_MILLIS = 60 * 1_000L;

    /**
     * Return a {@link DN} parsed from the given string.
     *
     * @param  dn   DN string
     *
     * @return a {@link DN} if parsed successfully
     *
     * @throws IllegalArgumentException if the DN is not valid
     */
    public static DN decodeDN(final String dn)
    {
        // A parse failure is rethrown unchecked with the offending text, so callers need not
        // handle LDAPException.
        try {
            return new DN(dn);
        } catch (final LDAPException le) {
            throw new IllegalArgumentException("Illegal DN: " + dn);
        }
    }

    /**
     * Update an administrative topology user.
     *
     * @param ldapConn  LDAP connection to use to make the change
     * @param u     topology administrator user
     * @throws LDAPException  for arguments other than ENTRY_ALREADY_EXISTS
     */
    public static void updateAdminUser(final LDAPInterface ldapConn,
                                       final TopologyAdminUser u)
            throws LDAPException {
        Validator.ensureNotNull(ldapConn);
        Validator.ensureNotNull(u.userName());

        final String adminContainer =
                topologyAdministratorsContainerDN().toString();
        // The admin container is created on demand, and a concurrent creation is tolerated.
        if (ldapConn.getEntry(adminContainer) == null) {
            final AddRequest req = new AddRequest(adminContainer,
                    new Attribute("objectClass",
                            "ds-mirrored-object",
                            "top",
                            "ds-cfg-branch"),
                    new Attribute("cn", "Topology Admin Users"));
            addIgnoreEntryAlreadyExists(ldapConn, req);
        }

        DN adminDN = newTopologyAdministratorDN(u.userName());

        Entry adminEntry = ldapConn.getEntry(adminDN.toString());

        if (adminEntry == null)
        {
            adminEntry = new Entry(adminDN,
                    new Attribute("objectClass",
                            "ds-mirrored-object",
                            "ds-cfg-user",
                            "ds-cfg-topology-admin-user",
                            "ubidPerson",
                            "top"),
                    new Attribute("cn", u.userName()),
                    new Attribute("uid", u.userName()),
                    new Attribute("ds-cfg-inherit-default-root-privileges",
                            String.valueOf(
                                    u.inheritDefaultRootPrivileges())),
                    new Attribute("ds-pwp-password-policy-dn",
                            u.passwordPolicyDN().toString())
            );

            // Add optional properties
            addSingleValuedProperty(adminEntry, "userPassword", u.password());
            addSingleValuedProperty(adminEntry, "description", u.description());
            addSingleValuedProperty(adminEntry, "ds-rlim-time-limit",
                    u.timeLimit());
            addSingleValuedProperty(adminEntry, "ds-rlim-size-limit",
                    u.sizeLimit());
            addSingleValuedProperty(adminEntry, "ds-rlim-idle-time-limit",
                    u.idleTimeLimit());
            addSingleValuedProperty(adminEntry, "ds-rlim-lookthrough-limit",
                    u.lookThroughLimit());

            // Alternate bind DNs are stored as strings. Duplicates collapse in the set.
            final Set<String> alternateBindDNs = new HashSet<>();
            for (DN dn : u.alternateBindDNs()) { alternateBindDNs.add(dn.toString()); }
            addMultiValuedProperty(adminEntry, "ds-cfg-alternate-bind-dn",
                    alternateBindDNs);

            addMultiValuedProperty(adminEntry, "ds-privilege-name",
                    u.privileges());

            // An entry added concurrently by another writer is left as it is, and this user's
            // values are not applied to it.
            addIgnoreEntryAlreadyExists(ldapConn, new AddRequest(adminEntry));

        }
        else
        {
            final List<Modification> mods = new ArrayList<>();

            // The password is optional, as on creation: a null one leaves the stored password, and
            // a changed one replaces it.
            if (u.password() != null) {
                updateSingleValuedProperty(mods, "userPassword",
                        adminEntry.getAttributeValue("userPassword"), u.password());
            }

            // Calculate the delta between the existing and the new set of
            // policy settings and add mods in case of deltas.
            updateSingleValuedProperty(mods, "ds-pwp-password-policy-dn",
                    adminEntry.getAttributeValueAsDN("ds-pwp-password-policy-dn"),
                    u.passwordPolicyDN());

            final Set<String> newAlternateBindDNs = new HashSet<>();
            for (DN dn : u.alternateBindDNs()) { newAlternateBindDNs.add(dn.toString()); }
            final String[] alternateBindDNsArray = adminEntry.getAttributeValues("ds-cfg-alternate-bind-dn");
            // A missing attribute becomes an empty set, so updateMultiValuedProperty can decide
            // between adding and deleting.
            final Set<String> alternateBindDNs =
                    alternateBindDNsArray == null ? Collections.emptySet() : StaticUtils.set(alternateBindDNsArray);
            updateMultiValuedProperty(mods, "ds-cfg-alternate-bind-dn",
                    alternateBindDNs, newAlternateBindDNs);

            final String[] privilegesArray =
                    adminEntry.getAttributeValues("ds-privilege-name");
            final Set<String> privileges =
                    privilegesArray == null ? Collections.emptySet() : StaticUtils.set(privilegesArray);
            updateMultiValuedProperty(mods,
                    "ds-privilege-name", privileges, u.privileges());

            updateSingleValuedProperty(mods, "ds-cfg-inherit-default-root-privileges",
                    adminEntry.getAttributeValueAsBoolean(
                            "ds-cfg-inherit-default-root-privileges"),
                    u.inheritDefaultRootPrivileges());

            updateSingleValuedProperty(mods, "ds-rlim-time-limit",
                    adminEntry.getAttributeValueAsInteger("ds-rlim-time-limit"),
                    u.timeLimit());

            updateSingleValuedProperty(mods, "ds-rlim-size-limit",
                    adminEntry.getAttributeValueAsInteger("ds-rlim-size-limit"),
                    u.sizeLimit());

            updateSingleValuedProperty(mods, "ds-rlim-idle-time-limit",
                    adminEntry.getAttributeValueAsInteger(
                            "ds-rlim-idle-time-limit"),
                    u.idleTimeLimit());

            updateSingleValuedProperty(mods, "ds-rlim-lookthrough-limit",
                    adminEntry.getAttributeValueAsInteger(
                            "ds-rlim-lookthrough-limit"),
                    u.lookThroughLimit());

            if (!mods.isEmpty()) {
                logInfo("Modifications on %s on instance %s: %s",
                        adminDN.toString(), getInstanceName(ldapConn), mods);
                ldapConn.modify(adminDN.toString(), mods);
            }
        }
    }

    /**
     * Adds a server instance specified by the name to the given server groups.
     *
     * @param  ldapConn    LDAP connection to use to make the change
     * @param  instanceName  Name of the server instance
     * @param  groupNames    The group names to add the server instance to
     * @throws LDAPException Any LDAPException for arguments other than
     *                       ENTRY_ALREADY_EXISTS
     */
    public static void addServerToGroup(final LDAPInterface ldapConn,
                                         final String instanceName,
                                         final String... groupNames)
            throws LDAPException
    {
        Validator.ensureNotNull(ldapConn, instanceName, groupNames);

        DN instanceDN = newServerInstanceDN(instanceName);

        // Adding a member that does not exist is not an error. It is logged and nothing changes.
        if (ldapConn.getEntry(instanceDN.toString()) == null) {
            logInfo("Server instance '%s' not found", instanceName);
            return;
        }

        final String groupsContainer = serverGroupsContainerDN().toString();
        // The container is created on demand. If another writer creates it between the lookup and
        // the add, the add's ENTRY_ALREADY_EXISTS is ignored.
        if (ldapConn.getEntry(groupsContainer) == null) {
            final AddRequest req = new AddRequest(groupsContainer,
                    new Attribute("objectClass",
                            "ds-mirrored-object",
                            "top",
                            "ds-cfg-branch",
                            "ds-cfg-server-group"),
                    new Attribute("cn", "Server Groups"));
            addIgnoreEntryAlreadyExists(ldapConn, req);
        }

        // The member value is the DN string. The duplicate check below relies on values having
        // been written in this same form.
        final String memberToAdd = instanceDN.toString();

        for (final String groupName : groupNames) {

            DN groupDN = newServerGroupDN(groupName);
            final Entry groupEntry = ldapConn.getEntry(groupDN.toString());

            // A missing group is created with this instance as its only member.
            if (groupEntry == null) {

                // Create the group with the server instance as its first
                // member.

                final AddRequest req = new AddRequest(groupDN,
                        new Attribute("objectClass",
                                "ds-mirrored-object",
                                "ds-cfg-server-group",
                                "top",
                                "ds-cfg-branch"),
                        new Attribute("cn", groupName),
                        new Attribute("ds-cfg-member", memberToAdd));
                addIgnoreEntryAlreadyExists(ldapConn, req);

            } else {
                // Update the existing group.  Add the server instance as a
                // member of the group if not already a member
                final Set<String> newMembers;

                // Add instance to target group
                final String[] oldMembers =
                        groupEntry.getAttributeValues("ds-cfg-member");

                // With no existing members there is nothing to check for duplicates.
                if (oldMembers == null || oldMembers.length == 0) {
                    newMembers = new HashSet<>(1);
                } else {
                    newMembers = new HashSet<>(oldMembers.length + 1);
                    Collections.addAll(newMembers, oldMembers);
                    if (newMembers.contains(memberToAdd)) {
                        logInfo("Server instance '%s' already a member of group '%s'",
                                instanceName, groupName);
                        // An existing member skips only this group; the remaining groups are still
                        // processed.
                        continue;
                    }
                }

                // Add instance to group and apply change
                newMembers.add(memberToAdd);

                final List<Modification> mods = new ArrayList<>(1);
                // The whole member list is replaced, not added to. The HashSet does not keep the
                // previous order of values.
                mods.add(new Modification(ModificationType.REPLACE, "ds-cfg-member",
                        newMembers.toArray(new String[newMembers.size()])));

                ldapConn.modify(groupDN.toString(), mods);
                logInfo("Server instance '%s' added to group '%s'",
                        instanceName, groupName);

            }
        }
    }

    /**
     * Removes a server instance given by the specified name from the given
     * server groups.
     *  @param ldapConn    LDAP connection to use to make the change
     * @param instanceName  Name of the server instance
     * @param groupNames The server groups to remove the server instance from
     * @throws LDAPException Any LDAPException for arguments other than
*                        ENTRY_ALREADY_EXISTS
     */
    public static void removeServerFromGroup(final LDAPInterface ldapConn,
                                             final String instanceName,
                                             final String... groupNames)
            throws LDAPException {

        Validator.ensureNotNull(ldapConn, instanceName, groupNames);

        final DN instanceDN = newServerInstanceDN(instanceName);

        // As with adding, a missing instance is only logged.
        if (ldapConn.getEntry(instanceDN.toString()) == null) {
            logInfo("Server instance '%s' not found", instanceName);
            return;
        }

        for (final String groupName : groupNames) {

            final DN groupDN = newServerGroupDN(groupName);
            final Entry groupEntry = ldapConn.getEntry(groupDN.toString());

            if (groupEntry == null) {
                logInfo("Server group '%s' not found", groupName);
            } else {
                final String[] existingMembers =
                        groupEntry.getAttributeValues("ds-cfg-member");

                // isMember ends up false when the attribute is missing or the instance is not
                // among its values. Either case only logs.
                boolean isMember = true;
                if (existingMembers == null) {
                    isMember = false;
                } else {
                    // Remove instance and apply change
                    final Set<String> existingMembersSet =
                            new LinkedHashSet<>(existingMembers.length);
                    // The LinkedHashSet keeps the remaining members in their stored order.
                    Collections.addAll(existingMembersSet, existingMembers);
                    final String memberToRemove = instanceDN.toString();
                    if (existingMembersSet.remove(memberToRemove)) {
                        final List<Modification> mods = new ArrayList<>(1);
                        // If this instance was the only member, the replace carries no values,
                        // which removes ds-cfg-member completely while the group entry itself
                        // remains.
                        mods.add(new Modification(ModificationType.REPLACE, "ds-cfg-member",
                                existingMembersSet.toArray(new String[existingMembersSet.size()])));

                        ldapConn.modify(groupDN.toString(), mods);
                    } else {
                        isMember = false;
                    }
                }

                if (!isMember) {
                    logInfo("Server instance '%s' not a member of group '%s'",
                            instanceName, groupName);
                }
            }
        }
    }

    /**
     * Return the group names to which the given server instance belongs.
     *
     * @param  ldapInterface  LDAP interface to use for searching
     * @param  instanceName  Name of the server instance, for example
     *                       {@code instance2.example.com:1389}
     *
     * @return  Groups to which the instance belongs
     *
     * @throws  LDAPException  If a problem occurs versus one of the underlying
     *                         servers involved in performing the search
     */
    public static Set<String> getServerGroupsForInstance(
            final LDAPInterface ldapInterface, final String instanceName)
            throws LDAPException
    {
        Validator.ensureNotNull(ldapInterface, instanceName);

        final String groupsContainerDN =
                serverGroupsContainerDN().toString();

        // Only direct children of the groups container are searched. This search does not tolerate
        // NO_SUCH_OBJECT, so it throws if the container has not been created yet.
        final SearchResult r = ldapInterface.search(groupsContainerDN,
                SearchScope.ONE,
                Filter.createEqualityFilter("objectClass", "ds-cfg-server-group"),
                "ds-cfg-member", "cn");

        // A TreeSet returns the group names sorted and without duplicates.
        final Set<String> groups = new TreeSet<>();
        for (final SearchResultEntry e : r.getSearchEntries()) {
            final String[] members = e.getAttributeValues("ds-cfg-member");
            // Groups with no members are skipped.
            if (members != null) {
                final String groupName = e.getAttributeValue("cn");
                final String serverDN =
                        newServerInstanceDN(instanceName).toString();
                for (final String memberDN : members) {
                    // Membership is an exact string match against the DN string built by
                    // newServerInstanceDN, which is the same form addServerToGroup writes. Values
                    // written in another DN spelling do not match.
                    if (serverDN.equals(memberDN)) {
                        groups.add(groupName);
                        break;
                    }
                }
            }
        }
        return groups;
    }


    /**
     * Each call makes an extra search of cn=config on the connected server. The name returned is
     * that server's own instance name, which is used in log messages here.
     */
    public static String getInstanceName(LDAPInterface conn) throws LDAPException
    {
        Validator.ensureNotNull(conn);
        Entry e = conn.getEntry("cn=config", "ds-cfg-instance-name");
        return e.getAttributeValue("ds-cfg-instance-name");
    }

    //------------------------------------------------------------------------
    // Server Instance
    //------------------------------------------------------------------------

    /**
     * Update the version of this server instance.
     *
     * @param ldapConn   LDAP connection to use to make the change
     * @param p ServerInstance p
     * @throws LDAPException  for arguments other than ENTRY_ALREADY_EXISTS
     */
    public static void updateServerInstanceVersion(LDAPInterface ldapConn,
                                                   ServerInstance p)
            throws LDAPException {
        Validator.ensureNotNull(ldapConn);

        final DN instanceDN = newServerInstanceDN(p.instanceName());

        final Entry instanceEntry = ldapConn.getEntry(instanceDN.toString());
        // A missing instance entry is skipped silently, and the write happens only when the
        // version string differs.
        if (instanceEntry != null && !p.buildVersion().toVersionString().equals(
                instanceEntry.getAttributeValue("ds-cfg-server-version"))) {
            logInfo("Updating version of '%s' on '%s' (%s) to %s",
                    p.instanceName(), getInstanceName(ldapConn), ldapConn,
                    p.buildVersion().toVersionString());
            ldapConn.modify(instanceDN.toString(), new Modification(
                    ModificationType.REPLACE, "ds-cfg-server-version",
                    p.buildVersion().toVersionString()));
        }
    }

    /**
     * Update an existing server instance.
     *
     * @param ldapConn LDAP to use to send modification requests
     * @param p The server instance to add
     *
     * @throws LDAPException for arguments other than ENTRY_ALREADY_EXISTS
     * @throws CertificateException If unable to decode the server instance cert
     */
    public static void updateServerInstance(final LDAPInterface ldapConn,
                                            final ServerInstance p)
            throws LDAPException, CertificateException {

        Validator.ensureNotNull(ldapConn);
        // These values are checked for null here so that the equals calls on them in the update
        // branch cannot throw.
        Validator.ensureNotNull(p.instanceCert(), p.serverRoot(), p.hostname(),
                p.clusterName());

        // Add the server instances container if it does not exist.
        {
            final String instancesContainer =
                    serverInstancesContainerDN().toString();
            if (ldapConn.getEntry(instancesContainer) == null) {
                final AddRequest req = new AddRequest(instancesContainer,
                        new Attribute("objectClass",
                                "ds-mirrored-object",
                                "top",
                                "ds-cfg-branch"),
                        new Attribute("cn", "Server Instances"));
                addIgnoreEntryAlreadyExists(ldapConn, req);
            }
        }

        // A null product falls back to DIRECTORY. The fallback only matters on creation, where it
        // picks the extra object class.
        final Product product = p.product() == null ? Product.DIRECTORY : p.product();
        final DN instanceDN = newServerInstanceDN(p.instanceName());

        final Entry instanceEntry = ldapConn.getEntry(instanceDN.toString());
        if (instanceEntry == null)
        {
            String instanceTypeOC = product.getServerInstanceObjectClass();
            //Create a new server entry
            final Entry entry = new Entry(instanceDN,
                    new Attribute("objectClass",
                            "ds-mirrored-object",
                            "ds-cfg-server-instance",
                            "top",
                            "ds-cfg-branch",
                            instanceTypeOC),
                    new Attribute("cn", p.instanceName()),
                    new Attribute("ds-cfg-inter-server-certificate", p.instanceCert()),
                    new Attribute("ds-cfg-server-instance-name", p.instanceName()),
                    new Attribute("ds-cfg-server-admin-id", p.adminID()),
                    new Attribute("ds-cfg-server-root", p.serverRoot()),
                    new Attribute("ds-cfg-server-version", p.buildVersion().toString()),
                    new Attribute("ds-cfg-hostname", p.hostname()),
                    new Attribute("ds-cfg-cluster-name", p.clusterName())
            );

            // Add optional properties
            addSingleValuedProperty(entry, "ds-cfg-server-instance-location", p.location());

            // Add the properties that are common to all product types
            addMiscellaneousProperties(entry, p);

            // Add the entry to the server instances container.
            addIgnoreEntryAlreadyExists(ldapConn, new AddRequest(entry));

            // Add server to default group
            addServerToGroup(ldapConn, p.instanceName(), "all-servers");

            // Add the server instance to the requested groups
            for (final String group : p.groups()) {
                addServerToGroup(ldapConn, p.instanceName(), group);
            }

        }
        else
        {
            // Update the server instance with the new configuration.
            final List<Modification> mods = new ArrayList<>();

            // If the server's public keys have changed then update it in the
            // registry
            final String prevCert =
                    instanceEntry.getAttributeValue("ds-cfg-inter-server-certificate");

            final List<X509Certificate> prevCerts =
                    SecurityUtils.getCertificates(prevCert);
            final List<X509Certificate> newCerts =
                    SecurityUtils.getCertificates(p.instanceCert());

            // Both the stored and the new certificate strings are decoded, and the lists are
            // compared ignoring order.
            if (!isEqualCollection(prevCerts, newCerts)) {
                mods.add(new Modification(ModificationType.REPLACE, "ds-cfg-inter-server-certificate",
                        p.instanceCert()));
            }


            // Calculate the delta between the existing and the new set of
            // policy settings and add mods in case of deltas.
            updateSingleValuedProperty(mods, "ds-cfg-server-instance-location",
                    instanceEntry.getAttributeValue("ds-cfg-server-instance-location"),
                    p.location());

            updateSingleValuedProperty(mods, "ds-cfg-server-admin-id",
                    instanceEntry.getAttributeValue("ds-cfg-server-admin-id"),
                    p.adminID());

            if (!p.serverRoot().equals(instanceEntry.getAttributeValue("ds-cfg-server-root"))) {
                mods.add(new Modification(ModificationType.REPLACE,
                        "ds-cfg-server-root", p.serverRoot()));
            }

            if (!p.buildVersion().toVersionString().equals(instanceEntry.getAttributeValue("ds-cfg-server-version"))) {
                mods.add(new Modification(ModificationType.REPLACE,
                        "ds-cfg-server-version", p.buildVersion().toVersionString()));
            }

            if (!p.hostname().equals(instanceEntry.getAttributeValue("ds-cfg-hostname"))) {
                mods.add(new Modification(ModificationType.REPLACE,
                        "ds-cfg-hostname",
                        p.hostname()));
            }

            if (!p.clusterName().equals(instanceEntry.getAttributeValue("ds-cfg-cluster-name"))) {
                mods.add(new Modification(ModificationType.REPLACE,
                        "ds-cfg-cluster-name",
                        p.clusterName()));
            }

            // Update all properties common to all product types.
            updateMiscellaneousProperties(mods, instanceEntry, p);

            if (!mods.isEmpty()) {
                logInfo("Modifications on %s on instance %s: %s",
                        instanceDN.toString(), getInstanceName(ldapConn), mods);
                ldapConn.modify(instanceDN.toString(), mods);
            }

            // Update this server instance group names
            final Set<String> oldGroups =
                    getServerGroupsForInstance(ldapConn, p.instanceName());

            final Set<String> newGroups = p.groups();

            // Groups are diffed by membership. Example: stored {a,b} and requested {b,c} remove
            // the instance from a and add it to c. Set.equals compares contents, so the TreeSet
            // from the search and the caller's set compare correctly.
            if (!oldGroups.equals(newGroups)) {
                for (final String group : oldGroups) {
                    if (!newGroups.contains(group)) {
                        removeServerFromGroup(ldapConn, p.instanceName(), group);
                    }
                }
                for (final String group : newGroups) {
                    if (!oldGroups.contains(group)) {
                        addServerToGroup(ldapConn, p.instanceName(), group);
                    }
                }
            }
        }

        // Create/update the inter-instance cryptography secrets.
        for (final ServerInstance.CipherSecretKey cipherKey : p.cipherSecretKeys()) {
            // Keys and the listener are written last because each of them returns without writing
            // when the instance entry is missing.
            updateCipherKey(ldapConn, p.instanceName(), cipherKey);
        }

        for (final ServerInstance.MACSecretKey macKey : p.macSecretKeys()) {
            updateMacKey(ldapConn, p.instanceName(), macKey);
        }

        // Create/update the server's set of LDAP listeners.
        updateServerInstanceListener(ldapConn, p);
    }

    /**
     * Add the miscellaneous properties to the given instance entry.
     *
     * @param instanceEntry The server instance entry to add the properties to
     * @param p The server instance
     *
     * @throws LDAPException for arguments other than ENTRY_ALREADY_EXISTS
     * @throws CertificateException If unable to decode the server instance cert
     */
    private static void addMiscellaneousProperties(final Entry instanceEntry,
            final ServerInstance p)
            throws LDAPException, CertificateException  {

        // Add enabled protocol ports
        if (p.ldapEnabled()) {
            instanceEntry.addAttribute(new Attribute("ds-cfg-ldap-port",
                    Integer.toString(p.ldapPort())));
        }
        if (p.ldapsEnabled()) {
            instanceEntry.addAttribute(new Attribute("ds-cfg-ldaps-port",
                    Integer.toString(p.ldapsPort())));
        }
        if (p.httpEnabled()) {
            instanceEntry.addAttribute(new Attribute("ds-cfg-http-port",
                    Integer.toString(p.httpPort())));
        }
        if (p.httpsEnabled()) {
            instanceEntry.addAttribute(new Attribute("ds-cfg-https-port",
                    Integer.toString(p.httpsPort())));
        }

        if (p.replicationPort() != null) {
            instanceEntry.addAttribute(new Attribute("ds-cfg-replication-port",
                    Integer.toString(p.replicationPort())));
        }

        if (p.replicationServerID() != null) {
            instanceEntry.addAttribute(new Attribute("ds-cfg-replication-server-id",
                    Integer.toString(p.replicationServerID())));
        }

        // The values are written in the collection's iteration order, one string per ID.
        if (!p.replicationDomainServerIDs().isEmpty()) {
            final String[] domainServerIDs =
                    new String[p.replicationDomainServerIDs().size()];
            int i = 0;
            for (final Integer id : p.replicationDomainServerIDs()) {
                domainServerIDs[i++] = id.toString();
            }
            instanceEntry.addAttribute(new Attribute("ds-cfg-replication-domain-server-id",
                    domainServerIDs));
        }

        if (p.jmxEnabled()) {
            instanceEntry.addAttribute(new Attribute("ds-cfg-jmx-port",
                    Integer.toString(p.jmxPort())));
        }
        if (p.jmxsEnabled()) {
            instanceEntry.addAttribute(new Attribute("ds-cfg-jmxs-port",
                    Integer.toString(p.jmxsPort())));
        }

        // Start TLS is always written, as "true" or "false", unlike the optional values around it.
        instanceEntry.addAttribute(new Attribute("ds-cfg-start-tls-enabled",
                String.valueOf(p.startTLSEnabled())));

        if (p.preferredSecurity() != null) {
            instanceEntry.addAttribute(new Attribute("ds-cfg-preferred-security",
                    String.valueOf(p.preferredSecurity())));
        }

        // Add the server instance's base DNs
        if (!p.baseDNs().isEmpty()) {
            instanceEntry.addAttribute(new Attribute("ds-cfg-base-dn",
                    p.baseDNs().toArray(new String[p.baseDNs().size()])));
        }
    }

    /**
     * Update the miscellaneous properties in the given server instance entry.
     *
     * @param mods The list of modifications to add the delta changes to
     * @param entry The server instance entry to update
     * @param p The server instance
     *
     * @throws LDAPException for arguments other than ENTRY_ALREADY_EXISTS
     * @throws CertificateException If unable to decode the server instance cert
     */
    private static void updateMiscellaneousProperties(final List<Modification> mods,
            final Entry entry, final ServerInstance p)
            throws LDAPException, CertificateException {

        // Calculate the delta between the existing and the new set of
        // port settings and add mods in case of deltas.
        updateSingleValuedProperty(mods, "ds-cfg-ldap-port",
                entry.getAttributeValueAsInteger("ds-cfg-ldap-port"),
                p.ldapPort());
        updateSingleValuedProperty(mods, "ds-cfg-ldaps-port",
                entry.getAttributeValueAsInteger("ds-cfg-ldaps-port"),
                p.ldapsPort());
        updateSingleValuedProperty(mods, "ds-cfg-http-port",
                entry.getAttributeValueAsInteger("ds-cfg-http-port"),
                p.httpPort());
        updateSingleValuedProperty(mods, "ds-cfg-https-port",
                entry.getAttributeValueAsInteger("ds-cfg-https-port"),
                p.httpsPort());
        updateSingleValuedProperty(mods, "ds-cfg-replication-port",
                entry.getAttributeValueAsInteger("ds-cfg-replication-port"),
                p.replicationPort());
        updateSingleValuedProperty(mods, "ds-cfg-replication-server-id",
                entry.getAttributeValueAsInteger("ds-cfg-replication-server-id"),
                p.replicationServerID());

        final String[] domainServerIDsStr =
                entry.getAttributeValues("ds-cfg-replication-domain-server-id");
        // A missing attribute is treated as an empty set, so a non-empty new set is written and an
        // empty one queues nothing.
        final Set<String> domainServerIDs =
                domainServerIDsStr == null ? Collections.emptySet() :
                        StaticUtils.set(domainServerIDsStr);
        // IDs are compared as their decimal strings, matching the form written by
        // addMiscellaneousProperties.
        final Set<String> newDomainServerIDs = new HashSet<>();
        for (final Integer id : p.replicationDomainServerIDs()) {
            newDomainServerIDs.add(id.toString());
        }
        updateMultiValuedProperty(mods, "ds-cfg-replication-domain-server-id",
                domainServerIDs, newDomainServerIDs);

        updateSingleValuedProperty(mods, "ds-cfg-jmx-port",
                entry.getAttributeValueAsInteger("ds-cfg-jmx-port"),
                p.jmxPort());
        updateSingleValuedProperty(mods, "ds-cfg-jmxs-port",
                entry.getAttributeValueAsInteger("ds-cfg-jmxs-port"),
                p.jmxsPort());

        updateSingleValuedProperty(mods, "ds-cfg-start-tls-enabled",
                entry.getAttributeValueAsBoolean("ds-cfg-start-tls-enabled"),
                p.startTLSEnabled());
        // The stored value is compared against the enum name. A null preference deletes the stored
        // value.
        updateSingleValuedProperty(mods, "ds-cfg-preferred-security",
                entry.getAttributeValue("ds-cfg-preferred-security"),
                p.preferredSecurity() == null ? null : p.preferredSecurity().name());

        // Update the server instance's base DNs
        final String[] baseDNsArray = entry.getAttributeValues("ds-cfg-base-dn");
        final Set<String> baseDNs =
                baseDNsArray == null ? Collections.emptySet() : StaticUtils.set(baseDNsArray);

        updateMultiValuedProperty(mods, "ds-cfg-base-dn",
                baseDNs, p.baseDNs());
    }

    /////////////////////////////////////////////////////////
    // Utility methods for modifying/updating entries
    /////////////////////////////////////////////////////////


    /**
     * Add an optional attribute to the entry if not null.
     *
     * @param entry The entry to add the attribute to
     * @param attr The name of the attribute
     * @param value The value of the attribute
     */
    private static void addSingleValuedProperty(final Entry entry,
            final String attr, final Object value) {
        // Null values are omitted. Non-null values are stored through toString, so numbers and
        // booleans become their text form.
        if (value != null) {
            entry.addAttribute(new Attribute(attr, value.toString()));
        }
    }

    /**
     * Add an optional attribute with multiple values to the entry if not empty.
     *
     * @param entry     The entry to add the attribute to
     * @param attr      The name of the attribute
     * @param values    The values of the attribute
     */
    private static void addMultiValuedProperty(final Entry entry,
                                               final String attr,
                                               final Collection<String> values) {
        // Null or empty collections are omitted because an LDAP attribute needs at least one
        // value.
        if (values != null && !values.isEmpty()) {
            entry.addAttribute(
                    new Attribute(attr, values.toArray(new String[values.size()])));
        }
    }

    /**
     * Updates a property of an entry with a single value.
     *
     * @param mods      List of modifications to add the updates to
     * @param attr      Name of the entry attribute to update
     * @param oldValue  Old property value
     * @param newValue  New property value
     */
    private static void updateSingleValuedProperty(final List<Modification> mods,
                                                   final String attr,
                                                   final Object oldValue,
                                                   final Object newValue) {
        // Rules: a null new value deletes the attribute if it is present; otherwise a changed
        // value replaces it. Comparison uses equals, so both sides must be the same type. Example:
        // 389 against 389 queues nothing, null against 389 queues a DELETE, and 636 against 389
        // queues a REPLACE with "636".
        if (newValue == null) {
            if (oldValue != null) {
                mods.add(new Modification(ModificationType.DELETE, attr));
            }
        } else if (!newValue.equals(oldValue)) {
            mods.add(new Modification(ModificationType.REPLACE, attr,
                    String.valueOf(newValue)));
        }
    }

    /**
     * Updates the collection of values in the given entry attribute with the
     * provided set of all values.
     *
     * @param mods      List of modifications to add the updates to
     * @param attr      Name of the entry attribute to update
     * @param oldValues Existing collection of values in the attribute
     * @param newValues Collection of all new values for the attribute
     */
    private static void updateMultiValuedProperty(final List<Modification> mods,
                                                  final String attr,
                                                  final Set<String> oldValues,
                                                  final Set<String> newValues) {
        // Rules: an empty new set deletes the attribute if it has values; a different non-empty
        // set replaces all values. Example: {a,b} to {b,c} queues a REPLACE with b and c, and {a}
        // to {} queues a DELETE.
        if (newValues.isEmpty()) {
            if (!oldValues.isEmpty()) {
                mods.add(new Modification(ModificationType.DELETE, attr));
            }
        } else {
            if (!isEqualCollection(newValues, oldValues)) {
                mods.add(new Modification(ModificationType.REPLACE, attr,
                        newValues.toArray(new String[newValues.size()])));
            }
        }
    }

    /**
     * Update the server instance listener under the given topology LDAP
     * connection.
     *
     * @param ldapConn LDAP to use to send modification requests
     * @param p The server instance with the listener info
     *
     * @throws LDAPException for arguments other than ENTRY_ALREADY_EXISTS
     * @throws CertificateException If unable to decode the server instance cert
     */
    public static void updateServerInstanceListener(final LDAPInterface ldapConn,
                                                    final ServerInstance p)
            throws LDAPException, CertificateException {
        Validator.ensureNotNull(ldapConn);

        // Without a listener port, neither the listener nor the certificate auth info is created
        // or updated, and any existing listener entry is left as it is.
        if (p.listenerPort() == null) {
            logInfo("Listener port not provided. No listener or auth info will " +
                    "be created for server instance " + p.instanceName());
            return;
        }

        // The server instance must already be registered in the topology.
        {
            final String dn = newServerInstanceDN(p.instanceName()).toString();
            if (ldapConn.getEntry(dn) == null) {
                logInfo("Not creating or modifying listener and auth info for " +
                        "mirrored data - server instance '%s' not found in topology",
                        p.instanceName());
                return;
            }
        }

        final DN ldapListenerDN = newLDAPListenerDN(p.instanceName());

        // Add the listeners container if it does not exist.
        {
            // The parent of the listener DN is cn=Server Instance Listeners under the instance
            // entry. That is why the instance entry has to exist first.
            final String listenerContainerDN =
                    ldapListenerDN.getParent().toString();
            if (ldapConn.getEntry(listenerContainerDN) == null) {
                final AddRequest req = new AddRequest(listenerContainerDN,
                        new Attribute("objectClass",
                                "ds-mirrored-object",
                                "top",
                                "ds-cfg-branch"),
                        new Attribute("cn", "Server Instance Listeners"));
                addIgnoreEntryAlreadyExists(ldapConn, req);
            }
        }

        // Add the listener entry if it does not exist.
        final Entry ldapListenerEntry =
                ldapConn.getEntry(ldapListenerDN.toString());
        // The add path copies every value as given. The else branch computes a delta and sends at
        // most one modify.
        if (ldapListenerEntry == null) {
            // Add new listener
            final Entry entry = new Entry(ldapListenerDN,
                    new Attribute("objectClass",
                            "ds-mirrored-object",
                            "ds-cfg-ldap-server-instance-listener",
                            "ds-cfg-server-instance-listener",
                            "top",
                            "ds-cfg-branch"),
                    new Attribute("cn",
                            TopologyRegistryUtilities.LDAP_LISTENER_NAME_FOR_MIRRORED_DATA),
                    new Attribute("ds-cfg-server-ldap-port",
                            String.valueOf(p.listenerPort()))
            );

            addSingleValuedProperty(entry, "ds-cfg-listener-certificate", p.listenerCert());
            addSingleValuedProperty(entry, "ds-cfg-connection-security", p.listenerSecurity());

            addIgnoreEntryAlreadyExists(ldapConn, new AddRequest(entry));
        }
        else
        {
            // Update the server instance listener for new changes
            final List<Modification> mods = new ArrayList<>();

            // listenerPort is known to be non-null past the check above. A missing stored port
            // compares unequal and gets written.
            if (!p.listenerPort().equals(ldapListenerEntry.getAttributeValueAsInteger(
                    "ds-cfg-server-ldap-port"))) {
                mods.add(new Modification(ModificationType.REPLACE,
                        "ds-cfg-server-ldap-port",
                        String.valueOf(p.listenerPort())));
            }

            final String prevCert = ldapListenerEntry.getAttributeValue(
                    "ds-cfg-listener-certificate");

            if (p.listenerCert() == null) {
                // The stored listener certificate is deleted only when no new certificate is given
                // and the preferred security is neither SSL nor STARTTLS. Under SSL or STARTTLS,
                // an existing certificate is kept even though none was supplied.
                if (prevCert != null && (p.preferredSecurity() != ConnectionSecurity.SSL &&
                        p.preferredSecurity() != ConnectionSecurity.STARTTLS)) {
                    mods.add(new Modification(ModificationType.DELETE,
                            "ds-cfg-listener-certificate"));
                }
            } else {

                boolean modifyCert;

                if (prevCert == null) {
                    modifyCert = true;
                } else {
                    // If the server's listener certificates have changed then
                    // update it in the registry
                    final List<X509Certificate> prevCerts =
                            SecurityUtils.getCertificates(prevCert);

                    final List<X509Certificate> newCerts =
                            SecurityUtils.getCertificates(p.listenerCert());

                    // Certificates are compared after decoding, ignoring order. A differently
                    // formatted string that decodes to the same certificates causes no rewrite.
                    modifyCert = !isEqualCollection(prevCerts, newCerts);
                }

                if (modifyCert) {
                    mods.add(new Modification(ModificationType.REPLACE, "ds-cfg-listener-certificate", p.listenerCert()));
                }

            }

            // On the update path listenerSecurity must be non-null because name() is called on it.
            // The create path only skips a null value.
            if (!p.listenerSecurity().name().equals
                    (ldapListenerEntry.getAttributeValue("ds-cfg-connection-security"))) {
                mods.add(new Modification(ModificationType.REPLACE,
                        "ds-cfg-connection-security",
                        p.listenerSecurity().name()));
            }

            if (!mods.isEmpty()) {
                logInfo("Modifications on %s on instance %s: %s",
                        ldapListenerDN.toString(), getInstanceName(ldapConn), mods);
                ldapConn.modify(ldapListenerDN.toString(), mods);
            }
        }

        // The auth info entry is nested under the listener entry, for example
        // cn=certificate-auth-mirrored-config,cn=Inter Server Authentication
        // Info,cn=ldap-listener-mirrored-config,cn=Server Instance Listeners,cn=<instance>,... The
        // listener must therefore exist before this point, which the block above guarantees.
        final DN certAuthInfoDN = newCertAuthInfoDN(p.instanceName());

        // Add the certificate auth info container if it does not exist.
        {
            final String authInfoContainerDN = certAuthInfoDN.getParent().toString();
            if (ldapConn.getEntry(authInfoContainerDN) == null) {
                final AddRequest req = new AddRequest(authInfoContainerDN,
                        new Attribute("objectClass",
                                "ds-mirrored-object",
                                "top",
                                "ds-cfg-branch"),
                        new Attribute("cn", "Inter Server Authentication Info"));
                addIgnoreEntryAlreadyExists(ldapConn, req);
            }
        }

        // Add the certificate authentication info entry if it does not exist.
        if (ldapConn.getEntry(certAuthInfoDN.toString()) == null) {

            // Create the certificate authentication info entry.
            final AddRequest req = new AddRequest(certAuthInfoDN,
                    new Attribute("objectClass",
                            "ds-mirrored-object",
                            "ds-cfg-inter-server-authentication-info",
                            "ds-cfg-certificate-inter-server-authentication-info",
                            "top",
                            "ds-cfg-branch"),
                    new Attribute("cn",
                            TopologyRegistryUtilities.CERT_AUTH_INFO_NAME_FOR_MIRRORED_DATA));
            addIgnoreEntryAlreadyExists(ldapConn, req);
        }
    }

    /**
     * Create or update a cipher secret key for the given instance.
     *
     * @param ldapConn LDAP to use to send modification requests
     * @param instanceName The server instance to update the cipher key entry for
     * @param cipherKey The cipher secret key to update
     *
     * @throws LDAPException If unable to update the key
     */
    public static void updateCipherKey(final LDAPInterface ldapConn,
                                       final String instanceName, final ServerInstance.CipherSecretKey cipherKey)
            throws LDAPException {

        // Keys taken from a ServerInstance are always passed as not compromised. On an existing
        // entry whose flag is true, the update path therefore writes it back to false.
        updateCipherKey(ldapConn, instanceName, cipherKey.keyId(), false,
                cipherKey.keyLength(), cipherKey.symmetricKeys(),
                cipherKey.transformation(), cipherKey.initVectorLength());
    }

    /**
     * Create or update a cipher secret key for the given instance.
     *
     * @param ldapConn            LDAP to use to send modification requests
     * @param instanceName        The server instance being updated
     * @param keyId               The key ID of the cipher key
     * @param isCompromised       If {@code true}, then the key is
     *                            compromised and should not be used
     * @param keyLength           The length of the key in bits
     * @param symmetricKeys       A list of symmetric keys
     * @param transformation      The transformation name of the cipher key
     * @param initVectorLength    The length of the initialization vector bits
     *
     * @throws LDAPException If unable to update the key
     */
    public static void updateCipherKey(final LDAPInterface ldapConn,
                                       final String instanceName,
                                       final String keyId,
                                       final boolean isCompromised,
                                       final int keyLength,
                                       final List<String> symmetricKeys,
                                       final String transformation,
                                       final int initVectorLength) throws LDAPException {
        Validator.ensureNotNull(ldapConn, instanceName, keyId, transformation);

        // The server instance must already be registered in the topology.
        {
            // The instance check must come first. The key container is a child of the instance
            // entry, for example cn=k1,cn=Cipher Secret Keys,cn=host:1389,cn=Server
            // Instances,cn=Topology,cn=config, and a missing parent would make the add fail. A
            // missing instance only logs and returns; it does not throw.
            final String dn = newServerInstanceDN(instanceName).toString();
            if (ldapConn.getEntry(dn) == null) {
                logInfo("Not updating cipher key - server instance '%s' not found in topology",
                        instanceName);
                return;
            }
        }


        // The container DN is taken from this key DN's parent, so the two cannot drift apart if
        // the DN layout changes.
        final DN cipherKeyDN = newCipherKeyDN(instanceName, keyId);

        // Add the cipher keys container if it does not exist.
        {
            final String cipherKeyContainerDN = cipherKeyDN.getParent().toString();
            if (ldapConn.getEntry(cipherKeyContainerDN) == null) {
                final AddRequest req = new AddRequest(cipherKeyContainerDN,
                        new Attribute("objectClass",
                                "ds-mirrored-object",
                                "top",
                                "ds-cfg-branch"),
                        new Attribute("cn", "Cipher Secret Keys"));
                addIgnoreEntryAlreadyExists(ldapConn, req);
            }
        }

        final Entry cipherKeyEntry =
                ldapConn.getEntry(cipherKeyDN.toString());
        if (cipherKeyEntry == null)
        {
            // A new key entry is written only when there is at least one symmetric key. With a
            // null or empty list nothing is added and nothing is logged.
            if (symmetricKeys != null && !symmetricKeys.isEmpty()) {
                // Add new cipher key
                final Entry entry = new Entry(cipherKeyDN,
                        new Attribute("objectClass",
                                "ds-mirrored-object",
                                "ds-cfg-secret-key",
                                "ds-cfg-cipher-secret-key",
                                "top",
                                "ds-cfg-branch"),
                        new Attribute("cn", keyId),
                        new Attribute("ds-cfg-key-id", keyId),
                        new Attribute("ds-cfg-key-length-bits", String.valueOf(keyLength)),
                        new Attribute("ds-cfg-cipher-transformation-name", transformation),
                        new Attribute("ds-cfg-initialization-vector-length-bits", String.valueOf(initVectorLength)),
                        new Attribute("ds-cfg-is-compromised", String.valueOf(isCompromised))
                );

                addMultiValuedProperty(entry, "ds-cfg-symmetric-key", symmetricKeys);

                addIgnoreEntryAlreadyExists(ldapConn, new AddRequest(entry));
            }
        }
        else
        {
            // Update the cipher key for new changes
            final List<Modification> mods = new ArrayList<>();

            // Update the common properties of keys
            updateSecretKeyCommonProperties(mods, cipherKeyEntry,
                    isCompromised, keyLength, symmetricKeys);

            // Check for changes to properties specific to cipher keys
            if (!transformation.equals(cipherKeyEntry.getAttributeValue("ds-cfg-cipher-transformation-name"))) {
                mods.add(new Modification(ModificationType.REPLACE, "ds-cfg-cipher-transformation-name",
                        transformation));
            }

            if (initVectorLength !=
                    cipherKeyEntry.getAttributeValueAsInteger("ds-cfg-initialization-vector-length-bits")) {
                mods.add(new Modification(ModificationType.REPLACE, "ds-cfg-initialization-vector-length-bits",
                        String.valueOf(initVectorLength)));
            }

            if (!mods.isEmpty()) {
                logInfo("Modifications on %s on instance %s: %s",
                        cipherKeyDN.toString(), getInstanceName(ldapConn), mods);
                ldapConn.modify(cipherKeyDN.toString(), mods);
            }
        }
    }

    /**
     * Create or update a MAC secret key for the given instance.
     *
     * @param ldapConn LDAP to use to send modification requests
     * @param instanceName The server instance to update the MAC key entry for
     * @param macKey The MAC secret key to update
     *
     * @throws LDAPException If unable to update the key
     */
    public static void updateMacKey(final LDAPInterface ldapConn,
                                    final String instanceName, final ServerInstance.MACSecretKey macKey)
            throws LDAPException {

        updateMacKey(ldapConn, instanceName, macKey.keyId(), false,
                macKey.keyLength(), macKey.symmetricKeys(), macKey.algorithm());

    }

    /**
     * Create or update a MAC secret key for the given instance.
     *
     * @param ldapConn            LDAP to use to send modification requests
     * @param instanceName        The server instance being updated
     * @param keyId               The key ID of the MAC key
     * @param isCompromised       If {@code true}, then the key is
     *                            compromised and should not be used
     * @param keyLength           The length of the key in bits
     * @param symmetricKeys       A list of symmetric keys
     * @param algorithmName       The algorithm name of the MAC key
     *
     * @throws LDAPException If unable to update the key
     */
    public static void updateMacKey(final LDAPInterface ldapConn,
                                    final String instanceName, final String keyId, final boolean isCompromised,
                                    final int keyLength, final List<String> symmetricKeys,
                                    final String algorithmName) throws LDAPException {
        Validator.ensureNotNull(ldapConn, instanceName, keyId, algorithmName);

        // The server instance must already be registered in the topology.
        {
            // Same precondition as for cipher keys: the MAC key container sits directly under the
            // instance entry.
            final String dn = newServerInstanceDN(instanceName).toString();
            if (ldapConn.getEntry(dn) == null) {
                logInfo("Not updating mac key - server instance '%s' not found in topology",
                        instanceName);
                return;
            }
        }

        final DN macKeyDN = newMacKeyDN(instanceName, keyId);

        // Add the MAC keys container if it does not exist.
        {
            final String macKeyContainerDN = macKeyDN.getParent().toString();
            if (ldapConn.getEntry(macKeyContainerDN) == null) {
                final AddRequest req = new AddRequest(macKeyContainerDN,
                        new Attribute("objectClass",
                                "ds-mirrored-object",
                                "top",
                                "ds-cfg-branch"),
                        new Attribute("cn", "MAC Secret Keys"));
                addIgnoreEntryAlreadyExists(ldapConn, req);
            }
        }

        final Entry macKeyEntry = ldapConn.getEntry(macKeyDN.toString());
        if (macKeyEntry == null)
        {
            if (symmetricKeys != null && !symmetricKeys.isEmpty()) {
                // Add new MAC key
                final Entry entry = new Entry(macKeyDN,
                        new Attribute("objectClass",
                                "ds-mirrored-object",
                                "ds-cfg-secret-key",
                                "ds-cfg-mac-secret-key",
                                "top",
                                "ds-cfg-branch"),
                        new Attribute("cn", keyId),
                        new Attribute("ds-cfg-key-id", keyId),
                        new Attribute("ds-cfg-key-length-bits", String.valueOf(keyLength)),
                        new Attribute("ds-cfg-mac-algorithm-name", algorithmName),
                        new Attribute("ds-cfg-is-compromised", String.valueOf(isCompromised))
                );

                addMultiValuedProperty(entry, "ds-cfg-symmetric-key", symmetricKeys);

                addIgnoreEntryAlreadyExists(ldapConn, new AddRequest(entry));
            }
        }
        else
        {
            // Update the MAC key for new changes
            final List<Modification> mods = new ArrayList<>();

            // Update the common properties of keys
            updateSecretKeyCommonProperties(mods, macKeyEntry,
                    isCompromised, keyLength, symmetricKeys);

            // Check for changes to properties specific to MAC keys
            if (!algorithmName.equals(macKeyEntry.getAttributeValue("ds-cfg-mac-algorithm-name"))) {
                mods.add(new Modification(ModificationType.REPLACE, "ds-cfg-mac-algorithm-name", algorithmName));
            }

            if (!mods.isEmpty()) {
                logInfo("Modifications on %s on instance %s: %s",
                        macKeyDN.toString(), getInstanceName(ldapConn), mods);
                ldapConn.modify(macKeyDN.toString(), mods);
            }
        }
    }

    /**
     * Update the properties common to all secret keys.
     *
     * @param mods List of modifications to add the updates to
     * @param secretKeyEntry The secret key entry to update
     * @param isCompromised If {@code true}, then the key is compromised
     *                      and should not be used
     * @param keyLength The length of the key in bits
     * @param symmetricKeys A list of symmetric keys
     */
    private static void updateSecretKeyCommonProperties(final List<Modification> mods,
            final Entry secretKeyEntry, final boolean isCompromised,
            final int keyLength, final List<String> symmetricKeys) {

        // A missing ds-cfg-is-compromised value counts as false, so passing false against an entry
        // without the attribute queues no change.
        final boolean isCompromisedPrev = Boolean.TRUE.equals(
                secretKeyEntry.getAttributeValueAsBoolean("ds-cfg-is-compromised"));

        if (isCompromised != isCompromisedPrev) {
            mods.add(new Modification(ModificationType.REPLACE, "ds-cfg-is-compromised",
                    String.valueOf(isCompromised)));
        }

        if (keyLength != secretKeyEntry.getAttributeValueAsInteger("ds-cfg-key-length-bits")) {
            mods.add(new Modification(ModificationType.REPLACE, "ds-cfg-key-length-bits",
                    String.valueOf(keyLength)));
        }

        final List<String> existingSymmetricKeys =
                Arrays.asList(secretKeyEntry.getAttributeValues("ds-cfg-symmetric-key"));

        // Symmetric keys are compared as a multiset, so order does not matter but a repeated value
        // does. Example: stored [k1,k2] against [k2,k1] queues nothing, while [k1] against [k1,k2]
        // rewrites all of them. When they differ, every stored value is deleted and every new
        // value added in the same modify request. A value present on both sides is deleted and
        // then re-added, which works because the changes in one request are applied in order.
        // symmetricKeys must not be null here, since isEqualCollection rejects a null argument.
        if (!isEqualCollection(existingSymmetricKeys, symmetricKeys)) {
            for (final String symmetricKey : existingSymmetricKeys) {
                mods.add(new Modification(ModificationType.DELETE, "ds-cfg-symmetric-key", symmetricKey));
            }

            for (String key : symmetricKeys) {
                mods.add(new Modification(ModificationType.ADD, "ds-cfg-symmetric-key", key));
            }
        }
    }

    /**
     * Determines if the topology registry under the cn=config backend is
     * "writable" - verifies that it's not in read-only mode.
     * @param conn LDAP connection to use for checking writability
     * @return {@code true} of the topology registry is writable.
     */
    public static boolean isTopologyRegistryWritable(final LDAPConnection conn) {
        return isTopologyRegistryWritable(conn, false);
    }


    /**
     * Determines if the topology registry under the cn=config backend is
     * "writable" - verifies that it's not in read-only mode.
     * @param conn LDAP connection to use for checking writability
     * @param waitUntilTimeout if true, wait for the writability check when the
     *                         registry was not immediately found to be writable
     *                         until the time out value given by
     *                         {@value #TOPOLOGY_WRITABILITY_TIMEOUT_MILLIS}
     * @return {@code true} if the topology registry is writable.
     */
    public static boolean isTopologyRegistryWritable(
            final LDAPConnection conn, final boolean waitUntilTimeout) {

        // Any failure, including interruption while waiting, is reported as not writable rather
        // than thrown.
        try {
            return isWritable(conn, "cn=Topology,cn=config", waitUntilTimeout);
        } catch (final Exception e) {
            LOG.log(Level.SEVERE,
                    "Unexpected error determining if topology registry is " +
                            "writable using connection " + conn, e);
            return false;
        }
    }

    /**
     * Determines if the mirrored subtree is "writable" - verifies that the
     * registry is not read-only.
     * @param conn LDAP connection to use for checking writability
     * @param subtreeBaseDN The mirrored subtree base DN to check
     * @param waitUntilTimeout if true, wait for the writability check when the
     *                         registry was not immediately found to be writable
     *                         until the time out value given by
     *                         {@value #TOPOLOGY_WRITABILITY_TIMEOUT_MILLIS}
     * @return {@code true} if the mirrored subtree is not read-only.
     */
    private static boolean isWritable(final LDAPConnection conn,
                                      final String subtreeBaseDN,
                                      final boolean waitUntilTimeout)
            throws LDAPException, InterruptedException {
        // Match the monitor entry of the subtree only if it has a master.
        final Filter filter = Filter.createANDFilter(
                Filter.createEqualityFilter("objectClass",
                        "ds-mirrored-subtree-monitor-entry"),
                Filter.createEqualityFilter("subtree-base-dn", subtreeBaseDN),
                Filter.createNOTFilter(
                        Filter.createEqualityFilter("master-instance-name",
                                "No Master (data read-only)")));

        // The search is one level below cn=monitor. The filter keeps only this subtree's
        // mirrored-subtree monitor entry, and only while it reports a master.
        final SearchRequest req = new SearchRequest("cn=monitor",
                SearchScope.ONE, filter, "master-instance-name");

        // Without waiting, one search decides the result. A missing cn=monitor, reported as
        // NO_SUCH_OBJECT, counts as not writable.
        if (!waitUntilTimeout) {
            final SearchResult r = searchIgnoreNoSuchObject(conn, req);
            return r != null && r.getEntryCount() > 0;
        }

        final long timeoutMillis = getTopologyWritabilityTimeoutMillis();
        final long sleepBetweenRetriesMillis = 1_000;
        final long endTimeMillis = System.currentTimeMillis() + timeoutMillis;
        boolean isWritable;
        // The sleep comes before each search, so the waiting mode always waits at least one
        // second, even if the registry is already writable. With the default 60000 ms and 1000 ms
        // sleeps, that is roughly 60 searches. The last search can start after the deadline by up
        // to one sleep.
        do {
            Thread.sleep(sleepBetweenRetriesMillis);
            final SearchResult r = searchIgnoreNoSuchObject(conn, req);
            isWritable = (r != null && r.getEntryCount() > 0);
        } while (!isWritable && System.currentTimeMillis() < endTimeMillis);

        // Only the final outcome is logged; the individual failed polls are not.
        if (!isWritable) {
            LOG.log(Level.SEVERE,
                    String.format("Mirrored subtree '%s' is found to be " +
                                    "read-only after at least %s.", subtreeBaseDN,
                            StaticUtils.formatDuration(timeoutMillis)));
        }

        return isWritable;
    }

    /**
     * The timeout interval in milliseconds, used when determining if the
     * topology registry is writable.
     * @return Writability timeout check in milliseconds
     */
    public static long getTopologyWritabilityTimeoutMillis() {
        // If the property is unset or is not a valid long, the 60000 ms default is used. The
        // property is read on every call, so a change takes effect on the next check.
        return Long.getLong(TOPOLOGY_WRITABILITY_TIMEOUT_MILLIS,
                DEFAULT_TOPOLOGY_WRITABILITY_TIMEOUT_MILLIS);
    }


    /**
     * Set / Reset this server as the master for data under the topology
     * registry in read-only mode.
     *
     * @param  conn LDAP connection to the server
     * @param forceAsMaster Whether to configure the local server as the master for mirrored data
     * @throws LDAPException In case of any errors updating the configuration
     */
    private static void setForceAsMaster( final LDAPConnection conn,
                                          final boolean forceAsMaster) throws LDAPException
    {
        LOG.info(String.format("Setting %s to %s on server '%s'",
                "ds-cfg-force-as-master-for-mirrored-data",
                forceAsMaster,
                getInstanceName(conn)));

        // This writes the connected server's own cn=config entry, not an entry under the topology
        // registry.
        conn.modify("cn=config",
                new Modification(ModificationType.REPLACE,
                        "ds-cfg-force-as-master-for-mirrored-data",
                        String.valueOf(forceAsMaster)));
    }

    /**
     * Set this server as the master for data under the topology
     * registry in read-only mode.
     *
     * @param  conn LDAP connection to the server
     * @throws LDAPException In case of any errors applying properties
     */
    public static void forceAsMaster(final LDAPConnection conn) throws LDAPException
    {
        setForceAsMaster(conn, true);
    }

    /**
     * Reset this server as the master for data under the topology
     * registry in read-only mode.
     *
     * @param  conn LDAPConnection to the server
     * @throws LDAPException In case of any errors applying properties
     */
    public static void resetForcedMaster(final LDAPConnection conn) throws LDAPException
    {
        setForceAsMaster(conn, false);
    }


    /**
     * Reset this server as the master for data under the topology
     * registry in read-only mode, logging any error instead of throwing it.
     *
     * @param  conn LDAPConnection to the server
     */
    public static void safeResetForcedMaster(final LDAPConnection conn) {
        // Only LDAPException is caught and logged; any other exception still propagates.
        try {
            resetForcedMaster(conn);
        } catch (final LDAPException le) {
            LOG.severe("Error resetting forced master on " + conn);
        }
    }

    /**
     * Following a search, returns the result {@link LDAPException} if no such
     * object, but will ignore that return code and return null.
     *
     * @param ldapInterface LDAP interface to use to send the search
     * @param searchRequest Search request to send
     * @return A SearchResult object if the search succeeds. {@code null} if
     * no such object
     * @throws LDAPException if unable to send the search, or if the result
     *                       a non-success code other than no such object.
     */
    public static SearchResult searchIgnoreNoSuchObject(final LDAPInterface ldapInterface,
                                                        final SearchRequest searchRequest)
            throws LDAPException {

        try {
            return ldapInterface.search(searchRequest);
        } catch (final LDAPException le) {
            // Only NO_SUCH_OBJECT becomes a null result. Every other failure is rethrown.
            if (!le.getResultCode().equals(ResultCode.NO_SUCH_OBJECT)) {
                throw le;
            } else {
                LOG.info("Entry does not exist: " + searchRequest.getBaseDN());
                return null;
            }
        }
    }

    /**
     * Determine whether two collections contain the same elements with the
     * same number of occurrences, with respect to {@link Object#equals}.
     *
     * @param c1 One of the collections to compare. Must not be null
     * @param c2 One of the collections to compare. Must not be null
     * @param <T> The type of the objects
     * @return true if the collections are equal; false otherwise.
     */
    private static <T> boolean isEqualCollection(final Collection<T> c1, final Collection<T> c2) {
        Validator.ensureNotNull(c1, c2);
        // Unequal sizes settle it early. Equal sizes still need the counts compared. Example:
        // [a,a,b] and [a,b,b] both have three elements, but the counts are {a:2,b:1} and
        // {a:1,b:2}.
        if (c1.size() != c2.size()) {
            return false;
        }

        final Map<T, Integer> freq1 = getFrequencyMap(c1);
        final Map<T, Integer> freq2 = getFrequencyMap(c2);

        if (freq1.size() != freq2.size()) {
            return false;
        }

        for (final T obj : freq1.keySet()) {
            // freq2.get returns null for a value absent from c2. Objects.equals then returns false
            // instead of throwing.
            if (!Objects.equals(freq2.get(obj), freq1.get(obj))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Return a distribution of objects in the given collection by creating a
     * map of the object to the frequency.
     *
     * @param c The collection to count
     * @param <T> The type of element in the collection
     * @return A map of object type to the frequency of the object.
     */
    private static <T> Map<T, Integer> getFrequencyMap(final Collection<T> c) {
        Validator.ensureNotNull(c);
        final Map<T, Integer> frequencyMap = new HashMap<>();
        for (final T obj : c) {
            // Counts equal elements by equals and hashCode. A null element is counted like any
            // other key.
            final Integer count = frequencyMap.get(obj);
            frequencyMap.put(obj, count == null ? 1 : count + 1);
        }
        return frequencyMap;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Admin users configuration object.
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Return the DN of the container of the administrative users holding
     * topology-wide administrative privileges.
     *
     * @return The DN of the topology administrators container
     * @throws LDAPException if there's an error parsing the DN
     */
    public static DN topologyAdministratorsContainerDN()
            throws LDAPException
    {
        return new DN(new RDN("cn=Topology Admin Users"),
                new DN("cn=Topology,cn=config"));
    }

    /**
     * Return the DN of the new administrative user holding topology-wide
     * administrative privileges.
     *
     * @param userName  RDN of the administrative user
     * @return  The new administrative user entry DN
     *
     * @throws LDAPException if there's an error parsing the RDN/DN
     */
    public static DN newTopologyAdministratorDN(final String userName)
            throws LDAPException {
        Validator.ensureNotNull(userName);
        // The user name becomes the cn value of the RDN, directly under cn=Topology Admin
        // Users,cn=Topology,cn=config.
        return new DN(new RDN("cn", userName),
                topologyAdministratorsContainerDN());
    }

    //////////////////////////////////////////////////////////////////
    // Server Group configuration objects
    //////////////////////////////////////////////////////////////////

    /**
     * Return the server groups base DN.
     *
     * @return  The server groups base DN
     *
     * @throws LDAPException if there's an error parsing the RDN/DN
     */
    public static DN serverGroupsContainerDN()
            throws LDAPException
    {
        return new DN(new RDN("cn=Server Groups"),
                new DN("cn=Topology,cn=config"));
    }

    /**
     * Return the new server group DN.
     *
     * @param groupName  RDN of the new server group
     * @return  The new server group DN
     *
     * @throws LDAPException if there's an error parsing the RDN/DN
     */
    public static DN newServerGroupDN(final String groupName)
            throws LDAPException {
        Validator.ensureNotNull(groupName);
        return new DN(new RDN("cn", groupName),
                serverGroupsContainerDN());
    }


    //////////////////////////////////////////////////////////////////
    // Server Instance configuration objects
    //////////////////////////////////////////////////////////////////

    /**
     * Return the server instances base DN.
     *
     * @return  The server instances base DN
     *
     * @throws LDAPException if there's an error parsing the RDN/DN
     */
    public static DN serverInstancesContainerDN()
            throws LDAPException
    {
        return new DN(new RDN("cn=Server Instances"),
                new DN("cn=Topology,cn=config"));
    }

    /**
     * Return the new server instance DN.
     *
     * @param instanceName The instance name
     * @return  The new server instance DN
     *
     * @throws LDAPException if there's an error parsing the RDN/DN
     */
    public static DN newServerInstanceDN(final String instanceName)
            throws LDAPException {
        Validator.ensureNotNull(instanceName);
        // Every per-instance DN built in this class hangs below this one, so renaming the instance
        // moves all of them.
        return new DN(new RDN("cn", instanceName),
                serverInstancesContainerDN());
    }

    /**
     * Return the mirrored config DN of the LDAP listener for a given server
     * instance.
     *
     * @param instanceName The instance name
     * @return  The DN of the LDAPListener for the instance
     *
     * @throws LDAPException if there's an error parsing the RDN/DN
     */
    public static DN newLDAPListenerDN(final String instanceName)
            throws LDAPException {
        Validator.ensureNotNull(instanceName);
        // Example: for instance host:1389 the result is cn=ldap-listener-mirrored-config,cn=Server
        // Instance Listeners,cn=host:1389,cn=Server Instances,cn=Topology,cn=config.
        return new DN(new RDN("cn",
                TopologyRegistryUtilities.LDAP_LISTENER_NAME_FOR_MIRRORED_DATA),
                new DN(new RDN("cn=Server Instance Listeners"),
                        newServerInstanceDN(instanceName)));
    }

    /**
     * Return the DN of the cipher keys container for the server specified.
     *
     * @param instanceName The instance name
     * @return  The new cipher keys container
     *
     * @throws LDAPException if there's an error parsing the RDN/DN
     */
    public static DN newCipherKeysDN(String instanceName)
            throws LDAPException {
        Validator.ensureNotNull(instanceName);
        return new DN(new RDN("cn", "Cipher Secret Keys"),
                newServerInstanceDN(instanceName));
    }

    /**
     * Return the DN of the new cipher key for the server specified.
     *
     * @param instanceName The instance name
     * @param keyID     The ID of the cipher key
     * @return  The new cipher key entry DN
     *
     * @throws LDAPException if there's an error parsing the RDN/DN
     */
    public static DN newCipherKeyDN(String instanceName, String keyID)
            throws LDAPException {
        Validator.ensureNotNull(instanceName);
        // Example: keyID k1 on host:1389 gives cn=k1,cn=Cipher Secret Keys,cn=host:1389,cn=Server
        // Instances,cn=Topology,cn=config.
        return new DN(new RDN("cn", keyID),
                newCipherKeysDN(instanceName));
    }

    /**
     * Return the DN of the MAC keys container for the server specified.
     *
     * @param instanceName The instance name
     * @return  The new MAC keys container
     *
     * @throws LDAPException if there's an error parsing the RDN/DN
     */
    public static DN newMacKeysDN(String instanceName)
            throws LDAPException {
        Validator.ensureNotNull(instanceName);
        return new DN(new RDN("cn", "MAC Secret Keys"),
                newServerInstanceDN(instanceName));
    }

    /**
     * Return the DN of the new MAC key for the server specified.
     *
     * @param instanceName The instance name
     * @param keyID     The ID of the MAC key
     * @return  The new MAC key entry DN
     *
     * @throws LDAPException if there's an error parsing the RDN/DN
     */
    public static DN newMacKeyDN(String instanceName, String keyID)
            throws LDAPException {
        Validator.ensureNotNull(instanceName);
        return new DN(new RDN("cn", keyID),
                newMacKeysDN(instanceName));
    }

    /**
     * Return the mirrored config DN of the certificate auth info for a given
     * server instance.
     *
     * @param instanceName The instance name
     * @return  The new certificate auth info entry DN
     *
     * @throws LDAPException if there's an error parsing the RDN/DN
     */
    public static DN newCertAuthInfoDN(final String instanceName)
            throws LDAPException {
        Validator.ensureNotNull(instanceName);
        return new DN(new RDN("cn",
                TopologyRegistryUtilities.CERT_AUTH_INFO_NAME_FOR_MIRRORED_DATA),
                new DN(new RDN("cn=Inter Server Authentication Info"),
                        newLDAPListenerDN(instanceName)));
    }

    /**
     * Log an message, and apply any arguments formatting to the message.
     *
     * @param message The message to log
     * @param args Optional arguments to format the message with
     */
    private static void logInfo(final String message, final Object... args) {
        // Without arguments, the message is not passed through String.format. A '%' in a
        // concatenated message, such as one holding a DN, therefore cannot break formatting.
        LOG.info(args.length == 0 ? message : String.format(message, args));
    }

    /**
     * Adds the given add request to the provided LDAPInterface. Ignore the
     * ENTRY_ALREADY_EXISTS error result code.
     *
     * @param ldapInterface The LDAP interface to use to send the add operation
     * @param addRequest    The add request
     * @throws LDAPException If unable to add the entry
     */
    private static void addIgnoreEntryAlreadyExists(final LDAPInterface ldapInterface,
                                                    final AddRequest addRequest) throws LDAPException {
        try {
            ldapInterface.add(addRequest);
        } catch (final LDAPException le) {
            // Only ENTRY_ALREADY_EXISTS is swallowed. This makes the check-then-add pattern used
            // throughout tolerant of the entry appearing in between, but the existing entry is not
            // compared with or updated from the request.
            if (!le.getResultCode().equals(ResultCode.ENTRY_ALREADY_EXISTS)) {
                throw le;
            }
            logInfo("Entry already exists: " + addRequest.getDN());
        }
    }
}
