package com.ibm.tivoli.monitoring.deployment.config.ui;

import com.ibm.tivoli.monitoring.deployment.config.AgentConfig;
import com.ibm.tivoli.monitoring.deployment.config.metadata.Agent;
import com.ibm.tivoli.monitoring.deployment.config.metadata.NLSText;

/** What the configuration panels ask of the program that shows them. */
public interface AgentConfigPanelProvider
{
	Agent getAgentSchema() throws ProviderException;

	/** @return the values of the existing configuration file */
	AgentConfig getAgentConfig() throws ProviderException;

	/** @return the text to show for a descriptor text */
	String getSchemaText(NLSText text);

	/**
	 * @param uniqueName SECTION.KEY
	 * @return an error text for a value the agent does not accept, or null
	 */
	String validateProperty(String uniqueName, String name, String value);
}
