package com.ibm.tivoli.monitoring.deployment.config.ui.uiext.component;

import javax.swing.JComponent;

/** A value that is not accepted; the message is shown to the user. */
public class ValidationException extends Exception
{
	private final JComponent source;

	public ValidationException(String message, JComponent source)
	{
		super(message);
		this.source = source;
	}

	public void focusSource()
	{
		source.requestFocusInWindow();
	}
}
