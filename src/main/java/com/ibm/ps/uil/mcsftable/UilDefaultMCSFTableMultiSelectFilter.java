/*
 * Keeps a column filter whose value is a set of strings chosen from a list, and passes a cell when
 * it equals any of them. setSelectionList supplies the choices. editFilter shows them in a modal
 * multi-select list, preselected from the stored indices, and after OK copies the chosen values
 * into filterElements_, joins them into the display string and saves the indices. The saved
 * indices, not the values, are what the next dialog compares against to decide whether anything
 * changed. actionPerformed sets the OK flag while the blocking show call waits.
 */
package com.ibm.ps.uil.mcsftable;

import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.util.UilButtonPanelBean;
import com.ibm.ps.uil.util.UilDialog;
import com.ibm.ps.uil.util.UilLabelledComponentBean;
import com.ibm.ps.uil.util.UilMessageFormat;
import com.ibm.ps.uil.util.UilTitledPanelBean;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Column filter that matches values against a multiple selection from a list.
 */
public class UilDefaultMCSFTableMultiSelectFilter extends UilAbstractMCSFTableFilter implements ActionListener
{
    ////////////////////////////////////////////////////////////////////////////////////
    private static final String COPYRIGHT = IUilConstants.COPYRIGHT;
    private static final long serialVersionUID = 8147077413438011084L;
    ////////////////////////////////////////////////////////////////////////////////////
    
    public UilDefaultMCSFTableMultiSelectFilter()
    {
        super();
    }    
    
    /**
     * Returns a clone of the selected values, so changes to the result do not reach the filter, or
     * null when nothing is selected. The catch turns any failure into null.
     */
    public Object getObjectValue()
    {
        Object value = null;
        
        try
        {
            if (filterElements_.size() > 0)
            {
                value = filterElements_.clone();
            }
        }
        catch (Throwable throwable)
        {
        }
    
        return value;
    }
    
    /**
     * Clears first, then takes a clone of a Vector argument. Any other object fails the cast and
     * is stored as its toString text, so an Integer 5 becomes the single element "5". Null leaves
     * the filter empty.
     */
    public void setObjectValue(Object value)
    {
        filterElements_.clear();
        
        if (null != value)
        {
            try
            {
                filterElements_ = (Vector)((Vector)value).clone();
            }
            catch (Throwable throwable)
            {
                filterElements_.add(value.toString());
            }
        }
    }
    
    /**
     * Stores the array as given. Null becomes an empty array, so selectionChanged and
     * setSelectedIndices always get a non-null array.
     */
    public void setSelections(int[] selections)
    {
        if (selections != null)
        {
            selections_ = selections;
        }
        else
        {
            selections_ = new int[0];
        }
    }
    
    /**
     * editFilter passes the Object[] from the list, which picks this overload over the public
     * Object one. Each value is copied in order.
     */
    private void setObjectValue(Object[] values)
    {
        filterElements_.clear();
        
        if (null != values)
        {
            for (int x = 0; x < values.length; x++)
            {
                filterElements_.add(values[x]);
            }
        }
    }
    
    /**
     * Returns true at the first element equal to the value. Each element is cast to String and
     * compared with String.equals, so only a String cell with the same text matches. A non-String
     * element throws, the catch ends the loop and the result stays false. An empty filter matches
     * nothing.
     */
    public boolean matches(Object value)
    {
        boolean objectMatchedFilter = false;
        int index = 0;
        
        try
        {
            for (index = 0; (!objectMatchedFilter) && (index < filterElements_.size()); index++)
            {
                objectMatchedFilter = ((String)(filterElements_.elementAt(index))).equals(value);
            }
        }
        catch (Throwable throwable)
        {
        }
        
        return objectMatchedFilter;
    }
    
    public String getStringRepresentation()
    {
        return filterString_;
    }
    
    public void setStringRepresentation(String filterString)
    {
        this.filterString_ = filterString;
    }

