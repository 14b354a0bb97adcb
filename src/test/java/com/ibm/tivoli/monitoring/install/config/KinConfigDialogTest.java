/*
 * Runs KinConfigDialog.runGui on a worker thread and steers its windows from the test thread
 * through the Swing event thread. Each test first writes a descriptor XML, and sometimes a .cfg
 * file, into a temporary folder. It then starts runGui and waits with showing for the window it
 * expects. It acts through edt and click, and finally collects runGui's Boolean from the Future,
 * usually within 5 seconds. tearDown restores the default locale and disposes every window, so one
 * test's leftovers cannot be matched by the next.
 */
package com.ibm.tivoli.monitoring.install.config;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.tivoli.monitoring.deployment.config.AgentConfig;
import com.ibm.tivoli.monitoring.deployment.config.ConfigParser;
import com.ibm.tivoli.monitoring.deployment.config.metadata.NLSText;
import com.ibm.tivoli.monitoring.install.nls.in.Messages;

/** The program's jobs through runGui; needs a display (Xvfb). */
public class KinConfigDialogTest
{
	/**
	 * A fresh folder per test; start passes its root as the descriptor directory and, by default,
	 * as the configuration directory.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Only the first label of the host name is kept; cfg() builds config file names from it, so
	 * they match the files the dialog writes.
	 */
	static final String HOST = host();
	/**
	 * Captured when the test object is created, so tearDown can undo the German default set by
	 * textsComeFromBundleThenMessageClassThenDefault.
	 */
	final Locale locale = Locale.getDefault();

	static String host()
	{
		try
		{
			// A name like a.b.c gives a.
			return InetAddress.getLocalHost().getHostName().split("\\.")[0];
		} catch (IOException ex)
		{
			// getLocalHost throws UnknownHostException, which is an IOException.
			return "unknown";
		}
	}

	/** A message class for the agent class path. */
	public static class Msgs
	{
		/**
		 * text passes this class's name as the message class for key K, so "class K" shows the
		 * text came from here after every bundle is gone.
		 */
		public String getString(String key)
		{
			return "class " + key;
		}
	}

