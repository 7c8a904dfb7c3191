package com.unboundid.update.directory.server.admin.client.types;

import com.unboundid.update.quicksetup.Installation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

/**
 * The server products that the update tool knows.
 */
public enum Product
{
  /**
   * The directory server.
   */
  DIRECTORY("directory", true, "directory-platform-license-key",
      "start-ds", "stop-ds"),

  /**
   * The synchronization server.
   */
  SYNCHRONIZATION("sync", false, "directory-platform-license-key",
      "start-sync-server", "stop-sync-server"),

  /**
   * The data governance broker.
   */
  BROKER("broker", false, "governance-license-key",
      "start-broker", "stop-broker");

  // The build target, which also names the product in its properties.
  private final String buildTarget;

  // Whether the product stores its data in Berkeley DB JE backends.
  private final boolean requiresBerkeleyDbJe;

  // The configuration property that holds the license key.
  private final String licenseKeyProperty;

  // The start and stop scripts of versions before the scripts were renamed.
  private final String legacyStartScriptName;
  private final String legacyStopScriptName;

  Product(final String buildTarget, final boolean requiresBerkeleyDbJe,
      final String licenseKeyProperty, final String legacyStartScriptName,
      final String legacyStopScriptName)
  {
    this.buildTarget = buildTarget;
    this.requiresBerkeleyDbJe = requiresBerkeleyDbJe;
    this.licenseKeyProperty = licenseKeyProperty;
    this.legacyStartScriptName = legacyStartScriptName;
    this.legacyStopScriptName = legacyStopScriptName;
  }

  /**
   * Returns the product of an installation, found from the names in its
   * product properties: a name that mentions "sync" is the synchronization
   * server, one that mentions "broker" or "governance" the broker, any other
   * the directory server.
   *
   * @param installation  The installation.
   * @return The product of the installation.
   */
  public static Product getProductForInstallation(
      final Installation installation)
  {
    final Properties p = installation.getProductProperties();
    final String names = (p.getProperty("PRODUCT_NAME", "") + " " +
        p.getProperty("SHORT_NAME", "") + " " +
        p.getProperty("BASE_NAME", "")).toLowerCase(Locale.ROOT);
    if (names.contains("sync"))
    {
      return SYNCHRONIZATION;
    }
    if (names.contains("broker") || names.contains("governance"))
    {
      return BROKER;
    }
    return DIRECTORY;
  }

  /**
   * Splits a comma-separated list of legacy names.
   *
   * @param rawNames  The list, such as "a, b".
   * @return The trimmed, non-empty names in order.
   */
  public static List<String> parseLegacyNames(final String rawNames)
  {
    final List<String> names = new ArrayList<>();
    for (final String name : rawNames.split(","))
    {
      if (!name.trim().isEmpty())
      {
        names.add(name.trim());
      }
    }
    return names;
  }

  /**
   * Tells whether the product stores data in Berkeley DB JE backends.
   *
   * @return {@code true} for a product with JE backends.
   */
  public boolean requiresBerkeleyDbJe()
  {
    return requiresBerkeleyDbJe;
  }

  /**
   * Returns the configuration attribute that holds the license key.
   *
   * @return The attribute name.
   */
  public String getLicenseKeyAttributeName()
  {
    return "ds-cfg-" + licenseKeyProperty;
  }

  /**
   * Returns the object class that marks this product's server instances in
   * the topology registry.
   *
   * @return The object class name.
   */
  public String getServerInstanceObjectClass()
  {
    return "ds-cfg-" + buildTarget + "-server-instance";
  }

  /**
   * Returns the build target of the product.
   *
   * @return The build target.
   */
  public String getBuildTarget()
  {
    return buildTarget;
  }

  /**
   * Returns the start script name of versions before the rename.
   *
   * @return The legacy start script name.
   */
  public String getLegacyStartScriptName()
  {
    return legacyStartScriptName;
  }

  /**
   * Returns the stop script name of versions before the rename.
   *
   * @return The legacy stop script name.
   */
  public String getLegacyStopScriptName()
  {
    return legacyStopScriptName;
  }
}
