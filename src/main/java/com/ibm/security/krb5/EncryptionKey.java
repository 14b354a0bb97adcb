/*
 * Holds one Kerberos key: its encryption type, raw key bytes and an optional key version number. A
 * key can be built from given bytes, from a password (salted or not) through type-specific
 * string-to-key routines, from a keytab lookup, or from a DER-encoded ASN.1 SEQUENCE. It is
 * written back out as DER by asn1Encode or into a credential cache by writeKey. The default type
 * is resolved once, when the class loads, from configuration, and falls back to 16. The byte-array
 * constructors and getBytes copy the key array, and destroy zeroes it in place.
 */
package com.ibm.security.krb5;

import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.krb5.internal.Config;
import com.ibm.security.krb5.internal.ccache.CCacheOutputStream;
import com.ibm.security.krb5.internal.crypto.Des3EType;
import com.ibm.security.krb5.internal.crypto.DesKeyParity;
import com.ibm.security.krb5.internal.crypto.HmacEncryption;
import com.ibm.security.krb5.internal.crypto.KrbCryptoException;
import com.ibm.security.krb5.internal.ktab.KeyTab;
import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;

import java.io.IOException;

public class EncryptionKey
implements Cloneable {
    public static EncryptionKey NULL_KEY = new EncryptionKey(new byte[0], 0, new Integer(0));
    private int keyType;
    private byte[] keyValue;
    /**
     * Set only by the constructors that take an Integer version (clone goes through one of them);
     * every other constructor leaves it null.
     */
    private Integer kvno;
    /**
     * Filled by the static block below, so the configuration is read once at class initialisation.
     */
    public static final int KEYTYPE_DEFAULT;

    static {
        KEYTYPE_DEFAULT = defaultKeyType();
    }

    /**
     * Uses the first configured default type only when EncryptedData supports it. A null or empty
     * list, an unsupported first entry, or any exception while reading configuration leaves the
     * result at 16. Level-9 debug output reports which case was taken.
     */
    private static int defaultKeyType() {
        int keyType = 16;
        try {
            int[] etypes = Config.getInstance().defaultEtype(EncryptionKey.decodeString(""));
            if (etypes != null && etypes.length > 0) {
                if (EncryptedData.isSupportedEncType(etypes[0])) {
                    keyType = etypes[0];
                    if (Krb5Debug.on(9)) {
                        new Krb5Debug(EncryptionKey.decodeString("") + Thread.currentThread().getName() + EncryptionKey.decodeString("")).out(9, EncryptionKey.decodeString("") + EncryptedData.encTypeToString(keyType));
                    }
                } else if (Krb5Debug.on(9)) {
                    new Krb5Debug(EncryptionKey.decodeString("") + Thread.currentThread().getName() + EncryptionKey.decodeString("")).out(9, EncryptionKey.decodeString("") + etypes[0]);
                }
            }
        }
        catch (Exception exception) {
            // Falling back here, instead of throwing, keeps class initialisation from failing when
            // configuration cannot be read.
            keyType = 16;
        }
        return keyType;
    }

    public synchronized int getEType() {
        return this.keyType;
    }

    public final Integer getKeyVersionNumber() {
        return this.kvno;
    }

    /**
     * Returns a fresh copy, so callers cannot alter the stored key; returns null when no key bytes
     * are held.
     */
    public final byte[] getBytes() {
        byte[] copy = null;
        if (this.keyValue != null) {
            copy = new byte[this.keyValue.length];
            System.arraycopy(this.keyValue, 0, copy, 0, this.keyValue.length);
        }
        return copy;
    }

    public int getKeyType() {
        return this.keyType;
    }

    @Override
    public synchronized Object clone() {
        // Goes through the main constructor, so the clone gets its own copy of the array and the
        // type check is run again.
        return new EncryptionKey(this.keyValue, this.keyType, this.kvno);
    }

    /**
     * A null principal is rejected through I18NException before the keytab is touched. Returns
     * null when KeyTab.getInstance yields no keytab; otherwise the keytab's service key for the
     * principal is returned.
     */
    public static EncryptionKey acquireSecretKey(PrincipalName principalName, String keyTabName) throws KrbException, IOException {
        if (principalName == null) {
            I18NException.throwIllegalArgumentException(EncryptionKey.decodeString(""));
        }
        KeyTab keyTab = KeyTab.getInstance(keyTabName);
        if (keyTab == null) {
            return null;
        }
        return keyTab.readServiceKey(principalName);
    }

    /**
     * The type is checked before anything is stored. The input array is copied, so later changes
     * by the caller do not reach the key; a null array leaves keyValue null.
     */
    public EncryptionKey(byte[] keyValue, int keyType, Integer kvno) {
        if (!EncryptedData.isSupportedEncType(keyType)) {
            I18NException.throwIllegalArgumentException(EncryptionKey.decodeString(""), new Integer[]{new Integer(keyType)});
        }
        this.keyType = keyType;
        this.kvno = kvno;
        if (keyValue != null) {
            this.keyValue = new byte[keyValue.length];
            System.arraycopy(keyValue, 0, this.keyValue, 0, this.keyValue.length);
        }
    }

    public EncryptionKey(int keyType, byte[] keyValue) {
        this(keyValue, keyType, null);
    }

    public EncryptionKey(byte[] keyValue) {
        this(keyValue, KEYTYPE_DEFAULT, null);
    }

    public EncryptionKey(String password) throws KrbCryptoException {
        this.keyType = KEYTYPE_DEFAULT;
        this.keyValue = this.deriveKey(password, this.keyType);
    }

    public EncryptionKey(String password, String salt) throws KrbCryptoException {
        this.keyType = KEYTYPE_DEFAULT;
        this.keyValue = this.deriveKey(password, salt, this.keyType);
    }

    public EncryptionKey(String password, String salt, int keyType) throws KrbCryptoException {
        this.keyType = keyType;
        this.keyValue = this.deriveKey(password, salt, this.keyType);
    }

    public EncryptionKey(String password, int keyType, Integer kvno) throws KrbCryptoException {
        // Derives from the unsalted password; the type is stored only after derivation has
        // succeeded.
        this.keyValue = this.deriveKey(password, keyType);
        this.keyType = keyType;
        this.kvno = kvno;
    }

    /**
     * Copies the bytes and type but not the version number. A null source or null key array raises
     * NullPointerException, which rethrowUnchecked passes on unchanged.
     */
    public EncryptionKey(EncryptionKey key) throws KrbCryptoException {
        try {
            this.keyValue = (byte[])key.keyValue.clone();
            this.keyType = key.keyType;
        }
        catch (Throwable throwable) {
            throw EncryptionKey.rethrowUnchecked(throwable);
        }
    }

    /**
     * Expects SEQUENCE { [0] INTEGER type, [1] OCTET STRING value }, where 48 is the DER SEQUENCE
     * tag. Only the low five tag bits are compared, so fields 0 and 1 are matched by tag number
     * alone. Any other shape raises Asn1Exception(906), and kvno stays null.
     */
    public EncryptionKey(DerValue encoding) throws Asn1Exception, IOException {
        DerValue valueField;
        if (encoding.getTag() != 48) {
            throw new Asn1Exception(906);
        }
        DerValue typeField = encoding.getData().getDerValue();
        if ((typeField.getTag() & 31) == 0) {
            this.keyType = typeField.getData().getBigInteger().intValue();
        } else {
            throw new Asn1Exception(906);
        }
        if (((valueField = encoding.getData().getDerValue()).getTag() & 31) == 1) {
            this.keyValue = valueField.getData().getOctetString();
        } else {
            throw new Asn1Exception(906);
        }
        // Rejects any bytes left inside the [1] field after the octet string.
        if (valueField.getData().available() > 0) {
            throw new Asn1Exception(906);
        }
    }

    /**
     * Mirrors the decoding constructor. Each field is written into its own stream and wrapped in a
     * context-specific constructed tag, [0] for the type and [1] for the bytes. Both fields are
     * then wrapped in a SEQUENCE (tag 48).
     */
    public synchronized byte[] asn1Encode() throws Asn1Exception, IOException {
        DerOutputStream derOutputStream = new DerOutputStream();
        DerOutputStream fieldStream = new DerOutputStream();
        fieldStream.putInteger(this.keyType);
        derOutputStream.write(DerValue.createTag((byte) -128, true, (byte) 0), fieldStream);
        // A fresh stream keeps the type integer out of the [1] field.
        fieldStream = new DerOutputStream();
        fieldStream.putOctetString(this.keyValue);
        derOutputStream.write(DerValue.createTag((byte) -128, true, (byte) 1), fieldStream);
        DerOutputStream sequenceStream = new DerOutputStream();
        sequenceStream.write((byte) 48, derOutputStream);
        return sequenceStream.toByteArray();
    }

    /**
     * Overwrites the key bytes with zeros in place; the type and version number are left as they
     * were.
     */
    public synchronized void destroy() {
        if (this.keyValue != null) {
            for (int i = 0; i < this.keyValue.length; ++i) {
                this.keyValue[i] = 0;
            }
        }
    }

    /**
     * Reads a key wrapped in an explicit context tag. When optional is set, the next tag is peeked
     * first and null is returned if it differs, which leaves the stream unread. Example: tag 2 is
     * requested and the next byte is 0xA2; 0xA2 & 31 = 2, so the key is parsed.
     */
    public static EncryptionKey parse(DerInputStream derInputStream, byte explicitTag, boolean optional) throws Asn1Exception, IOException {
        if (optional && ((byte) derInputStream.peekByte() & 31) != explicitTag) {
            return null;
        }
        DerValue derValue = derInputStream.getDerValue();
        if (explicitTag != (derValue.getTag() & 31)) {
            throw new Asn1Exception(906);
        }
        DerValue subValue = derValue.getData().getDerValue();
        return new EncryptionKey(subValue);
    }

    /**
     * Credential-cache layout: the type is written twice, then the key length, then each key byte
     * in order.
     */
    public void writeKey(CCacheOutputStream cCacheOutputStream) throws IOException {
        cCacheOutputStream.writeKeyType(this.keyType);
        cCacheOutputStream.writeKeyType(this.keyType);
        cCacheOutputStream.writeLength(this.keyValue.length);
        for (int i = 0; i < this.keyValue.length; ++i) {
            cCacheOutputStream.writeByte(this.keyValue[i]);
        }
    }

    /**
     * Type 16 uses Des3EType, other DES types use DesKeyParity, and RC4-HMAC uses a digest of the
     * password. Any other supported type yields an empty array.
     */
    private byte[] deriveKey(String password, int keyType) throws KrbCryptoException {
        if (!EncryptedData.isSupportedEncType(keyType)) {
            I18NException.throwIllegalArgumentException(EncryptionKey.decodeString(""), new Integer[]{new Integer(keyType)});
        }
        if (EncryptedData.isDesEncType(keyType)) {
            if (keyType == 16) {
                return Des3EType.stringToKey(password);
            }
            return DesKeyParity.stringToKey(password);
        }
        if (EncryptedData.isRc4HMacEncType(keyType)) {
            return HmacEncryption.digestString(password);
        }
        return new byte[0];
    }

    private byte[] deriveKey(String password, String salt, int keyType) throws KrbCryptoException {
        if (!EncryptedData.isSupportedEncType(keyType)) {
            I18NException.throwIllegalArgumentException(EncryptionKey.decodeString(""), new Integer[]{new Integer(keyType)});
        }
        // DES types need a non-null salt. Type 16 passes the salt separately, while other DES
        // types concatenate it with the password; for example, "pw" and "REALMuser" become
        // "pwREALMuser".
        if (EncryptedData.isDesEncType(keyType)) {
            if (salt == null) {
                I18NException.throwIllegalArgumentException(EncryptionKey.decodeString(""));
            }
            if (keyType == 16) {
                return Des3EType.stringToKey(password, salt);
            }
            return DesKeyParity.stringToKey(password + salt);
        }
        // RC4-HMAC ignores the salt, so the salted and unsalted routes give the same key.
        if (EncryptedData.isRc4HMacEncType(keyType)) {
            return HmacEncryption.digestString(password);
        }
        return new byte[0];
    }

    // Reverses the XOR encoding of an embedded string constant.
    private static String decodeString(String encoded) {
        // Each character is XORed with one of five keys chosen by its index mod 5, so applying the
        // method twice restores the input. For example, index 7 gives slot 2 and key 51. The
        // checkEnd flag alternates between processing one character and testing for the end.
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = 0;
        int checkEnd = length <= 1 ? 0 : 1;
        while (true) {
            if (checkEnd != 0) {
                if (index >= length) return new String(chars);
                checkEnd = 0;
                continue;
            }
            char[] target = chars;
            int position = index;
            while (true) {
                char c = target[position];
                int key;
                int slot = index % 5;
                if (slot == 0) {
                    key = 49;
                } else if (slot == 1) {
                    key = 126;
                } else if (slot == 2) {
                    key = 51;
                } else if (slot == 3) {
                    key = 104;
                } else {
                    key = 127;
                }
                target[position] = (char)(c ^ key);
                index++;
                if (length != 0) {
                    checkEnd = 1;
                    break;
                }
                target = chars;
                position = length;
            }
        }
    }

    /**
     * Because it is declared to throw a generic T, the cast throw escapes checked-exception rules.
     * The original throwable propagates as is, and the RuntimeException return type only lets
     * callers write "throw".
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T)throwable;
    }
}
