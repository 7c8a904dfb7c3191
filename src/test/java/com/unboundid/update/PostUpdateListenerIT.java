package com.unboundid.update;

import static org.junit.Assert.assertEquals;

import com.unboundid.ldap.sdk.ResultCode;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A caller's post-update listener is called once after a successful update, and not after a
 * cancel or a failure.
 */
public class PostUpdateListenerIT
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private final AtomicInteger calls = new AtomicInteger();

  private ResultCode update(final File dir, final String... options)
  {
    final Updater updater = new Updater();
    updater.registerPostUpdateEventListener(calls::incrementAndGet);
    final String[] args = new String[options.length + 4];
    args[0] = "--serverRoot";
    args[1] = new File(dir, "old").getPath();
    args[2] = "--sourceRoot";
    args[3] = new File(dir, "new").getPath();
    System.arraycopy(options, 0, args, 4, options.length);
    return updater.runTool(args);
  }

  @Test
  public void calledOnceAfterSuccessOnly() throws Exception
  {
    final File dir = tmp.getRoot();
    StandIns.setup(dir);

    // The configuration conflict warning is not ignored without a prompt: canceled.
    assertEquals(ResultCode.CANCELED, update(dir, "--no-prompt"));
    assertEquals(0, calls.get());

    System.setProperty("com.unboundid.update.ConfigError", "true");
    try
    {
      assertEquals(ResultCode.OPERATIONS_ERROR, update(dir, "--no-prompt", "--ignoreWarnings"));
    }
    finally
    {
      System.clearProperty("com.unboundid.update.ConfigError");
    }
    assertEquals(0, calls.get());

    assertEquals(ResultCode.SUCCESS, update(dir, "--no-prompt", "--ignoreWarnings"));
    assertEquals(1, calls.get());
  }
}
