package com.ibm.tivoli.monitoring.deployment.config;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

/** Writes a configuration in the form {@link ConfigParser} reads, replacing the file. */
public class ConfigWriter
{
	public void writeStream(String fileName, AgentConfig cfg) throws IOException
	{
		try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(Paths.get(fileName), StandardCharsets.UTF_8)))
		{
			String sep = "";
			for (String section : cfg.getSectionNames())
			{
				out.print(sep + "[" + section + "]" + System.lineSeparator());
				for (Map.Entry<String, String> e : cfg.getValues(section).entrySet())
					out.print(e.getKey() + "=" + e.getValue() + System.lineSeparator());
				sep = System.lineSeparator();
			}
			if (out.checkError())
				throw new IOException("cannot write " + fileName);
		}
	}
}
