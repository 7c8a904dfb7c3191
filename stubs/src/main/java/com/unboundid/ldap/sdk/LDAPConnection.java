// Stand-in for the LDAP SDK's LDAPConnection (the maker's library, which this project may not
// fetch); written from its callers. The protocol is handed on to the JDK's JNDI LDAP provider.
package com.unboundid.ldap.sdk;

import com.unboundid.ldap.sdk.extensions.StartTLSExtendedRequest;
import com.unboundid.ldap.sdk.migrate.jndi.JNDIConverter;
import com.unboundid.util.Validator;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.InvalidNameException;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NoPermissionException;
import javax.naming.SizeLimitExceededException;
import javax.naming.TimeLimitExceededException;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.InvalidSearchFilterException;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.ldap.BasicControl;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.StartTlsRequest;
import javax.naming.ldap.StartTlsResponse;
import javax.net.SocketFactory;

/**
 * A connection to a directory server over plain LDAP, LDAPS (given an SSL socket factory) or
 * StartTLS. Failures come as LDAPExceptions with the server's result code.
 */
public class LDAPConnection
       implements LDAPInterface
{
  private static final Pattern ERROR_CODE =
       Pattern.compile("error code (\\d+)(?: - ([^\\]]*))?");

  private final SocketFactory socketFactory;
  private final LdapContext context;
  private StartTlsResponse tls;

  public LDAPConnection(String host, int port)
       throws LDAPException
  {
    this(null, host, port);
  }

  /**
   * Connects to the host and port; a non-null socket factory (an SSL one) makes it LDAPS.
   */
  public LDAPConnection(SocketFactory socketFactory, String host, int port)
       throws LDAPException
  {
    this.socketFactory = socketFactory;
    Hashtable<String, Object> env = new Hashtable<>();
    env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
    env.put(Context.PROVIDER_URL, (socketFactory == null ? "ldap://" : "ldaps://") +
         (host.indexOf(':') >= 0 ? "[" + host + "]" : host) + ":" + port);
    env.put(Context.SECURITY_AUTHENTICATION, "none");
    env.put("java.naming.ldap.version", "3");
    if (socketFactory != null)
    {
      env.put("java.naming.ldap.factory.socket",
           SocketFactoryHolder.class.getName());
    }
    SocketFactoryHolder.CURRENT.set(socketFactory);
    try
    {
      context = new InitialLdapContext(env, null);
    }
    catch (NamingException e)
    {
      LDAPException le = toLDAPException(e);
      throw le.getResultCode() == ResultCode.SERVER_DOWN ?
           new LDAPException(ResultCode.CONNECT_ERROR, le.getMessage(), e) : le;
    }
    finally
    {
      SocketFactoryHolder.CURRENT.remove();
    }
  }

  /**
   * Hands JNDI the socket factory of the connection being opened: JNDI wants the name of a class
   * with a static {@code getDefault()}.
   */
  public static final class SocketFactoryHolder
  {
    static final ThreadLocal<SocketFactory> CURRENT = new ThreadLocal<>();

    private SocketFactoryHolder()
    {
    }

    public static SocketFactory getDefault()
    {
      SocketFactory f = CURRENT.get();
      return f == null ? SocketFactory.getDefault() : f;
    }
  }

  /**
   * Secures the connection with StartTLS. Any certificate the SSL context accepts is taken, without
   * a check of the host name.
   */
  public synchronized LDAPResult processExtendedOperation(
       StartTLSExtendedRequest request)
       throws LDAPException
  {
    try
    {
      StartTlsResponse response =
           (StartTlsResponse) context.extendedOperation(new StartTlsRequest());
      response.setHostnameVerifier((hostname, session) -> true);
      response.negotiate(request.getSSLContext().getSocketFactory());
      tls = response;
      // This result, like those of bind, add and modify, is a fixed success with message ID -1 and
      // no matched DN, diagnostic message or response controls. The SDK returns what the server
      // sent.
      return new LDAPResult(-1, ResultCode.SUCCESS);
    }
    catch (NamingException e)
    {
      throw toLDAPException(e);
    }
    catch (IOException e)
    {
      throw new LDAPException(ResultCode.CONNECT_ERROR,
           "StartTLS failed: " + e.getMessage(), e);
    }
  }

  /**
   * Authenticates the connection with a simple bind.
   */
  public synchronized LDAPResult bind(SimpleBindRequest request)
       throws LDAPException
  {
    Validator.ensureNotNull(request);
    SocketFactoryHolder.CURRENT.set(socketFactory);
    try
    {
      context.addToEnvironment(Context.SECURITY_AUTHENTICATION, "simple");
      context.addToEnvironment(Context.SECURITY_PRINCIPAL, request.getBindDN());
      context.addToEnvironment(Context.SECURITY_CREDENTIALS,
           request.getPassword());
      context.reconnect(null);
      return new LDAPResult(-1, ResultCode.SUCCESS);
    }
    catch (NamingException e)
    {
      throw toLDAPException(e);
    }
    finally
    {
      SocketFactoryHolder.CURRENT.remove();
    }
  }

  public synchronized void close()
  {
    try
    {
      if (tls != null)
      {
        tls.close();
      }
    }
    catch (IOException e)
    {
      // The connection goes anyway.
    }
    try
    {
      context.close();
    }
    catch (NamingException e)
    {
      // Nothing more to release.
    }
  }

  public RootDSE getRootDSE()
       throws LDAPException
  {
    Entry e = getEntry("", "*", "+");
    return e == null ? null : new RootDSE(e);
  }

  @Override
  public SearchResultEntry getEntry(String dn)
       throws LDAPException
  {
    return getEntry(dn, new String[0]);
  }

  /**
   * The entry, or null if it does not exist.
   */
  @Override
  public SearchResultEntry getEntry(String dn, String... attributes)
       throws LDAPException
  {
    return searchForEntry(new SearchRequest(dn, SearchScope.BASE,
         Filter.createPresenceFilter("objectClass"), attributes));
  }

  public LDAPResult add(Entry entry)
       throws LDAPException
  {
    return add(new AddRequest(entry));
  }

  @Override
  public synchronized LDAPResult add(AddRequest addRequest)
       throws LDAPException
  {
    try
    {
      // The add request's controls are dropped here, as the modify request's are below. The SDK
      // sends request controls with the operation.
      context.setRequestControls(null);
      context.createSubcontext(name(addRequest.getDN()),
           JNDIConverter.convertAttributes(addRequest.getAttributes())).close();
      return new LDAPResult(-1, ResultCode.SUCCESS);
    }
    catch (NamingException e)
    {
      throw toLDAPException(e);
    }
  }

  @Override
  public LDAPResult modify(String dn, Modification mod)
       throws LDAPException
  {
    return modify(new ModifyRequest(dn, mod));
  }

  @Override
  public LDAPResult modify(String dn, List<Modification> mods)
       throws LDAPException
  {
    return modify(new ModifyRequest(dn, mods));
  }

  public synchronized LDAPResult modify(ModifyRequest modifyRequest)
       throws LDAPException
  {
    List<Modification> mods = modifyRequest.getModifications();
    ModificationItem[] items = new ModificationItem[mods.size()];
    for (int i = 0; i < items.length; i++)
    {
      Modification m = mods.get(i);
      BasicAttribute a = new BasicAttribute(m.getAttributeName());
      for (String v : m.getValues())
      {
        a.add(v);
      }
      int op;
      switch (m.getModificationType())
      {
        case ADD:
          op = DirContext.ADD_ATTRIBUTE;
          break;
        case DELETE:
          op = DirContext.REMOVE_ATTRIBUTE;
          break;
        case REPLACE:
          op = DirContext.REPLACE_ATTRIBUTE;
          break;
        default:
          // An INCREMENT modification fails locally in this stub, while the SDK sends it to the
          // server.
          throw new LDAPException(ResultCode.LOCAL_ERROR,
               "Modification type " + m.getModificationType() +
               " is not supported");
      }
      items[i] = new ModificationItem(op, a);
    }
    try
    {
      context.setRequestControls(null);
      context.modifyAttributes(name(modifyRequest.getDN()), items);
      return new LDAPResult(-1, ResultCode.SUCCESS);
    }
    catch (NamingException e)
    {
      throw toLDAPException(e);
    }
  }

  @Override
  public SearchResult search(String baseDN, SearchScope scope, Filter filter,
                             String... attributes)
       throws LDAPSearchException
  {
    return search(new SearchRequest(baseDN, scope, filter, attributes));
  }

  /**
   * Runs the search; with a listener, each entry goes to it and the result holds none.
   */
  @Override
  public synchronized SearchResult search(SearchRequest searchRequest)
       throws LDAPSearchException
  {
    SearchControls sc = new SearchControls();
    sc.setSearchScope(searchRequest.getScope().intValue());
    sc.setCountLimit(searchRequest.getSizeLimit());
    sc.setTimeLimit(searchRequest.getTimeLimitSeconds() * 1000);
    String[] attrs = searchRequest.getAttributes();
    sc.setReturningAttributes(attrs == null || attrs.length == 0 ? null : attrs);
    SearchResultListener listener = searchRequest.getSearchResultListener();
    List<SearchResultEntry> entries = new ArrayList<>();
    int count = 0;
    try
    {
      context.addToEnvironment("java.naming.ldap.derefAliases",
           searchRequest.getDereferencePolicy().name().toLowerCase());
      context.addToEnvironment("java.naming.ldap.typesOnly",
           String.valueOf(searchRequest.typesOnly()));
      context.setRequestControls(toJNDI(searchRequest.getControls()));
      NamingEnumeration<javax.naming.directory.SearchResult> r =
           context.search(name(searchRequest.getBaseDN()),
                searchRequest.getFilter().toString(), sc);
      try
      {
        while (r.hasMore())
        {
          javax.naming.directory.SearchResult sr = r.next();
          SearchResultEntry e = new SearchResultEntry(sr.getNameInNamespace(),
               Arrays.asList(JNDIConverter.convertAttributes(sr.getAttributes())));
          count++;
          if (listener == null)
          {
            entries.add(e);
          }
          else
          {
            listener.searchEntryReturned(e);
          }
        }
      }
      finally
      {
        r.close();
      }
    }
    catch (NamingException e)
    {
      throw new LDAPSearchException(toLDAPException(e));
    }
    return new SearchResult(-1, ResultCode.SUCCESS, null, null, null,
         listener == null ? entries : null, null, count, 0, null);
  }

  /**
   * The one entry the search returns, or null if none matches or the base does not exist. More than
   * one match is an error.
   */
  public SearchResultEntry searchForEntry(SearchRequest searchRequest)
       throws LDAPSearchException
  {
    SearchResult r;
    try
    {
      r = search(new SearchRequest(searchRequest.getBaseDN(),
           searchRequest.getScope(), searchRequest.getDereferencePolicy(), 1,
           searchRequest.getTimeLimitSeconds(), searchRequest.typesOnly(),
           searchRequest.getFilter(), searchRequest.getAttributes()));
    }
    catch (LDAPSearchException e)
    {
      if (e.getResultCode() == ResultCode.NO_SUCH_OBJECT)
      {
        return null;
      }
      throw e;
    }
    return r.getEntryCount() == 0 ? null : r.getSearchEntries().get(0);
  }

  private static LdapName name(String dn)
       throws InvalidNameException
  {
    return new LdapName(dn);
  }

  private static javax.naming.ldap.Control[] toJNDI(Control[] controls)
  {
    if (controls == null || controls.length == 0)
    {
      return null;
    }
    javax.naming.ldap.Control[] c = new javax.naming.ldap.Control[controls.length];
    for (int i = 0; i < c.length; i++)
    {
      // Each control keeps only its OID and criticality and loses its value. The SDK encodes the
      // control's value into the request.
      c[i] = new BasicControl(controls[i].getOID(), controls[i].isCritical(),
           null);
    }
    return c;
  }

  /**
   * The result code the server sent, else the one the kind of failure stands for.
   */
  private static LDAPException toLDAPException(NamingException e)
  {
    String message = e.getMessage();
    Matcher m = ERROR_CODE.matcher(String.valueOf(message));
    ResultCode rc;
    if (m.find())
    {
      rc = ResultCode.valueOf(Integer.parseInt(m.group(1)));
      if (m.group(2) != null)
      {
        message = m.group(2).trim();
      }
    }
    else if (e instanceof CommunicationException)
    {
      Throwable cause = e.getRootCause();
      rc = cause instanceof ConnectException ||
           cause instanceof UnknownHostException ?
           ResultCode.CONNECT_ERROR : ResultCode.SERVER_DOWN;
      if (cause != null && !String.valueOf(message).contains(
           String.valueOf(cause.getMessage())))
      {
        message = message + ": " + cause;
      }
    }
    else if (e instanceof NameNotFoundException)
    {
      rc = ResultCode.NO_SUCH_OBJECT;
    }
    else if (e instanceof AuthenticationException)
    {
      rc = ResultCode.INVALID_CREDENTIALS;
    }
    else if (e instanceof NameAlreadyBoundException)
    {
      rc = ResultCode.ENTRY_ALREADY_EXISTS;
    }
    else if (e instanceof NoPermissionException)
    {
      rc = ResultCode.INSUFFICIENT_ACCESS_RIGHTS;
    }
    else if (e instanceof SizeLimitExceededException)
    {
      rc = ResultCode.SIZE_LIMIT_EXCEEDED;
    }
    else if (e instanceof TimeLimitExceededException)
    {
      rc = ResultCode.TIME_LIMIT_EXCEEDED;
    }
    else if (e instanceof InvalidNameException)
    {
      rc = ResultCode.INVALID_DN_SYNTAX;
    }
    else if (e instanceof InvalidSearchFilterException)
    {
      rc = ResultCode.FILTER_ERROR;
    }
    else
    {
      rc = ResultCode.LOCAL_ERROR;
    }
    return new LDAPException(rc, message, e);
  }
}
