// Stand-in for the LDAP SDK's LDAPCommandLineTool (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.util;

import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.ldap.sdk.SimpleBindRequest;
import com.unboundid.ldap.sdk.extensions.StartTLSExtendedRequest;
import com.unboundid.util.args.ArgumentException;
import com.unboundid.util.args.ArgumentParser;
import com.unboundid.util.args.BooleanArgument;
import com.unboundid.util.args.DNArgument;
import com.unboundid.util.args.FileArgument;
import com.unboundid.util.args.IntegerArgument;
import com.unboundid.util.args.StringArgument;
import com.unboundid.util.ssl.SSLUtil;
import com.unboundid.util.ssl.TrustAllTrustManager;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.List;

/**
 * A command-line tool that talks to a directory server: it adds the standard connection arguments
 * and builds connections from their values at the time of the call.
 */
public abstract class LDAPCommandLineTool
       extends CommandLineTool
{
  private StringArgument host;
  private IntegerArgument port;
  private DNArgument bindDN;
  private StringArgument bindPassword;
  private FileArgument bindPasswordFile;
  private BooleanArgument useSSL;
  private BooleanArgument useStartTLS;
  private BooleanArgument trustAll;

  protected LDAPCommandLineTool(OutputStream outStream, OutputStream errStream)
  {
    super(outStream, errStream);
  }

  /**
   * Adds the tool's arguments other than the connection arguments.
   */
  public abstract void addNonLDAPArguments(ArgumentParser parser)
       throws ArgumentException;

  /**
   * Checks the parsed arguments other than the connection arguments.
   */
  public abstract void doExtendedNonLDAPArgumentValidation()
       throws ArgumentException;

  @Override
  protected final void addToolArguments(ArgumentParser parser)
       throws ArgumentException
  {
    host = new StringArgument('h', "hostname", false, 1, "{host}",
         "The address of the directory server.", "localhost");
    port = new IntegerArgument('p', "port", false, 1, "{port}",
         "The port of the directory server.", 389);
    bindDN = new DNArgument('D', "bindDN", false, 1, "{dn}",
         "The DN to bind to the directory server with.");
    bindPassword = new StringArgument('w', "bindPassword", false, 1,
         "{password}", "The password to bind to the directory server with.");
    bindPasswordFile = new FileArgument('j', "bindPasswordFile", false, 1,
         "{path}", "The file holding the bind password.", true, true, true,
         false, null);
    useSSL = new BooleanArgument('Z', "useSSL",
         "Use SSL to talk to the directory server.");
    useStartTLS = new BooleanArgument('q', "useStartTLS",
         "Use StartTLS to talk to the directory server.");
    trustAll = new BooleanArgument('X', "trustAll",
         "Trust any certificate the directory server presents.");
    parser.addArgument(host);
    parser.addArgument(port);
    parser.addArgument(bindDN);
    parser.addArgument(bindPassword);
    parser.addArgument(bindPasswordFile);
    parser.addArgument(useSSL);
    parser.addArgument(useStartTLS);
    parser.addArgument(trustAll);
    addNonLDAPArguments(parser);
  }

  @Override
  protected final void doExtendedArgumentValidation()
       throws ArgumentException
  {
    doExtendedNonLDAPArgumentValidation();
  }

  /**
   * A simple bind request from the bind DN and the password (or the first line of the password
   * file), or null if no bind DN is set.
   */
  public SimpleBindRequest createBindRequest()
       throws LDAPException
  {
    DN dn = bindDN.getValue();
    if (dn == null)
    {
      return null;
    }
    String password = bindPassword.getValue();
    File f = bindPasswordFile.getValue();
    if (password == null && f != null)
    {
      try
      {
        List<String> lines = Files.readAllLines(f.toPath(),
             StandardCharsets.UTF_8);
        password = lines.isEmpty() ? "" : lines.get(0);
      }
      catch (IOException e)
      {
        throw new LDAPException(ResultCode.LOCAL_ERROR,
             "Cannot read the bind password file " + f + ": " + e.getMessage(),
             e);
      }
    }
    return new SimpleBindRequest(dn, password);
  }

  /**
   * The TLS settings for SSL or StartTLS (trusting any certificate with trustAll, else the JDK's
   * trust store), or null if neither is used.
   */
  public SSLUtil createSSLUtil()
       throws LDAPException
  {
    if (!useSSL.isPresent() && !useStartTLS.isPresent())
    {
      return null;
    }
    SSLUtil sslUtil =
         new SSLUtil(null,
              trustAll.isPresent() ? new TrustAllTrustManager() : null);
    try
    {
      sslUtil.createSSLContext();
    }
    catch (GeneralSecurityException e)
    {
      throw new LDAPException(ResultCode.LOCAL_ERROR,
           "Cannot set up TLS: " + e.getMessage(), e);
    }
    return sslUtil;
  }

  /**
   * A connection to the host and port given, over SSL or StartTLS if asked for, bound if a bind DN
   * is set.
   */
  public LDAPConnection getConnection()
       throws LDAPException
  {
    SSLUtil sslUtil = createSSLUtil();
    LDAPConnection conn;
    try
    {
      conn = useSSL.isPresent() ?
           new LDAPConnection(sslUtil.createSSLSocketFactory(),
                host.getValue(), port.getValue()) :
           new LDAPConnection(host.getValue(), port.getValue());
    }
    catch (GeneralSecurityException e)
    {
      throw new LDAPException(ResultCode.LOCAL_ERROR,
           "Cannot set up TLS: " + e.getMessage(), e);
    }
    try
    {
      if (!useSSL.isPresent() && useStartTLS.isPresent())
      {
        conn.processExtendedOperation(
             new StartTLSExtendedRequest(sslUtil.createSSLContext()));
      }
      SimpleBindRequest bindRequest = createBindRequest();
      if (bindRequest != null)
      {
        conn.bind(bindRequest);
      }
      return conn;
    }
    catch (LDAPException | GeneralSecurityException e)
    {
      conn.close();
      throw e instanceof LDAPException ? (LDAPException) e :
           new LDAPException(ResultCode.LOCAL_ERROR,
                "Cannot set up TLS: " + e.getMessage(), e);
    }
  }
}
