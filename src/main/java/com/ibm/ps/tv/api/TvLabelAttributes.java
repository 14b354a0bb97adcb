package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuAttributes;
import com.ibm.ps.reuse.data.RuColor;
import com.ibm.ps.reuse.data.RuEnum;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.reuse.data.RuMetaDataDocData;
import com.ibm.ps.uil.IUilConstants;

import java.awt.Color;

import javax.swing.SwingConstants;

/**
 * Label attributes for meta-data of connections, links, nodes and text.
 */
public class TvLabelAttributes {

	// #begin class
	static private final String C = IUilConstants.COPYRIGHT;

	/**
	 * Keys under which label attributes are stored. Each is declared in every label meta-data set
	 * below, and populateFD documents it by its constant name.
	 */
	public static final String LAB_ALIGN         = "align";
	public static final String LAB_OUTLINE_COLOR = "outline";
	public static final String LAB_WRAPMODE      = "wrap";

	/**
	 * Values of the LAB_WRAPMODE enum. They must stay in step with the items of ENUM_WRAPMODE,
	 * whose default is WRAPMODE_NONE.
	 */
	public static final int WRAPMODE_NONE     = 0;
	public static final int WRAPMODE_WORD     = 1;
	public static final int WRAPMODE_TRUNCATE = 2;
	public static final int WRAPMODE_ALL      = 3;

	public static final String LAB_WIDTH  = "width";
	public static final String LAB_HEIGHT = "height";

	/**
	 * The two alignment lists hold the same three values and differ only in the default: left for
	 * connections, links and nodes, center for fixed and free text.
	 */
	private static final RuEnum.LIST ENUM_ALIGN_CENTER;
	private static final RuEnum.LIST ENUM_ALIGN_LEFT;
	private static final RuEnum.LIST ENUM_WRAPMODE;

	static {
		ENUM_ALIGN_CENTER = new RuEnum.LIST();
		ENUM_ALIGN_LEFT = new RuEnum.LIST();
		final RuMetaDataDocData.Data rpD_left, rpD_centered, rpD_right;

		// Left and center items are built once per list because setDefault marks the item itself.
		// Only the right item, which is the default in neither list, is built once.
		rpD_left = new RuMetaDataDocData.Data(SwingConstants.class, "LEFT", "Left alignment");
		ENUM_ALIGN_LEFT.add(new RuEnum.ITEM(SwingConstants.LEFT, "left").setDefault().setDocData(rpD_left));
		ENUM_ALIGN_CENTER.add(new RuEnum.ITEM(SwingConstants.LEFT, "left").setDocData(rpD_left));

		rpD_centered = new RuMetaDataDocData.Data(SwingConstants.class, "CENTER", "Center alignment");
		ENUM_ALIGN_LEFT.add(new RuEnum.ITEM(SwingConstants.CENTER, "center").setDocData(rpD_centered));
		ENUM_ALIGN_CENTER.add(new RuEnum.ITEM(SwingConstants.CENTER, "center").setDefault().setDocData(rpD_centered));

		rpD_right = new RuMetaDataDocData.Data(SwingConstants.class, "RIGHT", "Right alignment");
		// This one item object goes into both lists, so any change to it shows in both.
		RuEnum.ITEM item_right = new RuEnum.ITEM(SwingConstants.RIGHT, "right").setDocData(rpD_right);
		ENUM_ALIGN_LEFT.add(item_right);
		ENUM_ALIGN_CENTER.add(item_right);

		ENUM_WRAPMODE = new RuEnum.LIST();
		ENUM_WRAPMODE.add(new RuEnum.ITEM(WRAPMODE_NONE, "none").setDefault().setDocData(
				new RuMetaDataDocData.Data(TvLabelAttributes.class, "WRAPMODE_NONE", "Single line of text")));
		ENUM_WRAPMODE.add(new RuEnum.ITEM(WRAPMODE_WORD, "word").setDocData(
				new RuMetaDataDocData.Data(TvLabelAttributes.class, "WRAPMODE_WORD", "Word wrap text")));
		ENUM_WRAPMODE.add(new RuEnum.ITEM(WRAPMODE_TRUNCATE, "truncate").setDocData(
				new RuMetaDataDocData.Data(TvLabelAttributes.class, "WRAPMODE_TRUNCATE", "Truncate text")));
		ENUM_WRAPMODE.add(new RuEnum.ITEM(WRAPMODE_ALL, "all").setDocData(
				new RuMetaDataDocData.Data(TvLabelAttributes.class, "WRAPMODE_ALL", "Wrap & truncate text")));
	}

