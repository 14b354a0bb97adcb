/*
 * Carries a Kerberos error code together with a localized message and a class name used in its
 * text. The message comes from one of three places: a resource key (formatted with args when
 * given), the code via errorMessage, or literal text when isCooked is true. The protected
 * constructors delegate to a public one and then replace the default className when a name is
 * given. toString and getMessage format className, the code and any message through the general
 * resource bundle.
 */
package com.ibm.security.krb5;

import com.ibm.security.jgss.i18n.I18NResource;
import com.ibm.security.jgss.i18n.PropertyResource;
import com.ibm.security.krb5.internal.KRBError;
import com.ibm.security.krb5.internal.Krb5;

public class KrbException extends Exception {
	private static final long serialVersionUID = 2128533996461728859L;
	/**
	 * Stays 0 in constructors that take no code.
	 */
	private int returnCode;
	private String message;
	private String className;
	/**
	 * Only the (int, KRBError) constructor sets this; otherwise retrieveKrbError returns null.
	 */
	private KRBError krbError = null;

	protected KrbException(String s, int returnCode) {
		this(returnCode);
		if (s != null) {
			className = s;
		}
	}

	protected KrbException(String name, String key, Object[] args) {
		this(key, args);
		if (name != null) {
			className = name;
		}
	}

	protected KrbException(String name, int code, String key, Object[] args) {
		this(code, key, args);
		if (name != null) {
			className = name;
		}
	}

	protected KrbException(String name, String format, boolean isCooked) {
		this(format, isCooked);
		if (name != null) {
			className = name;
		}
	}

	/**
	 * A null key leaves message null, and toString then uses the format without a message.
	 */
	public KrbException(String key, Object[] args) {
		className = decodeString("");
		if (key != null) {
			PropertyResource propertyResource = PropertyResource
					.getExceptionInstance();
			if (args != null) {
				message = propertyResource.getFormattedString(key, args);
			} else {
				message = propertyResource.getString(key);
			}
		}
	}

	public KrbException(int returnCode) {
		className = decodeString("");
		this.returnCode = returnCode;
		message = errorMessage(returnCode);
	}
	
	public KrbException(int returnCode, KRBError krbErr) {
		className = decodeString("");
		this.returnCode = returnCode;
		message = errorMessage(returnCode);
		this.krbError = krbErr;
	}

	public KrbException(int code, String key, Object[] args) {
		className = decodeString("");
		returnCode = code;
		if (key != null) {
			PropertyResource resource = PropertyResource
					.getExceptionInstance();
			if (args != null) {
				message = resource.getFormattedString(key, args);
			} else {
				message = resource.getString(key);
			}
		}
	}

	/**
	 * With isCooked true, msg is the message itself; with false, it is looked up as a key in the
	 * exception bundle.
	 */
	public KrbException(int returnCode, String msg, boolean isCooked) {
		className = decodeString("");
		if (isCooked) {
			message = msg;
		} else {
			PropertyResource propertyResource = PropertyResource
					.getExceptionInstance();
			message = propertyResource.getString(msg);
		}
		this.returnCode = returnCode;
	}

	public KrbException(String msg, boolean isCooked) {
		className = decodeString("");
		if (isCooked) {
			message = msg;
		} else {
			PropertyResource propertyResource = PropertyResource
					.getExceptionInstance();
			message = propertyResource.getString(msg);
		}
	}

	/**
	 * Uses the caller's bundle instead of the exception bundle; message stays null if either key
	 * or bundle is null.
	 */
	public KrbException(String key, Object[] args, I18NResource bundle) {
		className = decodeString("");
		if ((key != null) && (bundle != null)) {
			if (args != null) {
				message = bundle.getFormattedString(key, args);
			} else {
				message = bundle.getString(key);
			}
		}
	}

	public KrbException(int code, String key, Object[] args,
			I18NResource bundle) {
		this(key, args, bundle);
		returnCode = code;
	}

	public int returnCode() {
		return returnCode;
	}
	
	public KRBError retrieveKrbError(){
		return krbError;
	}

	public String returnCodeMessage() {
		return errorMessage(returnCode);
	}

	/**
	 * Maps code to a resource key through Krb5; a code with no key gives null instead of a lookup.
	 */
	public static String errorMessage(int code) {
		PropertyResource propertyResource = PropertyResource
				.getExceptionInstance();
		String key = Krb5.getErrorMessageKey(code);
		return key != null ? propertyResource.getString(key) : null;
	}

	/**
	 * Picks between two formats: with a message the arguments are className, code and message, and
	 * without one only className and code.
	 */
	public String toString() {
		PropertyResource propertyResource = PropertyResource
				.getGeneralInstance();
		return message != null ? propertyResource.getFormattedString(
				decodeString(""), new Object[] { className,
						new Integer(returnCode), message })
				: propertyResource.getFormattedString(decodeString(""),
						new Object[] { className, new Integer(returnCode) });
	}

	/**
	 * Returns the same formatted text as toString rather than the raw message field.
	 */
	public String getMessage() {
		return toString();
	}

	// XORs each character with a repeating five-value key.
	private static String decodeString(String obfuscated) {
		char[] buff = obfuscated.toCharArray();
		int len = buff.length;
		int index = 0;
		do {
			int key;
			switch (index % 5) {
				case 0:
					key = 31;
					break;
				case 1:
					key = 126;
					break;
				case 2:
					key = 30;
					break;
				case 3:
					key = 27;
					break;
				default:
					key = 114;
					break;
			}
			buff[index] = (char) (buff[index] ^ key);
			index++;
		} while (index < len);
		return new String(buff);
	}
}
