/*
 * Runs the update tool on copied installations whose new release flags ADMIN_BACKEND_REMOVED, then
 * reads the resulting config.ldif to check that server instance, listener, secret key, group and
 * user entries now sit under cn=Topology,cn=config. The copy helper prepares each installation and
 * sets its instance name, location and LDAP port. olderPeer turns a copy into a server that
 * reports 6.2.0.0. updateWithPeer lists a peer in admin-backend.ldif, starts it, runs the update
 * and stops it in a finally block, so a failed assertion does not leave it running. The entry
 * helper finds an entry by DN in an LDIF file.
 */
package com.unboundid.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldif.LDIFReader;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The move of the admin backend into the topology registry, when the new version lists
 * ADMIN_BACKEND_REMOVED, run through the launcher on setup copies of the stand-in installations.
 */
public class AdminBackendMigrationIT
{
  /**
   * Suffix that follows "cn=<instance name>" to form the DN of a server instance entry in the
   * registry, such as cn=old-server,cn=Server Instances,cn=Topology,cn=config; it starts with a
   * comma for that reason.
   */
  private static final String INSTANCES = ",cn=Server Instances,cn=Topology,cn=config";

  /**
   * Gives each test a fresh folder that is deleted afterwards, so no copy carries over between
   * tests.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void movesTheAdminDataOfALoneServerIntoTheRegistry() throws Exception
  {
    // The root folder is enough here because this test needs only one copy; the peer tests use
    // newFolder so that two copies can exist side by side.
    final File dir = copy(tmp.getRoot(), "old-server", "Austin", 1389);
    allowStartTls(dir);
    // The registry already holds the monitor user, whom the admin backend gives no password. The
    // server's ID names no local host, so --serverID, given in other case, names it.
    StandIns.edit(new File(dir, "old/config/admin-backend.ldif"),
        "sn: monitor\nuserPassword: password\n", "sn: monitor\n");
    StandIns.edit(new File(dir, "old/config/admin-backend.ldif"), "id: localhost:1389\n",
        "id: Austin-1:1389\n");
    // Seeds the registry with a monitor user whose password is secret; the last assertion checks
    // that this entry keeps its password through the move.
    StandIns.edit(new File(dir, "old/config/config.ldif"), "",
        "\ndn: cn=Topology Admin Users,cn=Topology,cn=config\nobjectClass: top\n"
        + "objectClass: ds-cfg-branch\ncn: Topology Admin Users\n\n"
        + "dn: cn=monitor,cn=Topology Admin Users,cn=Topology,cn=config\nobjectClass: top\n"
        + "objectClass: ds-cfg-user\ncn: monitor\nuserPassword: secret\n");
    // The two nulls give no standard input and no extra Java arguments. The lower-case server ID
    // still matches the admin entry, and the stored ID keeps the entry's spelling, Austin-1:1389.
    final StandIns.Run run = StandIns.update(dir, null, null,
        "--serverRoot", "../old", "--no-prompt", "--ignoreWarnings", "--serverID", "austin-1:1389");
    // Passing the run as the message makes a failure show the tool's output.
    assertEquals(run.toString(), 0, run.exitCode);

    final File config = new File(dir, "old/config/config.ldif");
    final Entry instance = entry(config, "cn=old-server" + INSTANCES);
    assertEquals("Austin-1:1389", instance.getAttributeValue("ds-cfg-server-admin-id"));
    assertEquals("Austin", instance.getAttributeValue("ds-cfg-server-instance-location"));
    assertEquals("8.1.0.0", instance.getAttributeValue("ds-cfg-server-version"));
    final String admin = StandIns.read(new File(dir, "old/config/admin-backend.ldif"));
    // Skips the 32 characters of "ds-cfg-public-key-certificate:: " (29 for the attribute name
    // plus ":: "), so cert points at the base64 value, which runs to the end of that line.
    final int cert = admin.indexOf("ds-cfg-public-key-certificate:: ") + 32;
    // Removing the PEM header, footer and all whitespace leaves the same base64 body that the
    // admin backend held, so the two strings compare equal.
    assertEquals(admin.substring(cert, admin.indexOf('\n', cert)), instance
        .getAttributeValue("ds-cfg-inter-server-certificate").replaceAll("-----[A-Z ]+-----|\\s", ""));
    // The migrated server joins the all-servers group by the DN of its instance entry.
    assertTrue(entry(config, "cn=all-servers,cn=Server Groups,cn=Topology,cn=config")
        .hasAttributeValue("ds-cfg-member", "cn=old-server" + INSTANCES));
    // allowStartTls gave the handler StartTLS and a key manager, so the mirrored listener carries
    // STARTTLS and a PEM certificate from the key store.
    final Entry listener = entry(config,
        "cn=ldap-listener-mirrored-config,cn=Server Instance Listeners,cn=old-server" + INSTANCES);
    assertEquals("STARTTLS", listener.getAttributeValue("ds-cfg-connection-security"));
    assertTrue(listener.getAttributeValue("ds-cfg-listener-certificate")
        .startsWith("-----BEGIN CERTIFICATE-----"));
    // Every key of each kind goes to a server, the lone one.
    for (final String key : new String[] {"2f4b8c1e-7d3a-4e65-9b0f-1c2d3e4f5a6b",
        "3c5d9e2f-8e4b-4f76-ac10-2d3e4f5a6b7c"})
    {
      // The key is the assertion message, so a failure names the key that is missing.
      assertNotNull(key,
          entry(config, "cn=" + key + ",cn=Cipher Secret Keys,cn=old-server" + INSTANCES));
    }
    for (final String key : new String[] {"8a9b0c1d-2e3f-4a5b-8c7d-9e0f1a2b3c4d",
        "9b0c1d2e-3f4a-4b6c-9d8e-0f1a2b3c4d5e"})
    {
      assertNotNull(key,
          entry(config, "cn=" + key + ",cn=MAC Secret Keys,cn=old-server" + INSTANCES));
    }
    // The admin user moves to Topology Admin Users with the manage-topology privilege and keeps
    // its old admin data DN as an alternate bind DN.
    final Entry user = entry(config, "cn=admin,cn=Topology Admin Users,cn=Topology,cn=config");
    assertTrue(user.hasAttributeValue("ds-privilege-name", "manage-topology"));
    assertTrue(user.hasAttributeValue("ds-cfg-alternate-bind-dn",
        "cn=admin,cn=Administrators,cn=admin data"));
    // The registry's own monitor entry keeps secret; the admin backend's monitor entry had no
    // password to bring.
    assertEquals("secret", entry(config, "cn=monitor,cn=Topology Admin Users,cn=Topology,cn=config")
        .getAttributeValue("userPassword"));
  }

  @Test
  public void buildsThePeerOfAnOlderVersionFromTheAdminData() throws Exception
  {
    final File dir = copy(tmp.newFolder("dir"), "old-server", "Austin", 1389);
    // The peer uses port 1489 so it does not clash with the local server's 1389.
    final File peerRoot = olderPeer(tmp.newFolder("peer"), 1489);
    // Both servers allow StartTLS, each with the certificate of its own key store, and both admin
    // entries name their cluster.
    allowStartTls(dir);
    // olderPeer returns the server root (dir/old), and allowStartTls expects the copy's root,
    // hence getParentFile.
    allowStartTls(peerRoot.getParentFile());
    // Names cluster east on the local server's admin entry; the same line is passed below as the
    // peer entry's extra attribute.
    StandIns.edit(new File(dir, "old/config/admin-backend.ldif"), "memberofgroups: all-servers\n",
        "memberofgroups: all-servers\nds-cfg-cluster-name: east\n");
    // The peer is listed as localhost:1489 and is running while the update builds its instance
    // entry.
    updateWithPeer(dir, peerRoot, 1489, "ds-cfg-cluster-name: east\n");
    final File config = new File(dir, "old/config/config.ldif");
    final Entry instance = entry(config, "cn=peer-server" + INSTANCES);
    assertEquals("6.2.0.0", instance.getAttributeValue("ds-cfg-server-version"));
    assertEquals(peerRoot.getAbsolutePath(), instance.getAttributeValue("ds-cfg-server-root"));
    assertEquals("Dallas", instance.getAttributeValue("ds-cfg-server-instance-location"));
    assertEquals("1489", instance.getAttributeValue("ds-cfg-ldap-port"));
    assertEquals("east", instance.getAttributeValue("ds-cfg-cluster-name"));
    assertEquals("east",
        entry(config, "cn=old-server" + INSTANCES).getAttributeValue("ds-cfg-cluster-name"));
    final String listener = "cn=ldap-listener-mirrored-config,cn=Server Instance Listeners,cn=";
    final String cert = "ds-cfg-listener-certificate";
    final String peerCert = entry(config, listener + "peer-server" + INSTANCES).getAttributeValue(cert);
    assertTrue(peerCert.startsWith("-----BEGIN CERTIFICATE-----"));
    // Each listener certificate comes from its own server's key store, and the assertion requires
    // the two to differ.
    assertNotEquals(entry(config, listener + "old-server" + INSTANCES).getAttributeValue(cert), peerCert);
  }

  @Test
  public void copiesTheRegistryOfAnUpdatedPeer() throws Exception
  {
    final File dir = copy(tmp.newFolder("dir"), "old-server", "Austin", 1389);
    // This peer stays at the current version, so unlike olderPeer it already has a topology
    // registry.
    final File peerRoot = new File(copy(tmp.newFolder("peer"), "peer-server", "Dallas", 1489), "old");
    updateWithPeer(dir, peerRoot, 1489, "");
    final File config = new File(dir, "old/config/config.ldif");
    final String text = StandIns.read(config);
    // The Cluster entry must be present, and its first and last positions must match, so it
    // appears exactly once after the peer's registry is copied.
    assertNotEquals(-1, text.indexOf("dn: cn=Cluster,cn=config\n"));
    assertEquals(text.indexOf("dn: cn=Cluster,cn=config\n"),
        text.lastIndexOf("dn: cn=Cluster,cn=config\n"));
    assertNotNull(entry(config, "cn=old-server" + INSTANCES));
    // The peer's own config gains the local server's instance entry and its cipher key, so the
    // update also writes to the peer.
    assertNotNull(entry(new File(peerRoot, "config/config.ldif"), "cn=old-server" + INSTANCES));
    assertNotNull(entry(new File(peerRoot, "config/config.ldif"),
        "cn=2f4b8c1e-7d3a-4e65-9b0f-1c2d3e4f5a6b,cn=Cipher Secret Keys,cn=old-server" + INSTANCES));
  }

  @Test
  public void listsTheUnmetPreconditionsOfEachServer() throws Exception
  {
    // Builds the copy by hand instead of with copy(), which would set a location; this test needs
    // the location to be missing.
    final File dir = tmp.getRoot();
    StandIns.setup(dir);
    StandIns.edit(new File(dir, "new/config/update/version-compat-issues"), "",
        "ADMIN_BACKEND_REMOVED\n");
    // No location is set, and no server listens on the peer's port, which ends in the server's.
    StandIns.edit(new File(dir, "old/config/admin-backend.ldif"), "", server(11389));
    final String before = StandIns.read(new File(dir, "old/config/config.ldif"));
    final StandIns.Run run = StandIns.update(dir, null, null, "--serverRoot", "../old",
        "--no-prompt", "--ignoreWarnings", "--bindDN", "cn=Directory Manager",
        "--bindPassword", "password");
    // A non-zero exit code shows that the failed preconditions stop the update.
    assertNotEquals(run.toString(), 0, run.exitCode);
    assertTrue(run.output, run.output.contains(
        "The admin data cannot be moved to the topology registry until these problems are fixed:"));
    assertTrue(run.output, run.output.contains(
        "localhost:1389:\n- No location is set for the server."));
    assertTrue(run.output, run.output.contains(
        "localhost:11389:\n- Unable to connect to localhost on port 11389"));
    // config.ldif is byte-for-byte unchanged, so the preconditions are checked before anything is
    // written.
    assertEquals(before, StandIns.read(new File(dir, "old/config/config.ldif")));
    assertFalse(run.output, run.output.contains("Updating the topology registry"));

    // With the location set and a live peer that has no admin backend, the one problem has no
    // remedy steps, and its text is whole.
    StandIns.edit(new File(dir, "old/config/config.ldif"), "ds-cfg-instance-name: old-server\n",
        "ds-cfg-instance-name: old-server\nds-cfg-location: Austin\n");
    // Same port as the listed peer entry, so this time the connection check reaches a server.
    final File peerRoot = olderPeer(tmp.newFolder("peer"), 11389);
    // With no admin backend file, the peer answers with result 32 for cn=admin data, which becomes
    // the one listed problem.
    new File(peerRoot, "config/admin-backend.ldif").delete();
    StandIns.exec(peerRoot, null, null, "bin/start-server");
    try
    {
      final StandIns.Run second = StandIns.update(dir, null, null, "--serverRoot", "../old",
          "--no-prompt", "--ignoreWarnings", "--bindDN", "cn=Directory Manager",
          "--bindPassword", "password");
      assertTrue(second.output, second.output.contains("localhost:11389:\n- No admin backend was "
          + "found on the server: 32 (no such object): No such entry cn=admin data.\n"));
      // This problem has no remedy steps, so the fix section is not printed.
      assertFalse(second.output, second.output.contains("To fix these problems"));
    }
    finally
    {
      // Stops the peer even when an assertion fails.
      StandIns.exec(peerRoot, null, null, "bin/stop-server");
    }
  }

  /**
   * Sets up a copy whose new version lists ADMIN_BACKEND_REMOVED, with the old server's instance
   * name, location and LDAP port.
   */
  private static File copy(final File dir, final String name, final String location,
      final int port) throws Exception
  {
    // The replacements below expect setup's config to hold "ds-cfg-instance-name: old-server" and
    // "ds-cfg-listen-port: 1389"; the location line is added after the instance name.
    StandIns.setup(dir);
    StandIns.edit(new File(dir, "new/config/update/version-compat-issues"), "",
        "ADMIN_BACKEND_REMOVED\n");
    final File config = new File(dir, "old/config/config.ldif");
    StandIns.edit(config, "ds-cfg-instance-name: old-server\n",
        "ds-cfg-instance-name: " + name + "\nds-cfg-location: " + location + "\n");
    StandIns.edit(config, "ds-cfg-listen-port: 1389\n", "ds-cfg-listen-port: " + port + "\n");
    // Returns dir so that callers can chain or wrap the result.
    return dir;
  }

