/*
 * Table mode of the viewer. It wraps a TvTableUI in a scroll pane and passes each selection
 * request on to that table. Popup triggers on the scroll pane are reported as context-menu
 * requests with an empty content list. objectHouseKeeping releases the table, the listener and the
 * pane, and leaves their fields null, so the mode cannot be used again afterwards.
 */
package com.ibm.ps.tv.impl;

import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.uil.IUilConstants;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * The table mode of the viewer.
 */
class TvTableMode
										extends		ATvViewerMode {
	private static final String
		copyright = IUilConstants.COPYRIGHT;
    
	private static final String
		JAG_PREFIX = "TvTable";

	private transient TvTableUI	ivTable;
	private transient JScrollPane	ivGUI;

	TvTableMode( final TvViewerImpl viewer, final boolean activate ) {
		super( viewer, "table", JAG_PREFIX, activate );

		ivTable	= new TvTableUI( viewer );
		ivGUI = new JScrollPane( ivTable );
		// ivGUI_CML is set by its field initializer, which runs before this constructor body, so
		// it is already non-null here.
		ivGUI.addMouseListener( ivGUI_CML );
		ivGUI.setName( getJagName( "scrollPane" ) );
		ivTable.setName( getJagName( "table" ) );
	} // constructor( TvViewerImpl, boolean )

	public final void
	applyMonitoredChanges( final boolean isFirstTime ){
		// No-op
	} // applyMonitoredChanges( boolean )

	public final void
	deselectAll(){
		ivTable.clearSelection();
	} // deselectAll()

	public final void
	invertSelection(){
		ivTable.invertSelection();
	} // invertSelection()

	public JComponent
	getGuiComponent(){
		return ivGUI;
	} // getGuiComponent()
  
	public JComponent
	getPrimaryComponent(){
		return ivTable;
	} // getPrimaryComponent()

	public final TvViewerContentList
	querySelection(){
		
		return ivTable.getCurrentlySelected();
	} // querySelection()

	public final void
	selectAll(){
		ivTable.selectAll();
	} // selectAll()

	public final void
	selectAllLinks(){
		// Clears first so that any earlier selection is dropped before the links are selected.
		ivTable.clearSelection();
		ivTable.selectAllLinks();
	} // selectAllLinks()

	public final void
	selectAllNodes(){
		ivTable.clearSelection();
		ivTable.selectAllNodes();
	} // selectAllNodes()

	public final void
	select( final TvViewerContentList list,
			  final boolean isSelected ){
		// Only the list is passed on to the table.
		ivTable.select( list );
	} // select( TvViewerContentList, boolean )

	public void
	objectHouseKeeping(){
		super.objectHouseKeeping();

		ivTable.objectHouseKeeping();
		ivTable	= null;

		// The listener is removed while ivGUI_CML still holds the same instance that was added in
		// the constructor; clearing the field first would leave it registered.
		ivGUI.removeMouseListener( ivGUI_CML );
		ivGUI_CML = null;
		ivGUI.removeAll();
		ivGUI	= null;
	} // objectHouseKeeping() 

	// Context menu listener
	private transient ContextMenuListener ivGUI_CML = new ContextMenuListener(this);
  
	private static final class ContextMenuListener
						  extends MouseAdapter {
		
		private final TvTableMode owner;

		private ContextMenuListener( final TvTableMode	owner ) {
			super();

			this.owner = owner;
		} // constructor( TvTableMode )

		/**
		 * AWT platforms differ on whether the popup trigger comes with the press or the release,
		 * so both events run the same check.
		 */
		public final void mousePressed( MouseEvent e ){	
			mouseReleased( e );
		} // mousePressed( MouseEvent )

		public final void mouseReleased( MouseEvent e ){
			if ( e.isPopupTrigger() ){
				// No hit-testing is done on the pane, so the request always carries an empty list.
				owner.
					getViewer().
					getViewerCallbacks().
					contextMenuRequested( new TvViewerContentList(), e );
			} // if
		} // mouseReleased( MouseEvent )
	} // ContextMenuListener
}
