package com.ibm.ps.tv.impl;

import com.ibm.ps.reuse.data.RuColor;
import com.ibm.ps.reuse.data.RuFont;
import com.ibm.ps.reuse.data.RuHierarchicalDataMap;
import com.ibm.ps.reuse.gen.IRuHouseKeeping;
import com.ibm.ps.reuse.gen.IRuPropertyChangeSupport;
import com.ibm.ps.reuse.gen.IRuSeqNumber;
import com.ibm.ps.reuse.gen.RuFactory;
import com.ibm.ps.reuse.gen.RuHouseKeepingService;
import com.ibm.ps.reuse.gen.RuPropertyChangeSupport;
import com.ibm.ps.reuse.gen.RuSeqNumber;
import com.ibm.ps.reuse.ras.IRuRASData;
import com.ibm.ps.reuse.ras.IRuRASDataProvider;
import com.ibm.ps.reuse.ras.IRuToString;
import com.ibm.ps.reuse.ras.RuCounters;
import com.ibm.ps.reuse.ras.RuRASDataList;
import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.reuse.text.RuEncode;
import com.ibm.ps.reuse.text.RuStringUtil;
import com.ibm.ps.tv.api.ITvApp;
import com.ibm.ps.tv.api.ITvAppPropertyFields;
import com.ibm.ps.tv.api.ITvBusyPlugin;
import com.ibm.ps.tv.api.ITvDataModel;
import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.api.ITvViewerCallbacks;
import com.ibm.ps.tv.api.TvViewerProperties;
import com.ibm.ps.tv.api.cmd.ATvCmd;
import com.ibm.ps.tv.api.cmd.TvCmdData;
import com.ibm.ps.tv.api.cmd.TvCmdSequence;
import com.ibm.ps.tv.apputil.TvNullViewerCallbacksAdapter;
import com.ibm.ps.tv.apputil.TvViewUtil;
import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.ras.IUilServiceability;
import com.ibm.ps.uil.util.UilMessageFormat;

import ilog.views.util.swing.IlvSwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.MouseInputAdapter;

/** Implementation of the Tree Viewer defined by {@link com.ibm.ps.tv.api.ITvViewer}.<p>

    A Tree Viewer consists of a Data Model and a GUI component.</p>

    <p>A bad viewer mode passed to {@link #setMode setMode()} is reported through
    serviceability with message <b>TV0111E</b>, and graphic mode is used instead.</p>

    @see com.ibm.ps.tv.api.ITvViewer ITvViewer
*/

