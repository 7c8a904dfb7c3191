/*
 * Checks how Installation reads a small install tree in a temporary folder. Each test builds a
 * root holding config/update and a config/build.properties with version, revision and build. It
 * then asserts on the base configuration and schema files, on how build information orders, and on
 * the core jar lookup. The install, writeBuild and touch helpers make that layout, and
 * TemporaryFolder removes it after each test.
 */
package com.unboundid.update.quicksetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InstallationTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private Installation install(String version, String revision, String build) throws IOException
  {
    File root = tmp.newFolder();
    // mkdirs also creates config, so writeBuild can write into it right after.
    new File(root, "config/update").mkdirs();
    writeBuild(root, version, revision, build);
    return new Installation(root);
  }

  private static void writeBuild(File root, String version, String revision, String build)
      throws IOException
  {
    Files.write(new File(root, "config/build.properties").toPath(),
        ("version=" + version + "\nrevision=" + revision + "\nbuild=" + build + "\n").getBytes());
  }

  private static File touch(File dir, String name) throws IOException
  {
    File f = new File(dir, name);
    f.createNewFile();
    return f;
  }

  @Test
  public void baselineFallsBackToHighestOtherRevision() throws Exception
  {
    Installation install = install("8.0.0.0", "5", "20260101000000Z");
    File update = install.getConfigurationUpdateDirectory();
    // Without the flag, config.ldif.5 (the install's own revision) is expected although no such
    // file exists; with true, null is expected while config/update holds no candidate.
    assertEquals(new File(update, "config.ldif.5"), install.getBaseConfigurationFile());
    assertNull(install.getBaseConfigurationFile(true));

    touch(update, "config.ldif.3");
    File four = touch(update, "config.ldif.4");
    touch(update, "schema.ldif.2");
    // With revisions 3 and 4 present and 5 absent, revision 4 is expected; schema is looked up on
    // its own, so schema.ldif.2 is expected with no config.ldif.2.
    assertEquals(four, install.getBaseConfigurationFile(true));
    assertEquals(new File(update, "schema.ldif.2"), install.getBaseSchemaFile(true));

    File five = touch(update, "config.ldif.5");
    // Once the own revision's file exists, it is expected over the lower ones.
    assertEquals(five, install.getBaseConfigurationFile(true));
  }

  @Test
  public void buildInformationBreaksSameVersionTiesByRevision() throws Exception
  {
    BuildInformation from = install("8.0.0.0", "5", "20260101000000Z").getBuildInformation();
    BuildInformation laterRevision =
        install("8.0.0.0", "6", "20260101000000Z").getBuildInformation();

    // Same version and build with revisions 5 and 6: expected to order by revision and be unequal.
    assertTrue(from.compareTo(laterRevision) < 0);
    assertTrue(!from.equals(laterRevision));
  }

  @Test
  public void coreJarIsTheOneServerJar() throws Exception
  {
    Installation install = install("8.0.0.0", "5", "20260101000000Z");
    File lib = install.getLibrariesDirectory();
    lib.mkdirs();
    try
    {
      install.getCoreJarFile();
      fail();
    }
    catch (IOException e)
    {
      // An empty lib directory is expected to fail with a message naming that directory.
      assertTrue(e.getMessage(), e.getMessage().contains(lib.getPath()));
    }
    File jar = touch(lib, "a-server.jar");
    assertEquals(jar, install.getCoreJarFile());
    // A second *-server.jar makes the lookup ambiguous, and the message is expected to name it.
    touch(lib, "b-server.jar");
    try
    {
      install.getCoreJarFile();
      fail();
    }
    catch (IOException e)
    {
      assertTrue(e.getMessage(), e.getMessage().contains("b-server.jar"));
    }
  }
}
