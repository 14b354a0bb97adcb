package com.ibm.tivoli.monitoring.deployment.config;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The values of a configuration file: KEY=VALUE pairs by section, both in file order. */
public class AgentConfig
{
	private final Map sections = new LinkedHashMap();

	/** @return the section names, in order */
	public String[] getSectionNames()
	{
		return (String[]) sections.keySet().toArray(new String[0]);
	}

	/** @return the pairs of a section, in order (empty if the section is absent); read-only */
	public Map getValues(String section)
	{
		Map m = (Map) sections.get(section);
		return m == null ? Collections.EMPTY_MAP : Collections.unmodifiableMap(m);
	}

	/** @return the value, or null if the section or key is absent */
	public String getValue(String section, String key)
	{
		return (String) getValues(section).get(key);
	}

	/** Sets a value, adding the section and key at the end when they are new. */
	public void setValue(String section, String key, String value)
	{
		addSection(section).put(key, value);
	}

	/** Adds an empty section at the end if it is absent. */
	public Map addSection(String section)
	{
		Map m = (Map) sections.get(section);
		if (m == null)
		{
			m = new LinkedHashMap();
			sections.put(section, m);
		}
		return m;
	}

	public String toString()
	{
		return "AgentConfig" + sections;
	}
}
