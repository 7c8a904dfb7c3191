package com.unboundid.update;

import com.unboundid.util.args.ArgumentParser;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: makes setup copies of the stand-in installations (stubs/ds/setup), runs commands
 * in them, such as the launcher of the new distribution, as a user would, and edits their files;
 * makes the bare installations of the unit tests.
 */
public final class StandIns
{
  /**
   * The exit code and the output (stdout and stderr merged) of a finished command.
   */
  public static final class Run
  {
    public final int exitCode;
    public final String output;

    Run(final int exitCode, final String output)
    {
      this.exitCode = exitCode;
      this.output = output;
    }

    @Override
    public String toString()
    {
      return "exit " + exitCode + ":\n" + output;
    }
  }

  private StandIns()
  {
  }

  /**
   * Copies the stand-in installations into dir/old and dir/new (needs mvn package first).
   */
  public static void setup(final File dir) throws IOException, InterruptedException
  {
    final Run run = exec(new File("."), null, null,
        new File("stubs/ds/setup").getAbsolutePath(), dir.getAbsolutePath());
    if (run.exitCode != 0)
    {
      throw new IOException("stubs/ds/setup failed: " + run);
    }
  }

  /**
   * Runs the launcher dir/new/update with its root as working directory.
   *
   * @param stdin the text typed in, or null for none.
   * @param javaArgs extra JVM arguments such as "-Dx=y" (UPDATE_JAVA_ARGS), or null.
   */
  public static Run update(final File dir, final String stdin, final String javaArgs,
      final String... args) throws IOException, InterruptedException
  {
    final File root = new File(dir, "new");
    final List<String> cmd = new ArrayList<>();
    cmd.add(new File(root, "update").getAbsolutePath());
    cmd.addAll(Arrays.asList(args));
    return exec(root, stdin, javaArgs, cmd.toArray(new String[0]));
  }

  /**
   * Runs a command in a working directory and waits (at most five minutes) for it to end.
   */
  public static Run exec(final File cwd, final String stdin, final String javaArgs,
      final String... cmd) throws IOException, InterruptedException
  {
    final ProcessBuilder pb = new ProcessBuilder(cmd).directory(cwd).redirectErrorStream(true);
    if (javaArgs != null)
    {
      pb.environment().put("UPDATE_JAVA_ARGS", javaArgs);
    }
    final File out = File.createTempFile("standins", ".out");
    pb.redirectOutput(out);
    final Process p = pb.start();
    try (OutputStream in = p.getOutputStream())
    {
      if (stdin != null)
      {
        in.write(stdin.getBytes(StandardCharsets.UTF_8));
      }
    }
    catch (final IOException e)
    {
      // The command ended without reading its input.
    }
    if (!p.waitFor(5, TimeUnit.MINUTES))
    {
      p.destroyForcibly();
      throw new IOException("timed out: " + String.join(" ", cmd));
    }
    final String output = new String(Files.readAllBytes(out.toPath()),
        StandardCharsets.UTF_8);
    out.delete();
    return new Run(p.exitValue(), output);
  }

  /**
   * The cn=Topology entry of the stand-in installations.
   */
  private static final String PLAIN_TOPOLOGY = "dn: cn=Topology,cn=config\nobjectClass: top\n"
      + "objectClass: ds-cfg-branch\ncn: Topology\n";

  /**
   * The cn=Topology entry, up to the value of its subtree version.
   */
  public static final String TOPOLOGY = PLAIN_TOPOLOGY + "ds-cfg-baseline-subtree-version: ";

  /**
   * Lets the installed server of a setup copy run the mirrored subtree task and gives it a
   * topology subtree older than the distribution's, with the given server instance entries.
   */
  public static void outdatedTopology(final File dir, final String instances) throws IOException
  {
    edit(new File(dir, "old/config/update/version-compat-issues"), "",
        "MIRRORED_SUBTREE_UPDATE_TASK_SUPPORT\n");
    final File config = new File(dir, "old/config/config.ldif");
    edit(config, PLAIN_TOPOLOGY, TOPOLOGY + "8.0.0.0\n");
    edit(config, "", "\ndn: cn=Server Instances,cn=Topology,cn=config\nobjectClass: top\n"
        + "objectClass: ds-cfg-branch\ncn: Server Instances\n\n" + instances);
    edit(new File(dir, "new/config/config.ldif"), PLAIN_TOPOLOGY, TOPOLOGY + "8.1.0.0\n");
    edit(new File(dir, "new/config/update/config.ldif.200"), PLAIN_TOPOLOGY,
        TOPOLOGY + "8.1.0.0\n");
  }

  /**
   * Makes the bare installations dir/old (8.0.0.0) and dir/new (8.1.0.0) around the files already
   * written there, then parses the arguments naming them and validates them as the tool does.
   *
   * @param updater an updater whose arguments were added to the parser.
   */
  public static Updater validated(final Updater updater, final ArgumentParser parser,
      final File dir) throws Exception
  {
    for (final String v : new String[] {"old", "new"})
    {
      new File(dir, v + "/bin").mkdirs();
      new File(dir, v + "/lib").mkdirs();
    }
    write(dir, "old/config/build.properties", "version=8.0.0.0", "revision=100");
    write(dir, "new/config/build.properties", "version=8.1.0.0", "revision=200");
    parser.parse(new String[] {"--serverRoot", new File(dir, "old").getPath(),
        "--sourceRoot", new File(dir, "new").getPath()});
    updater.doExtendedNonLDAPArgumentValidation();
    return updater;
  }

  /**
   * Writes lines, joined by newlines, to dir/path, making its directories.
   */
  public static void write(final File dir, final String path, final String... lines)
      throws IOException
  {
    final File f = new File(dir, path);
    f.getParentFile().mkdirs();
    Files.write(f.toPath(), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
  }

  public static String read(final File file) throws IOException
  {
    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
  }

  /**
   * Replaces a text in a file, or appends the new text when the old one is empty.
   */
  public static void edit(final File file, final String from, final String to) throws IOException
  {
    final String text = read(file);
    if (!from.isEmpty() && !text.contains(from))
    {
      throw new IOException(file + " does not hold " + from);
    }
    Files.write(file.toPath(), (from.isEmpty() ? text + to : text.replace(from, to))
        .getBytes(StandardCharsets.UTF_8));
  }

  /**
   * The MD5 digest of every file under root, by relative path, leaving out the given top-level
   * directories (such as history and logs).
   */
  public static Map<String, String> digests(final File root, final String... skipped)
      throws Exception
  {
    final Map<String, String> digests = new TreeMap<>();
    final Path base = root.toPath();
    try (Stream<Path> paths = Files.walk(base))
    {
      for (final Path p : (Iterable<Path>) paths::iterator)
      {
        final String name = base.relativize(p).toString();
        if (Files.isRegularFile(p) && !Arrays.asList(skipped).contains(name.split("/")[0]))
        {
          final StringBuilder hex = new StringBuilder();
          for (final byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(p)))
          {
            hex.append(String.format("%02x", b));
          }
          digests.put(name, hex.toString());
        }
      }
    }
    return digests;
  }
}
