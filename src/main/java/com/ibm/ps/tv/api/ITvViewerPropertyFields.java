/*
 * Names the keys of the viewer property map, and the allowed values for some of them. Keys in a
 * group share a short name prefix. Layout keys are built from the tag of each graphic layout.
 * Drag-and-drop values are built by encoding AWT action constants and joining the encoded strings.
 */
package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.dnd.RuDndUtil;
import com.ibm.ps.tv.api.cmd.TvGraphicLayout;

import java.awt.dnd.DnDConstants;

public interface ITvViewerPropertyFields {

    // pk's for each viewer object
    public static final String VPS_TYPE = "type";

    public static final String VPS_NAME = "name";

    public static final String VPS_DESC = "desc";

    // general pk's
    public static final String VPS_MODE = "mode";

    public static final String MODE_GRAPHIC = "graphic";

    public static final String MODE_TABLE = "table";

    /**
     * The default mode is the same string as the graphic mode, so a check against either one
     * matches.
     */
    public static final String MODE_DEFAULT = MODE_GRAPHIC;

    public static final String VPN_AUTO_TABLE_MODE = "table.autoMode";

    /**
     * These are the named values of the auto table mode key: ALWAYS is -1 and NEVER is 0.
     */
    public static final long AUTO_TABLE_MODE_ALWAYS = -1;

    public static final long AUTO_TABLE_MODE_NEVER = 0;

    /** see {@link #TABLE_FLAG_NODES_ONLY} etc. */
    public static final String VPN_TABLE_FLAGS = "table.flags";

    /**
     * Each table flag is a single bit (1, 2 and 4), so flags combine with bitwise OR. For example,
     * nodes only together with partial gives 0x0005.
     */
    public static final long TABLE_FLAG_NODES_ONLY = 0x0001;

    public static final long TABLE_FLAG_ACCEPT_ENHANCED_PARTIAL = 0x0002;

    public static final long TABLE_FLAG_ACCEPT_PARTIAL = 0x0004;

    public static final String VPB_LAYOUT_ON_OPEN = "layout.on.open";

    /**
     * This key is built from the grid layout's tag, so it changes whenever that tag changes. The
     * layout keys below use the same tag behind a "layout." prefix instead of "plugin.".
     */
    public static final String VPL_PLUGIN_GRID = "plugin." + TvGraphicLayout.GRID.getTag();

    /** Entity properties for the layers */
    public static final String VPA_LAYERS_OVERVIEW = "layers.overview";

    /** Entity properties for layers in viewer mode */
    public static final String VPA_LAYERS_VIEWER = "layers.viewer";

    /** Label display attributes of connections, links, nodes, fixed and free text */
    public static final String VPA_LABEL_CONN = "label.conn";
    public static final String VPA_LABEL_LINK = "label.link";
    public static final String VPA_LABEL_NODE = "label.node";
    public static final String VPA_LABEL_TEXT_FIXED = "label.text.fixed";
    public static final String VPA_LABEL_TEXT_FREE = "label.text.free";

    /* Entity properties for the layouts */
    public static final String VPA_LAYOUT_BUS = "layout." + TvGraphicLayout.BUS.getTag();

    /**
     * Each layout key is "layout." followed by that layout's tag, which keeps the keys paired with
     * the layouts defined in TvGraphicLayout.
     */
    public static final String VPA_LAYOUT_CIRC = "layout." + TvGraphicLayout.CIRC.getTag();

    public static final String VPA_LAYOUT_GRID = "layout." + TvGraphicLayout.GRID.getTag();

    public static final String VPA_LAYOUT_HIER = "layout." + TvGraphicLayout.HIER.getTag();

    public static final String VPA_LAYOUT_LABEL = "layout." + TvGraphicLayout.LABEL.getTag();

    public static final String VPA_LAYOUT_LINK = "layout." + TvGraphicLayout.LINK.getTag();

    public static final String VPA_LAYOUT_RANDOM = "layout." + TvGraphicLayout.RANDOM.getTag();

    public static final String VPA_LAYOUT_SPRING = "layout." + TvGraphicLayout.SPRING.getTag();

    public static final String VPA_LAYOUT_TREE = "layout." + TvGraphicLayout.TREE.getTag();

