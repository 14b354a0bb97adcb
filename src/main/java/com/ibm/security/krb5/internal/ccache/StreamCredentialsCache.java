/*
 * Keeps a Kerberos credentials cache in memory and moves it through a CCacheInputStream and a
 * CCacheOutputStream supplied by the caller. The InputStream constructors parse the whole stream
 * at once through readHeader: the version, an optional header, the principal, then credentials
 * until available() reports none left. addCredential merges entries by principal name and realm,
 * the lookups scan a snapshot array from getCredentials, and save writes the principal and every
 * credential to the writer. destroy drops every reference.
 */
package com.ibm.security.krb5.internal.ccache;

import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.krb5.Krb5Debug;
import com.ibm.security.krb5.KrbException;
import com.ibm.security.krb5.PrincipalName;
import com.ibm.security.krb5.Realm;
import com.ibm.security.krb5.internal.LoginOptions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * This class represents a credential cache read from and written to streams.
 */
public class StreamCredentialsCache extends CredentialsCache {

  /**
   * Kept at 1283 for a cache built only for output; readHeader overwrites it with the value read
   * from the stream.
   */
  private int version = 1283;
  private CCacheHeader header;

  private PrincipalName principal;
  private Realm realm;

  /**
   * Order matters: addCredential appends new and replacing entries at the end, and getTgt scans
   * from the end.
   */
  private Vector credentials = new Vector();

  private CCacheInputStream reader = null;
  private CCacheOutputStream writer = null;

  /**
   * The whole stream is parsed here, so a bad version or a principal mismatch fails the
   * construction. A null stream is rejected, and a null p adopts the principal stored in the
   * stream.
   */
  public StreamCredentialsCache(PrincipalName p, InputStream is)
      throws IOException, KrbException {
    super();

    if (is != null) {
      reader = new CCacheInputStream(is);
    } else {
      I18NException.throwIllegalArgumentException(unscramble3(""));
    }

    this.principal = p;
    readHeader();
  }

  /**
   * Output only: reader stays null and credentials starts empty until addCredential is called.
   * Both the stream and the principal must be non-null.
   */
  public StreamCredentialsCache(PrincipalName p, OutputStream os) {
    super();

    if (os != null) {
      writer = new CCacheOutputStream(os);
    } else {
      I18NException.throwIllegalArgumentException(unscramble3(""));
    }

    if (p != null) {
      this.principal = p;
    } else {
      I18NException.throwIllegalArgumentException(unscramble3(""));
    }
  }

  public StreamCredentialsCache(PrincipalName p, InputStream is, OutputStream os)
      throws IOException, KrbException {
    // The stream is read first, so a read failure throws before os is checked.
    this(p, is);

    if (os == null) {
      I18NException.throwIllegalArgumentException(unscramble3(""));
    } else {
      writer = new CCacheOutputStream(os);
    }
  }

  private synchronized void readHeader() throws KrbException, IOException {
    // Only versions 1281 to 1284 pass. For example, 1284 also reads a header record before the
    // principal, while 1283 goes straight to it.
    version = reader.readVersion();

    // only versions 1281 to 1284 are accepted
    if (version != 1283 &&
        version != 1284 &&
        version != 1281 &&
        version != 1282) {
      I18NException.throwIOException(
          unscramble3(""),
          new String[] { unscramble3("")
              + Integer.toHexString(version) });
    }

    // only version 1284 carries a header
    if (version == 1284) // for version 4
      header = reader.readHeader();
    else
      header = null;

    PrincipalName pn = reader.readPrincipal();
    // A principal given to the constructor must match the stored one, or an IOException is raised.
    if (principal != null) {
      if (!principal.match(pn)) {
        I18NException.throwIOException(unscramble3(""));
      }
    } else {
      principal = pn;
    }

    realm = principal.getRealm();

    // The reader is not closed here, so the caller keeps ownership of the input stream.
    int len = reader.available();

    while (len > 0) {
      credentials.addElement(reader.readCred());
      len = reader.available();
    }
  }

