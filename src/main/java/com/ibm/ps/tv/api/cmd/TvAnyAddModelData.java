package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.uil.IUilConstants;

/**
 * Add model data (as a <code>TvViewerContentList</code> contained in the
 * command data) to the viewer.  
 * 
 */
public class TvAnyAddModelData extends ATvCmdWithCommonProcessing {
	
    /** Copyright */
	private static final String C = IUilConstants.COPYRIGHT;

    
	/**
     * Field data
     */
    private final String ivField;
    
    /**
     * Create command to add <code>TvViewerContentList</code> to viewer.  Utilizes
     * the default command data field (<code>"cd.vcl"</code>) to retrieve
     * the items to add to the viewer.
     */
	public TvAnyAddModelData() {
        // The field defaults to "cd.vcl".
        this("cd.vcl");
    }
    
	/**
	 * Create command to add <code>TvViewerContentList</code> to viewer.
	 */
	public TvAnyAddModelData(String theModelDataField) {
		super(SM_ANY_VIEWER);
        
        this.ivField = theModelDataField;
    }

    
	/**
	 * @see com.ibm.ps.tv.api.cmd.ATvCmdWithCommonProcessing#commonProcessing(com.ibm.ps.tv.api.cmd.TvCmdData)
	 */
	public final void commonProcessing(TvCmdData theCmdData) {
        // The field must hold a TvViewerContentList or nothing; any other type throws
        // ClassCastException.
        TvViewerContentList vcl = (TvViewerContentList)theCmdData.getObject(this.ivField);
        
        // Notify the viewer that it is to add modelData
        if (vcl != null)
            theCmdData.getViewer().getModel().addModelData(vcl);
	}
	
	
}
