package com.ibm.tivoli.monitoring.deployment.config.metadata;

/** A configuration value of a section: one KEY of the .cfg file. */
public class Property
{
	/** Type of a value that must be a whole number; any other type is free text. */
	public static final String NUMBER = "number";

	private final String name;
	private final NLSText text;
	private final String type;
	private final String defaultValue;
	private final boolean required;

	public Property(String name, NLSText text, String type, String defaultValue, boolean required)
	{
		this.name = name;
		this.text = text;
		this.type = type;
		this.defaultValue = defaultValue;
		this.required = required;
	}

	public String getName()
	{
		return name;
	}

	public NLSText getText()
	{
		return text;
	}

	public String getType()
	{
		return type;
	}

	/** @return the default value, "" when none is given */
	public String getDefaultValue()
	{
		return defaultValue;
	}

	public boolean isRequired()
	{
		return required;
	}
}
