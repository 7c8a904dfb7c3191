package com.unboundid.update.directory.server.admin.client.util;

import com.unboundid.common.types.OperatingSystem;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** A collection of static utility methods for Setup and
 * Uninstall feature of ULS. */
public class SetupUtils
{
  /**
   * Checks whether a port can be used by the server or not.
   *
   * @param hostName  The host name to be used.
   * @param port      The port to be checked.
   *
   * @return  {@code true} if the port is available for use, {@code false}
   *          otherwise.
   */
  public static boolean canUseAsPort(final String hostName, final int port)
  {
    boolean canUseAsPort = false;

    ServerSocket serverSocket = null;
    try
    {
      // A port outside 0-65535 makes this constructor throw IllegalArgumentException, which is not
      // caught here.
      final InetSocketAddress socketAddress =
           new InetSocketAddress(hostName, port);

      serverSocket = new ServerSocket();
      // On Windows, SO_REUSEADDR lets a bind succeed while another socket already holds the port,
      // so every port would look free. Elsewhere it only lets the bind ignore old connections
      // still in TIME_WAIT.
      if (! isWindows())
      {
        serverSocket.setReuseAddress(true);
      }
      serverSocket.bind(socketAddress);
      canUseAsPort = true;
      serverSocket.close();

      // A successful bind is not enough, because a listener on another address may still serve
      // this port. Any connection accepted within 1000 ms marks the port as in use, and any
      // connect failure leaves the result true.
      Socket s = null;
      try
      {
        s = new Socket();
        s.connect(socketAddress, 1000);
        canUseAsPort = false;
      }
      catch (Throwable t) {}
      finally
      {
        if (s != null)
        {
          try
          {
            s.close();
          }
          catch (Throwable t) {}
        }
      }
    }
    catch (final IOException ioe)
    {
      canUseAsPort = false;
    }
    finally
    {
      try
      {
        if (serverSocket != null)
        {
          serverSocket.close();
        }
      }
      catch (final Exception e)
      {
      }
    }

    return canUseAsPort;
  }



  /**
   * Determines whether the port can be used by the server or not.
   *
   * @param port  The port to be checked.
   */
  public static boolean canUseAsPort(final int port)
  {
    return canUseAsPort("localhost", port);
  }



  /**
   * Retrieves a value which indicates whether the JVM is running windows.
   *
   * @return  {@code true} if the JVM is running windows, or {@code false}
   *          otherwise.
   */
  public static boolean isWindows()
  {
    return (OperatingSystem.WINDOWS == getOperatingSystem());
  }



  /**
   * Retrieves the current operating system.
   *
   * @return  The current operating system.
   */
  public static OperatingSystem getOperatingSystem()
  {
    return OperatingSystem.forName(System.getProperty("os.name"));
  }



  /**
   * Retrieves the script path with additional quotes, as used for windows.
   *
   * @param  script  Script name to be augmented.
   *
   * @return  Script name with addtional quotes added.
   */
  public static String getScriptPath(final String script)
  {
    String s = script;

    // Null is returned unchanged, as is a value that both starts and ends with a quote. Nothing
    // changes when not on Windows.
    if (isWindows() && s != null && (!s.startsWith("\"") || !s.endsWith("\"")))
    {
      s = "\"" + script + "\"";
    }

    return s;
  }
}