	// ===========================
	// === META DATA constants ===
	// ===========================

	private static final int LOW_HEIGHT = 10;
	private static final int HIGH_HEIGHT = 1000;
	private static final int INIT_HEIGHT = 100;

	private static final int LOW_WIDTH = 10;
	private static final int HIGH_WIDTH = 1000;
	private static final int INIT_WIDTH = 100;

	/**
	 * All five sets declare the same fields: outline color black, and height and width from 10 to
	 * 1000 with an initial value of 100. Only the alignment list differs.
	 */
	private static final RuMetaData MD_CONN = new RuMetaData();
	private static final RuMetaData MD_LINK = new RuMetaData();
	private static final RuMetaData MD_NODE = new RuMetaData();
	private static final RuMetaData MD_FIXED = new RuMetaData();
	private static final RuMetaData MD_FREE = new RuMetaData();
	static {
		final Color c = Color.black;

		RuMetaData md = MD_CONN;
		md.add(new RuMetaData.COLOR(LAB_OUTLINE_COLOR, new RuColor(c)));
		md.add(new RuMetaData.ENUM(LAB_ALIGN, ENUM_ALIGN_LEFT));
		md.add(new RuMetaData.ENUM(LAB_WRAPMODE, ENUM_WRAPMODE));
		md.add(new RuMetaData.NUMBER(LAB_HEIGHT, LOW_HEIGHT, HIGH_HEIGHT, INIT_HEIGHT));
		md.add(new RuMetaData.NUMBER(LAB_WIDTH, LOW_WIDTH, HIGH_WIDTH, INIT_WIDTH));

		md = MD_LINK;
		md.add(new RuMetaData.COLOR(LAB_OUTLINE_COLOR, new RuColor(c)));
		md.add(new RuMetaData.ENUM(LAB_ALIGN, ENUM_ALIGN_LEFT));
		md.add(new RuMetaData.ENUM(LAB_WRAPMODE, ENUM_WRAPMODE));
		md.add(new RuMetaData.NUMBER(LAB_HEIGHT, LOW_HEIGHT, HIGH_HEIGHT, INIT_HEIGHT));
		md.add(new RuMetaData.NUMBER(LAB_WIDTH, LOW_WIDTH, HIGH_WIDTH, INIT_WIDTH));

		md = MD_NODE;
		md.add(new RuMetaData.COLOR(LAB_OUTLINE_COLOR, new RuColor(c)));
		md.add(new RuMetaData.ENUM(LAB_ALIGN, ENUM_ALIGN_LEFT));
		md.add(new RuMetaData.ENUM(LAB_WRAPMODE, ENUM_WRAPMODE));
		md.add(new RuMetaData.NUMBER(LAB_HEIGHT, LOW_HEIGHT, HIGH_HEIGHT, INIT_HEIGHT));
		md.add(new RuMetaData.NUMBER(LAB_WIDTH, LOW_WIDTH, HIGH_WIDTH, INIT_WIDTH));

		md = MD_FIXED;
		md.add(new RuMetaData.COLOR(LAB_OUTLINE_COLOR, new RuColor(c)));
		md.add(new RuMetaData.ENUM(LAB_ALIGN, ENUM_ALIGN_CENTER));
		md.add(new RuMetaData.ENUM(LAB_WRAPMODE, ENUM_WRAPMODE));
		md.add(new RuMetaData.NUMBER(LAB_HEIGHT, LOW_HEIGHT, HIGH_HEIGHT, INIT_HEIGHT));
		md.add(new RuMetaData.NUMBER(LAB_WIDTH, LOW_WIDTH, HIGH_WIDTH, INIT_WIDTH));

		md = MD_FREE;
		md.add(new RuMetaData.COLOR(LAB_OUTLINE_COLOR, new RuColor(c)));
		md.add(new RuMetaData.ENUM(LAB_ALIGN, ENUM_ALIGN_CENTER));
		md.add(new RuMetaData.ENUM(LAB_WRAPMODE, ENUM_WRAPMODE));
		md.add(new RuMetaData.NUMBER(LAB_HEIGHT, LOW_HEIGHT, HIGH_HEIGHT, INIT_HEIGHT));
		md.add(new RuMetaData.NUMBER(LAB_WIDTH, LOW_WIDTH, HIGH_WIDTH, INIT_WIDTH));
	}

