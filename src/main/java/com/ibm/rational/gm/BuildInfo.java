package com.ibm.rational.gm;

public class BuildInfo
{
	public static final String IBM_COPYRIGHT ="\n\nLicensed Materials - Property of Example Corp\n"
		   + "Package: com.ibm.rational.gm\n"
		   + "(C) Copyright Example Corp. 2007, 2011. All Rights Reserved.\n"
		   + "US Government Users Restricted Rights - Use, duplication or\n"
		   + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	 public static final String PRODUCT_ID =
		   "\n\n"
		   + "ClearCase MultiSite Global Monitor"
		   + "\n\n";

	 public static final String BUILD_ID = "TEPSsvr krcagent ClearCase 7.1.2.4 (Wed Aug 17 00:11:47 2011) 7.1.2.04.00_2011C.D110816 RCV712E5";

	 /**
	  * Ignores its arguments and writes BUILD_ID with print, so no line terminator follows it.
	  */
	 public static void main(String[] args)
	 {
		 System.out.print(BuildInfo.BUILD_ID);
	 }

}
