/*
 * Collects the keys used to look up translated text. Each key joins one shared prefix with a
 * dotted suffix, so all keys fall in one namespace. They cover resource metadata, reference
 * directions, drawing layers, layout names and topology-service names.
 */
package com.ibm.ps.tv.api;

public interface ITvNlsKeys {

	// all TV keys are prefixed by
	public final static String PREFIX = "com.ibm.ps.tv.";	

	// class meta data keys
	public final static String NLS_RES_NAME = PREFIX + "res.name";
	public final static String NLS_RES_RESTYPE = PREFIX + "res.rt";
	public final static String NLS_RES_STATUS = PREFIX + "res.stat";
	/**
	 * The timestamp key builds on the status key, not on the prefix, so its value is the status
	 * key followed by ".ts".
	 */
	public final static String NLS_RES_STATUS_TS = NLS_RES_STATUS + ".ts";

	// reference keys
	public final static String NLS_REF_RES_TO = PREFIX + "ref.res.to";

	/**
	 * Pairs with the "to" key above, so the two reference directions each get their own text.
	 */
	public final static String NLS_REF_RES_FROM = PREFIX + "ref.res.from";

	// logical layer keys
	public final static String NLS_LAYER_BG = PREFIX + "layer.bg";

	/**
	 * The layer keys cover background, links and their labels, nodes and their labels, text images
	 * and free text.
	 */
	public final static String NLS_LAYER_LINK = PREFIX + "layer.link";

	public final static String NLS_LAYER_LINK_LABEL = PREFIX + "layer.linkLabel";

	public final static String NLS_LAYER_NODE = PREFIX + "layer.nodel";

	public final static String NLS_LAYER_NODE_LABEL = PREFIX + "layer.nodeLabel";

	public final static String NLS_LAYER_TEXT_IMAGE = PREFIX + "layer.textImage";

	public final static String NLS_LAYER_FREE_TEXT = PREFIX + "layer.freeText";

	// layout names
	public final static String NLS_LAYOUT_AUTO = PREFIX + "layout.auto";

	/**
	 * There is one layout key per layout kind, each under the shared "layout." segment after the
	 * prefix.
	 */
	public final static String NLS_LAYOUT_BUS = PREFIX + "layout.bus";

	public final static String NLS_LAYOUT_CIRC = PREFIX + "layout.circ";

	public final static String NLS_LAYOUT_DEFAULT = PREFIX + "layout.default";

	public final static String NLS_LAYOUT_GLOBAL = PREFIX + "layout.global";

	public final static String NLS_LAYOUT_GRID = PREFIX + "layout.grid";

	public final static String NLS_LAYOUT_HIER = PREFIX + "layout.hier";

	public final static String NLS_LAYOUT_LABEL = PREFIX + "layout.label";

	public final static String NLS_LAYOUT_LINK = PREFIX + "layout.link";

	public final static String NLS_LAYOUT_MESH = PREFIX + "layout.mesh";

	public final static String NLS_LAYOUT_NONE = PREFIX + "layout.none";

	public final static String NLS_LAYOUT_RANDOM = PREFIX + "layout.random";

	/**
	 * This suffix is written with a hyphen, "re-run", and lookups must use it exactly as written.
	 */
	public final static String NLS_LAYOUT_RERUN = PREFIX + "layout.re-run";

	public final static String NLS_LAYOUT_SPRING = PREFIX + "layout.spring";

	public final static String NLS_LAYOUT_TREE = PREFIX + "layout.tree";

	public final static String NLS_LAYOUT_UNIFORM = PREFIX + "layout.uniform";

	// miscellaneous
	public final static String NLS_NEW_LABEL = PREFIX + "new.label";

	// Specific Topology Services properties
	public final static String NLS_TSS_NAME = PREFIX + "tss.name.";

	/**
	 * Like the name key just above, this key ends with a trailing dot, unlike the other keys here,
	 * so it works as a stem to which a further segment can be joined.
	 */
	public final static String NLS_TSS_ABBREV = PREFIX + "tss.abbrev.";

}
