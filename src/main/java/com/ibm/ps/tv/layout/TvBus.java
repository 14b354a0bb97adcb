/*
 * Defines the "bus" layout style. Algorithm gives its tag, description, default name, NLS key and
 * flags, names the parameter metadata and attribute field to use, and builds a Processor for a
 * topology. That Processor wraps a new IlvBusLayout. Its applyParms finds the bus node in the
 * grapher's NODE layer, copies the offsets and margins from the attributes onto the layout, and
 * only then passes the attributes on to the base.
 */
package com.ibm.ps.tv.layout;

import com.ibm.ps.reuse.data.RuAttributes;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.tv.api.ITvViewerPropertyFields;
import com.ibm.ps.tv.api.TvLayoutParameters;
import com.ibm.ps.tv.api.cmd.TvGraphicLayer;
import com.ibm.ps.tv.impl.TvBusImpl;
import com.ibm.ps.tv.impl.TvTopoBridge;
import com.ibm.ps.uil.IUilConstants;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.graphlayout.bus.IlvBusLayout;

/**
 * Registers the "bus" algorithm: the nodes are placed in rows along the bus node (a TvBusImpl).
 */
public class TvBus
{
  private static final String C = IUilConstants.COPYRIGHT;

  public static class Algorithm extends TvAlgorithm.GRAPHIC
  {
    public Algorithm()
    {
      super("bus",
            "The nodes are placed in rows along a bus.",
            "Bus", "com.ibm.ps.tv.layout.bus",
            F_UI | F_STYLE);
    }

    public RuMetaData getParameterMetadata() { return TvLayoutParameters.BUS;  }
    public String getAttributesFieldTag()    { return ITvViewerPropertyFields.VPA_LAYOUT_BUS; }

    public TvProcessor.BASE makeProcessor(TvTopoBridge topo)
    {
      return new Processor(this, topo);
    }
  }

  /**
   * Runs an IlvBusLayout around the first bus node of the NODE layer.
   */
  static class Processor extends TvProcessor.GRAPHIC
  {
    Processor(Algorithm algo, TvTopoBridge topo)
    {
      // Each processor gets its own IlvBusLayout. The bus and offsets set in applyParms therefore
      // go only to this processor's layout.
      super(algo, topo, new IlvBusLayout());
    }

    /**
     * The five offsets are applied before the shared attributes that the base handles.
     */
    public void applyParms(RuAttributes props)
    {
      IlvBusLayout layout = (IlvBusLayout)getGraphLayout();
      IlvGraphicEnumeration nodes = getTopo().getGrapher().getObjects(TvGraphicLayer.NODE.getIndex());
      // Only the first TvBusImpl in the NODE layer becomes the bus, because the break ends the
      // scan. If the layer holds none, setBus is not called and the layout keeps whatever bus it
      // already had.
      while (nodes.hasMoreElements())
      {
        IlvGraphic node = nodes.nextElement();
        if (node instanceof TvBusImpl)
        {
          layout.setBus((TvBusImpl)node);
          break;
        }
      }
      // Each setter takes the number stored under its own TvLayoutParameters key. VOFFSET feeds
      // the vertical offset and VROFFSET feeds the row offset.
      layout.setHorizontalOffset(props.getNumber(TvLayoutParameters.LPN_BUS_HOFFSET));
      layout.setMargin(props.getNumber(TvLayoutParameters.LPN_BUS_MARGIN));
      layout.setMarginOnBus(props.getNumber(TvLayoutParameters.LPN_BUS_RMARGIN));
      layout.setVerticalOffset(props.getNumber(TvLayoutParameters.LPN_BUS_VOFFSET));
      layout.setRowOffset(props.getNumber(TvLayoutParameters.LPN_BUS_VROFFSET));

      super.applyParms(props);
    }
  }
}
