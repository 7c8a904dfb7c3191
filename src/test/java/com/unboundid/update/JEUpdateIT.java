/*
 * Replaces the new release's JE jar with the older one from the installation, then checks that the
 * update exits with an error that names both versions and never starts preparing the databases.
 */
package com.unboundid.update;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The JE (Berkeley DB) pre-upgrade of the backends, run through the launcher on setup copies of
 * the stand-in installations.
 */
public class JEUpdateIT
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void refusesDistributionWithOlderJeThanItRequires() throws Exception
  {
    final File dir = tmp.getRoot();
    StandIns.setup(dir);
    final File newLib = new File(dir, "new/lib");
    // Removing 5.0.73 leaves 4.0.92 as the only JE jar in new/lib.
    Files.delete(new File(newLib, "je-5.0.73.jar").toPath());
    Files.copy(new File(dir, "old/lib/je-4.0.92.jar").toPath(),
        new File(newLib, "je-4.0.92.jar").toPath(), StandardCopyOption.REPLACE_EXISTING);
    final StandIns.Run run = StandIns.update(dir, null, null,
        "--serverRoot", "../old", "--no-prompt", "--ignoreWarnings");
    assertNotEquals(run.toString(), 0, run.exitCode);
    assertTrue(run.output, run.output.contains(
        "version 5.0.73 or later is required, but version 4.0.92 is installed"));
    // A successful run writes this log, so its absence shows that the pre-upgrade never touched
    // userRoot.
    assertFalse(new File(dir, "old/db/userRoot/je-preupgrade.log").exists());
  }
}
