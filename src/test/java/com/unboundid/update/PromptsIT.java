package com.unboundid.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.unboundid.ldap.sdk.ResultCode;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The interactive update, run through the launcher on setup copies with the answers typed on
 * standard input.
 */
public class PromptsIT
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void warningsAndTheChangedFileMenuAreAnswered() throws Exception
  {
    final File dir = tmp.getRoot();
    StandIns.setup(dir);
    // Two warnings accepted, then "replace" for docs/guide.txt, which the user changed.
    final StandIns.Run run = StandIns.update(dir, "yes\nyes\n1\n", null, "--serverRoot", "../old");
    assertEquals(run.toString(), 0, run.exitCode);
    assertTrue(run.output, run.output.contains("Do you want to continue? (yes / no) [yes]:"));
    assertTrue(run.output, run.output.contains("File ../old/docs/guide.txt has been modified "
        + "since it was deployed.  How would you like to handle this file?"));
    assertArrayEquals(Files.readAllBytes(new File(dir, "new/docs/guide.txt").toPath()),
        Files.readAllBytes(new File(dir, "old/docs/guide.txt").toPath()));
  }

  @Test
  public void connectionDetailsAreAskedForWhenTheMirroredSubtreeTaskNeedsThem() throws Exception
  {
    final File dir = tmp.getRoot();
    StandIns.setup(dir);
    // The installed server supports the mirrored subtree task, has a peer, and its topology
    // subtree is older than the distribution's.
    final String instances = ",cn=Server Instances,cn=Topology,cn=config";
    StandIns.outdatedTopology(dir, "dn: cn=one" + instances + "\nobjectClass: top\n"
        + "objectClass: ds-cfg-server-instance\ncn: one\n\n"
        + "dn: cn=two" + instances + "\nobjectClass: top\n"
        + "objectClass: ds-cfg-server-instance\ncn: two\n");
    StandIns.edit(new File(dir, "old/config/config.ldif"), "ds-cfg-listen-port: 1389",
        "ds-cfg-listen-port: 1394");

    // Host, port, no SSL, no StartTLS, the default bind DN and a password; then the warnings
    // are accepted and the mirrored subtree task, which would start the server, declined.
    final StandIns.Run run;
    try
    {
      run = StandIns.update(dir, "127.0.0.1\n1394\nno\nno\n\nsecret\nyes\nyes\nno\n", null,
          "--serverRoot", "../old", "--onlineMirroredUpdate");
    }
    finally
    {
      StandIns.exec(dir, null, null, new File(dir, "old/bin/stop-server").getAbsolutePath());
    }
    assertEquals(run.toString(), ResultCode.CANCELED.intValue(), run.exitCode);
    int at = 0;
    for (final String prompt : new String[] {"host", "port", "SSL", "StartTLS", "DN",
        "password"})
    {
      at = run.output.indexOf(prompt, at);
      assertTrue(prompt + " in " + run.output, at >= 0);
    }
    assertTrue(run.output, run.output.contains("The server was not changed."));
  }
}
