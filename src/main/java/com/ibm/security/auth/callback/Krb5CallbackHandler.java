package com.ibm.security.auth.callback;

import com.ibm.security.jgss.i18n.PropertyResource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextOutputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * <p> This class is a console callback handler used by Kerberos
 * applications for communicating with a user to obtain authentication
 * information, such as Kerberos principal names and passwords.
 *
 * @see javax.security.auth.callback.Callback
 * @see javax.security.auth.callback.CallbackHandler
 */
public class Krb5CallbackHandler implements CallbackHandler {

	/**
	 * Default constructor.
	 */
	public Krb5CallbackHandler() {}

        /**
         * Handles Callbacks.
         * @param callbacks Callback[] An array of Callback objects provided by an underlying security service which contains the information requested by an underlying security service to be retrieved or displayed.
         * @exception UnsupportedCallbackException If the implementation of this method does not support one or more of the Callbacks specified in the callbacks parameter
         * @exception IOException If an input or output error occurs.
         */
	public void handle(Callback[] callbacks) 
            throws IOException, UnsupportedCallbackException {
		if (callbacks == null) {
			return;
		}

		InputStreamReader r = null;
		BufferedReader reader = null;
		NameCallback nameCallback = null;
		PasswordCallback passwordCallback = null;
		PropertyResource pResource = PropertyResource.getGeneralInstance();

		for (int idx = 0; idx < callbacks.length; idx++) {

			if (callbacks[idx] instanceof NameCallback) {
				nameCallback = (NameCallback)callbacks[idx];
			} else if (callbacks[idx] instanceof PasswordCallback) {
				passwordCallback = (PasswordCallback)callbacks[idx];
			} else if (callbacks[idx] instanceof TextOutputCallback) {
				TextOutputCallback textOutputCallback =
					(TextOutputCallback)callbacks[idx];
				String msgs = null;

				switch (textOutputCallback.getMessageType()) {
				case TextOutputCallback.INFORMATION:
					msgs = pResource.getString(decodeText(""));
					break;
				case TextOutputCallback.WARNING:
					msgs = pResource.getString(decodeText(""));
					break;
				case TextOutputCallback.ERROR:
					msgs = pResource.getString(decodeText(""));
					break;
				default:
					msgs = pResource.getString(decodeText(""));
					break;
				}

				String logmsg = pResource.getString(msgs);
					System.out.println(logmsg + " " +
						textOutputCallback.getMessage() + "\n");
				System.out.flush();
			} else {
				throw new UnsupportedCallbackException
							(callbacks[idx]);
			}
		}

		if (nameCallback != null) {
			System.err.print(nameCallback.getPrompt());
			System.err.flush();

			r = new InputStreamReader(System.in);
			reader = new BufferedReader (r);
			nameCallback.setName(reader.readLine());
		}

		if (passwordCallback != null) {
			System.err.print(passwordCallback.getPrompt());
			System.err.flush();

			r = new InputStreamReader(System.in);
			reader = new BufferedReader (r);
			String result = reader.readLine();

			if (result != null) {
				passwordCallback.setPassword(result.toCharArray());
				result = null;
			}
		}
		return;
	}

        private static String decodeText(final String text) {
		char[] array = text.toCharArray();
		int length = array.length;
		int i = 0;

		// XOR each character with a rotating five-value key
		do {
			int key;
			switch (i % 5) {
			case 0: key = 72; break;
			case 1: key = 122; break;
			case 2: key = 108; break;
			case 3: key = 3; break;
			default: key = 101; break;
			}
			array[i] ^= key;
			i++;
		} while (i < length);
		return new String(array);
        }
}
