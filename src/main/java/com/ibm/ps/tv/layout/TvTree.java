/*
 * Wraps the JViews tree layout as a selectable viewer layout. Algorithm supplies its identity, the
 * TREE parameter metadata and its attribute tag. Processor sets incremental mode from the command
 * parameters, then sets alignment, connector style, flow direction, link style and layout mode
 * from the attributes, casting each enum value to int unchanged.
 */
package com.ibm.ps.tv.layout;

import com.ibm.ps.reuse.data.RuAttributes;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.tv.api.ITvViewerPropertyFields;
import com.ibm.ps.tv.api.TvLayoutParameters;
import com.ibm.ps.tv.api.cmd.TvGraphicLayout;
import com.ibm.ps.tv.impl.TvTopoBridge;
import com.ibm.ps.uil.IUilConstants;

import ilog.views.graphlayout.tree.IlvTreeLayout;

public class TvTree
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
      super("tree"
           ,"The nodes are automatically placed in a tree."
           ,"Tree"
           ,"com.ibm.ps.tv.layout.tree"
           ,515
           );
    }
    
    public RuMetaData getParameterMetadata()
    {
      return TvLayoutParameters.TREE;
    }

    public String getAttributesFieldTag()
    {
      return ITvViewerPropertyFields.VPA_LAYOUT_TREE;
    }
    
    public TvProcessor.BASE makeProcessor(TvTopoBridge rpTopo)
    {
      // A new processor per call, each with its own tree layout attached to this topology's
      // grapher.
      return new Processor(this,rpTopo);
    }
}

static class Processor
 extends    TvProcessor.GRAPHIC
{
    Processor(TvAlgorithm.GRAPHIC rpAlgorithm, TvTopoBridge rpTopo)
    {
      super(rpAlgorithm,rpTopo,new IlvTreeLayout());
    }

    /**
     * Incremental mode is set before super applies fixed-node preservation.
     */
    public void applyParms(TvGraphicLayout.PARMS rpParms)
    {
      ((IlvTreeLayout)getGraphLayout()).
                                       setIncrementalMode
                                           (rpParms.isIncremental()
                                           );
      super.applyParms(rpParms);
    }
 
    public void applyParms(RuAttributes rpAttr)
    {
      IlvTreeLayout rTL = ((IlvTreeLayout)getGraphLayout());
      rTL.setGlobalAlignment((int)rpAttr.getEnum("align").getValue());
      rTL.setConnectorStyle((int)rpAttr.getEnum("connector").getValue());
      rTL.setFlowDirection((int)rpAttr.getEnum("flow").getValue());
      rTL.setGlobalLinkStyle((int)rpAttr.getEnum("linkstyle").getValue());
      int iV = (int)rpAttr.getEnum("mode").getValue();
      rTL.setLayoutMode(iV);
      // Only in mode 3 is the aspect ratio set: from the manager view when "aspect" is true,
      // otherwise 1.0. In other modes the ratio stays as it was.
      if (iV == 3)
      {
        // aspect ratio taken from the view, or square
        if (rpAttr.getBoolean("aspect"))
          rTL.setAspectRatio(getTopo().getManagerView());
        else
          rTL.setAspectRatio(1.0F);
      }
      // Super then sets the allowed time, for example a "time" of 5 gives 5000 ms.
      super.applyParms(rpAttr);
    }
}

}
