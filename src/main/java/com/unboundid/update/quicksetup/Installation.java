package com.unboundid.update.quicksetup;

import com.unboundid.common.manifest.Manifest;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.messages.Message;
import com.unboundid.update.HistoricalRecord;
import com.unboundid.update.directory.server.admin.client.util.LDIFFile;
import com.unboundid.update.messages.QuickSetupMessages;
import com.unboundid.update.messages.UBIDUpdateMessages;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The files of a server installation. Every path is built from the one root directory given to
 * the constructor, which is never canonicalised.
 */
public class Installation
{
  private static final Logger LOG = Logger.getLogger(Installation.class.getName());

  /** The directories that every installation holds. */
  private static final String[] REQUIRED_DIRECTORIES = {"bin", "config", "lib"};

  private final File rootDirectory;

  private BuildInformation buildInformation;

  /**
   * Creates an installation rooted at a path.
   *
   * @param rootDirectory the root directory path, possibly null.
   */
  public Installation(String rootDirectory)
  {
    this(rootDirectory == null ? null : new File(rootDirectory));
  }

  /**
   * Creates an installation rooted at a directory.
   *
   * @param rootDirectory the root directory, possibly null.
   */
  public Installation(File rootDirectory)
  {
    this.rootDirectory = rootDirectory;
  }

  /**
   * Tells whether the root holds an installation.
   *
   * @return true when {@link #getInvalidityReason()} finds nothing wrong.
   */
  public boolean isValid()
  {
    return getInvalidityReason() == null;
  }

  /**
   * Tells why the root does not hold an installation.
   *
   * @return the reason, or null when the installation is valid.
   */
  public Message getInvalidityReason()
  {
    if (rootDirectory == null)
    {
      return QuickSetupMessages.ERR_INSTALL_ROOT_DIR_NULL.get();
    }
    String path = rootDirectory.getPath();
    if (!rootDirectory.exists())
    {
      return QuickSetupMessages.ERR_INSTALL_ROOT_DIR_NO_EXIST.get(path);
    }
    if (!rootDirectory.isDirectory())
    {
      return QuickSetupMessages.ERR_INSTALL_ROOT_DIR_NOT_DIR.get(path);
    }
    String[] children = rootDirectory.list();
    if (children == null || children.length == 0)
    {
      return QuickSetupMessages.ERR_INSTALL_ROOT_DIR_EMPTY.get(path);
    }
    for (String dir : REQUIRED_DIRECTORIES)
    {
      if (!new File(rootDirectory, dir).isDirectory())
      {
        return QuickSetupMessages.ERR_INSTALL_ROOT_DIR_NO_DIR.get(path, dir);
      }
    }
    return null;
  }

  public File getRootDirectory()
  {
    return rootDirectory;
  }

  public File getConfigurationDirectory()
  {
    return new File(rootDirectory, "config");
  }

  public File getConfigurationUpdateDirectory()
  {
    return new File(getConfigurationDirectory(), "update");
  }

  public File getLibrariesDirectory()
  {
    return new File(rootDirectory, "lib");
  }

  public File getHistoryDirectory()
  {
    return new File(rootDirectory, "history");
  }

  /**
   * Returns the directory for temporary files, created when missing.
   *
   * @return the tmp directory.
   */
  public File getTemporaryDirectory()
  {
    File tmp = new File(rootDirectory, "tmp");
    tmp.mkdirs();
    return tmp;
  }

  public File getCurrentConfigurationFile()
  {
    return new File(getConfigurationDirectory(), "config.ldif");
  }

  public File getADSBackendFile()
  {
    return new File(getConfigurationDirectory(), "admin-backend.ldif");
  }

  public File getVersionCompatibilityIssueFile()
  {
    return new File(getConfigurationUpdateDirectory(), "version-compat-issues");
  }

  /**
   * Returns a script of the installation.
   *
   * @param name the script name, such as start-server.
   * @return the script file under bin.
   */
  public File getCommandFile(String name)
  {
    return new File(new File(rootDirectory, "bin"), name);
  }

  /**
   * Returns the agent package that a synchronization server ships at its root.
   *
   * @return the sync-agent.zip file.
   */
  public File getSyncAgentPackageFile()
  {
    return new File(rootDirectory, "sync-agent.zip");
  }

  /**
   * Returns the product server jar: the one lib/*-server.jar.
   *
   * @return the jar.
   * @throws IOException when there is none, or more than one.
   */
  public File getCoreJarFile() throws IOException
  {
    File lib = getLibrariesDirectory();
    File[] jars = lib.listFiles((dir, name) -> name.endsWith("-server.jar"));
    if (jars == null || jars.length == 0)
    {
      throw new IOException(
          UBIDUpdateMessages.ERR_NO_PRODUCT_SERVER_JAR_FOUND.get(lib.getPath()).toString());
    }
    if (jars.length > 1)
    {
      throw new IOException(UBIDUpdateMessages.ERR_MULTIPLE_PRODUCT_SERVER_JARS_FOUND.get(
          lib.getPath(), Arrays.toString(jars)).toString());
    }
    return jars[0];
  }

