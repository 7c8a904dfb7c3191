package com.unboundid.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.unboundid.messages.Message;
import com.unboundid.util.args.ArgumentParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests AdminBackendToTopologyRegistryMigrationManager on a lone server whose admin backend is
 * migrated into its own configuration.
 */
public class AdminBackendToTopologyRegistryMigrationManagerTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private static String cipherKey(final String id)
  {
    return "dn: ds-cfg-key-id=" + id + ",cn=secret keys,cn=admin data\nobjectClass: top\n"
        + "objectClass: ds-cfg-cipher-key\nds-cfg-key-id: " + id + "\n"
        + "ds-cfg-cipher-transformation-name: AES/CBC/PKCS5Padding\n"
        + "ds-cfg-key-length-bits: 128\nds-cfg-initialization-vector-length-bits: 128\n"
        + "ds-cfg-symmetric-key: 00112233445566778899aabbccddeeff\n";
  }

  private static String macKey(final String id)
  {
    return "dn: ds-cfg-key-id=" + id + ",cn=secret keys,cn=admin data\nobjectClass: top\n"
        + "objectClass: ds-cfg-mac-key\nds-cfg-key-id: " + id + "\n"
        + "ds-cfg-mac-algorithm-name: HmacSHA256\nds-cfg-key-length-bits: 128\n"
        + "ds-cfg-symmetric-key: 00112233445566778899aabbccddeeff\n";
  }

  /**
   * A manager for a lone server (old) updated by new, whose admin backend holds two cipher and
   * two MAC keys.
   */
  private AdminBackendToTopologyRegistryMigrationManager loneServer() throws Exception
  {
    final File dir = tmp.getRoot();
    StandIns.write(dir, "old/config/config.ldif", "dn: cn=config", "objectClass: top",
        "objectClass: ds-cfg-root-config", "cn: config", "ds-cfg-instance-name: ds1",
        "ds-cfg-location: east", "",
        "dn: cn=LDAP Connection Handler,cn=config", "objectClass: top",
        "objectClass: ds-cfg-ldap-connection-handler", "cn: LDAP Connection Handler",
        "ds-cfg-enabled: true", "ds-cfg-listen-port: 1389", "");
    StandIns.write(dir, "old/config/admin-backend.ldif", "dn: cn=admin data", "objectClass: top",
        "cn: admin data", "",
        "dn: cn=localhost:1389,cn=Servers,cn=admin data", "objectClass: top",
        "objectClass: extensibleObject", "cn: localhost:1389", "id: localhost:1389",
        "hostname: localhost", "ldapPort: 1389", "ds-cfg-key-id: k1", "",
        "dn: ds-cfg-key-id=k1,cn=instance keys,cn=admin data", "objectClass: top",
        "objectClass: ds-cfg-instance-key", "ds-cfg-key-id: k1",
        "ds-cfg-public-key-certificate:: AAECAw==", "",
        cipherKey("c1"), cipherKey("c2"), macKey("m1"), macKey("m2"));

    final ArgumentParser parser = new ArgumentParser("update", "update");
    final Updater updater = new Updater()
    {
      {
        addToolArguments(parser);
      }
    };
    return new AdminBackendToTopologyRegistryMigrationManager(
        StandIns.validated(updater, parser, dir));
  }

  @Test
  public void everyKeyGoesToAServer() throws Exception
  {
    final AdminBackendToTopologyRegistryMigrationManager m = loneServer();
    m.calculate(new ArrayList<>());
    m.migrate();
    final String config = StandIns.read(new File(tmp.getRoot(), "old/config/config.ldif"));
    for (final String key : new String[] {"c1", "c2"})
    {
      assertTrue(key, config.contains(
          "dn: cn=" + key + ",cn=Cipher Secret Keys,cn=ds1,cn=Server Instances,"));
    }
    for (final String key : new String[] {"m1", "m2"})
    {
      assertTrue(key, config.contains(
          "dn: cn=" + key + ",cn=MAC Secret Keys,cn=ds1,cn=Server Instances,"));
    }
  }

  @Test
  public void errorTextKeepsItsLastCharacter() throws Exception
  {
    final AdminBackendToTopologyRegistryMigrationManager m = loneServer();
    final Map<String, List<Message>> errors =
        Collections.singletonMap("s1", Arrays.asList(Message.raw("Disk full.")));
    final String eol = Updater.EOL;
    assertEquals(eol + eol + "s1:" + eol + "- Disk full.",
        m.formatErrors(errors, Collections.<Message>emptySet()));

    final String withSteps = m.formatErrors(errors,
        Collections.singleton(Message.raw("Free some space.")));
    assertTrue(withSteps, withSteps.startsWith(eol + eol + "s1:" + eol + "- Disk full." + eol));
    assertTrue(withSteps, withSteps.endsWith("Free some space."));
  }
}
