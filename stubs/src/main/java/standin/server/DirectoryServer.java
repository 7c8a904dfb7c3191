/*
 * Stand-in for the directory server, a host program that is not rebuilt: a
 * small LDAPv3 listener on 127.0.0.1 that serves the installation's
 * config/config.ldif (cn=config) and config/admin-backend.ldif
 * (cn=admin data), a generated root DSE and cn=monitor, and carries out the
 * task entries added under cn=Scheduled Tasks,cn=Tasks. Started by the
 * installation's bin/start-server with the installation root as argument.
 */
package standin.server;

import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.unboundid.ldif.LDIFReader;
import com.unboundid.ldif.LDIFWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.ldap.LdapName;

/**
 * The stand-in directory server.
 */
public final class DirectoryServer
{
  private static final String TASK_CLASS_MIRRORED_UPDATE =
      "com.unboundid.directory.server.tasks.UpdateMirroredConfigurationTask";

  private static final String[] MIRRORED_SUBTREES =
      {"cn=Topology,cn=config", "cn=Cluster,cn=config"};

  private static final String READ_ONLY_TOPOLOGY = "No Master (data read-only)";

  private final File root;
  private final Backend config;
  private final List<Backend> backends = new ArrayList<>();
  private final long startTime = System.currentTimeMillis();

  /**
   * A failed operation with its LDAP result code.
   */
  static final class OpException extends Exception
  {
    final int code;

    OpException(final int code, final String message)
    {
      super(message);
      this.code = code;
    }
  }

  /**
   * Entries under one base DN, saved to an LDIF file if it has one.
   */
  private static final class Backend
  {
    final DN base;
    final File file;
    final Map<DN, Entry> entries = new LinkedHashMap<>();

    Backend(final String base, final File file) throws Exception
    {
      this.base = new DN(base);
      this.file = file;
      if (file != null)
      {
        final LDIFReader reader = new LDIFReader(file);
        try
        {
          Entry e;
          while ((e = reader.readEntry()) != null)
          {
            entries.put(e.getParsedDN(), e);
          }
        }
        finally
        {
          reader.close();
        }
      }
    }

    void save() throws OpException
    {
      if (file == null)
      {
        return;
      }
      final File tmp = new File(file.getPath() + ".tmp");
      try
      {
        final LDIFWriter writer = new LDIFWriter(new FileOutputStream(tmp));
        try
        {
          for (final Entry e : entries.values())
          {
            writer.writeEntry(e);
          }
        }
        finally
        {
          writer.close();
        }
        Files.move(tmp.toPath(), file.toPath(),
            StandardCopyOption.REPLACE_EXISTING,
            StandardCopyOption.ATOMIC_MOVE);
      }
      catch (IOException e)
      {
        throw new OpException(80, "Cannot save " + file + ": " + e);
      }
    }
  }

  private DirectoryServer(final File root) throws Exception
  {
    this.root = root;
    final File configDir = new File(root, "config");
    config = new Backend("cn=config", new File(configDir, "config.ldif"));
    backends.add(config);
    final File admin = new File(configDir, "admin-backend.ldif");
    if (admin.isFile())
    {
      backends.add(new Backend("cn=admin data", admin));
    }
    final Backend tasks = new Backend("cn=Tasks", null);
    for (final String dn : new String[] {"cn=Tasks",
        "cn=Scheduled Tasks,cn=Tasks", "cn=Recurring Tasks,cn=Tasks"})
    {
      final Entry e = newEntry(dn, List.of(
          new Attribute("objectClass", "top", "ds-cfg-branch")));
      tasks.entries.put(e.getParsedDN(), e);
    }
    backends.add(tasks);
  }

  /**
   * Starts the server.
   *
   * @param args the installation root
   */
  public static void main(final String[] args) throws Exception
  {
    final File root = new File(args.length > 0 ? args[0] : ".")
        .getAbsoluteFile().toPath().normalize().toFile();
    final DirectoryServer server = new DirectoryServer(root);
    final int port = server.listenPort();
    final ServerSocket listener = new ServerSocket(port, 50,
        InetAddress.getByName("127.0.0.1"));
    System.out.println("Stand-in directory server of " + root +
        " listening on 127.0.0.1:" + port);
    while (true)
    {
      final Socket s = listener.accept();
      final Thread t = new Thread(new ClientConnection(server, s));
      t.setDaemon(true);
      t.start();
    }
  }

