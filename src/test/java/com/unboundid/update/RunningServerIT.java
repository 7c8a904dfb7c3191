package com.unboundid.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.unboundid.ldap.sdk.LDAPConnection;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Updates that need the stand-in server running: a running server is stopped and restarted, and
 * the mirrored subtree task is run over LDAP before the files are updated.
 */
public class RunningServerIT
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Makes a setup copy whose old server listens on the given port.
   */
  private static File copy(final File dir, final int port) throws Exception
  {
    StandIns.setup(dir);
    StandIns.edit(new File(dir, "old/config/config.ldif"), "ds-cfg-listen-port: 1389",
        "ds-cfg-listen-port: " + port);
    return dir;
  }

  private static StandIns.Run server(final File dir, final String script) throws Exception
  {
    return StandIns.exec(dir, null, null, new File(dir, "old/bin/" + script).getAbsolutePath());
  }

  @Test
  public void runningServerIsStoppedAndRestartedAndAFailedRestartIsAWarning() throws Exception
  {
    final File dir = copy(tmp.newFolder("restart"), 1391);
    final File failing = copy(tmp.newFolder("failing"), 1391);
    try
    {
      assertEquals(0, server(dir, "start-server").exitCode);
      final StandIns.Run run = StandIns.update(dir, null, null,
          "--serverRoot", "../old", "--no-prompt", "--ignoreWarnings");
      assertEquals(run.toString(), 0, run.exitCode);
      final LDAPConnection conn = new LDAPConnection("127.0.0.1", 1391);
      try
      {
        assertEquals("DS 8.1.0.0", conn.getRootDSE().getAttributeValue("vendorVersion"));
      }
      finally
      {
        conn.close();
      }
      server(dir, "stop-server");

      assertEquals(0, server(failing, "start-server").exitCode);
      final StandIns.Run failed = StandIns.update(failing, null,
          "-Dcom.unboundid.update.RestartError=true",
          "--serverRoot", "../old", "--no-prompt", "--ignoreWarnings");
      assertEquals(failed.toString(), 0, failed.exitCode);
      assertTrue(failed.output, failed.output.contains("could not be restarted"));
      assertFalse(new File(failing, "old/logs/server.pid").exists());
    }
    finally
    {
      server(dir, "stop-server");
      server(failing, "stop-server");
    }
  }

  @Test
  public void mirroredSubtreeTaskRunsOnTheStartedServer() throws Exception
  {
    final File dir = copy(tmp.newFolder("mirrored"), 1392);
    final File old = new File(dir, "old");
    final String instances = "cn=Server Instances,cn=Topology,cn=config";
    // The registry records the server root through a symbolic link to the copy.
    final Path link =
        Files.createSymbolicLink(new File(tmp.getRoot(), "link").toPath(), dir.toPath());
    StandIns.outdatedTopology(dir, "dn: cn=old-server," + instances + "\nobjectClass: top\n"
        + "objectClass: ds-cfg-server-instance\ncn: old-server\n"
        + "ds-cfg-server-root: " + link.resolve("old") + "\n\n"
        + "dn: cn=peer-server," + instances + "\nobjectClass: top\n"
        + "objectClass: ds-cfg-server-instance\ncn: peer-server\n"
        + "ds-cfg-server-root: /opt/peer\n\n"
        + "dn: cn=Server Groups,cn=Topology,cn=config\nobjectClass: top\n"
        + "objectClass: ds-cfg-branch\ncn: Server Groups\n\n"
        + "dn: cn=all-servers,cn=Server Groups,cn=Topology,cn=config\nobjectClass: top\n"
        + "objectClass: ds-cfg-server-group\ncn: all-servers\n"
        + "ds-cfg-member: old-server\nds-cfg-member: peer-server\n");
    try
    {
      final StandIns.Run run = StandIns.update(dir, null, null, "--serverRoot", "../old",
          "--onlineMirroredUpdate", "--hostname", "127.0.0.1", "--port", "1392",
          "--bindDN", "cn=Directory Manager", "--bindPassword", "password",
          "--no-prompt", "--ignoreWarnings");
      assertEquals(run.toString(), 0, run.exitCode);
      assertTrue(run.output, run.output.contains("Updating the mirrored subtrees ..... Done"));
      // Only the task writes the new subtree version: the configuration migration leaves the
      // mirrored subtrees to it.
      assertTrue(StandIns.read(new File(old, "config/config.ldif"))
          .contains(StandIns.TOPOLOGY + "8.1.0.0\n"));
      assertFalse(new File(old, "logs/server.pid").exists());
    }
    finally
    {
      server(dir, "stop-server");
    }
  }
}
