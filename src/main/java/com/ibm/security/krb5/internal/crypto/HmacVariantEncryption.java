/*
 * Provides a variant of the MAC-keyed encryption type that reports 24 as its type numbers. It
 * reuses the parent's seal and verify routines but derives its own pair of keys on each call.
 * initKeyState derives one 16-byte key from the key material and usage and keeps an unchanged copy
 * as the checksum key. It then overwrites bytes 7 through 15 of the original with 0xAB for use as
 * the cipher-key seed. computeMacWithFill exposes the same derivation as a static method, with the
 * fill optional.
 */
package com.ibm.security.krb5.internal.crypto;

import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.krb5.internal.KrbApErrException;

import java.util.Arrays;

import javax.crypto.Mac;

public class HmacVariantEncryption extends HmacEncryption {
    /**
     * The filled key, passed to the parent as encryptKey to derive the per-message cipher key.
     */
    private byte[] sessionKey;
    /**
     * The unfilled key, passed to the parent as macKey for the checksum over confounder plus data.
     */
    private byte[] sessionKeyCopy;
    /**
     * This is 0xAB, the same value written inline by the two fill calls.
     */
    private static final byte FILL_BYTE = -85;

    @Override
    public int eType() {
        return 24;
    }

    @Override
    public int keyType() {
        return 24;
    }

    @Override
    public byte[] encrypt(final byte[] inputPayload, final byte[] keyMaterial, final int keyUsage) throws KrbCryptoException {
        this.initKeyState(keyMaterial, keyUsage);
        return this.sealWithKeys(inputPayload, this.sessionKey, this.sessionKeyCopy);
    }

    @Override
    public void decrypt(final byte[] sealedData, final byte[] keyMaterial, final int keyUsage) throws KrbApErrException, KrbCryptoException {
        this.initKeyState(keyMaterial, keyUsage);
        this.verifyAndDecrypt(sealedData, this.sessionKey, this.sessionKeyCopy);
    }

    /**
     * With the empty prefix, saltedUsage equals the four little-endian usage bytes, so usage 2
     * MACs {2,0,0,0}. truncatedMac always yields 16 bytes, so the fill of indices 7 through 15
     * (nine bytes) stays in range. Failures are rewrapped from their text.
     */
    public static byte[] computeMacWithFill(final Mac sharedMac, final byte[] keyMaterial, final int keyUsage, final boolean shouldFill) throws KrbCryptoException {
        if (keyMaterial == null) {
            I18NException.throwIllegalArgumentException(decodeLiteral2(""));
        }
        final byte[] usageBytes = intToBytes(keyUsage);
        final byte[] saltedUsage = new byte[HmacEncryption.EMPTY_PREFIX.length + usageBytes.length];
        System.arraycopy(HmacEncryption.EMPTY_PREFIX, 0, saltedUsage, 0, HmacEncryption.EMPTY_PREFIX.length);
        System.arraycopy(usageBytes, 0, saltedUsage, HmacEncryption.EMPTY_PREFIX.length, usageBytes.length);
        try {
            final byte[] macKey = truncatedMac(sharedMac, keyMaterial, saltedUsage, 0, saltedUsage.length);
            if (shouldFill) {
                Arrays.fill(macKey, 7, 16, (byte)(-85));
            }
            return macKey;
        }
        catch (Exception e) {
            throw new KrbCryptoException(e.toString(), true);
        }
    }

    public static byte[] computeMac(final byte[] keyMaterial, final int keyUsage, final boolean shouldFill) throws KrbCryptoException {
        return computeMacWithFill(null, keyMaterial, keyUsage, shouldFill);
    }

    private void initKeyState(final byte[] keyMaterial, final int keyUsage) throws KrbCryptoException {
        // The key is derived without the fill so that the copy below can be taken first. Filling
        // before copying would give both keys the same altered bytes.
        this.sessionKey = computeMac(keyMaterial, keyUsage, false);
        this.sessionKeyCopy = new byte[this.sessionKey.length];
        System.arraycopy(this.sessionKey, 0, this.sessionKeyCopy, 0, this.sessionKey.length);
        // Only the encryption key gets bytes 7..15 overwritten; the checksum key keeps them.
        Arrays.fill(this.sessionKey, 7, 16, (byte)(-85));
    }

    // Reverses the XOR mask applied to the string literals.
    private static String decodeLiteral2(final String s) {
        // The mask depends only on position modulo 5; for example, index 4 falls to the default 35
        // and index 5 wraps back to 55.
        final char[] chars = s.toCharArray();
        int i = 0;
        do {
            final char c = chars[i];
            int mask = 0;
            switch (i % 5) {
                case 0: {
                    mask = 55;
                    break;
                }
                case 1: {
                    mask = 70;
                    break;
                }
                case 2: {
                    mask = 54;
                    break;
                }
                case 3: {
                    mask = 66;
                    break;
                }
                default: {
                    mask = 35;
                    break;
                }
            }
            chars[i] = (char)(c ^ mask);
            ++i;
        } while (i < chars.length);
        return new String(chars);
    }
}
