/*
 * Holds ImageIcons for image 1 and image 2, with a check for each that tells whether it is already
 * cached.
 */
package com.ibm.ps.tv.api;

import javax.swing.ImageIcon;

public interface ITvFieldAccess_ImageCache {

	public ImageIcon getCachedImage1();

	public void setCachedImage1(ImageIcon ii);

	public boolean isImage1Cached();

	public ImageIcon getCachedImage2();

	public void setCachedImage2(ImageIcon ii);

	public boolean isImage2Cached();
}
