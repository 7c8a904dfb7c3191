// Stand-in for the shared library's ProcessStreamReader (the maker's library, which this project
// may not fetch); written from its callers.
package com.unboundid.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.Reader;

/**
 * Drains a process's stream into a buffer on a background thread, from construction on, so that
 * the process never blocks on a full pipe.
 */
public class ProcessStreamReader
{
  private final InputStream in;

  private final Thread thread;

  private IOException failure;

  public ProcessStreamReader(final InputStream in, final StringBuilder buffer)
  {
    this(in, buffer, "Process Stream Reader");
  }

  /**
   * @param name the name of the reading thread.
   */
  public ProcessStreamReader(final InputStream in, final StringBuilder buffer, final String name)
  {
    this.in = in;
    thread = new Thread(() -> read(buffer), name);
    thread.setDaemon(true);
    thread.start();
  }

  private void read(final StringBuilder buffer)
  {
    try
    {
      final Reader reader = new InputStreamReader(in);
      final char[] chars = new char[4096];
      int n;
      while ((n = reader.read(chars)) >= 0)
      {
        synchronized (buffer)
        {
          buffer.append(chars, 0, n);
        }
      }
    }
    catch (final IOException e)
    {
      failure = e;
    }
  }

  /**
   * Waits until the stream has been read to its end, then closes it.
   *
   * @throws IOException if reading failed or the wait was interrupted.
   */
  public void readFullyAndClose() throws IOException
  {
    try
    {
      thread.join();
    }
    catch (final InterruptedException e)
    {
      Thread.currentThread().interrupt();
      throw new InterruptedIOException("Interrupted reading process output");
    }
    finally
    {
      in.close();
    }
    if (failure != null)
    {
      throw failure;
    }
  }
}
