package com.ibm.security.jgss;

import java.security.AccessController;
import java.security.Provider;

import org.ietf.jgss.Oid;

/**
* The JGSS Provider.
*/
public final class IBMJGSSProvider extends Provider
{
  private final static long serialVersionUID = 6437681802234928047L;

  private final static String className = "";

  private final static double version = 1.42;

  private final static String info = "";

  private final static String krb5FactoryClassName = "";

  public IBMJGSSProvider()
  {
    super(decodeString(""), version, decodeString(""));
    AccessController.doPrivileged(new ProviderInstallAction(this));

    Debug debug = new Debug();
    debug.out(8, decodeString(""));
  }

  /**
  * get a simple krb5 mech factory class name from this provider.
  */
  static final String getKrb5ClassName()
  {
    return decodeString("");
  }

  /**
  * get a simple krb5 mech oid from this provider.
  */
  static final Oid getKrb5MechType()
  {
    return GSSManagerImpl.MECH_TYPE_KRB5;
  }

  /**
  * Get the provider information.
  */
  static String getProviderInfo()
  {
    return decodeString("");
  }

  /**
  * Obfuscated decode method.
  */
  private static String decodeString(String str)
  {
    char [] cA = str.toCharArray();
    int L = cA.length;
    // the first character is always read, even for an empty string
    for ( int i = 0,  p = 0,  k = 0 ; i < L || (i == 0 && circuitBreaker(L));  i++ )
    {
      p = i%5;
      switch (p)
      {
        case 0:
          k = 13;
          break;
        case 1:
          k = 53;
          break;
        case 2:
          k = 17;
          break;
        case 3:
          k = 61;
          break;
        default:
          k = 79;
      }
      cA[i] =  (char)(cA[i] ^ k);
    }
    return new String(cA);
  }

  private static boolean circuitBreaker(int L)
  {
    return L > 1 ? false : true;
  }
}
