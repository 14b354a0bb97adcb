/*
 * Declares a single method, doneWithInstance, which takes no arguments and returns nothing.
 */
package com.ibm.ps.tv.api;

public interface ITvDoneWithInstance {
	
	public void doneWithInstance();
}
