package com.unboundid.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.update.quicksetup.ReturnCode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The pre-flight refusals, run through the launcher on one setup copy: each prints its message,
 * exits with its code and changes nothing in the installed server. What a case changes in the
 * copy is put back before the next one.
 */
public class RefusalsIT
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private File dir;

  /**
   * Runs the update, checks its exit code and message, and that no file of the installed server
   * outside its history and logs changed.
   */
  private void refused(final int exitCode, final String message, final String... extraArgs)
      throws Exception
  {
    final File old = new File(dir, "old");
    final Map<String, String> before = StandIns.digests(old, "history", "logs");
    final String[] args = new String[extraArgs.length + 4];
    System.arraycopy(new String[] {"--serverRoot", "../old", "--no-prompt", "--ignoreWarnings"},
        0, args, 0, 4);
    System.arraycopy(extraArgs, 0, args, 4, extraArgs.length);
    final StandIns.Run run = StandIns.update(dir, null, null, args);
    assertEquals(run.toString(), exitCode, run.exitCode);
    assertTrue(run.toString(), run.output.contains(message));
    assertEquals(before, StandIns.digests(old, "history", "logs"));
  }

  @Test
  public void serverRootMustBeAnInstallation() throws Exception
  {
    StandIns.setup(tmp.getRoot());
    for (final String[] rootAndReason : new String[][] {
        {"../missing", "The directory ../missing does not exist"},
        {"../old/config", "The directory ../old/config does not contain the directory bin"}})
    {
      final StandIns.Run run = StandIns.update(tmp.getRoot(), null, null,
          "--serverRoot", rootAndReason[0], "--no-prompt");
      assertEquals(run.toString(), ResultCode.PARAMETER_ERROR.intValue(), run.exitCode);
      assertTrue(run.toString(), run.output.contains(rootAndReason[1]));
    }
  }

  @Test
  public void eachPreFlightCheckRefusesAndChangesNothing() throws Exception
  {
    dir = tmp.getRoot();
    StandIns.setup(dir);
    final int error = ResultCode.OPERATIONS_ERROR.intValue();
    final int userInput = ReturnCode.USER_INPUT_ERROR.getReturnCode();

    final File product = new File(dir, "old/config/product.properties");
    StandIns.edit(product, "SHORT_VENDOR_NAME=Example", "SHORT_VENDOR_NAME=Other");
    refused(error, "SHORT_VENDOR_NAME of this distribution, Example, differs from that of the "
        + "server to update, Other");
    StandIns.edit(product, "SHORT_VENDOR_NAME=Other", "SHORT_VENDOR_NAME=Example");

    final File user = new File(dir, "old/config/server.user");
    final byte[] userFile = Files.readAllBytes(user.toPath());
    Files.write(user.toPath(), "server.user=someone-else\n".getBytes(StandardCharsets.UTF_8));
    refused(error, "the server runs as user someone-else");
    Files.write(user.toPath(), userFile);

    final File build = new File(dir, "old/config/build.properties");
    StandIns.edit(build, "version=8.0.0.0", "version=9.0.0.0");
    refused(userInput, "is older than the version of the server in ../old, 9.0.0.0");
    StandIns.edit(build, "version=9.0.0.0", "version=8.0.0.0");

    // A distribution whose configuration differs from its baseline has been set up as a server.
    final File sourceConfig = new File(dir, "new/config/config.ldif");
    StandIns.edit(sourceConfig, "ds-cfg-listen-port: 389", "ds-cfg-listen-port: 1390");
    refused(ReturnCode.CANCELLED.getReturnCode(), "has already been set up as a server");
    StandIns.edit(sourceConfig, "ds-cfg-listen-port: 1390", "ds-cfg-listen-port: 389");

    final File issues = new File(dir, "new/config/update/version-compat-issues");
    final byte[] issueFile = Files.readAllBytes(issues.toPath());
    StandIns.edit(issues, "", "NO_SUCH_CAUSE\n");
    refused(error, "The update found a version compatibility issue that it does not know");
    Files.write(issues.toPath(), issueFile);

    // The licence stand-in refuses every key, from the distribution's .lic file or the argument.
    StandIns.edit(new File(dir, "new/config/product.properties"), "",
        "LICENSE_PRODUCT_NAME=Example Directory\n");
    final File licence = new File(dir, "new/ExampleDirectory.lic");
    Files.write(licence.toPath(), "key\n".getBytes(StandardCharsets.UTF_8));
    refused(userInput, "The license key is not valid");
    final File other = new File(dir, "other.lic");
    assertTrue(licence.renameTo(other));
    refused(userInput, "(" + other.getPath() + ")", "--licenseKeyFile", other.getPath());
  }
}
