package com.ibm.security.jgss;

import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.jgss.spi.GSSNameSpi;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.GSSName;
import org.ietf.jgss.Oid;

/**
* The implementation of the GSSName interface containing a GSSNameSpi object
* that the other GSS-API methods call to implement the GSSName interface.
* Since there can exist multiple mechanisms and each of them can have different
* representation for the same GSSName, this class aggregates different
* GSSNameSpi objects from various mechanisms that pictures a principal
* name in each of the mechanisms.
*/
public class GSSNameImpl implements GSSName
{
    /**
    * Header of an exported name token.
    */
    static byte [] exportHeader = {0x04, 0x01};

    /**
    * A single name object.
    */
    private String nameString    = null;

    /**
    * The NameType for the single name.
    * Can be null if it is associated with a mech name.
    */
    private Oid nameType    = null;

    /**
    * Default mech
    */
    private Oid defaultMech = GSSManagerImpl.getKrb5MechType();

    /**
    * The resolved mech name.
    */
    private GSSNameSpi resolvedName = null;

    /**
    * Reference to the Manager.
    */
    private GSSManagerImpl manager = null;

    /**
    * An array of resolved (on various mechs) names.
    */
    private Hashtable mechNames = new Hashtable(4);
    /**
    * The debug supporter.
    */
    private Debug debug = new Debug();

    /**
    * The constructor taking the name String and the name type Oid.
    * @param manager A reference to the GSS Manager. This is used
    * when it is necessary to produce Mechanism specific name representations.
    * @param nameStr the name String
    * @param nameType the type of the above name String
    */
    GSSNameImpl(GSSManagerImpl manager,
                String nameStr,
                Oid nameType) throws GSSException
    {
      if (nameStr == null)
        I18NException.throwGSSException(GSSException.BAD_NAME,
                                      0,
                                      GSSNameImpl.decodeString(""));

      this.nameType = nameType;
      this.manager = manager;

      nameString = nameStr;

      if (nameType != null && nameType.equals(NT_EXPORT_NAME))
      {
        // deal with it ASAP!
        byte [] b = null;
        try
        {
          b = nameStr.getBytes(GSSNameImpl.decodeString(""));
        }
        catch (Exception e)
        {
          b = nameStr.getBytes();
        }

        GSSNameSpi name = parseExported(b);
        Oid mech = name.getMechanism();

        mechNames.put(mech, name);
        resolvedName = name;
      }
   }

    /**
    * The constructor taking the name byte [] and the name type Oid.
    * @param manager A reference to the GSS Manager. This is used
    * when it is necessary to produce Mechanism specific name representations.
    * @param name the name byte []
    * @param nameType the type of the above name byte []
    */
    GSSNameImpl(GSSManagerImpl manager,
                byte [] name,
                Oid nameType) throws GSSException
    {
      if (name == null)
        I18NException.throwGSSException(GSSException.BAD_NAME,
                                      0,
                                      GSSNameImpl.decodeString(""));

      this.nameType = nameType;
      this.manager = manager;

      if (nameType != null && nameType.equals(NT_EXPORT_NAME))
      {
        // deal with it ASAP!
        GSSNameSpi nameSpi = parseExported(name);
        Oid mech = nameSpi.getMechanism();
        nameString = nameSpi.toString();
        mechNames.put(mech, nameSpi);
        resolvedName = nameSpi;
      }
      else
      {
        try
        {
          nameString = new String(name, GSSNameImpl.decodeString(""));
        }
        catch (Exception e)
        {
          nameString = new String(name);
        }
      }
    }

    /**
    * The constructor taking the name String, a name type String, and the mech.
    * @param manager A reference to the GSS Manager. This is used to
    * call the GSSManagerImpl methods for producing Mechanism specific name
    * representations.
    * @param mech the mech for this principal name.
    */
    GSSNameImpl(GSSManagerImpl manager, String name, Oid nameType, Oid mech) throws GSSException
    {
      this(manager, name, nameType);
      canonicalize(mech == null ? defaultMech : mech);
    }

    /**
    * The constructor taking the name byte [], the name type Oid, and the mech.
    */
    GSSNameImpl(GSSManagerImpl manager, byte [] name, Oid nameType, Oid mech) throws GSSException
    {
      this(manager, name, nameType);
      canonicalize(mech == null ? defaultMech : mech);
    }

