/*
 * Shared base for Kerberos wrap tokens. It validates and holds the state every variant needs,
 * picks a wrap algorithm from the QOP or from the key's encryption type, and writes and parses the
 * fixed token layout. createFromBytes and createFromStream map the chosen algorithm id to a
 * byte-array or stream subclass, sending id 7 to the Rc4 classes. Subclasses call buildHeader when
 * encoding and parseToken when decoding, so the field order here must match what their encode
 * writes after the header.
 */
package com.ibm.security.jgss.mech.krb5;

import com.ibm.security.jgss.Debug;
import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.krb5.EncryptedData;
import com.ibm.security.krb5.EncryptionKey;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.MessageProp;

/**
 * Abstract class that provides the encapsulation for all possible Kerberos wrap
 * token implementations.
 */
abstract class KerberosWrapToken extends KerberosToken {
    /**
     * These two bytes open every header, and parseToken rejects any token whose first two bytes
     * differ.
     */
    protected static final byte[] tokId = {
            (byte) 0x02, (byte) 0x01
    };
    protected static final byte[] filler = {
            (byte) 0xFF, (byte) 0xFF
    };
    /**
     * Written in the seal field when privacy is off.
     */
    protected static final byte[] noPrivacyFiller = {
            (byte) 0xFF, (byte) 0xFF
    };
    protected int sequenceNumber = 0;
    protected WrapAlgorithm algorithm = null;
    protected MessageProp messageProp = null;
    protected boolean initiator = true;
    protected EncryptionKey key = null;
    protected byte[] cachedToken = null;
    protected int tokenType;

    private static Debug log = new Debug();

    /**
     * Accepts only token types 1 to 3 and requires a non-null message property, algorithm and key,
     * so subclasses can use these fields without null checks.
     */
    protected KerberosWrapToken(int tokenType, MessageProp messageProp, int sequenceNumber, boolean local,
            EncryptionKey key, WrapAlgorithm algorithm) throws GSSException {
        // token types: 1 = wrap, 2 = unwrap, 3 = unwrapped result
        if (tokenType == 1 || tokenType == 2 || tokenType == 3) {
            this.tokenType = tokenType;
        } else {
            I18NException.throwGSSException(GSSException.FAILURE, 0,
                    translate(""), new Integer[] { new Integer(tokenType) });
        }
        if (messageProp == null) {
            I18NException.throwGSSException(GSSException.BAD_QOP, 0,
                    translate(""));
        }
        if (algorithm == null) {
            I18NException.throwGSSException(GSSException.BAD_QOP, 0,
                    translate(""));
        }
        if (key == null) {
            I18NException.throwGSSException(GSSException.FAILURE, 0,
                    translate(""));
        }

        this.messageProp = messageProp;
        this.algorithm = algorithm;
        this.sequenceNumber = sequenceNumber;
        this.initiator = local;
        this.key = key;
    }

    /**
     * Skips every check and leaves the defaults, including initiator set to true.
     */
    protected KerberosWrapToken() {
    }
    
    /**
     * Chooses the algorithm from the QOP in msgProp, then builds the byte-array class for ids 6, 8
     * and 9, the Rc4 class for 7, and throws BAD_QOP for any other id.
     */
    static KerberosWrapToken createFromBytes(int tokenType, byte[] tokenBytes, int start, int length,
            MessageProp msgProp, int nextSendSeqNumber, boolean local, EncryptionKey key) throws GSSException {
        KerberosWrapToken kwt = null;
        // get algorithm from the QOP or the key.
        WrapAlgorithm algorithm = selectAlgorithmFor(msgProp, key);
        switch (algorithm.getId()) {
        case 6:
        case 8:
        case 9:
            kwt = new ByteArrayWrapToken(tokenType, tokenBytes, start, length, msgProp, nextSendSeqNumber, local, key,
                    algorithm);
            break;
        case 7:
            kwt = new Rc4WrapToken(tokenType, tokenBytes, start, length, msgProp, nextSendSeqNumber, local,
                    key, algorithm);
            break;
        default:
            I18NException.throwGSSException(GSSException.BAD_QOP, 0,
                    translate(""), new Integer[] { new Integer(algorithm.getId()) });
        }
        return kwt;
    }

