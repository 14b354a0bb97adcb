package com.ibm.tivoli.monitoring.deployment.config.metadata;

/** A [SECTION] of the configuration file and the properties it holds. */
public class Section
{
	private final String name;
	private final NLSText text;
	private final Property[] properties;
	private final String keyProperty;
	private final boolean defaultInstance;

	public Section(String name, NLSText text, Property[] properties, String keyProperty, boolean defaultInstance)
	{
		this.name = name;
		this.text = text;
		this.properties = properties;
		this.keyProperty = keyProperty;
		this.defaultInstance = defaultInstance;
	}

	public String getName()
	{
		return name;
	}

	public NLSText getText()
	{
		return text;
	}

	public Property[] getProperties()
	{
		return properties;
	}

	/** @return the name of the property that holds the instance name, or null */
	public String getKeyProperty()
	{
		return keyProperty;
	}

	/** @return whether the default instance (a file name without instance) is allowed */
	public boolean supportsDefaultInstance()
	{
		return defaultInstance;
	}
}
