package com.ibm.tivoli.monitoring.deployment.config.metadata;

import java.io.FileReader;

import com.ibm.tivoli.monitoring.install.utils.ras.RAS;

/** Reads a descriptor up front to learn its layout; errors are logged, not thrown. */
public class ParseKinConfigFile
{
	private boolean newVersion;

	public void parse(String path)
	{
		try
		{
			newVersion = AgentFactory.getAgent(new FileReader(path)).isNewVersion();
		} catch (Exception ex)
		{
			RAS.exception(ex);
			newVersion = false;
		}
	}

	/** @return whether the descriptor asks for the section list layout; false if parsing failed */
	public boolean isNewVersion()
	{
		return newVersion;
	}
}
