/*
 * Builds a modal dialog that lists the instances found as configuration files for one host and
 * product code, and lets the user pick one of them, type a new name or, when allowed, take the
 * default instance. Each change to the radio buttons, the list selection or the name field runs
 * update, which enables OK only while choice gives a value. OK stores that value in selected and
 * closes; Cancel or closing the window leaves it null, and the caller reads it with
 * getSelectedInstance once the modal dialog returns.
 */
package com.ibm.tivoli.monitoring.install.config;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.ibm.tivoli.monitoring.install.nls.in.Messages;

/**
 * Modal chooser of the agent instance to configure: one of the existing {host}_{prod}_{name}.cfg
 * files in the configuration path, a new name, or (when allowed) the default instance.
 */
public class KinInstanceManagerDialog extends JDialog
{
	private final JRadioButton existing = new JRadioButton(Messages.getString("kin.instance.existing"));
	private final JRadioButton newOne = new JRadioButton(Messages.getString("kin.instance.new"));
	private final JRadioButton noInstance = new JRadioButton(Messages.getString("kin.instance.default"));
	private final JList instances;
	private final JTextField newName = new JTextField(20);
	private final JButton ok = new JButton(Messages.getString("LKCIIN1364"));
	private String selected;

	public KinInstanceManagerDialog(String configPath, String hostname, String prodCode, boolean allowNoInstance)
	{
		setModal(true);
		setTitle(Messages.getString("kin.instance.title"));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// The prefix is host_prod_, so only files of this host and product are listed.
		instances = new JList(findInstances(configPath, hostname + "_" + prodCode + "_").toArray());
		instances.setName("INSTANCE_LIST");
		instances.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		instances.setVisibleRowCount(6);
		newName.setName("NEW_INSTANCE");
		noInstance.setName("DEFAULT_INSTANCE");
		// With no files found, the list is shown empty and its radio button cannot be chosen.
		existing.setEnabled(instances.getModel().getSize() > 0);
		ButtonGroup group = new ButtonGroup();
		JPanel p = new JPanel(new GridBagLayout());
		p.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(2, 2, 2, 2);
		ActionListener updater = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				update();
			}
		};
		AbstractButton[] choices = { existing, newOne, noInstance };
		for (int i = 0; i < choices.length; i++)
		{
			AbstractButton b = choices[i];
			// Left out of the group and the panel, this button is never selected, so choice never
			// returns the empty default name.
			if (b == noInstance && !allowNoInstance)
				continue;
			group.add(b);
			b.addActionListener(updater);
			p.add(b, c);
			if (b == existing)
				p.add(new JScrollPane(instances), c);
			if (b == newOne)
				p.add(newName, c);
		}
		(existing.isEnabled() ? existing : newOne).setSelected(true);
		// The first instance is preselected so OK starts enabled; these calls come before the list
		// listener is added, so they run no update.
		if (existing.isEnabled())
			instances.setSelectedIndex(0);
		instances.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				existing.setSelected(true);
				update();
			}
		});
		newName.getDocument().addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e)
			{
				// Typing switches to the new name choice; deleting text keeps the current button
				// and only rechecks OK.
				newOne.setSelected(true);
				update();
			}

			public void removeUpdate(DocumentEvent e)
			{
				update();
			}

			// Only attribute changes arrive here, and they do not change the name text.
			public void changedUpdate(DocumentEvent e)
			{
			}
		});
		ok.setName("OK_BUTTON");
		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				selected = choice();
				dispose();
			}
		});
		JButton cancel = new JButton(Messages.getString("LKCIIN1365"));
		cancel.setName("CANCEL_BUTTON");
		cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(p, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Enter presses OK, which does nothing while OK is disabled.
		getRootPane().setDefaultButton(ok);
		// Sets OK's first state, since none of the listeners above has fired yet.
		update();
		pack();
		setLocationRelativeTo(null);
	}

	/** @return the names of the {prefix}{name}.cfg files in the directory, sorted */
	private static List findInstances(String configPath, String prefix)
	{
		List names = new ArrayList();
		String[] files = new File(configPath).list();
		// A missing or unreadable directory makes File.list return null, which gives an empty
		// list. A name must be longer than the prefix plus .cfg: with prefix h_p_, the file
		// h_p_a.cfg (9 characters, over 8) yields a, while h_p_.cfg (8) is skipped.
		for (int i = 0; files != null && i < files.length; i++)
			if (files[i].startsWith(prefix) && files[i].endsWith(".cfg") && files[i].length() > prefix.length() + 4)
				names.add(files[i].substring(prefix.length(), files[i].length() - 4));
		// Natural String order, so upper case sorts before lower case.
		Collections.sort(names);
		return names;
	}

	/** @return the chosen instance, "" for the default instance, null while nothing is chosen */
	private String choice()
	{
		if (noInstance.isSelected())
			return "";
		// With nothing selected in the list this is null, which keeps OK disabled.
		if (existing.isSelected())
			return (String) instances.getSelectedValue();
		// Blank text counts as no choice.
		String name = newName.getText().trim();
		return name.length() > 0 ? name : null;
	}

	private void update()
	{
		ok.setEnabled(choice() != null);
	}

	/** @return the instance name, "" for the default instance, or null if the dialog was cancelled */
	public String getSelectedInstance()
	{
		return selected;
	}
}
