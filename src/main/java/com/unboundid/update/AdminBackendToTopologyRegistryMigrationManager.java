package com.unboundid.update;

import com.pingidentity.configframework.PropertyDefinitionProcessor;
import com.pingidentity.configframework.PropertyOption;
import com.pingidentity.configframework.StringPropertyDefinition;
import com.pingidentity.configframework.TopCfgDefn;
import com.unboundid.common.types.BuildVersion;
import com.unboundid.common.types.ConnectionSecurity;
import com.unboundid.common.util.FileUtils;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.Control;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.DeleteRequest;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.LDAPInterface;
import com.unboundid.ldap.sdk.RDN;
import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.ldap.sdk.RootDSE;
import com.unboundid.ldap.sdk.SearchRequest;
import com.unboundid.ldap.sdk.SearchResult;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;
import com.unboundid.ldap.sdk.controls.SubtreeDeleteRequestControl;
import com.unboundid.ldap.sdk.extensions.StartTLSExtendedRequest;
import com.unboundid.ldap.sdk.unboundidds.controls.RealAttributesOnlyRequestControl;
import com.unboundid.ldif.LDIFException;
import com.unboundid.messages.Message;
import com.unboundid.update.directory.server.admin.client.tools.ConfigException;
import com.unboundid.update.directory.server.admin.client.types.CertificateOptions;
import com.unboundid.update.directory.server.admin.client.types.Product;
import com.unboundid.update.directory.server.admin.client.types.ServerInstance;
import com.unboundid.update.directory.server.admin.client.types.TopologyAdminUser;
import com.unboundid.update.directory.server.admin.client.util.LDIFFile;
import com.unboundid.update.directory.server.admin.client.util.SecurityUtils;
import com.unboundid.update.directory.server.admin.client.util.ServerUtils;
import com.unboundid.update.directory.server.admin.client.util.StaticUtils;
import com.unboundid.update.directory.server.admin.client.util.TopologyRegistryUtilities;
import com.unboundid.update.messages.UBIDUpdateMessages;
import com.unboundid.update.quicksetup.ApplicationException;
import com.unboundid.update.quicksetup.Installation;
import com.unboundid.util.LDAPSDKUsageException;
import com.unboundid.util.Validator;
import com.unboundid.util.args.StringArgument;
import com.unboundid.util.ssl.SSLUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class handles the migration of admin backend to the topology registry.
 *
 */
class AdminBackendToTopologyRegistryMigrationManager extends MigrationManager
{
  /** The logger. */
  private static final Logger LOG =
      Logger.getLogger(AdminBackendToTopologyRegistryMigrationManager.class
        .getName());

  /** The minimum version when admin backend was removed. */
  private static final ProductVersion ADMIN_BACKEND_REMOVED_MIN_VERSION =
      new ProductVersion("7.0.0.0");

  /** The string representation of a null value. */
  private static final String NULL_VALUE = "null";

  /** The set of attributes to exclude for a search entry. */
  private static final  Set<String> DEFAULT_EXCLUDED_ATTRIBUTES;

  /** The comparator for entries. */
  private static final Comparator<Entry> ENTRY_COMPARATOR;

  /** Subtrees to clone from mirrored config file.*/
  private static final String[] MIRRORED_SUBTREE_BASE_DNS;

  /** The updater which is running the migration. */
  private final Updater updater;

  /** The LDIF file representing the admin backend being migrated. */
  private final LDIFFile adminLdif;

  /** The LDIF file representing the config backend used to compare. */
  private final LDIFFile cfgLdif;

  /** The source installation. */
  private final Installation sourceInstall;

  /** The target installation. */
  private final Installation targetInstall;

  /** The source installation's version. */
  private final BuildVersion sourceVersion;

  /** The target installation's version. */
  private final BuildVersion targetVersion;

  /** The instance root dir of the target installation. */
  private final String targetServerRoot;

  /** Inner class encapsulating the information about servers in the
   *  deployment. */
  private class ServerMigrationInfo
  {
    /** The admin ID of the server. */
    private final String adminID;

    /** The instance name of the server. */
    private String instanceName;

    /** The location of the server. */
    private String location;

    /** The cluster name of the server. */
    private String clusterName;

    /** The LDAP connection to the server (if any) used for migration. */
    private LDAPConnection ldapConnection;

    /** The server's entry in the admin backend. */
    private Entry adminEntry;

    /** The server's instance key entry in the admin backend. */
    private Entry instanceKeyEntry;

    /** The server's version, if any. */
    private ProductVersion version;

    private ServerMigrationInfo(final String adminID)
    {
      this.adminID = adminID;
    }

    /** Gets an LDAP connection which can be used for interfacing with the
     *  server's cfg backend. */
    LDAPInterface configInterface()
    {
      // A server with no LDAP connection, including the server being updated, is read through the
      // local config LDIF instead.
      return ldapConnection == null ? cfgLdif : ldapConnection;
    }

    /** {@inheritDoc} */
    @Override()
    public String toString()
    {
      return "adminID: " + adminID +
          "; instanceName: " + instanceName +
          "; clusterName: " + clusterName +
          "; ldapConnection: " + ldapConnection +
          "; adminEntry: " + adminEntry +
          "; version: " + version;
    }
  }

  /** The cert of the LDAP connection handlers listener. */
  private String listenerCert = null;

  /** The map from server ID to ServerMigrationInfo object. */
  private final LinkedHashMap<String, ServerMigrationInfo> serverMigrationInfoMap =
      new LinkedHashMap<String, ServerMigrationInfo>();

  /** All instances for which migration has already been performed. */
  private final List<String> updatedInstances =
      new ArrayList<String>();

  /** The ID of the server to update. */
  private String serverToUpdateServerID = null;

  static
  {
    // HashSet iteration order is unspecified, so the positions of the "^" entries in the
    // requested-attribute arrays vary; only membership matters.
    final Set<String> defaultExcluded = new HashSet<String>();
    defaultExcluded.add("createTimestamp");
    defaultExcluded.add("creatorsName");
    defaultExcluded.add("modifyTimestamp");
    defaultExcluded.add("modifiersName");
    defaultExcluded.add("ds-last-access-time");

    // Shared by the peer searches, which request these names with a "^" prefix, and by
    // getClusterSubtreeOfServerToUpdate, which strips them locally. This way both sides of the
    // subtree comparison lack timestamps and modifier names.
    DEFAULT_EXCLUDED_ATTRIBUTES = Collections.unmodifiableSet(defaultExcluded);

    // Create the comparator for entries
    ENTRY_COMPARATOR = new Comparator<Entry>()
    {
      @Override
      public int compare(final Entry e1, final Entry e2)
      {
        // Ordering and duplicate detection in every TreeSet built with this comparator go by DN
        // alone, so two entries with the same DN count as one.
        return e1.getDN().compareTo(e2.getDN());
      }
    };

    // Both subtrees are deleted locally and copied whole from an updated peer when one exists.
    MIRRORED_SUBTREE_BASE_DNS = new String[]
    {
        "cn=Topology,cn=config",
        "cn=Cluster,cn=config"
    };
  }

  /**
   * Creates a new instance of this class.
   *
   * @param updater  The Updater configured to perform the update.
   *
   * @throws  IOException  If an I/O error occurs while trying to create and
   *                       initialize the appropriate temporary files for
   *                       update.
   *
   * @throws  LDIFException  If the temporary LDIF file can not be decoded.
   * @throws ApplicationException If an error occurs while decoding the file.
   */
  AdminBackendToTopologyRegistryMigrationManager(final Updater updater)
      throws IOException, LDIFException, ApplicationException
  {
    super(updater);
    this.updater = updater;

    // The admin backend is read from a copy placed in java.io.tmpdir, so nothing done through
    // adminLdif touches the backend file itself. The config file is opened where it is and
    // receives all local writes.
    final File targetDir = new File(System.getProperty("java.io.tmpdir"));
    final File adminLdifFile =
        FileUtils.copyFile(serverToUpdate.getADSBackendFile(), targetDir);
    this.adminLdif = new LDIFFile(adminLdifFile);

    this.cfgLdif = new LDIFFile(serverToUpdate.getCurrentConfigurationFile());

    LOG.log(
      Level.INFO,
      String.format(
        "Admin backend LDIF file: %s; Config backend LDIF file: %s",
        adminLdifFile, cfgLdif.getFile()));

    // In this class the source install's version stands for the new version and the target
    // install's for the old one. The server being updated is built with sourceVersion, while the
    // copy written to a peer "with the old version" uses targetVersion.
    this.sourceInstall = updater.getSourceInstall();
    this.targetInstall = updater.getTargetInstall();
    this.sourceVersion =
        sourceInstall.getBuildInformation().getBuildVersion();
    this.targetVersion =
        targetInstall.getBuildInformation().getBuildVersion();

    // Canonical root of the installation being updated; used as its server root and to look up its
    // local host names.
    this.targetServerRoot = targetInstall.getRootDirectory().getCanonicalPath();
  }

  /**
   * Performs tasks specific to migration calculation.
   *
   * @return true if the calculation was complete and the server can be updated
   * or false if no update should be performed.
   *
   * @param warnings A list of messages that will not prevent the update from
   * being performed but which provide warnings that should be displayed as
   * part of the update.
   * @throws UpdateException If a fatal or unexpected problem occurred during
   * migration.
   */
  @Override
  public boolean calculate(final List<Message> warnings) throws UpdateException
  {
    // All discovery happens here: connections, updated peers, the ID of the server being updated,
    // and instance names. Failures surface as UpdateException, so this method only ever returns
    // true.
    ensurePreconditions(warnings);
    LOG.log(
      Level.INFO,
      String.format(
        "Updated instances: %s; Migration info: %s; Server to update ID: %s",
        updatedInstances, serverMigrationInfoMap, serverToUpdateServerID));
    return true;
  }

  /**
   * Performs tasks specific to performing cleanup after the update is
   * complete.
   */
  @Override
  public void finalizeManager()
  {
    LOG.info("Finalizing admin backend to topology registry migration manager");
    closeConnections();
  }

  /**
   * Indicates whether there is any work to do for this manager.
   *
   * @return true if there is work to do for this manager or false if there is
   * not.
   */
  @Override
  public boolean required()
  {
    // Always true; whether a server can be updated is settled in calculate.
    return true;
  }

  /**
   * Performs actual migration.
   *
   * @throws UpdateException If a fatal or unexpected problem occurred during
   *      migration.
   */
  @Override
  public void migrate() throws UpdateException
  {
    // Set only by readServersFromAdminBackend during calculate, so migrate must follow a
    // successful calculate.
    Validator.ensureNotNull(serverToUpdateServerID);

    LOG.info("Starting admin backend to topology registry migration");
    try
    {
      // No peer at or above ADMIN_BACKEND_REMOVED_MIN_VERSION was reachable, so the whole registry
      // is built in the local config from the admin backend.
      if (updatedInstances.isEmpty())
      {
        LOG.info("No updated instances yet, migrating from admin backend to " +
            "the topology registry");
        migrateServerInstances();
        migrateTopologyAdminUsers();
      }
      else
      {
        // Deleting first means the cloned entries replace the local mirrored subtrees instead of
        // landing next to stale ones. The server's own instance is written last, on top of the
        // cloned data.
        LOG.info("Found updated instances, copying mirrored subtrees from " +
            "one of them");
        deleteMirroredSubtrees();
        cloneMirroredSubtrees();
        createTargetServerInstance();
      }
      LOG.info("Finished admin backend to topology registry migration");
    }
    catch (final Exception e)
    {
      // Connections are closed here as well. The exception is always wrapped in a new
      // UpdateException, even when it already is one.
      closeConnections();
      LOG.log(
          Level.SEVERE,
          "Unexpected error migrating from admin backend to the " +
              "topology registry",
              e);
      throw new UpdateException(e);
    }
  }

