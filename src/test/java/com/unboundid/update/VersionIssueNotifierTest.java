package com.unboundid.update;

import static org.junit.Assert.assertEquals;

import com.unboundid.update.VersionCompatibilityIssue.Cause;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests the reading of version compatibility issue files.
 */
public class VersionIssueNotifierTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void readsTrimmedCauseNamesAndNothingFromAMissingFile() throws Exception
  {
    final File f = tmp.newFile("version-compat-issues");
    Files.write(f.toPath(), Arrays.asList("  BERKELEY_DB_7_5_SUPPORT  "));

    assertEquals(Arrays.asList(Cause.BERKELEY_DB_7_5_SUPPORT),
        VersionIssueNotifier.readFromFile(f));
    assertEquals(Collections.emptyList(), VersionIssueNotifier.readFromFile(
        new File(tmp.getRoot(), "missing")));
  }
}
