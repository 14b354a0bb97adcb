package com.ibm.ps.reuse.app.util;

/**
 * IRuMegaImageLoader
 *<br>
 *<br>The responsibility of an object that implements this interface is to load
 * an ImageIcon given a specified image specification. This interface defines
 * constants that can be used when creating and parsing image specifications.
 *<br>
 *
 */

public interface IRuMegaImageLoader {

	/**
	 * The "container" object that can be used to load an image. Specify the UIL
	 * key of the image after this token in the image specification.
	 * <br>
	 * For example:<pre>uil##ICON_FOLDER_OPEN</pre>
	 */
	public static final String MIL_UIL = "uil##";

	/**
	 * The "container" object that can be used to load an image. Specify the
	 * class/jarfile relative path to the image after this token in the image
	 * specification.
	 * <br>
	 * For example:<pre>path##/com/ibm/ps/images/ssg16/open.gif</pre>.
	 */
	public static final String MIL_PATH = "path##";

}
