package com.ibm.tivoli.monitoring.deployment.config;

import java.util.LinkedHashMap;
import java.util.Map;

/** The values of a configuration file: KEY=VALUE pairs by section, both in file order. */
public class AgentConfig
{
	private final Map<String, Map<String, String>> sections = new LinkedHashMap<>();

	/** @return the section names, in order */
	public String[] getSectionNames()
	{
		return sections.keySet().toArray(new String[0]);
	}

	/** @return the pairs of a section, in order (empty if the section is absent); read-only */
	public Map<String, String> getValues(String section)
	{
		Map<String, String> m = sections.get(section);
		return m == null ? Map.of() : java.util.Collections.unmodifiableMap(m);
	}

	/** @return the value, or null if the section or key is absent */
	public String getValue(String section, String key)
	{
		return getValues(section).get(key);
	}

	/** Sets a value, adding the section and key at the end when they are new. */
	public void setValue(String section, String key, String value)
	{
		addSection(section).put(key, value);
	}

	/** Adds an empty section at the end if it is absent. */
	public Map<String, String> addSection(String section)
	{
		return sections.computeIfAbsent(section, s -> new LinkedHashMap<>());
	}

	public String toString()
	{
		return "AgentConfig" + sections;
	}
}
