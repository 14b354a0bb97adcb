/*
 * Adds the login module's principal to its subject's principals, and its ticket and keys, when
 * present, to the subject's private credentials, logging each outcome through the module's debug
 * object at level 5. Every value is read through static accessors on Krb5LoginModule that take the
 * held module, so the action keeps no other state. As a PrivilegedExceptionAction it can be passed
 * to AccessController.doPrivileged, which calls run once.
 */
package com.ibm.security.auth.module;

import com.ibm.security.krb5.EncryptedData;

import java.security.PrivilegedExceptionAction;
import java.util.Set;

class Krb5CommitAction
implements PrivilegedExceptionAction
{
	/**
	 * The module whose subject, principal, ticket, keys and debug object each step reads; set once
	 * in the constructor.
	 */
	private final Krb5LoginModule loginModule;
	/**
	 * Creates a "commit" java.security.PrivilegedExceptionAction.
	 */
	Krb5CommitAction(final Krb5LoginModule loginModule)
	{
		this.loginModule = loginModule;
	}

        /**
         * Performs the privileged commit action, adding the principal,
         * the ticket and the keys of the login module to its subject.
         * @return  null
         */
        public Object run()
        {
        	// Set.add returns false when the principal is already present, so a repeated commit
        	// leaves the set unchanged and only the logged message differs.
        	if (Krb5LoginModule.getSubject(loginModule).getPrincipals().add(Krb5LoginModule.getPrincipal(loginModule))) {
        		if (Krb5LoginModule.getDebug(loginModule).on(5)) {
        			Krb5LoginModule.getDebug(loginModule).
        			out(5, Krb5LoginModule.getPrincipal(loginModule) + decodeText(""));
        		}
        	} else if (Krb5LoginModule.getDebug(loginModule).on(5)) {
        		Krb5LoginModule.getDebug(loginModule).
        			out(5, Krb5LoginModule.getPrincipal(loginModule) + decodeText(""));
        	}

        	// A null ticket skips this step entirely, while the principal has still been added
        	// above.
        	if (Krb5LoginModule.getTicket(loginModule) != null) {
        		if (Krb5LoginModule.getSubject(loginModule).getPrivateCredentials().add(Krb5LoginModule.getTicket(loginModule))) {
        			if (Krb5LoginModule.getDebug(loginModule).on(5)) {
        				Krb5LoginModule.getDebug(loginModule).out(5,
        					decodeText("") + Krb5LoginModule.getPrincipal(loginModule) + decodeText(""));
        			}
        		} else if (Krb5LoginModule.getDebug(loginModule).on(5)) {
        			Krb5LoginModule.getDebug(loginModule).out(5,
        				decodeText("") + Krb5LoginModule.getPrincipal(loginModule) + decodeText(""));
        		}
        	}

        	// With a null keys array nothing is added and the else branch only logs the principal.
        	if (Krb5LoginModule.getKeys(loginModule) != null) {
        		if (Krb5LoginModule.getDebug(loginModule).on(5)) {
        			Krb5LoginModule.getDebug(loginModule).out(5, decodeText("") +
        				Krb5LoginModule.getKeys(loginModule).length + decodeText("") + Krb5LoginModule.getPrincipal(loginModule));
        		}

        		// Counts only keys newly added; a key already in the set is logged but not
        		// counted, so with three keys of which one was present, count ends at 2.
        		int count = 0;
        		// Fetched once and reused, so every add in the loop targets the same private
        		// credential set.
        		Set creds = Krb5LoginModule.getSubject(loginModule).getPrivateCredentials();
        		for (int i = 0; i < Krb5LoginModule.getKeys(loginModule).length; i++) {
        			if (creds.add(Krb5LoginModule.getKeys(loginModule)[i]) == false) {
        				if (Krb5LoginModule.getDebug(loginModule).on(5)) {
        					Krb5LoginModule.getDebug(loginModule).out(5,
        						decodeText("") + EncryptedData.encTypeToString(Krb5LoginModule.getKeys(loginModule)[i].getKeyType()) + decodeText(""));
        				}
        			} else {
        				count++;
        				if (Krb5LoginModule.getDebug(loginModule).on(5)) {
        					Krb5LoginModule.getDebug(loginModule).out(5, decodeText("") +
        						EncryptedData.encTypeToString(Krb5LoginModule.getKeys(loginModule)[i].getKeyType()));
        				}
        			}
        		}
        		if (Krb5LoginModule.getDebug(loginModule).on(5)) {
        			Krb5LoginModule.getDebug(loginModule).out(5, decodeText("") +
        				count + decodeText(""));
        		}
        	} else {
        		if (Krb5LoginModule.getDebug(loginModule).on(5)) {
        			Krb5LoginModule.getDebug(loginModule).out(5, decodeText("") +
        				Krb5LoginModule.getPrincipal(loginModule));
        		}
        	}
        	// Duplicates are not reported to the caller; the null result carries no outcome.
        	return null;
        }

        /**
         * Builds a new string of the same length, each character XORed with a key chosen by its
         * index modulo 5, so index 7 uses the third key, 57. XOR is its own inverse, so a second
         * pass with the same keys restores the characters.
         */
        private static String decodeText(final String text) {
		char[] array = text.toCharArray();
		int length = array.length;
		int i = 0;

		// XOR each character with a rotating five-value key
		do {
			int key;
			switch (i % 5) {
			case 0: key = 34; break;
			case 1: key = 21; break;
			case 2: key = 57; break;
			case 3: key = 119; break;
			default: key = 13; break;
			}
			array[i] ^= key;
			i++;
		} while (i < length);
		return new String(array);
        }
}
