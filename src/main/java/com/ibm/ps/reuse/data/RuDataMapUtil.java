package com.ibm.ps.reuse.data;

import com.ibm.ps.uil.IUilConstants;

import java.util.Properties;

/** Facade API for this package (namely RuDataMap) to various static utility functions. */
public class RuDataMapUtil
	{
	private	static final String C = IUilConstants.COPYRIGHT;

	//------------------------------------------------------------------------------------------

	/**
	 * Utility function to add the content of a Properties object to a RuDataMap.
	 * @param aRDM the RuDataMap target
	 * @param aProps the Properties source
	 * @return the aRDM target reference as passed into this method
	 */
	public static final RuDataMap add(RuDataMap aRDM,  Properties aProps)
		{
		// The cast relies on RuDataAccessUtil.add returning the map it was passed, as documented
		// above.
		return (RuDataMap) RuDataAccessUtil.add(aRDM, aProps);
		}
	}
