/*
 * Provides the hierarchical layout, which honours link directions. Algorithm is a UI-selectable
 * style that creates a Processor wrapping a hierarchical engine. The Processor copies
 * justification, connector, flow, link style and node offsets from attributes. When the "group"
 * setting is non-zero, it gathers nodes by group label, sorts the groups and adds one constraint
 * per group: either pinning it to a level or placing it in a swim lane. Constraints are removed
 * again when the layout completes, so each run starts without them.
 */
package com.ibm.ps.tv.layout;

import com.ibm.ps.reuse.coll.IRuTagged;
import com.ibm.ps.reuse.coll.RuComparators;
import com.ibm.ps.reuse.coll.RuTaggedList;
import com.ibm.ps.reuse.data.RuAttributes;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.reuse.gen.IRuSortable;
import com.ibm.ps.tv.api.ITvViewerPropertyFields;
import com.ibm.ps.tv.api.TvLayoutParameters;
import com.ibm.ps.tv.api.TvNodeForRes;
import com.ibm.ps.tv.api.cmd.TvGraphicLayer;
import com.ibm.ps.tv.api.cmd.TvGraphicLayout;
import com.ibm.ps.tv.impl.TvDisplayableElementInfo;
import com.ibm.ps.tv.impl.TvTopoBridge;
import com.ibm.ps.uil.IUilConstants;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.graphlayout.hierarchical.IlvHierarchicalConstraint;
import ilog.views.graphlayout.hierarchical.IlvHierarchicalLayout;
import ilog.views.graphlayout.hierarchical.IlvLevelRangeConstraint;
import ilog.views.graphlayout.hierarchical.IlvNodeGroup;
import ilog.views.graphlayout.hierarchical.IlvSwimLaneConstraint;

import java.util.Collections;

public class TvHier
{
  private static final String C = IUilConstants.COPYRIGHT;

  public static class Algorithm extends TvAlgorithm.GRAPHIC
  {
    public Algorithm()
    {
      super("hier",
            "The nodes are automatically placed hierarchiclly honoring " +
            "the defined link directions.",
            "Hierarchical", "com.ibm.ps.tv.layout.hier",
            F_UI | F_STYLE);
    }

    public RuMetaData getParameterMetadata() { return TvLayoutParameters.HIER; }
    public String getAttributesFieldTag()    { return ITvViewerPropertyFields.VPA_LAYOUT_HIER; }

    public TvProcessor.BASE makeProcessor(TvTopoBridge topo)
    {
      return new Processor(this, topo);
    }
  }

  static class Processor extends TvProcessor.GRAPHIC
  {
    Processor(TvAlgorithm.GRAPHIC algo, TvTopoBridge topo)
    {
      super(algo, topo, new IlvHierarchicalLayout());
    }

    public final IlvHierarchicalLayout getLayout(){ return (IlvHierarchicalLayout)getGraphLayout(); }

    public void applyParms(TvGraphicLayout.PARMS parms)
    {
      // Incremental mode is set before the shared parameter handling in the superclass.
      getLayout().setIncrementalMode(parms.isIncremental());

      super.applyParms(parms);
    }

    public void applyParms(RuAttributes props)
    {
      IlvHierarchicalLayout layout = getLayout();
      // Each enum attribute carries the engine's numeric constant, narrowed from long to int.
      layout.setLevelJustification( (int)props.getEnum("align").getValue() );
      layout.setConnectorStyle(     (int)props.getEnum("connector").getValue() );
      layout.setFlowDirection(      (int)props.getEnum("flow").getValue() );
      layout.setGlobalLinkStyle(    (int)props.getEnum("linkstyle").getValue() );
      layout.setHorizontalNodeOffset(    props.getNumber("hnode") );
      layout.setVerticalNodeOffset  (    props.getNumber("vnode") );

      // 0 disables grouping, 1 selects level-range constraints, and any other non-zero value
      // selects swim-lane constraints.
      long           gadjust = props.getEnum("group").getValue();
      if( gadjust != 0 ){
        // One TNG is kept per distinct group label, found by tag, and every node graphic in the
        // node layer is added to the group of its label.
        RuTaggedList nodes = new RuTaggedList();
        TNG          nodeGroup;
        IlvGraphicEnumeration objects = getTopo().getGrapher().getObjects(TvGraphicLayer.NODE.getIndex());
        IlvGraphic nextObject;
        String label;
        while( objects.hasMoreElements() ){
          nextObject = objects.nextElement();
          label = ((TvNodeForRes)((TvDisplayableElementInfo)nextObject.
                               getProperty("com.ibm.ps.prop.dei")).getElement()).
                                 getLayoutAttributes().getGroup();
          if( (nodeGroup = (TNG)nodes.find(label)) == null ){
            nodeGroup = new TNG(label);
            nodes.add(nodeGroup);
          }
          nodeGroup.add(nextObject);
        }

        // flow directions 1 and 8 sort the groups in reverse order
        int dir = layout.getFlowDirection();
        boolean reversed = dir == 1 ||
                           dir == 8;
        // Groups are ordered by their label; e.g. labels "b", "a", "c" become a, b, c with indices
        // 0, 1, 2, and in reversed order c, b, a.
        Collections.sort(nodes, new RuComparators.Sortable(reversed, false));
        Object obj;
        for( int i = 0; i < nodes.size(); i++ ){
          nodeGroup = (TNG)nodes.get(i);
          // A group's position in the sorted list becomes its constraint index: in level mode,
          // group i is held to exactly level i; in swim-lane mode, i is passed as the lane
          // position.
          obj =
            gadjust == 1 ? (Object)new IlvLevelRangeConstraint(
                                   nodeGroup, i, i ) :
                           (Object)new IlvSwimLaneConstraint(
                                   nodeGroup, 0f, i, 20f );

          layout.addConstraint((IlvHierarchicalConstraint)obj);
        }
      }

      super.applyParms(props);
    }

    /**
     * Constraints are added on every applyParms call and would pile up across runs, so they are
     * cleared once each layout finishes.
     */
    public void layoutComplete()
    {
      super.layoutComplete();

      getLayout().removeAllConstraints();
    }

    /**
     * Node group whose tag and sort string are both the group label, letting the same object be
     * found in the tagged list and sorted by label.
     */
    private static final class TNG
      extends IlvNodeGroup
      implements IRuSortable, IRuTagged
    {
      TNG(String s){ ivTag = s; }
      public final String getTag(){ return ivTag; }
      public final String getSortString(){ return ivTag; }
      private final String ivTag;
    }
  }
}
