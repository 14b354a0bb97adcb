package com.ibm.ps.reuse.app.util;

import com.ibm.ps.uil.IUilConstants;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * RuImageUtil
 * <br>
 * <br>
 * The responsibility of this class is to provide common image utility
 * functions.
 * <br>
 */

public final class RuImageUtil {

	private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

	/**
	 * Our scaler.
	 */
	public static final ImageIcon scaleTo(ImageIcon pvScaleThis, int pvXandY) {
		return scaleTo(pvScaleThis, pvXandY, pvXandY);
	}

	/**
	 * Our scaler.
	 * @param pvScaleThis The image icon to be scaled.
	 * @param pvX The width to scale to.
	 * @param pvY The height to scale to.
	 */
	public static final ImageIcon scaleTo(final ImageIcon pvScaleThis,
			final int pvX, final int pvY) {
		ImageIcon rc = pvScaleThis;
		// The same instance is returned when the size already matches, so callers cannot rely on
		// getting a copy. Example: a 32x32 icon scaled to 16 gives a new 16x16 icon.
		if (rc.getIconWidth() != pvX || rc.getIconHeight() != pvY) {
			rc = new ImageIcon(rc.getImage().getScaledInstance(pvX, pvY,
					Image.SCALE_SMOOTH));
		}
		return rc;
	}

}
