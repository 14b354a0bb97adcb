/*
 * Implements the GSS-API manager on top of a MechanismRegistry built in the constructor, so mech
 * and name-type queries and provider additions go straight to it. The public createName,
 * createCredential and createContext methods wrap their arguments in GSSNameImpl,
 * GSSCredentialImpl or GSSContextImpl objects that keep a reference to this manager. GSSNameImpl
 * calls back into createNameSpi to get per-mechanism name elements, and the createMechCredential
 * and createMechContext methods follow the same lookup of a MechanismFactory by Oid. A static
 * initializer fills the mechanism Oid fields, and GSSNameImpl uses one of them as its default
 * mechanism through getKrb5MechType.
 */
package com.ibm.security.jgss;

import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.jgss.spi.GSSContextSpi;
import com.ibm.security.jgss.spi.GSSCredentialSpi;
import com.ibm.security.jgss.spi.GSSNameSpi;
import com.ibm.security.jgss.spi.MechanismFactory;

import java.security.AccessController;
import java.security.Provider;

import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.GSSManager;
import org.ietf.jgss.GSSName;
import org.ietf.jgss.Oid;

public class GSSManagerImpl extends GSSManager
{
  // implemented mechanisms defined here
  private MechanismRegistry registry = null;

  // The krb5 mech type
  public static Oid MECH_TYPE_KRB5;

  // rfc1510_krb5
  public static Oid MECH_TYPE_KRB5_RFC1510;

  // spkm
  public static Oid MECH_TYPE_SPKM1;

  public static Oid MECH_TYPE_SPKM2;

  // SPNEGO
  public static Oid MECH_TYPE_SPNEGO;

  // For properties
  public static final String GSS_PROVIDER_PROPERTY_PREFIX = "";

  /**
   * Assigned in the static initializer after the Oid block, so it is set even when that block
   * fails.
   */
  public static final int GSS_PROVIDER_PROPERTY_PREFIX_LEN;

  public GSSManagerImpl() throws GSSException
  {
    super();
    registry = new MechanismRegistry();
  }

  public Oid[] getMechs()
  {
    Oid [] ret = registry.getMechs();
    return ret;
  }

  public Oid[] getMechsForName(Oid nameType)
  {
    Oid [] ret = registry.getMechsForName(nameType);
    return ret;

  }

  public Oid[] getNamesForMech(Oid mech) throws GSSException
  {
    Oid [] ret = registry.getNamesForMech(mech);
    return ret;
  }

  public GSSName createName(String nameStr, Oid nameType) throws GSSException
  {
    GSSName name = new GSSNameImpl(this, nameStr, nameType);
    return name;
  }

  public GSSName createName(byte [] name, Oid nameType) throws GSSException
  {
    GSSName gssName = new GSSNameImpl(this, name, nameType);
    return gssName;
  }

  public GSSName createName(String nameStr, Oid nameType, Oid mech) throws GSSException
  {
    GSSName name = new GSSNameImpl(this, nameStr, nameType, mech);
    return name;
  }

  public GSSName createName(byte [] name, Oid nameType, Oid mech) throws GSSException
  {
    GSSName gssName = new GSSNameImpl(this, name, nameType, mech);
    return gssName;
  }

  public GSSCredential createCredential(int usage) throws GSSException
  {
    GSSCredential ret = new GSSCredentialImpl(this, usage);
    return ret;
  }

  public GSSCredential createCredential(GSSName aName, int lifetime, Oid mech, int usage) throws GSSException
  {
    GSSCredential ret = new GSSCredentialImpl(this, aName, lifetime, mech, usage);
    return ret;
  }

  public GSSCredential createCredential(GSSName aName, int lifetime, Oid [] mechs, int usage) throws GSSException
  {
    GSSCredential ret = new GSSCredentialImpl(this, aName, lifetime, mechs, usage);
    return ret;
  }

