package com.ibm.tivoli.monitoring.install.nls.in;

import java.util.ResourceBundle;

/** The installer messages, from kin_messages.properties beside this class. */
public final class Messages
{
	private static final String BUNDLE = "com.ibm.tivoli.monitoring.install.nls.in.kin_messages";

	private Messages()
	{
	}

	/** @return the message for the key, or the key itself when the bundle or the key is missing */
	public static String getString(String key)
	{
		try
		{
			return ResourceBundle.getBundle(BUNDLE).getString(key);
		} catch (RuntimeException ex)
		{
			return key;
		}
	}
}