  /**
   * Migrates server instances using data in the admin backend.
   *
   * @throws LDAPException If an unexpected error occurs.
   * @throws UpdateException If an unexpected error occurs.
   */
  private void migrateServerInstances()
      throws LDAPException, UpdateException
  {
    // Migrate servers
    for (final ServerMigrationInfo migrationInfo :
      serverMigrationInfoMap.values())
    {
      // Every known server, the one being updated first, gets an instance entry in the local
      // config.
      final ServerInstance instance =
          buildServerInstanceFromMigrationInfo(migrationInfo);
      createOrUpdateServerInstance(instance);
    }

    // Migrate cipher and MAC keys
    // Create map
    final Map<String, List<ServerInstance.CipherSecretKey>> cipherKeysByGroup =
        new LinkedHashMap<String, List<ServerInstance.CipherSecretKey>>();

    for (final Entry e: adminLdif.getEntriesOfType("ds-cfg-cipher-key"))
    {
      final ServerInstance.CipherSecretKey k = toCipherKey(e);
      // Keys are grouped by transformation and length, for example "AES/CBC/PKCS5Padding:128".
      // Groups keep first-seen order because the map is a LinkedHashMap.
      final String mapKey = k.transformation() + ":" + k.keyLength();
      final List<ServerInstance.CipherSecretKey> existing = cipherKeysByGroup.get(mapKey);
      if (existing == null)
      {
        final List<ServerInstance.CipherSecretKey> newKeys =
            new ArrayList<ServerInstance.CipherSecretKey>();
        newKeys.add(k);
        cipherKeysByGroup.put(mapKey, newKeys);
      }
      else
      {
        existing.add(k);
      }
    }

    final Map<String, List<ServerInstance.MACSecretKey>> macKeysByGroup =
        new LinkedHashMap<String, List<ServerInstance.MACSecretKey>>();

    for (final Entry e: adminLdif.getEntriesOfType("ds-cfg-mac-key"))
    {
      final ServerInstance.MACSecretKey k = toMacKey(e);
      // Same grouping for MAC keys, for example "HmacSHA256:128".
      final String mapKey = k.algorithm() + ":" + k.keyLength();
      final List<ServerInstance.MACSecretKey> existing = macKeysByGroup.get(mapKey);
      if (existing == null)
      {
        final List<ServerInstance.MACSecretKey> newKeys =
            new ArrayList<ServerInstance.MACSecretKey>();
        newKeys.add(k);
        macKeysByGroup.put(mapKey, newKeys);
      }
      else
      {
        existing.add(k);
      }
    }

    // Migrate
    final List<ServerMigrationInfo> servers =
        new ArrayList<ServerMigrationInfo>(serverMigrationInfoMap.values());
    // servers holds the server being updated at index 0, as it was inserted first in
    // readServersFromAdminBackend.
    final int totalServers = servers.size();
    // Within each group, the first key goes to the server at index 0, the second to index 1, and
    // so on, round robin. Each key is written under that server's instanceName.
    for (final Map.Entry<String, List<ServerInstance.CipherSecretKey>> e :
      cipherKeysByGroup.entrySet())
    {
      int serverIndex = 0;
      for (final ServerInstance.CipherSecretKey k : e.getValue())
      {
        final ServerMigrationInfo info = servers.get(serverIndex++ % totalServers);
        createOrUpdateCipherKey(info.instanceName, k);
      }
    }

    for (final Map.Entry<String, List<ServerInstance.MACSecretKey>> e :
      macKeysByGroup.entrySet())
    {
      int serverIndex = 0;
      for (final ServerInstance.MACSecretKey k : e.getValue())
      {
        final ServerMigrationInfo info = servers.get(serverIndex++ % totalServers);
        createOrUpdateMacKey(info.instanceName, k);
      }
    }
  }

  /**
   * Migrates all global administrators from the admin backend to the topology.
   *
   * @throws UpdateException If an unexpected error occurs.
   * @throws LDAPException If an unexpected error occurs.
   */
  private void migrateTopologyAdminUsers()
      throws UpdateException, LDAPException
  {
    // Every admin backend entry with object class person is taken as a global administrator.
    final List<Entry> userEntries = adminLdif.getEntriesOfType("person");
    // Throws IndexOutOfBoundsException when the config has no root config entry. That is not
    // caught per user, so it ends the migration.
    final Entry rootEntry =
        cfgLdif.getEntriesOfType("ds-cfg-root-config").get(0);
    final DN defaultPasswordPolicy =
        rootEntry.getAttributeValueAsDN("ds-cfg-default-password-policy");
    final List<String> errorUsers = new ArrayList<String>();
    for (final Entry e : userEntries)
    {
      try
      {
        final String userName = e.getAttributeValue("cn");
        final Set<DN> alternateBindDNs = new HashSet<DN>();
        // Keeps both the admin-backend DN and the bare RDN as alternate bind DNs. For user "admin"
        // these are "cn=admin,cn=Administrators,cn=admin data" and "cn=admin".
        alternateBindDNs.add(new DN(new RDN("cn", userName),
            new DN("cn=Administrators,cn=admin data")));
        alternateBindDNs.add(new DN(new RDN("cn", userName)));
        final DN pwdPolicy = e.getAttributeValueAsDN("ds-pwp-password-policy-dn");
        // A user without its own policy gets the root config's default password policy.
        final DN pp = (pwdPolicy == null) ? defaultPasswordPolicy : pwdPolicy;
        final TopologyAdminUser.Builder bld = new TopologyAdminUser.Builder()
            .userName(userName)
            .alternateBindDNs(alternateBindDNs)
            .password(e.getAttributeValue("userPassword"))
            .passwordPolicyDN(pp)
            .description(e.getAttributeValue("description"))
            .timeLimitSeconds(e.getAttributeValueAsInteger("ds-rlim-time-limit"))
            .sizeLimit(e.getAttributeValueAsInteger("ds-rlim-size-limit"))
            .idleTimeLimitSeconds(e.getAttributeValueAsInteger("ds-rlim-idle-time-limit"))
            .lookThroughLimit(e.getAttributeValueAsInteger("ds-rlim-lookthrough-limit"));
        final String[] privileges = e.getAttributeValues("ds-privilege-name");
        // No privilege values means the user inherits the default root privileges. An explicit
        // list gets manage-topology added, and the LinkedHashSet keeps the list's order without
        // duplicating it.
        if (privileges == null)
        {
          bld.inheritDefaultRootPrivileges(true);
        }
        else
        {
          // Make sure the manage-topology privilege is included
          final Set<String> privilegesSet =
              new LinkedHashSet<String>(Arrays.asList(privileges));
          privilegesSet.add("manage-topology");
          bld.privileges(privilegesSet);
        }
        final TopologyAdminUser admin = bld.build();
        TopologyRegistryUtilities.updateAdminUser(cfgLdif, admin);
      }
      catch (final LDAPException le)
      {
        // Only LDAPException is handled per user, so one bad entry does not stop the others; all
        // failed DNs are reported together after the loop.
        errorUsers.add(e.getDN());
        LOG.log(
            Level.SEVERE,
            "Unexpected error creating admin user: " + e.getDN(),
            le);
      }
    }

    if (!errorUsers.isEmpty())
    {
      throw new UpdateException(
          UBIDUpdateMessages.ERR_FAILED_TO_MIGRATE_GLOBAL_ADMINS.get(
              errorUsers.toString()));
    }
  }

  /**
   * Writes the given server instance to the target server.
   * @param serverInstance The server instance to be written.
   * @throws UpdateException If an unexpected error occurs.
   */
  private void createOrUpdateServerInstance(
      final ServerInstance serverInstance) throws UpdateException
  {
    // Without an explicit interface, writes go to the local config LDIF.
    createOrUpdateServerInstance(serverInstance, cfgLdif);
  }

  /**
   * Writes the given server instance to the given LDAP interface.
   * @param serverInstance The server instance to be written.
   * @param toUpdateLDAPInterface The LDAP connection to update.
   * @throws UpdateException If an unexpected error occurs.
   */
  private void createOrUpdateServerInstance(
      final ServerInstance serverInstance,
      final LDAPInterface toUpdateLDAPInterface) throws UpdateException
  {
    try
    {
      TopologyRegistryUtilities.updateServerInstance(
          toUpdateLDAPInterface, serverInstance);
    }
    catch (final Exception e)
    {
      // Any failure, checked or not, is reported with the instance name and admin ID.
      throw new UpdateException(
          UBIDUpdateMessages.ERR_FAILED_TO_MIGRATE_SERVER_INSTANCE.get(
              serverInstance.instanceName(), serverInstance.adminID(),
              e.getLocalizedMessage()),
          e);
    }
  }

  /**
   * Gets the administration server (ADS) certificate.
   *
   * @param cfgInterface The interface to the server's config backend.
   * @return The administration server (ADS) certificate.
   * @throws Exception If an unexpected error occurs.
   */
  private byte[] getADSCertificateFromConfig(
      final LDAPInterface cfgInterface) throws Exception
  {
    // Only the first trust store backend is used; having none at all is a configuration error.
    final List<SearchResultEntry> trustBackendEntries =
        getConfigEntriesOfType(cfgInterface,
            "ds-cfg-trust-store-backend");
    if (trustBackendEntries.isEmpty()) {
      throw new ConfigException(
          UBIDUpdateMessages.ERR_TRUST_STORE_BACKEND_ENTRY_NOT_FOUND
              .get());
    }

    // Trust store entry
    final Entry entry = trustBackendEntries.get(0);
    final String pinFileValue =
        entry.getAttributeValue("ds-cfg-trust-store-pin-file");
    // The pin file is optional and is passed as null when unset.
    final File pinFile = pinFileValue == null ? null : new File(pinFileValue);

    // Pin
    final String pinRaw =
        entry.getAttributeValue("ds-cfg-trust-store-pin");
    // The stored pin is obscured; an unset pin stays null.
    final String pin = deObscure(pinRaw);

    // JKS file
    final String keyStoreFileValue =
        entry.getAttributeValue("ds-cfg-trust-store-file");
    final File keyStoreFile = new File(keyStoreFileValue);

    // Create certificate options
    final CertificateOptions opts =
        CertificateOptions.createJKSCertificateOptions(keyStoreFile, pin,
            "ads-certificate", pinFile);

    // Return the raw bytes
    return SecurityUtils.getCertificate(
            serverToUpdate.getRootDirectory(), opts);
  }

  /**
   * Creates the target instance key entry.
   *
   * @param cfgInterface The interface to the server's config backend.
   * @return The target instance key entry.
   * @throws Exception If an unexpected error occurs.
   */
  private Entry buildInstanceKeyEntry(
      final LDAPInterface cfgInterface)
  throws Exception
  {
    final byte[] cert = getADSCertificateFromConfig(cfgInterface);
    final String keyId = SecurityUtils.getInstanceKeyID(cert);
    // The entry is named after the ID derived from the certificate, so it matches the DN that
    // buildServerInstanceFromMigrationInfo computes from that same ID.
    final DN dn = new DN(
        new RDN("ds-cfg-key-id", keyId),
        new DN("cn=instance keys,cn=admin data"));
    final Entry e = new Entry(dn);
    e.addAttribute("ds-cfg-public-key-certificate", cert);
    e.addAttribute("ds-cfg-key-id", keyId);
    e.addAttribute("objectClass", "top");
    e.addAttribute("objectClass", "ds-cfg-instance-key");
    return e;
  }

