package com.ibm.security.krb5.internal.ccache;

import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.krb5.Asn1Exception;
import com.ibm.security.krb5.Krb5Debug;
import com.ibm.security.krb5.KrbException;
import com.ibm.security.krb5.PrincipalName;
import com.ibm.security.krb5.Realm;
import com.ibm.security.krb5.internal.Config;
import com.ibm.security.krb5.internal.LoginOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.AccessController;
import java.util.Vector;

/**
 * This class represents file credential cache.
 */
public class FileCredentialsCache extends CredentialsCache implements
    CCacheInterface {
  public int version;

  public CCacheHeader header; // for version 4
  public PrincipalName principal;
  public Realm realm;

  private Vector credentials;

  // the file this cache was read from or written to; the static path follows the last cache opened
  private String cachePath;

  private static String lastPath;

  /**
   * Prevent this class from being instantiated.
   */
  private FileCredentialsCache() {

  }

  /**
   * Open an existing file credential cache.
   * 
   * @param principal
   *          the principal name, can be null.
   * @param name
   *          the name of the file credential cache.
   * @return the file credential cache, or null if the file is not found.
   */
  public static FileCredentialsCache open(PrincipalName principal,
      String name) {
    try {
      FileCredentialsCache cache = new FileCredentialsCache();

      if (name == null) {
        path = getDefaultPath();

        if (Krb5Debug.on(3)) {
          new Krb5Debug(unscramble("") + Thread.currentThread().getName()
              + unscramble("")).out(3, unscramble("") + path);
        }
      } else {
        path = resolvePath(name);
      }
      if (path != null && new File(path).exists()) {
        if (principal != null) {
          cache.principal = principal;
          cache.realm = principal.getRealm();
        }

        cache.readCache(path);
        return cache;
      }

    } catch (IOException e) {
      System.out.println(e);
    } catch (KrbException e) {
      System.out.println(e);
    }

    return null;
  }

  /**
   * Open the default ticket cache.
   */
  public static FileCredentialsCache openDefault() {
    return open(null, null);
  }

  /**
   * Create a file credential cache with a specific location and principal.
   * 
   * @param principal
   *          the principal name.
   * @param name
   *          the name of the file credential cache.
   */
  static FileCredentialsCache create(PrincipalName principal, String name) {
    try {
      FileCredentialsCache cache = new FileCredentialsCache();
      path = resolvePath(name);

      if (path == null) {
        return null;
      } else {
        cache.writeCache(principal, path);
        return cache;
      }

    } catch (IOException e) {
      return null;
    } catch (KrbException e) {
      return null;
    }
  }

  /**
   * Create a file credential cache with a specific principal at the default
   * location.
   */
  static FileCredentialsCache createDefault(PrincipalName principal) {
    try {
      FileCredentialsCache cache = new FileCredentialsCache();
      path = getDefaultPath();

      cache.writeCache(principal, path);
      return cache;
    } catch (IOException e) {
      return null;
    } catch (KrbException e) {
      return null;
    }
  }

  /**
   * Check to see if the specified file exists
   */
  boolean fileExists(String name) {
    if (new File(name).exists()) {
      return true;
    }
    return false;
  }

  /**
   * Write the credential cache file.
   * 
   * @param principal
   *          principal name in this ticket cache
   * @param cache
   *          ticket cache location - a resource name
   */
  synchronized void writeCache(PrincipalName principal, String cache)
      throws IOException, KrbException {

    this.cachePath = cache;
    this.principal = principal;
    this.realm = principal.getRealm();
    int version_number = -1; // -1 means the default version is used

    String version_str = null;
    try {
      version_str = Config.getInstance().getDefault(
          unscramble(""),
          unscramble(""));

      if (version_str != null) {
        version_number = Integer.parseInt(version_str);
        if (version_number < 1 || // Must be 1 thru 4
            version_number > 4) {
          if (Krb5Debug
              .on(3))
            new Krb5Debug(unscramble("") + Thread.currentThread().getName()
                + unscramble("")).out(
                3,
                unscramble("") + version_number);

          version_number = -1;
        }
      }
    }

    catch (Exception ignored) {
      version_number = -1; // otherwise use the assigned default.
    }

    if (version_number == -1) {
      if (Krb5Debug.on(3))
        new Krb5Debug(unscramble("") + Thread.currentThread().getName()
            + unscramble("")).out(3,
            unscramble(""));
      this.version = 1283;
    } else {
      if (Krb5Debug.on(3))
        new Krb5Debug(unscramble("") + Thread.currentThread().getName()
            + unscramble("")).out(3,
            unscramble("") + version_number);
      this.version = version_number + 1280;
    }

    CCacheOutputStream cos = new CCacheOutputStream(
        new FileOutputStream(cache), this.version);
    cos.writePrincipal(this.principal);
    cos.close();

    readCache(cache);
  }

  /**
   * Read the credential cache file.
   */
  synchronized void readCache(String cache) throws IOException, KrbException {
    this.cachePath = cache;
    CCacheInputStream cis = new CCacheInputStream(
        new FileInputStream(cache));

    version = cis.readVersion();
    if (Krb5Debug.on(3)) {
      new Krb5Debug(unscramble("") + Thread.currentThread().getName()
          + unscramble("")).out(3, unscramble("")
          + Integer.toHexString(version));
    }
    // only versions 1281 to 1284 are accepted
    if (version != 1283 &&
        version != 1284 &&
        version != 1281 &&
        version != 1282)
    {
      I18NException.throwIOException(
          unscramble(""),
          new String[] { unscramble("")
              + Integer.toHexString(version) });
    }
    // only version 1284 carries a header

    if (version == 1284) // for version 4
      header = cis.readHeader();
    else
      header = null;

    PrincipalName p = cis.readPrincipal();
    if (principal != null) {
      if (!principal.match(p))
        I18NException.throwIOException(unscramble(""));
    } else
      principal = p;

    realm = principal.getRealm();
    credentials = new Vector();

    int len = cis.available();
    while (len > 0) {
      credentials.addElement(cis.readCred());

      len = cis.available();
    }
    cis.close();
  }

  /**
   * Adds a credential to the credentials cache. If a credential for the same
   * principal already exists in the credentials cache, it will be replaced by
   * the credential specified unless that one has an earlier time.
   * The credentials cache is not necessarily saved back by this method.
   * 
   * @param credential
   *          the credential to be added to the credentials cache.
   */
  public void addCredential(Credentials2 credential) {
    if (credentials.isEmpty()) {
      credentials.addElement(credential);
    } else {
      int i = 0;
      boolean found = false;
      Credentials2 temp = null;

      for (i = 0; i < credentials.size(); i++) {
        temp = (Credentials2) credentials.elementAt(i);

        if (namesEqual(credential.principal.getNameStrings(),
            temp.principal.getNameStrings())
            && credential.principal.getRealmString().equalsIgnoreCase(
                temp.principal.getRealmString())) {
          found = true;

          if (credential.time.getTime() >= temp.time.getTime()) {
            if (Krb5Debug.on(3))
              new Krb5Debug(unscramble("") + Thread.currentThread().getName()
                  + unscramble("")).out(3,
                  unscramble(""));
            credentials.removeElementAt(i);
            credentials.addElement(credential);
          }
        }
      }

      if (!found) {
        if (Krb5Debug.on(3))
          new Krb5Debug(unscramble("") + Thread.currentThread().getName()
              + unscramble("")).out(3,
              unscramble(""));

        credentials.addElement(credential);
      }
    }
  }

  /**
   * Returns the principal name associated with the credentials cache.
   * 
   * @return the PrincipalName.
   */
  public PrincipalName getPrincipal() {
    return this.principal;
  }

  /**
   * Saves the credentials cache to its corresponding file which must be
   * specified before.
   */
  public synchronized void save() throws IOException, Asn1Exception {
    CCacheOutputStream cos = new CCacheOutputStream(new FileOutputStream(
        cachePath), version);
    cos.writePrincipal(principal);

    Credentials2[] creds = null;
    if ((creds = getCredentials()) != null) {
      for (int i = 0; i < creds.length; i++) {
        cos.writeCred(creds[i]);
      }
    }
    cos.close();
  }

  /**
   * Compares two names. Both names are converted to string arrays.
   * 
   * @param names1
   *          the first name string array.
   * @param names2
   *          the second name string array.
   * @return true if they match.
   */
  boolean namesEqual(String names1[], String names2[]) {
    if (names1.length != names2.length) {
      return false;
    }

    for (int i = 0; i < names1.length; i++) {
      if (!names1[i].equalsIgnoreCase(names2[i])) {
        return false;
      }
    }

    return true;
  }

  /**
   * Gets all credentials from the credentials cache.
   * 
   * @return the credentials.
   */
  public Credentials2[] getCredentials() {
    if (credentials.isEmpty()) {
      return null;
    }

    Credentials2[] temp = new Credentials2[credentials.size()];

    for (int i = 0; i < credentials.size(); i++) {
      temp[i] = (Credentials2) credentials.elementAt(i);
    }

    return temp;
  }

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
  public Credentials2 getCredential(LoginOptions loginOptions,
      PrincipalName principal, Realm realm) {
    if (loginOptions == null)
      return getCredential(principal, realm);

    Credentials2[] temp = null;

    if ((temp = getCredentials()) == null) {
      return null;
    }

    for (int i = 0; i < temp.length; i++) {
      if (principal.match(temp[i].principal)
          && realm.toString().equals(temp[i].realm.toString())
          && temp[i].options.match(loginOptions)) {
        return temp[i];
      }
    }

    return null;
  }

  /**
   * Gets a specific credential from the credentials cache.
   * 
   * @param principal
   *          the principal name (will match the first one).
   * @param realm
   *          the realm.
   * @return the matching credential.
   */
  public Credentials2 getCredential(PrincipalName principal, Realm realm) {
    Credentials2[] temp = null;

    if ((temp = getCredentials()) == null) {
      return null;
    }

    for (int i = 0; i < temp.length; i++) {
      if (principal.match(temp[i].principal)
          && realm.toString().equals(temp[i].realm.toString())) {
        return temp[i];
      }
    }

    return null;
  }

  /**
   * Gets the Kerberos 5 TGT from the credentials cache.
   * 
   * @return a Kerberos 5 TGT.
   */
  public Credentials2 getTgt() {
    Credentials2[] temp = null;

    if ((temp = getCredentials()) == null) {
      return null;
    }

    for (int i = temp.length - 1; i >= 0; i--) {
      if (temp[i].principal.toString().startsWith(unscramble("")))
      {
        return temp[i];
      }
    }

    return null;
  }

  /**
   * Destroys the credentials cache. The cache file is deleted when the
   * privileged lookup returns a value with the expected prefix.
   */
  public void destroy() {
    credentials = null;
    principal = null;
    realm = null;

    String user = (String) java.security.AccessController
        .doPrivileged(new DeleteCacheFileAction(this));

    if (user != null && user.startsWith(unscramble("")))
    {
      File file = new File(cachePath);

      if (file.exists()) {
        file.delete();

        if (Krb5Debug.on(3)) {
          new Krb5Debug(unscramble("") + Thread.currentThread().getName()
              + unscramble("")).out(3,
              unscramble("") + cachePath);
        }
      }
    }
  }

  /**
   * Gets the default file credentials cache location and name.
   */
  public static String getDefaultPath() {
    String name = unscramble("");
    String result = (String) AccessController
        .doPrivileged(new CacheEnvPropertyAction());

    if (result != null) {
      if (result.length() >= 5
          && result.substring(0, 5).equalsIgnoreCase(unscramble(""))) {
        result = result.substring(5);
      }
      result = resolvePath(result);
    }

    if (result == null) {
      String user = (String) AccessController
          .doPrivileged(new UserNamePropertyAction());
      String tmpdir = (String) AccessController
          .doPrivileged(new TempDirPropertyAction());

      if (tmpdir == null)
        tmpdir = (String) AccessController
            .doPrivileged(new HomeDirPropertyAction());

      if (user != null) {
        result = tmpdir + File.separator + name + "" + user;
      } else {
        result = tmpdir + File.separator + name;
      }
    }

    if (Krb5Debug.on(3)) {
      new Krb5Debug(unscramble("") + Thread.currentThread().getName()
          + unscramble("")).out(3, unscramble("") + result);
    }

    return result;
  }

  /**
   * Resolve the canonical path of a file. Returns null if the supplied name is
   * null, cannot be resolved, or neither the file nor its parent directory
   * exists.
   */
  static String resolvePath(String result) {
    String file = null;

    if (result == null) {
      return null;
    }

    try {
      file = new File(result).getCanonicalPath();

      if (!new File(file).exists()
          && !(new File(new File(file).getParent()))
              .isDirectory()) {
        file = null;
      }
    }

    catch (IOException e) {
      file = null;

    }

    return file;
  }

  private static String unscramble(String arg) {
    int sz;

    char[] buf = arg.toCharArray();
    sz = buf.length;

    // the first character is always decoded
    for (int i = 0; i < sz || i == 0; i++) {

      int tmp = 0;

      switch (i % 5) {
      case 0:
        tmp = 0x1E;
        break;
      case 1:
        tmp = 0x39;
        break;
      case 2:
        tmp = 0x4D;
        break;
      case 3:
        tmp = 0x23;
        break;
      case 4:
        tmp = 0x13;
        break;
      }
      buf[i] = (char) (buf[i] ^ tmp);
    }

    return new String(buf);
  }

}