  /**
   * The port of the enabled LDAP connection handler that does not use SSL.
   */
  private int listenPort() throws OpException
  {
    for (final Entry e : config.entries.values())
    {
      if (e.hasAttributeValue("objectClass", "ds-cfg-ldap-connection-handler")
          && "true".equalsIgnoreCase(e.getAttributeValue("ds-cfg-enabled"))
          && !"true".equalsIgnoreCase(e.getAttributeValue("ds-cfg-use-ssl"))
          && e.getAttributeValue("ds-cfg-listen-port") != null)
      {
        return Integer.parseInt(e.getAttributeValue("ds-cfg-listen-port"));
      }
    }
    throw new OpException(80, "No enabled LDAP connection handler");
  }

  /**
   * Makes an entry, adding the values of its RDN that it lacks.
   */
  static Entry newEntry(final String dn, final Collection<Attribute> attrs)
      throws OpException
  {
    final Entry e = new Entry(dn, attrs);
    try
    {
      final LdapName name = new LdapName(dn);
      if (!name.isEmpty())
      {
        final NamingEnumeration<? extends javax.naming.directory.Attribute>
            rdn = name.getRdn(name.size() - 1).toAttributes().getAll();
        while (rdn.hasMore())
        {
          final javax.naming.directory.Attribute a = rdn.next();
          final String value = String.valueOf(a.get());
          if (!e.hasAttributeValue(a.getID(), value))
          {
            e.addAttribute(a.getID(), value);
          }
        }
      }
    }
    catch (NamingException ex)
    {
      throw new OpException(34, "Invalid DN " + dn);
    }
    return e;
  }

  private static DN dn(final String dn) throws OpException
  {
    try
    {
      return new DN(dn);
    }
    catch (LDAPException e)
    {
      throw new OpException(34, "Invalid DN " + dn);
    }
  }

  private static DN dn(final Entry e) throws OpException
  {
    return dn(e.getDN());
  }

  private static boolean inScope(final DN base, final DN dn, final int scope)
  {
    switch (scope)
    {
      case 0:
        return base.equals(dn);
      case 1:
        return base.equals(dn.getParent());
      default:
        return base.isAncestorOf(dn, true);
    }
  }

  /** The stored backends, then the monitor entries made at this moment. */
  private List<Backend> backends() throws OpException
  {
    final List<Backend> all = new ArrayList<>(backends);
    final Backend monitor;
    try
    {
      monitor = new Backend("cn=monitor", null);
    }
    catch (Exception e)
    {
      throw new OpException(80, String.valueOf(e));
    }
    for (final Entry e : monitorEntries())
    {
      monitor.entries.put(dn(e), e);
    }
    all.add(monitor);
    return all;
  }

  private Backend backendOf(final DN dn) throws OpException
  {
    for (final Backend b : backends())
    {
      if (b.base.isAncestorOf(dn, true))
      {
        return b;
      }
    }
    throw new OpException(32, "No such entry " + dn);
  }

  /** The backend that stores an entry the client may write. */
  private Backend writable(final String boundDN, final DN dn)
      throws OpException
  {
    if (boundDN.isEmpty())
    {
      throw new OpException(50, "Anonymous clients may only read");
    }
    final Backend b = backendOf(dn);
    if (b.base.equals(dn("cn=monitor")))
    {
      throw new OpException(53, "The monitor entries are read-only");
    }
    return b;
  }

  private Entry rootDSE() throws OpException
  {
    final List<String> contexts = new ArrayList<>();
    for (final Backend b : backends)
    {
      contexts.add(b.base.toString());
    }
    return newEntry("", List.of(
        new Attribute("objectClass", "top", "ds-root-dse"),
        new Attribute("namingContexts", contexts.toArray(new String[0])),
        new Attribute("supportedLDAPVersion", "3"),
        new Attribute("vendorVersion",
            properties("product.properties").getProperty("SHORT_NAME", "") +
            " " + properties("build.properties").getProperty("version", ""))));
  }

