/*
 * Builds ConfigMigrationManager directly over files in a temporary folder, calls calculate first,
 * then checks required, the update directive or the text that migrate writes to config.ldif. The
 * manager helper uses one file as both the old and new baseline, with the same lines as the
 * config, so only the version-issue rewrites can change anything. The last test uses baselines
 * that differ to check the warning calculate reports.
 */
package com.unboundid.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.unboundid.messages.Message;
import com.unboundid.update.VersionCompatibilityIssue.Cause;
import com.unboundid.update.quicksetup.Installation;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests ConfigMigrationManager through its test constructor.
 */
public class ConfigMigrationManagerTest
{
  /**
   * A fresh folder per test; each manager call rewrites config.ldif inside it.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void textRewritesRunWithoutMigrationFile() throws Exception
  {
    // The trailing empty string makes the file end with a blank line, which closes the entry.
    final List<String> config = Arrays.asList("dn: cn=config", "objectClass: top", "cn: config",
        "ds-cfg-db-cache-mode: evict-leaf-immediately",
        "ds-cfg-ping-one-api-url: https://api.example.com", "");

    // With no causes nothing needs doing, so the file is ignored rather than backed up.
    final ConfigMigrationManager none = manager(config, EnumSet.noneOf(Cause.class));
    assertFalse(none.required());
    assertEquals(FileUpdatePolicy.Directive.IGNORE, none.getUpdateDirective());

    // The cache-mode cause rewrites evict-leaf-immediately to cache-keys-only, and the file is
    // backed up first.
    ConfigMigrationManager m = manager(config,
        EnumSet.of(Cause.SIMPLIFIED_LOCAL_DB_BACKEND_CACHE_MODE_VALUES));
    assertTrue(m.required());
    assertEquals(FileUpdatePolicy.Directive.BACKUP, m.getUpdateDirective());
    m.migrate();
    assertTrue(read().contains("ds-cfg-db-cache-mode: cache-keys-only"));

    // A new manager writes config.ldif again from the original lines, so this cause starts from
    // unmigrated text.
    m = manager(config, EnumSet.of(Cause.RENAME_PING_ONE_CONFIG_ATTRS));
    assertTrue(m.required());
    m.migrate();
    assertTrue(read().contains("ds-cfg-api-url: https://api.example.com"));
  }

  @Test
  public void versionIssueMigrationsRemoveOnlySettingsTheConfigHolds() throws Exception
  {
    // The config has Monitoring Configuration but no SMTP or metrics settings; migrating both
    // causes still succeeds and adds the External Servers entry.
    final ConfigMigrationManager m = manager(Arrays.asList("dn: cn=config", "objectClass: top",
        "cn: config", "", "dn: cn=Monitoring Configuration,cn=config", "objectClass: top",
        "cn: Monitoring Configuration", ""),
        EnumSet.of(Cause.SMTP_SERVER_CONFIGURATION_CHANGE, Cause.METRICS_API_CONFIG));
    m.migrate();
    assertTrue(read().contains("dn: cn=External Servers,cn=config"));
  }

  @Test
  public void unmergedBaselineDeletionOfACustomizedValueWarns() throws Exception
  {
    final File root = tmp.getRoot();
    final String entry = "dn: cn=Handler,cn=config\nobjectClass: top\ncn: Handler\n";
    // The old baseline has ds-cfg-x: a, the new one has b, and the config holds both, so the
    // baseline's change meets a value the config already customizes.
    final File oldBaseline = new File(root, "old.ldif");
    Files.write(oldBaseline.toPath(), (entry + "ds-cfg-x: a\n").getBytes());
    final File newBaseline = new File(root, "new.ldif");
    Files.write(newBaseline.toPath(), (entry + "ds-cfg-x: b\n").getBytes());
    final File config = new File(root, "config.ldif");
    Files.write(config.toPath(), (entry + "ds-cfg-x: a\nds-cfg-x: b\n").getBytes());
    final File scratch = tmp.newFolder("scratch");
    final List<Message> warnings = new ArrayList<>();
    new ConfigMigrationManager(oldBaseline, newBaseline, config, scratch, new Installation(root),
        EnumSet.noneOf(Cause.class), false).calculate(warnings);
    // Exactly one warning, and it names ds-cfg-x.
    assertEquals(warnings.toString(), 1, warnings.size());
    assertTrue(warnings.toString(), warnings.get(0).toString().contains("ds-cfg-x"));
  }

  /** A calculated manager whose baselines equal the config, so no migration file is made. */
  private ConfigMigrationManager manager(final List<String> config, final EnumSet<Cause> issues)
      throws Exception
  {
    // The same baseline file serves as both old and new baseline, and it matches the config, so
    // calculate finds nothing to merge.
    final File root = tmp.getRoot();
    final File configFile = new File(root, "config.ldif");
    Files.write(configFile.toPath(), config);
    final File baseline = new File(root, "baseline.ldif");
    Files.write(baseline.toPath(), config);
    final File scratch = new File(root, "scratch");
    // Repeated calls reuse the scratch folder; mkdirs does nothing when it already exists.
    scratch.mkdirs();
    final ConfigMigrationManager m = new ConfigMigrationManager(baseline, baseline, configFile,
        scratch, new Installation(root), issues, false);
    // Warnings are discarded, but calculate must run before required or migrate are used.
    m.calculate(new ArrayList<>());
    return m;
  }

  private String read() throws Exception
  {
    return StandIns.read(new File(tmp.getRoot(), "config.ldif"));
  }
}
