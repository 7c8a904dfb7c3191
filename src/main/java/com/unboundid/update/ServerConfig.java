package com.unboundid.update;

import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldif.LDIFException;
import com.unboundid.update.directory.server.admin.client.util.LDIFFile;
import com.unboundid.update.quicksetup.Installation;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Reads settings from an installation's current configuration.
 */
public class ServerConfig
{
  // The installation whose configuration is read.
  private final Installation installation;

  /**
   * Creates a reader of the installation's config.ldif.
   *
   * @param installation  The installation.
   */
  public ServerConfig(final Installation installation)
  {
    this.installation = installation;
  }

  /**
   * Returns the database directories of the enabled JE backends.
   *
   * @param root  The server root that relative directories are resolved
   *              against.
   * @return The directories of the enabled local DB backends.
   * @throws IOException  If the configuration cannot be read.
   * @throws LDIFException  If the configuration cannot be parsed.
   * @throws LDAPException  If the backends cannot be searched.
   */
  public Set<File> getEnabledDatabaseDirectories(final File root)
      throws IOException, LDIFException, LDAPException
  {
    final Set<File> dirs = new HashSet<>();
    final LDIFFile config =
        new LDIFFile(installation.getCurrentConfigurationFile());
    for (final Entry backend :
        config.getEntriesOfType("ds-cfg-local-db-backend"))
    {
      final String dir = backend.getAttributeValue("ds-cfg-db-directory");
      if (dir != null && Boolean.TRUE.equals(
          backend.getAttributeValueAsBoolean("ds-cfg-enabled")))
      {
        final File f = new File(dir);
        dirs.add(f.isAbsolute() ? f : new File(root, dir));
      }
    }
    return dirs;
  }
}
