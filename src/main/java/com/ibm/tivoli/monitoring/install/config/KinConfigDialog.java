/*
 * Shows a Swing dialog that edits one agent's configuration file and writes it back on OK. The
 * constructor derives the descriptor, properties and configuration file names from the product
 * code, version, host name and instance, then parses the descriptor to choose between a flat
 * AgentConfigPanel and a TreeAgentConfigPanel. The static runGui (also reached from main) calls,
 * in order: the constructor, handleInstancesUNIX on non-Windows systems, DisplayPanels, and then a
 * modal show. The panels are given this dialog as their AgentConfigPanelProvider, which supplies
 * the parsed schema, the current configuration and localized text. The static fields
 * configCanceled and lastSelectedInstance report the outcome to callers after runGui returns.
 */
package com.ibm.tivoli.monitoring.install.config;

import com.ibm.tivoli.monitoring.deployment.config.AgentConfig;
import com.ibm.tivoli.monitoring.deployment.config.ConfigParser;
import com.ibm.tivoli.monitoring.deployment.config.ConfigWriter;
import com.ibm.tivoli.monitoring.deployment.config.metadata.Agent;
import com.ibm.tivoli.monitoring.deployment.config.metadata.AgentFactory;
import com.ibm.tivoli.monitoring.deployment.config.metadata.NLSText;
import com.ibm.tivoli.monitoring.deployment.config.metadata.ParseKinConfigFile;
import com.ibm.tivoli.monitoring.deployment.config.metadata.Section;
import com.ibm.tivoli.monitoring.deployment.config.ui.AgentConfigPanel;
import com.ibm.tivoli.monitoring.deployment.config.ui.AgentConfigPanelProvider;
import com.ibm.tivoli.monitoring.deployment.config.ui.ProviderException;
import com.ibm.tivoli.monitoring.deployment.config.ui.uiext.TreeAgentConfigPanel;
import com.ibm.tivoli.monitoring.deployment.config.ui.uiext.component.ValidationException;
import com.ibm.tivoli.monitoring.install.nls.in.Messages;
import com.ibm.tivoli.monitoring.install.utils.ras.RAS;
import com.ibm.tivoli.monitoring.install.utils.ras.RASLevel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * One instance serves a single product and instance pair, and it passes itself to the panel
 * constructors as their provider.
 */
public class KinConfigDialog extends JDialog implements AgentConfigPanelProvider
{
	/**
	 * Version used by main when no -V argument is given; it fills the {1} slot of DD_FILE.
	 */
	private static final String DEFAULT_VRML = "060000000";

	private Agent _agent;
	/**
	 * Set once in the constructor from the descriptor parse. It decides which of _panel or
	 * _newpanel is built, and every later branch uses it to pick the active one.
	 */
	boolean isNewVersion = false;
	AgentConfigPanel _panel;
	TreeAgentConfigPanel _newpanel;
	private ResourceBundle _bundle;
	private String _prodCode;
	private String _configPath;

	/**
	 * DescriptorFile and ConfigurationFile hold full paths; handleInstancesUNIX can rebuild
	 * ConfigurationFile after the user picks an instance.
	 */
	private String DescriptorFile;
	private String ConfigurationFile;
	private String DescriptorPath;
	private String PropertiesFile;
	/**
	 * Holds the instance with a leading underscore, such as "_inst1", or the empty string when
	 * there is no instance.
	 */
	private String Instance;
	private String Vrml;

	/**
	 * Static, so it outlives the dialog and is read through getSelectedInstance after runGui
	 * returns; runGui never resets it.
	 */
	private static String lastSelectedInstance = null;
	private String architectureType; 
	
	/**
	 * Examples: prodCode "ux" and vrml "060000000" give "ux_dd_060000000.xml"; host "host1", "ux"
	 * and "_inst1" give "host1_ux_inst1.cfg", and an empty instance gives "host1_ux.cfg".
	 */
	private static final String DD_FILE = "{0}_dd_{1}.xml";
	private static final String PROP_FILE = "{0}_dd.properties";
	private static final String CONFIG_FILE = "{0}_{1}{2}.cfg";
	private static final String KIN_TITLE = "KIN_TITLE";
	private static final String KIN_BT_OK = "KIN_BT_OK";
	
