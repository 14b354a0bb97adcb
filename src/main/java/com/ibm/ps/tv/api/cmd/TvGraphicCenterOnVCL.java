package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.uil.IUilConstants;

/**

Center the Graphic view on the ViewerContentList.

<p>If the command data holds no viewer content list under the given field, this command
takes no action.
  
*/
public class TvGraphicCenterOnVCL extends ATvCmd {
  
//------------------------------------------------------------------------------
  /**
  Create a new command instance to execute centering on the
  ViewerContentList (VCL) using the default centering option
  ("cd.vcl", true). 
  */    
  public TvGraphicCenterOnVCL() {
    // By default the list is read from the "cd.vcl" field and the view is redrawn.
    this("cd.vcl", true);
  } // end of public TvGraphicCenterOnVCL()
  
//------------------------------------------------------------------------------
  /**
  Create a new command instance to execute centering on the given VCL field 
  using the default centering option.

  @param vclName - The ViewerContent list data element used to center the view.
  */    
  public TvGraphicCenterOnVCL(String vclName) {
    this(vclName, true);
  }

//------------------------------------------------------------------------------
  /**
  Create a new command instance to execute centering on the given VCL field.

  @param vclName - The ViewerContent list data element used to center the view.
  @param redraw - <b>true</b> to cause the view to be redrawn. 
  */    
  public TvGraphicCenterOnVCL(String vclName, boolean redraw) {
    super("graphic");
    
    ivField = vclName;
    ivReDraw = redraw;

  } // end of public TvGraphicCenterOnVCL(String, boolean)
  
//------------------------------------------------------------------------------
  public final void graphicImpl(TvCmdData data) {
    
    // A field holding an object that is not a TvViewerContentList throws a ClassCastException
    // here.
    final TvViewerContentList vcl  = (TvViewerContentList) data.getObject(ivField);

    // A missing or null field leaves the view unchanged, and no warning is set.
    if (vcl != null) {
      TvInternalCmdUtil.getGraphicUI(data).centerWindowOnVCL(vcl, ivReDraw);
    }
    
  } // end of public final void graphicImpl(TvCmdData)

//------------------------------------------------------------------------------
  private final static String
  COPYRIGHT = IUilConstants.COPYRIGHT;

//------------------------------------------------------------------------------
  private final String
  ivField;

//------------------------------------------------------------------------------
  private final boolean
  ivReDraw;

} // end of public class TvGraphicCenterOnVCL
