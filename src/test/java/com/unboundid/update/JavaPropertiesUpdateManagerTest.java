/*
 * Calls the static java.properties passes, each of which reads lines from a BufferedReader, writes
 * the result to a Writer and returns whether any line changed. Expectations are built with the
 * platform line separator because the passes write it.
 */
package com.unboundid.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

/**
 * Tests the java.properties passes of JavaPropertiesUpdateManager.
 */
public class JavaPropertiesUpdateManagerTest
{
  private static final String EOL = System.lineSeparator();

  private static BufferedReader reader(final String... lines)
  {
    // Joins the lines with EOL and adds no trailing separator after the last one.
    return new BufferedReader(new StringReader(String.join(EOL, lines)));
  }

  @Test
  public void sizePassesLeaveArgumentsWithoutSizesAndLargeMaximumsUnharmed() throws Exception
  {
    StringWriter out = new StringWriter();
    // No -Xms or -Xmx, so the method returns false and copies the line unchanged with EOL added.
    assertFalse(JavaPropertiesUpdateManager.updateJVMHeapSizeParameters("768m",
        reader("start-ds.java-args=-server -Xss1m"), out));
    assertEquals("start-ds.java-args=-server -Xss1m" + EOL, out.toString());

    out = new StringWriter();
    // -Xms256m is raised to 768m, -Xmx4g is kept because it is already larger, and the backslashes
    // in the Windows path survive.
    assertTrue(JavaPropertiesUpdateManager.updateJVMHeapSizeParameters("768m",
        reader("start-ds.java-args=-Xms256m -Xmx4g -XX:HeapDumpPath=C:\\dumps"), out));
    assertTrue(out.toString(), out.toString().startsWith(
        "start-ds.java-args=-Xms768m -Xmx4g -XX:HeapDumpPath=C:\\dumps" + EOL));

    out = new StringWriter();
    // PermSize 64m becomes 128M with a capital M, and MaxPermSize 512m is left as it is.
    assertTrue(JavaPropertiesUpdateManager.updateJVMPermSizeParameters(
        reader("start-ds.java-args=-XX:PermSize=64m -XX:MaxPermSize=512m"), out));
    assertTrue(out.toString(), out.toString().startsWith(
        "start-ds.java-args=-XX:PermSize=128M -XX:MaxPermSize=512m" + EOL));
  }

  @Test
  public void changeInAnEarlierBlockCountsWhenTheLastBlockIsUnchanged() throws Exception
  {
    StringWriter out = new StringWriter();
    // Only the first block grows to 768m while the 1g block is unchanged, and the result is still
    // true.
    assertTrue(JavaPropertiesUpdateManager.updateJVMHeapSizeParameters("768m",
        reader("start-ds.java-args=-Xms256m -Xmx256m",
            "start-backup.java-args=-Xms1g -Xmx1g"), out));
    assertTrue(out.toString(), out.toString().startsWith(
        "start-ds.java-args=-Xms768m -Xmx768m" + EOL + "start-backup.java-args=-Xms1g -Xmx1g"));

    out = new StringWriter();
    // Raises PermSize to 128M and adds MaxPermSize 128M where none was set.
    assertTrue(JavaPropertiesUpdateManager.updateJVMPermSizeParameters(
        reader("start-ds.java-args=-XX:PermSize=64m",
            "start-backup.java-args=-Xmx1g"), out));
    assertTrue(out.toString(), out.toString().startsWith(
        "start-ds.java-args=-XX:PermSize=128M -XX:MaxPermSize=128M" + EOL));

    out = new StringWriter();
    // The option is added only to the first block; the second already has it.
    assertTrue(JavaPropertiesUpdateManager.updateRetainStackTracesParameters(
        reader("start-ds.java-args=-Xmx1g",
            "start-backup.java-args=" + JavaPropertiesUpdateManager.RETAIN_STACK_TRACES), out));
    assertTrue(out.toString(), out.toString().startsWith(
        "start-ds.java-args=-Xmx1g " + JavaPropertiesUpdateManager.RETAIN_STACK_TRACES + EOL));

    // The GC pass with the one option of an IBM VM; the last block is as that pass writes it.
    final String vendor = System.getProperty("java.vm.vendor");
    // The vendor property selects the IBM GC log option for this pass.
    System.setProperty("java.vm.vendor", "IBM");
    try
    {
      out = new StringWriter();
      assertTrue(JavaPropertiesUpdateManager.updateRotatingGCLogProperties(
          reader("start-ds.java-args=-Xmx1g",
              " start-backup.java-args=-Xverbosegclog:${INSTANCE_ROOT}/logs/jvm/gc.log,3,450000"),
          out));
    }
    finally
    {
      // Restores the vendor so that later tests see the real VM.
      System.setProperty("java.vm.vendor", vendor);
    }
  }
}
