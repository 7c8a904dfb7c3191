package com.unboundid.update;

import com.unboundid.common.util.BerkeleyDbJarLocator;
import com.unboundid.common.util.ProcessStreamReader;
import com.unboundid.common.util.SystemUtils;
import com.unboundid.messages.Message;
import com.unboundid.update.directory.server.admin.client.types.Product;
import com.unboundid.update.directory.server.admin.client.util.StaticUtils;
import com.unboundid.update.messages.UBIDUpdateMessages;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Manages upgrading the underlying JE library.
 *
 */
public class JEUpdateManager extends MigrationManager
{
  private static final Logger LOG =
          Logger.getLogger(JEUpdateManager.class.getName());


  /**
   * True if a JE upgrade is required.
   */
  private boolean required = false;


  /**
   * Should the migration manager upgrade the underlying JE library?
   */
  private boolean requiresBerkeleyDbJe;


  /**
   * The database directories that need to be pre-upgraded.
   */
  private Set<File> dbDirectories;


  /**
   * Trivial constructor.
   * @param updater the updater running the update.
   * @throws IOException If an I/O error occurs.
   */
  public JEUpdateManager(final Updater updater) throws IOException
  {
    super(updater);
    requiresBerkeleyDbJe = updater.getProduct().requiresBerkeleyDbJe();
    dbDirectories = new HashSet<File>();
  }



  /**
   * Trivial constructor.
   * @param product the product being updated.
   */
  public JEUpdateManager(final Product product)
  {
    requiresBerkeleyDbJe = product.requiresBerkeleyDbJe();
    dbDirectories = new HashSet<File>();
  }



  /**
   * {@inheritDoc}
   */
  @Override
  public boolean required()
  {
    return required;
  }


  /**
   * Determines whether a JE upgrade is required.
   *
   * @param warnings
   *         The set of warnings generated for the update.
   * @return {@code true} if a JE upgrade is required, or {@code false} if not.
   * @throws com.unboundid.update.UpdateException
   *         If a problem occurs while attempting to calculate the JE upgrade.
   */
  @Override
  public boolean calculate(final List<Message> warnings)
          throws UpdateException
  {
    final boolean ret;
    // These are reset first so that a repeated calculation never carries over the previous result
    // or directories.
    required = false;
    dbDirectories.clear();

    try
    {
      // Both conditions must hold. Without a 4.1-or-later 4.x jar under the update library
      // directory, no check is made and the result stays false.
      if (requiresBerkeleyDbJe && getDbPreUpgradeJarFile() != null)
      {
        // See if the source installation has a JE jar file.  If not,
        // proceed without migrating.
        final File sourceLibDir = serverUpdating.getLibrariesDirectory();
        final Set<File> sourceJeJarFiles = BerkeleyDbJarLocator.find(
                sourceLibDir);
        if (sourceJeJarFiles == null || sourceJeJarFiles.isEmpty())
        {
          LOG.log(Level.INFO, String.format(
                  "Source package %s does not contain a JE JAR",
                  serverUpdating.getRootDirectory().getPath()));
          // A source without a JE jar is not an error. The result stays false and dbDirectories
          // stays empty.
          return false;
        }

        final File targetLibDir = serverToUpdate.getLibrariesDirectory();
        final Set<File> targetJeJarFiles =
                BerkeleyDbJarLocator.find(targetLibDir);

        // Unlike the source, the target must report its JE jars. Null or no jar is fatal here, and
        // more than one jar is ambiguous.
        if (targetJeJarFiles == null || targetJeJarFiles.isEmpty())
        {
          throw new UpdateException(UBIDUpdateMessages.ERR_NO_JE_JAR.get(
                  targetLibDir.getPath()));
        }
        if (targetJeJarFiles.size() > 1)
        {
          throw new UpdateException(UBIDUpdateMessages.ERR_UPDATE_MULTIPLE_JE_JARS.get(
                  targetLibDir.getPath(), StaticUtils.collectionToString(
                          targetJeJarFiles, ",")));
        }

        // Only the first jar in each set's iteration order is versioned. On the target side that
        // set holds at most one jar.
        final JEVersion sourceVersion =
                JEVersion.forJarFile(sourceJeJarFiles.iterator().next());
        final JEVersion targetVersion =
                JEVersion.forJarFile(targetJeJarFiles.iterator().next());

        // A pre-upgrade is needed only when the source JE is major 5 or later and the target is
        // below 4.2. For example, source 5.0.34 with target 4.1.10 or 3.3.75 sets required, but
        // target 4.2.0 does not.
        if (sourceVersion.getMajor() >= 5
                && ((targetVersion.getMajor() == 4 && targetVersion.getMinor()
                <= 1) || targetVersion.getMajor() < 4))
        {
          // The source and target versions require preconfiguring the
          // log files. At this point we can go ahead and get the
          // enabled BDB dirs, and it will be the operator's
          // responsibility to manually deal with disabled BDB dirs.
          required = true;
          try
          {
            final ServerConfig config = new ServerConfig(serverToUpdate);
            // This replaces the set cleared above and holds only enabled databases. Disabled ones
            // are not pre-upgraded.
            dbDirectories = config.getEnabledDatabaseDirectories(
                    serverToUpdate.getRootDirectory());
          } catch (Exception le)
          {
            throw new UpdateException(le);
          }
        }
      }

      ret = required;
    } catch (IOException ioe)
    {
      throw new UpdateException(ioe);
    }

    return ret;
  }