    /**
     * With a null or empty vector the previous display string is kept. Otherwise the elements are
     * joined with OR, so a, b and c give "a || b || c".
     */
    private void setStringRepresentation(Vector elements)
    {
        if ((null != elements) && (elements.size() > 0))
        {
            //  We should really test the length of the final string.  If it's too long
            //  then we should find somewhere else to put things...
            StringBuffer allElements = new StringBuffer((String)elements.firstElement());
            
            for (int index = 1; index < elements.size(); index++)
            {
                allElements.append(OR);
                allElements.append((String)elements.elementAt(index));
            }
            
           filterString_ = allElements.toString();
        }
    }
    
    /**
     * Stores a clone, so later changes to the caller's vector do not alter the choices. Null is
     * ignored and keeps the previous list.
     */
    public void setSelectionList(Vector elements)
    {
        if (null != elements)
        {
            selectionList_ = (Vector)elements.clone();
        }
    }
    
    /**
     * Returns the internal vector itself, not a copy.
     */
    public Vector getSelectionList()
    {
        return selectionList_;
    }
    
    /**
     * Returns true only when OK was pressed and the filter was inactive or the selected indices
     * differ from the stored ones. Every OK also resets the active state from the selection.
     * Cancel changes nothing.
     */
    public boolean editFilter(int columnIndex, UilMCSFTableBean table)
    {
        boolean changed = false;
        
        ResourceBundle bundle = table.getResourceBundle();
        String[] msgData = { table.getColumnName(columnIndex) };
        String title = UilMessageFormat.format(bundle.getString("TEXT_FILTER_EDIT_DIALOG_TITLE"), msgData);
        JButton okButton = null;
        JButton cancelButton = null;
        
        // Give the list its own accessible name.
        JList selectFilterCombo = new JList(selectionList_);
        // Restores the previous selection by position, so saved indices pick the same entries only
        // while the choice list keeps its order.
        selectFilterCombo.setSelectedIndices(selections_);
        selectFilterCombo.getAccessibleContext().setAccessibleName(bundle.getString("ACCESSIBLE_NAME_SELECTFILTER_COMBO"));
    	
    	JPanel filterWrapper = new JPanel(new BorderLayout());
    	filterWrapper.add(new JScrollPane(selectFilterCombo), BorderLayout.BEFORE_LINE_BEGINS);
    	
    	// Label the filter list with the help text.
    	UilLabelledComponentBean labelledComp = new UilLabelledComponentBean(
            bundle.getString("TEXT_BOOLEANFILTER_HELPTEXT"), filterWrapper);
    	
    	okButton = new JButton(bundle.getString("TEXT_FILTER_OK_BUTTON"));
		okButton.setActionCommand(OKCOMMAND);
		okButton.addActionListener(this);
		cancelButton = new JButton(bundle.getString("TEXT_FILTER_CANCEL_BUTTON"));
		cancelButton.setActionCommand(CANCELCOMMAND);
		cancelButton.addActionListener(this);
		UilButtonPanelBean buttonPanel = new UilButtonPanelBean();
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
    	
        // Create the panel and stack its components vertically.
        UilTitledPanelBean filterSelectionPanel = new UilTitledPanelBean();
        filterSelectionPanel.setTitle(title);
        filterSelectionPanel.setLayout(new BoxLayout(filterSelectionPanel, BoxLayout.Y_AXIS));
        filterSelectionPanel.setOpaque(true);
        
        if (table.getComponentOrientation().isLeftToRight())
        {
            //  Set the border on the list wrapper
            filterWrapper.setBorder(BorderFactory.createEmptyBorder(0, 0, 2, 5));
        }
        else
        {
            //  Set the border on the list wrapper
            filterWrapper.setBorder(BorderFactory.createEmptyBorder(0, 5, 2, 5));
        }
    	
    	filterSelectionPanel.add(labelledComp);        
    	filterSelectionPanel.add(buttonPanel);
        
        filterWindow_ = new UilDialog(table.getParentFrame(), 
            bundle.getString("TEXT_FILTER_EDIT_DIALOG_TITLEBAR"), true);
        filterWindow_.setContentPane(filterSelectionPanel);
        filterWindow_.applyResourceBundle(bundle);
        filterWindow_.pack();
        filterWindow_.setLocation(table.getLocationForFilter(columnIndex, filterWindow_.getPreferredSize().width));
    	filterWindow_.setResizable(false);
        filterWindow_.getRootPane().setDefaultButton(okButton);
	   	
    	//Show the modal dialog with the selection list.
        okayPressed_ = false;
        // Blocks until OK or Cancel disposes the modal dialog.
        filterWindow_.show();
        
        if (okayPressed_)
        { 
            // If the filter wasn't active, or the selection has changed,
            // update the filter with the selected values.
            if ((!isActive()) || selectionChanged(selectFilterCombo))
            {
                setObjectValue(selectFilterCombo.getSelectedValues());
                // Reads the values back through getObjectValue. An empty selection gives null
                // there, which leaves the display string unchanged.
                setStringRepresentation((Vector)getObjectValue());
                setSelections(selectFilterCombo.getSelectedIndices());
                changed = true;
            }
            
            // Lastly, based on what's selected, determine the "filter
            // on/off" state.  We automatically switch to "off" if
            // no items in the list are selected.
            setActive(!selectFilterCombo.isSelectionEmpty());			
        }
        return changed;
    }
    