  private Properties properties(final String name)
  {
    final Properties p = new Properties();
    try (InputStream in = new FileInputStream(
        new File(new File(root, "config"), name)))
    {
      p.load(in);
    }
    catch (IOException e)
    {
      // A missing file leaves the values empty.
    }
    return p;
  }

  private List<Entry> monitorEntries() throws OpException
  {
    final String instanceName = config.entries.get(dn("cn=config")) == null
        ? null
        : config.entries.get(dn("cn=config"))
            .getAttributeValue("ds-cfg-instance-name");
    final List<Entry> list = new ArrayList<>();
    final List<Attribute> general = new ArrayList<>(List.of(
        new Attribute("objectClass", "top", "ds-monitor-entry",
            "ds-general-monitor-entry"),
        new Attribute("cn", "monitor"),
        new Attribute("startTime", String.valueOf(startTime))));
    if (instanceName != null)
    {
      general.add(new Attribute("instanceName", instanceName));
    }
    list.add(newEntry("cn=monitor", general));
    list.add(newEntry("cn=System Information,cn=monitor", List.of(
        new Attribute("objectClass", "top", "ds-monitor-entry",
            "ds-system-info-monitor-entry"),
        new Attribute("instanceRoot", root.getPath()))));
    for (final String subtree : MIRRORED_SUBTREES)
    {
      if (config.entries.containsKey(dn(subtree)))
      {
        final String name = subtree.substring(3, subtree.indexOf(','));
        list.add(newEntry("cn=Mirrored Subtree " + name + ",cn=monitor",
            List.of(new Attribute("objectClass", "top", "ds-monitor-entry",
                    "ds-mirrored-subtree-monitor-entry"),
                new Attribute("subtree-base-dn", subtree),
                new Attribute("master-instance-name", instanceName == null
                    ? READ_ONLY_TOPOLOGY : instanceName))));
      }
    }
    return list;
  }

  /**
   * Checks a simple bind: an empty DN is anonymous; else the DN, or an
   * alternate bind DN, of a stored entry with that {@code userPassword}.
   */
  synchronized void bind(final String bindDN, final String password)
      throws OpException
  {
    if (bindDN.isEmpty())
    {
      return;
    }
    final DN dn = dn(bindDN);
    for (final Backend b : backends)
    {
      for (final Map.Entry<DN, Entry> e : b.entries.entrySet())
      {
        boolean named = e.getKey().equals(dn);
        final String[] alternates =
            e.getValue().getAttributeValues("ds-cfg-alternate-bind-dn");
        for (int i = 0; !named && alternates != null && i < alternates.length;
             i++)
        {
          named = dn(alternates[i]).equals(dn);
        }
        // The presented password is compared with the stored userPassword values as they stand, so
        // a bind succeeds only if the password is stored in clear text; the real directory server
        // stores passwords hashed and checks the presented password against the hash.
        if (named && e.getValue().hasAttributeValue("userPassword", password))
        {
          return;
        }
      }
    }
    throw new OpException(49, "Invalid credentials");
  }

  synchronized List<Entry> search(final String baseDN, final int scope,
      final Filter filter) throws OpException
  {
    final List<Entry> found = new ArrayList<>();
    final DN base = dn(baseDN);
    if (baseDN.isEmpty())
    {
      if (scope == 0)
      {
        final Entry e = rootDSE();
        if (matches(filter, e))
        {
          found.add(e);
        }
        return found;
      }
      for (final Backend b : backends())
      {
        for (final Map.Entry<DN, Entry> e : b.entries.entrySet())
        {
          if ((scope != 1 || e.getKey().equals(b.base))
              && matches(filter, e.getValue()))
          {
            found.add(e.getValue());
          }
        }
      }
      return found;
    }
    final Backend b = backendOf(base);
    if (!b.entries.containsKey(base))
    {
      throw new OpException(32, "No such entry " + baseDN);
    }
    for (final Map.Entry<DN, Entry> e : b.entries.entrySet())
    {
      if (inScope(base, e.getKey(), scope) && matches(filter, e.getValue()))
      {
        found.add(e.getValue());
      }
    }
    return found;
  }