  public GSSContext createContext(GSSName peer, Oid mech,GSSCredential myCred, int lifetime) throws GSSException
  {
    // Per the GSSManager contract this builds an initiating context toward peer, with lifetime in
    // seconds.
    GSSContext ret = new GSSContextImpl(this, peer, mech, myCred, lifetime);
    return ret;
  }

  public GSSContext createContext(GSSCredential myCred) throws GSSException
  {
    // Per the GSSManager contract, a context built from a credential alone is an accepting
    // context.
    GSSContext ret = new GSSContextImpl(this, myCred);
    return ret;
  }

  public GSSContext createContext(byte [] interProcToken) throws GSSException
  {
    // Rebuilds a context from a token produced by GSSContext.export.
    GSSContext ret = new GSSContextImpl(this, interProcToken);
    return ret;
  }

  public void addProviderAtFront(Provider p, Oid mech) throws GSSException
  {
    // Where p lands among the mech's providers is decided by the registry.
    registry.addProviderAtFront(p, mech);
  }

  public void addProviderAtEnd(Provider p, Oid mech) throws GSSException
  {
    registry.addProviderAtEnd(p, mech);
  }

  // Are we required to use only the Subject creds
  public static boolean useSubjectCredsOnly()
  {
    // The value is read inside a privileged action, and UseSubjectCredsAction defines what is
    // read.
    String useSubjectCredsOnly = (String)AccessController.doPrivileged(new UseSubjectCredsAction());
    if (useSubjectCredsOnly == null)
    {
        useSubjectCredsOnly = "true"; //default is true
    }
    // Boolean(String) is true only for "true" in any letter case, so an unset value gives true,
    // "TRUE" gives true and other text such as "yes" gives false.
    return new Boolean(useSubjectCredsOnly).booleanValue();
  }

  // return default mech type
  static final Oid getKrb5MechType()
  {
    // GSSNameImpl uses this as its default mechanism when a name is canonicalized without an
    // explicit mech.
    return MECH_TYPE_KRB5;
  }

  MechanismFactory getMechanismFactory(Oid mech)
  {
    // Returns null when the registry has no factory for mech; each method below checks for that.
    return registry.getMechanismFactory(mech);
  }

  GSSNameSpi createNameSpi(String name, Oid nameType, Oid mech) throws GSSException
  {
    MechanismFactory factory = getMechanismFactory(mech);
    // A mech with no factory is reported as BAD_MECH, with the mech's string form as the message
    // argument; the same check guards every factory method below.
    if (factory == null)
      I18NException.throwGSSException(GSSException.BAD_MECH, 0, decodeString(""), new String [] {mech.toString()});

    return factory.getNameElement(name, nameType);
  }

  GSSNameSpi createNameSpi(byte [] name, Oid nameType, Oid mech) throws GSSException
  {
    MechanismFactory factory = getMechanismFactory(mech);
    if (factory == null)
      I18NException.throwGSSException(GSSException.BAD_MECH, 0, decodeString(""), new String [] {mech.toString()});

    // GSSNameImpl uses this overload when importing an exported name token, passing NT_EXPORT_NAME
    // as the type.
    return factory.getNameElement(name, nameType);
  }

  public GSSCredentialSpi createMechCredential(GSSNameSpi name, int initLifetime, int acceptLifetime, int usage, Oid mech) throws GSSException
  {
    MechanismFactory factory = getMechanismFactory(mech);
    if (factory == null)
      I18NException.throwGSSException(GSSException.BAD_MECH, 0, decodeString(""), new String [] {mech.toString()});

    return factory.getCredentialElement(name, initLifetime, acceptLifetime, usage);
  }

  public GSSContextSpi createMechContext(GSSNameSpi name, GSSCredentialSpi cred, int lifetime, Oid mech) throws GSSException
  {
    MechanismFactory factory = getMechanismFactory(mech);
    if (factory == null)
      I18NException.throwGSSException(GSSException.BAD_MECH, 0, decodeString(""), new String [] {mech.toString()});

    return factory.getMechanismContext(name, cred, lifetime);
  }

