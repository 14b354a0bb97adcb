/*
 * Builds and opens Kerberos wrap tokens held in byte arrays for the seal codes 6, 8 and 9. A type
 * 1 token runs encode. It puts a confounder block and padding around the message and computes a
 * MIC over the header and the padded plaintext. It then encodes the sequence number with that MIC
 * and writes the padded data either sealed or in the clear. A type 2 token runs unwrap, which
 * strips the framing and passes the body to decode. decode reverses encode, checking the MIC on
 * the recovered plaintext before removing the confounder and padding. decode returns a new type 3
 * token whose getPayload yields the plain message.
 */
package com.ibm.security.jgss.mech.krb5;

import com.ibm.security.jgss.Debug;
import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.krb5.EncryptedData;
import com.ibm.security.krb5.EncryptionKey;
import com.ibm.security.krb5.KrbException;
import com.ibm.security.krb5.internal.crypto.ConfounderSource;
import com.ibm.security.krb5.internal.crypto.Des3EType;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.MessageProp;

/**
 * Encapsulation of the Kerberos Mechanism Wrap token.
 */
class ByteArrayWrapToken extends KerberosWrapToken {
    static final int DES3_KEY_LENGTH = 24;
    /**
     * Serves as the padding unit, the confounder length and the number of raw key bytes that
     * deriveKey needs.
     */
    static final int BLOCK_SIZE = 8;
    private static final int CONFOUNDER_SIZE = BLOCK_SIZE;
    private Debug debug = new Debug();
    /**
     * For type 1 this range holds the caller's message; for type 2 it holds the framed token. The
     * array is kept by reference, not copied.
     */
    private byte[] tokenBytes;
    private int offset;
    private int length;
    /**
     * Set only for type 3 tokens, and then as a private copy of the range.
     */
    private byte[] payload;

    /**
     * Rejects a null array and a range that runs past its end. For example, an array of length 20
     * with start 15 and length 10 leaves 5 bytes, which is fewer than 10, so construction fails.
     */
    ByteArrayWrapToken(int tokenType, byte[] tokenBytes, int start, int length, MessageProp msgProp,
            int nextSendSeqNumber, boolean local, EncryptionKey key, WrapAlgorithm algorithm) throws GSSException {
        super(tokenType, msgProp, nextSendSeqNumber, local, key, algorithm);
        if (tokenBytes == null) {
            I18NException.throwGSSException(GSSException.FAILURE, 0,
                    translate(""));
        }
        if ((tokenBytes.length - start) < length) {
            I18NException.throwGSSException(GSSException.FAILURE, 0,
                    translate(""), new Integer[] { new Integer(tokenBytes.length), new Integer(start),
                            new Integer(length) });
        }

        this.tokenBytes = tokenBytes;
        this.offset = start;
        this.length = length;
        // Result tokens copy their bytes so that later changes to the source array cannot alter
        // the returned payload.
        if (tokenType == 3) {
            this.payload = new byte[length];
            System.arraycopy(tokenBytes, start, this.payload, 0, length);
        }

    }

    /**
     * Leaves the byte range unset, for subclasses whose unwrap reads the token from another
     * source.
     */
    protected ByteArrayWrapToken(int tokenType, MessageProp msgProp, int nextSendSeqNumber, boolean local,
            EncryptionKey key, WrapAlgorithm algorithm) throws GSSException {
        super(tokenType, msgProp, nextSendSeqNumber, local, key, algorithm);
    }

    /**
     * Implementation of abstract method for getting the payload of a wrapped
     * token.
     * <p>
     * This may only be invoked on an unwrapped result token.
     */
    byte[] getPayload() throws GSSException {
        // Returns the internal array itself, so callers share it with this token.
        if (tokenType == 3) {
            return this.payload;
        } else {
            I18NException.throwGSSException(GSSException.FAILURE, 0,
                    translate(""), new Integer[] { new Integer(tokenType) });
            return null;
        }
    }

