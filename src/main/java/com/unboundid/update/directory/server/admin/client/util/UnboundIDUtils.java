package com.unboundid.update.directory.server.admin.client.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

/** Provides a set of helper methods for Admin classes,
 * typically wrappers for privately scoped methods exposed
 * by the LDAP SDK API. */
public class UnboundIDUtils
{
  /**
   * Retrieves the MD5 sum of the provided file.  Note that MD5 is not a secure
   * hash algorithm and so should not be used in situations in which strong
   * security guarantees are required.  However, it is sufficient for detecting
   * common forms of data corruption during transport.
   *
   * @param  f  The file for which to retrieve the MD5 sum.
   *
   * @return  The MD5 sum of the provided file.
   *
   * @throws  IOException  If a problem occurs while trying to read the file.
   *
   * @throws  GeneralSecurityException  If the JVM does not provide support for
   *                                    the MD5 secure hash algorithm.
   */
  public static byte[] md5sum(final File f)
      throws IOException, GeneralSecurityException
  {
    // The digest is obtained before the file is opened, so a missing MD5 provider throws without
    // leaving a stream open.
    final MessageDigest md5 = MessageDigest.getInstance("MD5");
    final byte[] buffer = new byte[8192];

    final FileInputStream inputStream = new FileInputStream(f);
    try
    {
      while (true)
      {
        // read returns -1 only at end of stream, so an empty file yields the MD5 of zero bytes.
        final int bytesRead = inputStream.read(buffer);
        if (bytesRead < 0)
        {
          break;
        }

        md5.update(buffer, 0, bytesRead);
      }
    }
    finally
    {
      inputStream.close();
    }

    return md5.digest();
  }



  /**
   * Indicates whether the provided value is either {@code null} or an empty
   * string.
   *
   * @param value The value to be checked.
   * @return {@code true} if {@code value} is either {@code null} or an
   * empty string, or {@code false} otherwise.
   */
  public static boolean isNullOrEmpty(final String value)
  {
    if (value == null)
    {
      return true;
    }

    return value.isEmpty();
  }


  public static String getBackupArchiveName(final String backendID,
                                            final String backupID)
  {
    // If either ID is null or empty, the result is an empty name rather than a partial one.
    // Otherwise "userRoot" and "b1" give "userRoot-backup-b1".
    if(isNullOrEmpty(backendID) || isNullOrEmpty(backupID))
    {
      return "";
    }

    return backendID + "-backup-" + backupID;
  }


  /**
   * Retrieves the JZlib version, if the JZlib library is available.
   *
   * @return The JZlib version, or {@code null} if it could not be determined.
   */
  public static String getJZlibVersionString() {
    try
    {
      // The class is found by reflection, so the library is optional at run time. A missing class,
      // a missing or non-static method (invoked with a null target), or a non-String result all
      // reach the catch, and null is returned.
      final Class<?> jzlibClass = Class.forName("com.jcraft.jzlib.JZlib");
      final Method versionMethod = jzlibClass.getMethod("version");
      return (String) versionMethod.invoke(null);
    }
    catch (final Exception e)
    {
      return null;
    }
  }


  /**
   * Retrieves the SNMP4J version, if the SNMP4J library is available.
   *
   * @return The SNMP4J version, or {@code null} if it could not be determined.
   */
  public static String getSNMP4JVersionString()
  {
    try
    {
      final Class<?> versionInfoClass =
           Class.forName("org.snmp4j.version.VersionInfo");
      // getDeclaredMethod finds only a method declared on VersionInfo itself, never an inherited
      // one.
      final Method getVersionMethod =
           versionInfoClass.getDeclaredMethod("getVersion");
      return (String) getVersionMethod.invoke(null);
    }
    catch (final Exception e)
    {
      return null;
    }
  }


  /**
   * Retrieves the SNMP4J Agent version, if the SNMP4J Agent library is
   * available.
   *
   * @return The SNMP4J Agent version, or {@code null} if it could not be
   *         determined.
   */
  public static String getSNMP4JAgentVersionString()
  {
    try
    {
      final Class<?> versionInfoClass =
           Class.forName("org.snmp4j.agent.version.VersionInfo");
      final Method getVersionMethod =
           versionInfoClass.getDeclaredMethod("getVersion");
      return (String) getVersionMethod.invoke(null);
    }
    catch (final Exception e)
    {
      return null;
    }
  }


  /**
   * Retrieves the SNMP4J AgentX version, if the SNMP4J AgentX library is
   * available.
   *
   * @return The SNMP4J AgentX version, or {@code null} if it could not be
   *         determined.
   */
  public static String getSNMP4JAgentXVersionString()
  {
    try
    {
      final Class<?> versionInfoClass =
           Class.forName("org.snmp4j.agent.agentx.version.VersionInfo");
      final Method getVersionMethod =
           versionInfoClass.getDeclaredMethod("getVersion");
      return (String) getVersionMethod.invoke(null);
    }
    catch (final Exception e)
    {
      return null;
    }
  }


  /**
   * Retrieves a string representation of the LDAP SDK version.
   *
   * @return A string representation of the LDAP SDK version.
   */
  public static String getLDAPSDKVersionString() {
    // Produces "4.0.6-r27850".
    final StringBuilder buffer = new StringBuilder();
    buffer.append(4);
    buffer.append('.');
    buffer.append(0);
    buffer.append('.');
    buffer.append(6);
    buffer.append("-r");
    buffer.append(27850L);
    return buffer.toString();
  }


  /**
   * Retrieves a version of the provided DN that will only include letters,
   * digits, hyphens, and underscores.
   *
   * @param dn
   *          The DN for which to retrieve the safe string.
   * @return The safe string for the provided DN.
   */
  public static String getSafeDNString(final String dn)
  {
    // A null dn throws NullPointerException. The output is never shorter than the input, since
    // each char yields at least one char.
    final StringBuilder buffer = new StringBuilder(dn.length());

    for (int i=0; i < dn.length(); i++) {
      final char c = dn.charAt(i);

      switch (c)
      {
        case '-':
          buffer.append('-');
          break;

        // Several characters collapse to '_', so different DNs can give the same result and it
        // cannot be mapped back. For example, "cn=a b,dc=x" becomes "cn_a_b_dc_x".
        case ' ':
        case '_':
        case ',':
        case ';':
        case '=':
          buffer.append('_');
          break;

        default:
          // Only ASCII letters and digits pass through. Accented and other non-ASCII letters take
          // the escape branch.
          if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))
          {
            buffer.append(c);
          }
          else
          {
            // Each byte that StaticUtils.getBytes returns for the char becomes a backslash
            // followed by its hex, so one char may expand to several escapes.
            for (final byte b : StaticUtils.getBytes(String.valueOf(c)))
            {
              buffer.append('\\');
              StaticUtils.byteToHex(b, buffer);
            }
          }
          break;
      }
    }

    return buffer.toString();
  }
}