public final class TvViewerImpl extends RuHouseKeepingService
       implements ITvViewer, ITvAppPropertyFields, IRuSeqNumber, IRuToString,
       	          IRuPropertyChangeSupport, IRuRASDataProvider {

    private static final String	C = IUilConstants.COPYRIGHT;
    
    private static final String	CN = RuRasUtil.traceNameFor( TvViewerImpl.class );
    private static final String	MN_SM = "setMode";
    private static final IUilServiceability.Context	
					SC_CON = new IUilServiceability.Context( 2, CN,
																 RuRasUtil.classOf( TvViewerImpl.class ) ),
					SC_XC = new IUilServiceability.Context( 2, CN,
																"executeCommand" ),
					SC_SMI = new IUilServiceability.Context( 1, CN, MN_SM ),
					SC_SM = new IUilServiceability.Context( 2, CN, MN_SM ),
					SC_SB = new IUilServiceability.Context( 2, CN, "setBusy" );
	private final long					ivSeq;
	
	private  transient TvContext		ivContext;

	private  transient ITvViewerCallbacks	ivCallbacks;

	private	 transient RuHierarchicalDataMap		ivHDM;
	private	 transient TvDataModelImpl		ivModel;
	
	private	 transient JRootPane			ivGUI = new JRootPane();
	private	 transient Container			ivContentPane = ivGUI.getContentPane();
	
	private  transient RuPropertyChangeSupport	ivPCS;
	
	private  transient ATvViewerMode		ivMode;

	private  transient RuCounters		ivStats;
	private	 transient RuRASDataList	ivRDL;
	
	private  transient TvViewerPropertiesMonitor ivVPM;

	/**
	 * These record whether each mode has been built since the last reset. The first build of a
	 * mode is told to set itself up afresh.
	 */
	private	 transient boolean		ivGraphicModeUsed, ivTableModeUsed;
	
	

// Public Methods

    public final TvViewerPropertiesMonitor getVPM() {
	return ivVPM;
    }


    public final IRuRASData provideRASData() {
	return ivRDL;
    }



// Instance Methods

    public final TvContext	getContext() 		{ return ivContext; }


    public ITvApp		getApp() 		{ return getContext().getApp(); }
    public TvAppImpl		getAppImpl() 		{ return (TvAppImpl) getApp(); }
    
    
    public ITvViewerCallbacks	getViewerCallbacks()	{ return ivCallbacks; }
    public RuHierarchicalDataMap		getViewerProperties()	{ return ivHDM; }
    
    public JComponent		getGuiComponent()	{ return ivGUI; }
    public ITvDataModel	getModel()		{ return ivModel; }


    public void doneWithInstance() {
	if ( ivCallbacks != null ) {
	    ivCallbacks.doneWithInstance();
	}
	// The original callbacks are told once here, then replaced by a null adapter, so the
	// doneWithInstance call inside objectHouseKeeping does not reach them again.
	ivCallbacks = new TvNullViewerCallbacksAdapter();

	performHouseKeeping();
    }


    private final TvCmdData prepareCmdData( TvCmdData cmdData, boolean isPerCall ) {
	// Only data created here per call is reset to be outside a sequence with a return code of 0.
	// Data passed in by the caller keeps its sequence flag and return code.
	if ( isPerCall ) {
	    cmdData.setInCmdSequence( false )
		   .setRC( 0L );
	}
	cmdData.setRuntimeEnv( getAppImpl().getRuntimeEnv() )
	       .setViewer( this );
	// Before the first setMode there is no mode, and commands are told the runtime mode is
	// "graphic".
	cmdData.setRuntimeMode(  (getViewerMode() == null) ?
		       			"graphic" :
		       			getViewerMode().getName()  );
	return cmdData;
    }
    public TvCmdData createCmdData() {
	return prepareCmdData( new TvCmdData(), true );
    }
    public TvCmdData executeCmd( ATvCmd a_cmd ) {
	return executeCommand( a_cmd, createCmdData() );
    }
    public TvCmdData executeCmd( ATvCmd a_cmd, TvCmdData a_cmdData ) {
	return executeCommand( a_cmd,
			       prepareCmdData( a_cmdData, false ) );
    }


    private final TvCmdData executeCommand( ATvCmd a_cmd, TvCmdData a_cmdData ) {
	boolean isServiceable = isServiceabilityActive();
	if ( isServiceable ) {
	    getServiceability().entry( SC_XC, a_cmd, a_cmdData );
	}

	// A TvCmdSequence is counted apart from single commands, in its own slot.
	ivStats.increment( (a_cmd instanceof TvCmdSequence) ?  
						I_EXEC_CMDSEQ : I_EXEC_CMD );
	a_cmd.execute( a_cmdData );
	// long-running commands hand back no data
	TvCmdData cmdData = TvInternalCmdUtil.isLongRunning( a_cmd )  ?  (TvCmdData) null : a_cmdData;

	// A command may have turned serviceability off meanwhile.
	if ( isServiceable && isServiceabilityActive() ) {
	    getServiceability().exit( SC_XC, cmdData );
	}
    
	return cmdData;
    }


    /** Method to see if RAS instrumentation is available.
	@return true if RAS services are available, false otherwise.
    */
    public final boolean isServiceabilityAvailable() {
	return getApp().isServiceabilityAvailable();
    }

    /** Method to see if RAS instrumentation is active (available and being used.)
	@return true if RAS services are available and being used.
    */
    public final boolean isServiceabilityActive() {
	return getApp().isServiceabilityActive();
    }

    /** Method to get the Serviceability object being used at this layer.
	@return The Serviceability object.
    */
    public final IUilServiceability		getServiceability() { return getApp().getServiceability(); }


    public final RuColor getColor( String colorAlias ) 	{
	RuColor couleur = ivHDM.getColor( colorAlias );
	// An unknown alias falls back to the "c.def" entry. The result is still null if that default
	// is absent too.
	return couleur == null  ? ivHDM.getColor( "c.def" )  : couleur;
    }
    public final RuFont getFont( String fontAlias ) 	{
	RuFont police = ivHDM.getFont( fontAlias );
	return police == null  ? ivHDM.getFont( "f.def" )  : police;
    }


    /** Set the viewer to the user-requested mode or based on the data model,
	when the viewer is first shown.   This step must be left until the
	viewer is registered to a  containing window so that the containing
	window orientation can be found.
    */
    public final void realizeGuiComponent() {
	setMode( calculateActualMode() );
    }
    final String calculateActualMode() {
	RuHierarchicalDataMap hdm = getViewerProperties();
	TvViewerProperties top = (TvViewerProperties) hdm.getTopLayer();
	// Only a requested "graphic" is open to automatic choice. Any other value, including an
	// invalid one, is returned unchanged for setMode to handle.
	String userMode = top.getString( "mode" ), actualMode = userMode;
	if ( userMode.equals( "graphic" ) ) {
	    /* If user has requested graphic mode, then request table if
	      the data is expected to require it.
	      
	      User request can be bypassed by setting autoMode value to 0.   */
	    long autoModeTrigger = hdm.getNumber( "table.autoMode" );
	    // A table.autoMode of -1 always forces table mode, 0 keeps the requested graphic mode, and
	    // a positive value is the largest node count graphic mode may show. Any other negative
	    // value also leaves graphic mode in place.
	    if ( autoModeTrigger == -1L ) {
		actualMode = "table";
	    }
	    else if ( (autoModeTrigger != 0) && (autoModeTrigger > 0) ) {
		// The criteria start from the top-layer properties. Only the node limit is overridden, so
		// a trigger of 500 lets calculateMode pick table for data it judges too large for 500
		// graphic nodes.
		TvViewUtil.ModeCriteria criteria = new TvViewUtil.ModeCriteria( top );
		criteria.maxGraphicNodes_ = (int) autoModeTrigger;
		actualMode =
		    TvViewUtil.calculateMode( getModel().getModelData(), criteria );
	    }
	    // The chosen mode is written back to the top layer only when it differs, so later reads of
	    // "mode" see the mode actually used.
	    if ( ! actualMode.equals( userMode ) ) {
		top.setString( "mode", actualMode );
	    }
	}
	
	return actualMode;
    }
    


    public final ATvViewerMode	getViewerMode()	{ return ivMode; }
    public final String getModeName() { return getViewerMode().getName(); }

    /**
     * This needs a mode, so it must not be called before the first setMode. Every mode that is not
     * graphic counts as table mode.
     */
    public final boolean inGraphicMode() {
	return getViewerMode().getName().equals( "graphic" );
    }

    public final boolean inTableMode() {
	return ! inGraphicMode();
    }


    /** Switch the viewer to the requested mode, "graphic" or "table".   Nothing
	is done if the requested mode equals the current mode.   An invalid mode
	is reported and graphic mode is used instead.
    */
    public final void setMode( String requestedMode ) {
	boolean preexisting = (ivMode != null);
	
	String previousMode = preexisting ? ivMode.getName() : null;
	// When the requested name equals the current mode name, nothing is rebuilt and no event is
	// fired, only the serviceability entry and exit.
	boolean redisplay = requestedMode.equals( previousMode );
	ATvViewerMode.SNAPSHOT snapshot = null;
	
	boolean isServiceable = isServiceabilityActive();
	if ( isServiceable ) {
	    getServiceability().entry( SC_SM,  this,  requestedMode );
	}
	
	// The snapshot is taken before the old mode is housekept and its component removed, and it is
	// applied only after the new mode is realized. On the first call there is no old mode and a
	// null snapshot is applied.
	if ( ! redisplay ) {
	    if ( preexisting ) {
		snapshot = ivMode.snapshot();
		ivContentPane.removeAll();
		ivMode.performHouseKeeping();
	    }
	    
	    if ( requestedMode.equals( "table" ) ) {
		// The flag passed is true only on the first table build since the used-mode record was
		// last reset, letting the mode set itself up afresh.
		ivMode = new TvTableMode( this,  ! ivTableModeUsed );
		ivTableModeUsed = true;
		ivStats.increment( I_MODE_TABLE );
	    }
	    else {
		// An invalid name is counted and reported whenever serviceability is available, even if it
		// is not active. The viewer then falls back to graphic, and the callbacks, the event and
		// the properties all see "graphic", not the bad name.
		if ( ! requestedMode.equals( "graphic" ) ) {
		    ivStats.increment( I_MODE_BAD );
		    if ( isServiceabilityAvailable() ) {
			IllegalArgumentException ex =
			    new IllegalArgumentException( UilMessageFormat.format( "\n{0}: Bad viewer mode \"{1}\".",
										   new Object [] { "TV0111E",  requestedMode } ) );
			getServiceability().exception( SC_SMI, ex );
		    }
		    requestedMode = "graphic";
		}
		// ivGraphicModeUsed is also cleared by graphicLayoutIsInvalid, so a changed layout is
		// rebuilt on the next switch to graphic.
		ivMode = new TvGraphicMode( this,  ! ivGraphicModeUsed );
		ivGraphicModeUsed = true;
		ivStats.increment( I_MODE_GRAPHIC );
	    }

	    ivContentPane.add( (getViewerMode().getGuiComponent()), BorderLayout.CENTER );
	    
	    // Orientation is applied after the new component is added so it reaches that component.
	    // With no containing window yet, the default locale's orientation is used.
	    IlvSwingUtil.updateComponentTreeOrientation( ivContentPane,  containingWindowOrientation() );
	    
	    ivContentPane.invalidate();
	    ivContentPane.validate();

	    // The content pane is validated before the mode realizes its component, so the mode works
	    // with a laid-out parent.
	    ivMode.realizeGuiComponent();
	    ivMode.getGuiComponent().revalidate();
	    ivMode.applySnapshot( snapshot );
		
	    // Callbacks hear of the change before property listeners, and both are told before the
	    // "mode" property is updated.
	    getViewerCallbacks().uiModeChanged( requestedMode );
		
	    firePropertyChange( "mode.change",
				previousMode,
				requestedMode	);
	    
	    /* Update properties field to reflect mode change regardless of who issued request. */
	    ((TvViewerProperties) getViewerProperties().getTopLayer())
	    	.setString( "mode",  requestedMode );
	    }

	if ( isServiceable ) {
	    getServiceability().exit( SC_SM, this );
	}
    }

    /** Set the viewer to the requested mode for new content.   In most cases,
	this would be because a new data model has been loaded.   The record of
	which modes have been used is reset, so the mode is set up afresh.
    */
    public final void setModeForNewContent( String requestedMode ) {
	// Clearing both flags makes whichever mode is requested, and any later switch, build itself
	// afresh for the new content.
	ivTableModeUsed = ivGraphicModeUsed = false;
	setMode( requestedMode );
    }

    /** Indicate that the graphic layout has changed.   The next switch to
	graphic mode sets it up afresh.
    */
    public final void graphicLayoutIsInvalid() {
	ivGraphicModeUsed = false;
    }


    /** Identify the containing window.
	@return the containing window, or null if it cannot be found.
    */
    public final Window containingWindow() {
	// ivGUI is null after housekeeping, and then no window is found.
	return (ivGUI == null)  ?  (Window) null
				:( SwingUtilities.windowForComponent(ivGUI) );
    }

    /** Find the orientation of the containing window.
	@return the orientation of the default locale if no window is available.
    */
    public final ComponentOrientation containingWindowOrientation() {
	Window containingWindow = containingWindow();
	return (containingWindow == null)  ?
		ComponentOrientation.getOrientation( Locale.getDefault() )
						    :
		(containingWindow.getComponentOrientation());
    }


    /** Set the busy indicator to on or off.
    */
    public final void setBusy( boolean wantBusy ) {
	boolean isDebugging = isServiceabilityActive();
	if ( isDebugging ) {
	    getServiceability().entry( SC_SB, RuEncode.asString( wantBusy ), RuEncode.asString( isBusy() ) );
	}
	    
	// The busy state is just the glass pane's visibility, and BusyGlassPane.setVisible starts or
	// stops its progress timer.
	ivGUI.getGlassPane().setVisible( wantBusy );
	    
	if ( isDebugging ) {
	    getServiceability().exit( SC_SB, isBusy() );
	}
    }


    /** Find out if the busy indicator is on.
    */
    public final boolean isBusy() {
    	return ivGUI.getGlassPane().isVisible();
    }



// Removable/implementation-specific methods

	// java.lang.Object overrides

	public String toString() {
		return toString( 134217728 );
	}

	public String toString( int detail ) {
	    StringBuffer message =  new StringBuffer( 800 );

	    message.append( CN ).append( "@" ).append( getSeqNumber() )
		   .append( "[mode=" ).append( ivMode )
		   .append( ", dm@" ).append( ivModel.getSeqNumber() )
		   .append( ", app@" ).append( ((TvAppImpl) getApp()).getSeqNumber() )
		   .append( ", hdm=" ).append( ivHDM );
	    return message.toString();
	}



// IRuPropertyChangeSupport Methods

	/** Add to property listeners of the viewer.
	    @param a_listener The property change listener to add.	 */
	public final void addPropertyChangeListener( PropertyChangeListener a_listener ) {
        ivPCS.addPropertyChangeListener( a_listener );
    }
	
	/** Add to property listeners of the viewer for a particular property.
	    @param a_propertyName The property name to be listened for.
	    @param a_listener The listener to add for this property.
	 */
	public final void addPropertyChangeListener( String a_propertyName,
												 PropertyChangeListener a_listener ) {
        ivPCS.addPropertyChangeListener( a_propertyName,  a_listener );
    }
	
	/** Fire an event to the registered property change listeners.
	    @param a_evt The PropertyChangeEvent to fire.
	 */
    public final void firePropertyChange( PropertyChangeEvent a_evt ) {
        ivPCS.firePropertyChange( a_evt );
    }
	
	/** Alternative way of calling firePropertyChange() which avoids instantiating a
            PropertyChangeEvent if no listeners are registered.
	    @param a_prop Property name.
	    @param a_oldValue The old/previous value of the property.
	    @param a_newValue The new value of the property.
	 */
    public final void firePropertyChange( String a_prop, boolean a_oldValue, boolean a_newValue) {
        ivPCS.firePropertyChange( a_prop, a_oldValue, a_newValue );
    }
	
	/** Alternative way of calling firePropertyChange() which avoids instantiating a
            PropertyChangeEvent if no listeners are registered.
	    @param a_prop Property name.
	    @param a_oldValue The old/previous value of the property.
	    @param a_newValue The new value of the property.
	 */
    public final void firePropertyChange( String a_prop, int a_oldValue, int a_newValue) {
        ivPCS.firePropertyChange( a_prop, a_oldValue, a_newValue );
    }
	
	/** Alternative way of calling firePropertyChange() which avoids instantiating a
            PropertyChangeEvent if no listeners are registered.
	    @param a_prop Property name.
	    @param a_oldValue The old/previous value of the property.
	    @param a_newValue The new value of the property.
	 */
    public final void firePropertyChange( String a_prop, Object a_oldValue, Object a_newValue ) {
        ivPCS.firePropertyChange( a_prop, a_oldValue, a_newValue );
    }

    /** Check to see if there are any listeners listening for a particular property.
		@param a_propName Property name.
		@return Boolean indicating if there are listeners listening for that property.
    */
    public final boolean hasListeners( String a_propName ) {
		return ivPCS.hasListeners( a_propName );
    }
	
	/** Remove all of the property change listeners.
	 */
	public final void removePropertyChangeListeners() { 
		// This null check lets housekeeping run more than once. The other listener methods assume
		// ivPCS is set.
		if (ivPCS != null) {
			ivPCS.removePropertyChangeListeners();
		} 
	}
	
	/** Remove an individual listener from the current event source object.
	    @param listener The listener to remove.
	 */
	public final void removePropertyChangeListener( PropertyChangeListener listener ) {
        ivPCS.removePropertyChangeListener( listener );
    }
	
	/** Remove an individual listener on an individual property from the current event source object.
	    @param propertyName The property name that the listener was listening for.
	    @param listener The listener to remove.
	 */
	public final void removePropertyChangeListener( String propertyName, PropertyChangeListener listener ) {
        ivPCS.removePropertyChangeListener( propertyName, listener );
    }



// IRuSeqNumber Methods

	public final long getSeqNumber() { return ivSeq; }
	public Locale getLocale()	{ return getContext().getLocale(); }
	public final String getNlsText( String key ) {
	    return getApp().getAppSupport().getNlsText( getLocale(), key );
	}


// IRuHouseKeeping Methods

    public void objectHouseKeeping() {
	// Listeners are removed first so no property event reaches them during teardown. After this
	// method most fields are null, and the instance cannot be used again.
	removePropertyChangeListeners();
	
	if ( ivMode != null ) {
	    ivMode.performHouseKeeping();
	}
	
	// This needs a non-null ivCallbacks, which doneWithInstance guarantees by installing the null
	// adapter.
	getViewerCallbacks().doneWithInstance();
	ivContext = null;
	ivCallbacks = null;
	if ( ivHDM != null ) {
	    ivHDM.objectHouseKeeping();
	    ivHDM = null;
	}
	if ( ivModel != null ) {
	    ivModel.objectHouseKeeping();
	    ivModel = null;
	}
	if ( ivGUI != null ) {
	    // A plain panel replaces the busy pane on the root pane. The busy pane's own cleanup is
	    // registered through addHouseKeeping in the constructor.
	    ivGUI.setGlassPane( new JPanel() );
	    ivGUI = null;
	}
	if ( ivContentPane != null ) {
	    ivContentPane.removeAll();
	    ivContentPane = null;
	}
	ivPCS = null;
	ivMode = null;
	ivStats = null;
	ivRDL = null;
	if ( ivVPM != null ) {
	    ivVPM.objectHouseKeeping();
	    ivVPM = null;
	}
    }




// Private class to implement the busy indicator pane.
    static class BusyGlassPane extends JPanel implements IRuHouseKeeping {
    
    /** Busy indicator.   Applies a translucent rectangle over the viewer
	while the operation is being performed, and puts up a progress bar
	over it.   Also catches mouse events so that the user
	can't do anything to mess things up while the viewer is busy.
    */
    private int				ivRunning;
    private final JLabel		ivLabel;
    private ITvBusyPlugin.BUSY	ivProgressBar;

    private TimerListener			ivTL;
    private final Timer				ivTimer;

    private MouseInputAdapter			ivMIA;
    private MouseMotionAdapter			ivMMA;

    
    private final TvViewerImpl viewer;


    /**
     * The glass pane's mouse listeners make it receive mouse events in place of the viewer beneath
     * it while busy. A press beeps and shows the wait cursor, and entering, moving or dragging
     * only shows the cursor.
     */
    BusyGlassPane( TvViewerImpl viewer ) {
	super( new BorderLayout() );
	this.viewer = viewer;
	    
	ivLabel = new JLabel( cvErase );
	ivTL = new TimerListener();
	// The timer fires once per second. On the first tick the progress bar is shown and the timer
	// stops, so operations shorter than a second never show it.
	ivTimer = new Timer( 1000,  ivTL );
	ivMIA = new MouseInputAdapter() {
			public void mousePressed( MouseEvent e ) { setWaitCursor( true ); }
			public void mouseEntered( MouseEvent e ) { setWaitCursor( false ); }
		    };
	ivMMA = new MouseMotionAdapter() {
			public void mouseMoved( MouseEvent e )   { setWaitCursor( false ); }
			public void mouseDragged( MouseEvent e ) { setWaitCursor( false ); }
		    };

	// The pane is not opaque, so the viewer stays visible under the translucent fill.
	setOpaque( false );
	JPanel panel = new JPanel( new GridBagLayout() );
	panel.setOpaque( false );
	add( panel,  BorderLayout.CENTER );

	// The "plugin.busy" plugin must exist and implement ITvBusyPlugin. Otherwise building the
	// viewer fails here.
	ivProgressBar = ((ITvBusyPlugin) viewer.getApp().getPlugin( "plugin.busy" ))
						    .getBusy( viewer );
	ivProgressBar.getComponent().setVisible( false );
	GridBagConstraints orientation =  new GridBagConstraints();
	// The plugin's orientation value is used directly as the GridBagConstraints anchor, and fill
	// NONE keeps the bar at its preferred size.
	orientation.anchor = ivProgressBar.getComponentOrientation();
	orientation.fill = GridBagConstraints.NONE;
	panel.add( ivProgressBar.getComponent(),  orientation );
	    
	addMouseListener( ivMIA );
	addMouseMotionListener( ivMMA );
    }


    public void paint( Graphics g ) {
	Graphics2D g2 = (Graphics2D) g;
        // paints translucent gray
        // rather than RuColor we use anonymous color that is not managed per viewer
	g2.setColor( new Color(128, 128, 128, 180) );
	g2.fillRect(getLocation().x, getLocation().y, getWidth(), getHeight());
	super.paint(g);	
    }


    public final void setVisible( boolean wantVisible ) {
    	super.setVisible( wantVisible );
	if ( wantVisible ) {
	    setWaitCursor( false );
	    ivLabel.setText( cvErase );
	    // Each busy period restarts the count at 0 with a full one-second delay before the
	    // progress bar appears.
	    ivRunning = 0;
	    ivTimer.start();
	}
	else {
	    // Turning busy off before the first tick stops the timer before the bar was ever shown.
	    // Stopping the bar then is harmless to the hidden component.
	    ivTimer.stop();
	    ivProgressBar.getComponent().setVisible( false );
	    ivProgressBar.stop();
	}
    }
    

    final void setWaitCursor( boolean playFirst ) {
	setCursor( cvWC );
	if ( playFirst ) {
	    RuFactory.makeExecEnv().beep();
	}
    }
    
    
    
    
    private class TimerListener implements ActionListener {
    	
		public void actionPerformed( ActionEvent e ) {
		    ivLabel.setText( RuEncode.asString( ++ivRunning ) );
		    if ( ivRunning == 1 ) {
				ivProgressBar.getComponent().setVisible( true );	// Turn progress bar on after 1 second
				ivProgressBar.start();
				ivTimer.stop();
		    }
    		}
    }
    


	// IRuHouseKeeping methods
	
	/**
	 * Stops the timer and unregisters the listeners of this pane.
	 * Is called when this instance is not needed any longer. 
	 */
	public final void objectHouseKeeping() {
	    ivTimer.stop();
	    ivTimer.removeActionListener( ivTL );
	    removeMouseListener( ivMIA );
	    removeMouseMotionListener( ivMMA );
	    removeAll();
	}

    } 	// END class definition for BusyGlassPane




// Statics

// Items for counters implementation
    private static final String[] cvItemLabels =  { "Commands executed", 
						"Command sequences executed", 
						"View As( graphic )", 
						"View As( table )",
				    		"View As( invalid )" 	};


	/**
	 * These indices must match the order of cvItemLabels, and I_TOTAL must equal the number of
	 * labels, because RuCounters is sized from it.
	 */
	private static final int I_EXEC_CMD     = 0,
				 I_EXEC_CMDSEQ  = 1,
				 I_MODE_GRAPHIC = 2,
				 I_MODE_TABLE   = 3,
				 I_MODE_BAD     = 4,
				 I_TOTAL     	= 5;
	    
	// used to erase the count on a busy indicator
    private static final String cvErase = RuStringUtil.filled( 12,  ' ' );
	
	// the wait GUI cursor
    private static final Cursor cvWC = Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR );
    


