/*
 * Holds a Kerberos-mechanism GSS name as a PrincipalName, built from a string plus a name-type
 * Oid, from bytes, or from an existing PrincipalName. String input goes through initName, which
 * checks the type against the supported list. It then goes through resolveName, which
 * canonicalizes the host and picks a realm for host-based service names, and adds the default
 * realm to user names that lack one. export and parseExportName share one layout: a 4-byte
 * big-endian length followed by the name bytes. The principal field is the shared state, and
 * several methods guard against it being null.
 */
package com.ibm.security.jgss.mech.krb5;

import com.ibm.security.jgss.Debug;
import com.ibm.security.jgss.GSSNameImpl;
import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.jgss.spi.GSSNameSpi;
import com.ibm.security.krb5.KrbException;
import com.ibm.security.krb5.PrincipalName;
import com.ibm.security.krb5.internal.Config;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.security.AccessController;
import java.security.Provider;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.GSSName;
import org.ietf.jgss.Oid;

class Krb5Name
    implements GSSNameSpi
{
    /**
     * When this is null, export returns an empty array, toString and getStringNameType return
     * null, equals returns false, and getRealm falls back to defaultRealm.
     */
    private PrincipalName principal = null;
    private byte[] header = { 4, 1 };
    private Debug debug = new Debug();
    /**
     * Built once in the static block from a text() constant; it stays null if Oid construction
     * fails. nameTypeOf treats it like NT_USER_NAME.
     */
    private static Oid krb5NameType;
    /**
     * Checked by initName through Oid.containedIn; the static block puts krb5NameType in it even
     * when that is null.
     */
    private static final Oid[] supportedNameTypes;

    public Provider getProvider()
    {
        return Krb5MechFactory.defaultProvider();
    }

    public boolean equals(GSSNameSpi paramGSSNameSpi)
        throws GSSException
    {
        // Only another Krb5Name can be equal; a null argument or another GSSNameSpi implementation
        // gives false.
        if ((paramGSSNameSpi == null) || (!(paramGSSNameSpi instanceof Krb5Name))) {
            return false;
        }
        if ((isAnonymousName()) || (paramGSSNameSpi.isAnonymousName()))
            return false;
        Krb5Name localKrb5Name = (Krb5Name)paramGSSNameSpi;
        // Two names with no principal compare unequal, so an unset name is not equal even to
        // itself.
        if ((this.principal == null) || (localKrb5Name.principal == null)) {
            return false;
        }
        return this.principal.equals(localKrb5Name.principal);
    }

    public byte[] export()
        throws GSSException
    {
        byte[] arrayOfByte1 = null;
        if (this.principal == null) {
            return new byte[0];
        }
        try {
            try {
                // The name is encoded with a charset named by a text() constant; if that throws
                // for any reason, the platform default charset is used instead.
                arrayOfByte1 = this.principal.toString().getBytes(text(""));
            } catch (Exception localException) {
                arrayOfByte1 = this.principal.toString().getBytes();
            }

            // A 300-byte name gives the prefix 00 00 01 2C, then the 300 bytes, 304 bytes in all.
            int i = arrayOfByte1.length;

            ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();

            // 4-byte big-endian length prefix followed by the name bytes
            localByteArrayOutputStream.write(i >>> 24 & 0xFF);
            localByteArrayOutputStream.write(i >>> 16 & 0xFF);
            localByteArrayOutputStream.write(i >>> 8 & 0xFF);
            localByteArrayOutputStream.write((i >>> 0 & 0xFF) >> 0);

            localByteArrayOutputStream.write(arrayOfByte1, 0, arrayOfByte1.length);

            byte[] arrayOfByte2 = localByteArrayOutputStream.toByteArray();

            return arrayOfByte2;
        } catch (Exception localException) {
            // Any exception while encoding or writing is passed on as a GSSException that carries
            // the cause's text.
            I18NException.throwGSSException(3, 0, text(""), new String[] { localException.toString() });
            return null;
        }
    }

    public Oid getMechanism()
    {
        return Krb5MechFactory.getKrb5Oid();
    }

    public String toString()
    {
        if (this.principal != null)
            return this.principal.toString();
        return null;
    }

    public boolean isAnonymousName()
    {
        return false;
    }

    static Oid[] getSupportedNameTypes()
    {
        return supportedNameTypes;
    }

    /**
     * Reads the layout that export writes, starting at offset 0: the 4-byte length, then exactly
     * that many bytes. Bytes beyond them are ignored.
     */
    private PrincipalName parseExportName(byte[] paramArrayOfByte)
        throws GSSException
    {
        int i = 0;

        // Fewer than 4 bytes cannot hold the length prefix and are rejected before any byte is
        // read.
        if (paramArrayOfByte.length < i + 4) {
            I18NException.throwGSSException(3, 0, text(""), new Integer[] { new Integer(paramArrayOfByte.length) });
        }

        // Each byte is masked with 0xFF before shifting so values above 0x7F do not sign-extend;
        // 00 00 01 2C gives 300, and i ends at 4.
        int j = ((paramArrayOfByte[(i++)] & 0xFF) << 24) + ((paramArrayOfByte[(i++)] & 0xFF) << 16) + ((paramArrayOfByte[(i++)] & 0xFF) << 8) + ((paramArrayOfByte[(i++)] & 0xFF) << 0);

        // A 6-byte input whose prefix says 3 needs 4 + 3 = 7 bytes and is rejected; the same
        // prefix in a 9-byte input reads bytes 4 to 6.
        if (paramArrayOfByte.length < i + j) {
            I18NException.throwGSSException(3, 0, text(""), new Integer[] { new Integer(paramArrayOfByte.length) });
        }

        byte[] arrayOfByte = new byte[j];
        System.arraycopy(paramArrayOfByte, i, arrayOfByte, 0, j);

        String str1 = null;
        try {
            // Same charset choice and fallback as export, so the two round-trip the name text.
            str1 = new String(arrayOfByte, text(""));
        } catch (Exception localException) {
            str1 = new String(arrayOfByte);
        }

        this.debug.out(5, text("") + str1);
        try
        {
            // The single-argument PrincipalName constructor gets no name type. A KrbException
            // passes its returnCode as the second argument, where other failures pass 0.
            return new PrincipalName(str1);
        } catch (KrbException localKrbException) {
            I18NException.throwGSSException(3, localKrbException.returnCode(), text(""), new String[] { localKrbException.toString() });
        }
        catch (Exception localException) {
            I18NException.throwGSSException(3, 0, text(""), new String[] { localException.toString() });
        }

        return null;
    }

    /**
     * Shared by the string and byte constructors: it rejects a null string, settles the name type,
     * then hands off to resolveName, which sets principal.
     */
    private void initName(String paramString, Oid paramOid) throws GSSException {
        if (paramString == null) {
            I18NException.throwGSSException(3, 0, text(""));
        }

        // A null type means NT_USER_NAME, so a bare string without '@' gets the default realm
        // appended in resolveName.
        if (paramOid == null)
            paramOid = GSSName.NT_USER_NAME;
        else if (!paramOid.containedIn(getSupportedNameTypes()))
        {
            I18NException.throwGSSException(4, 0, text(""), new String[] { paramOid.toString() });
        }

        resolveName(paramString, paramOid);
    }

    Krb5Name(String paramString, Oid paramOid)
        throws GSSException
    {
        initName(paramString, paramOid);
    }

    /**
     * Bytes tagged NT_EXPORT_NAME go straight to parseExportName and skip initName's type check
     * and realm handling; any other type decodes the bytes to a string and follows the string
     * path.
     */
    Krb5Name(byte[] paramArrayOfByte, Oid paramOid)
        throws GSSException
    {
        if (paramArrayOfByte == null) {
            I18NException.throwGSSException(3, 0, text(""));
        }

        if ((paramOid != null) && (paramOid.equals(GSSName.NT_EXPORT_NAME))) {
            this.principal = parseExportName(paramArrayOfByte);
            return;
        }

        String str = null;
        try {
            str = new String(paramArrayOfByte, text(""));
        } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
            str = new String(paramArrayOfByte);
        }
        initName(str, paramOid);
    }

    /**
     * Wraps a ready PrincipalName with no parsing, type check or realm lookup.
     */
    Krb5Name(PrincipalName paramPrincipalName)
        throws GSSException
    {
        if (paramPrincipalName == null) {
            I18NException.throwGSSException(3, 0, text(""));
        }

        this.principal = paramPrincipalName;
    }

    /**
     * Rewrites the input into the string PrincipalName parses, then builds principal with the
     * numeric type from nameTypeOf. Oids other than the host-based and user ones reach the
     * constructor unchanged.
     */
    private void resolveName(String paramString, Oid paramOid)
        throws GSSException
    {
        if ((paramOid.equals(GSSName.NT_HOSTBASED_SERVICE)) || (paramOid.equals(GSSNameImpl.NT_HOSTBASED_SERVICE_RFC2743)))
        {
            // canonicalizeHost returns "service@host" with the host lower-cased and possibly
            // expanded by DNS.
            String str1 = canonicalizeHost(paramString);
            this.debug.out(5, text("") + str1);
            // 64 is the character code of '@', the separator canonicalizeHost puts between service
            // and host.
            int i = str1.indexOf(64);
            if (i == -1) {
                String str2 = text("");
                I18NException.throwGSSException(3, 0, text(""), new String[] { str2, str1 });
            }

            str1 = str1.replace('@', '/');
            String str3 = str1.substring(i + 1);
            this.debug.out(5, text("") + str3);

            Config localConfig = null;
            try {
                localConfig = Config.getInstance();
            } catch (KrbException localKrbException2) {
                I18NException.throwGSSException(11, 0, text(""), new String[] { localKrbException2.toString() });
            }

            // Realm search order: the privileged HostRealmAction, then a Config entry keyed by the
            // full host, then one keyed by the domain after the first dot, then that domain
            // upper-cased. A host with no dot uses the Config default instead of the domain steps.
            String str4 = (String)AccessController.doPrivileged(new HostRealmAction(this));

            if (str4 == null)
            {
                str4 = localConfig.getDefault(str3, text(""));
            }
            String str5;
            if (str4 == null) {
                str5 = null;
                this.debug.out(5, text(""));
                // For host "a.example.com" the domain is ".example.com", with the dot kept,
                // because substring starts at the dot.
                i = str3.indexOf('.');
                if (i != -1) {
                    str5 = str3.substring(i);
                }
                if (str5 != null) {
                    this.debug.out(5, text("") + str5);

                    str4 = localConfig.getDefault(str5, text(""));

                    if (str4 == null) {
                        this.debug.out(5, text(""));

                        // With no Config entry for ".example.com", dropping the leading dot and
                        // upper-casing gives the realm "EXAMPLE.COM".
                        str4 = str5.substring(1).toUpperCase();
                    }
                }
                else {
                    // A host without a dot has no domain to try, so the configured default realm
                    // is read.
                    this.debug.out(5, text(""));

                    str4 = localConfig.getDefault(text(""), text(""));
                }

            }

            if (str4 == null)
            {
                // If every step leaves the realm null, the name is rejected and the service/host
                // form is reported.
                I18NException.throwGSSException(3, 0, text(""), new String[] { str1 });
            }

            this.debug.out(5, text("") + str4);

            // The realm is joined onto the service/host form to make the string PrincipalName
            // parses.
            paramString = str1 + "" + str4;
        }
        else if (paramOid.equals(GSSName.NT_USER_NAME)) {
            Config localConfig = null;
            try {
                localConfig = Config.getInstance();
            } catch (Exception localException) {
                I18NException.throwGSSException(11, 0, text(""), new String[] { localException.toString() });
            }

            if (paramString.indexOf('@') == -1)
            {
                // A user name with no '@' gets the configured default realm appended; one that
                // already has '@' is kept as given.
                paramString = paramString + "" + localConfig.getDefault(text(""), text(""));
            }
        }

        int j = nameTypeOf(paramOid);
        try {
            this.principal = new PrincipalName(paramString, j);
        } catch (KrbException localKrbException1) {
            I18NException.throwGSSException(3, localKrbException1.returnCode(), text(""), new String[] { localKrbException1.toString() });
        }
        catch (Exception localException) {
            I18NException.throwGSSException(3, 0, text(""), new String[] { localException.toString() });
        }

        this.debug.out(5, text("") + this.principal.toString());
    }

    /**
     * Maps the principal's numeric name type back to an Oid. Any failure, including the
     * GSSException oidForNameType raises for an unmapped type, is printed and becomes a null
     * result instead of being thrown.
     */
    public Oid getStringNameType() {
        int i = 1;
        if (this.principal == null) {
            return null;
        }
        try
        {
            i = this.principal.getNameType();
            this.debug.out(5, text("") + i);
            return oidForNameType(i);
        } catch (Exception localException) {
            localException.printStackTrace();
        }return null;
    }

    /**
     * Types 0 and 1 map to NT_USER_NAME and 3 to NT_HOSTBASED_SERVICE; 2 and every other value are
     * rejected.
     */
    private static Oid oidForNameType(int paramInt)
        throws GSSException
    {
        Oid localOid = null;
        switch (paramInt) {
        case 3:
            localOid = GSSName.NT_HOSTBASED_SERVICE;
            break;
        case 0:
        case 1:
            localOid = GSSName.NT_USER_NAME;
            break;
        case 2:
        default:
            I18NException.throwGSSException(4, 0, text(""), new Integer[] { new Integer(paramInt) });
        }

        return localOid;
    }

    /**
     * User names and krb5NameType map to 1, both host-based Oids map to 3, and every other Oid,
     * NT_EXPORT_NAME included, maps to 0.
     */
    private static int nameTypeOf(Oid paramOid) throws GSSException {
        int i = 0;

        if ((paramOid.equals(GSSName.NT_USER_NAME)) || (paramOid.equals(krb5NameType)))
        {
            i = 1;
        }
        else if ((paramOid.equals(GSSName.NT_HOSTBASED_SERVICE)) || (paramOid.equals(GSSNameImpl.NT_HOSTBASED_SERVICE_RFC2743)))
        {
            i = 3;
        }

        return i;
    }

    /**
     * Splits "service@host", refuses malformed forms, replaces the host with its DNS name when
     * lookups succeed, and lower-cases the host part.
     */
    private String canonicalizeHost(String paramString)
        throws GSSException
    {
        try
        {
            Character localCharacter = Character.valueOf('@');
            String str1 = localCharacter.toString();
            int j;
            String str3;
            String str2;
            // Without '@' the whole input is the service name and the local machine's host name is
            // the host.
            if ((j = paramString.indexOf('@')) == -1)
            {
                str3 = InetAddress.getLocalHost().getHostName();
                str2 = paramString;
            }
            else {
                // A leading or trailing '@' leaves an empty service or host, so it is refused.
                if ((paramString.startsWith(str1)) || (paramString.endsWith(str1))) {
                    I18NException.throwGSSException(3, 0, text(""), new String[] { paramString, str1 });
                }

                // A leading '@' was refused above, so j - 1 is the character before the separator;
                // an escaped "\@" is refused.
                if (paramString.charAt(j - 1) == '\\') {
                    I18NException.throwGSSException(3, 0, text(""), new String[] { paramString, str1 });
                }

                // Only one '@' is allowed; a second one after the first is refused.
                if (paramString.indexOf('@', j + 1) != -1) {
                    I18NException.throwGSSException(3, 0, text(""), new String[] { paramString, str1 });
                }

                str3 = paramString.substring(j + 1);
                str2 = paramString.substring(0, j);
            }
            String str4 = null;
            try {
                // Forward then reverse lookup: the host is resolved to an address and that address
                // back to a name, so a short name or alias can come back as a full name. If either
                // step fails, the given host is kept.
                str4 = InetAddress.getByName(InetAddress.getByName(str3).getHostAddress()).getHostName();

                this.debug.out(5, text("") + str4);
            } catch (Exception localException) {
                this.debug.out(5, text(""));
                str4 = null;
            }
            if (str4 != null) {
                str3 = str4;
            }
            String str5 = str2 + str1 + str3.toLowerCase();

            return str5;
        } catch (GSSException localGSSException) {
            // GSSExceptions from the checks above pass through unchanged; other failures, such as
            // getLocalHost throwing, are wrapped as a new GSSException.
            throw localGSSException;
        } catch (Exception localException1) {
            I18NException.throwGSSException(11, 0, text(""), new String[] { localException1.toString() });
        }

        return null;
    }

    /**
     * The principal's own realm wins; defaultRealm is consulted when there is no principal or it
     * has no realm.
     */
    String getRealm()
    {
        String str = null;
        if (this.principal != null) {
            str = this.principal.getRealmString();
        }
        if (str == null) {
            str = defaultRealm();
        }
        return str;
    }

    PrincipalName getPrincipal()
    {
        return this.principal;
    }

    static String toPrincipalString(String paramString)
        throws GSSException
    {
        return toPrincipal(paramString).toString();
    }

    /**
     * A null argument is replaced by a fixed text() constant, and the string is always treated as
     * a host-based service, so it gets canonicalized and given a realm like any such name.
     */
    static PrincipalName toPrincipal(String paramString)
        throws GSSException
    {
        String str = paramString;
        if (str == null) {
            str = text("");
        }

        Krb5Name localKrb5Name = new Krb5Name(str, GSSName.NT_HOSTBASED_SERVICE);
        return localKrb5Name.getPrincipal();
    }

    /**
     * Returns null if Config cannot be loaded, even before the privileged DefaultRealmAction is
     * tried; the Config default is read only when that action gives null.
     */
    static String defaultRealm()
    {
        Config localConfig = null;
        try {
            localConfig = Config.getInstance();
        } catch (KrbException localKrbException) {
            return null;
        }

        String str = (String)AccessController.doPrivileged(new DefaultRealmAction());
        if (str == null)
        {
            str = localConfig.getDefault(text(""), text(""));
        }
        return str;
    }

    // decodes an obfuscated string constant with a repeating five-key XOR
    private static String text(String paramString) {
        // Each character is XORed with one of five constants chosen by its index modulo 5, so
        // indexes 0 and 5 use the same constant.
        char[] arrayOfChar = paramString.toCharArray();
        int i = arrayOfChar.length;
        int j = 0;
        do {
          int m;
          switch (j % 5) { case 0:
            m = 122;
            break;
          case 1:
            m = 100;
            break;
          case 2:
            m = 58;
            break;
          case 3:
            m = 28;
            break;
          default:
            m = 5;
          }

          arrayOfChar[j] = (char) (arrayOfChar[j] ^ m);

          j++;
        } while (j < i);
        return new String(arrayOfChar);
    }

    /**
     * krb5NameType is built first so supportedNameTypes, assigned after it, can include it.
     */
    static
    {
        krb5NameType = null;
        try {
            krb5NameType = new Oid(text(""));
        }
        catch (Exception localException) {
            new Debug().out(5, text("") + localException);
        }

        Oid[] arrayOfOid = { GSSName.NT_HOSTBASED_SERVICE, GSSName.NT_USER_NAME, GSSName.NT_EXPORT_NAME, GSSNameImpl.NT_HOSTBASED_SERVICE_RFC2743, krb5NameType };

        supportedNameTypes = arrayOfOid;
    }
}