	/**
	 * <BR>
	 * <UL>
	 * <LI>{@link SwingConstants}.LEFT, CENTER or RIGHT
	 * </UL>
	 * @param rpAttr
	 * @return
	 */
	public static final int getAlignment(final RuAttributes rpAttr) {
		// The value is one of the SwingConstants alignment codes, for example SwingConstants.LEFT,
		// narrowed to int.
		return (int) rpAttr.getEnum(LAB_ALIGN).getValue();
	}

	/**
	 * <BR>
	 * <UL>
	 * <LI>{@link SwingConstants}.LEFT, CENTER or RIGHT
	 * </UL>
	 * @param rpAttr
	 * @param p_iAlignment
	 */
	public static final void setAlignment(final RuAttributes rpAttr, final int p_iAlignment) {
		rpAttr.getEnum(LAB_ALIGN).setValue(p_iAlignment);
	}

	public static final int getWrapMode(final RuAttributes rpAttr) {
		return (int) rpAttr.getEnum(LAB_WRAPMODE).getValue();
	}

	public static final void setWrapMode(final RuAttributes rpAttr, final int p_iWrapMode) {
		rpAttr.getEnum(LAB_WRAPMODE).setValue(p_iWrapMode);
	}

	/**
	 * True only when the wrap key is present in this attribute set, which is not the same as a
	 * non-default mode.
	 */
	public static final boolean hasWrapMode(final RuAttributes rpAttr) {
		return (rpAttr.containsKey(LAB_WRAPMODE));
	}

	/**
	 * <BR>(1) Value MUST be in allowed range.<BR>
	 * <BR>
	 * <UL>
	 * <LI>{@link #LOW_HEIGHT} - {@link #HIGH_HEIGHT}
	 * </UL>
	 * @param rpAttr
	 * @return
	 */
	public static final int getHeight(final RuAttributes rpAttr) {
		// Narrowed to int; within the declared range of 10 to 1000 the value always fits.
		return (int) rpAttr.getNumber(LAB_HEIGHT);
	}

	/**
	 * <BR>(1) Value MUST be in allowed range.<BR>
	 * <BR>
	 * <UL>
	 * <LI>{@link #LOW_HEIGHT} - {@link #HIGH_HEIGHT}
	 * </UL>
	 * @param rpAttr
	 */
	public static final void setHeight(final RuAttributes rpAttr, final int p_iHeight) {
		rpAttr.setNumber(LAB_HEIGHT, p_iHeight);
	}

	/**
	 * <BR>(1) Value MUST be in allowed range.<BR>
	 * <BR>
	 * <UL>
	 * <LI>{@link #LOW_WIDTH} - {@link #HIGH_WIDTH}
	 * </UL>
	 * @param rpAttr
	 * @return
	 */
	public static final int getWidth(final RuAttributes rpAttr) {
		return (int) rpAttr.getNumber(LAB_WIDTH);
	}

	/**
	 * <BR>(1) Value MUST be in allowed range.<BR>
	 * <BR>
	 * <UL>
	 * <LI>{@link #LOW_WIDTH} - {@link #HIGH_WIDTH}
	 * </UL>
	 * @param rpAttr
	 */
	public static final void setWidth(final RuAttributes rpAttr, final int p_iWidth) {
		rpAttr.setNumber(LAB_WIDTH, p_iWidth);
	}

