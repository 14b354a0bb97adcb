package com.ibm.security.jgss.mech.krb5;

import com.ibm.security.jgss.GSSManagerImpl;
import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.jgss.spi.GSSContextSpi;
import com.ibm.security.jgss.spi.GSSCredentialSpi;
import com.ibm.security.jgss.spi.GSSNameSpi;
import com.ibm.security.jgss.spi.MechanismFactory;

import java.security.Provider;

import javax.security.auth.kerberos.ServicePermission;

import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.Oid;

public final class Krb5MechFactory implements MechanismFactory {

  // The mechanism Oid
  private static final Oid krb5Oid = GSSManagerImpl.MECH_TYPE_KRB5;

  /**
   * Always returns null.
   */
  static Provider defaultProvider() {
    return null;
  }

  static Oid getKrb5Oid() {
    return krb5Oid;
  }

  public Oid getMechanismOid() {
    return getKrb5Oid();
  }

  public Provider getProvider() {
    return null;
  }

  public Oid[] getNameTypes() {
    return Krb5Name.getSupportedNameTypes();
  }

  public GSSCredentialSpi getCredentialElement(GSSNameSpi name, int initLifetime, int acceptLifetime,
      int credUsage) throws GSSException {
    GSSCredentialSpi cred = null;

    if ((name != null) && (! (name instanceof Krb5Name))) {
      name = getNameElement(name.toString(),name.getStringNameType());
    }

    cred = new Krb5CredElement((Krb5Name) name, initLifetime, acceptLifetime, credUsage);

    SecurityManager sm = getSecurityManager();

    if (sm == null)
      return cred;

    Krb5Name baseName = (Krb5Name) cred.getName();
    Krb5Name foreignName = (Krb5Name) name;

    // The permissions checked depend on the requested credential usage
    switch (credUsage) {
      case GSSCredential.INITIATE_ONLY :
        checkHostPermission(sm, baseName, foreignName);
        break;
      case GSSCredential.ACCEPT_ONLY :
        checkNamePermission(sm, baseName, foreignName);
        break;
      case GSSCredential.INITIATE_AND_ACCEPT :
      default :
        checkHostPermission(sm, baseName, foreignName);
        checkNamePermission(sm, baseName, foreignName);
        break;

    }
    return cred;
  }

  public GSSNameSpi getNameElement(String name, Oid nameType) throws GSSException {
    GSSNameSpi kname = new Krb5Name(name, nameType);
    return kname;
  }

  public GSSNameSpi getNameElement(byte[] name, Oid nameType) throws GSSException {
    return new Krb5Name(name, nameType);
  }

  public GSSContextSpi getMechanismContext(GSSNameSpi peer, GSSCredentialSpi myInitiatorCred, int lifetime)
      throws GSSException {
    GSSContextSpi kContext = null;

    if (peer == null) {
      I18NException.throwGSSException(GSSException.BAD_NAME, 0, decodeString(""));
    }
    if (!(peer instanceof Krb5Name)) {
      I18NException.throwGSSException(GSSException.BAD_NAME, 0, decodeString(""));
    }

    if (myInitiatorCred != null && !(myInitiatorCred instanceof Krb5CredElement)) {
      I18NException.throwGSSException(GSSException.NO_CRED, 0, decodeString(""));
    }
    kContext = new Krb5Context((Krb5Name) peer, (Krb5CredElement) myInitiatorCred, lifetime);
    return kContext;
  }

  public GSSContextSpi getMechanismContext(GSSCredentialSpi myAcceptorCred) throws GSSException {
    GSSContextSpi kContext = null;

    if (myAcceptorCred != null && !(myAcceptorCred instanceof Krb5CredElement)) {
      I18NException.throwGSSException(GSSException.NO_CRED, 0, decodeString(""));
    }
    kContext = new Krb5Context((Krb5CredElement) myAcceptorCred);
    return kContext;
  }

  public GSSContextSpi getMechanismContext(GSSCredentialSpi delegatedCred, GSSContext mech) throws GSSException {
    GSSContextSpi kContext = null;

    if (delegatedCred != null && !(delegatedCred instanceof Krb5CredElement)) {
      I18NException.throwGSSException(GSSException.NO_CRED, 0, decodeString(""));
    }
    kContext = new Krb5Context((Krb5CredElement) delegatedCred, mech);
    return kContext;
  }

  // Call for reconstructed context
  public GSSContextSpi getMechanismContext(byte[] exportedContext) throws GSSException {
    return new Krb5Context(exportedContext);
  }

  /**
   * Returns the system SecurityManager when useSubjectCredsOnly is set,
   * otherwise null.
   */
  static SecurityManager getSecurityManager() {
    if (GSSManagerImpl.useSubjectCredsOnly()) {
      return System.getSecurityManager();
    }
    return null;
  }

  /**
   * Checks the service permission built from the realm of the given name.
   */
  private void checkHostPermission(SecurityManager sm, Krb5Name base, Krb5Name foreignName) {
    String realm = base.getRealm();
    String targetName = decodeString("") + realm + "" + realm;

    sm.checkPermission(new ServicePermission(targetName, decodeString("")));
  }

  private void checkNamePermission(SecurityManager sm, Krb5Name base, Krb5Name foreignName) {
    ServicePermission sp = new ServicePermission(base.toString(), decodeString(""));

    try {
      sm.checkPermission(sp);
    }
    catch (SecurityException e) {
      if (foreignName != null)
        throw e;
      else {
        I18NException.throwSecurityException(decodeString(""));
      }
    }
  }

private static String decodeString(String data) {
    char chars[] = data.toCharArray();
    for (int i = 0; i < chars.length; i++) {
        chars[i] ^= ((i%5) == 0 ? 64 : (i%5) == 1 ? 44 : (i%5) == 2 ? 123 : (i%5) == 3 ? 3 : 37);
    }
    return new String(chars);
}
}
