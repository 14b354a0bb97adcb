/*
 * A stream-fed unwrap token built on StreamTokenBase. The constructor keeps the InputStream.
 * unwrap reads one framed token from that stream and decodes it through the base class's decode,
 * returning the unwrapped result token. Only tokens created with type 2 can be unwrapped; any
 * other type fails before the stream is touched.
 */
package com.ibm.security.jgss.mech.krb5;

import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.krb5.EncryptionKey;

import java.io.InputStream;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.MessageProp;

/**
 * Wrap token that reads the token to unwrap from an InputStream.
 */
class StreamWrapToken extends StreamTokenBase {
    private InputStream stream;

    protected StreamWrapToken(int tokenType, InputStream in, MessageProp msgProp, int nextSendSeqNumber, boolean local,
            EncryptionKey key, WrapAlgorithm algorithm) throws GSSException {
        super(tokenType, msgProp, nextSendSeqNumber, local, key, algorithm);
        // A null stream is rejected here, so unwrap can read without a null check.
        if (in != null) {
            stream = in;
        } else {
            I18NException.throwGSSException(GSSException.FAILURE, 0,
                    translate(""));
        }
    }

    KerberosToken unwrap() throws GSSException {
        // only an unwrap token (type 2) may be unwrapped
        if (tokenType != 2) {
            I18NException.throwGSSException(GSSException.FAILURE, 0,
                    translate(""), new Integer[] { new Integer(tokenType) });
        }
        // The stream is consumed at this point, once per unwrap call.
        return (decode(readToken(stream)));
    }

    /**
     * The same cycling character XOR used by the sibling classes, with this class's own key.
     */
    static private String translate(String s) {
        char[] tmp = s.toCharArray();
        int len = tmp.length;
        char[] sub = { 117, 68, 80, 61, 27 };
        for (int i = 0; i < len; i++) {
            tmp[i] ^= sub[i % 5];
        }
        s = new String(tmp);
        return s;
    }

}