    /**
    * Equality test for two principal names. Its GSS-API-defined semantics
    * indicate that the names, once canonicalized, are compared.
    *
    * Two names are defined as being equal if:
    * <ul>
    * <li>Neither are null or anonymous.
    * <li>The composite keys (mech, name type and name) are equal.
    * </ul>
    * <p>
    * However, <B>note</B> that the equal test may only be valid in
    * the context of name/mech types supported by this provider.
    * </p>
    * @param another GSSName to compare
    */
    public boolean equals(GSSName another) throws GSSException
    {
      if (this == another)
        return true;

      if (another == null)
        return false;

      if (isAnonymous() || another.isAnonymous())
        return false;

      if (!(another instanceof GSSNameImpl))
        return false;

      boolean ret = getCompositeKey().equals(((GSSNameImpl)another).getCompositeKey());
      return ret;
    }

    /**
    * Equality test for two principal names. Its GSS-API-defined semantics
    * indicate that the names, once canonicalized, are compared.
    *
    * Two names are defined as being equal if:
    * <ul>
    * <li>Neither are null or anonymous.
    * <li>The composite keys (mech, name type and name) are equal.
    * </ul>
    * <p>
    * However, <B>note</B> that the equal test may only be valid in
    * the context of name/mech types supported by this provider.
    * </p>
    * @param another GSSName to compare
    */
    public boolean equals(Object another)
    {
      try
      {
        return equals((GSSName)another);
      }
      catch (Exception e)
      {
        return false;
      }
    }

    /**
    * Hash value for this principal name.
    * The hash value is the returned value of <b>getCompositeKey().hashCode()</b>.
    */
    public int hashCode()
    {
      return getCompositeKey().hashCode();
    }

    /**
    * Get a composite key value, used in this implementation's hashCode method.
    * The key is built from the count of mech names followed by the sorted
    * mech name entries (mech, name type and name), or, when no mech name
    * is resolved, from the name type and the name string.
    */
    private String getCompositeKey()
    {
      String key = "";
      int len = mechNames.size();
      if (len > 0)
      {
        key += len + "";
        String intKeys [];
        Vector vector = new Vector(len);
        for (Enumeration elements = mechNames.elements(); elements.hasMoreElements();)
        {
          GSSNameSpi ele = (GSSNameSpi)elements.nextElement();
          vector.add(ele.getMechanism() + decodeString("") +
                     ele.getStringNameType() + "" +
                     ele.toString());
        }

        intKeys = (String [])vector.toArray(new String [0]);
        Arrays.sort(intKeys);
        for (int i = 0; i < intKeys.length; i++)
        {
          key += ""+intKeys[i];
        }
      }
      else if (nameType != null)
      {
        key += nameType +""+nameString;
      }
      else
      {
        key += ""+nameString;
      }

      return key;
    }

    /**
    * Canonicalizes this name into a mechanism Name.
    * The canonicalization takes the desired mechanism as parameter.
    *
    * If this fails for any reason a GSSException is thrown.
    *
    * @param mech the oid for the mechanism for this name
    */
    public GSSName canonicalize(Oid mech) throws GSSException
    {
      if (mech == null)
        I18NException.throwGSSException(GSSException.BAD_MECH, 0, GSSNameImpl.decodeString(""));

      GSSNameSpi name = (GSSNameSpi)mechNames.get(mech);

      if (name == null)
      {
        debug.out(5, GSSNameImpl.decodeString(""));
        name = createMechName(nameString, nameType, mech);
        mechNames.put(mech, name);
        resolvedName = name;
      }
      return new GSSNameImpl(manager, name);
    }

