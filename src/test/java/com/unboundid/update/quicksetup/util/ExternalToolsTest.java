/*
 * Runs ExternalTools' ldifDiff and ldifModify on two small LDIF files in a temporary folder and
 * checks the round trip: the diff of SOURCE against TARGET, applied to SOURCE, must give TARGET's
 * entries. The two files differ by a changed listen port, a dropped enabled attribute, global-aci
 * values both removed and added, a new use-ssl attribute, a deleted entry and an added one. The
 * round trip runs once without and once with -S, and a second test diffs a file against itself.
 */
package com.unboundid.update.quicksetup.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.unboundid.update.directory.server.admin.client.util.LDIFFile;
import com.unboundid.update.quicksetup.Installation;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExternalToolsTest
{
  private static final String SOURCE =
      "dn: cn=config\nobjectClass: top\ncn: config\n\n"
      + "dn: cn=Handler,cn=config\nobjectClass: top\ncn: Handler\nds-cfg-enabled: true\n"
      + "ds-cfg-listen-port: 389\nds-cfg-global-aci: a\nds-cfg-global-aci: b\n\n"
      + "dn: cn=Gone,cn=config\nobjectClass: top\ncn: Gone\n\n";

  private static final String TARGET =
      "dn: cn=config\nobjectClass: top\ncn: config\n\n"
      + "dn: cn=Handler,cn=config\nobjectClass: top\ncn: Handler\nds-cfg-listen-port: 1389\n"
      + "ds-cfg-global-aci: b\nds-cfg-global-aci: c\nds-cfg-global-aci: d\n"
      + "ds-cfg-use-ssl: false\n\n"
      + "dn: cn=New,cn=config\nobjectClass: top\ncn: New\n\n";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void diffAppliedByModifyTurnsSourceIntoTarget() throws Exception
  {
    File source = tmp.newFile("source.ldif");
    File target = tmp.newFile("target.ldif");
    Files.write(source.toPath(), SOURCE.getBytes());
    Files.write(target.toPath(), TARGET.getBytes());
    // The Installation is rooted at the temporary folder itself, with no build properties written
    // there.
    ExternalTools tools = new ExternalTools(new Installation(tmp.getRoot()));

    // Each pass builds args as -o, the diff path and -O, followed by the extra options;
    // extra.length (0 or 1) suffixes the diff and result file names so the two passes never share
    // files.
    for (String[] extra : new String[][] {{}, {"-S"}})
    {
      File diff = new File(tmp.getRoot(), "diff" + extra.length);
      File result = new File(tmp.getRoot(), "result" + extra.length);
      String[] args = new String[extra.length + 3];
      System.arraycopy(new String[] {"-o", diff.getPath(), "-O"}, 0, args, 0, 3);
      System.arraycopy(extra, 0, args, 3, extra.length);

      assertEquals(0, tools.ldifDiff(source, target, args).getReturnCode());
      OperationOutput out = tools.ldifModify(source, diff, result, "--noSchemaCheck");
      // The error messages are given as the assertion message so a failure shows them.
      assertTrue(out.getErrorMessages().toString(), out.getErrorMessages().isEmpty());
      assertEquals(0, out.getReturnCode());
      // Compares the entries parsed by LDIFFile rather than the bytes of the two files.
      assertEquals(new LDIFFile(target).getEntries(), new LDIFFile(result).getEntries());
    }
  }

  @Test
  public void diffFindsNoChangeInSameFile() throws Exception
  {
    File source = tmp.newFile("source.ldif");
    Files.write(source.toPath(), SOURCE.getBytes());
    // The diff output file already exists, empty, before the run; diffing a file against itself is
    // expected to return 0 and leave it empty.
    File diff = tmp.newFile("existing.diff");
    ExternalTools tools = new ExternalTools(new Installation(tmp.getRoot()));

    assertEquals(0, tools.ldifDiff(source, source, "-o", diff.getPath(), "-O").getReturnCode());
    assertEquals(0, diff.length());
  }
}
