/*
 * Runs one offline update of a stopped server in @BeforeClass and keeps its folder and result in
 * static fields. Each test then reads that run's output or files, except the help test, which
 * starts the launcher again with --help. The server is first given an extra group, and the new
 * release an empty directory, so later tests can check that both are carried through.
 */
package com.unboundid.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * One offline update of a stopped stand-in server, run through the launcher as a user runs it;
 * each test checks what one job of the update did.
 */
public class OfflineUpdateIT
{
  /**
   * Static so that the copy lives for the whole class and every test sees the same run.
   */
  @ClassRule
  public static TemporaryFolder tmp = new TemporaryFolder();

  private static File dir;
  private static StandIns.Run run;

  @BeforeClass
  public static void update() throws Exception
  {
    dir = tmp.getRoot();
    StandIns.setup(dir);
    // The server belongs to a group of its own, and the new release brings a directory that
    // holds only an empty one.
    StandIns.edit(new File(dir, "old/config/admin-backend.ldif"), "memberofgroups: all-servers\n",
        "memberofgroups: all-servers\nmemberofgroups: paris-servers\n");
    // A directory with only an empty subfolder; the update must still create it in the
    // installation.
    new File(dir, "new/docs/examples/empty").mkdirs();
    run = StandIns.update(dir, null, null,
        "--serverRoot", "../old", "--no-prompt", "--ignoreWarnings");
  }

  private static String read(final String path) throws IOException
  {
    return StandIns.read(new File(dir, path));
  }

  /**
   * Returns the first subfolder of old/history, which is the update run's folder holding its
   * backups and file.log.
   */
  private static File runDirectory()
  {
    for (final File f : new File(dir, "old/history").listFiles())
    {
      if (f.isDirectory())
      {
        return f;
      }
    }
    throw new AssertionError("no history folder of the run");
  }

  @Test
  public void helpPrintsDescriptionArgumentsAndExample() throws Exception
  {
    final StandIns.Run help = StandIns.update(dir, null, null, "--help");
    assertEquals(help.toString(), 0, help.exitCode);
    assertTrue(help.output, help.output.contains("Update an installed server"));
    assertTrue(help.output, help.output.contains("--serverRoot {serverRoot}"));
    assertTrue(help.output, help.output.contains("update --serverRoot /ds/DS"));
    // An unexpanded ${ would mean a placeholder was left in the help text.
    assertFalse(help.output, help.output.contains("${"));
  }

  @Test
  public void succeedsAndRecordsHistory() throws Exception
  {
    assertEquals(run.toString(), 0, run.exitCode);
    assertTrue(run.output, run.output.contains("Verifying the update ..... Done"));
    assertTrue(run.output, run.output.contains("updated to version 8.1.0.0"));
    final String history = read("old/history/history.log");
    assertTrue(history, history.contains("status: STARTED"));
    // The history records both the start and the success of the update from 8.0.0.0.
    assertTrue(history, history.contains("status: SUCCESS | from: 8.0.0.0"));
    assertTrue(read("old/config/build.properties").contains("version=8.1.0.0"));
  }

  @Test
  public void replacesAddsAndDeletesFilesWithBackups() throws Exception
  {
    assertTrue(read("old/docs/readme.txt").contains("8.1.0.0"));
    assertTrue(new File(dir, "old/docs/new-feature.txt").exists());
    assertFalse(new File(dir, "old/docs/obsolete.txt").exists());
    // Changed by the user, with IGNORE_IF_MODIFIED: kept.
    assertTrue(read("old/config/messages.properties").contains("Welcome to our directory"));
    final File runDir = runDirectory();
    // The replaced readme is backed up under the run folder's files/ path.
    assertTrue(new File(runDir, "files/docs/readme.txt").exists());
    final String fileLog = StandIns.read(new File(runDir, "file.log"));
    assertTrue(fileLog, fileLog.contains("deleted file docs/obsolete.txt"));
    assertTrue(fileLog, fileLog.contains("added file docs/new-feature.txt"));
    assertTrue(new File(dir, "old/docs/examples/empty").isDirectory());
  }

  @Test
  public void keepsConfigurationCustomizationsAcrossTheNewBaseline() throws Exception
  {
    final String config = read("old/config/config.ldif");
    assertTrue(config.contains("dn: cn=Custom Access Logger,cn=Loggers,cn=config"));
    // The listen port and 24 worker threads are kept, and the output reports that the Work Queue
    // value could not be merged.
    assertTrue(config.contains("ds-cfg-listen-port: 1389"));
    assertTrue(config.contains("ds-cfg-num-worker-threads: 24"));
    assertTrue(run.output, run.output.contains(
        "cn=Work Queue,cn=config for the attribute ds-cfg-num-worker-threads could not be"));
    assertTrue(config.contains("dn: cn=Stack Trace,cn=Monitor Providers,cn=config"));
    assertTrue(config.contains("cn=Salted SHA-256,cn=Password Storage Schemes,cn=config"));
  }

  @Test
  public void migratesConfigurationForTheVersionIssues() throws Exception
  {
    final String config = read("old/config/config.ldif");
    // Migrating for the version issues turns the SMTP setting into a reference to an External
    // Servers entry for mail.example.com.
    assertTrue(config.contains("ds-cfg-inherit-default-root-privileges: true"));
    assertTrue(config.contains(
        "ds-cfg-smtp-server: cn=mail.example.com:25,cn=External Servers,cn=config"));
    assertTrue(config.contains("ds-cfg-server-host-name: mail.example.com"));
  }

  @Test
  public void keepsSchemaCustomizationsOnce() throws Exception
  {
    // The custom attribute, the custom class and the mail attribute each appear exactly once after
    // the schemas merge.
    final String schema = SchemaMigrationIT.schema(dir);
    assertEquals(1, SchemaMigrationIT.count(schema, SchemaMigrationIT.CUSTOM_ATTR));
    assertEquals(1, SchemaMigrationIT.count(schema, SchemaMigrationIT.CUSTOM_CLASS));
    assertEquals(1, SchemaMigrationIT.count(schema, "NAME ( 'mail'"));
  }

  @Test
  public void preUpgradesEachEnabledJeBackendOnce() throws Exception
  {
    assertTrue(run.output, run.output.contains("Preparing the Berkeley DB backends"));
    // One line in userRoot's log means it was prepared once; archiveRoot gets no log at all.
    assertEquals(1, Files.readAllLines(
        new File(dir, "old/db/userRoot/je-preupgrade.log").toPath()).size());
    assertFalse(new File(dir, "old/db/archiveRoot/je-preupgrade.log").exists());
  }

  @Test
  public void migratesJavaPropertiesAndRunsDsjavaproperties() throws Exception
  {
    final String props = read("old/config/java.properties");
    // The heap size is raised to 768m and the stack trace option is added; dsjavaproperties then
    // receives that size with --update.
    assertTrue(props, props.contains("-Xms768m -Xmx768m"));
    assertTrue(props, props.contains("-XX:-OmitStackTraceInFastThrow"));
    assertTrue(read("old/logs/dsjavaproperties.args").contains("--maxHeapSize 768m --update"));
  }

  @Test
  public void addsTheReplicationServersGroup() throws Exception
  {
    final String admin = read("old/config/admin-backend.ldif");
    // The replication-servers group entry is added, and the server joins it while keeping
    // paris-servers.
    assertTrue(admin, admin.contains("dn: cn=replication-servers,cn=Server Groups,cn=admin data"));
    assertTrue(admin, admin.contains("memberofgroups: replication-servers"));
    assertTrue(admin, admin.contains("memberofgroups: paris-servers"));
  }
}