  public GSSContextSpi createMechContext(GSSCredentialSpi cred, Oid mech) throws GSSException
  {
    MechanismFactory factory = getMechanismFactory(mech);
    if (factory == null)
      I18NException.throwGSSException(GSSException.BAD_MECH, 0, decodeString(""), new String [] {mech.toString()});

    return factory.getMechanismContext(cred);
  }

  public GSSContextSpi createMechContext(GSSCredentialSpi cred, Oid mech, GSSContext gssContext) throws GSSException
  {
    MechanismFactory factory = getMechanismFactory(mech);
    if (factory == null)
      I18NException.throwGSSException(GSSException.BAD_MECH, 0, decodeString(""), new String [] {mech.toString()});

    // Unlike the other overloads, this one also hands the caller's GSSContext to the factory.
    return factory.getMechanismContext(cred, gssContext);
  }

  public GSSContextSpi createMechContext(byte [] interProcToken, Oid mech) throws GSSException
  {
    MechanismFactory factory = getMechanismFactory(mech);
    if (factory == null)
      I18NException.throwGSSException(GSSException.BAD_MECH, 0, decodeString(""), new String [] {mech.toString()});

    return factory.getMechanismContext(interProcToken);
  }

  public GSSNameImpl createName(GSSNameSpi name)
    throws GSSException
  {
    // Wraps an already resolved mech element, so the result holds exactly that one element and
    // counts as a Mechanism Name.
    return new GSSNameImpl(this, name);
  }

  GSSCredentialImpl wrapCredential(GSSCredentialSpi credSpi)
    throws GSSException
  {
    // Turns a mech credential element back into a GSSCredential bound to this manager.
    return new GSSCredentialImpl(this, credSpi);
  }

  private static String decodeString(String str)
  {
    char [] cArray = str.toCharArray();
    int len = cArray.length;
    // the first character is always read, even for an empty string
    for (int i = 0, pos = 0, key = 0 ; i < len || (i == 0 && circuitBreaker(len)); i++)
    {
      // Keys cycle every five characters: index 7 gives 7 % 5 = 2 and so key 79, while index 4
      // falls through to the default key 12.
      pos = i%5;
      switch(pos)
      {
        case 0:
          key = 42;
          break;
        case 1:
          key = 51;
          break;
        case 2:
          key = 79;
          break;
        case 3:
          key = 24;
          break;
        default:
          key = 12;
       }

      // XOR with the same key is its own inverse, so applying this method twice returns the input.
      cArray[i]  = (char)(cArray[i] ^ key);
    }
    return new String(cArray);
  }

  private static boolean circuitBreaker(int len)
  {
    // True for lengths of zero or one; the loop consults it only at index zero.
    return len > 1 ? false : true;
  }

  static
  {
    try
    {
      // The assignments run in order, so a failure leaves this field and the later ones null while
      // the earlier ones stay set.
      MECH_TYPE_KRB5          = new Oid(GSSManagerImpl.decodeString(""));
      MECH_TYPE_KRB5_RFC1510  = new Oid(GSSManagerImpl.decodeString(""));
      MECH_TYPE_SPKM1         = new Oid(GSSManagerImpl.decodeString(""));
      MECH_TYPE_SPKM2         = new Oid(GSSManagerImpl.decodeString(""));
      MECH_TYPE_SPNEGO        = new Oid(GSSManagerImpl.decodeString(""));
    }
    catch (Exception e)
    {
      Debug debug = new Debug();
      // The failure is only logged at level 5 and not rethrown, so class initialization still
      // completes.
      debug.out(5, GSSManagerImpl.decodeString("")+e);
    }

    GSS_PROVIDER_PROPERTY_PREFIX_LEN = GSSManagerImpl.GSS_PROVIDER_PROPERTY_PREFIX.length();
  }
}
