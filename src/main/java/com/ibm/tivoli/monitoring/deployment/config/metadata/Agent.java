package com.ibm.tivoli.monitoring.deployment.config.metadata;

/** An agent descriptor: its sections, the class path of its message classes, its layout. */
public class Agent
{
	private final Section[] sections;
	private final String classPath;
	private final boolean newVersion;

	public Agent(Section[] sections, String classPath, boolean newVersion)
	{
		this.sections = sections;
		this.classPath = classPath;
		this.newVersion = newVersion;
	}

	public Section[] getSections()
	{
		return sections;
	}

	/** @return the class path (entries split by File.pathSeparator), or null */
	public String getClassPath()
	{
		return classPath;
	}

	/** @return whether the sections are shown one at a time beside a section list */
	public boolean isNewVersion()
	{
		return newVersion;
	}
}
