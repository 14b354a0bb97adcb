/*
 * Reverses the commit step: removes the login module's principal from its subject's principals and
 * its ticket and each key, when present, from the private credentials, logging each outcome at
 * debug level 5. All state is read through Krb5LoginModule's static accessors for the one module
 * held. A flag starts true and is cleared whenever a removal finds nothing to remove, and run
 * returns that flag as a Boolean, so a partial logout still removes everything it can instead of
 * stopping at the first miss.
 */
package com.ibm.security.auth.module;

import com.ibm.security.krb5.EncryptedData;

import java.security.PrivilegedAction;
import java.util.Set;

class Krb5LogoutAction
implements PrivilegedAction
{
        /**
         * The module whose subject, principal, ticket, keys and debug object are read on each run;
         * set once in the constructor.
         */
        private final Krb5LoginModule loginModule;
        /**
         * Creates a "logout" java.security.PrivilegedAction.
         */
        Krb5LogoutAction(final Krb5LoginModule loginModule)
        {
                this.loginModule = loginModule;
        }

        /**
         * Performs the privileged logout action, removing the principal,
         * the ticket and the keys of the login module from its subject.
         * @return  Boolean.TRUE if everything was removed, else Boolean.FALSE
         */
        public Object run()
        {
                // Stays true only if every attempted removal succeeds; a null ticket or null keys
                // array is skipped and does not clear it.
                boolean logoutSuccess = true;

                // Set.remove returns false when the principal is absent, for example after an
                // earlier logout, which clears the flag but still lets the credential removals
                // run.
                if (Krb5LoginModule.getSubject(loginModule).getPrincipals().remove(Krb5LoginModule.getPrincipal(loginModule))) {
                        if (Krb5LoginModule.getDebug(loginModule).on(5)) {
                                Krb5LoginModule.getDebug(loginModule).out(5, Krb5LoginModule.getPrincipal(loginModule) + decodeText(""));
                        }
                } else {
                        logoutSuccess = false;
                        if (Krb5LoginModule.getDebug(loginModule).on(5)) {
                                Krb5LoginModule.getDebug(loginModule).out(5, Krb5LoginModule.getPrincipal(loginModule) + decodeText(""));
                        }
                }

                if (Krb5LoginModule.getTicket(loginModule) != null) {
                        Set creds = Krb5LoginModule.getSubject(loginModule).getPrivateCredentials();
                        // Fails when the ticket is not in the set, which also clears the flag.
                        if (creds.remove(Krb5LoginModule.getTicket(loginModule))) {
                                if (Krb5LoginModule.getDebug(loginModule).on(5)) {
                                        Krb5LoginModule.getDebug(loginModule).out(5, decodeText("") +
                                                Krb5LoginModule.getPrincipal(loginModule) + decodeText(""));
                                }
                        } else {
                                logoutSuccess = false;
                                if (Krb5LoginModule.getDebug(loginModule).on(5)) {
                                        Krb5LoginModule.getDebug(loginModule).out(5, decodeText("") +
                                                Krb5LoginModule.getPrincipal(loginModule) + decodeText(""));
                                }
                        }
                }

                if (Krb5LoginModule.getKeys(loginModule) != null) {
                        if (Krb5LoginModule.getDebug(loginModule).on(5)) {
                                Krb5LoginModule.getDebug(loginModule).out(5, decodeText("") + Krb5LoginModule.getPrincipal(loginModule));
                        }

                        // Fetched once and reused, so each remove in the loop targets the same
                        // private credential set.
                        Set creds = Krb5LoginModule.getSubject(loginModule).getPrivateCredentials();
                        for (int i = 0; i < Krb5LoginModule.getKeys(loginModule).length; i++) {
                                // Each key is removed on its own; with keys a and b where only b
                                // is present, the miss on a clears the flag yet b is still
                                // removed.
                                if (creds.remove(Krb5LoginModule.getKeys(loginModule)[i])) {
                                        if (Krb5LoginModule.getDebug(loginModule).on(5)) {
                                                Krb5LoginModule.getDebug(loginModule).out(5, decodeText("") +
                                                        EncryptedData.encTypeToString(Krb5LoginModule.getKeys(loginModule)[i].getKeyType()));
                                        }
                                } else {
                                        logoutSuccess = false;
                                        if (Krb5LoginModule.getDebug(loginModule).on(5)) {
                                                Krb5LoginModule.getDebug(loginModule).out(5, decodeText("") +
                                                        EncryptedData.encTypeToString(Krb5LoginModule.getKeys(loginModule)[i].getKeyType()) + decodeText(""));
                                        }
                                }
                        }
                }
                // A fresh Boolean object is allocated on each call, so callers should test it with
                // booleanValue or equals rather than ==.
                return new Boolean(logoutSuccess);
        }

        /**
         * Same scheme as the commit action's helper with different keys: index 6 gives 6 % 5 = 1
         * and uses 10. A second pass with the same keys restores the characters.
         */
        private static String decodeText(final String text) {
		char[] array = text.toCharArray();
		int length = array.length;
		int i = 0;

		// XOR each character with a rotating five-value key
		do {
			int key;
			switch (i % 5) {
			case 0: key = 115; break;
			case 1: key = 10; break;
			case 2: key = 7; break;
			case 3: key = 27; break;
			default: key = 107; break;
			}
			array[i] ^= key;
			i++;
		} while (i < length);
		return new String(array);
        }
}
