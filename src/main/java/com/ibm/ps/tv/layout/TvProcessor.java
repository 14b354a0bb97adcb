package com.ibm.ps.tv.layout;

import com.ibm.ps.reuse.data.RuAttributes;
import com.ibm.ps.reuse.data.RuHierarchicalDataMap;
import com.ibm.ps.reuse.gen.IRuHouseKeeping;
import com.ibm.ps.tv.api.ITvViewerPropertyFields;
import com.ibm.ps.tv.api.TvNodeForRes;
import com.ibm.ps.tv.api.cmd.TvGraphicLayer;
import com.ibm.ps.tv.api.cmd.TvGraphicLayout;
import com.ibm.ps.tv.impl.TvDisplayableElementInfo;
import com.ibm.ps.tv.impl.TvTopoBridge;
import com.ibm.ps.tv.impl.TvTopoView;
import com.ibm.ps.uil.IUilConstants;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.graphlayout.IlvGraphLayout;
import ilog.views.graphlayout.IlvGrapherAdapter;
import ilog.views.graphlayout.grid.IlvGridLayout;

/**
Namespace for <b>Topology Viewer</b> layout algorithm implementations.
<P>
<b>Processor Classes</b>
<UL>
<LI><b><code>BASE</code> and <code>GRAPHIC</code></b>
  Abstract base classes to support writing custom <b>Topology Viewer</b>
  processors.
</UL>
*/
public class TvProcessor
{

//////////
// Class Variables
//////////

private static final String copyright = IUilConstants.COPYRIGHT;


//////////
// Class Nested Definitions
//////////

/**
Abstract base implementation of <b>Topology Viewer</b> layout processor.
<P>
The class is inherently abstract as it contains an abstract method
(<code>runLayout()</code>), resulting in the layout of your diagram.
A further abstract base class specific to <b>Topology Viewer's</b> "Graphic"
(<b>ILOG JViews</b> based) layouts is the <code>TvProcessor.GRAPHIC</code>
class.
*/
public static abstract class BASE
 implements IRuHouseKeeping
{
    /**
     * Both references are nulled by objectHouseKeeping. After that the getters return null, so the
     * processor must not be reused.
     */
    private TvAlgorithm.BASE ivAlgorithm;
    private TvTopoBridge     ivTopo;

    protected BASE(TvAlgorithm.BASE rpAlgorithm, TvTopoBridge rpTopo)
    {
      ivAlgorithm = rpAlgorithm;
      ivTopo      = rpTopo;
    }

    public final TvAlgorithm.BASE getAlgorithm()
    {
      return ivAlgorithm;
    }
    public final TvTopoBridge getTopo()
    {
      return ivTopo;
    }
    /**
    Returns the topology as represented in a <b>Topology Viewer</b> Graphic
    diagram.
    */
    public final TvTopoView getTopoView()
    {
      // This cast assumes the bridge given to the constructor is a TvTopoView. Any other bridge
      // makes it throw ClassCastException.
      return (TvTopoView)ivTopo;
    }

    /**
    Apply the <b>Topology Viewer</b> API Layout parameters.
    <P>
    Each implementation should provide their own implementation (overriding)
    to apply the parms, and they need to call the super version if there are
    such common parms (defined in the API). This could be &quot;generic&quot;
    processing that is common for all <b>Topology Viewer</b> processors.
    <P>
    This method should treat layout parameters conform to <i>three</i> simple
    rules:
    <OL>
      <LI>If the parameter is <b>required</b> (to make the layout works),
         then it should be treated (from inside the processor implementation).
         Thus, no implementation is needed for required parameters.
         
      <LI>If the parameter is <b>Default-Ok</b> (choosing the default is OK to
          make the layout work), then we might consider it as required
          (see (1), if that would be good enough.
          
      <LI>If the parameter does <b>not affect the layout</b> outcome at all,
          but provides additional useful information, then it <b>must</b> be
          treated in the processor implementation, regardless of its requiredness,
          unless this is not at all relevant (_never_ if the parm is annotation only).
    </OL>
    
    @param rpParms Parameters for the layout being processed.
    */
    public void applyParms(TvGraphicLayout.PARMS rpParms)
    {
    }

    /**
    Apply the algorithm's Attribute parameters.
    <P>
    Each implementation should provide their own implementation (overriding)
    to apply the parms, and they _must_ call the super version if there are
    such default parms.
    <P>
    This method should treat layout parameters conform to <i>three</i> simple
    rules:
    <OL>
      <LI>If the parameter is <b>required</b> (to make the layout works),
         then it should be treated (from inside the processor implementation).
         Thus, no implementation is needed for required parameters.
         
      <LI>If the parameter is <b>Default-Ok</b> (choosing the default is OK to
          make the layout work), then we might consider it as required
          (see (1), if that would be good enough.
          
      <LI>If the parameter does <b>not affect the layout</b> outcome at all,
          but provides additional useful information, then it <b>must</b> be
          treated in the processor implementation, regardless of its requiredness,
          unless this is not at all relevant (_never_ if the parm is annotation only).
    </OL>

    @param rpAttr Additional parameters as defined by the parameter "Set List".
    */
    public void applyParms(RuAttributes rpAttr)
    {
    }

    /**
     * Runs one layout pass and returns a result code. GRAPHIC returns the code of
     * IlvGraphLayout.performLayout.
     */
    public abstract int runLayout(TvGraphicLayout.PARMS rpParms) throws Exception;

    /**
    (Re-)apply attributes after the layout is done.
    */
    public void layoutComplete()
    {
    }

    /**
    Helper method to affect cleanup of memory at the end of top level invocation.
    Derived classes should overwrite, call this and perform their own cleanup.
    */
    public void objectHouseKeeping()
    {
      ivAlgorithm = null;
      ivTopo      = null;
    }
}

/**
Base implementation of Processor that implements a &quot;Graphic&quot;
(<b>ILOG JViews</b> based) layout algorithm.
*/
public static abstract class GRAPHIC
 extends    BASE
{
    private IlvGraphLayout ivLayout;
    
    /**
     * attach must come before getGraphModel, because the cast to IlvGrapherAdapter relies on the
     * model that comes from attaching to the grapher.
     */
    protected GRAPHIC(TvAlgorithm.GRAPHIC rpAlgorithm, TvTopoBridge rpTopo, IlvGraphLayout rpLayout)
    {
      super(rpAlgorithm,rpTopo);
      //
      ivLayout = rpLayout;
      //
      ivLayout.attach(rpTopo.getGrapher());
      //
      IlvGrapherAdapter rGM = (IlvGrapherAdapter)ivLayout.getGraphModel();
      // Only the node and link layers are put in the model, so graphics on other manager layers
      // are not moved by the layout.
      rGM.addLayer(rpTopo.getView().getManager().getManagerLayer(TvGraphicLayer.NODE.getIndex ()));
      rGM.addLayer(rpTopo.getView().getManager().getManagerLayer(TvGraphicLayer.LINK.getIndex ()));
      //
      if (ivLayout.supportsLayoutOfConnectedComponents())
      {
        // Each disconnected part is laid out separately and then the parts are placed by a
        // TvGrid.GridLayout. objectHouseKeeping casts the sublayout back to that type.
        ivLayout.setLayoutOfConnectedComponentsEnabled(true);
        ivLayout.setLayoutOfConnectedComponents(new TvGrid.GridLayout(rpTopo));
      }
    }
    
    /**
     * Hook called after all parameters are applied and just before performLayout. Bends are
     * removed only when the algorithm asks for it.
     */
    public void postApplyParmsPreLayout()
    {
      if (getAlgorithm().removeBends())
        getTopoView().removeAllBends(false);
    }

    /**
     * The order is fixed: command parms, then this algorithm's viewer attributes, then grid
     * attributes, then the pre-layout hook, then the layout itself. Subclass attribute passes call
     * super last, so the allowed time is always set after their own settings.
     */
    public final int runLayout(TvGraphicLayout.PARMS rpParms) throws Exception
    {
      // apply layout parms
      applyParms(rpParms);
      //
      RuHierarchicalDataMap rAttrMap = getTopo().getViewer().getViewerProperties();
      applyParms(rAttrMap.getAttributes(getAlgorithm().getAttributesFieldTag()));
      //
      if (ivLayout.supportsLayoutOfConnectedComponents()) 
      if (rAttrMap.containsKey(ITvViewerPropertyFields.VPA_LAYOUT_GRID))
        TvGrid.Processor.applyParms
              (rAttrMap.getAttributes(ITvViewerPropertyFields.VPA_LAYOUT_GRID)
              ,(IlvGridLayout)ivLayout.getLayoutOfConnectedComponents());
      // When the viewer properties hold no grid entry, the grid sublayout keeps its current
      // settings.
      postApplyParmsPreLayout();
      // And run!
      return ivLayout.performLayout(rpParms.forceLayout(),rpParms.isReDraw()).getCode();
    }

    public void applyParms(TvGraphicLayout.PARMS rpParms)
    {
      {
        // When preserving is off, flags set on earlier runs are left as they are but are not
        // honoured by the layout.
        if (ivLayout.supportsPreserveFixedNodes())
        {
          boolean bValue = rpParms.preserveFixedObjects();
          ivLayout.setPreserveFixedNodes(bValue);
          if (bValue == true)
          {
            // Only the node layer is scanned, so links are never marked fixed.
            applyFixedObjects(TvGraphicLayer.NODE.getIndex());
          }
        }
      }
    }
    /**
     * "time" is given in seconds and multiplied into a long of milliseconds, e.g. 30 becomes
     * 30000.
     */
    public void applyParms(RuAttributes rpAttr)
    {
      // then from the actual attributes of the Layout Algorithm
      if (getGraphLayout().supportsAllowedTime())
        getGraphLayout().setAllowedTime
                          (rpAttr.getNumber("time")*1000L // sec -> msec
                          );
    }
    /**
     * Clears the fixed flags set by applyFixedObjects so they do not carry over to the next run.
     */
    public void layoutComplete()
    {
      if (ivLayout.supportsPreserveFixedNodes()) 
        getGraphLayout().unfixAllNodes();
    }

    /**
     * Every graphic on the layer must carry a TvDisplayableElementInfo under "com.ibm.ps.prop.dei"
     * whose element is a TvNodeForRes. Otherwise a cast or null failure aborts the run.
     */
    private final void applyFixedObjects(int iLayer)
    {
      IlvGraphicEnumeration rEnum = getTopo().getGrapher().getObjects(iLayer);
      for (;rEnum.hasMoreElements();)
      {
        IlvGraphic rGraphic = rEnum.nextElement();
        TvDisplayableElementInfo rDEI = (TvDisplayableElementInfo)rGraphic.getProperty("com.ibm.ps.prop.dei");
        boolean bFixed = ((TvNodeForRes)rDEI.getElement()).getLayoutAttributes().getFixed();
        // Both true and false are written, so a node that is no longer fixed in the model is
        // released.
        getGraphLayout().setFixed(rGraphic,bFixed);
      }
    }


    // House keeping
    public void objectHouseKeeping()
    {
      ivLayout.detach();
      // detach the Grid Layout, if applied
      if (ivLayout.supportsLayoutOfConnectedComponents())
      {
        // The sublayout is read before it is cleared, so that its own cleanup still runs.
        TvGrid.GridLayout rGL = (TvGrid.GridLayout)ivLayout.getLayoutOfConnectedComponents();
        ivLayout.setLayoutOfConnectedComponentsEnabled(false);
        ivLayout.setLayoutOfConnectedComponents(null);
        if (rGL != null)
          rGL.objectHouseKeeping();
      }
      // getGraphLayout returns null from here on.
      ivLayout = null;
      //
      super.objectHouseKeeping();
    }

    public final IlvGraphLayout getGraphLayout()
    {
      return ivLayout;
    }
}

}
