/*
 * Writes an AgentConfig to a UTF-8 file, creating or truncating it. Each section becomes a
 * "[name]" line followed by its KEY=VALUE lines, in stored order. A blank line separates
 * consecutive sections.
 */
package com.ibm.tivoli.monitoring.deployment.config;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.Map;

/** Writes a configuration in the form {@link ConfigParser} reads, replacing the file. */
public class ConfigWriter
{
	public void writeStream(String fileName, AgentConfig cfg) throws IOException
	{
		try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(Paths.get(fileName), StandardCharsets.UTF_8)))
		{
			// sep is empty before the first section and a line separator after it, so no blank
			// line comes before the first header or after the last pair.
			String sep = "";
			String[] sections = cfg.getSectionNames();
			for (int i = 0; i < sections.length; i++)
			{
				out.print(sep + "[" + sections[i] + "]" + System.lineSeparator());
				for (Iterator it = cfg.getValues(sections[i]).entrySet().iterator(); it.hasNext();)
				{
					Map.Entry e = (Map.Entry) it.next();
					out.print(e.getKey() + "=" + e.getValue() + System.lineSeparator());
				}
				sep = System.lineSeparator();
			}
			// PrintWriter swallows write errors, so checkError, which flushes first, is the only
			// way a failed write shows up here.
			if (out.checkError())
				throw new IOException("cannot write " + fileName);
		}
	}
}
