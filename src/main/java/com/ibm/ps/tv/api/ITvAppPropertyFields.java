/*
 * Keys for the application property list, with the value constants used by some of them: mouse
 * flag bits, magnify styles and zoom level bounds. Callers read and write properties by these
 * exact strings, so changing a value breaks properties already stored under the old key.
 */
package com.ibm.ps.tv.api;

/**
 * Externalized fields for the application propertyList.
 */
public interface ITvAppPropertyFields {

    /**
     * The three plugin.name stems end in a dot so that a suffix can be appended to form a full
     * key, and they differ only by n, l and c.
     */
    public final static String APS_NAME_NODE_STEM        = "plugin.name.n.";

    public final static String APS_NAME_LINK_STEM        = "plugin.name.l.";

    public final static String APS_NAME_CONN_STEM        = "plugin.name.c.";
    
    public final static String APD_NODE_LABELS_LOWER     = "node.labels.lower";

    public final static String APD_NODE_LABELS_UPPER     = "node.labels.upper";

    public final static String APD_LINK_LABELS_LOWER     = "link.labels.lower";

    public final static String APD_LINK_LABELS_UPPER     = "link.labels.upper";
    
    public final static String APD_FREE_TEXT_LOWER     = "free.text.lower";

    public final static String APD_FREE_TEXT_UPPER     = "free.text.upper";
    
    public final static String APD_LABELS_ZOOM_UPPER     = "labels.upper";

    public final static String APL_PLUGIN_BUSY           = "plugin.busy";

    public final static String APL_PLUGIN_TOPOLOGY       = "plugin.topology";

    public final static String APL_PLUGIN_TABLE          = "plugin.table";

    public final static String APL_PLUGIN_NAME           = "plugin.name";

    public final static String APN_PAN_X                 = "pan.x";

    public final static String APN_PAN_Y                 = "pan.y";

    public final static String APN_MARGIN_TOP_BOTTOM     = "margin.topBottom";

    public final static String APN_MARGIN_LEFT_RIGHT     = "margin.leftRight";

    /**
     * Both hide keys keep the spelling "transparancy", and a stored property must match it
     * exactly.
     */
    public final static String APN_HIDE_TRANSPARANCY     = "hide.transparancy";
    
    public final static String APN_ENHANCED_HIDE_TRANSPARANCY     = "hide.transparancy.enhanced";    

    public final static String APN_LINK_ADORNMENT_POS    = "link.adornment.pos";

    public final static String APN_SCROLLBAR_UNIT        = "sb.unit";

    public final static String APN_SCROLLBAR_BLOCK       = "sb.block";

    /**
     * The MF_ constants below are single long bits, 1 and 2, that can be ORed together, giving 3
     * when both are set.
     */
    public final static String APN_MOUSE_FLAGS           = "mouse.flags";
    public final static long   MF_CM_TBSM_STYLE          = 1 << 0;
    public final static long   MF_CM_BKG_NO_AUTO_DESELECT          = 1 << 1;

    public final static String APS_BUSY_IMAGE            = "plugin.busy.image";

    public final static String APC_OVERVIEW_RECTANGLE    = "overview.rect";

    public final static String APB_OVERVIEW_USE_BG_COLOR = "overview.bgColor";

    public final static String APB_OVERVIEW_SELECTION    = "overview.selection";

    public final static String APB_OVERVIEW_WIRE         = "overview.wire";

    public final static String APB_MOUSE_WHEEL_ZOOMS     = "mousewheel.zooms";

    public final static String APP_DEF_CONN_ICON_SIZE    = "def.conn.icon.size";

    public final static String APP_DEF_NODE_SIZE         = "def.node.size";

    public final static String APP_DEF_LINK_ICON_SIZE    = "def.link.icon.size";

    public final static String APB_USE_ZOOM_BASED_LINK_COLORING = "link.color.byzoom";

    public final static String APB_USE_PARTIAL_SELECTION = "partial.selection";

    public final static String APD_ZOOM_MAX_LEVEL        = "zoom.level.max";

    public final static String APD_ZOOM_MIN_LEVEL        = "zoom.level.min";

    public final static String APD_ZOOM_IN_DELTA         = "zoom.delta.in";

    public final static String APD_ZOOM_OUT_DELTA        = "zoom.delta.out";

    /**
     * NONE is -1, so the three shape styles RECT, CIRC and LENS take 0, 1 and 2.
     */
    public final static String APE_MAGNIFY_STYLE         = "magnify.style";

    public final static int    MAGNIFY_STYLE_NONE        = -1;

    public final static int    MAGNIFY_STYLE_RECT        = 0;

    public final static int    MAGNIFY_STYLE_CIRC        = 1;

    public final static int    MAGNIFY_STYLE_LENS        = 2;

    /**
     * 0.00 marks an unset zoom level, the lower bounds span 0.01 to 1.00, and the upper bounds
     * span 2.00 to 10.00, so a value such as 1.5 lies in neither range.
     */
    public final static double ZOOM_LEVEL_NOT_SET        = 0.00;

    public final static double ZOOM_LEVEL_LOWER_MIN      = 0.01;

    public final static double ZOOM_LEVEL_LOWER_MAX      = 1.00;

    public final static double ZOOM_LEVEL_UPPER_MIN      = 2.00;

    public final static double ZOOM_LEVEL_UPPER_MAX      = 10.00;
}
