/*
 * Wraps the JViews spring embedder layout as a selectable viewer layout. Algorithm supplies its
 * identity, the SPRING parameter metadata and its attribute tag. Processor adds one setting, the
 * spring constant, before the GRAPHIC base applies the allowed time.
 */
package com.ibm.ps.tv.layout;

import com.ibm.ps.reuse.data.RuAttributes;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.tv.api.ITvViewerPropertyFields;
import com.ibm.ps.tv.api.TvLayoutParameters;
import com.ibm.ps.tv.impl.TvTopoBridge;
import com.ibm.ps.uil.IUilConstants;

import ilog.views.graphlayout.springembedder.IlvSpringEmbedderLayout;

public class TvSpring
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
      super("spring"
           ,"The nodes are automatically placed using \"force-directed\" spring embedder algorithm based on the analogy between graphs and mechanical systems."
           ,"Spring Embedder"
           ,"com.ibm.ps.tv.layout.spring"
           ,3
           );
    }
    public RuMetaData getParameterMetadata()
    {
      return TvLayoutParameters.SPRING;
    }
    public String getAttributesFieldTag()
    {
      return ITvViewerPropertyFields.VPA_LAYOUT_SPRING;
    }
    public TvProcessor.BASE makeProcessor(TvTopoBridge rpTopo)
    {
      // A new processor per call, each with its own spring embedder attached to this topology's
      // grapher.
      return new Processor(this,rpTopo);
    }
}

static class Processor
 extends    TvProcessor.GRAPHIC
{
    Processor(TvAlgorithm.GRAPHIC rpAlgorithm, TvTopoBridge rpTopo)
    {
      super(rpAlgorithm,rpTopo,new IlvSpringEmbedderLayout());
    }
    /**
     * Reads "constant" as a double and narrows it to float, so precision beyond float is lost.
     * GRAPHIC.runLayout calls this after applyParms with the command parameters.
     */
    public void applyParms(RuAttributes rpAttr)
    {
      ((IlvSpringEmbedderLayout)getGraphLayout()).
                                       setSpringConstant
                                           ((float)rpAttr.getDouble("constant")
                                           );
      //
      super.applyParms(rpAttr);
    }
}

}
