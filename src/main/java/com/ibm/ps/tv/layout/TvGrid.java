/*
 * Provides the grid (matrix) layout. Algorithm is a UI-selectable style that creates a Processor
 * wrapping GridLayout, a grid engine bound to the topology. The Processor maps parameters and
 * attributes such as mode, alignment, nodes per row or column and margins onto the engine. When a
 * layout runs, GridLayout can load a node-ordering plugin named in the viewer properties and act
 * as the node comparator for that run only. It also sets the layout region from the node count
 * before delegating to the library.
 */
package com.ibm.ps.tv.layout;

import com.ibm.ps.reuse.data.RuAttributes;
import com.ibm.ps.reuse.data.RuHierarchicalDataMap;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.reuse.gen.IRuHouseKeeping;
import com.ibm.ps.tv.api.ITvViewerPropertyFields;
import com.ibm.ps.tv.api.TvLayoutParameters;
import com.ibm.ps.tv.api.cmd.TvGraphicLayout;
import com.ibm.ps.tv.impl.TvDisplayableElementInfo;
import com.ibm.ps.tv.impl.TvNode;
import com.ibm.ps.tv.impl.TvTopoBridge;
import com.ibm.ps.tv.plugins.gridlayout.APiGridLayoutPlugin;
import com.ibm.ps.uil.IUilConstants;

import ilog.views.graphlayout.IlvGraphLayoutException;
import ilog.views.graphlayout.IlvGraphLayoutReport;
import ilog.views.graphlayout.grid.IlvGridLayout;

import java.util.Comparator;

/**
 * Grid layout algorithm.
 */
public class TvGrid
{
  private static final String C = IUilConstants.COPYRIGHT;

  public static class Algorithm extends TvAlgorithm.GRAPHIC
  {
    public Algorithm(){
      super("grid",
            "The nodes are automatically placed as a grid (matrix).",
            "Grid", "com.ibm.ps.tv.layout.grid",
            F_UI | F_STYLE);
    }

    public RuMetaData getParameterMetadata() { return TvLayoutParameters.GRID; }
    public String getAttributesFieldTag()    { return ITvViewerPropertyFields.VPA_LAYOUT_GRID; }

    public TvProcessor.BASE makeProcessor(TvTopoBridge topo){
      return new Processor(this, topo);
    }
  }

  static class Processor extends TvProcessor.GRAPHIC
  {
    Processor(TvAlgorithm.GRAPHIC algo, TvTopoBridge topo){
      // GridLayout receives the topology so performLayout can read viewer properties and size the
      // layout region.
      super(algo, topo, new GridLayout(topo));
    }

    private final GridLayout getLayout(){ return (GridLayout)getGraphLayout(); }

    public void applyParms(TvGraphicLayout.PARMS parms){
      ((IlvGridLayout)getLayout()).setIncrementalMode(parms.isIncremental());
      super.applyParms(parms);
    }

    public void applyParms(RuAttributes a){
      applyParms(a, getLayout());
      super.applyParms(a);
    }

    /**
     * Static so that any grid layout can be configured from an attribute set; enum values are
     * narrowed to the int constants the engine expects.
     */
    static void applyParms(RuAttributes a, IlvGridLayout l){ 
      l.setLayoutMode                ((int)a.getEnum  ("mode").getValue());
      l.setGlobalHorizontalAlignment ((int)a.getEnum  ("halign").getValue());
      l.setGlobalVerticalAlignment   ((int)a.getEnum  ("valign").getValue());
      // The numeric attribute is truncated to int, e.g. 7.9 becomes 7.
      l.setMaxNumberOfNodesPerRowOrColumn(
                                     (int)a.getNumber ("maxnodes"));
      l.setTopMargin       (a.getNumber ("tmargin"));
      l.setBottomMargin    (a.getNumber ("bmargin"));
      l.setLeftMargin      (a.getNumber ("lmargin"));
      l.setRightMargin     (a.getNumber ("rmargin"));
    }

    /**
     * Drops the layout's topology reference before the superclass cleanup; no layout should run on
     * this processor afterwards.
     */
    public void objectHouseKeeping(){
      getLayout().objectHouseKeeping();
      super.objectHouseKeeping();
    }
  }

  /**
   * Serves as both the layout engine and its own node comparator, delegating order decisions to
   * the plugin loaded in performLayout.
   */
  static final class GridLayout
    extends IlvGridLayout
    implements IRuHouseKeeping, Comparator
  {
    private TvTopoBridge ivTopo;
    private APiGridLayoutPlugin ivPlugin;

    GridLayout(TvTopoBridge topo){ ivTopo = topo; }

    /**
     * The plugin compares the display infos of both nodes; if either object is not a TvNode, both
     * are printed to stderr and 0 is returned, so the pair is treated as equal.
     */
    public int compare(Object o1, Object o2){
      int rsc = 0;

      try{
        TvNode n1  = (TvNode)o1;
        TvNode n2  = (TvNode)o2;
        TvDisplayableElementInfo d1 = n1.getDEI();
        TvDisplayableElementInfo d2 = n2.getDEI();

        rsc = ivPlugin.compareNodes(d1, d2);
      }
      catch(ClassCastException cce){  System.err.println(o1.toString()+"\n"+o2); }

      return rsc;
    }

    /**
     * The plugin and comparator exist only during one layout run: the comparator is installed only
     * when a plugin instance was obtained, and both are cleared in the finally block even if the
     * layout throws.
     */
    public final IlvGraphLayoutReport performLayout(boolean force, boolean move)
      throws IlvGraphLayoutException
    {
      RuHierarchicalDataMap vp = ivTopo.getViewer().getViewerProperties();
      if( vp.containsKey(ITvViewerPropertyFields.VPL_PLUGIN_GRID) ){
        // The plugin interface class is resolved once and cached in the static field; later runs
        // reuse it.
        ivPlugin = (APiGridLayoutPlugin)
          vp.getPlugin(ITvViewerPropertyFields.VPL_PLUGIN_GRID)
            .newInstance(apiGridLayoutPluginClass != null ? apiGridLayoutPluginClass :
                                   (apiGridLayoutPluginClass =
                                    classForName("com.ibm.ps.tv.plugins.gridlayout.APiGridLayoutPlugin")));
        if( ivPlugin != null )
          setNodeComparator(this);
      }
      // The region is recomputed on every run, so a change in node count or view size affects the
      // next layout.
      TvLayoutUtil.calculateAndSetLayoutRegion(ivTopo, this);

      IlvGraphLayoutReport rsc;
      try{
        rsc = super.performLayout(force, move);
      }
      finally{
        setNodeComparator(null);
        ivPlugin = null;
      }
      return rsc;
    }

    public final void objectHouseKeeping(){
      ivTopo = null;
    }
  }

  /**
   * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so a missing plugin
   * class fails as an error rather than a declared exception.
   */
  static Class classForName(String name)
  {
    try                               {  return Class.forName(name); }
    catch(ClassNotFoundException cnfx){  throw new NoClassDefFoundError(cnfx.getMessage()); }
  }
  /**
   * Lazily filled cache for the plugin interface class; null until the first run that finds a grid
   * plugin in the viewer properties.
   */
  static Class apiGridLayoutPluginClass;
}
