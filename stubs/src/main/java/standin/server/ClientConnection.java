/*
 * Part of the stand-in for the directory server (a host program that is not
 * rebuilt): one client connection, reading LDAPv3 requests and writing their
 * responses.
 */
package standin.server;

import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves the requests of one client.
 */
final class ClientConnection implements Runnable
{
  private final DirectoryServer server;
  private final Socket socket;
  private OutputStream out;
  private String boundDN = "";

  ClientConnection(final DirectoryServer server, final Socket socket)
  {
    this.server = server;
    this.socket = socket;
  }

  @Override
  public void run()
  {
    try (Socket s = socket)
    {
      final InputStream in = new BufferedInputStream(s.getInputStream());
      out = s.getOutputStream();
      Ber message;
      while ((message = Ber.read(in)) != null)
      {
        final List<Ber> parts = message.children();
        final long id = parts.get(0).integer();
        // Any controls after the operation are never read, so controls on a request have no effect
        // here, unlike LDAPv3, where an unsupported control marked critical makes the operation
        // fail.
        final Ber op = parts.get(1);
        if (op.tag == 0x42)
        {
          return;
        }
        if (!handle(id, op))
        {
          return;
        }
      }
    }
    catch (IOException | RuntimeException e)
    {
      // The client went away or sent what could not be decoded.
    }
  }

  private boolean handle(final long id, final Ber op) throws IOException
  {
    switch (op.tag)
    {
      case 0x60:
        bind(id, op.children());
        return true;
      case 0x63:
        search(id, op.children());
        return true;
      case 0x66:
        modify(id, op.children());
        return true;
      case 0x68:
        add(id, op.children());
        return true;
      case 0x6C:
        run(id, 0x6D, () -> {
          throw new DirectoryServer.OpException(53,
              "Modify DN is not supported");
        });
        return true;
      case 0x50:
        return true;
      case 0x77:
        send(id, Ber.seq(0x78, Ber.integer(0x0A, 2), Ber.str(""),
            Ber.str("Unsupported extended operation " +
                op.children().get(0).string())));
        return true;
      // Other requests, compare and delete among them, end the connection with no response,
      // whereas LDAPv3 answers each.
      default:
        return false;
    }
  }

  /** An operation that gives no value back. */
  private interface Operation
  {
    void run() throws DirectoryServer.OpException;
  }

  private void run(final long id, final int responseTag, final Operation op)
      throws IOException
  {
    try
    {
      op.run();
      send(id, result(responseTag, 0, ""));
    }
    catch (DirectoryServer.OpException e)
    {
      send(id, result(responseTag, e.code, e.getMessage()));
    }
  }

  private void bind(final long id, final List<Ber> req) throws IOException
  {
    final String dn = req.get(1).string();
    final Ber auth = req.get(2);
    if (auth.tag != 0x80)
    {
      send(id, result(0x61, 7, "Only simple bind is supported"));
      return;
    }
    try
    {
      server.bind(dn, auth.string());
      boundDN = dn;
      send(id, result(0x61, 0, ""));
    }
    catch (DirectoryServer.OpException e)
    {
      boundDN = "";
      send(id, result(0x61, e.code, e.getMessage()));
    }
  }

  private void search(final long id, final List<Ber> req) throws IOException
  {
    final String base = req.get(0).string();
    final int scope = (int) req.get(1).integer();
    // The alias dereferencing choice and the time limit of the request are never read.
    final long sizeLimit = req.get(3).integer();
    final boolean typesOnly = req.get(5).bool();
    final List<String> requested = new ArrayList<>();
    for (final Ber a : req.get(7).children())
    {
      requested.add(a.string());
    }
    try
    {
      final Filter filter = filter(req.get(6));
      long count = 0;
      for (final Entry e : server.search(base, scope, filter))
      {
        if (sizeLimit > 0 && count == sizeLimit)
        {
          send(id, result(0x65, 4, "Size limit exceeded"));
          return;
        }
        send(id, entry(e, requested, typesOnly));
        count++;
      }
      send(id, result(0x65, 0, ""));
    }
    catch (DirectoryServer.OpException e)
    {
      send(id, result(0x65, e.code, e.getMessage()));
    }
  }

  private void modify(final long id, final List<Ber> req) throws IOException
  {
    final List<Modification> mods = new ArrayList<>();
    for (final Ber change : req.get(1).children())
    {
      final List<Ber> c = change.children();
      final List<Ber> attr = c.get(1).children();
      final ModificationType type;
      switch ((int) c.get(0).integer())
      {
        case 0:
          type = ModificationType.ADD;
          break;
        case 1:
          type = ModificationType.DELETE;
          break;
        // Increment is refused, and any code other than 0, 1 or 3 is taken as replace instead of
        // being rejected.
        case 3:
          send(id, result(0x67, 53, "Increment is not supported"));
          return;
        default:
          type = ModificationType.REPLACE;
          break;
      }
      mods.add(new Modification(type, attr.get(0).string(),
          values(attr.get(1))));
    }
    run(id, 0x67, () -> server.modify(boundDN, req.get(0).string(), mods));
  }