  /**
   * Converts the given server migration info to a server instance.
   *
   * @param migrationInfo The migration information for a server.
   * @return A server instance with the equivalent information.
   * @throws UpdateException If an unexpected error occurs.
   */
  private ServerInstance buildServerInstanceFromMigrationInfo(
      final ServerMigrationInfo migrationInfo) throws UpdateException
  {
    Validator.ensureNotNull(migrationInfo);
    final String instanceName = migrationInfo.instanceName;
    final String location = migrationInfo.location;
    final Entry serverAdminEntry = migrationInfo.adminEntry;

    try
    {
      // Server key ID
      final String serverKeyIDOpt =
          serverAdminEntry.getAttributeValue("ds-cfg-key-id");
      final String serverKeyID;
      // A server entry without ds-cfg-key-id borrows the ID of the first instance key entry in the
      // admin backend, which need not be this server's; hence the warning.
      if (serverKeyIDOpt == null)
      {
        // Explicitly log a warning when falling back to the first instance
        // key ID in the source server's admin backend.
        LOG.warning("Instance key ID not found in server entry");
        final List<Entry> instanceKeyEntries =
            adminLdif.getEntriesOfType(
                "ds-cfg-instance-key");
        if (instanceKeyEntries.isEmpty()) {
          throw new UpdateException(
              UBIDUpdateMessages.ERR_TARGET_INSTANCE_KEY_ENTRY_NOT_FOUND.get());
        }
        serverKeyID =
            instanceKeyEntries.get(0).getAttributeValue("ds-cfg-key-id");
      }
      else
      {
        serverKeyID = serverKeyIDOpt;
      }

      // Instance key entry
      final DN instanceKeyEntryDN = new DN(
        new RDN("ds-cfg-key-id", serverKeyID),
        new DN("cn=instance keys,cn=admin data"));

      // Only the entry made up for a lone server arrives precomputed. All others are looked up by
      // DN, and a missing entry aborts with the DN and instance name.
      final Entry instanceKeyEntry = migrationInfo.instanceKeyEntry == null ?
          adminLdif.search(instanceKeyEntryDN) : migrationInfo.instanceKeyEntry;
      if (instanceKeyEntry == null)
      {
        throw new UpdateException(
            UBIDUpdateMessages.ERR_INSTANCE_KEY_ENTRY_NOT_FOUND.get(
                instanceKeyEntryDN.toString(), instanceName));
      }
      final byte[] certBytes =
          instanceKeyEntry.getAttributeValueBytes(
            "ds-cfg-public-key-certificate");
      final String instanceCert = SecurityUtils.pemEncodeCert(certBytes);

      // Base DNs
      final String[] baseDNsArray =
          serverAdminEntry.getAttributeValues("baseDN");
      final Set<String> baseDNs;
      if (baseDNsArray == null)
      {
        // Unset base DNs give an empty set, not null.
        baseDNs = Collections.emptySet();
      }
      else
      {
        // Case-insensitive, so "CN=Admin Data" is removed just like "cn=admin data".
        baseDNs =
            new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        Collections.addAll(baseDNs, baseDNsArray);
        // Never migrate the cn=admin data base DN
        baseDNs.remove("cn=admin data");
      }

      // Groups
      final String[] serverGroupsArray =
          serverAdminEntry.getAttributeValues("memberOfGroups");
      final Set<String> serverGroups =
          serverGroupsArray == null ? Collections.<String>emptySet() :
            StaticUtils.set(serverGroupsArray);

      // Server version
      final ServerMigrationInfo targetServerMigrationInfo =
          serverMigrationInfoMap.get(serverToUpdateServerID);
      // Reference comparison is enough, since the map holds one info object per server ID.
      final boolean isTargetServer =
          migrationInfo == targetServerMigrationInfo;
      final String serverRoot;
      final BuildVersion bv;
      // The server being updated gets its own root and the new version. A peer's version comes
      // from its root DSE when known; otherwise it is taken from whether the peer counted as
      // updated.
      if (isTargetServer)
      {
        serverRoot = targetServerRoot;
        bv = sourceVersion;
      }
      else
      {
        // getServerRoot requires a connection, so a peer without one makes this method throw an
        // UpdateException.
        serverRoot = getServerRoot(migrationInfo.ldapConnection);
        if (migrationInfo.version != null)
        {
          // The version was determined from the peer server's root DSE
          bv = BuildVersion.fromVersionString(
                  migrationInfo.version.getVersion());
        }
        else if (updatedInstances.contains(migrationInfo.adminID))
        {
          // Assume the server already runs the new version
          LOG.warning("Assuming server's version is the same as the new " +
              "version to which the server is being updated");
          bv = sourceVersion;
        }
        else
        {
          // Assume the server still runs the old version
          LOG.warning("Assuming server's version is the same as the old " +
              "version of the server being updated");
          bv = targetVersion;
        }
      }

      // Hostname
      final String hostname = serverAdminEntry.getAttributeValue("hostname");

      // Product
      final Product product = Product.getProductForInstallation(sourceInstall);

      final ServerInstance.Builder bld =
          new ServerInstance.Builder()
            .instanceName(instanceName)
            .adminID(migrationInfo.adminID)
            .instanceCert(instanceCert)
            .clusterName(migrationInfo.clusterName)
            .serverRoot(serverRoot)
            .product(product)
            .buildVersion(bv)
            .location(location)
            .hostname(hostname)
            .baseDNs(baseDNs)
            .groups(serverGroups);

      // Handle server ports and flags which present in the config backend
      final LDAPInterface cfgInterface = migrationInfo.configInterface();
      for (final Entry httpConnHandler : getConfigEntriesOfType(cfgInterface,
          "ds-cfg-http-connection-handler"))
      {
        // Only an explicit false disables a handler here; a missing ds-cfg-enabled counts as
        // enabled.
        if (Boolean.FALSE.equals(httpConnHandler.getAttributeValueAsBoolean(
            "ds-cfg-enabled")))
        {
          continue;
        }
        final Integer port =
            httpConnHandler.getAttributeValueAsInteger("ds-cfg-listen-port");
        // Both -1 and an absent port mean the handler contributes no port.
        if (port != null && port.intValue() != -1) {
          if (Boolean.TRUE.equals(httpConnHandler.getAttributeValueAsBoolean("ds-cfg-use-ssl")))
          {
            bld.httpsPort(port);
          }
          else
          {
            bld.httpPort(port);
          }
        }
      }
      for (final Entry jmxConnHandler : getConfigEntriesOfType(cfgInterface,
          "ds-cfg-jmx-connection-handler"))
      {
        if (Boolean.FALSE.equals(jmxConnHandler.getAttributeValueAsBoolean(
            "ds-cfg-enabled")))
        {
          continue;
        }
        final Integer port =
            jmxConnHandler.getAttributeValueAsInteger("ds-cfg-listen-port");
        if (port != null && port.intValue() != -1) {
          if (Boolean.TRUE.equals(jmxConnHandler.getAttributeValueAsBoolean("ds-cfg-use-ssl")))
          {
            bld.jmxsPort(port);
          }
          else
          {
            bld.jmxPort(port);
          }
        }
      }
      // LDAPS and plain handlers are split so the listener choice below can prefer LDAPS.
      final List<Entry> ldapsHandlers = new ArrayList<>();
      final List<Entry> ldapHandlers = new ArrayList<>();
      for (final Entry ldapConnHandler : getConfigEntriesOfType(
          cfgInterface, "ds-cfg-ldap-connection-handler"))
      {
        if (Boolean.FALSE.equals(
            ldapConnHandler.getAttributeValueAsBoolean("ds-cfg-enabled")))
        {
          continue;
        }
        final Integer port = ldapConnHandler.getAttributeValueAsInteger(
            "ds-cfg-listen-port");
        if (port == null || port.intValue() == -1)
        {
          continue;
        }

        if (Boolean.TRUE.equals(
            ldapConnHandler.getAttributeValueAsBoolean("ds-cfg-use-ssl")))
        {
          ldapsHandlers.add(ldapConnHandler);
        }
        else
        {
          ldapHandlers.add(ldapConnHandler);
        }
      }

      boolean isSecure = false;
      Entry ldapConnHandler = null;
      // The first enabled LDAPS handler becomes the listener, with SSL security.
      if (!ldapsHandlers.isEmpty())
      {
        ldapConnHandler = ldapsHandlers.get(0);
        final int port = ldapConnHandler.getAttributeValueAsInteger(
            "ds-cfg-listen-port");
        bld.ldapsPort(port);
        bld.preferredSecurity(ConnectionSecurity.SSL);
        bld.listenerPort(port);
        bld.listenerSecurity(ConnectionSecurity.SSL);
        isSecure = true;
      }

      // Without LDAPS, the listener is the first plain handler that allows StartTLS, or the last
      // plain handler if none does. With LDAPS, this loop only sets ldapPort and the StartTLS
      // flag. Example: no LDAPS and plain handlers on 1389 then 2389, only 2389 allowing StartTLS,
      // gives listener 2389 with STARTTLS.
      for (final Entry h : ldapHandlers)
      {
        final int port = h.getAttributeValueAsInteger(
            "ds-cfg-listen-port");
        bld.ldapPort(port);
        if (!isSecure)
        {
          ldapConnHandler = h;
          bld.listenerPort(port);
        }
        if (Boolean.TRUE.equals(
            h.getAttributeValueAsBoolean("ds-cfg-allow-start-tls")))
        {
          bld.startTLSEnabled(true);
          if (!isSecure)
          {
            bld.listenerSecurity(ConnectionSecurity.STARTTLS);
            bld.preferredSecurity(ConnectionSecurity.STARTTLS);
          }
          isSecure = true;
          // The loop stops at the first StartTLS handler, so plain handlers after it are not
          // visited at all.
          break;
        }
      }

      // Brokers get no listener, and the certificate and replication settings below are skipped as
      // well.
      if (Product.BROKER.equals(product))
      {
        LOG.info("Skipping server instance listener migration for broker");
        bld.listenerPort(null);
        return bld.build();
      }

      // This flag is only logged.
      final boolean isOnSameHostAsTargetServer =
          hostname.equals(
              targetServerMigrationInfo.
                adminEntry.getAttributeValue("hostname"));
      LOG.info(
        String.format(
          "isSecure: %s; serverID: %s; isTargetServer: %s; " +
              "isOnSameHostAsTargetServer: %s",
          isSecure, migrationInfo.adminID, isTargetServer,
          isOnSameHostAsTargetServer));
      // Each secure server's listener certificate is read from its own key manager provider.
      if (isSecure)
      {
        LOG.info("Obtaining listener certificate for server "
            + migrationInfo.adminID);
        final List<SearchResultEntry> kmEntries =
            getConfigEntriesOfType(cfgInterface,
                "ds-cfg-key-manager-provider");
        // The handler's provider is matched by DN against all key manager provider entries.
        final DN kmpDN = ldapConnHandler.getAttributeValueAsDN(
            "ds-cfg-key-manager-provider");
        CertificateOptions opts = null;
        for (final Entry kmEntry : kmEntries)
        {
          if (!kmEntry.getParsedDN().equals(kmpDN))
          {
            continue;
          }

          // Disabled providers and providers of an unknown type are logged and skipped, so the
          // search continues; the first usable match ends it.
          if (Boolean.FALSE.equals(
              kmEntry.getAttributeValueAsBoolean("ds-cfg-enabled")))
          {
            LOG.severe(String.format(
                "Key manager provider '%s' used by LDAP connection handler " +
                "'%s' is not enabled",
                kmEntry.getDN(), ldapConnHandler.getDN()));
            continue;
          }

          // Check if the key manager is PKCS11 or file-based
          final boolean isPKCS11 =
              kmEntry.hasObjectClass("ds-cfg-pkcs11-key-manager-provider");
          final boolean isFileBased =
              kmEntry.hasObjectClass("ds-cfg-file-based-key-manager-provider");
          if (!isPKCS11 && !isFileBased)
          {
            LOG.severe(String.format(
              "Key manager provider '%s' for connection handler '%s' has " +
              "unexpected key type",
              kmEntry.getDN(), ldapConnHandler.getDN()));
            continue;
          }

          // Key store pin file
          final String keyStorePinFileValue =
            kmEntry.getAttributeValue("ds-cfg-key-store-pin-file");
          final File keyStorePinFile =
              keyStorePinFileValue == null ? null :
                  new File(keyStorePinFileValue);

            // Key store pin
          final String keyStorePinRaw =
                kmEntry.getAttributeValue("ds-cfg-key-store-pin");
          final String keyStorePin = deObscure(keyStorePinRaw);

          // SSL cert nickname
          final String sslCertNickName =
              ldapConnHandler.getAttributeValue("ds-cfg-ssl-cert-nickname");

          // PKCS#11 needs no key store file. A file-based provider without one leaves opts null,
          // which the check below reports.
          if (isPKCS11)
          {
            opts =
                CertificateOptions.createPKCS11CertificateOptions(keyStorePin,
                    sslCertNickName, keyStorePinFile);
          }
          else
          {
            final String keyStoreFileValue =
              kmEntry.getAttributeValue("ds-cfg-key-store-file");
            final File keyStoreFile =
              keyStoreFileValue == null ? null :
                    new File(keyStoreFileValue);
            if (keyStoreFile != null)
            {
              opts =
              CertificateOptions.createJKSCertificateOptions(keyStoreFile,
                      keyStorePin, sslCertNickName, keyStorePinFile);
            }
          }
          // Reached only for the matching, enabled provider of a known type, so at most one
          // provider is ever tried.
          break;
        }
        if (opts == null) {
          throw new UpdateException(
              UBIDUpdateMessages.ERR_LDAP_LISTENER_CERTIFICATE_NOT_FOUND.get(
                  migrationInfo.instanceName));
        }
        listenerCert = SecurityUtils.pemEncodeCert(
          new File(serverRoot), opts);
      }
      // Servers that are not secure get no listener certificate.
      if (isSecure)
      {
        bld.listenerCert(listenerCert);
      }

      // Handle replication server ID and port
      final List<SearchResultEntry> replicationServers =
          getConfigEntriesOfType(cfgInterface, "ds-cfg-replication-server");
      // Only the first replication server entry counts; a port of -1 becomes null through
      // getPortValue.
      if (!replicationServers.isEmpty())
      {
        final Entry replicationServer = replicationServers.get(0);
        bld.replicationServerID(
            replicationServer.getAttributeValueAsInteger(
                "ds-cfg-replication-server-id"));
        bld.replicationPort(
            getPortValue(replicationServer, "ds-cfg-replication-port"));
      }

      // Handle replication domain server IDs
      final Set<Integer> domainServerIDs = new HashSet<>();
      // Server IDs from all replication domains are collected without duplicates; domains without
      // an ID are skipped.
      for (final Entry replicationDomain : getConfigEntriesOfType(
          cfgInterface, "ds-cfg-replication-domain"))
      {
        final Integer id =
            replicationDomain.getAttributeValueAsInteger("ds-cfg-server-id");
        if (id != null)
        {
          domainServerIDs.add(id);
        }
      }
      bld.replicationDomainServerIDs(domainServerIDs);

      final ServerInstance instance = bld.build();
      LOG.info("Server instance built from migration info: " +
          instance.toStringForLogs());
      return instance;
    }
    catch (final UpdateException ue)
    {
      // Rethrown as is, so the specific messages above are not buried in the generic one.
      throw ue;
    }
    catch (final Exception e)
    {
      throw new UpdateException(
          UBIDUpdateMessages.ERR_FAILED_TO_MIGRATE_SERVER_INSTANCE.get(
              migrationInfo.instanceName, migrationInfo.adminID,
              e.getLocalizedMessage()),
          e);
    }
  }

