package com.unboundid.update.quicksetup;

import com.unboundid.common.license.PingLicense;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.messages.Message;
import com.unboundid.update.directory.server.admin.client.types.Product;
import com.unboundid.update.directory.server.admin.client.util.LDIFFile;
import com.unboundid.update.quicksetup.util.ExternalTools;
import com.unboundid.update.quicksetup.util.OperationOutput;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

/**
 * A configuration file of an installation.
 */
public class Configuration
{
  private static final Logger LOG = Logger.getLogger(Configuration.class.getName());

  private final Installation install;

  private final File file;

  Configuration(Installation install, File file)
  {
    this.install = install;
    this.file = file;
  }

  /**
   * Tells whether the entries of this configuration differ from those of the installation's
   * baseline. Without the file or a baseline nothing is known to have changed.
   *
   * @return true when the configuration has been modified.
   * @throws IOException if the files cannot be compared.
   */
  public boolean hasBeenModified() throws IOException
  {
    File baseline = install.getBaseConfigurationFile(true);
    if (baseline == null || !file.exists())
    {
      return false;
    }
    File diff = File.createTempFile("config", ".diff");
    try
    {
      OperationOutput out = new ExternalTools(install).ldifDiff(baseline, file,
          new String[] {"-o", diff.getPath(), "-O"});
      if (out.getReturnCode() != 0)
      {
        throw new IOException(String.valueOf(out.getErrorMessages()));
      }
      return diff.length() > 0;
    }
    finally
    {
      diff.delete();
    }
  }

  /**
   * Returns the licence held in cn=License,cn=Topology,cn=config, checked by the licence library
   * for this installation's product and major version.
   *
   * @return the licence, or null when none is held or the library refuses it.
   * @throws Exception if the configuration or the licence cannot be read.
   */
  public PingLicense getLicense() throws Exception
  {
    Entry entry = new LDIFFile(file).search(new DN("cn=License,cn=Topology,cn=config"));
    Product product = Product.getProductForInstallation(install);
    String key = entry == null ? null
        : entry.getAttributeValue(product.getLicenseKeyAttributeName());
    if (key == null)
    {
      return null;
    }
    List<Message> errors = new ArrayList<>();
    PingLicense license = PingLicense.fromString(key,
        install.getBuildInformation().getMajorVersion(),
        Collections.singletonList(
            install.getProductProperties().getProperty("LICENSE_PRODUCT_NAME")),
        errors);
    if (!errors.isEmpty())
    {
      LOG.warning("The configured license is refused: " + errors);
    }
    return license;
  }
}
