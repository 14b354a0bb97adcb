/*
 * Hides the selected elements of the graphic view by handing a redraw flag and a visibility
 * transition list to the topology view. The list is built once in the constructor and reused on
 * every run.
 */
package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.tv.impl.TvTopoView;
import com.ibm.ps.tv.impl.TvVisibility;
import com.ibm.ps.uil.IUilConstants;

/**
 * Hides the selected elements.
 *
 */
public class TvGraphicHideSelected extends ATvCmd {
   private static final String C = IUilConstants.COPYRIGHT;
   public TvGraphicHideSelected() {
      this(true);
   }
   public TvGraphicHideSelected(boolean ivReDraw) {
      this(ivReDraw, true);
   }
   public TvGraphicHideSelected(boolean ivReDraw, boolean doTransitions) {
      super("graphic");
      this.ivReDraw = ivReDraw;
      // With transitions, states 1 and 4 both move to 2. Without them, only state 1 moves, and it
      // goes straight to 4.
      if (doTransitions) {
         ivList.add(new TvVisibility.Transition(1, 2));
         ivList.add(new TvVisibility.Transition(4, 2));
      } else {
         ivList.add(new TvVisibility.Transition(1, 4));
      }
   }
   public void graphicImpl(TvCmdData cmdData) {
      TvTopoView topo = TvInternalCmdUtil.getGraphicUI(cmdData);
      //apply the transitions and perform the op
      topo.hideSelected(ivReDraw, ivList);
   }
   //--configuration
   private final boolean ivReDraw;
   private final TvVisibility.TransitionList ivList = new TvVisibility.TransitionList();
}