  /**
   * De-obscures a password.
   *
   * @param value The password to de-obscure.
   * @return The clear password.
   */
  public static String deObscure(final String value)
  {
    if (value == null)
    {
      return null;
    }
    // A throwaway string property marked OBSCURE lets the config framework's own value processing
    // turn the stored form back into the clear value. A null value passes through unchanged.
    final StringPropertyDefinition.Builder bld = StringPropertyDefinition
        .createBuilder(TopCfgDefn.getInstance(), "value");
    bld.setOption(PropertyOption.OBSCURE);
    final StringPropertyDefinition defn = bld.getInstance();
    return PropertyDefinitionProcessor.processValue(defn, value, false,
        null);
  }

  /**
   * Gets the server root for an instance.
   * @param conn The connection to the server.
   * @return The server root of the instance.
   */
  private String getServerRoot(final LDAPConnection conn)
  {
    // This check sits outside the try, so a null connection is not turned into the empty string.
    Validator.ensureNotNull(conn);
    try
    {
      final Entry sysInfoEntry =
          conn.getEntry("cn=System Information,cn=monitor",
              "instanceRoot");
      final String instanceRoot = sysInfoEntry.getAttributeValue("instanceRoot");
      // Never returns null: a missing attribute or any error gives "".
      return instanceRoot == null ? "" : instanceRoot;
    }
    catch (final Exception e)
    {
      LOG.log(Level.SEVERE, "Unexpected error determining instance root", e);
      return "";
    }
  }

  /**
   * Get search result entries for config entries of the given
   * object class using the given LDAP interface.
   *
   * @param ldapInterface The interface (connection) to the config backend.
   * @param objectClass The object class.
   * @return The search result entries or an empty list if none.
   * @throws LDAPException If an unexpected error occurs.
   */
  private List<SearchResultEntry> getConfigEntriesOfType(
      final LDAPInterface ldapInterface,
      final String objectClass) throws LDAPException
  {
    final Filter f = Filter.createEqualityFilter("objectClass", objectClass);
    // Works the same against the local LDIF file and a live connection, since both are
    // LDAPInterface; the search covers everything under cn=config.
    final SearchResult r =
        ldapInterface.search("cn=config", SearchScope.SUB, f);
    return r.getSearchEntries() == null ? Collections.<SearchResultEntry>emptyList() :
          r.getSearchEntries();
  }

  /**
   * Gets the integer value of a number attribute.
   *
   * @param entry The entry.
   * @param attributeName The name of the attribute.
   * @return The integer value or null if it was unset.
   */
  private Integer getPortValue(final Entry entry, final String attributeName)
  {
    final Integer portValue = entry.getAttributeValueAsInteger(attributeName);
    // -1 is treated like an unset value, so callers see null for both.
    return (portValue == null || portValue.intValue() == -1) ? null : portValue;
  }

  /**
   * Writes the given cipher key to the target server.
   * @param instanceName The name of the instance.
   * @param cipherKey The cipher key to be written.
   * @throws LDAPException If an unexpected error occurs.
   */
  private void createOrUpdateCipherKey(
      final String instanceName, final ServerInstance.CipherSecretKey cipherKey)
      throws LDAPException
  {
    createOrUpdateCipherKey(instanceName, cipherKey, cfgLdif);
  }

  /**
   * Writes the given cipher key to the given LDAP interface.
   * @param instanceName The name of the instance.
   * @param cipherKey The cipher key to be written.
   * @param toUpdateLDAPInterface The LDAP connection to update.
   * @throws LDAPException If an unexpected error occurs.
   */
  private void createOrUpdateCipherKey(
      final String instanceName, final ServerInstance.CipherSecretKey cipherKey,
      final LDAPInterface toUpdateLDAPInterface)
      throws LDAPException
  {
    TopologyRegistryUtilities.updateCipherKey(
        toUpdateLDAPInterface, instanceName, cipherKey);
  }

  /**
   * Converts the given LDAP entry to a cipher key.
   * @param cipherKeyEntry The cipher key admin entry.
   * @return The cipher key.
   */
  private ServerInstance.CipherSecretKey toCipherKey(final Entry cipherKeyEntry)
  {
    Validator.ensureNotNull(cipherKeyEntry);
    // Fails with a usage exception unless the entry really is a cipher key entry.
    Validator.ensureTrue(cipherKeyEntry.hasObjectClass("ds-cfg-cipher-key"));

    final String keyId = cipherKeyEntry.getAttributeValue("ds-cfg-key-id");
    final int keyLength =
        cipherKeyEntry.getAttributeValueAsInteger("ds-cfg-key-length-bits");
    final String[] keys = cipherKeyEntry.getAttributeValues("ds-cfg-symmetric-key");
    // Missing symmetric key values give an empty list.
    final List<String> symmetricKeys =
        keys == null ? Collections.<String>emptyList() : StaticUtils.list(keys);
    final String transformation =
        cipherKeyEntry.getAttributeValue("ds-cfg-cipher-transformation-name");
    final Integer initVectorLength =
        cipherKeyEntry.getAttributeValueAsInteger(
            "ds-cfg-initialization-vector-length-bits");
    // A missing initialization vector length is passed as 0.
    return new ServerInstance.CipherSecretKey(
        keyId, keyLength,
        initVectorLength == null ? 0 : initVectorLength.intValue(),
        transformation, symmetricKeys);
  }

  /**
   * Writes the given MAC key to the target server.
   * @param instanceName The name of the instance.
   * @param macKey The MAC key to be written.
   * @throws LDAPException If an unexpected error occurs.
   */
  private void createOrUpdateMacKey(
      final String instanceName, final ServerInstance.MACSecretKey macKey)
      throws LDAPException
  {
    createOrUpdateMacKey(instanceName, macKey, cfgLdif);
  }

  /**
   * Writes the given MAC key to the given LDAP interface.
   * @param instanceName The name of the instance.
   * @param macKey The MAC key to be written.
   * @param toUpdateLDAPInterface The LDAP connection to update.
   * @throws LDAPException If an unexpected error occurs.
   */
  private void createOrUpdateMacKey(
      final String instanceName, final ServerInstance.MACSecretKey macKey,
      final LDAPInterface toUpdateLDAPInterface)
      throws LDAPException
  {
    TopologyRegistryUtilities.updateMacKey(
        toUpdateLDAPInterface, instanceName, macKey);
  }

  /**
   * Converts the given LDAP entry to a MAC key.
   * @param macKeyEntry The MAC key admin entry.
   * @return The MAC key.
   */
  private ServerInstance.MACSecretKey toMacKey(final Entry macKeyEntry)
  {
    Validator.ensureNotNull(macKeyEntry);
    Validator.ensureTrue(macKeyEntry.hasObjectClass("ds-cfg-mac-key"));
    final String keyId = macKeyEntry.getAttributeValue("ds-cfg-key-id");
    final int keyLength =
        macKeyEntry.getAttributeValueAsInteger("ds-cfg-key-length-bits");
    final String[] keys =
        macKeyEntry.getAttributeValues("ds-cfg-symmetric-key");
    final List<String> symmetricKeys =
        keys == null ? Collections.<String>emptyList() : StaticUtils.list(keys);
    final String algorithm =
        macKeyEntry.getAttributeValue("ds-cfg-mac-algorithm-name");
    return new ServerInstance.MACSecretKey(keyId, keyLength,
        algorithm, symmetricKeys);
  }

  /**
   * Deletes mirrored subtrees in the target config file.
   * @throws LDAPException If an unexpected error occurs.
   */
  private void deleteMirroredSubtrees() throws LDAPException
  {
    // The subtree delete control removes each base entry together with everything below it in one
    // request.
    final Control[] subtreeDeleteCtrl =
        { new SubtreeDeleteRequestControl() };
    for (final String dn : MIRRORED_SUBTREE_BASE_DNS)
    {
      cfgLdif.delete(new DeleteRequest(dn, subtreeDeleteCtrl));
    }
  }

  /**
   * Clones the mirrored subtrees from a server which has been updated
   * to its new version.
   * @throws UpdateException If an unexpected error occurs.
   */
  private void cloneMirroredSubtrees() throws UpdateException
  {
    // Every ID in updatedInstances has a live connection, because findUpdatedInstances only adds
    // connected servers.
    Validator.ensureFalse(updatedInstances.isEmpty());

    for (final String dn : MIRRORED_SUBTREE_BASE_DNS)
    {
      // With five excluded names, the array has seven elements: "*", "+", then the five
      // "^"-prefixed names.
      final String[] attrs = new String[DEFAULT_EXCLUDED_ATTRIBUTES.size() + 2];
      attrs[0] = "*";
      attrs[1] = "+";

      int i = 2;
      for (final String attr : DEFAULT_EXCLUDED_ATTRIBUTES) {
        attrs[i++] = "^" + attr;
      }

      // An AND filter with no components matches every entry, so the whole subtree is returned.
      final SearchRequest req =
          new SearchRequest(dn, SearchScope.SUB, Filter.createANDFilter(),
              attrs);
      // Virtual attributes are left out, so only stored values are copied into the config.
      req.addControl(new RealAttributesOnlyRequestControl());
      // Reset for every base DN, so the all-failed test below applies per subtree.
      final List<String> errorInstances =
          new ArrayList<String>();

      for (final String serverID : updatedInstances)
      {
        final ServerMigrationInfo info =
            serverMigrationInfoMap.get(serverID);
        final String instanceName = info.instanceName;
        final LDAPConnection conn = info.ldapConnection;

        try
        {
          final SearchResult r = conn.search(req);
          if (r.getSearchEntries() == null)
          {
            LOG.log(
              Level.INFO,
              String.format(
                "No mirrored subtree with base DN %s on server %s",
                dn, instanceName));
          }
          else
          {
            LOG.log(
              Level.INFO,
              String.format(
                "Updating mirrored subtree with base DN %s from server %s",
                dn, instanceName));
            for (final Entry e : r.getSearchEntries())
            {
              cfgLdif.add(e);
            }
          }
          // The first peer that answers supplies the subtree; later peers are not asked.
          break;
        }
        catch (final LDAPException le)
        {
          LOG.log(
            Level.SEVERE,
            "Unexpected error cloning subtree " + dn + " using instance " +
                instanceName,
            le);
          errorInstances.add(instanceName);
          // Otherwise try with the next one.
        }
      }
      // Fails only when every updated peer failed for this subtree.
      if (updatedInstances.size() == errorInstances.size())
      {
        throw new UpdateException(
            UBIDUpdateMessages.ERR_FAILED_TO_CLONE_MIRRORED_CONFIG.get(
                errorInstances.toString()));
      }
    }
  }