    /**
     * Follows the same id mapping as createFromBytes but builds the stream-fed classes.
     */
    static KerberosWrapToken createFromStream(int tokenType, InputStream in, MessageProp msgProp, int nextSendSeqNumber,
            boolean local, EncryptionKey key) throws GSSException {
        KerberosWrapToken kwt = null;
        // get algorithm from the QOP or the key.
        WrapAlgorithm algorithm = selectAlgorithmFor(msgProp, key);
        switch (algorithm.getId()) {
        case 6:
        case 8:
        case 9:
            kwt = new InputStreamWrapToken(tokenType, in, msgProp, nextSendSeqNumber, local, key, algorithm);
            break;
        case 7:
            kwt = new Rc4StreamWrapToken(tokenType, in, msgProp, nextSendSeqNumber, local, key, algorithm);
            break;
        default:
            I18NException.throwGSSException(GSSException.BAD_QOP, 0,
                    translate(""), new Integer[] { new Integer(algorithm.getId()) });
        }
        return kwt;
    }

    // Selects the wrap algorithm from the QOP, or from the encryption type
    // of the key when no QOP is set.
    static WrapAlgorithm selectAlgorithm(int tokenType, EncryptionKey key) throws GSSException {
        WrapAlgorithm algorithm = null;
        // The first argument is a QOP or a seal code, not a token type. A value of 0 means the
        // choice follows the key: etype 16 gives (5, 8), an Rc4-HMAC etype gives (4, 7), and
        // anything else gives (2, 6).
        if (tokenType == 0) {
            if (key == null) {
                I18NException.throwGSSException(GSSException.FAILURE, 0,
                        translate(""));
            }
            int keyEnc = key.getEType();
            if (keyEnc == 16) {
                algorithm = new WrapAlgorithm(5, 8);
            } else if (EncryptedData.isRc4HMacEncType(keyEnc)) {
                algorithm = new WrapAlgorithm(4, 7);
            } else {
                algorithm = new WrapAlgorithm(2, 6);
            }
            log.out(6, translate("") + algorithm + translate("") + keyEnc);
        } else {
            int sign = 0;

            // Explicit codes map to fixed sign codes, except 9, which takes its sign code from the
            // key's etype while keeping 9 as the second value.
            if (tokenType == 8) {
                sign = 5;
            } else if (tokenType == 6) {
                sign = 2;
            } else if (tokenType == 7) {
                sign = 4;
            } else if (tokenType == 9) {
                int keyEnc = key.getEType();
                if (keyEnc == 16) {
                    sign = 5;
                } else if (EncryptedData.isRc4HMacEncType(keyEnc)) {
                    sign = 4;
                } else {
                    sign = 2;
                }
            } else {
                I18NException.throwGSSException(GSSException.BAD_QOP, 0,
                        translate(""), new Integer[] { new Integer(tokenType) });
            }
            algorithm = new WrapAlgorithm(sign, tokenType);
            log.out(6, translate("") + algorithm);
        }
        return algorithm;
    }

    /**
     * A null message property is reported as BAD_QOP before its QOP is read.
     */
    private static WrapAlgorithm selectAlgorithmFor(MessageProp msgProp, EncryptionKey key) throws GSSException {
        if (msgProp == null) {
            I18NException.throwGSSException(GSSException.BAD_QOP, 0,
                    translate(""));
        }
        int tokenType = msgProp.getQOP();
        return selectAlgorithm(tokenType, key);
    }

    // this will always produce an 8 byte header
    protected byte[] buildHeader() throws GSSException {
        // for each concrete class will allocate a header of 8 bytes;
        int length = tokId.length // 2 bytes
                + 2 // sign alg
                + 2 // seal alg
                + filler.length; // 2 bytes
        // Two bytes each of id, sign code, seal code and filler make 8 bytes; the check fails if
        // any of these arrays changes length.
        byte[] header = new byte[length];
        if (header.length != 8) {
            I18NException.throwGSSException(GSSException.FAILURE, 0,
                    translate(""), new Integer[] { new Integer(header.length), new Integer(8) });
        }
        int pos = 0;
        System.arraycopy(tokId, 0, header, pos, tokId.length);
        pos += tokId.length;

        byte[] signAlg = algorithm.getSignAlgorithm();

        System.arraycopy(signAlg, 0, header, pos, signAlg.length);
        pos += signAlg.length;

        byte[] sealAlg = null;
        // The algorithm's seal bytes are written only when privacy is requested; otherwise the
        // filler takes their place.
        if (messageProp.getPrivacy())
            sealAlg = algorithm.getSealAlgorithm();
        else
            sealAlg = noPrivacyFiller;

        System.arraycopy(sealAlg, 0, header, pos, sealAlg.length);
        pos += sealAlg.length;

        System.arraycopy(filler, 0, header, pos, filler.length);

        return header;
    }

