/*
 * Supplies a pluggable cache with abstract get, put and releaseReference operations, whose
 * implementation class is picked once when the class loads. The static initializer starts from a
 * default class, replaces it with the class named by the value CacheClassNameAction returns (if
 * any), and resolves a getter through privileged actions. If anything there fails, it goes back to
 * the default class and a fallback getter. getReference then invokes that getter reflectively and
 * returns NullCache.getReference() when the invocation throws.
 */
package com.ibm.security.jgss.mech.krb5;

import com.ibm.security.jgss.Debug;

import java.lang.reflect.Method;
import java.security.AccessController;

public abstract class AuthZInfo
{
  private static Class cacheClass;
  /**
   * getter is invoked with a null receiver and no arguments, so it must be a static, parameterless
   * method returning an AuthZInfo.
   */
  private static Method getter = null; private static Method releaser = null;
  private static Debug debug = new Debug();
  /**
   * Holds the resolved default class so the main path and the catch path share one lookup.
   */
  static Class nullCacheClass;
  public abstract Object get(Object paramObject);

  public abstract Object put(Object paramObject1, Object paramObject2);

  public static AuthZInfo getReference()
  {
    AuthZInfo cache = null;
    try
    {
      // If initialization left getter null, the result is null rather than NullCache; only an
      // exception from the invocation leads to the fallback.
      if ((cacheClass != null) && (getter != null))
      {
        cache = (AuthZInfo)getter.invoke(null);
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      cache = NullCache.getReference();
    }
    return cache;
  }

  public abstract void releaseReference();

  // Resolve the cache class and its getter, falling back to the default cache class on failure
  static 
  {
    // Set before the try so cacheClass is non-null even when no class name is configured.
    cacheClass = (nullCacheClass == null ? (nullCacheClass = classForName(decodeString(""))) : nullCacheClass);
    try
    {
      String propValue = (String)AccessController.doPrivileged(new CacheClassNameAction());
      if (propValue != null)
      {
        String cacheClassName = new String(propValue);
        ClassLoader sysLoader = ClassLoader.getSystemClassLoader();
        // A failure loading this class or finding its getter lands in the catch, which discards
        // the configured class.
        cacheClass = (Class)AccessController.doPrivileged(new CacheClassLoadAction(cacheClassName, sysLoader));
      }
      getter = (Method)AccessController.doPrivileged(new CacheGetterAction(cacheClass));
    }
    catch (Exception ex)
    {
      debug.out(4, ex.toString());
      cacheClass = (nullCacheClass == null ? (nullCacheClass = classForName(decodeString(""))) : nullCacheClass);
      try
      {
        // If this lookup also fails, getter stays null and every getReference call returns null.
        getter = (Method)AccessController.doPrivileged(new FallbackGetterMethodAction(cacheClass));
      }
      catch (Exception ex0)
      {
        debug.out(4, ex0.toString());
      }
    }
  }

  static Class classForName(String name)
  {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException ex)
    {
      // Wrapping in an Error lets the static initializer call this without a try block; a missing
      // default class then aborts class initialization.
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  // XOR-decodes an obfuscated string literal with a repeating five-value key
  private static String decodeString(String s) {
    char[] c = s.toCharArray();
    int m = 0;
    do
    {
      int key;
      switch (m % 5)
      {
      case 0:
        key = 73;
        break;
      case 1:
        key = 70;
        break;
      case 2:
        key = 72;
        break;
      case 3:
        key = 77;
        break;
      default:
        key = 116;
        break;
      }
      c[m] = (char)(c[m] ^ key);
      m++;
    }
    while (m < c.length);
    return new String(c);
  }
}
