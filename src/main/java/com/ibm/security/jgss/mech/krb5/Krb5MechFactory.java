/*
 * Kerberos mechanism factory for the GSS SPI: it builds Krb5Name, Krb5CredElement and Krb5Context
 * objects. Incoming SPI objects from other mechanisms are rejected with a GSSException, except
 * names, which are converted. After a credential element is built, ServicePermission checks run
 * against the name the element reports. These checks run only when getSecurityManager returns a
 * manager, which needs useSubjectCredsOnly to be set and a SecurityManager to be installed. No
 * Provider is associated, since getProvider returns null.
 */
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
import org.ietf.jgss.GSSException;
import org.ietf.jgss.Oid;

public final class Krb5MechFactory
  implements MechanismFactory
{
  // The mechanism Oid
  private static final Oid krb5Oid = GSSManagerImpl.MECH_TYPE_KRB5;

  /**
   * Always returns null.
   */
  static Provider defaultProvider() {
    return null;
  }

  static Oid getKrb5Oid()
  {
    return krb5Oid;
  }

  public Oid getMechanismOid()
  {
    return getKrb5Oid();
  }

  public Provider getProvider()
  {
    return null;
  }

  public Oid[] getNameTypes()
  {
    return Krb5Name.getSupportedNameTypes();
  }

  public GSSCredentialSpi getCredentialElement(GSSNameSpi name, int initLifetime, int acceptLifetime, int usage)
    throws GSSException
  {
    // A name from another mechanism is rebuilt from its string form and name type, so the casts
    // below succeed; a null name is passed on unchanged.
    if ((name != null) && (!(name instanceof Krb5Name))) {
      name = getNameElement(name.toString(), name.getStringNameType());
    }
    Krb5CredElement krb5CredElement = new Krb5CredElement((Krb5Name)name, initLifetime, acceptLifetime, usage);

    SecurityManager sm = getSecurityManager();
    if (sm == null)
      return krb5CredElement;
    // Permissions are checked against the name the credential element reports, not the requested
    // name, which may be null.
    Krb5Name newName = (Krb5Name)krb5CredElement.getName();

    // The permissions checked depend on the requested credential usage
    switch (usage)
    {
    // Usage 1 checks only the realm-based permission and usage 2 only the name permission; any
    // other value, e.g. 0, checks both. A SecurityException reaches the caller even though the
    // element was already constructed.
    case 1:
      checkHostPermission(sm, newName, (Krb5Name)name);
      break;
    case 2:
      checkNamePermission(sm, newName, (Krb5Name)name);
      break;
    default:
      checkHostPermission(sm, newName, (Krb5Name)name);
      checkNamePermission(sm, newName, (Krb5Name)name);
    }

    return krb5CredElement;
  }

  public GSSNameSpi getNameElement(String nameStr, Oid nameOid) throws GSSException
  {
    return new Krb5Name(nameStr, nameOid);
  }

  public GSSNameSpi getNameElement(byte[] nameBytes, Oid nameOid) throws GSSException
  {
    return new Krb5Name(nameBytes, nameOid);
  }

  public GSSContextSpi getMechanismContext(GSSNameSpi peer, GSSCredentialSpi myInitiatorCred, int lifetime)
    throws GSSException
  {
    // A null peer and a non-Kerberos peer both fail with major code 3 before the cast below.
    if (peer == null)
      I18NException.throwGSSException(3, 0, decodeString(""));
    if (!(peer instanceof Krb5Name)) {
      I18NException.throwGSSException(3, 0, decodeString(""));
    }

    // A null credential is allowed and passed to Krb5Context; only a credential from another
    // mechanism fails, with code 13.
    if ((myInitiatorCred != null) && (!(myInitiatorCred instanceof Krb5CredElement))) {
      I18NException.throwGSSException(13, 0, decodeString(""));
    }

    return new Krb5Context((Krb5Name)peer, (Krb5CredElement)myInitiatorCred, lifetime);
  }

  public GSSContextSpi getMechanismContext(GSSCredentialSpi myAcceptorCred)
    throws GSSException
  {
    // Same rule as the initiator case: null passes, a foreign credential fails with code 13.
    if ((myAcceptorCred != null) && (!(myAcceptorCred instanceof Krb5CredElement))) {
      I18NException.throwGSSException(13, 0, decodeString(""));
    }

    return new Krb5Context((Krb5CredElement)myAcceptorCred);
  }

  public GSSContextSpi getMechanismContext(GSSCredentialSpi myCred, GSSContext delegatedContext)
    throws GSSException
  {
    if ((myCred != null) && (!(myCred instanceof Krb5CredElement))) {
      I18NException.throwGSSException(13, 0, decodeString(""));
    }

    return new Krb5Context((Krb5CredElement)myCred, delegatedContext);
  }

  // Call for reconstructed context
  public GSSContextSpi getMechanismContext(byte[] exportedContext) throws GSSException
  {
    // Any validation of the token bytes is left to the Krb5Context constructor.
    return new Krb5Context(exportedContext);
  }

  /**
   * Returns the system SecurityManager when useSubjectCredsOnly is set,
   * otherwise null.
   */
  static SecurityManager getSecurityManager()
  {
    // When useSubjectCredsOnly is false, an installed SecurityManager is ignored and no credential
    // permission checks run.
    if (GSSManagerImpl.useSubjectCredsOnly()) {
      return System.getSecurityManager();
    }
    return null;
  }

  /**
   * Checks the service permission built from the realm of the given name.
   */
  private void checkHostPermission(SecurityManager sm, Krb5Name newName, Krb5Name name)
  {
    String realm = newName.getRealm();
    // The principal string uses the credential's realm in two places, joined by fixed literal
    // text.
    String princ = "" + decodeString("") + realm + "" + realm;

    ServicePermission perm = new ServicePermission(princ, decodeString(""));

    sm.checkPermission(perm);
  }

  private void checkNamePermission(SecurityManager sm, Krb5Name newName, Krb5Name name)
  {
    ServicePermission perm = new ServicePermission(newName.toString(), decodeString(""));
    try
    {
      sm.checkPermission(perm);
    }
    catch (SecurityException e)
    {
      // When the caller asked for a specific name, the original SecurityException is rethrown; for
      // a default credential (null name), a separate exception is raised through
      // I18NException.throwSecurityException instead.
      if (name != null) {
        throw e;
      }

      I18NException.throwSecurityException(decodeString(""));
    }
  }

  // XOR-decodes an obfuscated string literal with a repeating five-value key
  private static String decodeString(String s)
  {
    char[] c = s.toCharArray();
    int m = 0;
    do
    {
      int key;
      switch (m % 5)
      {
      case 0:
        key = 64;
        break;
      case 1:
        key = 44;
        break;
      case 2:
        key = 123;
        break;
      case 3:
        key = 3;
        break;
      default:
        key = 37;
        break;
      }
      c[m] = (char)(c[m] ^ key);
      m++;
    }
    while (m < c.length);
    return new String(c);
  }
}