  /**
   * Creates and populates the server instance for the target server.
   * @throws LDAPException If an unexpected error occurs.
   * @throws UpdateException If an unexpected error occurs.
   */
  private void createTargetServerInstance()
      throws LDAPException, UpdateException
  {
    final ServerMigrationInfo targetServerMigrationInfo =
        serverMigrationInfoMap.get(serverToUpdateServerID);
    final ServerInstance targetServerInstance =
        buildServerInstanceFromMigrationInfo(targetServerMigrationInfo);
    // The local config gets the instance with the new version, plus any admin keys it lacks.
    updateTargetServerInstance(targetServerInstance, cfgLdif);

    final ServerInstance targetServerInstanceWithOldVersion =
        ServerInstance.Builder.fromServerInstance(targetServerInstance)
        .buildVersion(targetVersion)
        .build();

    // Write the server instance with the old version to the first previously
    // updated server that has a connection, then update the server instance
    // of the target server with its (new) version.
    for (final String serverID : updatedInstances)
    {
      final ServerMigrationInfo info =
          serverMigrationInfoMap.get(serverID);
      if (info == null || info.ldapConnection == null) {
        continue; // Skip servers with no connection
      }

      final LDAPConnection conn = info.ldapConnection;
      try
      {
        // May force the peer as master; the finally below resets that whatever happens.
        verifyTopologyRegistryWritable(conn);
        updateTargetServerInstance(
            targetServerInstanceWithOldVersion, conn);
        TopologyRegistryUtilities.updateServerInstanceVersion(
            conn, targetServerInstance);
        // Only write to the first updated instance.
      }
      finally
      {
        // Runs even when the write fails, so the peer is not left forced as master. The failure
        // still propagates, and no other peer is tried.
        TopologyRegistryUtilities.safeResetForcedMaster(conn);
      }
      // Only the first connected updated peer is written to.
      break;
    }
  }

  /**
   * Verifies that the topology registry of the given server instance
   * is writable and if not, forces it as master.
   * @param c The topology registry server instance.
   * @throws LDAPException If an unexpected error is encountered.
   * @throws UpdateException If it was not possible to ensure writability
   *                         of the topology.
   */
  private void verifyTopologyRegistryWritable(final LDAPConnection c)
      throws LDAPException, UpdateException
  {
    if (! TopologyRegistryUtilities.isTopologyRegistryWritable(c))
    {
      final String instanceName =
          TopologyRegistryUtilities.getInstanceName(c);
      LOG.warning(
          String.format(
            "The topology registry is not writable on server '%s' - will force " +
            "it as master and re-verify writability", instanceName));
      TopologyRegistryUtilities.forceAsMaster(c);

      // After forcing, this second check with its extra argument decides. If the registry is still
      // read-only, the error reports the writability timeout.
      if (!TopologyRegistryUtilities.isTopologyRegistryWritable(c, true))
      {
        throw new UpdateException(UBIDUpdateMessages.ERR_READ_ONLY_TOPOLOGY
            .get(instanceName,
                StaticUtils.formatDuration(
                    TopologyRegistryUtilities.getTopologyWritabilityTimeoutMillis())));
      }
    }
  }

  /**
   * Updates the target server instance.
   * @param instance The server instance to write.
   * @param toUpdateLDAPInterface The LDAP connection to update.
   * @throws LDAPException If an unexpected error occurs.
   * @throws UpdateException If an unexpected error occurs.
   */
  private void updateTargetServerInstance(
      final ServerInstance instance, final LDAPInterface toUpdateLDAPInterface)
          throws LDAPException, UpdateException
  {
    // Migrate server instance
    createOrUpdateServerInstance(instance, toUpdateLDAPInterface);
    final String targetInstanceName = instance.instanceName();

    // Migrate any new cipher keys from the admin backend.
    final List<Entry> adminCipherKeys =
        adminLdif.getEntriesOfType("ds-cfg-cipher-key");
    final Set<String> cfgCipherKeys = new HashSet<String>();

    // Existing key IDs are read from the interface that is written, the local config or a peer.
    for (final Entry e: getConfigEntriesOfType(toUpdateLDAPInterface, "ds-cfg-cipher-secret-key"))
    {
      final String keyID = getKeyID(e);
      if (keyID != null)
      {
        cfgCipherKeys.add(keyID);
      }
    }

    for (final Entry adminCipherKeyEntry : adminCipherKeys)
    {
      // Only admin keys whose ID is missing there are written, all under this instance's name.
      // An admin key without an ID is never in the set, so it is always written.
      if (!cfgCipherKeys.contains(getKeyID(adminCipherKeyEntry)))
      {
        createOrUpdateCipherKey(targetInstanceName,
            toCipherKey(adminCipherKeyEntry), toUpdateLDAPInterface);
      }
    }

    // Migrate any new MAC keys from the admin backend.
    final List<Entry> adminMacKeys =
        adminLdif.getEntriesOfType("ds-cfg-mac-key");
    final Set<String> cfgMacKeys = new HashSet<String>();
    for (final Entry e: getConfigEntriesOfType(toUpdateLDAPInterface, "ds-cfg-mac-secret-key"))
    {
      final String keyID = getKeyID(e);
      if (keyID != null)
      {
        cfgMacKeys.add(keyID);
      }
    }
    for (final Entry adminMacKeyEntry : adminMacKeys)
    {
      if (!cfgMacKeys.contains(getKeyID(adminMacKeyEntry)))
      {
        createOrUpdateMacKey(targetInstanceName,
            toMacKey(adminMacKeyEntry), toUpdateLDAPInterface);
      }
    }
  }

  /**
   * Closes all connections to servers.
   */
  private void closeConnections()
  {
    for (final ServerMigrationInfo info: serverMigrationInfoMap.values())
    {
      final LDAPConnection connection = info.ldapConnection;
      if (connection != null) {
        // The fields keep their references after closing.
        connection.close();
      }
    }
  }

  /**
   * Gets the key ID from a cipher key or HMAC key.
   * @param e The entry containing the key ID.
   * @return The key ID.
   */
  private String getKeyID(final Entry e)
  {
    return e.getAttributeValue("ds-cfg-key-id");
  }

  /**
   * Ensures that preconditions for migration are met.
   *
   * @param warnings The list in which to place warnings.
   * @throws UpdateException If any of the preconditions fail to be met.
   */
  private void ensurePreconditions(final List<Message> warnings)
      throws UpdateException
  {
    LOG.info(
      "Ensuring preconditions for admin backend to topology " +
          "registry migration");

    // Built first, so bad TLS options fail before any file is read or connection opened. The same
    // SSLUtil serves both LDAPS sockets and StartTLS contexts.
    final SSLUtil sslUtil = verifySecureConnectionOptions();
    try
    {
      // Read all server entries from admin backend and obtain connections
      // to servers.
      final Map<String, List<Message>> serverToErrors =
          new TreeMap<String, List<Message>>();
      final Set<Message> remedyInstructions = new LinkedHashSet<Message>();

      readServersFromAdminBackend(sslUtil, remedyInstructions,
          serverToErrors);

      // Find updated instances.
      findUpdatedInstances(serverToErrors);
      // This branch decides the mode migrate() runs in. With an updated peer, the registry is
      // cloned from it. Otherwise it is built from the admin backend, which must then be readable
      // on every connected peer.
      if (!updatedInstances.isEmpty())
      {
        // There are updated instances, so don't fail yet.
        if (!serverToErrors.isEmpty())
        {
          LOG.warning("Connection errors on servers: " + serverToErrors);
        }
        // Clearing here is what turns connection failures into warnings once a peer has been
        // updated. Left in place, they would make the check after validateInstanceNameAndLocation
        // fail the whole update.
        serverToErrors.clear();
        remedyInstructions.clear();
      }
      else
      {
        // No updated instances, we require the admin backend
        // to be readable.
        ensureAdminBackendReadable(remedyInstructions, serverToErrors);
      }

      // Must run before ensureClusterSubtreeInSync and migrate, which build registry DNs from the
      // instance names set here. Any error here, including a failed read, stops the update at the
      // next check, so later steps can rely on the server being updated and every connected peer
      // having an instance name.
      validateInstanceNameAndLocation(remedyInstructions, serverToErrors);
      if (!serverToErrors.isEmpty())
      {
        throw new UpdateException(
            UBIDUpdateMessages.ERR_PRECONDITIONS_NOT_MET_FOR_ADMIN_DATA_REMOVAL
                .get(formatErrors(serverToErrors, remedyInstructions)));
      }

      // The map is already empty at this point, so anything found here comes only from the cluster
      // comparison, and it yields a warning rather than a failure.
      ensureClusterSubtreeInSync(remedyInstructions, serverToErrors);
      if (!serverToErrors.isEmpty())
      {
        LOG.warning(
          "The cluster-wide configuration was found to be out-of-sync " +
          "among servers in the topology:" +
          formatErrors(serverToErrors, remedyInstructions) +
          Updater.EOL);
        warnings.add(UBIDUpdateMessages.WARN_CLUSTER_CONFIG_OUT_OF_SYNC.get());
      }
      else
      {
        LOG.info(
          "Successfully ensured preconditions for admin backend to topology " +
              "registry migration");
      }
    }
    catch (final Exception e)
    {
      // Connections opened while reading servers are closed on any failure here. UpdateExceptions
      // pass through wrap unchanged; everything else is wrapped.
      closeConnections();
      LOG.severe(
          "Failed to ensure preconditions for admin backend " +
              "to topology registry migration: " +
              com.unboundid.util.StaticUtils.getStackTrace(e));
      throw wrap(e);
    }
  }

  /**
   * Wraps an exception as an UpdateException if not already an UpdateException.
   * @param e The exception to wrap.
   *
   * @return The wrapping UpdateException.
   */
  private UpdateException wrap(final Exception e)
  {
    return e instanceof UpdateException ? ((UpdateException) e) :
      new UpdateException(e);
  }

  /**
   * Formats the given server validation errors into a single string.
   *
   * @param serverToErrors A map from server to errors.
   * @param remedyInstructions The set of steps to fix errors.
   * @return The formatted errors, without a newline at the end.
   */
  private String formatErrors(final Map<String, List<Message>> serverToErrors,
      final Set<Message> remedyInstructions)
  {
    Validator.ensureNotNull(serverToErrors, remedyInstructions);
    int i = 0;
    // Servers come out in the key order of serverToErrors, which ensurePreconditions builds as a
    // TreeMap.
    final int totalServers = serverToErrors.size();
    final StringBuilder sb = new StringBuilder();
    sb.append(Updater.EOL);
    for (final Map.Entry<String, List<Message>> e : serverToErrors.entrySet())
    {
      final String instanceName = e.getKey();
      final List<Message> errors = e.getValue();
      int j = 0;
      final int totalErrors = errors.size();
      // Each server block is the server name and a colon, then one "- " line per error, for
      // example "s1:" followed by "- first error".
      sb.append(Updater.EOL).append(instanceName).append(":").append(Updater.EOL);
      for (final Message error : errors)
      {
        sb.append("- ").append(StaticUtils.punctuate(error));
        if (++j < totalErrors)
        {
          sb.append(Updater.EOL);
        }
      }
      if (++i < totalServers)
      {
        sb.append(Updater.EOL);
      }
    }
    // Remedy steps, already deduplicated by the set, follow after a blank line and are separated
    // from each other by blank lines.
    if (!remedyInstructions.isEmpty())
    {
      int j = 0;
      final int totalInstructions = remedyInstructions.size();
      final StringBuilder fixes = new StringBuilder();
      fixes.append(Updater.EOL).append(Updater.EOL);
      for (final Message m : remedyInstructions)
      {
        fixes.append(m).append(Updater.EOL);
        if (++j < totalInstructions)
        {
          fixes.append(Updater.EOL);
        }
      }
      sb.append(Updater.EOL).append(Updater.EOL);
      sb.append(UBIDUpdateMessages.INFO_VALIDATION_ERRORS_REMEDY_INSTRUCTIONS
          .get(fixes));
      sb.setLength(sb.length() - 1); // Remove last EOL.
    }
    return sb.toString();
  }