	private JButton _backButton;
	private JButton _nextButton;
	
	/**
	 * Static outcome flag, cleared at the start of each runGui. Cancel, closing the window and an
	 * aborted instance choice set it; OK never does.
	 */
	private static boolean configCanceled;

	/**
	 * Makes loadBundle run its search once only, so when no properties file exists _bundle stays
	 * null and later lookups go straight to the fallbacks.
	 */
	private boolean m_loadCalled = false;

	/**
	 * System property for the language pack directory
	 */
	public static final String LP_DIR_PROP = "com.ibm.tivoli.monitoring.install.langpackdir";

	/**
	 * @param vrml
	 * @param prodCode
	 * @param configPath
	 * @param descriptorPath
	 * @param inst
	 */
	public KinConfigDialog(String vrml, String prodCode, String configPath, String descriptorPath, String inst)
	{
		Object newInput[] = { vrml, prodCode, configPath, descriptorPath, inst };
		RAS.entry(RASLevel.DEBUG_MID, newInput);
		// On Windows the "Primary" instance is treated as no instance, so the configuration file
		// name gets no suffix.
		if ((inst!=null)&&(inst.equals("Primary"))&&(System.getProperty("os.name").toLowerCase().startsWith("win")))
			inst="";
		
		Vrml = vrml;
		
		// Keeps only the last two characters, which are then lowercased; for example "KUX" becomes
		// "ux".
		if(prodCode.length()>2)
			prodCode = prodCode.substring(prodCode.length()-2, prodCode.length());
		
		prodCode = prodCode.toLowerCase();
		_prodCode = prodCode;
		_configPath = configPath;
		DescriptorPath = descriptorPath;
		DescriptorFile =
			descriptorPath + File.separator
				+ MessageFormat.format(DD_FILE, new String[] { prodCode, vrml });
		PropertiesFile = MessageFormat.format(PROP_FILE, new String[] { prodCode });

		String instString;
		// A null or empty instance gives no suffix; otherwise the name is prefixed with an
		// underscore, so "inst1" becomes "_inst1".
		if (inst == null || inst.length() == 0)
		{
			instString = "";
		} else
		{
			instString = "_" + inst;
		}
		ConfigurationFile =
			configPath + File.separator
				+ MessageFormat.format(CONFIG_FILE, new String[] { getHostname(), prodCode, instString });
		RAS.traceText(RASLevel.DEBUG_MIN, "DescriptorFile: " + DescriptorFile);
		RAS.traceText(RASLevel.DEBUG_MIN, "ConfigurationFile: " + ConfigurationFile);
	    // The descriptor is parsed here, before any panel exists, only to learn which panel format
	    // it uses; the full schema is loaded later by getAgentSchema.
	    ParseKinConfigFile parser = new ParseKinConfigFile();
	    parser.parse(DescriptorFile);
	    this.isNewVersion = parser.isNewVersion();
		RAS.traceText(RASLevel.DEBUG_MIN, "isNewVersion: " + this.isNewVersion);
		Instance = instString;
		RAS.exit(RASLevel.DEBUG_MID);		
	}
	
	/**
	 * Looks the key up in the agent's properties bundle and falls back to the installer's Messages
	 * text for i18n when no bundle loaded or the key is missing. A bundle load failure is only
	 * logged.
	 */
	private final String getBundleString(String key, String i18n)
	{
		RAS.entry(RASLevel.DEBUG_MID, key, i18n);
		try
		{
			if (_bundle == null)
			{
				loadBundle();
			}
		} catch (Exception ex)
		{
			RAS.exception(ex);
			ex.printStackTrace();
		}

		try
		{
			if (_bundle != null)
			{
				RAS.exit(RASLevel.DEBUG_MID, _bundle.getString(key));
				return _bundle.getString(key);
			}
		} catch (MissingResourceException mre)
		{
			RAS.logText(mre.toString());
		}
		String value = Messages.getString(i18n);
		RAS.exit(RASLevel.DEBUG_MID, value);
		return value;
	}
	