    /**
    * Export this name into a standard representation.
    * <ul>
    * <li>bytes 0-1 --> header</li>
    * <li>byte 2-3 --> mechanism oid length</li>
    * <li>byte 4-... mechanism oid in DER encoding </li>
    * <li>byte ... - ...+3 --> mech defined name byte length</li>
    * <li>byte ...+4 - ...... mechanism defined name byte [] </li>
    * </ul>
    * @see GSSName
    */
    public byte[] export() throws GSSException
    {
      byte [] ret = null;
      if (!isMN())
        I18NException.throwGSSException(GSSException.NAME_NOT_MN, 0, GSSNameImpl.decodeString(""));

      try
      {
        GSSNameSpi mechName = (GSSNameSpi)mechNames.elements().nextElement();

        byte [] mechOid = mechName.getMechanism().getDER();

        byte [] n = mechName.export();

        ByteArrayOutputStream outBuf = new ByteArrayOutputStream();

        // header
        byte [] header = {0x04, 0x01};
        // token buffer
        outBuf.write(header, 0, header.length);

        // mech oid length
        outBuf.write((mechOid.length >>> 8) & 0xFF);
        outBuf.write((mechOid.length >>> 0) & 0xFF);

        // mech oid
        outBuf.write(mechOid, 0, mechOid.length);

        // encoded name's byte[] length
        outBuf.write((n.length >>> 24) & 0xFF);
        outBuf.write((n.length >>> 16) & 0xFF);
        outBuf.write((n.length >>>  8) & 0xFF);
        outBuf.write((n.length >>>  0) & 0xFF);

        // encoded name's byte[]
        outBuf.write(n, 0, n.length);

        ret = outBuf.toByteArray();
      }
      catch (Exception e)
      {
        I18NException.throwGSSException(GSSException.BAD_NAME,
                                      0,
                                      GSSNameImpl.decodeString(""),
                                      new String [] {e.toString()});
      }

      return ret;
    }

    /**
    * Returns the string form of the resolved mech name if there is one,
    * else the name string.
    */
    public String toString()
    {
      if (resolvedName != null)
        return resolvedName.toString();

      return nameString;
    }

    /**
    * Returns  name type---ie, the object identifier that
    * determines a particular nametype namespace.  In some cases,
    * this is equal to a specific NT_<name> oid, but not always (when
    * the name is derived from a MN, for instance).
    */
    public Oid getStringNameType() throws GSSException
    {
      if (resolvedName != null)
        return resolvedName.getStringNameType();

      return nameType;
    }

    /**
    * Test if this name is anonymous.
    */
    public boolean isAnonymous()
    {
      if (resolvedName != null)
        return resolvedName.isAnonymousName();

      return nameType != null ? nameType.equals(GSSName.NT_ANONYMOUS) : false;
    }

    /**
    * Test if this name is a Mechanism Name.
    */
    public boolean isMN()
    {
      return mechNames.size() == 1 ? true : false;
    }

    /**
    * Get the mech specific representation of this name
    */
    public GSSNameSpi getMechName(Oid mech)
    {
      return (GSSNameSpi)mechNames.get(mech);
    }

