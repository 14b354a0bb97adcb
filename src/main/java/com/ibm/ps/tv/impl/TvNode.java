package com.ibm.ps.tv.impl;

import com.ibm.ps.reuse.data.RuPoint;
import com.ibm.ps.tv.api.TvAdornmentSet;
import com.ibm.ps.tv.api.TvNodeForRes;
import com.ibm.ps.tv.api.TvUIStates;
import com.ibm.ps.tv.api.cmd.TvGraphicLayer;
import com.ibm.ps.uil.IUilConstants;

import ilog.views.IlvRect;
import ilog.views.IlvSelection;
import ilog.views.IlvTransformer;
import ilog.views.graphic.IlvGeneralPath;
import ilog.views.graphic.IlvRectangle;
import ilog.views.graphlayout.labellayout.annealing.IlvAnnealingLabelLayout;
import ilog.views.linkconnector.IlvClippingLinkConnector;
import ilog.views.linkconnector.IlvShapePath;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.util.List;

/**
 * This class represents a node.  This class uses generic rendering
 * (see {@link TvRenderInfo}).  You control the appearance of the
 * node and any adornment objects through values in the 
 * {@link TvDisplayableElement} object for the node.  You can also create
 * custom adornment types.
 */
public class TvNode extends IlvRectangle
                  implements ITvGraphicObject, IlvShapePath {
  private static final String C = IUilConstants.COPYRIGHT;

  /**
   * Type identifier for nodes.
   */
  public final static char TYPE = 'N';

  /**
   * The DEI property and the view must be set before refresh(), which reads both to find or create
   * the label. The node starts at the origin with the icon's size, then is added to the node layer
   * and moved to the element's position.
   */
  TvNode(
	  TvDisplayableElementInfo dei,
	  TvTopoView viewer) 
  {
    super(new IlvRect());
    setFillOn(true);
    setStrokeOn(true);
   
   Dimension iconSize = dei.getDefaultIconSize();
   RuPoint point = ((TvNodeForRes) dei.getElement()).getPos();
    // make node's bounding box equal to icon size
   drawrect.reshape(0,0,iconSize.width,iconSize.height);
   this.ivTopoView = viewer;
    ivVPM = dei.getContext().getVPM();
    ivRenderInfo = new TvRenderInfo(this, dei, ivTopoView);
   // Stored as a property so getDEI() can read it; objectHouseKeeping clears the same key.
   setProperty("com.ibm.ps.prop.dei", dei);
   refresh();  

    // for appropriate rendering of "endpoints"
    ivCLC = new IlvClippingLinkConnector(this);
    // move node to proper location and draw it
    viewer.getGrapher().addNode(this, TvGraphicLayer.NODE.getIndex(), false);
   viewer.getGrapher().moveObject(this, (float)point.getX(), (float)point.getY(), false);
  }

  /**
   * Returns this object's type.
   * @return This object's type.
   */
  public final char getType() {
    return TYPE;
  }

  /**
   * Determines if this is of the indicated type.
   * @param charType The character representing the type of object.
   * @return true if the given type is the node type.
   */
  public final boolean isOfType(char charType) {
    return charType == TYPE;
  }

  /**
   * Convenience method to get tool tip text.
   * @return The tool tip text.
   */
  public final String getToolTipText() {
    return TvTopoUtil.getToolTipText(getDEI(),
      ivTopoView.getViewer());
  }

  /**
   * Manages node highlighting.
   *
   * @return An IlvSelection that will render highlighting.
   */
  public final IlvSelection makeSelection() {
    return new TvNodeSelection(this);
  }

  /***
   * Draws this object, not highlighted.
   * @param g Drawing space.
   * @param zoom Zoom value.
   */ 
  public void draw(Graphics g, IlvTransformer zoom) {    
	// A null UI state, or one that is not renderable, draws nothing.
	TvUIStates currentState = ivRenderInfo.getUIStates();
	if( currentState != null ){
		if( !currentState.isRenderable() ){
			return;
		} else {		
		  Graphics2D g2d = (Graphics2D)g;
		  ivRenderInfo.setRenderingContext(zoom);
          Composite beforeDraw = null;
		  double newZoom = zoom.zoomFactor();
          // Set before the adornment layouts paint, so they can tell whether the zoom changed
          // since the last draw. The first draw compares with 0.0 and so counts as changed.
          ivRenderInfo.ivZoomChanged = (ivLastZoom != newZoom) ? true : false;
          ivLastZoom = newZoom;
          IlvRect bb = boundingBox(zoom);

          // Floors the float box to whole pixels, e.g. x 10.7 and width 20.9 give 10 and 20.
          Rectangle shiftedRect = new Rectangle(bb.xFloor(), bb.yFloor(), bb.widthFloor(), bb.heightFloor());

          boolean renderAsPartial = currentState.renderAsPartial();
          // Partial rendering swaps in the render info's composite; it is put back after all
          // adornment sets are painted.
          if(renderAsPartial){
            beforeDraw = g2d.getComposite();
	        g2d.setComposite(ivRenderInfo.getRenderingComposite());
          } 
          // GET THE ADORNMENT SETS
          List layouts = ivRenderInfo.getDEI().getAdornmentSets();
          TvAdornmentSet curSet = null;
          // Sets paint in list order, so later sets draw over earlier ones.
          for(int i=0;i<layouts.size();i++) {
            curSet = (TvAdornmentSet) layouts.get(i);
            curSet.getLayout().paintLayout(g2d, curSet, shiftedRect, ivRenderInfo);
          }    
          // restore the composite used before the partial rendering
          if(renderAsPartial)  g2d.setComposite(beforeDraw); 
		} 
	} else return;
  }

  /***
   * Draws this object highlighted: fills its bounds with the selection
   * background color, then draws the object.
   * @param g Drawing space.
   * @param zoom Zoom value.
   */
  public void drawSelected(Graphics g, IlvTransformer zoom) 
  {
   // The background is filled first so the normal drawing lands on top of it.
   IlvRect r = boundingBox(zoom);
	 g.setColor(ivVPM.getSelectionBgColor());
	 ((Graphics2D)g).fill(r);
   draw(g, zoom);
  }
 
  /**
   * Refresh this object and its properties.
   * Check to see if a label exists.  If it does not, a new label 
   * is created and associated with this node.  If a label
   * already exists, it is refreshed.
   */
  public void refresh() { 
	TvLabel label = getOwnedLabel();
    TvDisplayableElementInfo dei = getDEI();     
    if(label == null) 
      TvLabelFactory.createLabel(null, ivTopoView.getGrapher(), ivTopoView.getLabelLayout(), this, dei); 
    else label.refresh();
  }
 
  /**
   * {@inheritDoc}
   */
  public final PathIterator getShapePath(IlvTransformer zoom) {
    // With a null transformer the cached iterator is reused once built; any non-null transformer
    // always recomputes and replaces the cache.
    if (ivPathIterator == null || zoom != null) {
      IlvGeneralPath shape = calculateShape();
      if (zoom != null) shape.applyTransform(zoom);
      ivPathIterator = shape.getShape().getPathIterator(null);
    }
    return ivPathIterator;
  }

  /**
   * Calculates a node's shape, including node label
   * @return A general path consisting of node and node label
   * coordinates
   */
  private final IlvGeneralPath calculateShape() {  
	Area area = new Area(boundingBox(null));
	
	TvLabel label = getOwnedLabel();
    // The label joins the shape only when the node-label layer is visible in the manager view and
    // the label itself is visible.
    boolean check = ivTopoView.getGrapher().isVisible(
      ivTopoView.getManagerView(), TvGraphicLayer.NODE_LABELS.getIndex());
    
    if (label != null && check && label.isVisible()) {
      if (area == null) area = new Area(label.boundingBox(null));
      else area.add(new Area(label.boundingBox(null)));
    }
    IlvGeneralPath newPath = new IlvGeneralPath(area);
    newPath.setPointEditionAllowed(true);
    return newPath;
  }
 
  /** 
   * Convenience method to set the background color of this object's label.
   * @param color desired background color.
   */
  public final void setLabelBackgroundColor(Color color) {
	TvLabel label = getOwnedLabel();
    if (label != null) {
    	// A null color turns the label fill off instead of setting a background.
    	if(color == null) label.setFillOn(false);
    	else {
  			label.setFillOn(true);
    		label.setBackground(color);
    	}
    	ivTopoView.getGrapher().invalidateRegion(label);  
    }
  } 
 
  /** 
   * Convenience method to set the foreground color of this object's label.
   * @param color desired foreground color.
   */
  public final void setLabelColor(Color color) {  
    TvLabel label = getOwnedLabel();
    if (label != null) {
    	// A null color falls back to the render info's default node label color.
    	if(color == null) color = ivRenderInfo.getDefaultNodeLabelColor();
    	label.setForeground(color);
    	ivTopoView.getGrapher().invalidateRegion(label);
    }
  } 

  /**
   * Returns the associated DEI for this object.
   * @return The associated DEI.
   */
  public final TvDisplayableElementInfo getDEI() {
    return ((TvDisplayableElementInfo)getProperty("com.ibm.ps.prop.dei"));
  }
  
  /**
   * Retrieves the label owned by this node.
   * 
   * @return The label owned by this node.
   */
  public TvLabel getOwnedLabel() {
	  return ((TvLabel) getProperty("tv.owned.label"));
  }
  
  /**
   * Returning the RenderInfo for this Node
   * @return RenderInfo
   */
  public final TvRenderInfo getRenderInfo() {
   return ivRenderInfo;
  }
  
  public final void selectLabel(boolean select, boolean sendToFront){
	 TvLabel label = getOwnedLabel();
	 if(label != null) ivTopoView.getGrapher().setSelected(label, select, sendToFront);
  }

  /**
   * Show or hide the label
   * @param state Indicates whether or not to show the label.
   */
  public void showLabel(boolean state)
  {
    // Only a change from the last requested state does anything; the state is recorded even when
    // no label exists.
    if(state != ivLabelVisible)
	{
		TvLabel label = getOwnedLabel();
		if(label != null) label.setVisible(state);
		ivLabelVisible = state;
		if(label != null) ivTopoView.getGrapher().invalidateRegion(label);
	}
  }
  //---------------- VARIABLES/PRIVATE METHODS/INNER CLASSES ----------------//
  private boolean ivLabelVisible = true;
  private double ivLastZoom;
  private TvRenderInfo ivRenderInfo;   
  private TvViewerPropertiesMonitor ivVPM;
  private PathIterator ivPathIterator;
  private IlvClippingLinkConnector ivCLC;
  private TvTopoView ivTopoView;

  /**
   * Cleans up references for object.
   */
  public final void objectHouseKeeping() {       
    // The label leaves the label layout model before it is unlinked, cleaned and removed from the
    // manager. After this call the view and render info are null, so the node must not be drawn or
    // refreshed again.
    TvLabel label = getOwnedLabel();
    if(label != null){
      IlvAnnealingLabelLayout labelLayout = ivTopoView.getLabelLayout();
      labelLayout.cleanLabel(labelLayout.getLabelingModel(), label);
      setProperty("tv.owned.label", null);
      label.objectHouseKeeping();
      // also remove label from manager
      try {
        // Failures while removing the label are ignored so the rest of the node's cleanup still
        // runs.
        ivTopoView.getGrapher().removeObject(label, false);
      } catch(Exception exception) {}
    }    
    setProperty("com.ibm.ps.prop.dei", null);
    ivTopoView = null;
    ivVPM = null;
    ivRenderInfo.objectHouseKeeping(); 
    ivRenderInfo = null; 
    if(ivCLC != null) ivCLC.detach(false);
    ivCLC = null;
  }
}
