/*
 * Provides the circular (ring/star) layout. Algorithm declares itself a UI-selectable style,
 * supplies the circular parameter metadata and attribute tag, and creates a Processor that wraps a
 * circular layout engine. The Processor takes the area-minimisation switch from attributes. When
 * layout parameters are applied, it walks the node layer and assigns each node to a cluster named
 * after its group label, marking star centres from the node's layout attributes.
 */
package com.ibm.ps.tv.layout;

import com.ibm.ps.reuse.coll.IRuTagged;
import com.ibm.ps.reuse.coll.RuTaggedList;
import com.ibm.ps.reuse.data.RuAttributes;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.tv.api.ITvViewerPropertyFields;
import com.ibm.ps.tv.api.TvLayoutAttributes;
import com.ibm.ps.tv.api.TvLayoutParameters;
import com.ibm.ps.tv.api.TvNodeForRes;
import com.ibm.ps.tv.api.cmd.TvGraphicLayer;
import com.ibm.ps.tv.api.cmd.TvGraphicLayout;
import com.ibm.ps.tv.impl.TvDisplayableElementInfo;
import com.ibm.ps.tv.impl.TvTopoBridge;
import com.ibm.ps.uil.IUilConstants;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.graphlayout.circular.IlvCircularLayout;
import ilog.views.graphlayout.circular.IlvClusterName;

public class TvCirc
{
  private static final String C = IUilConstants.COPYRIGHT;

  public static class Algorithm extends TvAlgorithm.GRAPHIC
  {
    public Algorithm()
    {
      super("circ",
            "The nodes are positioned to represent an interconnected ring and/or "+
            "star network topology.",
            "Circular", "com.ibm.ps.tv.layout.circ",
            F_UI | F_STYLE);
    }

    public RuMetaData getParameterMetadata() { return TvLayoutParameters.CIRC;  }
    public String getAttributesFieldTag()    { return ITvViewerPropertyFields.VPA_LAYOUT_CIRC; }

    public TvProcessor.BASE makeProcessor(TvTopoBridge topo)
    {
      return new Processor(this, topo);
    }
  }

  static class Processor extends TvProcessor.GRAPHIC
  {
    Processor(Algorithm algo, TvTopoBridge topo)
    {
      // The engine is created here and reached later through getLayout, which casts the generic
      // layout back to the circular type.
      super(algo, topo, new IlvCircularLayout());
    }

    final IlvCircularLayout getLayout(){ return (IlvCircularLayout)getGraphLayout(); }

    public void applyParms(RuAttributes props)
    {
      // The "minimize" attribute is applied before the shared attribute handling in the
      // superclass.
      getLayout().setAreaMinimizationEnabled( props.getBoolean("minimize") );

      super.applyParms(props);
    }

    public void applyParms(TvGraphicLayout.PARMS parms)
    {
      // Superclass handling runs first; the cluster assignment below is then rebuilt from scratch
      // on every call, because the list is local.
      super.applyParms(parms);

      // Clusters are found by tag, so nodes with the same group label share one HCN instance; e.g.
      // groups "A", "B", "A" give two clusters, with the first and third nodes in the same ring.
      RuTaggedList clusters = new RuTaggedList();
      HCN          clust;
      IlvCircularLayout layout = getLayout();
      IlvGraphicEnumeration nodes = getTopo().getGrapher().getObjects(TvGraphicLayer.NODE.getIndex());
      IlvGraphic node;
      TvNodeForRes   nfr;
      TvLayoutAttributes atts;
      String label;
      while(nodes.hasMoreElements())
      {
        node  = nodes.nextElement();
        // The cast chain requires each node graphic to carry the "com.ibm.ps.prop.dei" property
        // holding display info whose element is a TvNodeForRes.
        nfr   = (TvNodeForRes)((TvDisplayableElementInfo)node.getProperty("com.ibm.ps.prop.dei")).getElement();
        atts  = nfr.getLayoutAttributes();
        label = atts.getGroup();
        if( (clust = (HCN)clusters.find(label)) == null )
        {
          clust = new HCN(label);
          clusters.add(clust);
        }
        layout.setClusterId(node, clust);
        // Whether a node is a star centre comes from its own layout attributes, independent of
        // which cluster it joined.
        layout.setStarCenter(node, atts.getCenter());
      }
    }

    /**
     * Cluster name that exposes its name as its tag, so RuTaggedList.find can match clusters by
     * group label.
     */
    private static final class HCN
      extends IlvClusterName
      implements IRuTagged
    {
      HCN(String s){ super(s); }

      public final String getTag(){ return getName(); }
    }
  }
}