  private static boolean matches(final Filter filter, final Entry e)
      throws OpException
  {
    try
    {
      return filter.matchesEntry(e);
    }
    catch (LDAPException ex)
    {
      throw new OpException(ex.getResultCode().intValue(), ex.getMessage());
    }
  }

  synchronized void add(final String boundDN, final Entry entry)
      throws OpException
  {
    final DN dn = dn(entry);
    final Backend b = writable(boundDN, dn);
    if (b.entries.containsKey(dn))
    {
      throw new OpException(68, "Entry " + dn + " already exists");
    }
    if (!dn.equals(b.base) && !b.entries.containsKey(dn.getParent()))
    {
      throw new OpException(32, "The parent of " + dn + " does not exist");
    }
    if (dn.getParent().equals(dn("cn=Scheduled Tasks,cn=Tasks")))
    {
      // The task runs to completion inside the add request, and only the task's final state is
      // stored, in memory and never written to a file. The real server queues task entries and
      // runs them later, so a client of the real server can first read a waiting or running state.
      b.entries.put(dn, runTask(entry));
      return;
    }
    // The entry is stored without any schema check, unlike the real server, which rejects entries
    // that break its schema.
    b.entries.put(dn, entry);
    b.save();
  }

  synchronized void modify(final String boundDN, final String entryDN,
      final List<Modification> mods) throws OpException
  {
    final DN dn = dn(entryDN);
    final Backend b = writable(boundDN, dn);
    final Entry e = b.entries.get(dn);
    if (e == null)
    {
      throw new OpException(32, "No such entry " + entryDN);
    }
    try
    {
      // The changes are applied without checking them against a schema, so values the real server
      // would reject are stored here.
      b.entries.put(dn, Entry.applyModifications(e, false, mods));
    }
    catch (LDAPException ex)
    {
      throw new OpException(ex.getResultCode().intValue(), ex.getMessage());
    }
    b.save();
  }

  /**
   * Carries out a task entry and gives it back with its final state.
   */
  private Entry runTask(final Entry task)
  {
    final List<String> errors = new ArrayList<>();
    final String className = task.getAttributeValue("ds-task-class-name");
    // Only the mirrored configuration update task class is carried out, and any other class ends
    // as completed_with_errors. The real server carries out many other task classes.
    if (TASK_CLASS_MIRRORED_UPDATE.equals(className))
    {
      updateMirroredSubtrees(
          task.getAttributeValue("ds-task-target-baseline-config-file"),
          errors);
    }
    else
    {
      errors.add("Unknown task class " + className);
    }
    final Entry done = task.duplicate();
    done.setAttribute("ds-task-state", errors.isEmpty()
        ? "completed_successfully" : "completed_with_errors");
    if (!errors.isEmpty())
    {
      done.setAttribute("ds-task-log-message", errors.toArray(new String[0]));
    }
    return done;
  }

  /**
   * Takes the baseline versions of the mirrored subtrees from a baseline
   * configuration into this server's configuration.
   */
  private void updateMirroredSubtrees(final String baselineFile,
      final List<String> errors)
  {
    try
    {
      if (baselineFile == null)
      {
        errors.add("No ds-task-target-baseline-config-file");
        return;
      }
      final Backend baseline = new Backend("cn=config", new File(baselineFile));
      for (final String subtree : MIRRORED_SUBTREES)
      {
        final DN dn = dn(subtree);
        final Entry source = baseline.entries.get(dn);
        final Entry target = config.entries.get(dn);
        final String version = source == null ? null
            : source.getAttributeValue("ds-cfg-baseline-subtree-version");
        if (version != null && target != null)
        {
          config.entries.put(dn, Entry.applyModifications(target, false,
              List.of(new Modification(ModificationType.REPLACE,
                  "ds-cfg-baseline-subtree-version", version))));
        }
      }
      config.save();
    }
    catch (Exception e)
    {
      errors.add("Cannot update the mirrored subtrees from " + baselineFile +
          ": " + e);
    }
  }
}