  private void add(final long id, final List<Ber> req) throws IOException
  {
    final List<Attribute> attrs = new ArrayList<>();
    for (final Ber a : req.get(1).children())
    {
      final List<Ber> c = a.children();
      attrs.add(new Attribute(c.get(0).string(), values(c.get(1))));
    }
    run(id, 0x69, () -> server.add(boundDN,
        DirectoryServer.newEntry(req.get(0).string(), attrs)));
  }

  private static String[] values(final Ber set) throws IOException
  {
    final List<String> values = new ArrayList<>();
    for (final Ber v : set.children())
    {
      values.add(v.string());
    }
    return values.toArray(new String[0]);
  }

  /**
   * Decodes a search filter.
   */
  private static Filter filter(final Ber f)
      throws IOException, DirectoryServer.OpException
  {
    switch (f.tag)
    {
      case 0xA0:
      case 0xA1:
      case 0xA2:
        final List<Filter> comps = new ArrayList<>();
        for (final Ber c : f.children())
        {
          comps.add(filter(c));
        }
        if (f.tag == 0xA2)
        {
          return Filter.createNOTFilter(comps.get(0));
        }
        final Filter[] array = comps.toArray(new Filter[0]);
        return f.tag == 0xA0 ? Filter.createANDFilter(array)
            : Filter.createORFilter(array);
      case 0x87:
        return Filter.createPresenceFilter(f.string());
      case 0xA3:
        final List<Ber> ava = f.children();
        return Filter.createEqualityFilter(ava.get(0).string(),
            ava.get(1).string());
      default:
        return parse("(" + filterString(f) + ")");
    }
  }

  /**
   * Renders the less common filter kinds in their string form.
   */
  private static String filterString(final Ber f) throws IOException
  {
    final List<Ber> c = f.children();
    switch (f.tag)
    {
      case 0xA4:
        final StringBuilder b = new StringBuilder(c.get(0).string()).append('=');
        String last = "";
        for (final Ber s : c.get(1).children())
        {
          if (s.tag != 0x80)
          {
            b.append('*');
          }
          b.append(escape(s.string()));
          last = s.tag == 0x82 ? "" : "*";
        }
        return b.append(last).toString();
      case 0xA5:
        return c.get(0).string() + ">=" + escape(c.get(1).string());
      case 0xA6:
        return c.get(0).string() + "<=" + escape(c.get(1).string());
      case 0xA8:
        return c.get(0).string() + "~=" + escape(c.get(1).string());
      default:
        return "unsupported filter";
    }
  }

  private static Filter parse(final String s) throws DirectoryServer.OpException
  {
    try
    {
      return Filter.create(s);
    }
    catch (Exception e)
    {
      throw new DirectoryServer.OpException(2, "Unsupported filter " + s);
    }
  }

  private static String escape(final String s)
  {
    final StringBuilder b = new StringBuilder();
    for (final char ch : s.toCharArray())
    {
      if (ch == '*' || ch == '(' || ch == ')' || ch == '\\' || ch == 0)
      {
        b.append(String.format("\\%02x", (int) ch));
      }
      else
      {
        b.append(ch);
      }
    }
    return b.toString();
  }

  /**
   * Encodes an entry with the requested attributes: none named, or
   * {@code *} / {@code +}, means all; {@code ^name} leaves one out; and
   * {@code 1.1} means none.
   */
  private static Ber entry(final Entry e, final List<String> requested,
      final boolean typesOnly)
  {
    boolean all = requested.isEmpty();
    final List<String> named = new ArrayList<>();
    final List<String> excluded = new ArrayList<>();
    for (final String r : requested)
    {
      // Both * and + select every attribute the entry holds, unlike LDAPv3, where * means the user
      // attributes and + the operational ones.
      if (r.equals("*") || r.equals("+"))
      {
        all = true;
      }
      else if (r.startsWith("^"))
      {
        excluded.add(r.substring(1).toLowerCase());
      }
      else
      {
        named.add(r.toLowerCase());
      }
    }
    if (!all && named.isEmpty() && !excluded.isEmpty())
    {
      all = true;
    }
    final List<Ber> attrs = new ArrayList<>();
    for (final Attribute a : e.getAttributes())
    {
      final String name = a.getName().toLowerCase();
      if ((all || named.contains(name)) && !excluded.contains(name))
      {
        final List<Ber> values = new ArrayList<>();
        if (!typesOnly)
        {
          for (final String v : a.getValues())
          {
            values.add(Ber.str(v));
          }
        }
        attrs.add(Ber.seq(0x30, Ber.str(a.getName()), Ber.seq(0x31, values)));
      }
    }
    return Ber.seq(0x64, Ber.str(e.getDN()), Ber.seq(0x30, attrs));
  }

  private static Ber result(final int tag, final int code,
      final String message)
  {
    return Ber.seq(tag, Ber.integer(0x0A, code), Ber.str(""),
        Ber.str(message));
  }

  private void send(final long id, final Ber op) throws IOException
  {
    out.write(Ber.seq(0x30, Ber.integer(0x02, id), op).encode());
    out.flush();
  }
}
