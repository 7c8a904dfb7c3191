package com.unboundid.update.directory.server.admin.client.util;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Utilities about the server and the machine it runs on.
 */
public final class ServerUtils
{
  private ServerUtils()
  {
    // No instances.
  }

  /**
   * Returns the names and addresses by which the machine of a server knows
   * itself: localhost, its host name and canonical name, and the addresses
   * of its network interfaces.
   *
   * @param serverRoot  The root of a server on this machine.
   * @return The local host names, in no particular order.
   */
  public static Set<String> getLocalHostNames(final File serverRoot)
  {
    final Set<String> names = new LinkedHashSet<>();
    names.add("localhost");
    try
    {
      final InetAddress local = InetAddress.getLocalHost();
      names.add(local.getHostName());
      names.add(local.getCanonicalHostName());
    }
    catch (UnknownHostException e)
    {
      // Only the interfaces' names are known.
    }
    try
    {
      for (final NetworkInterface ni :
          Collections.list(NetworkInterface.getNetworkInterfaces()))
      {
        for (final InetAddress a : Collections.list(ni.getInetAddresses()))
        {
          names.add(a.getHostAddress());
        }
      }
    }
    catch (SocketException e)
    {
      // Only the names found so far are known.
    }
    return names;
  }
}
