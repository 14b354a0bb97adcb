package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.uil.IUilConstants;

/**
 * Updates data model according to specified criteria.
 *
 * <p> By default, the viewer updates the data model for all active nodes
 * in the graph.</p>
 *
 * <p> Note: This is an expensive call as it updates the layout params that
 *       control the shape, size, color, etc of the graph's visual elements
 *       and may force a call to update the graph layout, which is also
 *       expensive.</p>
 *
**/
public class TvGraphicUpdateDataModel extends ATvCmd
{
   private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

   public TvGraphicUpdateDataModel() {
      super("graphic");
   }
   
   public void graphicImpl(TvCmdData cd) {
      new TvCmdSequence("graphic")
             .add(new TvAnyQueryNodeRelations(2))
             .add(new TvAnyQueryNodeRelations.TvAnyReduceNodeRelationsToVCL());
      // This can be costly, because it refreshes the visual layout parameters and may trigger a
      // relayout.
      TvInternalCmdUtil.getGraphicUI(cd).updateDataModel();
   }
   
   private final boolean ivMarkParallel = true;
}
