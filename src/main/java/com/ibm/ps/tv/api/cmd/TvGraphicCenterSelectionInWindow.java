package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.uil.IUilConstants;

/**

Center the selection in the Graphic view window.

<p>Centers the selected MCSF objects in the TopoView Graphic View window.
  
*/
public class TvGraphicCenterSelectionInWindow extends ATvCmd {
  
//------------------------------------------------------------------------------
  /**
  Create a new command instance to execute centering the active selection in the 
  TopoView with the default centering option of <i>true</i>.
  */    
  public TvGraphicCenterSelectionInWindow() {
    // By default the view is redrawn after centering.
    this(true);
  } // end of public TvGraphicCenterSelectionInWindow()

//------------------------------------------------------------------------------
  /**
  Create a new command instance to execute centering the active selection in the 
  TopoView.

  @param redraw - <b>true</b> to cause the view to be redrawn. 
  */    
  public TvGraphicCenterSelectionInWindow(boolean redraw) {
    super("graphic");
    
    ivReDraw = redraw;

  } // end of public TvGraphicCenterSelectionInWindow(boolean)

//------------------------------------------------------------------------------
  public void graphicImpl(TvCmdData data) {
    
    // Unlike TvGraphicCenterInWindow, this command does not update the zoom query data.
    TvInternalCmdUtil.getGraphicUI(data).centerWindowOnSelection(ivReDraw);
    
  } // end of public void graphicImpl(TvCmdData data)

//------------------------------------------------------------------------------
  private final static String
  COPYRIGHT = IUilConstants.COPYRIGHT;

//------------------------------------------------------------------------------
  private final boolean
  ivReDraw;

}