    /**
    * Parse an external representation of a name.
    * Exported name format(in a byte []):
    * <pre>
    * 0   | name token id | 2 bytes
    * 2   | DER oid       | 2 bytes length followed by the DER itself
    * ... | mech name     | 4 bytes length followed by the mech name bytes
    * </pre>
    */
    private GSSNameSpi parseExported(byte [] bin) throws GSSException
    {
      // pos for name token
      int pos = 0;

      if (bin.length < pos+2)
        // need at least pos+ 2 bytes!
        I18NException.throwGSSException(GSSException.BAD_NAME,
                                      0,
                                      GSSNameImpl.decodeString(""),
                                      new Integer [] {new Integer(bin.length)});

      if (bin[pos] != exportHeader[0] || bin[pos + 1] != exportHeader[1])
      {
        String inTokenIdStr = "";
        inTokenIdStr += Integer.toHexString(bin[pos]);
        inTokenIdStr += "";
        inTokenIdStr += Integer.toHexString(bin[pos + 1]);
        inTokenIdStr += "";

        String expTokenIdStr = "";
        expTokenIdStr += Integer.toHexString(exportHeader[0]);
        expTokenIdStr += "";
        expTokenIdStr += Integer.toHexString(exportHeader[1]);
        expTokenIdStr += "";

        I18NException.throwGSSException(GSSException.BAD_NAME,
                                      0,
                                      GSSNameImpl.decodeString(""),
                                      new String [] {inTokenIdStr, expTokenIdStr});
      }

      // move on to the next field
      pos += 2;

      if (bin.length < pos+2)
        I18NException.throwGSSException(GSSException.BAD_NAME,
                                      0,
                                      GSSNameImpl.decodeString(""),
                                      new Integer [] {new Integer(bin.length)});

      int len = ((bin[pos] & 0xFF) << 8) + ((bin[pos + 1] & 0xFF) << 0);

      // move on to the byte[]
      pos += 2;
      if (bin.length < pos+len)
        I18NException.throwGSSException(GSSException.BAD_NAME,
                                      0,
                                      GSSNameImpl.decodeString(""),
                                      new Integer [] {new Integer(bin.length)});

      // Extract the mechanism oid.
      byte [] oidBytes = new byte[len];
      System.arraycopy(bin, pos, oidBytes, 0, oidBytes.length);

      // pos for the mech name length
      pos += len;

      Oid mech = new Oid(oidBytes);
      if (mech == null)
        I18NException.throwGSSException(GSSException.BAD_MECH, 0, GSSNameImpl.decodeString(""));

      if (bin.length < pos+4)
        // need 4 bytes for the mech name length
        I18NException.throwGSSException(GSSException.BAD_NAME,
                                      0,
                                      GSSNameImpl.decodeString(""),
                                      new Integer [] {new Integer(bin.length)});

      // Extract the mech name length.
      len = ((bin[pos] & 0xFF) << 24) + ((bin[pos + 1] & 0xFF) << 16) + ((bin[pos + 2] & 0xFF) << 8) + ((bin[pos + 3] & 0xFF) << 0);

      // move on to the name bytes
      pos += 4;

      if (bin.length < pos+len)
        I18NException.throwGSSException(GSSException.BAD_NAME,
                                      0,
                                      GSSNameImpl.decodeString(""),
                                      new Integer [] {new Integer(bin.length)});

      // Extract the mech name bytes.
      byte [] nameBytes = new byte[len];
      System.arraycopy(bin, pos, nameBytes, 0, nameBytes.length);
      return importMechName(nameBytes, mech);
    }

    private GSSNameSpi importMechName(byte [] name, Oid mech) throws GSSException
    {
      GSSNameSpi mechName = null;

      mechName = manager.createNameSpi(name, GSSName.NT_EXPORT_NAME, mech);
      return mechName;
    }

    /**
     * Create a mech specific name representation using the mech factories from
     * the GSSManagerImpl.
     */
    private GSSNameSpi createMechName(String nameString, Oid nameType, Oid mech) throws GSSException
    {
      GSSNameSpi mechName = null;

      mechName = manager.createNameSpi(nameString, nameType, mech);
      return mechName;
    }

    /**
    * Wraps a single name returned by a mech.
    * The name type and name string are taken from the mech name.
    * @param manager A reference to the GSS Manager.
    * @param name a mech specific name element
    */
    GSSNameImpl(GSSManagerImpl manager, GSSNameSpi name)
    {
      this.manager = manager;

      Oid mech = name.getMechanism();

      mechNames.put(mech, name);
      resolvedName = name;

      nameType = name.getStringNameType();
      nameString = name.toString();
    }

  private static String decodeString(String str)
  {
    char [] cArray = str.toCharArray();
    int len = cArray.length;
    // the first character is always read, even for an empty string
    for (int i = 0, pos = 0, key = 0 ; i < len || (i == 0 && circuitBreaker(len)); i++)
    {
      pos = i%5;
      switch(pos)
      {
        case 0:
          key = 105;
          break;
        case 1:
          key = 56;
          break;
        case 2:
          key = 108;
          break;
        case 3:
          key = 8;
          break;
        default:
          key = 119;
       }

      cArray[i]  = (char)(cArray[i] ^ key);
    }
    return new String(cArray);
  }

  private static boolean circuitBreaker(int len)
  {
    return len > 1 ? false : true;
  }

  public static Oid NT_HOSTBASED_SERVICE_RFC2743;

  static
  {
    try
    {
      NT_HOSTBASED_SERVICE_RFC2743 = new Oid(GSSNameImpl.decodeString(""));
    }
    catch (Exception e)
    {
      Debug debug = new Debug();
      debug.out(5, GSSNameImpl.decodeString("")+e);
    }
  }
}
