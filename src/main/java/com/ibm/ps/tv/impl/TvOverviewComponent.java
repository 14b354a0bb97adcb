/*
 * Sets up a Swing panel holding a second manager view of the topology view's manager. The second
 * view fits itself to the contents, and its interactor draws the main view's visible area as a
 * rectangle that can be moved and resized. The constructor sizes the panel from the screen
 * resolution. Painting sets a rendering state on the topology view and clears it afterwards.
 * objectHouseKeeping removes the interactors and drops the references.
 */
package com.ibm.ps.tv.impl;

import com.ibm.ps.reuse.app.ui.RuUIUtil;
import com.ibm.ps.reuse.data.RuHierarchicalDataMap;
import com.ibm.ps.reuse.gen.IRuHouseKeeping;
import com.ibm.ps.uil.IUilConstants;

import ilog.views.IlvManagerView;
import ilog.views.IlvRect;
import ilog.views.interactor.IlvManagerMagViewInteractor;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

public final class TvOverviewComponent extends JPanel
  implements IRuHouseKeeping
{
  private static final String C=IUilConstants.COPYRIGHT;

  //---------------- CONSTRUCTOR ----------------//
  /**
   * Create the overview request.
   * @param viewer The topology view associated with the overview.
   */
  public TvOverviewComponent(TvTopoView viewer) {
    super(new BorderLayout());
    
    ivViewer = viewer;
    // ivViewer must be assigned before this line, because the Overview constructor reads
    // toc.ivViewer.
    add(ivOverview = new Overview(this), BorderLayout.CENTER);
    
    // Height is two inches at the screen's resolution and width follows at 4:3. For example, at 96
    // dpi h = 192 and w = (int)(1.333… × 192) = 256.
    double aspect = W2H_ASPECT_RATIO;
    int h = (int) (HEIGHT_MULTIPLER * Toolkit.getDefaultToolkit()
      .getScreenResolution());
    int w = (int) (aspect * h);
    setSize(w, h);
  }

  //---------------- VARIABLES/PRIVATE METHODS/INNER CLASSES ----------------//
  /**
   * Cleans all variable references.
   */ 
  public final void objectHouseKeeping() {
    // The null check makes a second call harmless, since the first call nulls ivOverview.
    if(ivOverview != null)
    {
      ivOverview.objectHouseKeeping();
      ivOverview.removeAllInteractors();
    }
    ivOverview = null;
    ivViewer = null;
  }
  
  private static final double W2H_ASPECT_RATIO = 4.0/3.0;
  private static final double HEIGHT_MULTIPLER = 2;
  private Overview ivOverview;
  private TvTopoView ivViewer;
 
  private static final class Overview extends IlvManagerView 
  {
    Overview(TvOverviewComponent toc) 
    {
      // Passes the main view's manager, so the overview shows the same graphic objects rather than
      // a copy.
      super(toc.ivViewer.getManagerView().getManager(), null);
      owner = toc;
      // Names the view after its own class and caches the Class in overviewClass.
      // TvPowerLayer.draw returns early for any view whose name is non-null, so this name keeps
      // the power layer out of the overview.
      setName(overviewClass ==
        null ? (overviewClass =
        TvOverviewComponent.classForName("com.ibm.ps.tv.impl.TvOverviewComponent$Overview")).getName() :
        overviewClass.getName());

      RuHierarchicalDataMap properties = toc.ivViewer.getViewer().getApp().getAppProperties();
      RuHierarchicalDataMap viewerProps = toc.ivViewer.getViewer().getViewerProperties();
      setDefaultGhostColor(properties.getColor("overview.rect"));
      setAutoFitToContents(true);
        
      TvAppImpl extendedApp = (TvAppImpl)toc.ivViewer.getViewer().getApp();
      setAntialiasing(extendedApp.getAPM().getPerfAttributes().getViewerAntiAliasing());
      
      setKeepingAspectRatio(true);
      if(properties.getBoolean("overview.bgColor")) 
        setBackground(viewerProps.getColor("bkg.color"));
      
      // Layer visibility for the overview comes from the viewer's "layers.overview" attributes,
      // separate from the main view.
      ATvTopoBase.applyLayerVisibility(this, viewerProps.getAttributes("layers.overview"));
      setInteractor(new OverviewInteractor(this));
    }
    
    //---------------- METHODS ----------------//
    /**
     * {@inheritDoc}
     */
    @Override
    public final void paint(Graphics g)
    {
      // Marks the topology view as rendering for this overview while the superclass paints, then
      // resets it.
      owner.ivViewer.setRenderingState(
        (byte) 2, this);
      super.paint(g);
      owner.ivViewer.clearRenderingState();
    }
    
    //---------------- VARIABLES/PRIVATE METHODS/INNER CLASSES ----------------//
    /**
     * Cleans all variable references.
     */ 
    public final void objectHouseKeeping() {
      removeAllInteractors();
    }

    private final TvOverviewComponent owner;     
    static Class overviewClass;
     
    private static final class OverviewInteractor 
      extends IlvManagerMagViewInteractor 
    {
      private OverviewInteractor(Overview owner)    
      {
        super(owner.owner.ivViewer.getManagerView(), false);
        ownerOverview = owner;
                
        boolean isLow = RuUIUtil.isLowResolution(); 
        setResizingAllowed(true);
        setAutoZooming(false);
        // 0 draws the rectangle as a wireframe, 1 draws it solid
        int style = owner.owner.ivViewer.getViewer().getApp().getAppProperties().getBoolean("overview.wire") ? 0 : 1;
        // Low-resolution screens get a 2-pixel line and 5-pixel handles; otherwise the line is 3
        // pixels and the handles are 8.
        int lineWidth = isLow?2:3;
        int size = isLow?lineWidth + 3:lineWidth + 5;
        setDrawingStyle(style);
        setResizeHandleSize(size);
        // Line width only matters for the wireframe style; the solid style instead turns XOR
        // ghosting off.
        if(style == 0) setLineWidth(lineWidth);
        else setXORGhost(false);
      }

      //---------------- VARIABLES/PRIVATE METHODS/INNER CLASSES ----------------//
      /**
       * {@inheritDoc}
       */
      protected final void processMouseMotionEvent(MouseEvent e) {
        super.processMouseMotionEvent(e);
        // During a drag, the current rectangle is set again whenever the pointer lies inside it.
        if(e.getID() == MouseEvent.MOUSE_DRAGGED)
        {
          IlvRect r = getRectangle();
          if(r.inside(e.getX(), e.getY()))
            setRectangle(r, true);
        }
      }
      
      private final Overview ownerOverview;
    }
  }
 
  /**
   * Wraps the checked ClassNotFoundException in NoClassDefFoundError, so callers can use this
   * inside an expression without a try block.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
