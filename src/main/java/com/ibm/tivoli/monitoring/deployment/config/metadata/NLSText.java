package com.ibm.tivoli.monitoring.deployment.config.metadata;

/** A text of the descriptor: a message key, the message class to ask, and the default text. */
public class NLSText
{
	private final String msgKey;
	private final String msgClassName;
	private final String defaultText;

	public NLSText(String msgKey, String msgClassName, String defaultText)
	{
		this.msgKey = msgKey;
		this.msgClassName = msgClassName;
		this.defaultText = defaultText;
	}

	public String getMsgKey()
	{
		return msgKey;
	}

	/** @return the class name, or null when none is given */
	public String getMsgClassName()
	{
		return msgClassName;
	}

	public String getDefaultText()
	{
		return defaultText;
	}
}
