package com.ibm.tivoli.monitoring.deployment.config.ui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import com.ibm.tivoli.monitoring.deployment.config.AgentConfig;
import com.ibm.tivoli.monitoring.deployment.config.metadata.Property;
import com.ibm.tivoli.monitoring.deployment.config.metadata.Section;
import com.ibm.tivoli.monitoring.install.nls.in.Messages;

/**
 * All sections of the descriptor as labelled fields, one titled block per section. Mode 0 starts
 * from the descriptor defaults, mode 1 from the values of the existing configuration file (the
 * default where the file has no value); keys the descriptor does not know are kept on save.
 */
public class AgentConfigPanel extends JPanel
{
	/** A value that is not accepted; the message is shown to the user. */
	public static class ValidationException extends Exception
	{
		private final JComponent source;

		public ValidationException(String message, JComponent source)
		{
			super(message);
			this.source = source;
		}

		public JComponent getSource()
		{
			return source;
		}

		public void focusSource()
		{
			source.requestFocusInWindow();
		}
	}

	private final AgentConfigPanelProvider provider;
	private final Section[] sections;
	private final AgentConfig config;
	private final JPanel[] sectionPanels;
	private final List fieldSections = new ArrayList();
	private final List fieldProps = new ArrayList();
	private final List fields = new ArrayList();

	public AgentConfigPanel(AgentConfigPanelProvider provider, int mode) throws ProviderException
	{
		super(new BorderLayout());
		this.provider = provider;
		sections = provider.getAgentSchema().getSections();
		config = mode == 1 ? provider.getAgentConfig() : new AgentConfig();
		sectionPanels = new JPanel[sections.length];
		JPanel all = new JPanel();
		all.setLayout(new BoxLayout(all, BoxLayout.Y_AXIS));
		for (int i = 0; i < sections.length; i++)
		{
			Section s = sections[i];
			JPanel p = new JPanel(new GridBagLayout());
			p.setBorder(BorderFactory.createTitledBorder(provider.getSchemaText(s.getText())));
			GridBagConstraints c = new GridBagConstraints();
			c.insets = new Insets(2, 4, 2, 4);
			c.anchor = GridBagConstraints.WEST;
			Property[] props = s.getProperties();
			for (int j = 0; j < props.length; j++)
			{
				Property prop = props[j];
				String value = config.getValue(s.getName(), prop.getName());
				JTextField f = new JTextField(value != null ? value : prop.getDefaultValue(), 20);
				f.setName(s.getName() + "." + prop.getName());
				JLabel l = new JLabel(provider.getSchemaText(prop.getText()) + (prop.isRequired() ? " *" : ""));
				l.setLabelFor(f);
				c.gridx = 0;
				c.weightx = 0;
				c.fill = GridBagConstraints.NONE;
				p.add(l, c);
				c.gridx = 1;
				c.weightx = 1;
				c.fill = GridBagConstraints.HORIZONTAL;
				p.add(f, c);
				fieldSections.add(s);
				fieldProps.add(prop);
				fields.add(f);
			}
			sectionPanels[i] = p;
			all.add(p);
		}
		JPanel top = new JPanel(new BorderLayout());
		top.add(all, BorderLayout.NORTH);
		add(new JScrollPane(top), BorderLayout.CENTER);
	}

	/** @return the block of fields of section i, to be shown elsewhere */
	public JPanel getSectionPanel(int i)
	{
		return sectionPanels[i];
	}

	/** Puts the instance name into the key property of every keyed section. */
	public void setInstance(String instance)
	{
		for (int i = 0; i < fields.size(); i++)
			if (((Property) fieldProps.get(i)).getName().equals(((Section) fieldSections.get(i)).getKeyProperty()))
				((JTextField) fields.get(i)).setText(instance);
	}

	/**
	 * Checks the fields in order: a required value must not be empty, a number must be a whole
	 * number, and the provider must accept the value.
	 */
	public void validateInput() throws ValidationException
	{
		for (int i = 0; i < fields.size(); i++)
		{
			Property prop = (Property) fieldProps.get(i);
			JTextField field = (JTextField) fields.get(i);
			String value = field.getText().trim();
			String label = provider.getSchemaText(prop.getText());
			String error = null;
			if (value.length() == 0)
			{
				if (prop.isRequired())
					error = MessageFormat.format(Messages.getString("kin.required"), label);
			} else if (Property.NUMBER.equals(prop.getType()))
			{
				try
				{
					Long.parseLong(value);
				} catch (NumberFormatException ex)
				{
					error = MessageFormat.format(Messages.getString("kin.number"), label);
				}
			}
			if (error == null)
				error = provider.validateProperty(((Section) fieldSections.get(i)).getName() + "." + prop.getName(),
						prop.getName(), value);
			if (error != null)
				throw new ValidationException(error, field);
		}
	}

	/** @return the configuration to write: the loaded one (mode 1) with the field values set */
	public AgentConfig saveConfig()
	{
		for (int i = 0; i < sections.length; i++)
			config.addSection(sections[i].getName());
		for (int i = 0; i < fields.size(); i++)
			config.setValue(((Section) fieldSections.get(i)).getName(), ((Property) fieldProps.get(i)).getName(),
					((JTextField) fields.get(i)).getText().trim());
		return config;
	}
}
