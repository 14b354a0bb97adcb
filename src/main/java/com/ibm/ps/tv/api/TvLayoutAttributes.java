package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuAttributes;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.uil.IUilConstants;

/**
 * Attributes for meta-data of {@link TvNodeForRes} and {@link TvLinkForRes}.
 */
public class TvLayoutAttributes {

	// #begin class
	static private final String C = IUilConstants.COPYRIGHT;

	/**
	 * Attribute keys for node layout. The group constant's prefix differs from the others, but its
	 * key is "group".
	 */
	public static final String LAB_KEY_BUS = "bus";
	public static final String LAB_KEY_CENTER = "center";
	public static final String LAB_KEY_FIXED = "fixed";
	public static final String LAS_KEY_GROUP = "group";

	/**
	 * This is the attribute set passed in, not a copy; every getter and setter reads or writes it
	 * directly.
	 */
	private final RuAttributes ivAttr;

	public TvLayoutAttributes(final RuAttributes p_rpAttributes) {
		ivAttr = p_rpAttributes;
	}

	// ==================
	// === PROPERTIES ===
	// ==================

	/**
	 * get user defined element group (may be used for layout algorithms)
	 * @return the group
	 */
	public final String getGroup() {
		return ivAttr.getString(LAS_KEY_GROUP);
	}

	/**
	 * Set the group. A node can only be assigned to one group.
	 * @param p_sGroup the group to set
	 */
	public final void setGroup(final String p_sGroup) {
		ivAttr.setString(LAS_KEY_GROUP, p_sGroup);

	}

	/**
	 * Is location of node fixed (may be used for layout algorithms)
	 * @return <code>true</code> if fixed, else <code>false</code>
	 */
	public final boolean getFixed() {
		return ivAttr.getBoolean(LAB_KEY_FIXED);
	}

	/**
	 * Set whether the node is fixed.
	 * @param p_bSet <code>true</code> if fixed, else <code>false</code>
	 */
	public final void setFixed(final boolean p_bSet) {
		ivAttr.setBoolean(LAB_KEY_FIXED, p_bSet);

	}

	/**
	 * Is element kept centered (may be used for layout algorithms)
	 * @return <code>true</code> if element is kept centered, else <code>false</code>
	 */
	public final boolean getCenter() {
		return ivAttr.getBoolean(LAB_KEY_CENTER);
	}

	/**
	 * Set whether an element is centered
	 * @param p_bSet <code>true</code> if element is kept centered, else <code>false</code>
	 */
	public final void setCenter(final boolean p_bSet) {
		ivAttr.setBoolean(LAB_KEY_CENTER, p_bSet);

	}

	/**
	 * Are connected links bundled as a bus, if possible
	 * @return <code>true</code> if a bus is preferred, else <code>false</code>
	 */
	public final boolean getBus() {
		return ivAttr.getBoolean(LAB_KEY_BUS);
	}

	/**
	 * Set whether an element's attached connections should try to form a bus
	 * @param p_bSet <code>true</code> if bus helpful, else <code>false</code>
	 */
	public final void setBus(final boolean p_bSet) {
		ivAttr.setBoolean(LAB_KEY_BUS, p_bSet);
	}

	// ===========================
	// === META DATA constants ===
	// ===========================

	private static final RuMetaData.AField[] cvNodeFields;

	static {
		// All three flags default to false, so a node is neither bussed, centered nor fixed unless
		// set.
		final RuMetaData.BOOL boBus = new RuMetaData.BOOL(LAB_KEY_BUS, false);
		final RuMetaData.BOOL boCent = new RuMetaData.BOOL(LAB_KEY_CENTER, false);
		final RuMetaData.BOOL boFix = new RuMetaData.BOOL(LAB_KEY_FIXED, false);
		// Group string field with limits 1 and 512 and the initial value "default".
		final RuMetaData.STRING stGr = new RuMetaData.STRING(LAS_KEY_GROUP, 1, 512,
				"default");

		final RuMetaData.AField[] rpFields = new RuMetaData.AField[] { boBus, boCent, boFix, stGr };
		cvNodeFields = rpFields;
	}

	private static final RuMetaData.AField[] cvLinkFields;
	static {
		// Links get no layout fields. The array is empty rather than null, so callers can loop
		// over it without a null check.
		cvLinkFields = new RuMetaData.AField[0];
	}

	/**
	 * Get meta-data fields for attributes of nodes.
	 */
	public static final RuMetaData.AField[] getMetaDataFieldsForNodes() {
		// Each call returns the same array instance.
		return cvNodeFields;
	}

	/**
	 * Get meta-data fields for attributes of links.
	 */
	public static final RuMetaData.AField[] getMetaDataFieldsForLinks() {
		return cvLinkFields;
	}

	// #end
}
