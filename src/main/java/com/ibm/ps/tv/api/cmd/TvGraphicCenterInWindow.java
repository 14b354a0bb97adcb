package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.uil.IUilConstants;

/**

Center the Graphic view in its window.

<p>Causes TopoView to draw the current contents of the graphic in the center of the Graphic View window.

<p>This command also updates the zoom query data to the current zoom level.
  
*/
public class TvGraphicCenterInWindow extends ATvCmd {
  
//------------------------------------------------------------------------------
  /**
  Create a new command instance to execute centering the Graphic in the Graphic
  View.
  */    
  public TvGraphicCenterInWindow() {
    // By default the view is redrawn.
    this(true);
  } // end of public TvGraphicCenterInWindow()
  
//------------------------------------------------------------------------------
  /**
  Create a new command instance to center the Graphic in the Graphic View.

  @param redraw - <b>true</b> to cause the view to be redrawn. 
  */    
  public TvGraphicCenterInWindow(boolean redraw) {
    super("graphic");
    
    ivReDraw = redraw;
    
  } // end of public TvGraphicCenterInWindow(boolean)
  
//------------------------------------------------------------------------------
  public void graphicImpl(TvCmdData data) {

    TvInternalCmdUtil.getGraphicUI(data).centerWindow(ivReDraw);
    
    // The zoom query data is updated after centering, so it records the zoom level as it stands
    // once the view has been centered.
    TvGraphicZoomQuery.setDataToCurrentZoomLevel(data);
    
  } // end of public void graphicImpl(TvCmdData)

//------------------------------------------------------------------------------
  private final static String
  COPYRIGHT = IUilConstants.COPYRIGHT;
  
//------------------------------------------------------------------------------
  private final boolean
  ivReDraw;

} // end of public class TvGraphicCenterInWindow
