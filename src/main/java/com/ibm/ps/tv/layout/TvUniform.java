/*
 * Wraps the JViews uniform length edges layout as a selectable viewer layout. Algorithm supplies
 * its identity, the UNIFORM parameter metadata and its attribute tag. Processor sets the preferred
 * link length, node repulsion weight and iteration limit from the attributes, then lets the
 * GRAPHIC base apply the allowed time.
 */
package com.ibm.ps.tv.layout;

import com.ibm.ps.reuse.data.RuAttributes;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.tv.api.ITvViewerPropertyFields;
import com.ibm.ps.tv.api.TvLayoutParameters;
import com.ibm.ps.tv.impl.TvTopoBridge;
import com.ibm.ps.uil.IUilConstants;

import ilog.views.graphlayout.uniformlengthedges.IlvUniformLengthEdgesLayout;

public class TvUniform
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
      super("uniform"
           ,"The nodes are automatically placed in such a manner where the length of all links is the same (uniform)."
           ,"Uniform Length Edges"
           ,"com.ibm.ps.tv.layout.uniform"
           ,3
           );
    }

    public RuMetaData getParameterMetadata()
    {
      return TvLayoutParameters.UNIFORM;
    }
    public String getAttributesFieldTag()
    {
      return ITvViewerPropertyFields.VPA_LAYOUT_UNIFORM;
    }
    public TvProcessor.BASE makeProcessor(TvTopoBridge rpTopo)
    {
      // A new processor per call, each with its own uniform-length layout attached to this
      // topology's grapher.
      return new Processor(this,rpTopo);
    }
}

static class Processor
 extends    TvProcessor.GRAPHIC
{
    Processor(TvAlgorithm.GRAPHIC rpAlgorithm, TvTopoBridge rpTopo)
    {
      super(rpAlgorithm,rpTopo,new IlvUniformLengthEdgesLayout());
    }

    public void applyParms(RuAttributes rpAttr)
    {
      // The cast holds because this processor's constructor always passes an
      // IlvUniformLengthEdgesLayout.
      IlvUniformLengthEdgesLayout rITL = (IlvUniformLengthEdgesLayout)getGraphLayout();
      // "length" is read as a double and narrowed to float.
      rITL.setPreferredLinksLength
                                           ((float)rpAttr.getDouble("length")
                                           );
      // "repulsion" is also narrowed from double to float.
      rITL.setAdditionalNodeRepulsionWeight
                                           ((float)rpAttr.getDouble("repulsion")
                                           );
      // "iter" is cast to int before it is handed to the layout as its iteration limit.
      rITL.setAllowedNumberOfIterations
                                          ((int)rpAttr.getNumber("iter")
                                          );
      //
      super.applyParms(rpAttr);
    }
}

}