	public static final RuColor getOutlineColor(final RuAttributes rpAttr) {
		return rpAttr.getColor(LAB_OUTLINE_COLOR);
	}

	/**
	 * <UL>
	 * <LI>Meta-data must be present in meta-data set.
	 * <LI>Instance sets allowed.
	 * </UL>
	 * @param rpAttr
	 * @param rpColor can be <CODE>null</CODE> to remove attribute (= set default color)
	 */
	public static final void setOutlineColor(final RuAttributes rpAttr, final RuColor rpColor) {
		// A null color removes the key rather than storing null, so hasOutlineColor then returns
		// false.
		if (rpColor == null)
			rpAttr.remove(LAB_OUTLINE_COLOR);
		else
			rpAttr.setColor(LAB_OUTLINE_COLOR, rpColor);
	}

	/**
	 * Check whether an outline color attribute is set.
	 * @param rpAttr
	 */
	public static final boolean hasOutlineColor(final RuAttributes rpAttr) {
		return (rpAttr.containsKey(LAB_OUTLINE_COLOR));
	}

	/**
	 * Get meta-data for attributes of connections.
	 */
	public static final RuMetaData getMetaDataForConnections() {
		// The returned meta-data objects are static and built once in the static initializer, so a
		// change made through one caller is seen by all.
		return MD_CONN;
	}

	/**
	 * Get meta-data for attributes of fixed text labels.
	 */
	public static final RuMetaData getMetaDataForFixedText() {
		return MD_FIXED;
	}

	/**
	 * Get meta-data for attributes of free text labels.
	 */
	public static final RuMetaData getMetaDataForFreeText() {
		return MD_FREE;
	}

	/**
	 * Get meta-data for attributes of link labels.
	 */
	public static final RuMetaData getMetaDataForLinks() {
		return MD_LINK;
	}

	/**
	 * Get meta-data for attributes of node labels.
	 */
	public static final RuMetaData getMetaDataForNodes() {
		return MD_NODE;
	}

	// ==========================
	// === DOCUMENT constants ===
	// ==========================

	private static RuMetaDataDocData.List cvFD;

	/**
	 * Get document data for fields.
	 */
	public static final RuMetaDataDocData.List getFieldDoc() {
		// cvFD is assigned before populateFD runs because myDoc appends to cvFD; the reverse order
		// would throw a NullPointerException.
		if (cvFD == null) {
			cvFD = new RuMetaDataDocData.List();
			populateFD();
		}
		return cvFD;
	}

	private static final void populateFD() {
		String sx;

		// Each name here must match a constant declared above, since the entry refers to a field
		// of TvLabelAttributes by name.
		myDoc("LAB_ALIGN", "Alignment used for multi-line or wrapped labels");

		// Shared suffix for height and width: a height of 100 means 100 pixels at 100% zoom.
		sx = "Unit is pixels at 100% zoom";
		myDoc("LAB_HEIGHT", "Label height. " + sx);
		myDoc("LAB_OUTLINE_COLOR", "Label outline color");
		myDoc("LAB_WIDTH", "Label width. " + sx);
		myDoc("LAB_WRAPMODE", "Label text <i>wrapping</i> mode");
	}

	private static final RuMetaDataDocData.Data myData(final String p_sFieldName, final String p_sDescr) {
		return (new RuMetaDataDocData.Data(TvLabelAttributes.class, p_sFieldName, p_sDescr));
	}

	/**
	 * Appends to cvFD, so this is only valid after getFieldDoc has created the list.
	 */
	private static final void myDoc(final String p_sFieldname, final String p_sDescr) {
		final RuMetaDataDocData.Data docData = myData(p_sFieldname, p_sDescr);
		final RuMetaDataDocData.List docDataList = cvFD;
		docDataList.add(docData);
	}

	// #end
}
