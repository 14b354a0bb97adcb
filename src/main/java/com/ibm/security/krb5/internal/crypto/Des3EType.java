package com.ibm.security.krb5.internal.crypto;

import com.ibm.misc.HexDumpEncoder;
import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.krb5.Krb5Debug;
import com.ibm.security.krb5.internal.KrbApErrException;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final public class Des3EType extends EncryptionType {

    /*
      * Constants used for Key Derivation.
      */
    /**
     * Minumum value allowed for a Key Derivation Usage number.
     */
    private final static int KD_USAGE_MIN = 1;
    /**
     * Key Derivation Usage value of 1.
     */
    public final static int KD_AS_REQ_PA_ENC_TS = 1;
    /**
     * Key Derivation Usage value of 2.
     */
    public final static int KD_KDC_REP_TICKET = 2;
    /**
     * Key Derivation Usage value of 3.
     */
    public final static int KD_AS_REP_ENCPART = 3;
    /**
     * Key Derivation Usage value of 4.
     */
    public final static int KD_TGS_REQ_AD_SESSKEY = 4;
    /**
     * Key Derivation Usage value of 5.
     */
    public final static int KD_TGS_REQ_AD_SUBKEY = 5;
    /**
     * Key Derivation Usage value of 6.
     */
    public final static int KD_TGS_REQ_AUTH_CKSUM = 6;
    /**
     * Key Derivation Usage value of 7.
     */
    public final static int KD_TGS_REQ_AUTH = 7;
    /**
     * Key Derivation Usage value of 8.
     */
    public final static int KD_TGS_REP_ENCPART_SESSKEY = 8;
    /**
     * Key Derivation Usage value of 9.
     */
    public final static int KD_TGS_REP_ENCPART_SUBKEY = 9;
    /**
     * Key Derivation Usage value of 10.
     */
    public final static int KD_AP_REQ_AUTH_CKSUM = 10;
    /**
     * Key Derivation Usage value of 11.
     */
    public final static int KD_AP_REQ_AUTH = 11;
    /**
     * Key Derivation Usage value of 12.
     */
    public final static int KD_AP_REP_ENCPART = 12;
    /**
     * Key Derivation Usage value of 13.
     */
    public final static int KD_KRB_PRIV_ENCPART = 13;
    /**
     * Key Derivation Usage value of 14.
     */
    public final static int KD_KRB_CRED_ENCPART = 14;
    /**
     * Key Derivation Usage value of 15.
     */
    public final static int KD_KRB_SAFE_CKSUM = 15;
    /**
     * Key Derivation Usage value of 16.
     */
    public final static int KD_APP_DATA_ENCRYPT = 16;
    /**
     * Key Derivation Usage value of 17.
     */
    public final static int KD_APP_DATA_CKSUM = 17;
    /**
     * Key Derivation Usage value of 18.
     */
    public final static int KD_KRB_ERROR_CKSUM = 18;
    /**
     * Key Derivation Usage value of 19.
     */
    public final static int KD_AD_KDCISSUED_CKSUM = 19;
    /**
     * Key Derivation Usage value of 20.
     */
    public final static int KD_AD_MTE = 20;
    /**
     * Key Derivation Usage value of 21.
     */
    public final static int KD_AD_ITE = 21;
    /**
     * Key Derivation Usage value of 22.
     */
    public final static int KD_GSS_DES_WRAP = 22;
    /**
     * Key Derivation Usage value of 23.
     */
    public final static int KD_GSS_DES_MIC = 23;
    /**
     * Key Derivation Usage value of 24.
     */
    public final static int KD_GSS_DES_SEQ = 24;
    /**
     * Maximum value allowed for a Key Derivation Usage number.
     */
    private final static int KD_USAGE_MAX = 24;
    /*
      * Constants used for Key Derivation formatting. These bytes
      * identify the purpose of each derived value.
     */
    /**
     * Key Derivation formatting byte for the Checksum Key.
     * <p>
     * The value is 0x99 (dec: -103)
     */
    public final static byte KD_CHECKSUM = (byte) 0x99;
    /**
     * Key Derivation formatting byte for the Encryption Key.
     * <p>
     * The value is 0xAA (dec: -86)
     */
    public final static byte KD_ENCRYPTION = (byte) 0xAA;
    /**
     * Key Derivation formatting byte for the Integrity Key.
     * <p>
     * The value is 0x55 (dec: 85)
     */
    public final static byte KD_INTEGRITY = (byte) 0x55;
    /**
     * Universal key size definition.
     */
    public final static int KEY_SIZE = 24;
    /**
     * Universal n-fold input size definition.
     */
    public final static int NFOLD_SIZE = 21;
    /**
     * Universal block size definition.
     */
    public final static int BLOCK_SIZE = 8;
    /**
     * Universal SHA-1 digest size definition.
     */
    public final static int SHA1_DIGEST_SIZE = 20;
    /**
     * Used in the key derivation sequence of stringToKey().
     *
     * @see #deriveKey(byte[], byte[])
     */
    private final static byte[] KERBEROS = {};
    /**
     * Zero Initialization Vector
     */
    private final static byte[] ZERO_IV = {
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00
    };
    private static HexDumpEncoder encoder = new HexDumpEncoder();
    private static String DES3 = decodeString("");
    /**
     * Holds the result of the last decryption.
     */
    private byte[] decrypted = null;

    public int eType() {
        return 16;
    }

    /**
     * Gets the decrypted form of the last ciphertext to be decrypted using this
     * EncryptionType.
     *
     * @return the decrypted data.
     * @see Des3EType#decrypt(byte[], byte[], byte[], int)
     */
    public final byte[] decryptedData(byte[] data) {
        return decrypted;
    }

    public int confounderSize() {
        return BLOCK_SIZE;
    }

    public int minimumPadSize() {
        return 0;
    }

    public int blockSize() {
        return BLOCK_SIZE;
    }

    /**
     * Not Implemented
     */
    public byte[] calculateChecksum(byte[] data, int size) throws KrbCryptoException {
        return null;
    }

    /**
     * Not Implemented
     */
    public int checksumSize() {
        // Not supported
        return -1;
    }

    /**
     * Not Implemented
     */
    public int checksumType() {
        // Not supported
        return -1;
    }

    public int keyType() {
        return 16;
    }

    public int keySize() {
        return KEY_SIZE;
    }

    public final byte[] encrypt(byte[] data, byte[] key, byte[] iv) throws KrbCryptoException {
        I18NException.throwUnsupportedOperationException(decodeString(""));
        return null;
    }

    public final void decrypt(byte[] data, byte[] key, byte[] iv) throws KrbApErrException, KrbCryptoException {
        I18NException.throwUnsupportedOperationException(decodeString(""));
    }

    public final byte[] encrypt(byte[] data, byte[] key) throws KrbCryptoException {
        I18NException.throwUnsupportedOperationException(decodeString(""));
        return null;
    }

    public final void decrypt(byte[] data, byte[] key) throws KrbApErrException, KrbCryptoException {
        I18NException.throwUnsupportedOperationException(decodeString(""));
    }

    public final void decrypt(byte[] data, byte[] key, int usage) throws KrbApErrException, KrbCryptoException {
        decrypt(data, key, null, usage);
    }

    public final void decrypt(byte[] data, byte[] key, byte[] iv, int usage) throws KrbApErrException, KrbCryptoException {
        byte[] hmac_old = null;
        byte[] hmac_new = null;

        if (Krb5Debug.on(7))
            new Krb5Debug(decodeString("") + Thread.currentThread().getName() + decodeString("")).out(7, DES3 + decodeString("") + usage);

        // key can't be null (not really)
        // but iv can be null

        checkInputs(data, key, iv, usage);

        if (data.length < SHA1_DIGEST_SIZE)
            I18NException.throwIllegalArgumentException(decodeString(""));

        // If iv is null, initialize it to zero
        if (iv == null)
            iv = ZERO_IV;

        try {
            // derive the encryption key used to decrypt ciphertext stream
            byte[] kc = new byte[5];
            intToBytesMSBF(usage, kc);
            int cipher_len = data.length - SHA1_DIGEST_SIZE;
            byte[] cipher = new byte[cipher_len];
            System.arraycopy(data, 0, cipher, 0, cipher_len);

            kc[4] = KD_ENCRYPTION;
            hmac_old = deriveKey(key, kc);

            byte[] conf = des3encrypt(cipher, iv, hmac_old, Cipher.DECRYPT_MODE);

            // derive the checksum key
            byte[] ms = new byte[SHA1_DIGEST_SIZE];
            System.arraycopy(data, cipher_len, ms, 0, SHA1_DIGEST_SIZE);
            kc[4] = KD_INTEGRITY;
            hmac_new = deriveKey(key, kc);

            // calculate checksum for ciphertext stream
            if (!(MessageDigest.isEqual(hmacSha1(conf, hmac_new), ms))) {
                if (Krb5Debug.on(7)) {
                    Krb5Debug v7 = new Krb5Debug(decodeString("") + Thread.currentThread().getName() + decodeString(""));
                    v7.out(7, DES3 + decodeString(""));
                    v7.out(7, DES3 + decodeString("") + new HexDumpEncoder().encodeBuffer(ms));
                }

                throw new KrbApErrException(31);
            }

            if (conf.length < 8)
                throw new KrbApErrException(31, decodeString(""), null);

            // clip the first 8 bytes (confounder) off of conf
            decrypted = new byte[conf.length - 8];
            System.arraycopy(conf, 8, decrypted, 0, decrypted.length);

            if (Krb5Debug.on(7)) {
                Krb5Debug v7 = new Krb5Debug(decodeString("") + Thread.currentThread().getName() + decodeString(""));
                String s0 = encoder.encodeBuffer(decrypted);
                v7.out(7, DES3 + decodeString("") + s0);
            }
        } catch (KrbCryptoException e) {
            // If this was really a Kerb5Exception, rethrow
            throw e;
        } catch (Exception e) {
            throw new KrbCryptoException(e.toString(), true); // All is bad
        } finally {
            // clear sensitive data
            if (hmac_old != null)
                Arrays.fill(hmac_old, (byte) 0);

            if (hmac_new != null)
                Arrays.fill(hmac_new, (byte) 0);
        }
    }

    public final byte[] encrypt(byte[] data, byte[] key, int usage) throws KrbCryptoException {
        return encrypt(data, key, null, usage);
    }

    public final byte[] encrypt(byte[] data, byte[] key, byte[] iv, int usage) throws KrbCryptoException {

        if (Krb5Debug.on(7))
            new Krb5Debug(decodeString("") + Thread.currentThread().getName() + decodeString("")).out(7, DES3 + decodeString("") + usage);

        checkInputs(data, key, iv, usage);

        // If iv is null, initialize it to zero
        if (iv == null)
            iv = ZERO_IV;

        byte[] hmac_old = null;
        byte[] hmac_new = null;

        try {
            // derive the encryption key from the key param
            byte[] kc = new byte[5];
            intToBytesMSBF(usage, kc);
            kc[4] = KD_ENCRYPTION;
            hmac_old = deriveKey(key, kc);

            // derive the checkum key from the key param
            kc[4] = KD_INTEGRITY;
            hmac_new = deriveKey(key, kc);

            // pad (inner pad) the data to the nearest multiple of 8
            int pad = data.length % BLOCK_SIZE;
            if (pad != 0)
                pad = BLOCK_SIZE - pad; // compute amount needed for pad

            // add confounder.length + padding to the size of the new b array
            byte[] conf = ConfounderSource.bytes(BLOCK_SIZE);
            byte[] ds = new byte[conf.length + data.length + pad];

            // add the confounder first then the data
            System.arraycopy(conf, 0, ds, 0, conf.length);
            System.arraycopy(data, 0, ds, conf.length, data.length);

            // pad with zeros if necessary
            if (pad != 0)
                Arrays.fill(ds, conf.length + data.length, ds.length, (byte) 0);

            // compute ciphertext using derived encryption key first using
            // the IV then feeding a portion of the cipher as the next IV
            byte[] cipher = des3encrypt(ds, iv, hmac_old, Cipher.ENCRYPT_MODE);

            // compute checksum for plaintext using data from ds (inner pad)
            byte[] chksum = hmacSha1(ds, hmac_new);

            // return results as ciphertext stream + checksum
            byte[] cipher_chksum = new byte[cipher.length + chksum.length];

            System.arraycopy(cipher, 0, cipher_chksum, 0, cipher.length);
            System.arraycopy(chksum, 0, cipher_chksum, cipher.length, chksum.length);

            if (Krb5Debug.on(7)) {
                Krb5Debug v7 = new Krb5Debug(decodeString("") + Thread.currentThread().getName() + decodeString(""));
                String s0 = encoder.encodeBuffer(cipher_chksum);
                v7.out(7, DES3 + decodeString("") + s0);
            }

            return cipher_chksum;
        } catch (KrbCryptoException e) {
            // If this was really a Kerb5Exception, rethrow
            throw e;
        } catch (Exception e) {
            throw new KrbCryptoException(e.toString(), true); // All is bad
        } finally {
            // clear sensitive data
            if (hmac_old != null)
                Arrays.fill(hmac_old, (byte) 0);

            if (hmac_new != null)
                Arrays.fill(hmac_new, (byte) 0);
        }
    }

    /**
     * Check the usage, data, and key inputs from the public *crypt() methods.
     *
     * @param data  The data to verify as if it were received by ???crypt().
     * @param key   The key to verify as if it were received by ???crypt().
     * @param iv    The iv to verify as if it were received by ???crypt().
     * @param usage The usage to verify as if it were received by ???crypt().
     */
    private void checkInputs(byte[] data, byte[] key, byte[] iv, int usage) {

        if (data == null)
            I18NException.throwIllegalArgumentException(decodeString(""));

        if (key == null)
            I18NException.throwIllegalArgumentException(decodeString(""));

        if (key.length != KEY_SIZE)
            I18NException.throwIllegalArgumentException(decodeString(""),
                    new Integer[]{new Integer(KEY_SIZE), new Integer(key.length)});

        if (iv != null) {
            if (iv.length != BLOCK_SIZE)
                I18NException.throwIllegalArgumentException(decodeString(""),
                        new Integer[]{new Integer(BLOCK_SIZE), new Integer(iv.length)});
        }
    }

    public static final byte[] des3encrypt(byte[] data, byte[] iv, byte[] key, int cipherMode) throws KrbCryptoException {
        try {
            Cipher cipher = Cipher.getInstance(decodeString(""));
            SecretKeySpec keyspec = new SecretKeySpec(key, decodeString(""));

            // If iv is null, initialize it to zero
            if (iv == null)
                iv = ZERO_IV;

            cipher.init(cipherMode, keyspec, new IvParameterSpec(iv), new SecureRandom());
            byte[] result = cipher.doFinal(data);

            if (Krb5Debug.on(7)) {
                Krb5Debug v7 = new Krb5Debug(decodeString("") + Thread.currentThread().getName() + decodeString(""));
                String s0 = encoder.encodeBuffer(result);
                v7.out(7, DES3 + decodeString("") + s0);
            }

            return result;
        } catch (Exception e) {
            throw new KrbCryptoException(e.toString(), true);
        }
    }

    static final byte[] hmacSha1(byte[] data, byte[] base_key)
            throws KrbCryptoException {
        byte[] result = null;

        // Compute the hmac first
        try {
            Mac sha1_hmac = Mac.getInstance(decodeString(""));
            sha1_hmac.init(new SecretKeySpec(base_key, decodeString("")));
            sha1_hmac.update(data);
            result = sha1_hmac.doFinal();
        } catch (Exception e) {
            throw new KrbCryptoException(e.toString(), true); // All is bad
        }

        if (result.length != SHA1_DIGEST_SIZE) {
            throw new KrbCryptoException(decodeString(""),
                    new Integer[]{new Integer(result.length), new Integer(SHA1_DIGEST_SIZE)});
        }

        if (Krb5Debug.on(7)) {
            Krb5Debug v7 = new Krb5Debug(decodeString("") + Thread.currentThread().getName() + decodeString(""));
            String s0 = encoder.encodeBuffer(result);
            v7.out(7, DES3 + decodeString("") + s0);
        }

        return result;
    }

    /**
     * Converts an integer to its MSBF byte[] equivilent.
     *
     * @param i   A value to convert from an integer to a byte[] (in MSBF).
     * @param buf The buffer whose first four bytes receive the result.
     */
    static final void intToBytesMSBF(int i, byte[] buf) {
        buf[0] = (byte) (i >>> 24);
        buf[1] = (byte) (i >>> 16);
        buf[2] = (byte) (i >>> 8);
        buf[3] = (byte) (i);
    }

    /**
     * Converts an integer to its MSBF byte[] equivilent.
     */
    private final static byte[] intToBytesMSBF(int i) {
        byte[] buf = new byte[4];
        buf[0] = (byte) (i >>> 24);
        buf[1] = (byte) (i >>> 16);
        buf[2] = (byte) (i >>> 8);
        buf[3] = (byte) (i);
        return buf;
    }

    public static final byte[] stringToKey(String password) throws KrbCryptoException {
        if (password == null)
            I18NException.throwIllegalArgumentException(decodeString(""));

        // Create a new n-fold object
        NFoldInput nfold = new NFoldInput(password);

        // return the derived key
        return deriveKey(makeKey(nfold.fold(NFOLD_SIZE)), KERBEROS);
    }

    public static final byte[] stringToKey(String password, String realm) throws KrbCryptoException {
        byte[] result = null;

        // Append the realm when one is given
        if (realm != null) {
            result = stringToKey(password + realm);
        } else {
            result = stringToKey(password);
        }

        return result;
    }

    public static final byte[] deriveKey(byte[] base_key, String usage) throws KrbCryptoException {

        if (usage == null)
            I18NException.throwIllegalArgumentException(decodeString(""));

        byte[] ba_usage = null;

        try {
            ba_usage = usage.getBytes(decodeString(""));
        } catch (Exception eUE) {
            ba_usage = usage.getBytes();
        }
        return deriveKey(base_key, ba_usage);
    }

    public static final byte[] deriveKey(byte[] base_key, int usage) throws KrbCryptoException {
        return deriveKey(base_key, intToBytesMSBF(usage));
    }

    public static final byte[] deriveKey(byte[] base_key, byte[] key_usage) throws KrbCryptoException {

        // Check the inputs
        if (base_key == null)
            I18NException.throwIllegalArgumentException(decodeString(""));

        if (key_usage == null)
            I18NException.throwIllegalArgumentException(decodeString(""));

        if (base_key.length != KEY_SIZE)
            I18NException.throwIllegalArgumentException(decodeString(""),
                    new Integer[]{new Integer(KEY_SIZE), new Integer(base_key.length)});

        if (Krb5Debug.on(7)) {
            Krb5Debug v7 = new Krb5Debug(decodeString("") + Thread.currentThread().getName() + decodeString(""));
            // key material is not dumped, only its length
            v7.out(7, DES3 + decodeString("") + base_key.length);

            String usage = encoder.encodeBuffer(key_usage);
            v7.out(7, DES3 + decodeString("") + usage);
        }

        byte[] k1 = null;

        byte[] k1_input = new byte[NFOLD_SIZE];

        // Set k1 = n-fold(4 byte input)
        if (key_usage.length == BLOCK_SIZE) {
            k1 = new byte[BLOCK_SIZE];
            System.arraycopy(key_usage, 0, k1, 0, k1.length);
        } else {
            // k1 = NFOLD(input)
            NFoldInput nfold = new NFoldInput(key_usage);
            k1 = nfold.fold(BLOCK_SIZE);
        }
        int i = 0;
        byte[] derived_key = null;
        while (i < k1_input.length) {
            derived_key = des3encrypt(k1, null, base_key, Cipher.ENCRYPT_MODE);

            // copy the derived key values
            if ((k1_input.length - i) <= BLOCK_SIZE) {
                System.arraycopy(derived_key, 0, k1_input, i, (k1_input.length - i));
                break;
            }
            System.arraycopy(derived_key, 0, k1_input, i, BLOCK_SIZE);

            // setup for next iteration
            System.arraycopy(derived_key, 0, k1, 0, BLOCK_SIZE);

            i += BLOCK_SIZE;
        }
        // Before dropping local references to encryption keys,
        // clear variables with sensitive data (not guaranteed by Garbage Collector)
        Arrays.fill(k1, (byte) 0);
        Arrays.fill(derived_key, (byte) 0);

        byte[] result = makeKey(k1_input);

        if (Krb5Debug.on(7)) {
            Krb5Debug v7 = new Krb5Debug(decodeString("") + Thread.currentThread().getName() + decodeString(""));
            // key material is not dumped, only its length
            v7.out(7, DES3 + decodeString("") + result.length);
        }
        return result;
    }

    private final static byte[] makeKey(byte[] data) {
        if (data == null)
            I18NException.throwIllegalArgumentException(decodeString(""));

        if (data.length != NFOLD_SIZE)
            I18NException.throwIllegalArgumentException(decodeString(""),
                    new Integer[]{new Integer(data.length), new Integer(NFOLD_SIZE)});

        byte[] k1_input = new byte[KEY_SIZE];

        // To Make a key first we expand the input into a 24-byte (192-bit) array
        // We extract 7 bytes from the input and insert them into each of 3
        // blocks of 8 bytes.
        // Total of 21 bytes of input used = 168 bits of input.
        int j;
        for (j = 0; j < NFOLD_SIZE / 7; j++) {
            System.arraycopy(data, j * 7, k1_input, j * 8, 7);
            // the eighth byte of each block collects the lowest bit of
            // each of the seven copied bytes

            k1_input[j * 8 + 7] =
                    (byte) (((k1_input[j * 8] & 0xff & 0x01) << 1) |
                            ((k1_input[j * 8 + 1] & 0xff & 0x01) << 2) |
                            ((k1_input[j * 8 + 2] & 0xff & 0x01) << 3) |
                            ((k1_input[j * 8 + 3] & 0xff & 0x01) << 4) |
                            ((k1_input[j * 8 + 4] & 0xff & 0x01) << 5) |
                            ((k1_input[j * 8 + 5] & 0xff & 0x01) << 6) |
                            ((k1_input[j * 8 + 6] & 0xff & 0x01) << 7));

            DesKeyParity.setParity(k1_input, j * 8);
        }
        return k1_input;
    }

    private static String decodeString(String str) {
        char[] charArray = str.toCharArray();
        int length = charArray.length;
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 68;
                    break;
            }
            charArray[index] = (char) (charArray[index] ^ key);
            index++;
        } while (index < length);
        return new String(charArray);
    }
}