  /**
   * Returns the set of Berkeley DB directories found during calculation that
   * need to be migrated.
   * @return set of Berkeley DB directories
   */
  public Set<File> getDbDirectories()
  {
    // This returns the field itself, so callers see whatever the latest calculate left in it.
    return dbDirectories;
  }



  /**
   * Runs the JE pre-upgrade tool over each of the database directories.
   * @throws UpdateException If an error occurs during the migration.
   */
  @Override
  public void migrate() throws UpdateException
  {
    final File javaExe = new File(System.getProperty("java.home"), "bin/java");

    // Run the DbPreUpgrade tool over the DB directories.
    try
    {
      final String classPath = getUpgradeClasspath();
      for(final File dbDirectory : dbDirectories)
      {
        final String dbPath = dbDirectory.getCanonicalPath();
        LOG.log(Level.INFO, "Running DbPreUpgrade_4_1 -h " + dbPath);
        final ArrayList<String> cmdList = new ArrayList<String>();
        cmdList.add(javaExe.getAbsolutePath());
        cmdList.add("-cp");
        cmdList.add(classPath);
        cmdList.add("com.sleepycat.je.util.DbPreUpgrade_4_1");
        cmdList.add("-h");
        cmdList.add(dbPath);

        final ProcessBuilder pb = new ProcessBuilder(cmdList);
        // Merging stderr into stdout lets the single reader below drain all output and log it
        // together.
        pb.redirectErrorStream(true);

        // By default, ProcessBuilder uses the environment from the
        // JVM. Most of these are good to pass down, but the following
        // two will totally change which classes are loaded, so we
        // don't want them:
        for(final Map.Entry<String,String> envEntry : System.getenv().entrySet())
        {
          String key = envEntry.getKey();
          if (key.equals("CLASSPATH") || key.equals("INSTANCE_ROOT"))
          {
            pb.environment().remove(key);
          } else
          {
            pb.environment().put(key, envEntry.getValue());
          }
        }

        final Process process = pb.start();
        final StringBuilder stdout = new StringBuilder();
        final ProcessStreamReader reader = new ProcessStreamReader(
                process.getInputStream(), stdout,
                "Process Reader for DbPreUpgrade_4_1 -h " + dbPath);

        try
        {
          final int exit = SystemUtils.waitFor(process);
          // A non-zero exit or an interrupt is only logged, and the loop moves on to the next
          // directory.
          if (exit != 0)
          {
            LOG.log(Level.WARNING,
                    "Process Reader for DbPreUpgrade_4_1 -h " +
                            dbPath +
                            " returned code " + exit);
          }
        } catch (final InterruptedException ie)
        {
          LOG.log(Level.WARNING, "Interrupted DbPreUpgrade_4_1 process");
        }

        try
        {
          // Output that is still buffered is collected after the process ends, before it is
          // logged.
          reader.readFullyAndClose();
          process.getInputStream().close();
          process.getErrorStream().close();
          LOG.info("DbPreUpgrade_4_1 " + dbPath + ":" + stdout);

        } catch (final IOException ie)
        {
        }
      }
    } catch (final Exception e)
    {
      LOG.log(Level.SEVERE, "Error invoking DbPreUpgrade_4_1 tool: " +
              e.getLocalizedMessage(), e);
      throw new UpdateException(e);
    }
  }



  /**
   * Retrieves a preupgrade jar file from the update lib directory
   * @return the jar file
   * @throws IOException If an error occurs reading Berkeley DB jar
   */
  private File getDbPreUpgradeJarFile() throws IOException
  {
    final File updateLib = new File(serverUpdating.getLibrariesDirectory(),
            "update");
    if (updateLib.exists())
    {
      final Set<File> jars = BerkeleyDbJarLocator.find(updateLib);
      if (jars != null)
      {
        for(final File jar : jars)
        {
          try
          {
            final JEVersion version = JEVersion.forJarFile(jar);
            // Any 4.x jar with minor 1 or higher is accepted. The first match in the set's
            // iteration order is returned.
            if (version.getMajor() == 4 && version.getMinor() >= 1)
            {
              return jar;
            }
          } catch (final Exception e)
          {
            // A jar whose version cannot be read is skipped, and the search continues.
            LOG.log(Level.WARNING, "Error determining version of " +
               jar.getPath(), e);
          }
        }
      }
    }

    return null;
  }



  /**
   * Generates the classpath in which to run DbPreUpgrade.
   * @return the classpath
   * @throws IOException if an error occurs determining the BDB jar file
   */
  private String getUpgradeClasspath() throws IOException
  {
    final StringBuilder cp = new StringBuilder();

    // The core jar comes first, then the pre-upgrade jar, joined by the platform path separator,
    // such as ':' on Unix.
    cp.append(serverToUpdate.getCoreJarFile().getAbsolutePath()).
            append(File.pathSeparatorChar);

    cp.append(getDbPreUpgradeJarFile());

    return cp.toString();
  }
}
