package com.ibm.ps.tv.impl;

import com.ibm.ps.reuse.data.RuPoint;
import com.ibm.ps.reuse.gen.IRuHouseKeeping;
import com.ibm.ps.reuse.gen.RuPosUtil;
import com.ibm.ps.uil.IUilConstants;

import ilog.views.IlvGraphic;
import ilog.views.IlvManagerLayer;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.graphic.IlvIcon;
import ilog.views.swing.IlvJScrollManagerView;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Layer that draws a background image, half-transparent images and text with no transformer, so
 * positions are in view pixels. Layout against the visible rectangle is redone lazily on the next
 * draw.
 */
public class TvPowerLayer extends IlvManagerLayer
  implements IRuHouseKeeping
{
  private static final String C = IUilConstants.COPYRIGHT;
  /**
   * Centered draws the image at its own size, fit stretches it over the visible rectangle, aspect
   * scales it keeping its ratio. Any other value draws as fit.
   */
  public static final int BKG_STYLE_CENTERED = 0;
  public static final int BKG_STYLE_FIT = 1;
  public static final int BKG_STYLE_ASPECT = 2;
  
  public TvPowerLayer(IlvJScrollManagerView parentComponent) {
    super();
    ivParentComponent = parentComponent;
  }
  
  //---------------- METHODS ----------------//
  /**
   * {@inheritDoc}
   */
  public final void draw(Graphics g, IlvManagerView view) {
    // Named views, such as the overview, get nothing from this layer.
    if (view.getName() != null) {
      return;
    }
    
    // perform and invalidate layout based on a change in the viewer
    Rectangle visRect = view.visibleRect();
    // Layout reruns only when the visible rectangle changes or invalidateLayout stored the -1
    // sentinel, which no visible rectangle equals.
    if(!visRect.equals(ivVisRect)) {
      ivVisRect = visRect;
      performLayout(ivVisRect);
    }
    
    if(ivBackgroundImage != null) {
      switch(ivBackgroundStyle) {
      case BKG_STYLE_CENTERED :
        // Centered style uses only the position; the rectangle's size is zero.
        g.drawImage(ivBackgroundImage, ivBackgroundRect.x, ivBackgroundRect.y, null);
        break;
      case BKG_STYLE_ASPECT :
        g.drawImage(ivBackgroundImage, ivBackgroundRect.x, ivBackgroundRect.y,
          ivBackgroundRect.width, ivBackgroundRect.height, null);
        break;
      default :
        g.drawImage(ivBackgroundImage, 0, 0, ivVisRect.width, ivVisRect.height, null);
        break;
      }
    }
    
    // Order is background, then images at half alpha, then opaque text, so text stays on top. The
    // caller's composite is restored before the text.
    if(ivImageMap.size() != 0) { //apply alpha
      Graphics2D g2d = (Graphics2D)g;
      Composite before = g2d.getComposite();
      g2d.setComposite(ALPAHA_COMPOSITE);
      paintGIs(ivImageMap, g);
      g2d.setComposite(before);
    }
    
    if(ivTextMap.size() != 0) // paint no alpha
      paintGIs(ivTextMap, g);
  }
  
  /**
   * Paints the contents of the map
   * @param mapToPaint the map containing the data
   * @param g the graphics context to paint with 
   */
  private final void paintGIs(Map mapToPaint, Graphics g) {
    // HashMap order is not defined, so overlapping graphics in one map have no fixed stacking
    // order.
    Iterator instances = mapToPaint.values().iterator();
    for(;instances.hasNext();)
      ((GraphicInstance)instances.next()).paint(g, null);
  }
  
  /**
   * {@inheritDoc}
   */
  public void print(Graphics g, IlvRect rect, IlvTransformer transformer) {
    IlvRect temp = new IlvRect(rect);
    // The given transformer is replaced by the parent view's, and drawing goes through draw() as
    // on screen.
    transformer = ivParentComponent.getView().getTransformer();
    transformer.inverse(temp);
    draw(g, ivParentComponent.getView());
  }
  
  /**
   * Adds visual data representing an image to the layer, not to be confused
   * with the background image.
   * 
   * @param dei the visual data to draw
   */
  public void addImage(TvDisplayableElementInfo dei) {
    // Keyed by secondary tag; an entry with the same tag replaces the earlier one.
    ivImageMap.put(dei.getSecondaryTag(), new GraphicInstance(dei));
    invalidateLayout();
  }
  
  /**
   * Adds visual data representing a text string to the layer.
   * 
   * @param dei image and label info
   */
  public void addText(TvDisplayableElementInfo dei) {
    ivTextMap.put(dei.getSecondaryTag(), new GraphicInstance(dei));
    invalidateLayout();  
  }
  
  /**
   * Clears text and images from the layer.
   */
  public void clearLayer() {
    ivImageMap.clear();
    ivTextMap.clear();    
    ivBackgroundImage = null;
    ivBackgroundBBox = null;
    ivBackgroundRect = null;
    invalidateLayout();
  }
  
  /**
   * marks a layout to be recalculated on the next draw
   */
  private final void invalidateLayout() {
    ivVisRect = INVALID_RECT;
  }
  
  /**
   * Loops through all images and text and sets the layout for items
   * with locations specified as quadrants.
   * 
   * @param visRect the bounding dimensions
   */
  private final void performLayout(Rectangle visRect) {
    layoutGIs(ivImageMap, visRect);
    layoutGIs(ivTextMap, visRect);
    
    if(ivBackgroundImage != null) {
      // Fit needs no rectangle because draw stretches to the visible size.
      if(ivBackgroundStyle == BKG_STYLE_CENTERED)
      {	
        Point screenPosPoint = 
          RuPosUtil.borderLayoutInRect(visRect, ivBackgroundBBox, 0);
        ivBackgroundRect = new Rectangle(screenPosPoint.x, screenPosPoint.y, 0, 0);
      }
      else if(ivBackgroundStyle == BKG_STYLE_ASPECT)
        ivBackgroundRect = RuPosUtil.scaleWithAspectInRect(visRect, ivBackgroundBBox); 
    }
  }
  
  /**
   * Signals all graphic instances in a map to recalculate their graphic
   * position provided they have a quadrant position as their mPos
   * 
   * @param map the map of graphic instances
   * @param visRect the bounding dimensions
   */
  private final void layoutGIs(Map map, Rectangle visRect) {
    Iterator instances = map.values().iterator();
    for(;instances.hasNext();) {
      GraphicInstance current = (GraphicInstance)instances.next();
      // Only logically positioned graphics move; those with fixed coordinates keep their place.
      if(current.isZonedPosition())
        current.calculateGraphicPosition(visRect, null);
    }
  }

  
  /**
   * Removes the image associated with the key contained in the provided DEI.
   * @param dei the attribute data for the image. The secondary tag will hold the key.
   */
  public void removeImage(TvDisplayableElementInfo dei) {
    removeGI(dei, ivImageMap);
  }
  
  /**
   * Removes the text associated with the key contained in the provided DEI.
   * @param dei the attribute data for the text. The secondary tag will hold the key.
   */
  public void removeText(TvDisplayableElementInfo dei) {
    removeGI(dei, ivTextMap);
  }
  
  /**
   * removes the graphic instance contained in the given map
   * @param dei image and label info and secondary tag for provider
   * @param map which container to remove from
   */
  private final void removeGI(TvDisplayableElementInfo dei, Map map) {
    String key = dei.getSecondaryTag();
    GraphicInstance gi = (GraphicInstance)map.get(key);
    // An unknown tag changes nothing and leaves the layout valid.
    if(gi != null) {
      gi.destroy();
      map.remove(key);
      invalidateLayout();
    }
  }
  
  /**
   * Saves an image for qued up drawing
   * 
   * @param image the desired background image - null for no background.
   * @param style the style of the background
   */
  public void setBackgroundImage(Image image, int style) {
    ivBackgroundImage = image;
    ivBackgroundStyle = style;
    // A null image gives an empty box. java.awt.Image reports -1 for a width or height not yet
    // known, and that value would go into the box.
    ivBackgroundBBox = (image == null) ? DEFAULT_BBOX :
      new Rectangle(ivBackgroundImage.getWidth(null), ivBackgroundImage.getHeight(null));
    invalidateLayout();
  }
  
  /**
   * Only invalidates the layout.
   * @param dei the domain data used to update the graphic info
   */
  public void updateImage(TvDisplayableElementInfo dei) {
    // The DEI is not read; the next draw just lays everything out again.
    invalidateLayout();
  }
  
  /**
   * Only invalidates the layout.
   * @param dei the domain data used to update the graphic info
   */
  public void updateText(TvDisplayableElementInfo dei) {
    invalidateLayout();
  }
  
  /**
   * This method is passed to the Powerlayer when an event has happened
   * that there are new line, font or color attributes that need to be 
   * applied to all displays text.  The text is relayed out and 
   * invalidated appropriately.
   */
  public void updateAllText() {
    GraphicInstance current;
    TvTopoView topoView = (TvTopoView)ivParentComponent;
    for(final Iterator instanceItr = ivTextMap.values().iterator(); instanceItr.hasNext();) {
      current = ((GraphicInstance)instanceItr.next());
      TvLabel label = current.getLabel();
      // Invalidated before and after the refresh so both the old and the new label areas are
      // repainted.
      topoView.invalidateAndRefresh(label);
      label.refresh();
      topoView.invalidateAndRefresh(label);
    }
    invalidateLayout();
  }
  
  /**
   * Handle clean-up references of this object.
   */
  public void objectHouseKeeping() {
    clearLayer();
    ivParentComponent = null;
  }
  
  //---------------- VARIABLES/PRIVATE METHODS/INNER CLASSES ----------------//
  private Map ivImageMap = new HashMap(); //Map<String Key, GraphicInstance gi>
  private Map ivTextMap = new HashMap(); //Map<String Key, GraphicInstance gi>
  private Image ivBackgroundImage;
  private int ivBackgroundStyle;
  private Rectangle ivBackgroundRect;
  private Rectangle ivBackgroundBBox;
  private Rectangle ivVisRect = INVALID_RECT;
  private IlvJScrollManagerView ivParentComponent;
  
  private static final Rectangle INVALID_RECT = 
    new Rectangle(-1, -1, -1, -1);
  private static final Rectangle DEFAULT_BBOX = new Rectangle();
  private static final AlphaComposite ALPAHA_COMPOSITE = 
    AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
  
  /**
   * Represents an image or text graphic that may get drawn to the ManagerLayer
   */
  private class GraphicInstance {
    /**
     * The graphic is built at the point mapped into manager coordinates, then moved to the raw
     * point, which paint uses untransformed.
     */
    GraphicInstance(TvDisplayableElementInfo dei){
      ivDEI = dei;
      // element type 300 marks an image
      ivIsImage = ivDEI.getType() == 300;
      if(ivIsImage) {  
        Image image = dei.getIcon().getImage();
        IlvPoint convertPoint =
          convertPointToCoordinate(ivDEI.getPoint());
        IlvRect iconBBox = new IlvRect(
          convertPoint.xFloor(),
          convertPoint.yFloor(),
          image.getWidth(null),
          image.getHeight(null));
        ivGraphic = new IlvIcon(image, iconBBox); 
      } else {
        IlvPoint convertPoint =
          convertPointToCoordinate(ivDEI.getPoint());
        ivGraphic = new TvLabel(convertPoint, null, ivDEI, null);
      }
      ivPos = ivDEI.getPoint();
      ivGraphic.move(new IlvPoint(ivPos.x, ivPos.y));
    }
    
    /**
     * find out what the current rectangular size of this graphic is
     * @param transformer
     * @return the size of this graphic in Rectangle form.
     */
    final Rectangle getBounds(IlvTransformer transformer) {
      IlvRect temp = ivGraphic.boundingBox(transformer);
      return new Rectangle(temp.xFloor(), temp.yFloor(), temp.widthFloor(), temp.heightFloor());
    }
    
    /**
     * this method is called usually as a result of resizing, but could also
     * be called anytime the zone layout may cause a recalculation of position
     * @param visRect the bounding dimensions
     * @param transformer
     */
    final void calculateGraphicPosition(Rectangle visRect, IlvTransformer transformer) {
    	// The bounds measured here let realizeLogical place the point within the visible
    	// rectangle; the graphic then follows it.
    	ivPos.realizeLogical(visRect, getBounds(transformer));
        ivGraphic.move(new IlvPoint(ivPos.x, ivPos.y));
    }
    
    /**
     * does this graphic contain an image
     * @return true if is an image
     */
    final boolean isImage(){
      return ivIsImage;
    }
    
    /**
     * is this graphic using a quadrant layout
     * @return true if it is using a quadrant layout and not fixed coords
     */
    final boolean isZonedPosition(){
      return ivPos.isLogical();
    }

    /**
     * Draw the graphic.
     * @param g drawing space to use.
     * @param transformer the tranform to draw in model space on a model like layer
     */
    public final void paint(Graphics g, IlvTransformer transformer) {
      ivGraphic.draw(g, transformer);
    }
    
    private final IlvPoint convertPointToCoordinate(Point point) {
      IlvPoint convertPoint = new IlvPoint(point.x, point.y);
      IlvTransformer transformer = ivParentComponent.getView().getTransformer();
      transformer.inverse(convertPoint);
      return convertPoint;
    }
    
    /**
     * gets the label if this graphic instance is a label (method is convenience)
     * @return the label, or null if this graphic is an image
     */
    TvLabel getLabel() {
      // Null for images.
      return (isImage()) ? null : (TvLabel)ivGraphic;
    }
    
    /**
     * Clears all vars in this class.
     */
    final void destroy() {
      // Called just before the entry is removed from its map; the instance must not be painted
      // afterward.
      ivDEI = null;
      ivGraphic = null;
      ivPos = null;
    }

    private boolean ivIsImage;
    private TvDisplayableElementInfo ivDEI;
    private IlvGraphic ivGraphic;
    private RuPoint ivPos;
  }
}