    public static final String VPA_LAYOUT_UNIFORM = "layout." + TvGraphicLayout.UNIFORM.getTag();

    public static final String VPA_LAYOUT_MESH = "layout." + TvGraphicLayout.MESH.getTag();

    public static final String VPB_TOOLTIP = "tooltip";

    public static final String VPB_SINGLE_SELECT = "sel.single";

    public static final String VPB_LOCKED = "locked";

    public static final String VPB_HONOR_AUTO_LABEL_LAYOUT = "layout.autoLabel";

    public static final String VPB_ALLOW_NEW_BENDS = "allow.new.bends";

    public static final String VPB_STATUS_COLORED_LABELS = "status.colored.labels";

    /**
     *  Property for indicating whether drawing of the background grid is activated or not.
     */
    public static final String VPB_BKG_GRID = "bkg.grid";

    public static final String VPS_BKG_STYLE = "bkg.style";

    public static final String BKG_STYLE_COLOR = "color";

    public static final String BKG_STYLE_IMAGE_CENTER = "image.center";

    public static final String BKG_STYLE_IMAGE_TILED = "image.tiled";

    public static final String BKG_STYLE_IMAGE_FIT2VIEW = "image.fit2view";

    public static final String BKG_STYLE_IMAGE_ASPECT = "image.aspect";

    /**
     * The default background style is the plain color style, not one of the image styles.
     */
    public static final String BKG_STYLE_DEFAULT = BKG_STYLE_COLOR;

    // colors
    public static final String VPC_DEFAULT = "c.def";

    public static final String VPC_FIXED_TEXT = "c.text.fixed";

    public static final String VPC_FREE_TEXT = "c.text.free";

    /**
     * Unlike the other color keys, this one has no "c." prefix; it belongs with the background
     * keys.
     */
    public static final String VPC_BKG_COLOR = "bkg.color";

    public static final String VPC_CONN_TEXT = "c.text.conn";

    public static final String VPC_NODE_TEXT = "c.text.node";

    public static final String VPC_LINE_CONN = "c.line.conn";

    public static final String VPC_LINE_LINK = "c.line.link";

    public static final String VPC_LINK_TEXT = "c.text.link";

    public static final String VPC_SEL_BG = "c.sel.bg";

    public static final String VPC_SEL_FG = "c.sel.fg";

    /**
     * Property for the initial viewer zoom level when the viewer is
     * visualized
     */
    public static final String VPD_ZOOM_LEVEL = "init.zoom.level";

    public static final String VPS_BKG_IMAGE = "bkg.image";

    // fonts
    public static final String VPF_DEFAULT = "f.def";

    public static final String VPF_FIXED_TEXT = "f.text.fixed";

    public static final String VPF_FREE_TEXT = "f.text.free";

    public static final String VPF_CONN_TEXT = "f.text.conn";

    public static final String VPF_NODE_TEXT = "f.text.node";

    public static final String VPF_LINK_TEXT = "f.text.link";

    public static final String VPS_DND_DROP_ACTIONS = "dnd.drop.actions";

    public static final String VPS_DND_DRAG_ACTIONS = "dnd.drag.actions";

    /**
     * Each drag-and-drop value is a string produced by RuDndUtil.encodeAction from a standard AWT
     * action constant. Combined values are plain concatenations; for example, DND_COPY_LINK is the
     * copy code followed by the link code.
     */
    public static final String DND_LINK = RuDndUtil.encodeAction(DnDConstants.ACTION_LINK);

    public static final String DND_NONE = RuDndUtil.encodeAction(DnDConstants.ACTION_NONE);

    public static final String DND_COPY = RuDndUtil.encodeAction(DnDConstants.ACTION_COPY);

    public static final String DND_COPY_LINK = DND_COPY + DND_LINK;

    /**
     * Appends the move code to the copy-plus-link string, giving copy, link and move in that
     * order.
     */
    public static final String DND_COPY_LINK_MOVE = DND_COPY_LINK + RuDndUtil.encodeAction(DnDConstants.ACTION_MOVE);

    public static final String DND_MOVE = RuDndUtil.encodeAction(DnDConstants.ACTION_MOVE);

    public static final String VPS_LAYOUT_STYLE = "layout.style";

}