  /**
   * Lets the LDAP handler of the copy in dir allow StartTLS with the server certificate of its
   * key store.
   */
  private static void allowStartTls(final File dir) throws Exception
  {
    // Turns StartTLS on and points the handler at the JKS provider and the server-cert alias,
    // which the next edit defines.
    StandIns.edit(new File(dir, "old/config/config.ldif"), "ds-cfg-allow-start-tls: false\n",
        "ds-cfg-allow-start-tls: true\n"
        + "ds-cfg-key-manager-provider: cn=JKS,cn=Key Manager Providers,cn=config\n"
        + "ds-cfg-ssl-cert-nickname: server-cert\n");
    // Adds the provider entries that the handler now names; the key store paths are relative to
    // the server root.
    StandIns.edit(new File(dir, "old/config/config.ldif"), "",
        "\ndn: cn=Key Manager Providers,cn=config\nobjectClass: top\n"
        + "objectClass: ds-cfg-branch\ncn: Key Manager Providers\n\n"
        + "dn: cn=JKS,cn=Key Manager Providers,cn=config\nobjectClass: top\n"
        + "objectClass: ds-cfg-key-manager-provider\n"
        + "objectClass: ds-cfg-file-based-key-manager-provider\ncn: JKS\nds-cfg-enabled: true\n"
        + "ds-cfg-key-store-file: config/keystore\nds-cfg-key-store-pin-file: config/keystore.pin\n");
  }