// Constructor and instance initializer

    TvViewerImpl (ITvDataModel dm, ITvViewerCallbacks viewerCallbacks, TvViewerProperties optionalViewerProperties ) {
	super();		// register as RuHouseKeepingService

	ivSeq = RuSeqNumber.next();

	// Obtain parent Data Model and context from dm
	ivModel = (TvDataModelImpl) dm;
	// The model and context are set first because getApp, and so the serviceability checks below,
	// go through the context.
	ivContext = ivModel.getContext();
	ivCallbacks = viewerCallbacks;

	boolean isServiceable = isServiceabilityActive();
	if ( isServiceable ) {
	    IUilServiceability sm = getServiceability();
	    sm.entry( SC_CON );
	}

	// Initialize fields and objects
	ivPCS = new RuPropertyChangeSupport( this );
	ivHDM  = new RuHierarchicalDataMap( getApp().getViewerProperties() );
	// add passed-in view properties into the HDM
	if ( optionalViewerProperties != null ) {
	    // Add specified options as top layer
	    ivHDM.addLayer( optionalViewerProperties );
	}
	ivVPM  = new TvViewerPropertiesMonitor( ivHDM, this );
	    
	// Add busy indicator GUI element
	BusyGlassPane busyGP = new BusyGlassPane( this );
	ivGUI.setGlassPane( busyGP );
	addHouseKeeping( busyGP );


	ivStats = new RuCounters( I_TOTAL, RuSeqNumber.nextTag(), "Viewer Statistics",
					   cvItemLabels );
	// Without passed-in properties the viewer is named "-?-". A viewer named main with sequence 42
	// is listed as "main" Viewer Instrumentation (42).
	String viewerName = (optionalViewerProperties != null) ? 
	    optionalViewerProperties.getString( "name" ) : "-?-";
	ivRDL = new RuRASDataList( new StringBuffer().append( "\"" ).append( viewerName )
					  .append( "\" Viewer Instrumentation (" )
					  .append( getSeqNumber() ).append( ")" ).toString() );
	ivRDL.add( ivStats );
	// The model's RAS data is nested under the viewer, so one dump shows both sets of counters.
	ivRDL.add( (ivModel.provideRASData()) );
	
	
	if ( isServiceable ) {
	    getServiceability().exit( SC_CON, this );
	}
    }



}	// END OF TVVIEWERIMPL CLASS
