/*
 * Wraps an AgentConfigPanel built for the same provider and mode, and moves each of its section
 * blocks into a card of its own, so one section shows at a time beside a list of section titles.
 * The list, gotoPrevSection and gotoNextSection all go through gotoSection, which keeps the
 * current index, the shown card and the list selection in step and then tells the change
 * listeners. Validation and saving go to the wrapped panel, and a validation error first brings up
 * the section that holds the offending field.
 */
package com.ibm.tivoli.monitoring.deployment.config.ui.uiext;

import java.awt.BorderLayout;
import java.awt.CardLayout;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.ibm.tivoli.monitoring.deployment.config.AgentConfig;
import com.ibm.tivoli.monitoring.deployment.config.metadata.Section;
import com.ibm.tivoli.monitoring.deployment.config.ui.AgentConfigPanel;
import com.ibm.tivoli.monitoring.deployment.config.ui.AgentConfigPanelProvider;
import com.ibm.tivoli.monitoring.deployment.config.ui.ProviderException;
import com.ibm.tivoli.monitoring.deployment.config.ui.uiext.component.ValidationException;

/**
 * The fields of {@link AgentConfigPanel} one section at a time, with the list of sections
 * beside them. Choosing a section in the list or moving with gotoPrev/NextSection tells the
 * change listeners.
 */
public class TreeAgentConfigPanel extends JPanel
{
	private final AgentConfigPanel form;
	private final int sectionCount;
	private final JList list;
	private final CardLayout cards = new CardLayout();
	private final JPanel cardPanel = new JPanel(cards);
	private final EventListenerList listeners = new EventListenerList();
	/**
	 * Index of the shown section; it starts at 0 to match the first card, which CardLayout shows
	 * first, and the list selection set in the constructor.
	 */
	private int current;

	public TreeAgentConfigPanel(AgentConfigPanelProvider provider, int mode) throws ProviderException
	{
		super(new BorderLayout(4, 4));
		form = new AgentConfigPanel(provider, mode);
		Section[] sections = provider.getAgentSchema().getSections();
		sectionCount = sections.length;
		String[] titles = new String[sectionCount];
		for (int i = 0; i < sectionCount; i++)
		{
			titles[i] = provider.getSchemaText(sections[i].getText());
			JPanel top = new JPanel(new BorderLayout());
			// A Swing component has one parent, so adding the block here takes it out of the
			// form's own scrolling layout; the form still owns the fields and their values.
			top.add(form.getSectionPanel(i), BorderLayout.NORTH);
			cardPanel.add(new JScrollPane(top), String.valueOf(i));
		}
		list = new JList(titles);
		list.setName("SECTION_LIST");
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Selected before the listener is added, so this does not call gotoSection.
		list.setSelectedIndex(0);
		list.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// A cleared selection reports -1 and is ignored.
				if (list.getSelectedIndex() >= 0)
					gotoSection(list.getSelectedIndex());
			}
		});
		add(new JScrollPane(list), BorderLayout.WEST);
		add(cardPanel, BorderLayout.CENTER);
	}

	private boolean gotoSection(int i)
	{
		// Returning false for the current index also ends the loop that setSelectedIndex below
		// starts: the list listener calls back here with the same index, which by then equals
		// current.
		if (i == current || i < 0 || i >= sectionCount)
			return false;
		current = i;
		cards.show(cardPanel, String.valueOf(i));
		list.setSelectedIndex(i);
		ChangeEvent e = new ChangeEvent(this);
		ChangeListener[] ls = listeners.getListeners(ChangeListener.class);
		for (int j = 0; j < ls.length; j++)
			ls[j].stateChanged(e);
		return true;
	}

	public void setInstance(String instance)
	{
		form.setInstance(instance);
	}

	/** Validates all sections; on an error the section of the offending field is shown. */
	public void validateInput() throws ValidationException
	{
		try
		{
			form.validateInput();
		} catch (AgentConfigPanel.ValidationException ex)
		{
			// A field lies inside only one section block, so this switches to at most one section.
			for (int i = 0; i < sectionCount; i++)
				if (SwingUtilities.isDescendingFrom(ex.getSource(), form.getSectionPanel(i)))
					gotoSection(i);
			// Rethrown as the other ValidationException type, with the same message and field.
			throw new ValidationException(ex.getMessage(), ex.getSource());
		}
	}

	public AgentConfig saveConfig()
	{
		return form.saveConfig();
	}

	public int getCurrentIndex()
	{
		return current;
	}

	/** @return the number of sections of the descriptor */
	public int getSectionCount()
	{
		return sectionCount;
	}

	/** @return the number of sections in the section list */
	public int getCurrentSectionCount()
	{
		// Counts the titles the list was built with, one per section.
		return list.getModel().getSize();
	}

	public void addSectionChangeListener(ChangeListener l)
	{
		listeners.add(ChangeListener.class, l);
	}

	/** @return true if the section changed */
	public boolean gotoPrevSection()
	{
		return gotoSection(current - 1);
	}

	/** @return true if the section changed */
	public boolean gotoNextSection()
	{
		return gotoSection(current + 1);
	}

	public boolean isFirstSection()
	{
		return current == 0;
	}

	public boolean isLastSection()
	{
		// With no sections this is false, since current stays 0.
		return current == sectionCount - 1;
	}
}
