// Stand-in for the messages library's MessageDescriptor class (the maker's library, which this
// project may not fetch); written from its callers.
package com.unboundid.messages;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Describes a message: the catalog (a properties resource named by its base) and the key of its
 * text, with one {@code %s} placeholder an argument. Rendering never throws: a missing catalog or
 * key gives the key followed by the arguments.
 */
public abstract class MessageDescriptor
{
  private static final Map<String, Properties> CATALOGS = new ConcurrentHashMap<>();

  private final String base;

  private final String key;

  private final Severity severity;

  private final TokenReplacer replacer;



  MessageDescriptor(String base, String key, Category category, Severity severity, int ordinal,
                    ClassLoader classLoader, TokenReplacer replacer)
  {
    this.base = base;
    this.key = key;
    this.severity = severity;
    this.replacer = replacer;
  }



  /**
   * Renders this message with the given arguments.
   *
   * @param  args  The arguments.
   *
   * @return  The message.
   */
  Message render(Object... args)
  {
    String template = catalog().getProperty(key);
    if (template != null)
    {
      try
      {
        if (replacer != null)
        {
          template = replacer.replaceTokens(template);
        }
        return new Message(String.format(template, args), severity);
      }
      catch (RuntimeException e)
      {
        // A bad template or a failing replacer gives the key and the arguments.
      }
    }
    StringBuilder text = new StringBuilder(key);
    for (Object arg : args)
    {
      text.append(' ').append(arg);
    }
    return new Message(text.toString(), severity);
  }



  private Properties catalog()
  {
    return CATALOGS.computeIfAbsent(base, k ->
    {
      Properties properties = new Properties();
      try (InputStream in =
               MessageDescriptor.class.getClassLoader().getResourceAsStream(base + ".properties"))
      {
        if (in != null)
        {
          properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
      }
      catch (Exception e)
      {
        // A catalog that cannot be read renders as the fallback.
      }
      return properties;
    });
  }



  /**
   * A descriptor of a message with no argument.
   */
  public static final class Arg0 extends MessageDescriptor
  {
    public Arg0(String base, String key, Category category, Severity severity, int ordinal,
                ClassLoader classLoader, TokenReplacer replacer)
    {
      super(base, key, category, severity, ordinal, classLoader, replacer);
    }

    public Message get()
    {
      return render();
    }
  }



  /**
   * A descriptor of a message with one argument.
   */
  public static final class Arg1<T1> extends MessageDescriptor
  {
    public Arg1(String base, String key, Category category, Severity severity, int ordinal,
                ClassLoader classLoader, TokenReplacer replacer)
    {
      super(base, key, category, severity, ordinal, classLoader, replacer);
    }

    public Message get(T1 a1)
    {
      return render(a1);
    }
  }



  /**
   * A descriptor of a message with two arguments.
   */
  public static final class Arg2<T1, T2> extends MessageDescriptor
  {
    public Arg2(String base, String key, Category category, Severity severity, int ordinal,
                ClassLoader classLoader, TokenReplacer replacer)
    {
      super(base, key, category, severity, ordinal, classLoader, replacer);
    }

    public Message get(T1 a1, T2 a2)
    {
      return render(a1, a2);
    }
  }



  /**
   * A descriptor of a message with three arguments.
   */
  public static final class Arg3<T1, T2, T3> extends MessageDescriptor
  {
    public Arg3(String base, String key, Category category, Severity severity, int ordinal,
                ClassLoader classLoader, TokenReplacer replacer)
    {
      super(base, key, category, severity, ordinal, classLoader, replacer);
    }

    public Message get(T1 a1, T2 a2, T3 a3)
    {
      return render(a1, a2, a3);
    }
  }



  /**
   * A descriptor of a message with four arguments.
   */
  public static final class Arg4<T1, T2, T3, T4> extends MessageDescriptor
  {
    public Arg4(String base, String key, Category category, Severity severity, int ordinal,
                ClassLoader classLoader, TokenReplacer replacer)
    {
      super(base, key, category, severity, ordinal, classLoader, replacer);
    }

    public Message get(T1 a1, T2 a2, T3 a3, T4 a4)
    {
      return render(a1, a2, a3, a4);
    }
  }



  /**
   * A descriptor of a message with six arguments.
   */
  public static final class Arg6<T1, T2, T3, T4, T5, T6> extends MessageDescriptor
  {
    public Arg6(String base, String key, Category category, Severity severity, int ordinal,
                ClassLoader classLoader, TokenReplacer replacer)
    {
      super(base, key, category, severity, ordinal, classLoader, replacer);
    }

    public Message get(T1 a1, T2 a2, T3 a3, T4 a4, T5 a5, T6 a6)
    {
      return render(a1, a2, a3, a4, a5, a6);
    }
  }



  /**
   * A descriptor of a message with any number of arguments.
   */
  public static final class ArgN extends MessageDescriptor
  {
    public ArgN(String base, String key, Category category, Severity severity, int ordinal,
                ClassLoader classLoader, TokenReplacer replacer)
    {
      super(base, key, category, severity, ordinal, classLoader, replacer);
    }

    public Message get(Object... args)
    {
      return render(args);
    }
  }
}
