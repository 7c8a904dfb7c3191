package com.unboundid.update.quicksetup.util;

import com.unboundid.messages.Message;
import com.unboundid.messages.MessageDescriptor;
import com.unboundid.update.messages.QuickSetupMessages;
import com.unboundid.update.quicksetup.ApplicationException;
import com.unboundid.update.quicksetup.Installation;
import com.unboundid.update.quicksetup.ReturnCode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Starts and stops the server of an installation through its bin/start-server and
 * bin/stop-server scripts.
 */
public class ServerController
{
  private static final Logger LOG = Logger.getLogger(ServerController.class.getName());

  /** How long the status may take to agree with a finished script. */
  private static final long STATUS_TIMEOUT_MILLIS = 60000L;

  private final Installation installation;

  /**
   * Creates a controller.
   *
   * @param installation the installation whose server is controlled.
   */
  public ServerController(Installation installation)
  {
    this.installation = installation;
  }

  /**
   * Starts the server.
   *
   * @param suppressOutput whether the script's output is kept from the console.
   * @throws ApplicationException if the server cannot be started.
   */
  public void startServer(boolean suppressOutput) throws ApplicationException
  {
    startServer(suppressOutput, false);
  }

  /**
   * Starts the server and waits until it runs.
   *
   * @param suppressOutput whether the script's output is kept from the console.
   * @param quiet whether the run is quiet, which also keeps the output from the console.
   * @throws ApplicationException if the script fails or the server does not come up.
   */
  public void startServer(boolean suppressOutput, boolean quiet) throws ApplicationException
  {
    run("start-server", suppressOutput || quiet, true,
        QuickSetupMessages.ERR_STARTING_SERVER_CODE, QuickSetupMessages.ERR_STARTING_SERVER.get());
  }

  /**
   * Stops the server and waits until it no longer runs.
   *
   * @param suppressOutput whether the script's output is kept from the console.
   * @throws ApplicationException if the script fails or the server does not stop.
   */
  public void stopServer(boolean suppressOutput) throws ApplicationException
  {
    run("stop-server", suppressOutput, false,
        QuickSetupMessages.ERR_STOPPING_SERVER_CODE, QuickSetupMessages.ERR_STOPPING_SERVER.get());
  }

  private void run(String script, boolean suppressOutput, boolean running,
      MessageDescriptor.Arg1<CharSequence> codeError, Message error)
      throws ApplicationException
  {
    File command = installation.getCommandFile(script);
    File output = null;
    try
    {
      output = File.createTempFile(script, ".out");
      ProcessBuilder pb = new ProcessBuilder(command.getPath());
      pb.directory(installation.getRootDirectory());
      pb.environment().remove("CLASSPATH");
      pb.environment().remove("INSTANCE_ROOT");
      pb.redirectErrorStream(true);
      // A file, not a pipe: a server left running in the background keeps its output open.
      pb.redirectOutput(output);
      int code = pb.start().waitFor();
      for (String line : Files.readAllLines(output.toPath()))
      {
        LOG.log(Level.INFO, script + ": " + line);
        if (!suppressOutput)
        {
          System.out.println(line);
        }
      }
      if (code != 0)
      {
        throw new ApplicationException(ReturnCode.APPLICATION_ERROR,
            codeError.get(String.valueOf(code)), null);
      }
      long end = System.currentTimeMillis() + STATUS_TIMEOUT_MILLIS;
      while (installation.getStatus().isServerRunning() != running)
      {
        if (System.currentTimeMillis() > end)
        {
          throw new ApplicationException(ReturnCode.APPLICATION_ERROR, error, null);
        }
        Thread.sleep(200);
      }
    }
    catch (IOException | InterruptedException e)
    {
      throw new ApplicationException(ReturnCode.APPLICATION_ERROR, error, e);
    }
    finally
    {
      if (output != null)
      {
        output.delete();
      }
    }
  }
}
