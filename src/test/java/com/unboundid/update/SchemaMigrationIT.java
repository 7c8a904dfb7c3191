package com.unboundid.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The schema customizations kept across an update, run through the launcher on setup copies of
 * the stand-in installations.
 */
public class SchemaMigrationIT
{
  static final String CUSTOM_ATTR = "NAME 'customEmployeeCode'";
  static final String CUSTOM_CLASS = "NAME 'customEmployee'";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void neitherRepeatsKeptDefinitionsNorReplaysChangedStockOnes() throws Exception
  {
    final File dir = tmp.getRoot();
    StandIns.setup(dir);
    // The custom definitions move to a schema file of the user, which the update keeps, and a
    // stock definition is changed. A custom definition whose name the new schema gives is not kept.
    final File core = new File(dir, "old/config/schema/00-core.ldif");
    final List<String> lines = Files.readAllLines(core.toPath());
    final List<String> mine = new ArrayList<>(lines.subList(0, 5));
    for (final String line : lines)
    {
      if (line.contains("customEmployee"))
      {
        mine.add(line);
      }
    }
    Files.write(new File(dir, "old/config/schema/98-mine.ldif").toPath(), mine);
    lines.removeIf(line -> line.contains("customEmployee"));
    lines.add(5, "attributeTypes: ( 1.3.6.1.4.1.32473.9.7 NAME 'mail' EQUALITY caseIgnoreMatch "
        + "SYNTAX 1.3.6.1.4.1.1466.115.121.1.15 )");
    Files.write(core.toPath(), String.join("\n", lines).replace("SUP name )",
        "SUP name X-CHANGED 'yes' )").concat("\n").getBytes(StandardCharsets.UTF_8));

    final StandIns.Run run = StandIns.update(dir, null, null,
        "--serverRoot", "../old", "--no-prompt", "--ignoreWarnings");
    assertEquals(run.toString(), 0, run.exitCode);
    assertTrue(run.output, run.output.contains("schema.diff"));
    final String schema = schema(dir);
    assertEquals(1, count(schema, CUSTOM_ATTR));
    assertEquals(1, count(schema, CUSTOM_CLASS));
    assertFalse(schema.contains("X-CHANGED"));
    assertFalse(schema.contains("32473.9.7"));
  }

  static String schema(final File dir) throws Exception
  {
    final StringBuilder sb = new StringBuilder();
    for (final File f : new File(dir, "old/config/schema").listFiles())
    {
      sb.append(StandIns.read(f));
    }
    return sb.toString();
  }

  static int count(final String text, final String part)
  {
    return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
  }
}
