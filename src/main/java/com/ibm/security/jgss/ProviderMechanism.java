/*
 * Pairs a security Provider with an optional mechanism OID and hands out MechanismFactory
 * instances for the mechanisms this pairing allows. getMechOids works out the allowed OID set from
 * MechanismRegistry and keeps it once found. isSupported and getMechFactory both check against
 * that set. getMechFactory then either reuses a factory already held in the factories list or
 * builds one with loadMechFactory. loadMechFactory reads a class name from a provider property
 * keyed by the OID and creates the factory with the provider's class loader.
 */
package com.ibm.security.jgss;

import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.jgss.i18n.PropertyResource;
import com.ibm.security.jgss.spi.MechanismFactory;

import java.security.Provider;
import java.util.ArrayList;
import java.util.Iterator;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.Oid;

final class ProviderMechanism {

  /**
   * Never null after construction, because the constructor rejects a null provider with BAD_MECH.
   */
  private Provider provider = null;
  private Oid mechOid = null;
  /**
   * Set by the first successful getMechOids call and returned as-is afterwards; it stays null
   * while the registry lookup or the OID check fails, so a later call repeats that work.
   */
  private Oid[] mechOids = null;

  /**
   * Factories built so far, created lazily in getMechFactory with a capacity equal to the number
   * of allowed OIDs; only non-null factories are added, and lookups scan it comparing each
   * factory's own OID.
   */
  private ArrayList factories = null;

  static private Debug db = new Debug();

  /**
   * Constructs a ProviderMechanism object with the given Provider and mechanism
   * OID. The mechanism OID may be null in which case this ProviderMechanism
   * object is deemed not limited to a single mechanism.
   */
  ProviderMechanism(Provider provider, Oid mechOid)
      throws GSSException {
    if (provider == null) {
      I18NException.throwGSSException(GSSException.BAD_MECH, 0,
                                      decrypt(""));
    }
    this.provider = provider;
    this.mechOid = mechOid;
  }

  public String toString() {
    PropertyResource pr = PropertyResource.getGeneralInstance();
    StringBuffer sb = new StringBuffer();
    String prov = null;
    String moid = null;
    if (provider != null) {
      prov = provider.getName();
    }
    if (mechOid != null) {
      moid = mechOid.toString();
    }
    // A localized placeholder stands in for whichever of the provider name or OID is missing, so
    // the formatted message always gets two arguments.
    if (prov == null || moid == null) {
      String na = pr.getString(decrypt(""));
      if (prov == null)
        prov = na;
      if (moid == null)
        moid = na;
    }
    return pr.getFormattedString(decrypt(""),
                                 new String[] {
                                 prov, moid
    });
  }

  Oid[] getMechOids() throws GSSException {
    // Reading the field once into a local means the array returned is the same one just tested for
    // non-null.
    Oid [] tmp = mechOids;
    if (tmp != null) {
      return tmp;
    }

    Oid[] supportedOids = MechanismRegistry.getOidsFor(provider);
    if (supportedOids == null) {
      I18NException.throwGSSException(GSSException.BAD_MECH, 0,
                                      decrypt(""),
                                      new String[] {
                                      provider.getName()
      });
    }

    // With no OID fixed, every OID the registry lists for the provider is allowed; with one fixed,
    // the set holds only that OID, and an OID the registry does not list is reported as BAD_MECH
    // with the provider name and OID.
    if (mechOid == null) {
      mechOids = supportedOids;
    }
    else if (mechOid.containedIn(supportedOids)) {
      mechOids = new Oid[] {
          mechOid};
    }
    else {
      I18NException.throwGSSException(GSSException.BAD_MECH, 0,
                                      decrypt(""),
                                      new String[] {
                                      provider.getName(), mechOid.toString()});
    }
    return mechOids;
  }

  Provider getProvider() {
    return provider;
  }

  Oid getMechOid() {
    return mechOid;
  }

  boolean isSupported(Oid mech) throws GSSException {
    // Goes through getMechOids, so the first call can raise the registry errors raised there.
    return mech.containedIn(getMechOids());
  }

