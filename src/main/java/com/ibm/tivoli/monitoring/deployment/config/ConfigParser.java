package com.ibm.tivoli.monitoring.deployment.config;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Reads a configuration file (UTF-8): "[SECTION]" header lines, each followed by "KEY=VALUE"
 * lines. Blank lines and lines starting with '#' are skipped; key and value are trimmed.
 */
public class ConfigParser
{
	/** Adds the file's sections and values to {@code into}. */
	public void parseConfigFile(String fileName, AgentConfig into) throws IOException
	{
		try (BufferedReader in = Files.newBufferedReader(Paths.get(fileName), StandardCharsets.UTF_8))
		{
			String section = null;
			int n = 0;
			for (String line; (line = in.readLine()) != null;)
			{
				n++;
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#"))
					continue;
				int eq = line.indexOf('=');
				if (line.startsWith("[") && line.endsWith("]"))
				{
					section = line.substring(1, line.length() - 1).trim();
					into.addSection(section);
				} else if (eq > 0 && section != null)
				{
					into.setValue(section, line.substring(0, eq).trim(), line.substring(eq + 1).trim());
				} else
				{
					throw new IOException(fileName + ", line " + n + ": "
							+ (section == null ? "no [SECTION] header before " : "not a KEY=VALUE line: ") + line);
				}
			}
		}
	}
}