  /**
   * Ensures that the admin backend is readable using the servers referenced
   * in the admin backend.
   * @param remedyInstructions The set of remedy instructions for errors.
   * @param serverToErrors A map from server to errors.
   */
  private void ensureAdminBackendReadable(final Set<Message> remedyInstructions,
                                          final Map<String, List<Message>> serverToErrors)
  {
    Validator.ensureNotNull(remedyInstructions, serverToErrors);

    for (final Map.Entry<String, ServerMigrationInfo> e :
      serverMigrationInfoMap.entrySet())
    {
      final String serverName = e.getKey();
      final LDAPConnection connection = e.getValue().ldapConnection;
      // Only servers with a connection are checked; the server being updated never has one.
      if (connection == null) {
        continue;
      }
      try
      {
        // A base search for cn=admin data returning cn. No entry, or an entry without cn, is read
        // as lacking privileges.
        final SearchResult searchResult = connection.search(
          "cn=admin data", SearchScope.BASE,
          Filter.createANDFilter(), "cn");

        final boolean readable;
        if (searchResult.getEntryCount() > 0)
        {
          final Entry entry = searchResult.getSearchEntries().get(0);
          readable = entry.getAttributeValue("cn") != null;
        }
        else
        {
          readable = false;
        }
        if (!readable) {
          addServerError(serverName,
            UBIDUpdateMessages.ERR_INSUFFICIENT_PRIVILEGES_TO_ADMIN_BACKEND_1
              .get(), serverToErrors);
          remedyInstructions.add(
            UBIDUpdateMessages.INFO_CREATE_ROOT_DN_USER_STEPS.get());
        }
      }
      catch (final LDAPException le)
      {
        LOG.log(Level.SEVERE, "Unexpected error", le);
        final ResultCode rc = le.getResultCode();
        // NO_SUCH_OBJECT means the server has no admin backend, and insufficient access gets its
        // own message; everything else gets the generic one.
        if (rc.equals(ResultCode.NO_SUCH_OBJECT))
        {
          addServerError(serverName,
            UBIDUpdateMessages.ERR_NO_ADMIN_BACKEND_FOUND.get(
                sanitizeExceptionMessage(le)), serverToErrors);
        }
        else if (rc.equals(ResultCode.INSUFFICIENT_ACCESS_RIGHTS))
        {
          addServerError(serverName,
            UBIDUpdateMessages.ERR_INSUFFICIENT_PRIVILEGES_TO_ADMIN_BACKEND_2
              .get(sanitizeExceptionMessage(le)), serverToErrors);
        }
        else
        {
          addServerError(serverName,
            UBIDUpdateMessages
            .ERR_UNEXPECTED_LDAP_ERROR_USING_ADMIN_DATA_CONN_OPTIONS.get(
                sanitizeExceptionMessage(le)),
              serverToErrors);
        }
      }
    }
  }

  /**
   * Verifies that all secure connection options specified on the
   * command line can be used to create the appropriate objects.
   *
   * @return An SSLUtil instance that the caller can use for creating
   * SSLSocketFactory objects for secure communication.
   * @throws UpdateException If an unexpected error occurs.
   */
  private SSLUtil verifySecureConnectionOptions()
      throws UpdateException
  {
    try
    {
      return updater.createSSLUtil();
    }
    catch (final LDAPException le)
    {
      LOG.log(Level.SEVERE, "Unexpected error", le);
      throw new UpdateException(
        UBIDUpdateMessages.ERR_FAILED_TO_VERIFY_SECURITY_OPTIONS.get(
            sanitizeExceptionMessage(le)), le);
    }
  }

  /**
   * Reads all server entries from the admin backend and creates
   * a map from server ID (taken from the entry's id attribute) to server
   * migration information for the updated and old instances in the
   * deployment. It also creates connections to all servers for further use.
   *
   * @param sslUtil The sslUtil to use when connecting to servers.
   * @param remedyInstructions The set of remedy instructions for errors.
   * @param serverToErrors A map of server to errors.
   * @throws LDAPException If an unexpected problem occurs.
   * @throws  UpdateException If an error occurs related to the admin data
   *                          schema.
   */
  private void readServersFromAdminBackend(
      final SSLUtil sslUtil,
      final Set<Message> remedyInstructions,
      final Map<String, List<Message>> serverToErrors)
      throws LDAPException, UpdateException
  {
    Validator.ensureNotNull(remedyInstructions, serverToErrors);

    DN serversBaseDN;
    try
    {
      serversBaseDN = new DN("cn=Servers,cn=admin data");
    }
    catch (final LDAPException le)
    {
      LOG.log(Level.SEVERE, "Unable to decode DN:cn=Servers,cn=admin data", le);
      return;
    }

    final StringArgument serverIDArg =
        updater.getArgumentParser().getStringArgument("serverID");
    final String serverIDValue = serverIDArg.getValue();

    // A server entry is any entry strictly below cn=Servers,cn=admin data that has an id value;
    // entries without one are skipped.
    final Entry serversBaseEntry = adminLdif.search(serversBaseDN);
    // Keyed case-insensitively, so IDs differing only in case collapse into one, with the entry
    // read last winning.
    final Map<String, Entry> allServers =
        new TreeMap<String, Entry>(String.CASE_INSENSITIVE_ORDER);
    if (serversBaseEntry != null)
    {
      for (final DN dn : adminLdif.getDnSet())
      {
        if (!serversBaseDN.isAncestorOf(dn, false))
        {
          continue;
        }
        final Entry serverEntry = adminLdif.search(dn);
        final String serverID = serverEntry.getAttributeValue("id");
        LOG.info("Found server entry: " + serverEntry);
        if (serverID == null)
        {
          continue;
        }
        allServers.put(serverID, serverEntry);
      }
    }
    // With no server entries, a single entry is made up for the server being updated, and no
    // connections are opened.
    if (allServers.isEmpty())
    {
      // No server entries in the admin backend, so construct the entry of
      // the server being updated.
      LOG.info("Servers base entry not found in admin backend");

      final List<Entry> instanceKeyEntries =
          adminLdif.getEntriesOfType("ds-cfg-instance-key");
      final Entry instanceKeyEntry;
      // Without an instance key in the admin backend, one is built from the ADS certificate in the
      // local config.
      if (instanceKeyEntries.isEmpty())
      {
        try
        {
          instanceKeyEntry = buildInstanceKeyEntry(cfgLdif);
        }
        catch (final Exception e)
        {
          throw new UpdateException(
              UBIDUpdateMessages.ERR_TARGET_INSTANCE_KEY_ENTRY_NOT_FOUND.get(), e);
        }
      }
      else
      {
        instanceKeyEntry = instanceKeyEntries.get(0);
      }

      // --serverID, if given, names the made-up server; otherwise the target install's host and
      // port do.
      final String serverID =
          serverIDValue != null ? serverIDValue :
            targetInstall.getHostPort();
      final String serverKeyID =
          instanceKeyEntry.getAttributeValue("ds-cfg-key-id");
      final String targetHostname = targetInstall.getHostName();
      // Falls back to "localhost" when no host name is known.
      final String hostname = targetHostname == null ? "localhost" : targetHostname;
      final DN serverDN = new DN(
        new RDN("cn", serverID),
        new DN("cn=Servers,cn=admin data"));
      final Entry serverEntry = new Entry(serverDN);
      serverEntry.addAttribute("cn", serverID);
      serverEntry.addAttribute("hostname", hostname);
      serverEntry.addAttribute("ds-cfg-key-id", serverKeyID);
      final ServerMigrationInfo info =
          new ServerMigrationInfo(serverID);
      info.adminEntry = serverEntry;
      info.instanceKeyEntry = instanceKeyEntry;
      serverMigrationInfoMap.put(serverID, info);
      serverToUpdateServerID = serverID;
      return;
    }
    // Obtain LDAP ports and host names of server to update
    final List<Integer> ldapPorts = getLDAPPortsOfServerToUpdate();
    final Set<String> targetHostNames =
        ServerUtils.getLocalHostNames(new File(targetServerRoot));
    LOG.info(String.format("LDAP ports and hostnames of server to update: %s; %s",
        ldapPorts, targetHostNames));
    // Loop through entries, creating the server migration info for each and
    // looking for the entry of the server being updated.
    final Map<String, ServerMigrationInfo> m = new LinkedHashMap<>();
    for (final Map.Entry<String, Entry> e : allServers.entrySet())
    {
      final String serverID = e.getKey();
      final Entry serverEntry = e.getValue();
      final ServerMigrationInfo info =
          new ServerMigrationInfo(serverID);
      info.adminEntry = serverEntry;
      m.put(serverID, info);
      // Once a match is found, the remaining entries are only recorded.
      if (serverToUpdateServerID != null) continue;

      // If the host name in the server entry ID looks like the host name of the
      // target, try to verify whether the server entry corresponds to the
      // server being updated by checking for the LDAP port(s) of the server
      // being updated as a string behind the hostname.
      boolean isServerToUpdate = false;
      for (final String hostname : targetHostNames)
      {
        // A server ID counts as this server when it is one of its local host names and one of
        // its enabled LDAP ports, ignoring case. For example, host "ds1" and port 1389 match the
        // ID "ds1:1389", but not "ds10:1389" or "ds1:11389".
        for (final Integer p : ldapPorts)
        {
          if (serverID.equalsIgnoreCase(hostname + ":" + p))
          {
            serverToUpdateServerID = serverID;
            LOG.info("Server ID of server to update from admin backend " +
                "entry: " + serverToUpdateServerID);
            isServerToUpdate = true;
            break;
          }
        }
        if (isServerToUpdate) break;
      }
    }
    // --serverID is consulted only when no ID matched above; a match from the host-and-port test
    // takes precedence over it.
    if (serverToUpdateServerID == null)
    {
      LOG.info("Did not find server ID of server to update in admin backend " +
          "server entries. Checking for --serverID option." );
      // Use the --serverID option value to identify which server is being
      // updated.
      if (serverIDValue == null) {
        throw new UpdateException(
            UBIDUpdateMessages.ERR_UNABLE_TO_FIND_SERVER_TO_UPDATE.get(
                ldapPorts.toString(), serverIDArg.getLongIdentifier()));
      }

      // Lookup is case-insensitive, because allServers uses a case-insensitive order.
      final Entry adminEntry = allServers.get(serverIDValue);
      if (adminEntry == null)
      {
        throw new UpdateException(
            UBIDUpdateMessages.ERR_UNABLE_TO_FIND_PROVIDED_SERVER.get(
                serverIDValue, allServers.keySet().toString(),
                serverIDArg.getLongIdentifier(),
                serverIDArg.getLongIdentifier()));
      }
      serverToUpdateServerID = adminEntry.getAttributeValue("id");
      LOG.info("Server ID of server to update from --serverID option: "
          + serverToUpdateServerID);
    }
    LOG.info("Server ID of server to update: " + serverToUpdateServerID);
    // The server being updated is inserted first, so it stays first in serverMigrationInfoMap and
    // at index 0 of the key distribution. The others follow in the case-insensitive ID order of
    // allServers.
    ServerMigrationInfo info =
        new ServerMigrationInfo(serverToUpdateServerID);
    info.adminEntry = allServers.get(serverToUpdateServerID);
    serverMigrationInfoMap.put(serverToUpdateServerID, info);
    m.remove(serverToUpdateServerID);
    // Now that we have found the server to update, add all other servers
    // in the order read from the admin backend.
    serverMigrationInfoMap.putAll(m);

    // A lone server needs no peer connections.
    if (m.isEmpty())
    {
      LOG.info("No server entries found in admin backend");
      return;
    }

    // Create connections to peer servers via SSL or StartTLS
    final boolean useSSL;
    final boolean useStartTLS;
    // --useSSL takes precedence; --useStartTLS only matters without it.
    if (updater.getArgumentParser().getBooleanArgument("useSSL").isPresent()) {
      useSSL = true;
      useStartTLS = false;
    }
    else
    {
      useSSL = false;
      useStartTLS =
        updater.getArgumentParser().getBooleanArgument("useStartTLS").isPresent();
    }

    // Connect to all servers.
    for (final Map.Entry<String, ServerMigrationInfo> smi :
      serverMigrationInfoMap.entrySet())
    {
      // Identity comparison holds because the key stored in this map for the server being updated
      // is the serverToUpdateServerID object itself. It was put first, and putAll cannot replace
      // it since that ID was removed from m beforehand.
      if (smi.getKey() == serverToUpdateServerID) {
        LOG.info("Not creating LDAP connection to server being updated");
        continue; // Skip server being updated.
      }

      final Entry e = smi.getValue().adminEntry;
      final String serverID = e.getAttributeValue("id");
      final ServerMigrationInfo migrationInfo =
          serverMigrationInfoMap.get(serverID);
      final String hostname = e.getAttributeValue("hostname");

      // A missing host name or port is recorded as an error and no connection is tried. Errors
      // here never throw; ensurePreconditions reports them.
      if (hostname == null) {
        addServerError(serverID, UBIDUpdateMessages.ERR_HOSTNAME_NOT_SET_FOR_SERVER
                .get(), serverToErrors);
        remedyInstructions.add(UBIDUpdateMessages.INFO_SET_HOSTNAME_STEPS
                .get());
      }

      if (useSSL)
      {
        // The port comes from the peer's admin entry: ldapsPort for SSL, ldapPort otherwise.
        final Integer ldapsPort = e.getAttributeValueAsInteger("ldapsPort");
        if (ldapsPort == null)
        {
          addServerError(serverID, UBIDUpdateMessages
            .ERR_LDAPS_REQUESTED_BUT_NOT_ENABLED_ON_SERVER.get(), serverToErrors);
          remedyInstructions.add(UBIDUpdateMessages.INFO_LDAPS_ENABLE_STEPS
              .get());
        }
        if (hostname != null && ldapsPort != null)
        {
          try
          {
            final LDAPConnection connection = new LDAPConnection(
                sslUtil.createSSLSocketFactory(), hostname, ldapsPort);
            connection.bind(updater.createBindRequest());
            migrationInfo.ldapConnection = connection;
          }
          catch (final Exception ex)
          {
            LOG.log(Level.SEVERE, "Unexpected error", ex);
            remedyInstructions.add(
                UBIDUpdateMessages.INFO_LDAPS_ENABLE_STEPS.get());
            addServerError(serverID, UBIDUpdateMessages
                .ERR_ESTABLISHING_CONNECTION_USING_ADMIN_DATA_CONN_OPTIONS.get(
                    hostname, ldapsPort, sanitizeExceptionMessage(ex)), serverToErrors);
          }
        }
      } else {
        final Integer ldapPort = e.getAttributeValueAsInteger("ldapPort");
        if (ldapPort == null)
        {
          addServerError(serverID,
              UBIDUpdateMessages
                  .ERR_LDAP_REQUESTED_BUT_NOT_ENABLED_ON_SERVER.get(), serverToErrors);
          remedyInstructions.add(
              UBIDUpdateMessages.INFO_LDAP_ENABLE_STEPS.get());
        }
        if (hostname != null && ldapPort != null)
        {
          try
          {
            final LDAPConnection connection = new LDAPConnection(hostname, ldapPort);
            // StartTLS is done before the bind, so the bind is sent over TLS.
            if (useStartTLS)
            {
              connection.processExtendedOperation(
                  new StartTLSExtendedRequest(sslUtil.createSSLContext()));
            }
            connection.bind(updater.createBindRequest());
            migrationInfo.ldapConnection = connection;
          }
          catch (final Exception ex)
          {
            LOG.log(Level.SEVERE, "Unexpected error", ex);
            // The remedy step matches the transport that failed.
            remedyInstructions.add(useStartTLS ?
                UBIDUpdateMessages.INFO_START_TLS_ENABLE_STEPS
                    .get() : UBIDUpdateMessages.INFO_LDAP_ENABLE_STEPS
                    .get());
            addServerError(serverID,
              UBIDUpdateMessages.ERR_ESTABLISHING_CONNECTION_USING_ADMIN_DATA_CONN_OPTIONS.get(hostname,
                  ldapPort, sanitizeExceptionMessage(ex)), serverToErrors);
          }
        }
      }
    }
  }