  /**
   * A match compares name strings and realm, both ignoring case. An incoming credential whose time
   * is equal or later replaces the match, which is removed and re-added at the end. For example,
   * with a stored time of 100 and an incoming time of 90, the stored one stays and the incoming
   * one is dropped, since found is already true.
   */
  public void addCredential(Credentials2 p) {
    if (p == null) {
      I18NException.throwIllegalArgumentException(unscramble3(""));
    }

    if (credentials.isEmpty()) {
      credentials.addElement(p);
    } else {
      int i = 0;
      boolean found = false;
      Credentials2 temp = null;

      for (i = 0; i < credentials.size(); i++) {
        temp = (Credentials2) credentials.elementAt(i);

        if (namesEqual(p.principal.getNameStrings(), temp.principal.getNameStrings())
            && p.principal.getRealmString().equalsIgnoreCase(temp.principal.getRealmString())) {
          found = true;

          if (p.time.getTime() >= temp.time.getTime()) {
            if (Krb5Debug.on(3)) {
              new Krb5Debug(unscramble3("") + Thread.currentThread().getName()
                  + unscramble3("")).out(3,
                  unscramble3(""));
            }

            credentials.removeElementAt(i);
            credentials.addElement(p);
          }
        }
      }

      if (!found) {
        if (Krb5Debug.on(3)) {
          new Krb5Debug(unscramble3("") + Thread.currentThread().getName()
              + unscramble3("")).out(3,
              unscramble3(""));
        }

        credentials.addElement(p);
      }
    }
  }

  public PrincipalName getPrincipal() {
    return this.principal;
  }

  /**
   * The output stream is neither flushed nor closed here, so the caller must do both. No
   * credentials means only the principal is written.
   */
  public synchronized void save() throws IOException, KrbException {
    if (writer == null) {
      I18NException.throwIOException(unscramble3(""));
    }

    writer.writePrincipal(principal);

    Credentials2[] creds = null;
    if ((creds = getCredentials()) != null) {
      for (int i = 0; i < creds.length; i++) {
        writer.writeCred(creds[i]);
      }
    }
  }

  /**
   * Arrays of different lengths never match; otherwise each element is compared in order, ignoring
   * case.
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
   * An empty cache yields null rather than an empty array, which every lookup below checks for.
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
   * A null loginOptions falls back to the lookup without options. Otherwise the first match in
   * stored order is returned.
   */
  public Credentials2 getCredential(LoginOptions loginOptions,
      PrincipalName p, Realm realm) {
    if (loginOptions == null)
      return getCredential(p, realm);

    Credentials2[] temp = null;
    if ((temp = getCredentials()) == null) {
      return null;
    }

    for (int i = 0; i < temp.length; i++) {
      if (p.match(temp[i].principal) && realm.toString().equals(temp[i].realm.toString())
          && temp[i].options.match(loginOptions)) {
        return temp[i];
      }
    }

    return null;
  }

  public Credentials2 getCredential(PrincipalName p, Realm realm) {
    Credentials2[] temp = null;
    if ((temp = getCredentials()) == null) {
      return null;
    }

    for (int i = 0; i < temp.length; i++) {
      if (p.match(temp[i].principal) && realm.toString().equals(temp[i].realm.toString())) {
        return temp[i];
      }
    }

    return null;
  }

  public Credentials2 getTgt() {
    Credentials2[] temp = null;
    if ((temp = getCredentials()) == null) {
      return null;
    }

    // The scan runs backwards, so the most recently appended matching credential wins.
    for (int i = temp.length - 1; i >= 0; i--) {
      if (temp[i].principal.toString().startsWith(unscramble3("")))
      {
        return temp[i];
      }
    }

    return null;
  }

  /**
   * Only references are dropped; the caller's streams stay open.
   */
  public void destroy() {
    credentials = null;
    principal = null;
    realm = null;
    reader = null;
    writer = null;
  }

  /**
   * Each character is XORed with one of five fixed values picked by its index modulo 5, so index 7
   * uses the case 2 value, 0x1E.
   */
  private static String unscramble3(String arg) {
    int sz;

    char[] buf = arg.toCharArray();
    sz = buf.length;

    // the first character is always decoded
    for (int i = 0; i < sz || i == 0; i++) {

      int tmp = 0;

      switch (i % 5) {
      case 0:
        tmp = 0x5F;
        break;
      case 1:
        tmp = 0x65;
        break;
      case 2:
        tmp = 0x1E;
        break;
      case 3:
        tmp = 0x41;
        break;
      case 4:
        tmp = 0x7C;
        break;
      }
      buf[i] = (char) (buf[i] ^ tmp);
    }

    return new String(buf);
  }

}
