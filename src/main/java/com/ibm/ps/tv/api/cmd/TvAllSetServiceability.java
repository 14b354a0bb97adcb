package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.api.ITvAppSupport;
import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.ras.IUilServiceability;
import com.ibm.ps.uil.ras.IUilServiceabilitySet;

/**
 * Sets the <code>Serviceability</code> instance that will be utilized. 
 */
public class TvAllSetServiceability extends ATvCmdWithCommonProcessing {
	
    /** Copyright */
	private static final String C = IUilConstants.COPYRIGHT;

    
    /** new <code>Serviceability</code> object */
    private final IUilServiceability ivSO;
    
    
	/**
	 * Create command to set a <code>Serviceability</code> object. 
	 * 
     * @param theSO  new <code>Serviceability</code> object to set.
	 */
	public TvAllSetServiceability(IUilServiceability theSO) {
		super(SM_ALL);
        
        this.ivSO = theSO;
    }

    
	/**
	 * @see com.ibm.ps.tv.api.cmd.ATvCmdWithCommonProcessing#commonProcessing(com.ibm.ps.tv.api.cmd.TvCmdData)
	 */
	public final void commonProcessing(TvCmdData theCmdData) {
        ITvAppSupport appSupport = theCmdData.getApp().getAppSupport();
        
        // Only app support that implements IUilServiceabilitySet can take the object; then the
        // command reports OK.
        if (appSupport instanceof IUilServiceabilitySet) {
            ((IUilServiceabilitySet)appSupport).setServiceability(this.ivSO);
            TvCmdUtil.setOK(theCmdData);
        }
        else
            TvCmdUtil.setRC(theCmdData, -2L, true);
	}
	
	
}
