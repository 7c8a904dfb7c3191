package com.unboundid.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.unboundid.ldap.sdk.ResultCode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Canceled and failed updates, run through the launcher on setup copies: the installed server is
 * left as it was before the run, and the history log records the outcome.
 */
public class CancelAndFailureIT
{
  private static final int CANCELED = ResultCode.CANCELED.intValue();

  private static final int FAILED = ResultCode.OPERATIONS_ERROR.intValue();

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Runs the update and checks its exit code, its summary, the history record it left and that
   * the installed server's files are as before. The JE pre-upgrade prepares the databases in db/
   * in place, which the revert of the files does not undo.
   */
  private static void leftAsBefore(final File dir, final String stdin, final String javaArgs,
      final int exitCode, final String summary, final String status, final String... args)
      throws Exception
  {
    final File old = new File(dir, "old");
    final Map<String, String> before = StandIns.digests(old, "history", "logs", "db");
    final StandIns.Run run = StandIns.update(dir, stdin, javaArgs, args);
    assertEquals(run.toString(), exitCode, run.exitCode);
    assertTrue(run.toString(), run.output.contains(summary));
    final List<String> history = Files.readAllLines(
        new File(old, "history/history.log").toPath(), StandardCharsets.UTF_8);
    assertTrue(history.toString(),
        history.get(history.size() - 1).contains("| status: " + status + " |"));
    assertEquals(before, StandIns.digests(old, "history", "logs", "db"));
  }

  @Test
  public void aWarningNotAcceptedCancelsBeforeAnyChange() throws Exception
  {
    final File dir = tmp.getRoot();
    StandIns.setup(dir);
    final String noFiles = "The update was canceled.  The server was not changed.";
    leftAsBefore(dir, null, null, CANCELED, noFiles, "CANCEL",
        "--serverRoot", "../old", "--no-prompt");
    leftAsBefore(dir, "no\n", null, CANCELED, noFiles, "CANCEL", "--serverRoot", "../old");
  }

  @Test
  public void aFailureOrDeclinedVerificationRevertsTheFiles() throws Exception
  {
    final File dir = tmp.getRoot();
    StandIns.setup(dir);
    final String[] args = {"--serverRoot", "../old", "--no-prompt", "--ignoreWarnings"};
    final String errors = "The update finished with errors.";
    leftAsBefore(dir, null, "-Dcom.unboundid.update.FileError=true", FAILED, errors, "FAILURE",
        args);
    leftAsBefore(dir, null, "-Dcom.unboundid.update.ConfigError=true", FAILED, errors,
        "FAILURE", args);
    // Interactive: two warnings accepted, the changed docs/guide.txt kept, then the verification
    // error declined.
    leftAsBefore(dir, "yes\nyes\n2\nno\n", "-Dcom.unboundid.update.VerifyError=true", CANCELED,
        "The update was canceled.  The files that were changed have been restored.", "CANCEL",
        "--serverRoot", "../old");
  }
}
