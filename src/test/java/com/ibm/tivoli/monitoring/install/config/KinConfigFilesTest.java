/*
 * Covers KinConfigDialog's command line, started in a child JVM, and the .cfg format read by
 * ConfigParser and written by ConfigWriter. It also checks the required-value rules of an
 * AgentConfigPanel built from an inline schema through a provider that adds no checks of its own.
 */
package com.ibm.tivoli.monitoring.install.config;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.tivoli.monitoring.deployment.config.AgentConfig;
import com.ibm.tivoli.monitoring.deployment.config.ConfigParser;
import com.ibm.tivoli.monitoring.deployment.config.ConfigWriter;
import com.ibm.tivoli.monitoring.deployment.config.metadata.Agent;
import com.ibm.tivoli.monitoring.deployment.config.metadata.AgentFactory;
import com.ibm.tivoli.monitoring.deployment.config.metadata.NLSText;
import com.ibm.tivoli.monitoring.deployment.config.ui.AgentConfigPanel;
import com.ibm.tivoli.monitoring.deployment.config.ui.AgentConfigPanelProvider;
import com.ibm.tivoli.monitoring.install.nls.in.Messages;

/** The command line, the file formats and the validation rules; runs without a display. */
public class KinConfigFilesTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * S1 carries the instance attributes and message key and class; both S2 properties are
	 * required.
	 */
	static final String XML = "<agent classPath='lib' newVersion='true'>"
			+ "<section name='S1' msgKey='K1' msgClass='M' text='First' keyProperty='NAME' defaultInstance='true'>"
			+ "<property name='NAME'/></section><section name='S2'>"
			+ "<property name='PORT' text='Port' type='number' default='1920' required='true'/>"
			+ "<property name='HOST' text='Host' required='true'/></section></agent>";

	/**
	 * Starts the same Java runtime with the test class path and KinConfigDialog as the main class,
	 * followed by args.
	 */
	static String run(String... args) throws Exception
	{
		String[] cmd = new String[args.length + 4];
		cmd[0] = System.getProperty("java.home") + "/bin/java";
		cmd[1] = "-cp";
		cmd[2] = System.getProperty("java.class.path");
		cmd[3] = KinConfigDialog.class.getName();
		System.arraycopy(args, 0, cmd, 4, args.length);
		Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		// stdout is read to the end before waitFor, so the child cannot stall on a full pipe;
		// stderr is discarded. The result looks like "2:" followed by the output.
		String out = new String(p.getInputStream().readAllBytes());
		return p.waitFor() + ":" + out;
	}

	@Test
	public void startPrintsMessageAndMissingArgumentExitsWith2() throws Exception
	{
		String start = Messages.getString("KCIIN0007I");
		assertTrue(start.startsWith("KCIIN0007I "));
		// An unknown key gives back the key itself.
		assertEquals("NO_SUCH_KEY", Messages.getString("NO_SUCH_KEY"));
		String nl = System.lineSeparator();
		assertEquals("2:" + start + nl + "Invalid command line: missing command line argument: -P" + nl, run("-Cx"));
		assertEquals("2:" + start + nl + "Invalid command line: missing command line argument: -C" + nl, run("-Pab"));
	}

	@Test
	public void configFileRoundTrip() throws Exception
	{
		File f = tmp.newFile("h_ab.cfg");
		// Comments and blank lines are dropped, and spaces around key and value are trimmed ("
		// PORT = 1918 " gives 1918). The split is at the first '=' ("X=a=b" gives a=b), and the
		// empty section is kept in order.
		Files.writeString(f.toPath(), "# comment\n[S2]\n PORT = 1918 \nX=a=b\n\n[EMPTY]\n[S1]\nNAME=\n");
		AgentConfig c = new AgentConfig();
		new ConfigParser().parseConfigFile(f.getPath(), c);
		assertArrayEquals(new String[] { "S2", "EMPTY", "S1" }, c.getSectionNames());
		assertEquals("1918", c.getValue("S2", "PORT"));
		assertEquals("a=b", c.getValue("S2", "X"));
		assertEquals("", c.getValue("S1", "NAME"));
		new ConfigWriter().writeStream(f.getPath(), c);
		String nl = System.lineSeparator();
		// The writer puts a blank line between sections and ends with one line separator, with no
		// blank line after the last section.
		assertEquals(String.join(nl, "[S2]", "PORT=1918", "X=a=b", "", "[EMPTY]", "", "[S1]", "NAME=", ""),
				Files.readString(f.toPath()));
	}

	@Test
	public void configFileErrors() throws Exception
	{
		// A key before any section, a line without '=', and an empty key; each must raise an
		// IOException whose message names the line.
		for (String text : new String[] { "PORT=1\n[S]\n", "[S]\nPORT\n", "[S]\n=1\n" })
		{
			File f = tmp.newFile();
			Files.writeString(f.toPath(), text);
			try
			{
				new ConfigParser().parseConfigFile(f.getPath(), new AgentConfig());
				fail(text);
			} catch (IOException ex)
			{
				assertTrue(ex.getMessage(), ex.getMessage().contains("line "));
			}
		}
	}

	/**
	 * validateProperty always returns null and getAgentConfig gives no config, so only the panel's
	 * own required and number rules apply.
	 */
	static AgentConfigPanelProvider provider() throws Exception
	{
		Agent agent = AgentFactory.getAgent(new StringReader(XML));
		return new AgentConfigPanelProvider()
		{
			public Agent getAgentSchema()
			{
				return agent;
			}

			public AgentConfig getAgentConfig()
			{
				return null;
			}

			public String getSchemaText(NLSText t)
			{
				return t.getDefaultText();
			}

			public String validateProperty(String uniqueName, String name, String value)
			{
				return null;
			}
		};
	}

	/**
	 * Section panel 1 is S2; its components 1 and 3 are cast to the PORT and HOST fields. The
	 * result is "field name: message", or null when the input passes.
	 */
	static String error(AgentConfigPanel p, String port, String host)
	{
		((javax.swing.JTextField) p.getSectionPanel(1).getComponent(1)).setText(port);
		((javax.swing.JTextField) p.getSectionPanel(1).getComponent(3)).setText(host);
		try
		{
			p.validateInput();
			return null;
		} catch (AgentConfigPanel.ValidationException ex)
		{
			return ex.getSource().getName() + ": " + ex.getMessage();
		}
	}

	@Test
	public void validationRules() throws Exception
	{
		AgentConfigPanel p = new AgentConfigPanel(provider(), 0);
		// A value of only spaces counts as missing.
		assertEquals("S2.PORT: Port: a value is required.", error(p, " ", "h"));
		assertEquals("S2.HOST: Host: a value is required.", error(p, "1", ""));
		// A negative number with spaces around it passes.
		assertNull(error(p, " -1 ", "h"));
	}
}
