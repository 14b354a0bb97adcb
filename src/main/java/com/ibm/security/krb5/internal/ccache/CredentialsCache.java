package com.ibm.security.krb5.internal.ccache;

import com.ibm.security.krb5.KrbException;
import com.ibm.security.krb5.PrincipalName;
import com.ibm.security.krb5.Realm;
import com.ibm.security.krb5.internal.LoginOptions;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class represents different kinds of Kerberos 5 credential caches.
 */
public abstract class CredentialsCache {
  static String path;

  static CredentialsCache instance = null;

  /**
   * Gets a credentials cache.
   *
   * @param principal
   *          a principal name, can be null.
   * @return the credentials cache.
   */
  public static CredentialsCache getCache(PrincipalName principal) {
    return FileCredentialsCache.open(principal, null);
  }

  /**
   * Gets a credentials cache by specifying its name.
   *
   * @param name
   *          the name of the cache.
   * @return the credentials cache.
   */
  public static CredentialsCache getCacheByName(String name) {
    if (name.length() < 5
        || !name.substring(0, 5).equalsIgnoreCase(unscramble(""))) {
      return FileCredentialsCache.open(null, name);
    } else {
      return FileCredentialsCache.open(null, name.substring(5));
    }
  }

  /**
   * Gets a credentials cache with a specific location.
   *
   * @param principal
   *          the principal name, can be null.
   * @param name
   *          the name of the cache.
   * @return the credentials cache.
   */
  public static CredentialsCache getCache(PrincipalName principal, String name) {
    if (name == null || name.length() < 5
        || !name.regionMatches(true, 0, unscramble(""), 0, 5)) {
      return FileCredentialsCache.open(principal, name);
    } else {
      return FileCredentialsCache.open(principal, name.substring(5));
    }
  }

  /**
   * Gets the default credentials cache.
   *
   * @return the credentials cache.
   */
  public static CredentialsCache getDefaultCache() {
    return FileCredentialsCache.openDefault();
  }

  /**
   * Gets a credentials cache from an <code>InputStream</code>.
   *
   * @param principal
   *          the principal name, can be null.
   * @param is
   *          the input stream.
   */
  public static CredentialsCache fromStream(PrincipalName principal,
      InputStream is) throws IOException, KrbException {
    return new StreamCredentialsCache(principal, is);
  }

  /**
   * Creates a credentials cache with a specific principal and name.
   *
   * @param principal
   *          the principal name.
   * @param name
   *          the name of the cache.
   * @return the credentials cache.
   */
  public static CredentialsCache createCache(PrincipalName principal,
      String name) {
    if (name.length() >= 5
        && name.regionMatches(true, 0, unscramble(""), 0, 5)) {
      return FileCredentialsCache.create(principal, name.substring(5));
    } else {
      return FileCredentialsCache.create(principal, name);
    }
  }

  /**
   * Creates a default credentials cache with a specific principal.
   *
   * @param principal
   *          the principal name.
   * @return the credentials cache.
   */
  public static CredentialsCache createDefaultCache(PrincipalName principal) {
    return FileCredentialsCache.createDefault(principal);
  }

  /**
   * Returns the location of the file credentials cache.
   *
   * @return the location of the file credentials cache.
   */
  public static String getPath() {
    return path;
  }

  /**
   * Returns the principal name associated with the credentials cache.
   *
   * @return the PrincipalName.
   */
  public abstract PrincipalName getPrincipal();

  /**
   * Adds a credential to the credentials cache.
   *
   * @param p
   *          the credential.
   */
  public abstract void addCredential(Credentials2 p);

  /**
   * Saves the credentials cache to its corresponding file which must be
   * specified before.
   */
  public abstract void save() throws IOException, KrbException;

  /**
   * Gets all credentials from the credentials cache.
   *
   * @return the credentials.
   */
  public abstract Credentials2[] getCredentials();

  /**
   * Gets the Kerberos 5 TGT from the credentials cache.
   *
   * @return a Kerberos 5 TGT.
   */
  public abstract Credentials2 getTgt();

  /**
   * Gets a specific credential from the credentials cache.
   *
   * @param principal
   *          the principal name (will match the first one).
   * @param realm
   *          the realm.
   * @return the matching credential.
   */
  public abstract Credentials2 getCredential(PrincipalName principal,
      Realm realm);

  /**
   * Gets a specific credential with the specific login options from the
   * credentials cache.
   *
   * @param loginOptions
   *          the login options.
   * @param principal
   *          the principal name (will match the first one).
   * @param realm
   *          the realm.
   * @return the matching credential.
   */
  public abstract Credentials2 getCredential(LoginOptions loginOptions,
      PrincipalName principal, Realm realm);

  /**
   * The implementation of the method will destroy this credentials cache.
   * Consequently, you may not read or write the credentials cache after it has
   * been destroyed.
   */
  public abstract void destroy();

  private static String unscramble(String arg) {
    int sz;

    char[] buf = arg.toCharArray();
    sz = buf.length;

    // the first character is always decoded
    for (int i = 0; i < sz || i == 0; i++) {

      int tmp = 0;

      switch (i % 5) {
      case 0:
        tmp = 0x33;
        break;
      case 1:
        tmp = 0x02;
        break;
      case 2:
        tmp = 0x66;
        break;
      case 3:
        tmp = 0x73;
        break;
      case 4:
        tmp = 0x77;
        break;
      }
      buf[i] = (char) (buf[i] ^ tmp);
    }

    return new String(buf);
  }
}
