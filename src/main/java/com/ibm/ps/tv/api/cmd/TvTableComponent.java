package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.uil.IUilConstants;

/**
 * Requests the viewer's table component to be returned in the
 * <code>table.component</code> field.
 *
**/
public class TvTableComponent extends ATvCmd
{
   private static final String COPYRIGHT = IUilConstants.COPYRIGHT;
	public static final String  TABLE_COMPONENT = "table.component";
	
	public TvTableComponent() {
	   super("table");
	   // This runs in both the application and applet environments.
	   setRuntimeEnv(SE_APP_APPLET);
	}

	public void tableImpl(TvCmdData cd) {
		// The table UI is stored under "table.component" for the caller to fetch from the command
		// data.
		cd.setObject(TABLE_COMPONENT, TvInternalCmdUtil.getTableUI(cd));
	}
}
