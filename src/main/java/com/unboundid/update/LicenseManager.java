/*
 * Writes the updater's license key into the server's current configuration file, replacing the
 * license attribute on the license entry; the migration is needed only when the updater supplied a
 * key.
 */
package com.unboundid.update;

import com.unboundid.common.license.PingLicense;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.unboundid.ldap.sdk.ModifyRequest;
import com.unboundid.messages.Message;
import com.unboundid.update.directory.server.admin.client.types.Product;
import com.unboundid.update.directory.server.admin.client.util.LDIFFile;

import java.io.IOException;
import java.util.List;

class LicenseManager extends MigrationManager {
  private PingLicense license;

  public LicenseManager(final Updater updater) throws IOException {
    super(updater);
    this.license = updater.getLicenseKey();
  }

  @Override
  public boolean required() {
    // A null key means no license was given, so this migration is skipped.
    return license != null;
  }

  @Override
  public boolean calculate(final List<Message> warnings)
      throws UpdateException {
    return license != null;
  }

  @Override
  public void migrate() throws UpdateException {
    try {
      LDIFFile config = new LDIFFile(serverToUpdate.getCurrentConfigurationFile());
      Product product = Product.getProductForInstallation(serverToUpdate);
      // The attribute name depends on the installed product, so it is looked up rather than fixed.
      String licenseAttribute = product.getLicenseKeyAttributeName();

      config.modify(new ModifyRequest("cn=License,cn=Topology,cn=config",
          new Modification(ModificationType.REPLACE, licenseAttribute, license.toString())));
    } catch (final Exception ioe) {
      // Any failure, including a missing product or unreadable configuration, surfaces as an
      // UpdateException.
      throw new UpdateException(ioe);
    }
  }
}