  /**
   * Returns the manifest of the files as deployed.
   *
   * @return the manifest, or null when there is none or it cannot be read.
   */
  public Manifest getManifest()
  {
    return readManifest(new File(getConfigurationUpdateDirectory(), "manifest"));
  }

  /**
   * Returns the manifest of the files of earlier versions.
   *
   * @return the legacy manifest, or null when there is none or it cannot be read.
   */
  public Manifest getLegacyManifest()
  {
    return readManifest(new File(getConfigurationUpdateDirectory(), "legacy-manifest"));
  }

  private Manifest readManifest(File file)
  {
    if (!file.exists())
    {
      return null;
    }
    try
    {
      return new Manifest(file);
    }
    catch (IOException e)
    {
      LOG.log(Level.WARNING, "Cannot read manifest " + file.getPath(), e);
      return null;
    }
  }

  /**
   * Returns the product properties of config/product.properties.
   *
   * @return the properties, empty when the file is missing or unreadable.
   */
  public Properties getProductProperties()
  {
    Properties properties = new Properties();
    File file = new File(getConfigurationDirectory(), "product.properties");
    if (file.exists())
    {
      try (InputStream in = new FileInputStream(file))
      {
        properties.load(in);
      }
      catch (IOException e)
      {
        LOG.log(Level.WARNING, "Cannot read " + file.getPath(), e);
      }
    }
    return properties;
  }

  /**
   * Returns the build information, read once and then cached.
   *
   * @return the build information.
   * @throws ApplicationException if config/build.properties cannot be read.
   */
  public BuildInformation getBuildInformation() throws ApplicationException
  {
    return getBuildInformation(true);
  }

  /**
   * Returns the build information.
   *
   * @param useCached false to read config/build.properties again and refresh the cache.
   * @return the build information.
   * @throws ApplicationException if config/build.properties cannot be read.
   */
  public BuildInformation getBuildInformation(boolean useCached) throws ApplicationException
  {
    if (!useCached || buildInformation == null)
    {
      buildInformation =
          BuildInformation.fromFile(new File(getConfigurationDirectory(), "build.properties"));
    }
    return buildInformation;
  }

  /**
   * Returns the cached build information, reading it when nothing is cached yet.
   *
   * @return the build information, or null when it cannot be read.
   */
  public BuildInformation getBuildInformationCached()
  {
    try
    {
      return getBuildInformation(true);
    }
    catch (ApplicationException e)
    {
      return null;
    }
  }

  /**
   * Returns the revision of this installation's build, which names its baselines.
   *
   * @return the revision, or null when unknown.
   */
  public Integer getRevNum()
  {
    BuildInformation bi = getBuildInformationCached();
    return bi == null ? null : bi.getRevisionNumber();
  }

  public File getBaseConfigurationFile()
  {
    return getBaseConfigurationFile(false);
  }

  /**
   * Returns the configuration baseline, config/update/config.ldif.&lt;revision&gt;.
   *
   * @param fallBack true to return another baseline in config/update when the expected one is
   *                 missing.
   * @return the baseline; with fallBack, null when there is none.
   */
  public File getBaseConfigurationFile(boolean fallBack)
  {
    return getBaseline("config.ldif.", fallBack);
  }

  public File getBaseSchemaFile()
  {
    return getBaseSchemaFile(false);
  }

  /**
   * Returns the schema baseline, config/update/schema.ldif.&lt;revision&gt;.
   *
   * @param fallBack true to return another baseline in config/update when the expected one is
   *                 missing.
   * @return the baseline; with fallBack, null when there is none.
   */
  public File getBaseSchemaFile(boolean fallBack)
  {
    return getBaseline("schema.ldif.", fallBack);
  }

  /**
   * The baseline for this revision or, when falling back and it is missing, the baseline of the
   * highest other revision.
   */
  private File getBaseline(String prefix, boolean fallBack)
  {
    File expected = new File(getConfigurationUpdateDirectory(), prefix + getRevNum());
    if (!fallBack || expected.exists())
    {
      return expected;
    }
    File best = null;
    long bestRevision = Long.MIN_VALUE;
    File[] files = getConfigurationUpdateDirectory().listFiles();
    for (File f : files == null ? new File[0] : files)
    {
      String suffix = f.getName().startsWith(prefix)
          ? f.getName().substring(prefix.length()) : "";
      if (suffix.matches("\\d+") && Long.parseLong(suffix) > bestRevision)
      {
        best = f;
        bestRevision = Long.parseLong(suffix);
      }
    }
    return best;
  }

  /**
   * Returns the current configuration, config/config.ldif.
   *
   * @return the configuration.
   */
  public Configuration getCurrentConfiguration()
  {
    return new Configuration(this, getCurrentConfigurationFile());
  }

