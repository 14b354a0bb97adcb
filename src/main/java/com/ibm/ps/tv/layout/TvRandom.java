/*
 * Wraps the JViews random layout as a selectable viewer layout. Algorithm supplies its identity,
 * the RANDOM parameter metadata and its attribute tag. Processor adds no settings of its own, so
 * only the GRAPHIC base parameters apply.
 */
package com.ibm.ps.tv.layout;

import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.tv.api.ITvViewerPropertyFields;
import com.ibm.ps.tv.api.TvLayoutParameters;
import com.ibm.ps.tv.impl.TvTopoBridge;
import com.ibm.ps.uil.IUilConstants;

import ilog.views.graphlayout.random.IlvRandomLayout;

public class TvRandom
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
      super("random"
           ,"The nodes are automatically placed at random positions."
           ,"Random"
           ,"com.ibm.ps.tv.layout.random"
           ,35
           );
    }

    public RuMetaData getParameterMetadata()
    {
      return TvLayoutParameters.RANDOM;
    }
    public String getAttributesFieldTag()
    {
      return ITvViewerPropertyFields.VPA_LAYOUT_RANDOM;
    }
    public TvProcessor.BASE makeProcessor(TvTopoBridge rpTopo)
    {
      // A new processor per call; it attaches its own IlvRandomLayout to this topology's grapher.
      return new Processor(this,rpTopo);
    }
}

static class Processor
 extends    TvProcessor.GRAPHIC
{
    Processor(TvAlgorithm.GRAPHIC rpAlgorithm, TvTopoBridge rpTopo)
    {
      super(rpAlgorithm,rpTopo,new IlvRandomLayout());
    }
}

}