    /**
     * Compares the list's current indices with the stored ones position by position. A different
     * count or any differing index counts as a change, so {1, 3} against {1, 4} is changed and {2}
     * against {2} is not.
     */
    private boolean selectionChanged(JList list)
    {
    	boolean changed = false;
    	int[] selections = list.getSelectedIndices();
    	
    	if (selections.length == selections_.length)
    	{
    		for (int x = 0; x < selections_.length; x++)
    		{
    			if (selections[x] != selections_[x])
    			{
    				changed = true;
    				break;
    			}
    		}
    	}
    	else
    	{
    		changed = true;
    	}
    	
    	return changed;
    }
    
    /**
     * ActionListener interface method; no need for caller to invoke.
     * @param event ActionEvent raised by one of our attended components
     */
    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        String command = event.getActionCommand();
        
        if (source instanceof JButton)
        {
            if (command.equals(OKCOMMAND))
            {
                closeFilterWindow();
            }
            else if (command.equals(CANCELCOMMAND))
            {
                cancelFilterWindow();
            }
        }
    }
    
    /**
     * Closes the filter window and sets the appropriate value for the okayPressed_ member field.
     */
    private void closeFilterWindow()
    {
        // Set before dispose, so the flag is ready when show in editFilter returns.
        okayPressed_ = true;
        filterWindow_.dispose();
    } // closeFilterWindow
    
    /**
     * Cancels and closes the filter window and sets the appropriate value for the okayPressed_ member field.
     */
    private void cancelFilterWindow()
    {
        okayPressed_ = false;
        filterWindow_.dispose();
    } // cancelFilterWindow
    
    //  Constants
    private static final String OKCOMMAND = "okButton";
    private static final String CANCELCOMMAND = "cancelButton";
    /**
     * Separator placed between values in the display string.
     */
    private static final String OR = " || ";
    
    //  Instance Fields
    private String filterString_ = null;
    /**
     * Choices shown in the dialog list.
     */
    private Vector selectionList_ = new Vector();
    /**
     * Values the filter matches. It is never null, since setObjectValue only replaces it with a
     * clone of a Vector.
     */
    private Vector filterElements_ = new Vector();
    /**
     * Indices selected when the filter was last updated, compared by selectionChanged.
     */
    private int[] selections_ = new int[0];
    
    //  not persistent fields
    private transient UilDialog filterWindow_ = null;
    private transient boolean okayPressed_ = false;
}
