package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.reuse.data.RuPoint;
import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.uil.IUilConstants;

import ilog.views.IlvPoint;

/**

Center the Graphic view on a point.

<p>Causes TopoView to draw the current contents of the graphic at a specific position within 
the Graphic View window.

<p>If no point is given and the command data contains neither a coordinate nor a focus
point, this command issues a warning and takes no further action.
  
*/
public class TvGraphicCenterOnPoint extends ATvCmd {
  
//------------------------------------------------------------------------------
  /**
  Create a new command instance to execute focus the Graphic View on the 
coordinate or the focus point saved in the command data. 
  */    
  public TvGraphicCenterOnPoint() {
    // With no point given, the source is chosen at execution time from the command data.
    this(null, true);
  }
//------------------------------------------------------------------------------
  /**
  Create a new command instance to execute focus the Graphic View on the given point.

  @param point - The point to center on.
  */    
  public TvGraphicCenterOnPoint(RuPoint point) {
    this(point, true);
  }

//------------------------------------------------------------------------------
  /**
  Create a new command instance to execute focus the Graphic View on the given point.

  @param point - The point to center on.
  @param redraw - <b>true</b> to redraw the view.
  */    
  public TvGraphicCenterOnPoint(RuPoint point, boolean redraw) {
    super("graphic");
    ivReDraw = redraw;
    ivPoint = point;
  } // end of public TvGraphicCenterOnPoint(RuPoint, boolean)
  
//------------------------------------------------------------------------------
  public void graphicImpl(TvCmdData data) {
  boolean onFocus = false;
  RuPoint mcsfPt = null;
    // The precedence is: an explicit point, then "cd.coordinate", then "cd.focus.point".
    if(ivPoint == null) {
      if(data.containsKey("cd.coordinate")) {
          mcsfPt = data.getPoint("cd.coordinate");
      } else if (data.containsKey("cd.focus.point")) {
          mcsfPt = data.getPoint("cd.focus.point");
          // onFocus is true only when the point comes from "cd.focus.point".
          onFocus = true;
      }
    } else {
        mcsfPt = ivPoint;
    }    
    
    if (mcsfPt != null) {

      // Center on the point, redrawing if requested.
      TvInternalCmdUtil.getGraphicUI(data).centerOnPoint(new IlvPoint(mcsfPt.x, mcsfPt.y), onFocus, ivReDraw);
            
    } else {
      // When no point was found, only a warning is set and the view is left unchanged.
      TvCmdUtil.setWarning(data);
                }
    
  } // end of public void graphicImpl(TvCmdData data)
  

//------------------------------------------------------------------------------
  private final static String
  COPYRIGHT = IUilConstants.COPYRIGHT;


//------------------------------------------------------------------------------
  private final boolean
  ivReDraw;

  private RuPoint
  ivPoint;
} // end of public class TvGraphicCenterOnPoint