  /**
   * Sets up a copy whose installed server, peer-server in Dallas on the given port, still runs a
   * version with an admin backend, and returns that server's root.
   */
  private static File olderPeer(final File dir, final int port) throws Exception
  {
    copy(dir, "peer-server", "Dallas", port);
    StandIns.edit(new File(dir, "old/config/build.properties"), "version=8.0.0.0",
        "version=6.2.0.0");
    // Returns the server root rather than the copy root; callers that need the copy use
    // getParentFile.
    return new File(dir, "old");
  }

  /**
   * Lists the peer, whose root is given, in the admin backend of the copy in dir, with the extra
   * attribute lines given, and updates that copy successfully while the peer runs on the given
   * port.
   */
  private static void updateWithPeer(final File dir, final File peerRoot, final int port,
      final String extra) throws Exception
  {
    // server() ends without a blank line, so the extra lines continue that same peer entry.
    StandIns.edit(new File(dir, "old/config/admin-backend.ldif"), "", server(port) + extra);
    // The peer must be up before the update, because the update connects to it.
    StandIns.exec(peerRoot, null, null, "bin/start-server");
    try
    {
      final StandIns.Run run = StandIns.update(dir, null, null, "--serverRoot", "../old",
          "--no-prompt", "--ignoreWarnings", "--bindDN", "cn=Directory Manager",
          "--bindPassword", "password");
      // The assertion stays inside try so that the peer is stopped even when the update fails.
      assertEquals(run.toString(), 0, run.exitCode);
    }
    finally
    {
      StandIns.exec(peerRoot, null, null, "bin/stop-server");
    }
  }

