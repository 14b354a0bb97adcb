package com.ibm.ps.tv.impl;

import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.uil.IUilConstants;

import ilog.views.IlvApplyObject;
import ilog.views.IlvGraphic;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.interactor.IlvMagnifyInteractor;
import ilog.views.interactor.IlvSelectInteractor;
import ilog.views.interactor.IlvSelectInteractorMultipleSelection;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * An interactor used to handle node selection operations.
 */
public class TvSelectInteractor 
							extends IlvSelectInteractor 
{
	private static final String	copyright=IUilConstants.COPYRIGHT;
	
	////////////////////////////////////////////////////////////
	//                     Private Members                    //
	////////////////////////////////////////////////////////////
	private boolean ivMagnifyFirstAttempt	= true;

	private TvTopoView	ivTopoView;
	private TvViewerPropertiesMonitor ivVPM;
    
	private IlvMagnifyInteractor ivMagnify;

	/**
	 * The listener is created at field initialisation, added to the manager view in the
	 * constructor and removed in detach.
	 */
	private ContextMenuListener
		ivContextMenuEars	= new ContextMenuListener( this );

	public TvSelectInteractor( final ATvTopoBase component ){
		super();
		
		ivTopoView = (TvTopoView) component;
		
		ivVPM = ivTopoView.getViewer().getVPM();
		
		// Ctrl extends the selection instead of replacing it.
		setMultipleSelectionModifier( InputEvent.CTRL_MASK );
		// Whether moves are drawn opaquely comes from the performance attributes; XOR ghosting is
		// always off.
		setOpaqueMove( getAPM().getPerfAttributes().getMove() ); 
		setXORGhost( false );

		// Listen on the manager view for popup triggers.
		ivTopoView.getManagerView().addMouseListener( ivContextMenuEars );
	} // constructor( ATvTopoBase )

	private final TvAppPropertiesMonitor
	getAPM(){
		return ((TvAppImpl) ivTopoView.getViewer().getApp()).getAPM();
	} // getAPM()

	private final boolean
	isViewerUnlocked(){
		return ! ivVPM.isLocked();
	} // isViewerUnlocked()

	/**
	 * Objects are allowed to be moved only if:
	 *  1) The viewer isn't locked
	 * 
	 * @return true if objects can be moved, false otherwise
	 */
	public final boolean
	isMoveAllowed(){
		return isViewerUnlocked();
	} // isMoveAllowed()
	
	/**
	 * Are we in multiple selection mode?
	 * <P> 
	 * @return true if multiple selection is enabled
	 */
	public boolean isMultipleSelectionMode(){
		return ! ivVPM.isSingleSelect();
	} // isMultipleSelectionMode()

	/**
	 * Determines if editing is enabled, which is the case
	 * whenever the viewer isn't locked.
	 * 
	 * @return true if editing is allowed, false otherwise
	 */
	public boolean isEditionAllowed(){
		return isViewerUnlocked();
	} // isEditionAllowed()

	private final long
	getMouseFlags(){
		return ivTopoView.getViewer().getApp().getAppProperties().getNumber( "mouse.flags" );
	} // getMouseFlags()

	/**
	 * Selects the label's owner instead of the label itself, provided
	 * the resulting graphic is selectable.
	 */
	public final void selectObject( IlvGraphic g ){
		// A label stores its owner under "tv.label.owner", so clicking a label selects the owner.
		// If the chosen graphic is not selectable, nothing is selected.
		IlvGraphic myFriend = (IlvGraphic) g.getProperty( "tv.label.owner" );
		IlvGraphic tmp = myFriend == null ?
			g :
			myFriend;

		if( TvTopoUtil.isGraphicSelectable( tmp ) ) super.selectObject( tmp );
    } // selectObject( IlvGraphic )

    /**
     * Deselects the graphic together with its owned label and label owner.
     */
    public final void deSelectObject( IlvGraphic g ) {
		IlvGraphic myFriend = (IlvGraphic) g.getProperty( "tv.label.owner" );
		IlvGraphic tmp = (IlvGraphic) g.getProperty( "tv.owned.label" );

		// The owned label and the owner are each deselected only if they exist and are selectable;
		// g itself is always deselected.
		if( tmp != null && TvTopoUtil.isGraphicSelectable( tmp ) ) super.deSelectObject( tmp );
		if( myFriend != null && TvTopoUtil.isGraphicSelectable( myFriend ) ) super.deSelectObject( myFriend );
		super.deSelectObject( g );
    } // deSelectObject( IlvGraphic )
	  
	/**
	 * Handles popup triggers, alt + left press magnification and left
	 * double clicks before handing other events to the standard processing.
	 *
	 * @param e the mouse event to process
	 */
	protected void
	processMouseEvent ( MouseEvent	e ){
		boolean processed	= false;
		
		// Popup triggers are swallowed here because the manager view's ContextMenuListener handles
		// them.
		if( e.isPopupTrigger() ){
			processed = true;

		} else switch( e.getID() ){
			case MouseEvent.MOUSE_PRESSED:
				if( e.isAltDown() &&
					 SwingUtilities.isLeftMouseButton( e ) ){
					processed	= true;
					
					// The magnify style is read only on the first Alt+left press; a value of -1
					// leaves ivMagnify null, so magnifying stays off for this interactor's
					// lifetime.
					if( ivMagnifyFirstAttempt ){
						ivMagnifyFirstAttempt	= false;
				
						final short	magEnum	=
							(short) (int) ivTopoView.getViewer().getApp().getAppProperties().getEnum( "magnify.style" ).getValue();

						if( magEnum != -1 ) {
							ivMagnify	= new IlvMagnifyInteractor();
							ivMagnify.setMode( magEnum );
						} // if
					} // if first attempt

					if( ivMagnify != null ) {
						final double	factor	= ivTopoView.getZoom();
						float		magnifierFactor	= 1.5f;
						int				magnifierSize		= 128;
		
						// Lower zoom gets a stronger, larger magnifier: 0.3 gives 2.8 at 160, 0.6
						// gives 2.5 at 144, 1.0 gives 1.8 at 128, and 1.4 or above gives 1.5 at
						// 128.
						if( factor	< 0.4 ) {
							magnifierFactor	= 2.8f;
							magnifierSize		= 160;
						} else if( factor	< 0.8 ){
							magnifierFactor	= 2.5f;
							magnifierSize		= 144;
						} else if( factor	< 1.4 ) {
							magnifierFactor	= 1.8f;
						}
				
						ivMagnify.setFactor( magnifierFactor );
						ivMagnify.setSize( magnifierSize );
						getManagerView().pushInteractor( ivMagnify, e );
					}
				} // if alt key
				break;

			case MouseEvent.MOUSE_CLICKED:
				// A left double click asks for the default action on the current selection and is
				// not passed to the standard processing.
				if( SwingUtilities.isLeftMouseButton( e ) &&
					 e.getClickCount() == 2 ){
					ivTopoView.
						getViewer().
						getViewerCallbacks().
						defaultActionRequested( ivTopoView.getCurrentlySelected(), e );
					processed = true;
				} // if second click on left mouse button
				break;
		} // switch / non-popup trigger event

		// Only events not handled above reach the standard select behaviour.
		if ( ! processed ) super.processMouseEvent( e );
	} // processMouseEvent( MouseEvent )

	/**
	 * Overridden to use custom multiple selection interactor.
	 */
	protected IlvManagerViewInteractor getMultipleSelectionInteractor() {
		// Each call returns a new instance bound to this interactor.
		return new MySelectInteractorMultipleSelection( this, this );
	} // getMultipleSelectionInteractor()
	
	/**
	 * Overridden to free up interactor references.
	 *
	 * @see ilog.views.interactor.IlvSelectInteractor#detach()
   */
	public final void detach(){
		// Once the fields below are cleared the interactor cannot be used again, because
		// ivTopoView is null.
		if( ivContextMenuEars != null ){
			 ivTopoView.getManagerView().
				removeMouseListener( ivContextMenuEars );
		} // if
		
		ivContextMenuEars	= null;
		ivMagnify = null;
		ivTopoView	= null;
		ivVPM	= null;
		super.detach();
	} // detach()

	private static class ContextMenuListener 
										extends MouseAdapter {

		private final TvSelectInteractor
			owner;

		private ContextMenuListener( final TvSelectInteractor owner ){
			super();

			this.owner = owner;
		} // constructor( TvSelectInteractor )

		public final void
		mouseReleased( final MouseEvent	e ){
			// Popup triggers are checked on both press and release because platforms differ in
			// which event carries the trigger.
			if( e.isPopupTrigger() ){
				handleContextMenuRequest( e );
			} // if
		} // mouseReleased( MouseEvent )

		public final void
		mousePressed( final MouseEvent	e ){
			if( e.isPopupTrigger() ){
				handleContextMenuRequest( e );
			} // if
		} // mousePressed( MouseEvent )

		private final void
		handleContextMenuRequest( final MouseEvent	e ){
			// Bit value 2 keeps the selection when empty space is clicked; bit value 1 chooses
			// tbsmCMR instead of tvCMR.
			final long	flags = owner.getMouseFlags();
			final IlvPoint	mouseLoc = new IlvPoint( e.getX(), e.getY() );

			TvViewerContentList	list;
			final IlvGraphic		baseHitThing	= owner.getManager().
															getObject( mouseLoc, owner.getManagerView() );

			if( baseHitThing == null ){
				if( (flags & 2L) == 0 ){
					owner.deSelectAll();
				} // if
				
				// A click on empty space always reports an empty content list.
				list = new TvViewerContentList();
			} else {
				list = (flags & 1L) != 0 ?
					tbsmCMR( baseHitThing, e ) : tvCMR( baseHitThing, e );
			} // else

			owner.ivTopoView.getViewer().getViewerCallbacks().contextMenuRequested( list, e );
		} // handleContextMenuRequest( MouseEvent )

		/**
		 * TopoView-style handling of context menu requests
		 */
		private final TvViewerContentList
		tvCMR( final IlvGraphic	baseHitThing, final MouseEvent	e ){
			// An unselected hit replaces the selection unless Ctrl is held, and the menu then
			// covers the whole selection.
			if( ! owner.getManager().isSelected( baseHitThing ) ) {
				if( ! e.isControlDown() ){
					owner.deSelectAll();
				} // if
			
				owner.selectObject( baseHitThing );
			} // if not selected

			return owner.ivTopoView.getCurrentlySelected();
		} // tvCMR( IlvGraphic, MouseEvent )

		/**
		 * TBSM-style handling of context menu requests
		 */
		private final TvViewerContentList
		tbsmCMR( final IlvGraphic	baseHitThing, final MouseEvent	e ){

			final TvViewerContentList	list;

			if ( owner.getManager().isSelected( baseHitThing ) ) {
				list = owner.ivTopoView.getCurrentlySelected();
			} else if ( e.isControlDown() ) {
				owner.selectObject( baseHitThing );
				list = owner.ivTopoView.getCurrentlySelected();
			} else {
				// Without Ctrl, an unselected hit leaves the selection unchanged. The list holds
				// only the hit element, or nothing if it is not selectable, so the graphic must
				// have element info.
				final TvDisplayableElementInfo	dei	=
					TvTopoUtil.getGraphicDEI( baseHitThing );
				list = new TvViewerContentList();

				if ( dei.getUIStates().isSelectable() ) {
					list.addInstance( dei.getElement() );
				} // if
			} // else

			return list;
		} // tbsmCMR( IlvGraphic, MouseEvent )
	} // ContextMenuListener

	static class MySelectInteractorMultipleSelection
									  extends IlvSelectInteractorMultipleSelection {

		private final TvSelectInteractor
			owner;
		
		MySelectInteractorMultipleSelection( final TvSelectInteractor owner, final IlvSelectInteractor si ) {
			super( si );

			this.owner = owner;
		} // constructor( TvSelectInteractor, IlvSelectInteractor )

		/**
		 * Overridden to select only nodes and the labels of nodes.
		 */
		protected void selectObjects( final IlvRect rect ) {
			getManager().
				mapIntersects( new IlvApplyObject(){
						   public void apply( final IlvGraphic	obj,
													 final Object		userObj ){
													
						   	boolean	delsel = false;

						   	// The rubber band selects every node, and labels only when their
						   	// element type is 100; all other graphics are skipped.
						   	if( obj instanceof TvNode ){
								delsel = true;
						   	} else if( obj instanceof TvLabel ){
						   		delsel = ((TvLabel) obj).getDEI().getType() == 100;
						   	} // else if it's a label

							// userObj is this interactor, passed as the apply argument below.
							if( delsel ) {								
								((MySelectInteractorMultipleSelection) userObj).
									selectObject( obj );
						   	} // if
						   } // apply( IlvGraphic, Object )
					   },
					   this,
					   rect,
					   getTransformer() );
		} // selectObjects( IlvRect )
	} // MySelectInteractorMultipleSelection
}
