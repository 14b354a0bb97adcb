/*
 * Wraps the JViews link layout, which reshapes links without moving nodes, as a selectable viewer
 * layout. Algorithm supplies its identity, the LINK parameter metadata and the attribute tag, and
 * makeProcessor builds a Processor for one topology. GRAPHIC.runLayout first calls applyParms with
 * the command parameters, then with the viewer attributes stored under that tag, so incremental
 * mode is set before the mode and link style.
 */
package com.ibm.ps.tv.layout;

import com.ibm.ps.reuse.data.RuAttributes;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.tv.api.ITvViewerPropertyFields;
import com.ibm.ps.tv.api.TvLayoutParameters;
import com.ibm.ps.tv.api.cmd.TvGraphicLayout;
import com.ibm.ps.tv.impl.TvTopoBridge;
import com.ibm.ps.uil.IUilConstants;

import ilog.views.graphlayout.link.IlvLinkLayout;

public class TvLinkLayout
{

//////////
// Class Variables
//////////

private static final String copyright = IUilConstants.COPYRIGHT;


//////////
// Class Nested Definitions
//////////

public static class Algorithm
 extends    TvAlgorithm.GRAPHIC
{
    public Algorithm()
    {
      super("link"
           ,"The Link layout algorithm reshapes the links of a graph without moving the nodes."
           ,"Link"
           ,"com.ibm.ps.tv.layout.link"
           ,69
           );
    }

    public RuMetaData getParameterMetadata()
    {
      return TvLayoutParameters.LINK;
    }
    public String getAttributesFieldTag()
    {
      return ITvViewerPropertyFields.VPA_LAYOUT_LINK;
    }
    /**
     * Each call builds a new Processor, whose GRAPHIC constructor attaches its layout to this
     * topology's grapher.
     */
    public TvProcessor.BASE makeProcessor(TvTopoBridge rpTopo)
    {
      return new Processor(this,rpTopo);
    }
}

static class Processor
 extends    TvProcessor.GRAPHIC
{
    Processor(TvAlgorithm.GRAPHIC rpAlgorithm, TvTopoBridge rpTopo)
    {
      super(rpAlgorithm,rpTopo,new IlvLinkLayout());
    }

    /**
     * The cast holds because the constructor only ever hands the base an IlvLinkLayout.
     */
    private final IlvLinkLayout getLinkLayout()
    {
      return (IlvLinkLayout)getGraphLayout();
    }
    public final void applyParms(TvGraphicLayout.PARMS rpParms)
    {
      getLinkLayout().setIncrementalMode(rpParms.isIncremental());
      super.applyParms(rpParms);
    }
    public final void applyParms(RuAttributes rpAttr)
    {
      IlvLinkLayout rLayout = getLinkLayout();
      // The enum value is cast to int and passed to the layout unchanged.
      int iValue = (int)rpAttr.getEnum("mode").getValue();
      rLayout.setLayoutMode(iValue);
      // In mode 0 the short-link sub-layout's self-link style is also set to 6; other modes leave
      // it as it was.
      if (iValue == 0)
        rLayout.getShortLinkLayout().
                                       setGlobalSelfLinkStyle(6);
      rLayout.setGlobalLinkStyle((int)rpAttr.getEnum("linkstyle").getValue());
      // The base then sets the allowed time from "time", given in seconds and multiplied by 1000.
      super.applyParms(rpAttr);
    }
}

}
