package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuAttributes;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.uil.IUilConstants;

/**
 * Performance attributes.
 */
public class TvPerfAttributes {

	// #begin class
	static private final String C = IUilConstants.COPYRIGHT;

	/**
	 * Keys of the performance flags, each declared as a boolean field in cvFields.
	 */
	public static final String PAB_KEY_AA_TEXT = "perf.aa.text";
	public static final String PAB_KEY_AA_VIEWER = "perf.aa.viewer";
	public static final String PAB_KEY_MOVE = "perf.move";

	/**
	 * This is the attribute set passed in, not a copy; no flag values are held in this object.
	 */
	private final RuAttributes ivAttr;

	public TvPerfAttributes(final RuAttributes p_rpAttributes) {
		ivAttr = p_rpAttributes;
	}

	// ========================
	// === EXPOSED METHODS  ===
	// ========================

	/**
	 * Should move be performed as simple as possible.
	 * @return <code>true</code> if yes, <code>false</code> otherwise
	 */
	public final boolean getMove() {
		return ivAttr.getBoolean(PAB_KEY_MOVE);
	}

	/**
	 * Set whether move should be performed as simple as possible.
	 * @param boSet <code>true</code> if yes, <code>false</code> otherwise
	 */
	public final void setMove(final boolean boSet) {
		ivAttr.setBoolean(PAB_KEY_MOVE, boSet);
	}

	/**
	 * Do we want text anti aliasing.
	 * @return <code>true</code> if yes, <code>false</code> otherwise
	 */
	public final boolean getTextAntiAliasing() {
		return ivAttr.getBoolean(PAB_KEY_AA_TEXT);
	}

	/**
	 * Set whether text anti aliasing is desired.
	 * @param boSet <code>true</code> if yes, <code>false</code> otherwise
	 */
	public final void setTextAntiAliasing(final boolean boSet) {
		ivAttr.setBoolean(PAB_KEY_AA_TEXT, boSet);
	}

	/**
	 * Do we want viewer anti aliasing.
	 * @return <code>true</code> if yes, <code>false</code> otherwise
	 */
	public final boolean getViewerAntiAliasing() {
		return ivAttr.getBoolean(PAB_KEY_AA_VIEWER);
	}

	/**
	 * Set whether viewer anti aliasing is desired.
	 * @param boSet <code>true</code> if yes, <code>false</code> otherwise
	 */
	public final void setViewerAntiAliasing(final boolean boSet) {
		ivAttr.setBoolean(PAB_KEY_AA_VIEWER, boSet);
	}

	// ========================
	// === META DATA method ===
	// ========================

	private static final RuMetaData.AField[] cvFields;
	static {
		// All three flags start true: text anti-aliasing on, viewer anti-aliasing on, and simple
		// move on.
		final RuMetaData.AField[] rpFields = new RuMetaData.AField[] { new RuMetaData.BOOL(PAB_KEY_AA_TEXT, true),
				new RuMetaData.BOOL(PAB_KEY_AA_VIEWER, true), new RuMetaData.BOOL(PAB_KEY_MOVE, true) };
		cvFields = rpFields;
	}

	/**
	 * Get meta-data fields.
	 */
	public static final RuMetaData.AField[] getMetaDataFields() {
		// Each call returns the same array instance, so every caller shares it.
		return cvFields;
	}

	// #end
}
