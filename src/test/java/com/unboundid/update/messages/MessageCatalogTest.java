package com.unboundid.update.messages;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.unboundid.messages.MessageDescriptor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.Test;

/**
 * Checks that every message descriptor of the update tool renders from its catalog.
 */
public class MessageCatalogTest
{
  private static final Class<?>[] CLASSES = {
      AdminToolMessages.class, CoreMessages.class, QuickSetupMessages.class,
      ToolMessages.class, UBIDCoreMessages.class, UBIDJebMessages.class,
      UBIDQuickSetupMessages.class, UBIDToolMessages.class, UBIDUpdateMessages.class,
      UBIDUtilityMessages.class, UBIDVersionMessages.class, UtilityMessages.class };



  /**
   * Every descriptor renders a catalog text, not the key fallback, and shows each argument.
   *
   * @throws  Exception  If a descriptor cannot be read.
   */
  @Test
  public void everyDescriptorRendersFromItsCatalogWithItsArguments() throws Exception
  {
    for (Class<?> c : CLASSES)
    {
      for (Field field : c.getDeclaredFields())
      {
        if (!Modifier.isStatic(field.getModifiers()) ||
            !MessageDescriptor.class.isAssignableFrom(field.getType()))
        {
          continue;
        }
        Object descriptor = field.get(null);
        Method get = null;
        for (Method m : descriptor.getClass().getMethods())
        {
          if (m.getName().equals("get"))
          {
            get = m;
          }
        }
        boolean varArgs = get.isVarArgs();
        int n = varArgs ? 4 : get.getParameterCount();
        Object[] args = new Object[n];
        for (int i = 0; i < n; i++)
        {
          args[i] = "<arg" + i + ">";
        }
        String text = String.valueOf(varArgs ? get.invoke(descriptor, (Object) args)
                                             : get.invoke(descriptor, args));
        String name = c.getSimpleName() + "." + field.getName();
        assertFalse(name + " fell back to its key: " + text,
            text.matches("[A-Z0-9]+_[A-Z0-9_]+( .*)?"));
        for (Object arg : args)
        {
          assertTrue(name + " does not show " + arg + ": " + text, text.contains((String) arg));
        }
      }
    }
  }
}