  /**
   * Validates the instance names and location of all the servers for which
   * connections exist. The instance name and location of the server being
   * updated are read from the config LDIF file.
   * @param remedyInstructions The set of remedy instructions for errors.
   * @param serverToErrors A map from server ID to errors.
   * @throws LDAPException If an unexpected error occurs.
   */
  private void validateInstanceNameAndLocation(
      final Set<Message> remedyInstructions,
      final Map<String, List<Message>> serverToErrors)
          throws LDAPException
  {
    Validator.ensureNotNull(remedyInstructions, serverToErrors);

    // Case-insensitive on server IDs; instance names themselves are compared case-sensitively
    // below.
    final Map<String, String> serverToInstanceName =
        new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    final List<Entry> cfgRootEntries =
        cfgLdif.getEntriesOfType("ds-cfg-root-config");
    final String instName;
    final String loc;
    // The server being updated is read from its local config. A missing root entry counts as both
    // name and location unset.
    if (cfgRootEntries.isEmpty())
    {
      instName = null;
      loc = null;
    }
    else
    {
      final Entry cfgRootEntry = cfgRootEntries.get(0);
      instName = cfgRootEntry.getAttributeValue("ds-cfg-instance-name");
      loc = cfgRootEntry.getAttributeValue("ds-cfg-location");
    }
    if (instName == null)
    {
      remedyInstructions.add(
          UBIDUpdateMessages.INFO_SET_INSTANCE_NAME_STEPS.get());
      addServerError(serverToUpdateServerID,
          UBIDUpdateMessages.ERR_INSTANCE_NAME_NOT_SET.get(),
          serverToErrors);
    }
    else
    {
      serverToInstanceName.put(serverToUpdateServerID, instName);
      final ServerMigrationInfo migrationInfo =
          serverMigrationInfoMap.get(serverToUpdateServerID);
      migrationInfo.instanceName = instName;
    }

    if (loc == null)
    {
      remedyInstructions.add(
          UBIDUpdateMessages.INFO_SET_LOCATION_STEPS.get());
      addServerError(serverToUpdateServerID,
          UBIDUpdateMessages.ERR_LOCATION_NOT_SET.get(),
          serverToErrors);
    }
    else
    {
      final ServerMigrationInfo migrationInfo =
          serverMigrationInfoMap.get(serverToUpdateServerID);
      migrationInfo.location = loc;
    }

    for (final Map.Entry<String, ServerMigrationInfo> e :
      serverMigrationInfoMap.entrySet())
    {
      final String serverName = e.getKey();
      final ServerMigrationInfo migrationInfo = e.getValue();
      final LDAPConnection connection = migrationInfo.ldapConnection;
      if (connection == null) {
        continue;
      }

      try
      {
        // Peers are read live; a failed read leaves that server's name unset and records an error.
        final Entry cfgRootEntry = connection.getEntry("cn=config",
            "ds-cfg-instance-name", "ds-cfg-location");
        final String instanceName = cfgRootEntry.getAttributeValue("ds-cfg-instance-name");
        final String location = cfgRootEntry.getAttributeValue("ds-cfg-location");

        if (instanceName == null)
        {
          remedyInstructions.add(
              UBIDUpdateMessages.INFO_SET_INSTANCE_NAME_STEPS.get());
          addServerError(serverName,
              UBIDUpdateMessages.ERR_INSTANCE_NAME_NOT_SET.get(),
              serverToErrors);
        }
        else
        {
          serverToInstanceName.put(serverName, instanceName);
          migrationInfo.instanceName = instanceName;
        }
        if (location == null)
        {
          remedyInstructions.add(
              UBIDUpdateMessages.INFO_SET_LOCATION_STEPS.get());
          addServerError(serverName,
              UBIDUpdateMessages.ERR_LOCATION_NOT_SET.get(), serverToErrors);
        }
        else
        {
          migrationInfo.location = location;
        }
      }
      catch (final LDAPException le)
      {
        LOG.log(Level.SEVERE, "Unexpected error", le);
        addServerError(serverName,
          UBIDUpdateMessages
              .ERR_UNEXPECTED_LDAP_ERROR_USING_ADMIN_DATA_CONN_OPTIONS.get(
                  sanitizeExceptionMessage(le)),
          serverToErrors);
      }
    }

    // Ensure the instance name is unique among servers.
    for (final Map.Entry<String, String> e1 : serverToInstanceName.entrySet())
    {
      final String serverName = e1.getKey();
      final String instanceName = e1.getValue();
      final List<String> serversWithSameInstanceNames =
          new ArrayList<String>();
      for (final Map.Entry<String, String> e2 : serverToInstanceName.entrySet())
      {
        // Identity works because a TreeMap's entry set iterator returns the same entry objects on
        // each pass.
        if (e1 == e2)
        {
          continue;
        }
        final String otherServerName = e2.getKey();
        final String otherInstanceName = e2.getValue();
        if (instanceName.equals(otherInstanceName))
        {
          serversWithSameInstanceNames.add(otherServerName);
        }
      }
      // Each member of a clash gets its own error listing the others. For example, s1 and s2 both
      // named "ds1" give s1 the list [s2] and s2 the list [s1].
      if (!serversWithSameInstanceNames.isEmpty())
      {
        remedyInstructions.add(
            UBIDUpdateMessages.INFO_SET_INSTANCE_NAME_STEPS.get());
        addServerError(serverName,
            UBIDUpdateMessages.ERR_INSTANCE_NAME_NOT_UNIQUE.get(
                instanceName, serversWithSameInstanceNames.toString()),
            serverToErrors);
      }
    }
  }