	@After
	public void tearDown() throws Exception
	{
		Locale.setDefault(locale);
		// invokeAndWait makes the disposal finish on the event thread before the next test starts
		// looking for windows.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	File write(String name, String text) throws IOException
	{
		File f = new File(tmp.getRoot(), name);
		// Needed for locale bundles such as de_DE/ab_dd.properties; an existing file is
		// overwritten.
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), text);
		return f;
	}

	/**
	 * Sections: S1 with NAME, S2 with a required number PORT defaulting to 1920, and S3 with DIR
	 * defaulting to logs. keyAttrs is spliced into S1's tag, and newVersion switches on the
	 * section list with Back and Next.
	 */
	void descriptor(boolean newVersion, String keyAttrs) throws IOException
	{
		write("ab_dd_060000000.xml", "<agent newVersion='" + newVersion + "'><section name='S1' text='First'" + keyAttrs
				+ "><property name='NAME'/></section><section name='S2'><property name='PORT' text='Port' type='number'"
				+ " default='1920' required='true'/></section><section name='S3'><property name='DIR' default='logs'/>"
				+ "</section></agent>");
	}

	Future<Boolean> start(String cfgPath, String inst)
	{
		// runGui blocks until the dialog is done, so it runs on its own thread, leaving the test
		// thread free to drive the windows.
		return Executors.newSingleThreadExecutor().submit(() -> KinConfigDialog.runGui("060000000", "ABab", cfgPath,
				tmp.getRoot().getPath(), inst));
	}

	Future<Boolean> start(String inst)
	{
		return start(tmp.getRoot().getPath(), inst);
	}

	/**
	 * inst is the file name suffix with its underscore, e.g. "_one" reads HOST_ab_one.cfg and ""
	 * reads HOST_ab.cfg.
	 */
	AgentConfig cfg(String inst) throws IOException
	{
		AgentConfig c = new AgentConfig();
		new ConfigParser().parseConfigFile(new File(tmp.getRoot(), HOST + "_ab" + inst + ".cfg").getPath(), c);
		return c;
	}

	static <T> T edt(Callable<T> c) throws Exception
	{
		// The FutureTask keeps the result or exception; get rethrows an exception wrapped in
		// ExecutionException. This must not be called from the event thread itself.
		FutureTask<T> t = new FutureTask<>(c);
		SwingUtilities.invokeAndWait(t);
		return t.get();
	}

	static <T extends Window> T showing(Class<T> type) throws Exception
	{
		// Polls 200 times, with a 50 ms pause after each miss, so about 10 seconds in all. For
		// JDialog.class only a dialog whose first content component is a JOptionPane matches, so
		// the right side is false and the negated test must be false. For any other type, such a
		// message box is skipped.
		for (int i = 0; i < 200; i++, Thread.sleep(50))
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing() && !(w instanceof JDialog
						&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) == (type != JDialog.class))
					return type.cast(w);
		throw new AssertionError("not shown: " + type.getSimpleName());
	}

	/** @return the title of the message box shown, after closing it */
	static String closeBox() throws Exception
	{
		JDialog box = showing(JDialog.class);
		return edt(() -> {
			// Disposing the box lets the modal call behind it return; the title is what tests
			// compare with the message texts.
			box.dispose();
			return box.getTitle();
		});
	}

	static <T extends Component> T find(Container c, String name, Class<T> type)
	{
		// Depth first in component order. A component needs both the name and the type to match;
		// otherwise the search goes on into its children, and null comes back if nothing matches.
		for (Component k : c.getComponents())
		{
			if (name.equals(k.getName()) && type.isInstance(k))
				return type.cast(k);
			T t = k instanceof Container ? find((Container) k, name, type) : null;
			if (t != null)
				return t;
		}
		return null;
	}

	static void click(Container c, String button)
	{
		// invokeLater, because a click that opens a modal box would block invokeAndWait and hang
		// the test; tests wait afterwards with showing or the Future.
		SwingUtilities.invokeLater(() -> find(c, button, AbstractButton.class).doClick());
	}

	static JTextField field(Container c, String name)
	{
		return find(c, name, JTextField.class);
	}

	static String buttons(Container c) throws Exception
	{
		// E.g. "false true" means Back is disabled and Next is enabled.
		return edt(() -> find(c, "BACK_BUTTON", AbstractButton.class).isEnabled() + " "
				+ find(c, "NEXT_BUTTON", AbstractButton.class).isEnabled());
	}

	@Test
	public void newConfigurationShowsDefaultsAndOkWritesFile() throws Exception
	{
		descriptor(false, "");
		Future<Boolean> run = start("");
		KinConfigDialog d = showing(KinConfigDialog.class);
		// With no config file yet, the fields show the descriptor defaults.
		assertEquals("1920 logs", edt(() -> field(d, "S2.PORT").getText() + " " + field(d, "S3.DIR").getText()));
		click(d, "OK_BUTTON");
		assertTrue(run.get(5, SECONDS));
		assertFalse(KinConfigDialog.isConfigCanceled());
		assertEquals("1920 logs", cfg("").getValue("S2", "PORT") + " " + cfg("").getValue("S3", "DIR"));
	}

	@Test
	public void existingFileIsLoadedAndRewritten() throws Exception
	{
		descriptor(false, "");
		// X and section OTHER are not in the descriptor; the final check shows they survive the
		// rewrite.
		write(HOST + "_ab_one.cfg", "[S2]\nPORT=1918\nX=kept\n[OTHER]\nY=kept\n");
		Future<Boolean> run = start("one");
		KinConfigDialog d = showing(KinConfigDialog.class);
		assertEquals("1918", edt(() -> field(d, "S2.PORT").getText()));
		edt(() -> {
			field(d, "S3.DIR").setText("d2");
			return null;
		});
		click(d, "OK_BUTTON");
		run.get(5, SECONDS);
		AgentConfig c = cfg("_one");
		assertEquals("1918 kept kept d2", c.getValue("S2", "PORT") + " " + c.getValue("S2", "X") + " "
				+ c.getValue("OTHER", "Y") + " " + c.getValue("S3", "DIR"));
	}

	@Test
	public void invalidValueShowsBoxFocusesFieldAndKeepsDialog() throws Exception
	{
		descriptor(false, "");
		Future<Boolean> run = start("");
		KinConfigDialog d = showing(KinConfigDialog.class);
		JTextField port = edt(() -> field(d, "S2.PORT"));
		edt(() -> {
			port.setText("x");
			// Focus is moved away first, so the later check proves that validation puts it back on
			// PORT.
			field(d, "S3.DIR").requestFocusInWindow();
			return null;
		});
		click(d, "OK_BUTTON");
		showing(JDialog.class);
		// Focus moves asynchronously, so this waits up to 2 seconds before asserting.
		for (int i = 0; i < 40 && edt(() -> d.getMostRecentFocusOwner()) != port; i++)
			Thread.sleep(50);
		assertSame(port, edt(() -> d.getMostRecentFocusOwner()));
		assertEquals(Messages.getString("LKCIIN1366"), closeBox());
		assertTrue(d.isShowing());
		assertEquals(0, tmp.getRoot().list((dir, n) -> n.endsWith(".cfg")).length);
		// Without cancelling, runGui would never return and the Future would time out.
		click(d, "CANCEL_BUTTON");
		run.get(5, SECONDS);
	}

	@Test
	public void cancelOrCloseWritesNothing() throws Exception
	{
		descriptor(false, "");
		for (int i = 0; i < 2; i++)
		{
			Future<Boolean> run = start("");
			KinConfigDialog d = showing(KinConfigDialog.class);
			// The first pass uses the Cancel button and the second the window's close box; both
			// count as cancelled and write no file.
			if (i == 0)
				click(d, "CANCEL_BUTTON");
			else
				SwingUtilities.invokeLater(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
			assertTrue(run.get(5, SECONDS));
			assertTrue(KinConfigDialog.isConfigCanceled());
			assertEquals(0, tmp.getRoot().list((dir, n) -> n.endsWith(".cfg")).length);
		}
	}

	@Test
	public void saveFailureShowsBoxAndCloses() throws Exception
	{
		descriptor(false, "");
		// The configuration directory does not exist, so saving fails. runGui still returns true
		// once the box is closed.
		Future<Boolean> run = start(new File(tmp.getRoot(), "missing").getPath(), "");
		click(showing(KinConfigDialog.class), "OK_BUTTON");
		assertEquals(Messages.getString("LKCIIN1367"), closeBox());
		assertTrue(run.get(5, SECONDS));
	}

	@Test
	public void unreadableConfigurationEndsWithoutAnEmptyDialog() throws Exception
	{
		descriptor(false, "");
		// A directory in place of HOST_ab_x.cfg makes reading fail; runGui returns false with no
		// window to close.
		new File(tmp.getRoot(), HOST + "_ab_x.cfg").mkdir();
		assertFalse(start("x").get(5, SECONDS));
	}

	@Test
	public void instanceChooserPicksFileName() throws Exception
	{
		assumeNotWindows();
		// With keyProperty and defaultInstance on S1 and an empty instance, runGui opens the
		// instance chooser before the dialog.
		descriptor(false, " keyProperty='NAME' defaultInstance='true'");
		write(HOST + "_ab_one.cfg", "[S2]\nPORT=1918\n");
		String[] choices = { "one", "two", "" };
		// "one" keeps the existing entry and loads port 1918. "two" types a new name, which fills
		// S1.NAME. "" picks the default instance and writes HOST_ab.cfg.
		for (String choice : choices)
		{
			Future<Boolean> run = start("");
			KinInstanceManagerDialog c = showing(KinInstanceManagerDialog.class);
			assertEquals("one", edt(() -> find(c, "INSTANCE_LIST", JList.class).getModel().getElementAt(0)));
			if (choice.equals("two"))
				edt(() -> {
					field(c, "NEW_INSTANCE").setText("two");
					return null;
				});
			else if (choice.isEmpty())
				click(c, "DEFAULT_INSTANCE");
			click(c, "OK_BUTTON");
			KinConfigDialog d = showing(KinConfigDialog.class);
			assertEquals(choice.equals("one") ? "1918" : "1920", edt(() -> field(d, "S2.PORT").getText()));
			assertEquals(choice.equals("two") ? "two" : "", edt(() -> field(d, "S1.NAME").getText()));
			click(d, "OK_BUTTON");
			run.get(5, SECONDS);
			assertEquals(choice.equals("one") ? "1918" : "1920", cfg(choice.isEmpty() ? "" : "_" + choice).getValue("S2", "PORT"));
		}
		Future<Boolean> run = start("");
		click(showing(KinInstanceManagerDialog.class), "CANCEL_BUTTON");
		assertTrue(run.get(5, SECONDS));
		assertTrue(KinConfigDialog.isConfigCanceled());
	}

	static void assumeNotWindows()
	{
		org.junit.Assume.assumeFalse(System.getProperty("os.name").toLowerCase().startsWith("win"));
	}

	@Test
	public void newVersionShowsSectionListWithBackAndNext() throws Exception
	{
		descriptor(true, "");
		Future<Boolean> run = start("");
		KinConfigDialog d = showing(KinConfigDialog.class);
		// Three sections give three pages, so Back is disabled only on the first and Next only on
		// the last.
		assertEquals("false true", buttons(d));
		click(d, "NEXT_BUTTON");
		assertEquals("true true", buttons(d));
		click(d, "NEXT_BUTTON");
		assertEquals("true false", buttons(d));
		edt(() -> {
			find(d, "SECTION_LIST", JList.class).setSelectedIndex(0);
			return null;
		});
		assertEquals("false true", buttons(d));
		edt(() -> {
			field(d, "S2.PORT").setText("x");
			return null;
		});
		click(d, "OK_BUTTON");
		assertEquals(Messages.getString("LKCIIN1366"), closeBox());
		// The invalid PORT sends the dialog back to the middle page, S2, where the field is shown
		// again.
		assertEquals("true true", buttons(d));
		assertTrue(edt(() -> field(d, "S2.PORT").isShowing()));
		click(d, "CANCEL_BUTTON");
		run.get(5, SECONDS);
	}

	String text(String key) throws Exception
	{
		// Every call builds a new dialog for instance "x"; getAgentSchema loads the descriptor
		// that getSchemaText needs.
		KinConfigDialog d = edt(() -> new KinConfigDialog("060000000", "ab", tmp.getRoot().getPath(), tmp.getRoot()
				.getPath(), "x"));
		d.getAgentSchema();
		// Only key K gets Msgs as its message class; other keys get a class name that does not
		// exist, so they fall through to "default".
		return d.getSchemaText(new NLSText(key, key.equals("K") ? Msgs.class.getName() : "no.Such", "default"));
	}

	@Test
	public void textsComeFromBundleThenMessageClassThenDefault() throws Exception
	{
		Locale.setDefault(new Locale("de", "DE"));
		// classPath points at the temp root, which is where the bundles below are looked up.
		write("ab_dd_060000000.xml", "<agent classPath='" + tmp.getRoot() + "'/>");
		File[] bundles = { write("de_DE/ab_dd.properties", "K=de_DE\nKIN_TITLE=Title\nKIN_BT_OK=Save\n"),
				write("de/ab_dd.properties", "K=de\n"), write("ab_dd.properties", "K=root\n") };
		assertEquals("de_DE", text("K"));
		KinConfigDialog d = edt(() -> new KinConfigDialog("060000000", "ab", "x", tmp.getRoot().getPath(), "x"));
		// DisplayPanels builds the UI, whose title and OK label come from KIN_TITLE and KIN_BT_OK
		// in the de_DE bundle.
		d.DisplayPanels();
		assertEquals("Title Save", d.getTitle() + " " + find(d, "OK_BUTTON", AbstractButton.class).getText());
		// Each deletion moves the lookup one step down: de_DE, then de, then the root bundle, then
		// the message class.
		bundles[0].delete();
		assertEquals("de", text("K"));
		bundles[1].delete();
		assertEquals("root", text("K"));
		bundles[2].delete();
		assertEquals("class K", text("K"));
		assertEquals("default", text("L"));
	}
}
