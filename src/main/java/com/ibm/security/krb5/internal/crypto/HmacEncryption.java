/*
 * Provides a MAC-keyed encryption type. Each usage-based encrypt or decrypt first derives a
 * 16-byte key from the caller's key and the little-endian usage number. Sealing prepends an 8-byte
 * confounder, MACs confounder plus data, MACs that result again to get a per-message cipher key,
 * and outputs the 16-byte MAC followed by the ciphertext. Opening reverses these steps and
 * compares MACs before keeping the payload for decryptedData. Derived keys and the last payload
 * live in instance fields, so concurrent calls on one instance overwrite each other's state. The
 * overloads that take no usage, and calculateChecksum, throw.
 */
package com.ibm.security.krb5.internal.crypto;

import com.ibm.misc.HexDumpEncoder;
import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.krb5.Krb5Debug;
import com.ibm.security.krb5.internal.KrbApErrException;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacEncryption extends EncryptionType {
    private static final int DIGEST_SIZE = 16;
    private static final int CONFOUNDER_SIZE = 8;
    private static final int KEY_LENGTH = 16;
    /**
     * Created only if level-7 debugging is on when the class loads.
     */
    private static HexDumpEncoder hexDumper;
    private static boolean debugEnabled;
    public static final byte[] EMPTY_BYTES;
    /**
     * Zero-length, so prepending it in the subclass's derivation leaves the MAC input equal to the
     * four usage bytes.
     */
    public static final byte[] EMPTY_PREFIX;
    public static final int USAGE_ONE = 1;
    public static final int USAGE_TEN = 10;
    public static final int USAGE_SIX = 6;
    public static final int USAGE_SEVEN = 7;
    public static final int USAGE_EIGHT = 8;
    public static final int USAGE_TWO = 2;
    /**
     * This constant and the next one share the value 8 with USAGE_EIGHT.
     */
    public static final int USAGE_EIGHT_ALT = 8;
    public static final int USAGE_EIGHT_OTHER = 8;
    public static final int USAGE_ELEVEN = 11;
    public static final int USAGE_TWELVE = 12;
    /**
     * Derived by initBaseKey from the caller's key and usage. It keys the second MAC that turns
     * the checksum into the per-message cipher key.
     */
    private byte[] baseKey;
    /**
     * An independent copy of baseKey that keys the checksum MAC over confounder plus data.
     * Changing one array does not affect the other.
     */
    private byte[] macKey;
    /**
     * Holds the plaintext of the last successful decrypt, without its confounder. The previous
     * array is zero-filled when a new one replaces it.
     */
    private byte[] decryptedPayload;

    /**
     * Writes the value in little-endian order, so 10 gives {0x0A,0,0,0} and 258 gives
     * {0x02,0x01,0,0}.
     */
    public static byte[] intToBytes(final int input) {
        final byte[] output = new byte[4];
        output[0] = (byte)input;
        output[1] = (byte)(input >>> 8);
        output[2] = (byte)(input >>> 16);
        output[3] = (byte)(input >>> 24);
        debugLog(String.valueOf(decodeLiteral("")) + input + decodeLiteral(""));
        debugDump(output);
        return output;
    }

    public static boolean isPositive(final int length) {
        return length > 0;
    }

    /**
     * Hashes the string's UTF-16 little-endian bytes with a MessageDigest. Any failure, including
     * a null argument, is rethrown as a KrbCryptoException built from the exception text.
     */
    public static byte[] digestString(final String data) throws KrbCryptoException {
        try {
            final byte[] rawData = toUtf16Bytes(data);
            final MessageDigest digest = MessageDigest.getInstance(decodeLiteral(""));
            digest.update(rawData);
            final byte[] result = digest.digest();
            debugLog(String.valueOf(decodeLiteral("")) + decodeLiteral(""));
            return result;
        }
        catch (Exception e) {
            throw new KrbCryptoException(e.toString(), true);
        }
    }

    /**
     * Each char becomes its low byte followed by its high byte. For example, 0x0041 gives
     * 0x41,0x00 and 0x20AC gives 0xAC,0x20. Surrogate pairs are written as two separate chars.
     */
    private static byte[] toUtf16Bytes(final String value) {
        if (value == null) {
            I18NException.throwIllegalArgumentException(decodeLiteral(""));
        }
        final char[] buffer = new char[value.length()];
        value.getChars(0, buffer.length, buffer, 0);
        final byte[] rawData = new byte[buffer.length * 2];
        int position = 0;
        for (int j = 0; j < buffer.length; ++j) {
            rawData[position++] = (byte)(buffer[j] & 0xFF);
            rawData[position++] = (byte)((buffer[j] & 0xFF00) >>> 8);
        }
        return rawData;
    }

    @Override
    public byte[] encrypt(final byte[] cleartext, final byte[] key, final int usage) throws KrbCryptoException {
        if (cleartext == null) {
            I18NException.throwIllegalArgumentException(decodeLiteral(""));
        }
        // This call replaces baseKey and macKey, so the seal below uses keys for this usage only.
        this.initBaseKey(key, usage);
        final byte[] ciphertext = this.sealWithKeys(cleartext, this.baseKey, this.macKey);
        if (HmacEncryption.debugEnabled) {
            debugLog(String.valueOf(decodeLiteral("")) + usage + decodeLiteral(""));
            debugDump(cleartext);
            debugDump(ciphertext);
        }
        return ciphertext;
    }

    /**
     * Tracing a 20-byte cleartext: plaintext becomes 28 bytes (8 confounder plus 20), the 16-byte
     * MAC of that becomes the result prefix, and the ciphertext follows. The size check expects 20
     * + 16 + 8 = 44 bytes, which holds only if the cipher output is as long as its input.
     */
    protected byte[] sealWithKeys(final byte[] cleartext, final byte[] encryptKey, final byte[] macKey) throws KrbCryptoException {
        try {
            final byte[] confounder = ConfounderSource.generateConfounder(8);
            final byte[] plaintext = new byte[8 + cleartext.length];
            System.arraycopy(confounder, 0, plaintext, 0, 8);
            System.arraycopy(cleartext, 0, plaintext, 8, cleartext.length);
            final Mac mac = Mac.getInstance(decodeLiteral(""));
            // One Mac object is reused for both MACs. truncatedMac re-initialises it with each
            // key, so no key state leaks between the two.
            final byte[] macBytes = macBytes(mac, macKey, plaintext);
            // The cipher key is the MAC of the checksum under encryptKey, so each message's cipher
            // key depends on its own random confounder.
            byte[] encryptionKey = truncatedMac(mac, encryptKey, macBytes, 0, 16);
            byte[] ciphertext = encryptBlock(encryptionKey, plaintext);
            final byte[] result = new byte[ciphertext.length + 16];
            System.arraycopy(macBytes, 0, result, 0, 16);
            System.arraycopy(ciphertext, 0, result, 16, ciphertext.length);
            final int size = cleartext.length + 16 + 8;
            if (size != result.length) {
                throw new KrbCryptoException(decodeLiteral(""), new Integer[] { new Integer(result.length), new Integer(size) });
            }
            return result;
        }
        catch (KrbCryptoException krbCryptoException) {
            // The method's own exceptions pass through unchanged. Anything else is wrapped in the
            // catch below.
            throw krbCryptoException;
        }
        catch (Exception e) {
            throw new KrbCryptoException(e.toString(), true);
        }
    }

    @Override
    public void decrypt(final byte[] ciphertext, final byte[] key, final int usage) throws KrbApErrException, KrbCryptoException {
        if (ciphertext == null) {
            I18NException.throwIllegalArgumentException(decodeLiteral(""));
        }
        this.initBaseKey(key, usage);
        // On success the plaintext is available only through decryptedData. The ciphertext array
        // is not modified.
        this.verifyAndDecrypt(ciphertext, this.baseKey, this.macKey);
        if (HmacEncryption.debugEnabled) {
            debugLog(String.valueOf(decodeLiteral("")) + usage + decodeLiteral(""));
            debugDump(ciphertext);
            debugDump(this.decryptedPayload);
        }
    }

    protected void verifyAndDecrypt(final byte[] ciphertext, final byte[] encryptKey, final byte[] macKey) throws KrbApErrException, KrbCryptoException {
        try {
            final Mac mac = Mac.getInstance(decodeLiteral(""));
            // The cipher key is rebuilt from the first 16 bytes, which are the MAC written at the
            // front by sealWithKeys.
            byte[] tmpKey = truncatedMac(mac, encryptKey, ciphertext, 0, 16);
            // Input shorter than 24 bytes makes an array length negative here or below. That
            // exception is wrapped as a KrbCryptoException by the general catch.
            byte[] encryptedPayload = new byte[ciphertext.length - 16];
            System.arraycopy(ciphertext, 16, encryptedPayload, 0, encryptedPayload.length);
            final byte[] plaintext = decryptBlock(tmpKey, encryptedPayload);
            // For a 44-byte input, 28 bytes are decrypted and the 20 bytes after the 8-byte
            // confounder are kept. This assumes decryption returns as many bytes as it was given.
            final byte[] messageBytes = new byte[ciphertext.length - 16 - 8];
            System.arraycopy(plaintext, 8, messageBytes, 0, messageBytes.length);
            // Recomputes the MAC over confounder plus data with macKey, the same way sealWithKeys
            // produced the stored prefix.
            final byte[] calculatedChecksum = macBytes(mac, macKey, plaintext);
            final byte[] embeddedChecksum = new byte[16];
            System.arraycopy(ciphertext, 0, embeddedChecksum, 0, 16);
            if (!MessageDigest.isEqual(embeddedChecksum, calculatedChecksum)) {
                if (HmacEncryption.debugEnabled) {
                    debugLog(String.valueOf(decodeLiteral("")) + embeddedChecksum + decodeLiteral("") + calculatedChecksum);
                }
                throw new KrbCryptoException(decodeLiteral(""), false);
            }
            // The payload is replaced only after the MAC matches, so a failed decrypt leaves the
            // previous payload in place. Arrays that earlier callers received from decryptedData
            // are zero-filled here.
            if (this.decryptedPayload != null) {
                Arrays.fill(this.decryptedPayload, (byte)0);
            }
            this.decryptedPayload = messageBytes;
        }
        catch (KrbCryptoException krbCryptoException) {
            throw krbCryptoException;
        }
        catch (Exception e) {
            throw new KrbCryptoException(e.toString(), true);
        }
    }

    public static byte[] computeKeyedMac(final byte[] baseKey, final int usage) throws KrbCryptoException {
        // Passing null makes truncatedMac create its own Mac instance.
        return computeMacForUsage(null, baseKey, usage);
    }

    /**
     * The derived key is the first 16 bytes of a MAC over the four little-endian usage bytes,
     * keyed by baseKey; usage 7 MACs {7,0,0,0}. A sharedMac, when given, is re-keyed rather than
     * created. Every failure, including KrbCryptoException, is rewrapped from its text.
     */
    public static byte[] computeMacForUsage(final Mac sharedMac, final byte[] baseKey, final int usage) throws KrbCryptoException {
        if (baseKey == null) {
            I18NException.throwIllegalArgumentException(decodeLiteral(""));
        }
        final byte[] usageBytes = intToBytes(usage);
        try {
            final byte[] macKey = truncatedMac(sharedMac, baseKey, usageBytes, 0, usageBytes.length);
            if (HmacEncryption.debugEnabled) {
                debugLog(String.valueOf(decodeLiteral("")) + usage + decodeLiteral(""));
            }
            return macKey;
        }
        catch (Exception e) {
            throw new KrbCryptoException(e.toString(), true);
        }
    }

    /**
     * Both key fields are overwritten on every encrypt and decrypt, so they always reflect the
     * most recent usage.
     */
    private void initBaseKey(final byte[] baseKey, final int usage) throws KrbCryptoException {
        this.baseKey = computeKeyedMac(baseKey, usage);
        this.macKey = new byte[this.baseKey.length];
        System.arraycopy(this.baseKey, 0, this.macKey, 0, this.baseKey.length);
    }

    private byte[] encryptBlock(final byte[] encryptKey, final byte[] plaintext) throws Exception {
        return encryptOrDecrypt(encryptKey, plaintext, true);
    }

    private byte[] decryptBlock(final byte[] encryptKey, final byte[] ciphertext) throws Exception {
        return encryptOrDecrypt(encryptKey, ciphertext, false);
    }

    public static byte[] encryptOrDecrypt(final byte[] keyBytes, final byte[] inputBytes, final boolean isEncrypt) throws Exception {
        return cipherRange(keyBytes, inputBytes, 0, inputBytes.length, isEncrypt);
    }

    /**
     * Builds a new Cipher and key spec on each call and processes only input bytes from offset to
     * offset plus length. Mode values 1 and 2 are Cipher.ENCRYPT_MODE and Cipher.DECRYPT_MODE.
     */
    public static byte[] cipherRange(final byte[] keyBytes, final byte[] inputBytes, final int offset, final int length, final boolean isEncrypt) throws Exception {
        final Cipher cipher = Cipher.getInstance(decodeLiteral(""));
        final SecretKeySpec key = new SecretKeySpec(keyBytes, decodeLiteral(""));
        if (isEncrypt) {
            cipher.init(1, key);
        }
        else {
            cipher.init(2, key);
        }
        final byte[] cipherMessage = cipher.doFinal(inputBytes, offset, length);
        if (HmacEncryption.debugEnabled) {
            debugLog(String.valueOf(decodeLiteral("")) + offset + decodeLiteral("") + length + decodeLiteral("") + isEncrypt + decodeLiteral(""));
            debugDump(inputBytes);
            debugDump(cipherMessage);
        }
        return cipherMessage;
    }

    public static byte[] macBytes(final Mac sharedMac, final byte[] keyBytes, final byte[] messageBytes) throws Exception {
        return truncatedMac(sharedMac, keyBytes, messageBytes, 0, messageBytes.length);
    }

    /**
     * The Mac is re-initialised with keyBytes on every call. MAC outputs longer than 16 bytes are
     * cut to their first 16, so a 20-byte output keeps bytes 0 through 15. Exactly 16 bytes are
     * returned as they are, and fewer throw.
     */
    public static byte[] truncatedMac(Mac sharedMac, final byte[] keyBytes, final byte[] messageBytes, final int offset, final int length) throws Exception {
        if (sharedMac == null) {
            sharedMac = Mac.getInstance(decodeLiteral(""));
        }
        sharedMac.init(new SecretKeySpec(keyBytes, decodeLiteral("")));
        sharedMac.update(messageBytes, offset, length);
        final byte[] result = sharedMac.doFinal();
        byte[] finalResult = null;
        if (result.length > 16) {
            finalResult = new byte[16];
            System.arraycopy(result, 0, finalResult, 0, 16);
        }
        else {
            if (result.length < 16) {
                throw new KrbCryptoException(decodeLiteral(""), new Integer[] { new Integer(result.length), new Integer(16) });
            }
            finalResult = result;
        }
        debugLog(String.valueOf(decodeLiteral("")) + offset + decodeLiteral("") + length + decodeLiteral(""));
        debugDump(messageBytes);
        debugDump(finalResult);
        return finalResult;
    }

    @Override
    public byte[] decryptedData(final byte[] ignored) {
        return this.decryptedPayload;
    }

    @Override
    public int eType() {
        return 23;
    }

    @Override
    public int confounderSize() {
        return 8;
    }

    @Override
    public int minimumPadSize() {
        return 0;
    }

    @Override
    public int blockSize() {
        return 0;
    }

    /**
     * Matches the 16-byte MAC prefix that sealWithKeys writes and verifyAndDecrypt reads.
     */
    @Override
    public int checksumSize() {
        return 16;
    }

    @Override
    public int checksumType() {
        return -1;
    }

    @Override
    public int keyType() {
        return 23;
    }

    /**
     * Matches the 16-byte keys that truncatedMac produces during derivation.
     */
    @Override
    public int keySize() {
        return 16;
    }

    @Override
    public byte[] calculateChecksum(final byte[] ignored1, final int ignored2) throws KrbCryptoException {
        throw new KrbCryptoException(decodeLiteral(""), new String[] { decodeLiteral("") });
    }

    @Override
    public byte[] encrypt(final byte[] ignored1, final byte[] ignored2) throws KrbCryptoException {
        throw new KrbCryptoException(decodeLiteral(""), new String[] { decodeLiteral(""), decodeLiteral("") });
    }

    @Override
    public byte[] encrypt(final byte[] ignored1, final byte[] ignored2, final byte[] ignored3) throws KrbCryptoException {
        throw new KrbCryptoException(decodeLiteral(""), new String[] { decodeLiteral(""), decodeLiteral("") });
    }

    @Override
    public void decrypt(final byte[] ignored1, final byte[] ignored2) throws KrbApErrException, KrbCryptoException {
        throw new KrbCryptoException(decodeLiteral(""), new String[] { decodeLiteral(""), decodeLiteral("") });
    }

    @Override
    public void decrypt(final byte[] ignored1, final byte[] ignored2, final byte[] ignored3) throws KrbApErrException, KrbCryptoException {
        throw new KrbCryptoException(decodeLiteral(""), new String[] { decodeLiteral(""), decodeLiteral("") });
    }

    static void debugLog(final String message) {
        // The level is checked on every call, separately from the debugEnabled flag captured at
        // class load.
        if (!Krb5Debug.on(7)) {
            return;
        }
        // The logger prefix includes the current thread's name, so interleaved output from
        // different threads can be told apart.
        final Krb5Debug debug = new Krb5Debug(String.valueOf(decodeLiteral("")) + Thread.currentThread().getName() + decodeLiteral(""));
        debug.out(7, message);
        System.out.flush();
    }

    static void debugDump(final byte[] buffer) {
        if (!Krb5Debug.on(7)) {
            return;
        }
        final Krb5Debug debug = new Krb5Debug(String.valueOf(decodeLiteral("")) + Thread.currentThread().getName() + decodeLiteral(""));
        // Uses the hex dumper created in the static initializer.
        debug.out(7, HmacEncryption.hexDumper.encodeBuffer(buffer));
        System.out.flush();
    }

    // Reverses the XOR mask applied to the string literals.
    private static String decodeLiteral(final String s) {
        // The mask depends only on position modulo 5; for example, index 3 selects 55 and index 9
        // falls to the default 109.
        final char[] chars = s.toCharArray();
        int i = 0;
        do {
            final char c = chars[i];
            int mask = 0;
            switch (i % 5) {
                case 0: {
                    mask = 84;
                    break;
                }
                case 1: {
                    mask = 57;
                    break;
                }
                case 2: {
                    mask = 19;
                    break;
                }
                case 3: {
                    mask = 55;
                    break;
                }
                default: {
                    mask = 109;
                    break;
                }
            }
            chars[i] = (char)(c ^ mask);
            ++i;
        } while (i < chars.length);
        return new String(chars);
    }

    static {
        // Captured once and used to guard the multi-line debug output in encrypt, decrypt,
        // cipherRange and the MAC-mismatch path.
        HmacEncryption.debugEnabled = Krb5Debug.on(7);
        if (HmacEncryption.debugEnabled) {
            HmacEncryption.hexDumper = new HexDumpEncoder();
        }
        EMPTY_BYTES = new byte[0];
        EMPTY_PREFIX = new byte[0];
    }
}
