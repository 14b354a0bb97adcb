/*
 * Filters a table column so that only rows whose status value equals one of a chosen set of
 * Integer status values are kept. editFilter shows a dialog listing the candidate values from
 * getSelectionList. Each row is drawn with the column's own display flags and a check box. The OK
 * and Cancel buttons come back through actionPerformed, which sets okayPressed_ and disposes the
 * dialog. After OK, the selected values become filterElements_ (read by matches), their labels are
 * joined into the string representation, and the indices go to selections_ to preselect the next
 * edit.
 */
package com.ibm.ps.uil.mcsftable;

import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.util.UilButtonPanelBean;
import com.ibm.ps.uil.util.UilDefaultStatusInfoListCellRenderer;
import com.ibm.ps.uil.util.UilDefaultStickyListSelectionModel;
import com.ibm.ps.uil.util.UilDialog;
import com.ibm.ps.uil.util.UilLabelledComponentBean;
import com.ibm.ps.uil.util.UilMessageFormat;
import com.ibm.ps.uil.util.UilStatusInfoHelper;
import com.ibm.ps.uil.util.UilTitledPanelBean;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.accessibility.AccessibleContext;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class UilDefaultMCSFTableStatusFilter
	extends UilAbstractMCSFTableFilter
	implements ActionListener {
		
	private static final String 	COPYRIGHT      = IUilConstants.COPYRIGHT;
	private static final long serialVersionUID = -2381901872947741930L;

	private String 			filterString_ 	   = null;
	/**
	 * Candidate values shown in the dialog; when empty, getSelectionList refills it from the
	 * status helper.
	 */
	private Vector 			selectionList_     = new Vector();
	/**
	 * Chosen Integer status values; when empty, matches returns false for every row.
	 */
	private Vector 			filterElements_    = new Vector();
	/**
	 * Indices selected in the last confirmed edit; used to preselect the list and to detect a
	 * change.
	 */
	private int[] 			selections_	   	   = new int[0]; 

	private transient UilStatusInfoHelper 	statusInfoHelper_   = null;
	private transient EListCellRenderer   	cellRenderer_ 		= null;
	private transient UilDialog				filterWindow_		= null;
	/**
	 * Reset to false before the dialog is shown and set only by the button handlers.
	 */
	private transient boolean               okayPressed_		= false;
	
	private static final String OKCOMMAND 		= "okButton";
	private static final String CANCELCOMMAND 	= "cancelButton";
	private static final String OR			  	= " || ";
	
	public Object getObjectValue() {
		Object value = null;
		try {
			if (filterElements_.size() > 0) {
				// An empty filter yields null rather than an empty Vector; otherwise callers get a
				// clone, not the live Vector.
				value = filterElements_.clone();
			}
		} catch (Throwable t) {
		}
		return value;
	}
	
	public void setObjectValue(Object value) {
		filterElements_.clear();
		if (null != value){
			try {
				// A value that is not a Vector makes the cast throw, and the catch stores the
				// value itself as the single element.
				filterElements_ = (Vector)((Vector)value).clone();
			} catch (Throwable t) {
				filterElements_.add(value);
			}
		}
	}
	
	// this is for remember the selections
	public void setSelections(int[] selections){
		if (null != selections){
			// The array is kept by reference, not copied; null becomes an empty array so
			// selectionChanged can still read its length.
			selections_ = selections;
		} else {
			selections_ = new int[0];
		}
	}
	
	private void setObjectValue(Object[]values){
		filterElements_.clear();
		if (null!= values){
			for (int i=0; i<values.length; i++){
				filterElements_.add(values[i]);
			}
		}
	}	

	/**
	 * Returns true on the first stored value equal to the status value, e.g. elements [2, 5] and
	 * status 5 give true at i = 1. A non-status obj, a null obj with elements present, or a
	 * non-Integer element throws; the exception is swallowed and the result is false.
	 */
	public boolean matches(Object obj){
		boolean c = false;
		try{
			UilStatusInfoHelper.UilStatusInfo status = null;
			status = (UilStatusInfoHelper.UilStatusInfo)obj;
			for (int i=0; !c && i<filterElements_.size(); i++){
				c = ((Integer)filterElements_.elementAt(i)).intValue() == status.getUilStatusValue();
			}
		}catch(Throwable t) {
		}
		return c;
	}

	public String getStringRepresentation(){
		return filterString_;
	}
	
	public void setStringRepresentation(String string){
		filterString_ = string;
	}
	
	/* null objects not allowed ... not checked */
	public void setStringRepresentation(Vector filterElements){
		UilStatusInfoHelper statusHelper = getStatusInfoHelper();
		if (filterElements != null && filterElements.size() > 0){
			// Joins the labels with " || ", e.g. values 1 and 3 give "label(1) || label(3)". A
			// null or empty Vector leaves the previous string unchanged.
			StringBuffer buffer = new StringBuffer(statusHelper.getLabel(((Integer)filterElements.firstElement()).intValue()));
			for (int i = 1; i < filterElements.size(); i++){
				buffer.append(OR);
				buffer.append(statusHelper.getLabel(((Integer)filterElements.elementAt(i)).intValue()));
			}
			filterString_ = buffer.toString();
		}
	}

	public void setSelectionList(Vector list){
		selectionList_.clear();
		if (null != list){
			// A null list leaves the list empty, so the next getSelectionList call refills it from
			// the helper.
			selectionList_ = (Vector)list.clone();
		}
	}

	public Vector getSelectionList(){
		if (selectionList_.size() == 0){
			// Takes a copy of the helper's value list, so the helper's own list is not shared.
			setSelectionList(new Vector(getStatusInfoHelper().getStatusValueList()));
		}
		return selectionList_;
	}
	
	public void setStatusInfoHelper(UilStatusInfoHelper statusInfoHelper){
		statusInfoHelper_ = statusInfoHelper;
		// Creates the renderer if needed so that the list rows use the same helper as the filter.
		getListCellRenderer().setStatusInfoHelper(statusInfoHelper);
	}

	public UilStatusInfoHelper getStatusInfoHelper(){
		if (statusInfoHelper_ == null){
			statusInfoHelper_ = new UilStatusInfoHelper();
		}
		return statusInfoHelper_;
	}
	
	private void setListCellRenderer(UilDefaultMCSFTableStatusFilter.EListCellRenderer cellRenderer){
		cellRenderer_ = cellRenderer;
	}
	
	private UilDefaultMCSFTableStatusFilter.EListCellRenderer getListCellRenderer(){
		if (cellRenderer_ == null){
			cellRenderer_ = new UilDefaultMCSFTableStatusFilter.EListCellRenderer(this);
		}
		return cellRenderer_;
	}
	
	public boolean editFilter( int columnView, UilMCSFTableBean table){
		boolean filterChanged = false;
		ResourceBundle bundle = table.getResourceBundle();
		String args[] = { table.getColumnName(columnView) };
		String dialogTitle =  UilMessageFormat.format(bundle.getString("TEXT_FILTER_EDIT_DIALOG_TITLE"), args);

		JList selectFilterList = new JList(getSelectionList());
		selectFilterList.setSelectionModel(new UilDefaultStickyListSelectionModel());
		// Restores the indices from the last confirmed edit.
		selectFilterList.setSelectedIndices(selections_);
		
		try {
			// Copies the display flags from the column's row-0 renderer so the list looks like the
			// column. If that renderer is another type, the cast fails, the error is printed, and
			// the renderer keeps its earlier flags.
			UilDefaultMCSFTableStatusInfoRenderer currentRenderer = (UilDefaultMCSFTableStatusInfoRenderer)table.getCellRenderer(0, columnView);
			UilDefaultMCSFTableStatusFilter.EListCellRenderer selectFilterRenderer = getListCellRenderer();
			selectFilterRenderer.setShowColor(currentRenderer.isShowColor());
			selectFilterRenderer.setShowText(currentRenderer.isShowText());
			selectFilterRenderer.setShowIcon(currentRenderer.isShowIcon());
			selectFilterRenderer.setUseFullText(currentRenderer.isUseFullText());
			selectFilterRenderer.setUseSmallIcon(currentRenderer.isUseSmallIcon());
			setListCellRenderer(selectFilterRenderer);
		} catch (Throwable t){
			System.out.println(t);
		}
		selectFilterList.setCellRenderer(getListCellRenderer());

		/*
		 * Accessability 
		 */
		 selectFilterList.getAccessibleContext().setAccessibleName(bundle.getString("ACCESSIBLE_NAME_SELECTFILTER_COMBO"));
		
		/*
		 * Create the Select Filter Panel Contents 
		 */
		JPanel selectFilterPanel = new JPanel(new BorderLayout());
		JScrollPane scrollPane = new JScrollPane(selectFilterList);
		selectFilterPanel.add(scrollPane, BorderLayout.CENTER);		
		UilLabelledComponentBean selectFilterComboBox = new UilLabelledComponentBean(bundle.getString("TEXT_STATUSFILTER_HELPTEXT"), selectFilterPanel);

		/*
		 * Create the (OK)(Cancel) Button panel
		 */
		JButton okButton = new JButton(bundle.getString("TEXT_FILTER_OK_BUTTON"));
		okButton.setActionCommand(OKCOMMAND);
		okButton.addActionListener(this);

		JButton cancelButton = new JButton(bundle.getString("TEXT_FILTER_CANCEL_BUTTON"));
		cancelButton.setActionCommand(CANCELCOMMAND);
		cancelButton.addActionListener(this);

		UilButtonPanelBean filterButtonPanel = new UilButtonPanelBean();
		filterButtonPanel.add(okButton);
		filterButtonPanel.add(cancelButton);

		/*
		 * put it all together 
		 */
		UilTitledPanelBean editFilterPanel = new UilTitledPanelBean();
		editFilterPanel.setTitle(dialogTitle);
		editFilterPanel.setLayout(new BoxLayout(editFilterPanel, BoxLayout.Y_AXIS));
		editFilterPanel.setOpaque(true);
		
		/* 
		 * add a border around the list panel, depending on the orientation 
		 */
		if (table.getComponentOrientation().isLeftToRight()){
			// createEmptyBorder takes top, left, bottom, right: left-to-right gets 5 on the right
			// only, right-to-left gets 5 on both sides.
			selectFilterPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 2, 5));
		} else {
			selectFilterPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 2, 5));
		}
		
		editFilterPanel.add(selectFilterComboBox);
		editFilterPanel.add(filterButtonPanel);	

		/*
		 * Install the panel in a dialog
		 */
		filterWindow_ = new UilDialog(table.getParentFrame(), bundle.getString("TEXT_FILTER_EDIT_DIALOG_TITLEBAR"), true);
		filterWindow_.setContentPane(editFilterPanel);
		filterWindow_.applyResourceBundle(bundle);

		// force preferred size and then display at correct
		// location based on column of rendering
		filterWindow_.pack();
		// Places the dialog by column using the width computed by pack.
		filterWindow_.setLocation(table.getLocationForFilter(columnView,filterWindow_.getPreferredSize().width));
		filterWindow_.setResizable(true);
		
		filterWindow_.getRootPane().setDefaultButton(okButton);
		// Cleared before showing so that closing the dialog without a button counts as cancel. The
		// flag is read right after show returns.
		okayPressed_ = false;
		filterWindow_.show();

		if (okayPressed_){
			// While the filter is inactive any OK counts as a change, even with an unchanged
			// selection; when active, the indices are compared.
			filterChanged = !isActive() || selectionChanged(selectFilterList);
			// set the current filter
			if (filterChanged) {
				setObjectValue(selectFilterList.getSelectedValues());
				setStringRepresentation((Vector)getObjectValue());
				// Kept so the next edit opens with these rows selected and selectionChanged has a
				// baseline.
				setSelections(selectFilterList.getSelectedIndices());
			}
			// if the selection list is empty then not active
			setActive(!selectFilterList.isSelectionEmpty());		

		}
		return filterChanged;
	}

	private boolean selectionChanged(JList list){
		boolean selectionChanged = false;
		int[] currentSelections = list.getSelectedIndices();
		// Lengths differ means changed; otherwise the indices are compared in order, e.g. [0, 2]
		// against [0, 3] differ at i = 1.
		selectionChanged = !(currentSelections.length==selections_.length);
		if (!selectionChanged){
			for (int i=0; i<selections_.length; i++){
				if (currentSelections[i] != selections_[i]){
					selectionChanged=true;
					break;
				}
			}
		}
		return selectionChanged;
	}

	public void actionPerformed(ActionEvent evt) {
		Object source = evt.getSource();
		String command = evt.getActionCommand();

		// Only button events with one of the two known commands close the dialog; all other events
		// are ignored.
		if (source instanceof JButton){
			if (command.equals(OKCOMMAND)){
				closeFilterWindow();
			} else if (command.equals(CANCELCOMMAND)){
				cancelFilterWindow();
			}
		}
	}

	private void closeFilterWindow(){
		okayPressed_ = true;
		// Disposing closes the dialog, so show in editFilter returns and the flag is read.
		filterWindow_.dispose();
	}
	
	private void cancelFilterWindow(){
		okayPressed_ = false;
		filterWindow_.dispose();
	}
	
	/**
	 * Draws each list row as a panel holding a check box and the base renderer's label.
	 */
	static class EListCellRenderer extends UilDefaultStatusInfoListCellRenderer { 
		private final UilDefaultMCSFTableStatusFilter filter;

		public EListCellRenderer(final UilDefaultMCSFTableStatusFilter filter) {
			super();
			this.filter = filter;
		}
		
		public Component getListCellRendererComponent(
			JList list,
			Object value,   
			int index,      
			boolean isSelected,
			boolean cellHasFocus)
		{
			// Passes isSelected as false so the label itself is never highlighted; the check box
			// alone shows selection.
			Component c = super.getListCellRendererComponent(list, value, index, false, cellHasFocus);
			// A new panel is built on every call, so rows share no component state.
			return new EAccessibleFilterPanel(filter,(JLabel)c, isSelected);
		}
	}
	
	
	/**
	 * Panel with a check box on the leading side and the label in the center. The label's
	 * accessible name and description are copied onto the check box.
	 */
	static class EAccessibleFilterPanel extends JPanel {
		Component comp;
		JCheckBox checkBox;

		private final UilDefaultMCSFTableStatusFilter filter;

		public EAccessibleFilterPanel(final UilDefaultMCSFTableStatusFilter filter, Component comp, boolean isSelected) {
			super(new BorderLayout());
			this.filter = filter;

			setBorder(BorderFactory.createEmptyBorder(1, 7, 1, 0));
		
			this.comp = comp;
			checkBox = new JCheckBox(null, null, isSelected);
			add(checkBox, BorderLayout.BEFORE_LINE_BEGINS);
			add(this.comp, BorderLayout.CENTER);
			AccessibleContext ac =  this.comp.getAccessibleContext();
			getAccessibleContext().setAccessibleName(ac.getAccessibleName());
			getAccessibleContext().setAccessibleDescription(ac.getAccessibleDescription());
		}
		/**
		 * Returns the check box's context, so the constructor's setAccessibleName and
		 * setAccessibleDescription calls label the check box. This means checkBox must be set
		 * before the first call.
		 */
		public AccessibleContext getAccessibleContext() {
			return checkBox.getAccessibleContext();
		}
	}
}