    // convenience method
    protected void writeHeader(ByteArrayOutputStream out) throws GSSException {
        // A null stream raises IllegalArgumentException rather than a GSSException.
        if (out == null)
            I18NException.throwIllegalArgumentException(translate(""));

        byte[] header = buildHeader();
        out.write(header, 0, header.length);
    }

    /**
     * Reads, in order, the 8-byte header, an 8-byte sequence field, a checksum and then the
     * payload, which is everything left. With sign code 5 and a 60-byte token, the payload is 60 -
     * 8 - 8 - 20 = 24 bytes.
     */
    protected TokenParts parseToken(byte[] token) throws Exception {
        if (token == null) {
            I18NException.throwGSSException(GSSException.DEFECTIVE_TOKEN, 0, translate(""));
        }
        int pos = 0;
        byte[] header = new byte[8];
        // The raw header bytes are kept so that MIC verification runs over exactly what was
        // received.
        System.arraycopy(token, pos, header, 0, header.length);

        // token id
        byte[] temp = new byte[KerberosWrapToken.tokId.length];
        System.arraycopy(token, pos, temp, 0, KerberosWrapToken.tokId.length);
        log.out(10, translate(""));
        log.out(10, temp);
        if (!Arrays.equals(temp, KerberosWrapToken.tokId)) {
            // The error text joins the decimal values of the two received bytes.
            String prefix = Byte.toString(temp[0]);
            String num = prefix + Byte.toString(temp[1]);
            I18NException.throwGSSException(GSSException.DEFECTIVE_TOKEN, 0, translate(""), 
            		new String[] { num });
        }
        pos += tokId.length;

        // Sign Algorithm
        temp = new byte[2];
        System.arraycopy(token, pos, temp, 0, temp.length);
        int signAlg = WrapAlgorithm.decodeSignAlg(temp);
        log.out(10, translate("") + signAlg);
        pos += 2;

        // Seal Algorithm
        temp = new byte[2];
        System.arraycopy(token, pos, temp, 0, temp.length);
        int sealAlg = WrapAlgorithm.decodeSealAlg(temp);
        log.out(10, translate("") + sealAlg);
        pos += 2;

        // The filler bytes are skipped without being checked.
        pos += filler.length;

        byte[] sequenceChecksum = new byte[8];
        System.arraycopy(token, pos, sequenceChecksum, 0, sequenceChecksum.length);
        log.out(10, translate(""));
        log.out(10, sequenceChecksum);
        pos += sequenceChecksum.length;

        int sgnSize = 0;
        // Sign code 5 uses a 20-byte checksum; every other code uses 8 bytes.
        if (signAlg == 5)
            sgnSize = 20;
        else
            sgnSize = 8;

        byte[] checksum = new byte[sgnSize];
        System.arraycopy(token, pos, checksum, 0, checksum.length);
        log.out(10, translate(""));
        log.out(10, checksum);
        pos += checksum.length;

        int remainSize = token.length - pos;
        byte[] payload = new byte[remainSize];
        System.arraycopy(token, pos, payload, 0, payload.length);

        log.out(10, translate(""));
        log.out(10, payload);

        TokenParts parts = new TokenParts(signAlg, sealAlg, header, sequenceChecksum, checksum, payload);
        return parts;
    }

    int getSequenceNumber() {
        return this.sequenceNumber;
    }

    /**
     * Each concrete token supplies the message bytes of an unwrapped result.
     */
    abstract byte[] getPayload() throws GSSException;

    /**
     * XORs each character with a five-entry key, cycling by index; applying it twice returns the
     * input.
     */
    static private String translate(String s) {
        char[] tmp = s.toCharArray();
        int len = tmp.length;
        char[] sub = { 73, 43, 124, 87, 30 };
        for (int i = 0; i < len; i++) {
            tmp[i] ^= sub[i % 5];
        }
        s = new String(tmp);
        return s;
    }

}
