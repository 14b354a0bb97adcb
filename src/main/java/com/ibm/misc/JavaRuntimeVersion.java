/*
 * Returns one fixed string literal; no state, input or computation involved.
 */
package com.ibm.misc;

class JavaRuntimeVersion {
	public static String getValue() {
		{
		return "pxi32dev-20081129 (SR9-0 )";		
		}
	}
}
