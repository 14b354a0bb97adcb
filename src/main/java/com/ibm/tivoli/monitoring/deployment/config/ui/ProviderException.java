package com.ibm.tivoli.monitoring.deployment.config.ui;

/** The provider could not deliver the descriptor or the configuration. */
public class ProviderException extends Exception
{
	public ProviderException(Throwable cause)
	{
		super(cause);
	}
}