  /**
   * Returns the running state of the server.
   *
   * @return the status.
   */
  public Status getStatus()
  {
    return new Status();
  }

  /**
   * The running state of the installation's server.
   */
  public class Status
  {
    /**
     * Tells whether logs/server.pid names a live process.
     *
     * @return true when the server is running.
     */
    public boolean isServerRunning()
    {
      try
      {
        File pidFile = new File(new File(rootDirectory, "logs"), "server.pid");
        long pid = Long.parseLong(new String(Files.readAllBytes(pidFile.toPath())).trim());
        return ProcessHandle.of(pid).map(ProcessHandle::isAlive).orElse(false);
      }
      catch (IOException | RuntimeException e)
      {
        return false;
      }
    }
  }

  /**
   * Returns the port of the LDAP connection handler, preferring one without SSL.
   *
   * @return the port, or 389 when no enabled handler is configured.
   */
  public int getPort()
  {
    Entry handler = getLDAPConnectionHandler();
    return handler == null ? 389 : handler.getAttributeValueAsInteger("ds-cfg-listen-port");
  }

  /**
   * Returns the name this server's host is reached by: the listen address of the LDAP connection
   * handler when it names one host, else the local host name.
   *
   * @return the host name, or null when it cannot be found.
   */
  public String getHostName()
  {
    Entry handler = getLDAPConnectionHandler();
    String address = handler == null ? null : handler.getAttributeValue("ds-cfg-listen-address");
    if (address != null && !address.equals("0.0.0.0") && !address.equals("::"))
    {
      return address;
    }
    try
    {
      return InetAddress.getLocalHost().getHostName();
    }
    catch (IOException e)
    {
      return null;
    }
  }

  /**
   * Returns the host name and port joined by a colon.
   *
   * @return host:port.
   */
  public String getHostPort()
  {
    return getHostName() + ":" + getPort();
  }

  /**
   * Returns the LDAP URL of this server at the given host, using the connection handler that
   * {@link #getPort()} uses.
   *
   * @param hostName the host name.
   * @return an ldap:// or ldaps:// URL, or null when no enabled LDAP handler is configured.
   */
  public String getPreferredLDAPURL(String hostName)
  {
    Entry handler = getLDAPConnectionHandler();
    if (handler == null)
    {
      return null;
    }
    boolean ssl = Boolean.TRUE.equals(handler.getAttributeValueAsBoolean("ds-cfg-use-ssl"));
    return (ssl ? "ldaps://" : "ldap://") + hostName + ":"
        + handler.getAttributeValue("ds-cfg-listen-port");
  }

  /**
   * The enabled LDAP connection handler of config.ldif, one without SSL first.
   */
  private Entry getLDAPConnectionHandler()
  {
    Entry found = null;
    try
    {
      List<Entry> handlers = new LDIFFile(getCurrentConfigurationFile())
          .getEntriesOfType("ds-cfg-ldap-connection-handler");
      for (Entry e : handlers)
      {
        if (Boolean.TRUE.equals(e.getAttributeValueAsBoolean("ds-cfg-enabled"))
            && e.getAttributeValue("ds-cfg-listen-port") != null)
        {
          if (!Boolean.TRUE.equals(e.getAttributeValueAsBoolean("ds-cfg-use-ssl")))
          {
            return e;
          }
          found = found == null ? e : found;
        }
      }
    }
    catch (Exception e)
    {
      LOG.log(Level.WARNING, "Cannot read the connection handlers", e);
    }
    return found;
  }

  /**
   * Records the start of an operation in history/history.log.
   *
   * @param from the build before the operation.
   * @param to the build after the operation.
   * @param note a note, possibly null.
   * @return the operation id, which the later records of the operation give.
   * @throws ApplicationException if the record cannot be written.
   */
  public Long writeInitialHistoricalRecord(BuildInformation from, BuildInformation to, String note)
      throws ApplicationException
  {
    Long id = System.currentTimeMillis();
    writeHistoricalRecord(id, from, to, HistoricalRecord.Status.STARTED, note);
    return id;
  }

  /**
   * Appends a record to history/history.log.
   *
   * @param id the operation id.
   * @param from the build before the operation, null if unknown.
   * @param to the build after the operation, null if unknown.
   * @param status the state of the operation.
   * @param note a note, possibly null.
   * @throws ApplicationException if the record cannot be written.
   */
  public void writeHistoricalRecord(Long id, BuildInformation from, BuildInformation to,
      HistoricalRecord.Status status, String note) throws ApplicationException
  {
    File log = new File(getHistoryDirectory(), "history.log");
    HistoricalRecord record = new HistoricalRecord(id, from, to, status, note);
    try (FileWriter writer = new FileWriter(log, true))
    {
      writer.write(record + Constants.LINE_SEPARATOR);
    }
    catch (IOException e)
    {
      throw new ApplicationException(ReturnCode.APPLICATION_ERROR,
          QuickSetupMessages.ERR_LOGGING_OPERATION.get(), e);
    }
  }
}
