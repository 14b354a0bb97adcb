/*
 * Wraps the JViews topological mesh layout as a selectable viewer layout. Algorithm supplies its
 * identity, the MESH parameter metadata and its attribute tag. Processor adds no settings of its
 * own, so the GRAPHIC base alone applies fixed-node handling and the allowed time.
 */
package com.ibm.ps.tv.layout;

import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.tv.api.ITvViewerPropertyFields;
import com.ibm.ps.tv.api.TvLayoutParameters;
import com.ibm.ps.tv.impl.TvTopoBridge;
import com.ibm.ps.uil.IUilConstants;

import ilog.views.graphlayout.topologicalmesh.IlvTopologicalMeshLayout;

public class TvMesh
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
      super("mesh"
           ,"The cyclic set of nodes are automatically positioned as a \"mesh\"."
           ,"Topological Mesh"
           ,"com.ibm.ps.tv.layout.mesh"
           ,3
           );
    }
    public RuMetaData getParameterMetadata()
    {
      return TvLayoutParameters.MESH;
    }

    public String getAttributesFieldTag()
    {
      return ITvViewerPropertyFields.VPA_LAYOUT_MESH;
    }
    public TvProcessor.BASE makeProcessor(TvTopoBridge rpTopo)
    {
      // Each call builds a new processor, which attaches its own mesh layout to this topology's
      // grapher.
      return new Processor(this,rpTopo);
    }
}

static class Processor
 extends    TvProcessor.GRAPHIC
{
    Processor(TvAlgorithm.GRAPHIC rpAlgorithm, TvTopoBridge rpTopo)
    {
      super(rpAlgorithm,rpTopo,new IlvTopologicalMeshLayout());
    }    
}

}
