/*
 * Finds the default Kerberos principal. It reads the principal stored at the head of the default
 * file credentials cache and keeps it only if its realm is absent or equals the wanted realm.
 * Otherwise it builds one from the current user's name and that realm, and any exception yields
 * null.
 */
package com.ibm.security.krb5.internal.ccache;

import com.ibm.security.krb5.Krb5Debug;
import com.ibm.security.krb5.KrbException;
import com.ibm.security.krb5.PrincipalName;
import com.ibm.security.krb5.internal.Config;

import java.io.FileInputStream;
import java.security.AccessController;

public class DefaultPrincipal {

    public static PrincipalName getDefaultPrincipal(String realm) throws KrbException {
        PrincipalName principal = null;
        try {
            // A null realm becomes the configured default, which is then used both to match the
            // cached principal and to build the fallback name.
            if (realm == null) {
                realm = Config.getInstance().getDefaultRealm();
            }
            String cachePath = FileCredentialsCache.getDefaultPath();
            if (cachePath != null) {
                CCacheInputStream in = new CCacheInputStream(new FileInputStream(cachePath));
                try {
                    int version = in.readVersion();
                    // version 0x0504 caches carry a header before the principal
                    if (version == 1284) {
                        in.readHeader();
                    }
                    principal = in.readPrincipal();
                } finally {
                    // Closing in finally releases the cache file even when a read fails.
                    in.close();
                }
                String realmString = principal.getRealmString();
                // A cached principal without a realm adopts the requested one, while one from
                // another realm is dropped so the user-name fallback runs.
                if (realmString == null) {
                    principal.setRealm(realm);
                } else if (!realmString.equals(realm)) {
                    principal = null;
                }
            }
            if (principal == null) {
                // The user name is looked up inside doPrivileged, so the caller's own permissions
                // do not block it.
                String userName = (String) AccessController.doPrivileged(new CurrentUserAction());
                if (userName != null) {
                    principal = new PrincipalName(userName + "" + realm);
                }
            }
            if (Krb5Debug.on(3)) {
                new Krb5Debug(decodeString("") + Thread.currentThread().getName() + decodeString("")).out(3, decodeString("") + principal);
            }
        } catch (Exception unused) {
            // Failures are swallowed, so callers see null just as when no user name is found.
            principal = null;
        }
        return principal;
    }

    private static String decodeString(String str) {
        char[] charArray = str.toCharArray();
        int length = charArray.length;
        int index = 0;
        do {
            int key;
            // Each character is XORed with a key that cycles every five positions, so index 6 uses
            // 98 because 6 % 5 is 1.
            switch (index % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 84;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 108;
                    break;
            }
            charArray[index] = (char) (charArray[index] ^ key);
            index++;
        } while (index < length);
        return new String(charArray);
    }
}