  /**
   * Verifies that the cluster subtrees of all servers found in the admin
   * backend and the server being updated are in sync.
   * @param remedyInstructions The set of remedy instructions for errors.
   * @param serverToErrors A map from server ID to validation errors.
   * @throws LDAPException If an unexpected problem is encountered.
   */
  private void ensureClusterSubtreeInSync(
      final Set<Message> remedyInstructions,
      final Map<String, List<Message>> serverToErrors)
          throws LDAPException
  {
    // Create search request for cluster subtree.
    final String[] attrs = new String[DEFAULT_EXCLUDED_ATTRIBUTES.size() + 2];
    attrs[0] = "*";
    attrs[1] = "+";
    int i = 2;
    for (final String attr : DEFAULT_EXCLUDED_ATTRIBUTES) {
      attrs[i++] = "^" + attr;
    }
    final Filter allFilter = Filter.createANDFilter();
    final SearchRequest req =
        new SearchRequest("cn=Cluster,cn=config",
            SearchScope.SUB, allFilter, attrs);
    req.addControl(new RealAttributesOnlyRequestControl());
    // Each peer search is limited to 10 seconds.
    req.setTimeLimitSeconds(10);

    final Map<String, Set<Entry>> subtreeByServer =
        new TreeMap<String, Set<Entry>>();

    // Add server to update's cluster subtree to the map
    final Set<Entry> serverToUpdateSubtree =
        getClusterSubtreeOfServerToUpdate();
    // The server being updated is the reference that every other subtree is compared with.
    subtreeByServer.put(serverToUpdateServerID, serverToUpdateSubtree);

    // Obtain cluster name from admin backend
    final ServerMigrationInfo targetServerInfo =
        serverMigrationInfoMap.get(serverToUpdateServerID);
    final String adminCluster =
        targetServerInfo.adminEntry.getAttributeValue("ds-cfg-cluster-name");
    LOG.info(
      String.format(
        "Cluster name of server to update '%s' from admin backend': '%s'",
        targetServerInfo.instanceName,
        adminCluster));

    // Obtain cluster name from config backend
    try
    {
      final String targetServerInstanceDN =
          TopologyRegistryUtilities.newServerInstanceDN(
              targetServerInfo.instanceName).toString();
      final Entry targetServerEntry = cfgLdif.getEntry(targetServerInstanceDN,
          "ds-cfg-cluster-name");
      final String clusterNameValue =
          targetServerEntry != null ?
            targetServerEntry.getAttributeValue("ds-cfg-cluster-name") : null;
      final String clusterName;
      // String.valueOf(null) is "null", so this test is true both for a missing value and for the
      // literal string "null". The local registry's value wins, then the admin entry's
      // ds-cfg-cluster-name, then the default name.
      if (String.valueOf(clusterNameValue).equals(NULL_VALUE))
      {
        clusterName = String.valueOf(adminCluster).equals(NULL_VALUE) ?
            getDefaultClusterName() :
              adminCluster;
      }
      else
      {
        clusterName = clusterNameValue;
      }
      LOG.info(
        String.format(
          "Cluster name of server to update '%s' from config backend: '%s'; " +
          "using cluster name: '%s'",
          targetServerInfo.instanceName,
          clusterNameValue,
          clusterName));
      targetServerInfo.clusterName = clusterName;
    }
    catch (final LDAPException le)
    {
      // On a lookup error, the admin entry decides, then the default name.
      targetServerInfo.clusterName =
          String.valueOf(adminCluster).equals(NULL_VALUE) ?
              getDefaultClusterName() : adminCluster;
      LOG.warning(
        String.format(
          "Unable to obtain cluster name of server to update '%s' from " +
              "config backend, so using cluster name '%s': %s",
          targetServerInfo.instanceName, targetServerInfo.clusterName,
          StaticUtils.stackTraceToString(le)));
    }

    // Add subtrees of all other servers to the map
    for (final Map.Entry<String, ServerMigrationInfo> e :
      serverMigrationInfoMap.entrySet())
    {
      final String serverName = e.getKey();
      final ServerMigrationInfo migrationInfo = e.getValue();
      final LDAPConnection connection = migrationInfo.ldapConnection;
      if (connection == null) {
        continue; // Skip servers with no connection
      }

      try
      {
        // Peers are searched with the same exclusions and virtual-attribute control as the local
        // copy, so the sets compare like with like.
        final SearchResult searchResult = connection.search(req);
        final Set<Entry> clusterSubtree;
        if (searchResult.getEntryCount() > 0)
        {
          clusterSubtree = new TreeSet<Entry>(ENTRY_COMPARATOR);
          for (final SearchResultEntry sre : searchResult.getSearchEntries())
          {
            // Copied into a DN-ordered set for the comparison below.
            clusterSubtree.add(sre.duplicate());
          }
        }
        else
        {
          clusterSubtree = Collections.emptySet();
        }
        subtreeByServer.put(serverName, clusterSubtree);
      }
      catch (final LDAPException le)
      {
        // A peer without the cluster subtree counts as having an empty one. Other errors record an
        // error and leave that peer out of the comparison.
        if (le.getResultCode().equals(ResultCode.NO_SUCH_OBJECT))
        {
          subtreeByServer.put(serverName, Collections.<Entry>emptySet());
        }
        else
        {
          LOG.log(Level.SEVERE, "Unexpected error", le);
          addServerError(serverName,
            UBIDUpdateMessages
                .ERR_UNEXPECTED_LDAP_ERROR_USING_ADMIN_DATA_CONN_OPTIONS
                    .get(sanitizeExceptionMessage(le)),
              serverToErrors);
        }
      }

      // Also get cluster name
      final SearchRequest clusterNameSearchRequest =
          new SearchRequest(
              TopologyRegistryUtilities.
                newServerInstanceDN(migrationInfo.instanceName).toString(),
              SearchScope.BASE, allFilter, new String[]{"ds-cfg-cluster-name"});
      // A peer's cluster name comes from its own registry entry; when that is absent or
      // unreadable, its admin entry decides, then the default name, as for the server to update.
      final String adminPeerCluster =
          migrationInfo.adminEntry.getAttributeValue("ds-cfg-cluster-name");
      final String fallbackClusterName =
          adminPeerCluster == null ? getDefaultClusterName() : adminPeerCluster;
      try
      {
        final SearchResult r =
            TopologyRegistryUtilities.searchIgnoreNoSuchObject(
                connection, clusterNameSearchRequest);
        if ((r != null) && (r.getEntryCount() > 0))
        {
          final String peerClusterName =
              r.getSearchEntries().get(0).getAttributeValue("ds-cfg-cluster-name");
          migrationInfo.clusterName =
              peerClusterName == null ? fallbackClusterName :
                peerClusterName;
          LOG.info(
            String.format(
              "Cluster name of peer server '%s': '%s'; using cluster name: '%s'",
              migrationInfo.instanceName, peerClusterName,
              migrationInfo.clusterName));
        }
        else
        {
          migrationInfo.clusterName = fallbackClusterName;
          LOG.warning(
            String.format(
              "Cluster name of peer server '%s' not set, so using cluster " +
                  "name '%s'",
              migrationInfo.instanceName, migrationInfo.clusterName));
        }
      }
      catch (final LDAPException le)
      {
        migrationInfo.clusterName = fallbackClusterName;
        LOG.warning(
          String.format(
            "Unable to obtain cluster name of peer server '%s', so using " +
                "cluster name '%s': %s",
            migrationInfo.instanceName, migrationInfo.clusterName,
            StaticUtils.stackTraceToString(le)));
      }
    }
    LOG.info("Server to update cluster subtree: " + serverToUpdateSubtree);

    for (final Map.Entry<String, Set<Entry>> e : subtreeByServer.entrySet())
    {
      final String thisInstance = e.getKey();
      if (thisInstance.equals(serverToUpdateServerID))
      {
        continue;
      }
      final Set<Entry> thisSubtree = e.getValue();
      // Only peers that produced a subtree are compared, entry by entry in DN order with their
      // attributes. A mismatch adds a remedy step and an error naming the server being updated.
      if (!new ArrayList<Entry>(serverToUpdateSubtree).equals(new ArrayList<Entry>(thisSubtree)))
      {
        remedyInstructions.add(
            UBIDUpdateMessages.INFO_SYNC_CLUSTER_SUBTREE_STEPS.get());
        LOG.info(String.format("Cluster subtree of server %s: %s", thisInstance,
            thisSubtree));
        addServerError(thisInstance,
            UBIDUpdateMessages.ERR_CLUSTER_SUBTREE_NOT_IN_SYNC.get(
                serverToUpdateServerID),
            serverToErrors);
      }
    }
  }

  /**
   * Returns the default cluster name if the cluster name is not set.
   *
   * @return The default cluster name if the cluster name is not set.
   */
  private String getDefaultClusterName()
  {
    final String baseName =
      sourceInstall.getProductProperties() == null ? null :
        (String)sourceInstall.getProductProperties().get("BASE_NAME");
    // The product's BASE_NAME property if present, otherwise the product build target.
    return baseName != null ? baseName :
      Product.getProductForInstallation(sourceInstall).getBuildTarget();
  }

  /**
   * Populates a list of updated instances by contacting the servers
   * to get their versions.
   * @param serverToErrors A map from server ID to validation errors.
   */
  private void findUpdatedInstances(
      final Map<String, List<Message>> serverToErrors)
  {
    Validator.ensureNotNull(serverToErrors);

    for (final Map.Entry<String, ServerMigrationInfo> e :
      serverMigrationInfoMap.entrySet())
    {
      final String serverName = e.getKey();
      final ServerMigrationInfo migrationInfo = e.getValue();
      final LDAPConnection connection = migrationInfo.ldapConnection;
      // The server being updated has no connection, so it is never counted as updated here.
      if (connection == null) {
        continue; // Skip servers with no connection
      }

      try
      {
        final RootDSE rootDSE = connection.getRootDSE();
        final String vendorVersion =
            rootDSE.getAttributeValue("vendorVersion");
        // A root DSE without vendorVersion leaves the version unknown and the server not updated.
        if (vendorVersion != null)
        {
          final ProductVersion version = new ProductVersion(vendorVersion);
          migrationInfo.version = version;
          if (version.compareTo(ADMIN_BACKEND_REMOVED_MIN_VERSION) >= 0)
          {
            updatedInstances.add(serverName);
          }
        }
      }
      catch (final LDAPException le)
      {
        LOG.log(Level.SEVERE, "Unexpected error", le);
        addServerError(serverName,
            UBIDUpdateMessages
                .ERR_UNEXPECTED_LDAP_ERROR_USING_ADMIN_DATA_CONN_OPTIONS.get(
                    sanitizeExceptionMessage(le)),
            serverToErrors);
      }
    }
  }

  /**
   * Adds an error to the list of problems that were encountered for the
   * specified server.
   *
   * @param  serverName    The name that uniquely identifies the server for
   *                       which the error has been encountered.
   * @param  error         The error to add to the appropriate list of errors
   *                       for that server.
   * @param  serverErrors  The data structure mapping server names to their list
   *                       of errors.
   */
  private void addServerError(final String serverName, final Message error,
      final Map<String, List<Message>> serverErrors)
  {
    Validator.ensureNotNull(serverErrors);
    final List<Message> existingErrors =
        serverErrors.get(serverName);
    if (existingErrors == null)
    {
      final List<Message> newErrors =
          new ArrayList<Message>();
      serverErrors.put(serverName, newErrors);
      newErrors.add(error);
    }
    else if (!existingErrors.contains(error))
    {
      existingErrors.add(error);
    }
  }

  /**
   * Returns just the result string for a given LDAPException, but
   * sanitizes any LDAP Java SDK usage exceptions so that the users don't
   * see a stack trace. Also useful for exceptions related to admin
   * and instance key data as these do not involve complex objects that
   * would otherwise have to be walked to obtain a meaningful message.
   *
   * @param  e  The LDAPException to sanitize.
   *
   * @return  An exception message that has been sanitized.
   */
  private String sanitizeExceptionMessage(final Exception e)
  {
    if (e instanceof LDAPException)
    {
      // Only the result string is shown, never a stack trace.
      return ((LDAPException) e).getResultString();
    }
    else if (e instanceof LDAPSDKUsageException)
    {
      // SDK usage exceptions are replaced by a message about invalid LDAP command line options.
      return UBIDUpdateMessages.ERR_INVALID_LDAP_COMMAND_LINE_OPTIONS
          .get().toString();
    }
    else
    {
      return e.getLocalizedMessage();
    }
  }

  /**
   * Gets the LDAP ports of the server being updated from its local config
   * backend file.
   * @return The LDAP ports of the server.
   * @throws LDAPException If an unexpected error occurs.
   */
  private List<Integer> getLDAPPortsOfServerToUpdate()
      throws LDAPException
  {
    final List<Integer> ldapPorts =
        new ArrayList<Integer>();
    for (final Entry e :
        cfgLdif.getEntriesOfType("ds-cfg-ldap-connection-handler"))
    {
      // Stricter than the instance builder: a handler counts only when ds-cfg-enabled is
      // explicitly true. LDAPS handlers count as well, since all LDAP connection handlers are
      // read.
      if (Boolean.TRUE.equals(
          e.getAttributeValueAsBoolean("ds-cfg-enabled")))
      {
        final Integer p = e.getAttributeValueAsInteger("ds-cfg-listen-port");
        // -1 is not filtered out here.
        if (p != null)
        {
          ldapPorts.add(p);
        }
      }
    }
    return ldapPorts;
  }

  /**
   * Gets the cluster subtree of the server being updated from its local config
   * backend file.
   * @return The cluster subtree of the server.
   * @throws LDAPException If an unexpected error occurs.
   */
  private Set<Entry> getClusterSubtreeOfServerToUpdate()
      throws LDAPException
  {
    final Set<Entry> entries = new TreeSet<Entry>(ENTRY_COMPARATOR);
    final DN clusterSubtreeBaseDN;
    try
    {
      clusterSubtreeBaseDN = new DN("cn=Cluster,cn=config");
    }
    catch (final LDAPException le)
    {
      LOG.log(Level.SEVERE, "Unexpected error", le);
      return entries;
    }
    for (final DN dn : cfgLdif.getDnSet())
    {
      // The true argument includes cn=Cluster,cn=config itself.
      if (clusterSubtreeBaseDN.isAncestorOf(dn, true))
      {
        // Duplicated so that stripping attributes leaves the LDIF file's own entry unchanged.
        final Entry e = cfgLdif.search(dn).duplicate();
        // Iterate over a copy since attributes are removed from the entry
        for (final Attribute a : new ArrayList<Attribute>(e.getAttributes()))
        {
          for (final String excluded : DEFAULT_EXCLUDED_ATTRIBUTES)
          {
            // Case-insensitive match, mirroring the exclusions the peer searches request.
            if (excluded.equalsIgnoreCase(a.getName()))
            {
              e.removeAttribute(a.getName());
              break;
            }
          }
        }
        entries.add(e);
      }
    }
    return entries;
  }
}