    byte[] encode() throws GSSException {
        byte[] token = null;
        // Only wrap-type tokens can be encoded.
        if (tokenType != 1) {
            I18NException.throwGSSException(GSSException.FAILURE, 0,
                    translate(""), new Integer[] { new Integer(tokenType) });
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] header = buildHeader();
            out.write(header);

            // first construct the sealed message parts
            byte[] encodedMsg = null;
            // Padding is always between 1 and 8 bytes so that decode can always read a pad count.
            // For a length of 13, 13 % 8 = 5 gives pad = 3 and a 24-byte buffer; a length of 16
            // gives pad = 8 and a 32-byte buffer.
            int pad = (length % BLOCK_SIZE);
            if (pad != 0) {
                pad = (BLOCK_SIZE - pad);
            } else {
                pad = BLOCK_SIZE;
            }
            byte[] unsealed = new byte[CONFOUNDER_SIZE + length + pad];

            // The confounder fills the first block, ahead of the message bytes.
            byte[] confounder = ConfounderSource.generate(CONFOUNDER_SIZE);
            byte[] padArray = new byte[pad];
            // Every pad byte holds the pad count, and decode reads that count back from the last
            // byte.
            for (int i = 0; i < pad; padArray[i++] = (byte) pad);
            System.arraycopy(confounder, 0, unsealed, 0, CONFOUNDER_SIZE);

            System.arraycopy(tokenBytes, offset, unsealed, CONFOUNDER_SIZE, length);
            System.arraycopy(padArray, 0, unsealed, CONFOUNDER_SIZE + length, padArray.length);

            int cksumtype = algorithm.getChecksumType();
            // The MIC covers the header and the padded plaintext before any encryption, so decode
            // must decrypt before it verifies.
            MicCalculator calc = new MicCalculator(header, unsealed, key, cksumtype);

            byte[] checksum = calc.compute();
            debug.out(10, translate(""));
            debug.out(10, checksum);
            SequenceChecksum signsequence = new SequenceChecksum();
            // The sequence number is encoded using the checksum, so the checksum has to be
            // computed first.
            byte[] encodedSequenceNumber = signsequence.encodeSequence(this.sequenceNumber, this.initiator, checksum,
                    key);
            debug.out(10, translate(""));
            debug.out(10, encodedSequenceNumber);

            out.write(encodedSequenceNumber);
            out.write(checksum);

            // then depending on protection requirements
            if (messageProp.getPrivacy()) {
                encodedMsg = null;
                // Seal code 8 goes through EncryptedData with the session key; every other privacy
                // case uses the cipher helper with the key from deriveKey.
                if (algorithm.getId() == 8) {
                    EncryptedData data = new EncryptedData(key, unsealed, null, 22);
                    encodedMsg = data.getBytes();

                } else {
                    // otherwise use the cipher with the derived key
                    byte[] derivedKey = null;
                    derivedKey = deriveKey(key.getBytes());
                    encodedMsg = cipher(Cipher.ENCRYPT_MODE, unsealed, derivedKey);
                }
                out.write(encodedMsg);
            } else {
                // write unsealed in the clear
                out.write(unsealed);
            }
            // The header, encoded sequence number, checksum and data body are assembled in that
            // order before the framing is added.
            token = encapsulate(out.toByteArray());
        } catch (GSSException gsse) {
            throw gsse;
        } catch (KrbException e) {
            I18NException.throwGSSException(GSSException.FAILURE, e.returnCode(), translate(""), 
            		new String[] { e.toString() });
        } catch (Exception e) {
            I18NException.throwGSSException(GSSException.FAILURE, 0, translate(""),
                    new String[] { e.toString() });
        }
        return token;
    }

    /**
     * Unwrap is performed directly on the wrapped contents of an object.
     */
    KerberosToken unwrap() throws GSSException {
        // Only unwrap-type tokens can be unwrapped.
        if (tokenType != 2) {
            I18NException.throwGSSException(GSSException.FAILURE, 0,
                    translate(""), new Integer[] { new Integer(tokenType) });
        }
        // readToken removes the framing from the stored range, and decode then parses the header
        // and fields that remain.
        return (decode(readToken(this.tokenBytes, this.offset, this.length)));

    }

    /**
     * Chooses how to recover the padded plaintext from the seal code in the parsed header, not
     * from this token's algorithm.
     */
    protected KerberosToken decode(byte[] token) throws GSSException {
        try {
            TokenParts keys = parseToken(token);
            debug.out(10, translate(""));
            byte[] raw = null;

            boolean privacy = true;
            int seal = keys.getSealAlgorithm();

            // see if message is not in the clear
            if (seal == 8) {
                // triple des
                Des3EType etype = new Des3EType();
                etype.decrypt(keys.getPayload(), key.getBytes(), null, 22);
                raw = etype.decryptedData(null);
            } else if (seal == 6) {
                // DES with the derived key
                byte[] derivedKey = deriveKey(key.getBytes());
                raw = cipher(Cipher.DECRYPT_MODE, keys.getPayload(), derivedKey);
                privacy = true;
            } else if (seal == 9) {
                // in the clear
                raw = keys.getPayload();
                privacy = false;
            } else {
                // unsupported seal algorithm
                throw new GSSException(GSSException.BAD_QOP, 0,
                        translate("") + seal);
            }
            // The MIC is checked over the parsed header and the recovered padded data, the same
            // inputs encode used. The same calculator later supplies its MIC for sequence
            // decoding.
            MicCalculator verify = new MicCalculator(keys.getHeader(), raw, key, keys.getSignAlgorithm()).init();
            boolean verified = verify.verify(keys.getChecksum());
            if (!verified) {
                I18NException.throwGSSException(GSSException.BAD_MIC, 0,
                        translate(""));
            }

            // At least one byte beyond the confounder is needed before the pad count can be read.
            if (raw == null || raw.length <= CONFOUNDER_SIZE) {
                I18NException.throwGSSException(GSSException.DEFECTIVE_TOKEN, 0,
                        translate(""));
            }
            int pad = raw[raw.length - 1];
            // The bounds keep rawlength from going negative. For example, a 24-byte raw buffer
            // ending in 3 yields 24 - 8 - 3 = 13 message bytes.
            if (pad < 1 || pad > BLOCK_SIZE || pad > raw.length - CONFOUNDER_SIZE) {
                I18NException.throwGSSException(GSSException.DEFECTIVE_TOKEN, 0,
                        translate(""));
            }
            int rawlength = raw.length - CONFOUNDER_SIZE - pad;
            byte[] unwrapped = new byte[rawlength];
            System.arraycopy(raw, CONFOUNDER_SIZE, unwrapped, 0, unwrapped.length);

            debug.out(10, translate(""));
            debug.out(10, translate(""));

            SequenceChecksum sequenceDecode = new SequenceChecksum();
            // The decoded value becomes the sequence number of the returned token.
            int action = sequenceDecode.decodeSequence(keys.getSequenceChecksum(), this.initiator, verify.getMic(),
                    key);

            // The result carries only a privacy flag, which is false just for seal code 9.
            MessageProp props = new MessageProp(false);
            props.setPrivacy(privacy);

            // The algorithm is rebuilt from the received seal code through selectAlgorithm, which
            // pairs that code with a sign code.
            return new ByteArrayWrapToken(3, unwrapped, 0, unwrapped.length, props, action,
                    this.initiator, this.key, selectAlgorithm(seal, key));
        } catch (GSSException gsse) {
            throw gsse;
        } catch (Exception e) {
            I18NException.throwGSSException(GSSException.FAILURE, 0,
                    translate(""), new String[] { e.toString() });
        }
        return null;
    }

    /**
     * XORs the first 8 key bytes with 0xF0 and ignores any further bytes; for example, 0x13
     * becomes 0xE3. A 24-byte key therefore still yields an 8-byte result.
     */
    private byte[] deriveKey(byte[] rawKey) throws GSSException {
        if (rawKey == null || rawKey.length < BLOCK_SIZE) {
            I18NException.throwGSSException(GSSException.FAILURE, 0,
                    translate(""));
        }
        byte[] cipherKey = new byte[BLOCK_SIZE];
        for (int i = 0, F0 = 0xF0; i < cipherKey.length; i++) {
            cipherKey[i] = (byte) (rawKey[i] ^ F0);
        }
        return cipherKey;
    }

    private byte[] cipher(int mode, byte[] payload, byte[] derivedKey) throws GSSException {
        byte[] encrypted = null;
        try {
            SecretKey secretKey = KerberosToken.secretKey(derivedKey);
            // The IV is all zeros in both directions, so encryption and decryption line up.
            byte[] vector = new byte[BLOCK_SIZE];
            IvParameterSpec iv = new IvParameterSpec(vector);
            Cipher des3Cipher = Cipher.getInstance(translate(""));
            des3Cipher.init(mode, secretKey, iv, new SecureRandom());
            // Processes the whole payload in a single call; any failure becomes a GSSException
            // FAILURE.
            encrypted = des3Cipher.doFinal(payload);
        } catch (Exception e) {
            I18NException.throwGSSException(GSSException.FAILURE, 0, translate(""), 
            		new String[] { e.toString() });
        }
        return encrypted;
    }

    /**
     * XORs each character with a five-entry key, cycling by index. The output has the same length,
     * and applying the method twice gives back the input.
     */
    static private String translate(String s) {
        char[] tmp = s.toCharArray();
        int len = tmp.length;
        char[] sub = { 95, 109, 70, 90, 63 };
        for (int i = 0; i < len; i++) {
            tmp[i] ^= sub[i % 5];
        }
        s = new String(tmp);
        return s;
    }

}
