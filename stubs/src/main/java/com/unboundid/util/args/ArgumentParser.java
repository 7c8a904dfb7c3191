// Stand-in for the LDAP SDK's ArgumentParser (the maker's library, which this project may not
// fetch); written from its callers.
package com.unboundid.util.args;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds a tool's arguments, parses a command line into them and describes them for the usage.
 */
public class ArgumentParser
{
  private final String toolName;
  private final String toolDescription;
  private final List<Argument> arguments = new ArrayList<>();
  private final Map<Character, Argument> byShortId = new HashMap<>();
  private final Map<String, Argument> byLongId = new HashMap<>();

  public ArgumentParser(String toolName, String toolDescription)
  {
    this.toolName = toolName;
    this.toolDescription = toolDescription;
  }

  /**
   * Registers an argument; a name that is already taken is refused.
   */
  public void addArgument(Argument argument)
       throws ArgumentException
  {
    Character s = argument.getShortIdentifier();
    String l = argument.getLongIdentifier();
    if ((s != null && byShortId.containsKey(s)) ||
        (l != null && byLongId.containsKey(l.toLowerCase())))
    {
      throw new ArgumentException("Argument " +
           argument.getIdentifierString() + " conflicts with another one");
    }
    if (s != null)
    {
      byShortId.put(s, argument);
    }
    if (l != null)
    {
      byLongId.put(l.toLowerCase(), argument);
    }
    arguments.add(argument);
  }

  /**
   * The argument with the given long name (case is ignored), or null.
   */
  public Argument getNamedArgument(String longIdentifier)
  {
    return byLongId.get(longIdentifier.toLowerCase());
  }

  public BooleanArgument getBooleanArgument(String longIdentifier)
  {
    return (BooleanArgument) getNamedArgument(longIdentifier);
  }

  public StringArgument getStringArgument(String longIdentifier)
  {
    return (StringArgument) getNamedArgument(longIdentifier);
  }

  public IntegerArgument getIntegerArgument(String longIdentifier)
  {
    return (IntegerArgument) getNamedArgument(longIdentifier);
  }

  public DNArgument getDNArgument(String longIdentifier)
  {
    return (DNArgument) getNamedArgument(longIdentifier);
  }

  public FileArgument getFileArgument(String longIdentifier)
  {
    return (FileArgument) getNamedArgument(longIdentifier);
  }

  /**
   * Parses the command line: {@code --name value}, {@code --name=value}, {@code -x value},
   * {@code -xvalue} and grouped flags such as {@code -nQ}. Unless a usage argument is present, every
   * required argument without a default must be given.
   */
  public void parse(String[] args)
       throws ArgumentException
  {
    for (int i = 0; i < args.length; i++)
    {
      String a = args[i];
      if (a.startsWith("--") && a.length() > 2)
      {
        String name = a.substring(2);
        String value = null;
        int eq = name.indexOf('=');
        if (eq >= 0)
        {
          value = name.substring(eq + 1);
          name = name.substring(0, eq);
        }
        Argument arg = byLongId.get(name.toLowerCase());
        if (arg == null)
        {
          throw new ArgumentException("Unrecognized argument --" + name);
        }
        if (arg.takesValue() && value == null)
        {
          if (++i >= args.length)
          {
            throw new ArgumentException("Argument --" + name +
                 " requires a value");
          }
          value = args[i];
        }
        giveArgument(arg, value);
      }
      else if (a.startsWith("-") && a.length() > 1)
      {
        for (int j = 1; j < a.length(); j++)
        {
          char c = a.charAt(j);
          Argument arg = byShortId.get(c);
          if (arg == null)
          {
            throw new ArgumentException("Unrecognized argument -" + c);
          }
          if (!arg.takesValue())
          {
            giveArgument(arg, null);
            continue;
          }
          String value = a.substring(j + 1);
          if (value.isEmpty())
          {
            if (++i >= args.length)
            {
              throw new ArgumentException("Argument -" + c +
                   " requires a value");
            }
            value = args[i];
          }
          giveArgument(arg, value);
          break;
        }
      }
      else
      {
        throw new ArgumentException("Unexpected argument '" + a + "'");
      }
    }

    for (Argument arg : arguments)
    {
      if (arg.isUsageArgument() && arg.isPresent())
      {
        return;
      }
    }
    for (Argument arg : arguments)
    {
      if (arg.isRequired() && !arg.isPresent() && !arg.hasDefaultValue())
      {
        throw new ArgumentException("Argument " + arg.getIdentifierString() +
             " is required");
      }
    }
  }

  private static void giveArgument(Argument arg, String value)
       throws ArgumentException
  {
    if (value != null)
    {
      arg.addValue(value);
    }
    arg.incrementOccurrences();
  }

  /**
   * The tool description, then each argument that is not hidden with its names, value placeholder
   * and description, wrapped to the given width.
   */
  public String getUsageString(int maxWidth)
  {
    StringBuilder sb = new StringBuilder();
    wrap(sb, toolDescription, "", maxWidth);
    sb.append(System.lineSeparator()).append("Usage:  ").append(toolName)
      .append(" {options}").append(System.lineSeparator())
      .append(System.lineSeparator()).append("Available options include:")
      .append(System.lineSeparator());
    for (Argument arg : arguments)
    {
      if (arg.isHidden())
      {
        continue;
      }
      sb.append(arg.getShortIdentifier() == null ? "    " :
           "-" + arg.getShortIdentifier() + ", ");
      if (arg.getLongIdentifier() != null)
      {
        sb.append("--").append(arg.getLongIdentifier());
      }
      if (arg.takesValue())
      {
        sb.append(' ').append(arg.getValuePlaceholder());
      }
      sb.append(System.lineSeparator());
      wrap(sb, arg.getDescription(), "    ", maxWidth);
    }
    return sb.toString();
  }

  /**
   * Appends the text in lines of at most the given width, each starting with the indent.
   */
  public static void wrap(StringBuilder sb, String text, String indent,
                          int maxWidth)
  {
    StringBuilder line = new StringBuilder(indent);
    for (String word : String.valueOf(text).trim().split("\\s+"))
    {
      if (line.length() > indent.length() &&
          line.length() + 1 + word.length() > maxWidth)
      {
        sb.append(line).append(System.lineSeparator());
        line = new StringBuilder(indent);
      }
      if (line.length() > indent.length())
      {
        line.append(' ');
      }
      line.append(word);
    }
    sb.append(line).append(System.lineSeparator());
  }
}