  /** The admin backend entry of a server on this machine. */
  private static String server(final int port)
  {
    // Starts with a newline to separate the entry from the one before it. For port 1489 it yields
    // dn cn=localhost:1489,cn=Servers,cn=admin data with id localhost:1489, hostname localhost and
    // ldapPort 1489.
    return "\ndn: cn=localhost:" + port + ",cn=Servers,cn=admin data\nobjectClass: top\n"
        + "objectClass: extensibleObject\ncn: localhost:" + port + "\nid: localhost:" + port
        + "\nhostname: localhost\nldapPort: " + port + "\n";
  }

  /**
   * Reads the LDIF from the start and returns the first entry whose DN matches, or null when none
   * does; callers either assert non-null or dereference the result directly.
   */
  private static Entry entry(final File ldif, final String dn) throws Exception
  {
    final LDIFReader reader = new LDIFReader(ldif);
    try
    {
      for (Entry e = reader.readEntry(); e != null; e = reader.readEntry())
      {
        // DN equality compares normalized forms, so differences in case or spacing in the DN text
        // do not matter.
        if (e.getParsedDN().equals(new DN(dn)))
        {
          return e;
        }
      }
      return null;
    }
    finally
    {
      // Closes the reader whether the entry is found, missing or reading fails.
      reader.close();
    }
  }
}
