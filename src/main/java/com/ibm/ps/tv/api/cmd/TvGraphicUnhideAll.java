package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.tv.impl.TvVisibility;
import com.ibm.ps.uil.IUilConstants;

/**
 * Unhide all elements of the graph (and thus redisplay these elements on
 * the canvas).
 *
**/
public class TvGraphicUnhideAll extends ATvCmd
{
   private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

   /**
	 * Creates this command with default settings, which will unhide all
	 * nodes and redundant links that are hidden and are not filtered by
	 * a user filtering condition
	**/
   public TvGraphicUnhideAll() {
      // By default only transition 2 is added, so exclusion 4 is not applied.
      this(true, false);
   }

   /**
    * Creates a new TvGraphicUnhideAll object
    *
    */
   public TvGraphicUnhideAll(boolean excludeNodes, boolean excludeHidden) {
      super("graphic");
      // Each requested exclusion becomes one transition in the list passed to unhideAll. With both
      // flags false, the list is empty.
      if (excludeNodes)
         ivList.add(new TvVisibility.Transition(2));
      if (excludeHidden)
         ivList.add(new TvVisibility.Transition(4));
   }

   public void graphicImpl(TvCmdData cd) {
      TvInternalCmdUtil.getGraphicUI(cd).unhideAll(ivList);
   }
   
   /**
    * The list is built once in the constructor and reused on every execution.
    */
   private final TvVisibility.TransitionList  ivList = new TvVisibility.TransitionList();
}
