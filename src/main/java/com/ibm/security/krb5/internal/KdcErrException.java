/*
 * Signals a Kerberos error returned by the KDC. It passes the numeric error code to KrbException
 * together with a message built from an embedded constant.
 */
package com.ibm.security.krb5.internal;

import com.ibm.security.krb5.KrbException;

public class KdcErrException
extends KrbException {
    private static final long serialVersionUID = 5183033731377466147L;

    /**
     * The message text comes from decodeString, and the error code is passed through unchanged.
     */
    public KdcErrException(int errorCode) {
        super(KdcErrException.decodeString(""), errorCode);
    }

    // Reverses the XOR encoding of an embedded string constant.
    private static String decodeString(String encoded) {
        // Works like EncryptionKey's decoder with a different set of five keys. Each character is
        // XORed with the key for its index mod 5; for example, index 3 uses key 121. Applying it
        // twice returns the input.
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
                    key = 117;
                } else if (slot == 1) {
                    key = 78;
                } else if (slot == 2) {
                    key = 115;
                } else if (slot == 3) {
                    key = 121;
                } else {
                    key = 23;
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
}
