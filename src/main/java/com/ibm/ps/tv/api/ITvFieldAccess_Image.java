/*
 * Get, set and is-defined access for two image name strings, image 1 and image 2.
 */
package com.ibm.ps.tv.api;

public interface ITvFieldAccess_Image {

	public String getImage1();

	public void setImage1(String s);

	public boolean isImage1Defined();

	public String getImage2();

	public void setImage2(String s);

	public boolean isImage2Defined();
}