  MechanismFactory getMechFactory(Oid mech) throws GSSException {
    if (!isSupported(mech)) {
      db.out(8, decrypt("") + provider + decrypt(
          "") + mech);
      return null;
    }
    // Assertion: at this point mech is supported by this provider.
    // However, it may not explicitly appear in the list.
    Oid[] mechs = getMechOids();
    if (mechs == null) {
      db.out(8, decrypt(""));
      return null;
    }
    if (factories == null) {
      factories = new ArrayList(mechs.length);
      db.out(8, decrypt("") + mechs.length +
             decrypt("") + provider);
    }
    MechanismFactory fac = null;
    // See if we have it...
    for (Iterator i = factories.iterator(); i.hasNext(); ) {
      fac = (MechanismFactory) i.next();
      if (fac != null && fac.getMechanismOid().equals(mech)) {
        return fac;
      }
    }
    db.out(8, decrypt(""));
    // Didn't find it, attempt to load it...
    if ( (fac = loadMechFactory(provider, mech)) != null) {
      db.out(8, decrypt(""));
      factories.add(fac);
    }
    else {
      db.out(8, decrypt(""));
    }
    return fac;
  }

  static MechanismFactory
      loadMechFactory(Provider provider, Oid mech) throws GSSException {
    // The class name comes from a provider property whose key is built from the OID's string form;
    // if the property is absent, BAD_MECH is reported naming the OID and the provider.
    String clsName = getFactoryClassName(provider, mech);
    if (clsName == null) {
      I18NException.throwGSSException(GSSException.BAD_MECH, 0,
                                      decrypt(""),
                                      new String[] {
                                      mech.toString(), provider.getName()
      });
    }
    db.out(8, decrypt("") + provider +
           decrypt("") + clsName);
    MechanismFactory fac = null;
    try {
      // Load the class using the provider's class loader...
      ClassLoader cl = provider.getClass().getClassLoader();
      Class c = null;
      // A null loader means the provider class came from the bootstrap loader, so Class.forName
      // resolves the name through this class's own loader instead.
      if (cl == null) {
        c = Class.forName(clsName);
      }
      else {
        c = cl.loadClass(clsName);
      }
      fac = (MechanismFactory) c.newInstance();
      // Now, make sure the factory supports the given mech...
      Oid facMech = fac.getMechanismOid();
      // A factory whose own OID differs from the requested one is refused, since getMechFactory
      // and the factories list match factories by that OID.
      if (!facMech.equals(mech)) {
        I18NException.throwGSSException(GSSException.BAD_MECH, 0,
                                        decrypt(""),
                                        new String[] {
                                        clsName, facMech.toString(),
                                        mech.toString(), provider.getName()
        });
      }
      db.out(8, decrypt("") + provider);
      return fac;
    }
    catch (ClassNotFoundException e) {
      // Each loading or instantiation failure, including a class that does not implement
      // MechanismFactory, is reported as BAD_MECH carrying the class name, the OID and the
      // exception text.
      I18NException.throwGSSException(GSSException.BAD_MECH, 0,
                                      decrypt(""),
                                      new String[] {
                                      clsName, mech.toString(), e.toString()
      });
    }
    catch (SecurityException se) {
      I18NException.throwGSSException(GSSException.BAD_MECH, 0,
                                      decrypt(""),
                                      new String[] {
                                      clsName, mech.toString(), se.toString()
      });
    }
    catch (IllegalAccessException ille) {
      I18NException.throwGSSException(GSSException.BAD_MECH, 0,
                                      decrypt(""),
                                      new String[] {
                                      clsName, mech.toString(), ille.toString()
      });
    }
    catch (InstantiationException ie) {
      I18NException.throwGSSException(GSSException.BAD_MECH, 0,
                                      decrypt(""),
                                      new String[] {
                                      clsName, mech.toString(), ie.toString()
      });
    }
    catch (ClassCastException cce) {
      I18NException.throwGSSException(GSSException.BAD_MECH, 0,
                                      decrypt(""),
                                      new String[] {
                                      clsName, mech.toString(), cce.toString()
      });
    }
    return null;
  }

  static String getFactoryClassName(Provider provider, Oid mech) {
    // Returns null when the provider defines no such property, which loadMechFactory turns into
    // BAD_MECH.
    return provider.getProperty(decrypt("") + mech);
  }

    private static String decrypt(String data) {
        char chars[] = data.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Each character is XORed with a key that cycles every five positions (53, 50, 71, 52,
            // 99), so applying it twice gives back the input; for example 'A' (65) at position 0
            // becomes 65 ^ 53 = 116.
            chars[i] ^= ((i%5) == 0 ? 53 : (i%5) == 1 ? 50 : (i%5) == 2 ? 71 : (i%5) == 3 ? 52 : 99);
        }
        return new String(chars);
    }
}
