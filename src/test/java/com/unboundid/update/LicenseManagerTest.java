package com.unboundid.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.unboundid.common.license.PingLicense;
import com.unboundid.util.args.ArgumentParser;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests LicenseManager behind the licence check: the licence library never hands out a licence
 * in this build, so the test makes one itself.
 */
public class LicenseManagerTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * A manager for old updated by new, with the updater holding the given licence.
   */
  private LicenseManager manager(final PingLicense licence) throws Exception
  {
    final File dir = tmp.getRoot();
    // The installed server's configuration, as a setup copy holds it.
    new File(dir, "old/config").mkdirs();
    Files.copy(new File("stubs/ds/old/config/config.ldif").toPath(),
        new File(dir, "old/config/config.ldif").toPath(), StandardCopyOption.REPLACE_EXISTING);
    final ArgumentParser parser = new ArgumentParser("update", "update");
    final Updater updater = new Updater()
    {
      {
        addToolArguments(parser);
      }

      @Override
      PingLicense getLicenseKey()
      {
        return licence;
      }
    };
    return new LicenseManager(StandIns.validated(updater, parser, dir));
  }

  @Test
  public void theKeyReplacesTheOneInTheLicenseEntry() throws Exception
  {
    assertFalse(manager(null).required());

    final Constructor<PingLicense> c =
        PingLicense.class.getDeclaredConstructor(String.class, String.class);
    c.setAccessible(true);
    final LicenseManager m = manager(c.newInstance("new-key", "8.1.0"));
    assertTrue(m.required());
    m.migrate();
    final String config = StandIns.read(new File(tmp.getRoot(), "old/config/config.ldif"));
    assertTrue(config, config.contains("dn: cn=License,cn=Topology,cn=config\n"
        + "objectClass: top\ncn: License\nds-cfg-directory-platform-license-key: new-key\n"));
    assertEquals(config.indexOf("license-key"), config.lastIndexOf("license-key"));
  }
}
