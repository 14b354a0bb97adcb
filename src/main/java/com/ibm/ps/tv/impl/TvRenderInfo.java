package com.ibm.ps.tv.impl;

import com.ibm.ps.reuse.data.RuColor;
import com.ibm.ps.reuse.gen.IRuHouseKeeping;
import com.ibm.ps.tv.api.ITvAppPropertyFields;
import com.ibm.ps.tv.api.ITvDisplayableElementInfo;
import com.ibm.ps.tv.api.ITvRenderInfo;
import com.ibm.ps.tv.api.TvUIStates;
import com.ibm.ps.uil.IUilConstants;

import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Composite;
import java.awt.Rectangle;

/**
 * TvRenderInfo is the semantic object holding information related
 * to the rendering of a TvGraphicsObject, such as the current
 * transformer, whether an overview is being rendered, and the
 * label colors.
 */

class TvRenderInfo implements ITvRenderInfo,
									 ITvAppPropertyFields,
									 ITvCommonRenderInfo,
									 IRuHouseKeeping {
										 
	private static final String  copyright = IUilConstants.COPYRIGHT;

	////////////////////////////////////////////////////////////
	//                    Private Members                     //
	////////////////////////////////////////////////////////////
	
	private RuColor                   ivLabelBkgColor,
												    ivLabelColor;
	private TvNode                    ivNode;
	private TvDisplayableElementInfo  ivDEI;
	
	private boolean                   ivIsOverview,
												   ivShowOverviewSelection;

	private TvTopoBridge              ivView;
								 
	private IlvTransformer            ivTransformer;
	
	protected TvAppPropertiesMonitor ivAPM;
	protected TvViewerPropertiesMonitor ivVPM;
	
	/**
	 * Constructor that uses the passed data element, and manager
	 * view to construct a TvRenderInfo that applies to the data
	 * element.
	 * 
	 * @param dei the data element
	 * @param v the display 
	 */
	TvRenderInfo( TvDisplayableElementInfo dei, TvTopoBridge v ){
		// With no node, the label setters do nothing and isSelected always returns false.
		this( null, dei, v );
	} // constructor( TvDisplayableElementInfo, TvTopoBridge )
	
	/**
	 * Constructor that uses the passed node, data element, and manager
	 * view to construct a TvRenderInfo that applies to the specified 
	 * node/data element.
	 * 
	 * @param node the node
	 * @param dei the data element
	 * @param v the display 
	 */
	TvRenderInfo( TvNode node, TvDisplayableElementInfo dei, TvTopoBridge v ){
		super();
		
		ivNode = node;
		
		ivDEI = dei;
		
		ivView = v;
		
		// The overview selection property is read once here, so later changes to it do not affect
		// this instance.
		ivShowOverviewSelection = ivView.getViewer().
											getApp().
											getAppProperties().
											getBoolean( "overview.selection" );
		
		// This must follow the assignment of ivView, because setRenderingContext casts it to
		// TvTopoView; any other bridge type throws ClassCastException.
		setRenderingContext( ivView.getManagerView().getTransformer() );
	} // constructor( TvNode, TvDisplayableElementInfo, TvTopoBridge )

	final TvAppPropertiesMonitor
	getAPM(){
		// This is resolved lazily from the element's context and cached, so the element info must
		// be set on first use.
		if ( ivAPM == null ){
			ivAPM = getDei().getContext().getAPM();
		} // if
		return ivAPM;
	} // getAPM()

	final TvDisplayableElementInfo
	getDei(){
		return ivDEI;
	} // getDei()

	/**
	 * Returns the currently rendered-upon manager view.
	 *
	 * @return the currently rendered-upon manager view
	 */
	public final TvTopoView 
	getGraphWindow(){
		return (TvTopoView) ivView;
	} // getGraphWindow()

	/**
	 * Returns the RuColor to be used to render the TvGraphicsObject's
	 * associated labels.
	 *
	 * @return the RuColor for labels
	 */
	public final RuColor getLabelColor(){
		// With no explicit colour, the viewer's node text colour is fetched once and cached.
		// Passing null to setLabelColor makes the next call fetch it again.
		if( ivLabelColor == null ){
			ivLabelColor = getDefaultNodeLabelColor();
		} // if
		
		return ivLabelColor;
	} // getLabelColor()

	/**
	 * Returns the background RuColor to be used to render the
	 * TvGraphicsObject's associated labels.
	 *
	 * @return the background RuColor for labels (null indicates no fill)
	 */
	public final RuColor getLabelBackgroundColor(){
		return ivLabelBkgColor;
	} // getLabelBackgroundColor()

	final IlvTransformer getTransformer(){
		return ivTransformer;
	} // getTransformer()

	private final TvNode getTvNode(){
		return ivNode;
	} // getTvNode()


	final TvViewerPropertiesMonitor
	getVPM(){
		if( ivVPM == null ){
			ivVPM = getDei().getContext().getVPM();
		} // if
		return ivVPM;
	} // getVPM()

	/**
	 * Records the transformer to render with and whether the
	 * graph window is currently rendering an overview.
	 *
	 * @param t the transformer to render with
	 */
	final void setRenderingContext( IlvTransformer t ){
		// The overview flag is refreshed together with the transformer, so both always describe
		// the same rendering pass.
		ivIsOverview = getGraphWindow().renderingOverview();
		ivTransformer = t;
	} // setRenderingContext( IlvTransformer )

	/**
	 * Used to indicate if the manager view being rendered upon should use
	 * selection contexts.
	 *
	 * @return true if we should render selection contexts, false otherwise
	 */
	public final boolean renderSelection(){
		// Outside an overview, selection is always rendered; inside one, the flag read at
		// construction decides.
		return isOverview() ?
			ivShowOverviewSelection
			: true;
	} // renderSelection()
	
	/**
	 * Returns the RuColor to be used to render the TvGraphicsObject's
	 * associated labels.
	 *
	 * @return the default RuColor for labels
	 */
	public final RuColor getDefaultNodeLabelColor(){
		return getVPM().getNodeTextColor();
	} // getDefaultNodeLabelColor()

	public final ITvDisplayableElementInfo
	getDEI(){
		return ivDEI;
	} // getDEI()

	public final RuColor getSelectionColor(){
		return getVPM().getSelectionBgColor();
	} // getSelectionColor()
	
	/**
	 * Returns the height to use for display adjusted for the current view
	 * zoom.
	 * 
	 * @param h the real height to get zoomed
	 * @return the zoomed height
	 */
	public int getZoomedHeight( int h ){
		// Only the height matters here; x, y and width are zero, so just the height is scaled.
		return getZoomedRect( new Rectangle( 0,
														 0,
														 0,
														 h ) ).height;
	} // getZoomedHeight( int )
		
	/**
	 * Returns the rectangle to use for display adjusted for the current view
	 * zoom.
	 * 
	 * @param r the r to get zoomed
	 * @return the zoomed r
	 */
	public final Rectangle getZoomedRect( Rectangle r ){
		IlvRect ilvRect=new IlvRect(r.x,r.y,r.width,r.height);
		// This transforms ilvRect in place. The floor accessors then round each fractional result
		// down, so scaled sizes are never rounded up.
		getTransformer().applyFloor( ilvRect );
		Rectangle result=new Rectangle(ilvRect.xFloor(),
										ilvRect.yFloor(),
										ilvRect.widthFloor(),
										ilvRect.heightFloor());
		return result;
		
	} // getZoomedRect( Rectangle )
	
	/**
	 * Returns the width to use for display adjusted for the current view
	 * zoom.
	 * 
	 * @param w the real width to get zoomed
	 * @return the zoomed width
	 */
	public int getZoomedWidth( int w ){
		return getZoomedRect( new Rectangle( 0,
														 0,
														 w,
														 0 ) ).width;
	} // getZoomedWidth( int )
		
	/**
	 * Returns the view's current zoom factor
	 * 
	 * @return the view's zoom factor (1 is 100%)
	 */
	public final double getZoomLevel(){
		// This needs a transformer, so it fails once objectHouseKeeping has cleared it.
		return getTransformer().zoomFactor();
	} // getZoomLevel()

	/**
	 * Determines if zoom has changed.
	 *
	 * @return true if zoom has changed, false otherwise
	 */
	public final boolean hasZoomChanged(){
		// This starts true, and nothing in this class changes it; only subclasses can.
		return ivZoomChanged;
	} // hasZoomChanged()

	
	/**
	 * Determines if the rendering operation is for an overview window.
	 * 
	 * @return true if being rendered for an overview window, false otherwise
	 */
	public final boolean isOverview(){
		return ivIsOverview;
	} // isOverview()

	public boolean isSelected(){
		TvNode	myNode = getTvNode();

		if( myNode != null ) return ivView.getGrapher().
														isSelected( myNode );

		return false;
	} // isSelected()

	/**
	 * Sets the label background color.
	 */
	public final void setLabelBackgroundColor( RuColor color ){
		// The colours are compared by identity, so an equal but distinct instance is still pushed
		// to the node. The cached value is updated even when there is no node.
		if( ivLabelBkgColor != color ){
			TvNode myNode = getTvNode();
			
			if( myNode != null ){
				myNode.setLabelBackgroundColor( color );
			} // if
			ivLabelBkgColor = color;
		} // if
	} // setLabelBackgroundColor( RuColor )

	/**
	 * Sets the label color.
	 */
	public final void setLabelColor( RuColor color ){
		if( ivLabelColor != color ){
			TvNode myNode = getTvNode();
			
			if( myNode != null ){
				myNode.setLabelColor( color );
			} // if
			ivLabelColor = color;
		} // if
	} // setLabelColor( RuColor )
	
	/**
	 * @param b true to show label, false to hide label
	 */
	public final void setLabelVisible( boolean b ){
		TvNode myNode = getTvNode();
		if( myNode != null ){
			myNode.showLabel( b );
		} // if
	} // setLabelVisible( boolean )
	
	/**
	 * Do we render labels in colors consistent with their node's
	 * background color or use default label colors.
	 *
	 * @return true if node label colors reflect status colors, false otherwise
	 */
	public final boolean useStatusColoredLabels(){
		return getVPM().getStatusColoredLabels();
	} // useStatusColoredLabels()

	/**
	 * Method used to obtain the Java 2d (transparent) composite
	 * to use when rendering this view selection context.
	 */
	public final Composite getRenderingComposite(){
		Composite	result;
		TvUIStates states = getUIStates();
		
		// Only visibility values 2 and 4 map to a composite; any other value yields null, meaning
		// no composite is applied.
		switch ( states.getVisibility() ) {
			case 2:
				result = getBasicRenderingComposite();
				break;
			case 4:
				result = getEnhancedRenderingComposite();
				break;
			default: 
				result = null;
				break;
		} // switch
		return result;
	} // getRenderingComposite()
	
	public Composite getBasicRenderingComposite(){
		return getAPM().getBasicHideCompositeForNodes();
	} // getBasicRenderingComposite()
	
	public Composite getEnhancedRenderingComposite(){
		return getAPM().getEnhancedHideCompositeForNodes();
	} // getEnhancedRenderingComposite()
	
	public final TvUIStates
	getUIStates(){
		return getDEI().getUIStates();
	} // getUIStates()
	
	////////////////////////////////////////////////////////////
	//                   Protected Members                    //
	////////////////////////////////////////////////////////////
	protected boolean ivZoomChanged = true;
	
	public void objectHouseKeeping(){
		// After this the view, node, element and transformer are gone, so methods that use them
		// must not be called again.
		ivDEI = null;
		ivLabelBkgColor = null;
		ivLabelColor = null;
		ivNode = null;
		ivTransformer = null;
		ivView = null;
		ivVPM = null;
	} // objectHouseKeeping()
} // TvRenderInfo