	/**
	 * Must run after handleInstancesUNIX, because whether ConfigurationFile exists on disk picks
	 * the mode passed to the panel. A ProviderException from a panel constructor is rethrown
	 * unchecked, and runGui catches it and returns false.
	 */
	public void DisplayPanels()
	{
		RAS.entry(RASLevel.DEBUG_MID);
		
		getContentPane().setLayout(new BorderLayout());

		setTitle(getBundleString(KIN_TITLE, "LKCIIN1363"));

		try
		{	
			File configFile = new File(ConfigurationFile);
			
			// The panel gets 1 when the configuration file already exists and 0 otherwise; only in
			// the 0 case is the instance name pushed into the panel.
			if(configFile.exists())
			{
				if(!this.isNewVersion)
					_panel = new AgentConfigPanel(this, 1);
				else
					_newpanel = new TreeAgentConfigPanel(this, 1);
			}
			else
			{
				if(!this.isNewVersion)
					_panel = new AgentConfigPanel(this, 0);
				else
					_newpanel = new TreeAgentConfigPanel(this, 0);
	
				if(Instance!=null && Instance.length()>0)
				{
					// Drops the leading underscore, so "_inst1" becomes "inst1".
					String tmp = Instance.substring(1);
					if(!this.isNewVersion)
						_panel.setInstance(tmp);
					else
						_newpanel.setInstance(tmp);
				}
			}
		} catch (ProviderException ex)
		{
			RAS.exception(ex);
			RAS.exit(RASLevel.DEBUG_MID);
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
		
		if(!this.isNewVersion)
			getContentPane().add(_panel, BorderLayout.CENTER);
		else
		{
			getContentPane().add(_newpanel, BorderLayout.CENTER);
			setResizable(true);
		}

		JButton okButton = new JButton(getBundleString(KIN_BT_OK, "LKCIIN1364"));
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				_onOkPressed();
			}
		});
		okButton.setName("OK_BUTTON");
		
		JButton cancelButton = new JButton(Messages.getString("LKCIIN1365"));
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Cancel closes the dialog without writing the configuration file.
				configCanceled=true;
				dispose();
			}
		});
		cancelButton.setName("CANCEL_BUTTON");

		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.RIGHT);
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(flowLayout);

		/* The back and next button is only for the new version(tree). */
		if(isNewVersion) {
			_backButton = new JButton(Messages.getString("LKCIIN0279"));
			_backButton.setMnemonic(KeyEvent.VK_B);
			_backButton.addActionListener(new BackButtonAction());
			_backButton.setName("BACK_BUTTON");
			_nextButton = new JButton("Next");
			_nextButton.setMnemonic(KeyEvent.VK_N);
			_nextButton.addActionListener(new NextButtonAction());
			_nextButton.setName("NEXT_BUTTON");
		
			buttonPanel.add(_backButton);
			buttonPanel.add(_nextButton);
		
			// Initial state, for example with 3 sections at index 0: Back is disabled (0 > 0 is
			// false) and Next is enabled (0 < 2).
			int currentIndex = _newpanel.getCurrentIndex();
			_backButton.setEnabled(currentIndex > 0);
			_nextButton.setEnabled(currentIndex < _newpanel.getSectionCount() - 1);
		
			// Keeps the buttons in step when the panel changes section by itself, not through Back
			// or Next.
			_newpanel.addSectionChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					_backButton.setEnabled(_newpanel.getCurrentIndex() > 0);
					_nextButton.setEnabled(_newpanel.getCurrentIndex() < _newpanel.getCurrentSectionCount() - 1);
				}
			});
		}
		
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		// Closing the window counts as a cancel, the same as the Cancel button.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				configCanceled=true;
				dispose();
			}
		});

		// Clamps the packed size to a width of 500 to 700 and a height of 400 to 700. For example,
		// 450x800 becomes 500x800 and then 500x700.
		pack();
		if(this.getWidth()<500)	setSize(500, this.getHeight());
		if(this.getHeight()<400)	setSize(this.getWidth(), 400);
		else if(this.getHeight()>700)	setSize(this.getWidth(), 700);
		if(this.getWidth()>700)	setSize(700, this.getHeight());

		// Centres the dialog on the screen using the clamped size.
		Dimension d = getToolkit().getScreenSize();
		setLocation((d.width - getSize().width) / 2, (d.height - getSize().height) / 2);
		
		RAS.exit(RASLevel.DEBUG_MID);
	}
	
	/**
	 * Returns false only when the instance dialog yields null, and runGui then treats that as a
	 * cancel. The dialog is shown only when no instance was given and the schema has a keyed
	 * section.
	 */
	public boolean handleInstancesUNIX() throws ProviderException {
		RAS.entry(RASLevel.DEBUG_MID);
		boolean allowNoInstance = false;
		boolean keyFound = false;
		boolean handled = true;
		
		Section[] sections = getAgentSchema().getSections();
		for(int i=0; i<sections.length ; i++) {
			// Only the first section with a key property counts; its supportsDefaultInstance
			// decides whether the picker may offer running with no instance.
			if (sections[i].getKeyProperty() != null) {
				keyFound = true;
				if (sections[i].supportsDefaultInstance())
					allowNoInstance = true;
				break;
			}
		}		

		if ((Instance != null && Instance.length() != 0) || !keyFound ) {
			// In this branch the recorded value is the underscore-prefixed form, or an empty
			// string; the picker branch below records the raw name.
			setSelectedInstance(Instance);
		} else {
			KinInstanceManagerDialog iDialog = new KinInstanceManagerDialog(
					_configPath, getHostname(), _prodCode, allowNoInstance);
			iDialog.show();

			// The choice is read once show returns.
			String inst = iDialog.getSelectedInstance();
			setSelectedInstance(inst);
			// A non-empty name rebuilds ConfigurationFile with its suffix. An empty string keeps
			// the no-instance file name, and null means the selection was abandoned.
			if (null != inst && inst.length()>0) {
				String instString = "_" + inst;
				ConfigurationFile =
						_configPath + File.separator
						+ MessageFormat.format(CONFIG_FILE, new String[] { getHostname(), _prodCode, instString });
				Instance = instString;
			}
			if (null == inst)
				handled = false;
		}

		RAS.exit(RASLevel.DEBUG_MID, handled);
		return handled;
	}
	
	/**
	 * Returns the first dot-separated label of the local host name, so "host1.example.com" gives
	 * "host1". If the lookup fails it returns "unknown", and that value ends up in the
	 * configuration file name.
	 */
	private String getHostname() {
		RAS.entry(RASLevel.DEBUG_MID);
		String hostname = "unknown";
		try {
			hostname = (Inet4Address.getLocalHost().getHostName().split("\\."))[0];
		}
		catch (UnknownHostException ex) {
			RAS.exception(ex);
			ex.printStackTrace();
		}
		RAS.exit(RASLevel.DEBUG_MID, hostname);
		return hostname;
	}

	public String getArchitectureType() {		
		return architectureType;
	}

	public void setArchitectureType(String architectureType) {
		this.architectureType = architectureType;
	}

	/* getAgentSchema
	 * 
	 * parse the descriptor file. If parsing has already been done just
	 * return the cached agent object
	 */
	public Agent getAgentSchema() throws ProviderException
	{
		RAS.entry(RASLevel.DEBUG_MID);
		// The parsed schema is cached in _agent. On failure _agent stays null, so the next call
		// reads the file again; the reader is closed in every case.
		if (_agent == null)
		{
			FileReader reader = null;
			try
			{
				reader = new FileReader(DescriptorFile);
				_agent = AgentFactory.getAgent(reader);
			} catch (Exception ex)
			{
				RAS.exception(ex);
				ex.printStackTrace();
				RAS.exit(RASLevel.DEBUG_MID);
				throw new ProviderException(ex);
			} finally
			{
				if (reader != null)
				{
					try
					{
						reader.close();
					} catch (IOException ioe)
					{
						RAS.exception(ioe);
					}
				}
			}
		}
		RAS.exit(RASLevel.DEBUG_MID, _agent);
		return _agent;
	}

	// ///////////////////////////////////////////////////////////////////////////
	//
	// getAgentConfig
	/**
	 * return the configuration object, read from the configuration file.
	 */
	public AgentConfig getAgentConfig() throws ProviderException
	{
		RAS.entry(RASLevel.DEBUG_MID);
		try
		{
			// Unlike the schema, this is not cached: each call builds a new AgentConfig from the
			// current ConfigurationFile, and any exception is wrapped in a ProviderException.
			AgentConfig ac = new AgentConfig();
			new ConfigParser().parseConfigFile(ConfigurationFile, ac);
			RAS.exit(RASLevel.DEBUG_MID, ac);
			return ac;
		} catch (Exception ex)
		{
			RAS.exception(ex);
			ex.printStackTrace();
			RAS.exit(RASLevel.DEBUG_MID);
			throw new ProviderException(ex);
		}
	}

	/**
	 * read the text message from msg key. Falls back to the message class
	 * on the agent class path, then to the default text.
	 * 
	 * @param nlstext
	 * @return
	 */
	public String getSchemaText(NLSText nlstext)
	{
		RAS.entry(RASLevel.DEBUG_MID);
		// Tries three sources in turn: the agent properties bundle by message key, then a message
		// class loaded from the agent class path, then the default text. A missing key makes the
		// bundle throw, and that also moves the lookup to the class-path step.
		String text = null;
		boolean isSucceed = true;
		try
		{
			if (_bundle == null)
			{
				loadBundle();
			}
			if(_bundle != null)
			{
				RAS.exit(RASLevel.DEBUG_MID, _bundle.getString(nlstext.getMsgKey()));
				text = _bundle.getString(nlstext.getMsgKey());
			}else
				isSucceed = false;
		} catch (Exception e)
		{
			RAS.traceText(RASLevel.DEBUG_MIN, "Load message by default bundle fail!");
			isSucceed = false;
		}

		// This step reads _agent, so it relies on getAgentSchema having already cached the schema.
		if (!isSucceed && nlstext.getMsgClassName() != null && !nlstext.getMsgClassName().equals("")
				&& _agent.getClassPath() != null)
		{
			try
			{
				ArrayList list = new ArrayList();
				for (StringTokenizer t = new StringTokenizer(_agent.getClassPath(), File.pathSeparator); t
						.hasMoreTokens();)
				{
					File f = new File(t.nextToken());
					if (f.exists())
					{
						// Class path entries that do not exist on disk are skipped silently.
						list.add(f.toURL());
					}
				}
				URL urls[] = new URL[list.size()];
				for (int i = 0; i < list.size(); i++)
				{
					urls[i] = (URL) list.get(i);
				}

				Class[] getMethodParams = new Class[1];
				// The String class object is cached in stringClass on first use and serves as the
				// parameter type when getString is looked up.
				getMethodParams[0] = (stringClass == null ? (stringClass = classForName("java.lang.String"))
						: stringClass);

				URLClassLoader ld = new URLClassLoader(urls);
				// The named class needs a public no-argument constructor and a public
				// getString(String) method. Any reflection failure is only logged, and the default
				// text is used instead.
				Class factory = ld.loadClass(nlstext.getMsgClassName());
				Object obj = factory.newInstance();
				Method method = factory.getMethod("getString", getMethodParams);
				text = (String) method.invoke(obj, new Object[] { nlstext.getMsgKey() });

			} catch (Exception e)
			{
				RAS.exception(e);
			}

		}

		if (text == null)
			text = nlstext.getDefaultText();

		RAS.exit(RASLevel.DEBUG_MID, text);
		return text;
	}
	
	
	/**
	 * private method to load the default resource bundle for Agent specific
	 * strings. The bundle used is based on the default locale settings.
	 * 
	 * properties files will be looked for in the following locations, relative
	 * to the descriptor path, in this order:
	 * 
	 * [langpackdir/]&lt;language&gt;_&lt;country&gt;/&lt;product code&gt;_dd.properties
	 * [langpackdir/]&lt;language&gt;/&lt;product code&gt;_dd.properties
	 * &lt;product code&gt;_dd.properties
	 * 
	 * @throws IOException
	 *  
	 */
	private void loadBundle() throws IOException
	{
		RAS.entry(RASLevel.DEBUG_MID);
		// Example with default locale de_DE, no language pack property and prodCode "ux": it tries
		// <descPath>/de_DE/ux_dd.properties, then <descPath>/de/ux_dd.properties, then
		// <descPath>/ux_dd.properties. A hit is stored in _bundle by loadBundleFile.
		if (m_loadCalled)
		{
			RAS.exit(RASLevel.DEBUG_MID, "Exiting early because m_loadCalled is set to true");
			return;
		}
		m_loadCalled = true;

		ResourceBundle rb = null;

		String bpath = null;
		Locale l = Locale.getDefault();
		String lang = l.getLanguage();
		String country = l.getCountry();
		String langPackPath = System.getProperty(LP_DIR_PROP);

		if (langPackPath != null)
		{
			bpath = langPackPath + File.separatorChar;
		} else
		{
			bpath = "";
		}

		if (lang.length() > 0 && country.length() > 0)
		{
			File bundleFile =
				new File(DescriptorPath, bpath + lang + "_" + country + File.separatorChar
						+ PropertiesFile);
			rb = loadBundleFile(bundleFile);
			if (rb != null)
			{
				return;
			}
		}

		if (lang.length() > 0)
		{
			File bundleFile =
				new File(DescriptorPath, bpath + lang + File.separatorChar + PropertiesFile);
			rb = loadBundleFile(bundleFile);
			if (rb != null)
			{
				return;
			}
		}

		// The final fallback ignores the language pack directory and looks directly under
		// DescriptorPath.
		rb = loadBundleFile(new File(DescriptorPath, PropertiesFile));

		RAS.exit(RASLevel.DEBUG_MID);
	}

	/**
	 * @param bundleFile
	 * @return The loaded bundle file or null if it does not exist
	 * @throws FileNotFoundException
	 * @throws IOException
	 *  
	 */
	private ResourceBundle loadBundleFile(File bundleFile) throws FileNotFoundException,
	IOException
	{
		RAS.entry(RASLevel.DEBUG_MID, bundleFile);
		ResourceBundle bundle;

		// A missing file returns null rather than throwing. A file that is found also becomes
		// _bundle as a side effect.
		if (bundleFile.exists())
		{
			InputStream in = new FileInputStream(bundleFile.getAbsolutePath());
			bundle = new PropertyResourceBundle(in);
			in.close();
			_bundle = bundle;
			RAS.exit(RASLevel.DEBUG_MID, bundle);
			return bundle;
		}
		RAS.exit(RASLevel.DEBUG_MID, "return value = null");
		return null;
	}

	/**
	 * Returns null for every property.
	 */
	public String validateProperty(String uniqueName, String name, String value)
	{
		return null;
	}

	// ///////////////////////////////////////////////////////////////////////////
	/**
	 * @return whether debug logging is enabled.
	 * 
	 * <p>
	 * Notes:
	 * <ul>
	 * <li> a return value of false tells the caller thread to skip any extra
	 * (performance hitting) work that only needs to be done to assist in
	 * debugging
	 * </ul>
	 */
	public boolean isDebugLoggingEnabled()
	{
		// Because this always returns true, callers always do their debug-only work, and logDebug
		// output goes to standard output.
		return true;
	}

	// ///////////////////////////////////////////////////////////////////////////
	/**
	 * log a debug message.
	 * 
	 * @param msg
	 *            the debug message
	 */
	public void logDebug(String msg)
	{
		System.out.println("DEBUG: " + msg);
	}

	// ///////////////////////////////////////////////////////////////////////////
	/**
	 * log a warning message.
	 * 
	 * @param msg
	 *            the warning message
	 */
	public void logWarning(String msg)
	{
		System.out.println("WARNING: " + msg);
	}

	/**
	 * Validates the active panel first. A validation failure shows an error and keeps the dialog
	 * open for correction. Only valid input reaches ConfigWriter, and the dialog then closes.
	 */
	private void _onOkPressed()
	{
		RAS.entry(RASLevel.DEBUG_MID);
		try
		{
			if(!this.isNewVersion)
				_panel.validateInput();
			else
				_newpanel.validateInput();
		} catch (AgentConfigPanel.ValidationException ex)
		{
			RAS.exception(ex);
			ex.focusSource();
			JOptionPane.showMessageDialog(this, ex.getMessage(), Messages.getString("LKCIIN1366"),
					JOptionPane.ERROR_MESSAGE);
			RAS.exit(RASLevel.DEBUG_MID);
			return;
		} catch (ValidationException ex)
		{
			RAS.exception(ex);
			ex.focusSource();
			JOptionPane.showMessageDialog(this, ex.getMessage(), Messages.getString("LKCIIN1366"),
					JOptionPane.ERROR_MESSAGE);
			RAS.exit(RASLevel.DEBUG_MID);
			return;
		}catch (RuntimeException ex)
		{
			RAS.exception(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), Messages.getString("LKCIIN1368"),
					JOptionPane.ERROR_MESSAGE);
			RAS.exit(RASLevel.DEBUG_MID);
			return;
		}

		try {
			if(!this.isNewVersion)
				new ConfigWriter().writeStream(ConfigurationFile, _panel.saveConfig());
			else
				new ConfigWriter().writeStream(ConfigurationFile, _newpanel.saveConfig());
		} catch (Exception ex) {
			RAS.exception(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), Messages.getString("LKCIIN1367"),
					JOptionPane.ERROR_MESSAGE);
			RAS.exit(RASLevel.DEBUG_MID);
		} finally {
			// The dialog also closes after a failed write, and configCanceled stays false.
			dispose();
		}
		RAS.exit(RASLevel.DEBUG_MID);
	}

	static boolean s_isMainCalled = false;

	/**
	 * main routine
	 * 
	 * @param args
	 */
	public static void main(String[] args)
	{
		RAS.entry(RASLevel.DEBUG_MID, args);
		System.out.println(Messages.getString("KCIIN0007I"));
		RAS.logText("KCIRAS0387");

		// Example arguments: "-Pux -C/opt/cfg -Iinst1". -D defaults to the -C value, -V defaults
		// to DEFAULT_VRML and -I to "". A missing -P or -C ends the process with exit code 2.
		s_isMainCalled = true;
		
		String prod = null;
		String path = null;
		String descPath;
		String inst;
		String vrml;
		try
		{
			prod = getParam(args, "-P", true);
			path = getParam(args, "-C", true);
			descPath = getParam(args, "-D", path);
			vrml = getParam(args, "-V", DEFAULT_VRML);
			inst = getParam(args, "-I", "");
		} catch (Exception e)
		{
			RAS.exception(e);
			System.out.println("Invalid command line: " + e.getLocalizedMessage());
			RAS.exit(RASLevel.DEBUG_MIN, "exiting by System.exit(2)");
			System.exit(2);
			return;
		}

		runGui(vrml, prod, path, descPath, inst);
		RAS.exit(RASLevel.DEBUG_MID);
	}

	/**
	 * @param vrml
	 *            VRMF of agent
	 * @param prod
	 *            product code
	 * @param path
	 *            configuration file path
	 * @param descPath
	 *            descriptor file path
	 * @param inst
	 *            instance name
	 */
	public static boolean runGui(String vrml, String prod, String path, String descPath, String inst) {
		// Uses "winnt" as the architecture type.
		return runGui(vrml, prod, path, descPath, inst, "winnt");
	}


	/**
	 * @param vrml
	 *            VRMF of agent
	 * @param prod
	 *            product code
	 * @param path
	 *            configuration file path
	 * @param descPath
	 *            descriptor file path
	 * @param inst
	 *            instance name
	 * @param architecture
	 *            architecture type
	 */
	public static boolean runGui(String vrml, String prod, String path, String descPath, String inst, String architecture) {
		Object newInput[] = { vrml, prod, path, descPath, inst, architecture };
		RAS.entry(RASLevel.DEBUG_MID, newInput);
		// Cleared on every run because the flag is static and would otherwise keep the result of
		// an earlier run.
		configCanceled=false;
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

			KinConfigDialog dialog = new KinConfigDialog(vrml, prod, path, descPath, inst);
			dialog.setArchitectureType(architecture);
			
			boolean selectionDone = true;
			// Only non-Windows systems go through instance selection; on Windows inst is used as
			// given.
			if(!System.getProperty("os.name").toLowerCase().startsWith("win"))
			   selectionDone = dialog.handleInstancesUNIX();
			
			if (selectionDone) {
				dialog.DisplayPanels();
				// The dialog is made modal before it is shown, so setVisible blocks until it is
				// disposed; by the time runGui returns true, configCanceled holds the final
				// result.
				dialog.setModal(true);
				dialog.setVisible(true);
			} else {
				configCanceled=true;
			}
			RAS.exit(RASLevel.DEBUG_MID, true);
			// True means no exception occurred, not that the user saved; callers check
			// isConfigCanceled to tell the two apart.
			return true;
		} catch (Exception ex) {
			RAS.exception(ex);
			ex.printStackTrace();
			RAS.exit(RASLevel.DEBUG_MID, false);
			return false;
		}
	}

	/**
	 * Takes the first argument that starts with vName and returns everything after its first two
	 * characters, so "-Pux" gives "ux" and a bare "-P" gives "". The value must be attached to the
	 * flag, not passed as the next argument.
	 */
	private static String getParam(String[] inputArgs, String vName, boolean isRequired)
	throws Exception
	{
		Object newInput[] = { inputArgs, vName};
		RAS.entry(RASLevel.DEBUG_MID, newInput);
		for(int i=0; i<inputArgs.length; i++){
		  String arg = inputArgs[i];		  
		  if(arg.startsWith(vName)) {
			  return arg.substring(2);
		  }
		}

		if (isRequired)
		{
			RAS.exit(RASLevel.DEBUG_MID, "Exiting through throwing Exception: Missing command line argument: " + vName);
			throw new Exception("missing command line argument: " + vName);
		} else
		{
			RAS.exit(RASLevel.DEBUG_MID, "return value = null");
			return null;
		}
	}

	/**
	 * The default applies only when the flag is absent; a bare flag such as "-V" gives "" rather
	 * than the default.
	 */
	private static String getParam(String[] inputArgs, String vName, String defValue)
	throws Exception
	{
		Object newInput[] = { inputArgs, vName, defValue};
		RAS.entry(RASLevel.DEBUG_MID, newInput);
		String value = getParam(inputArgs, vName, false);
		if (value == null)
		{
			RAS.exit(RASLevel.DEBUG_MID, defValue);
			return defValue;
		} else
		{
			RAS.exit(RASLevel.DEBUG_MID, value);
			return value;
		}
	}

	/**
	 * Holds whatever handleInstancesUNIX last stored in this JVM, initially null; on Windows it is
	 * never updated.
	 */
	public static String getSelectedInstance(){
		return lastSelectedInstance;
	}
	
	private static void setSelectedInstance(String instance){
		lastSelectedInstance=instance;
	}
	/**
	 * Was the config cancelled?
	 * 
	 * @return true if config was cancelled
	 */
	public static boolean isConfigCanceled(){
		return configCanceled;
	}
	
	/**
	 * Filled lazily by getSchemaText through classForName.
	 */
	static Class stringClass;

	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers need no
	 * catch block.
	 */
	static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		} catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());

		}
	}
	
	/**
	 * Acts only when gotoPrevSection reports a move. On the first section Back is disabled and
	 * Next enabled; on a middle section Next is re-enabled; on the last section both buttons are
	 * left as they are.
	 */
	private class BackButtonAction implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			if(!isNewVersion)
				return;
			
			if(_backButton != null && _nextButton != null) {
				if(_newpanel.gotoPrevSection()) {
					if(_newpanel.isFirstSection()) {
						_backButton.setEnabled(false);
						_nextButton.setEnabled(true);
					}
					else if(_newpanel.isLastSection()) {
					}
					else {
						_nextButton.setEnabled(true);
					}
				}
			}
		}
	} // BackButtonAction
	
	/**
	 * After a successful move Back is always enabled, and Next is disabled once the last section
	 * is reached.
	 */
	private class NextButtonAction implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			if(!isNewVersion)
				return;
			
			if(_nextButton != null && _backButton != null) {
				if(_newpanel.gotoNextSection()) {
					if(_newpanel.isLastSection()) {
						_nextButton.setEnabled(false);
					}

					_backButton.setEnabled(true);
				}
			}
		}
	} // NextButtonAction
}
