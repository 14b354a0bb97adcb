/*
 * Builds four lists of documentation entries for the topology viewer API: status levels, object
 * fields, application properties and viewer properties. Each entry pairs a constant name with an
 * HTML description and with a Class object. That class is found by name through loadClass on first
 * use and then kept in a static field. Each field helper (sihField, tvField, apField, vpField)
 * serves exactly one make method. Descriptions are assembled from the shared string constants
 * below, so each constant's leading and trailing spaces and punctuation decide how the joined text
 * reads. Every make method builds and returns a new list on each call, so repeated calls share no
 * list.
 */
package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuMetaDataDocData;
import com.ibm.ps.tv.api.cmd.TvGraphicLayout;
import com.ibm.ps.uil.IUilConstants;

/**
 * Builds the documentation meta data lists describing the fields and properties
 * of the topology viewer API.
 */
 
public final class TvDocFactory {


    //##################################################################################################
    //##
    //## Constants
    //##
    //##################################################################################################


    private static final String C = IUilConstants.COPYRIGHT;

    /**
     * Prefix joined to each status description in makeTSS, so "Green #1" becomes this prefix
     * followed by "Green #1".
     */
    private static final String TSS = "Tivoli Standard Status: ";

    /**
     * Defines a standard message from which other parts of the generated JavaDoc will refer.
     */
    private static final String SEE_MPL = "<p><b>See</b> <code>DataFactory.makePointList()</code>";

    /**
     * Defines a standard message from which other parts of the generated JavaDoc will refer.
     */
    private static final String SEE_MP = "<p><b>See</b> <code>DataFactory.makePoint()</code>";
    
    /**
     * Ends with a space so that an em element naming the plug-in's role can follow it directly;
     * both makeAppProperties and makeViewerProperties use it.
     */
    private static final String DEF_PI4 = "Defines the plug-in for ";

    /**
     * Joined after a zoom limit sentence that already ends with a period and two spaces, as for
     * APD_ZOOM_MAX_LEVEL and APD_ZOOM_MIN_LEVEL.
     */
    private static final String AZRAP = "All zoom related actions prohibit the zoom level from surpassing this value.";
    /**
     * Joined the same way after the zoom in and zoom out delta sentences.
     */
    private static final String AZRAU = "All zoom related actions use this value when navigating to a new zoom level.";
    /**
     * Starts with its own two spaces, so it goes straight after a sentence that already ends with
     * a period, as in the free text and label zoom bounds.
     */
    private static final String ZINL = "  0.0 indicates there's <b>NO</b> limit.";

    /**
     * Starts with a space and carries the closing period, so callers append it to text that has no
     * period of its own, giving for example "Connection label drawing color (when not overridden
     * by any rendering layer)."
     */
    private static final String WNOBRL = " (when not overridden by any rendering layer).";

    /**
     * Same joining rule as WNOBRL; only VPC_DEFAULT and VPF_DEFAULT use it.
     */
    private static final String UIWND = " (used internally when another specific required property has not been defined).";

    /**
     * Unlike WNOBRL and UIWND, this suffix has no closing period; it is used for the viewer name,
     * type and description entries.
     */
    private static final String OAU = " (optional; application dictates format/semantics)";

    /**
     * Begins with a paragraph tag, so it starts a new paragraph after a sentence that ends in a
     * period; only the two link port fields use it.
     */
    private static final String DNCU =

        "<p><b>Limitation</b> This data is not currently used...";
        
    /**
     * Leaves a bold element open, so it must always be followed by a word and then TRF2, which
     * closes it. TRF1 + "basic" + TRF2 yields "...rendering <b>basic</b> <i>hidden</i> topology
     * resources...".
     */
    private static final String TRF1 = "Defines the transparancy factor used when rendering <b>";
    /**
     * Holds the closing tag for TRF1 plus the rest of the sentence, so it is only meaningful right
     * after TRF1 and a word.
     */
    private static final String TRF2 = "</b> <i>hidden</i> topology resources: Solid (100) --> Ghosted (50) --> Transparent (0)";


    //##################################################################################################
    //##
    //## Class data
    //##
    //##################################################################################################


    //--------------------------------------------------------------------------------------------------
    /**
     * Creates a data value describing a <code>UilStatusInfoHelper</code> field.
     */

    static Class uilStatusInfoHelperClass;
    /**
     * On the first call the conditional finds the cached field null, loads the class by name and
     * stores it inside the same expression; later calls reuse the stored Class. If loading fails,
     * the NoClassDefFoundError from loadClass leaves the field null, so the next call tries again.
     */
    private final static RuMetaDataDocData.Data sihField(String s, String d){
        return new RuMetaDataDocData.Data(uilStatusInfoHelperClass == null ?
            (uilStatusInfoHelperClass = loadClass("com.ibm.ps.uil.util.UilStatusInfoHelper")) : uilStatusInfoHelperClass, s, d);
    }

    //--------------------------------------------------------------------------------------------------

    public final static RuMetaDataDocData.List makeTSS(){
        // A new list is made on every call, so a caller may change the returned list without
        // affecting later calls.
        RuMetaDataDocData.List l = new RuMetaDataDocData.List();
        
        // The first call here triggers the class load, so an absent helper class fails makeTSS
        // before any entry is added.
        l.add(sihField("STATUS_GREEN1", TSS +  "Green #1"));
        l.add(sihField("STATUS_GREEN2", TSS +  "Green #2"));
        l.add(sihField("STATUS_GREEN3", TSS +  "Green #3"));
        l.add(sihField("STATUS_NORMAL", TSS +  "Normal"));
        l.add(sihField("STATUS_YELLOW1", TSS + "Yellow #1"));
        l.add(sihField("STATUS_WARNING",TSS +  "Warning"));
        l.add(sihField("STATUS_YELLOW3",TSS +  "Yellow #3"));
        l.add(sihField("STATUS_MINOR",TSS +  "Minor"));
        l.add(sihField("STATUS_RED1",TSS +  "Red #1"));
        l.add(sihField("STATUS_CRITICAL",TSS +  "Critical"));
        l.add(sihField("STATUS_RED3",TSS +  "Red #3"));
        l.add(sihField("STATUS_RED4",TSS +  "Red #4"));
        l.add(sihField("STATUS_FATAL",TSS +  "Fatal"));
        l.add(sihField("STATUS_BLUE1",TSS +  "Blue #1"));
        l.add(sihField("STATUS_BLUE2", TSS + "Blue #2"));
        l.add(sihField("STATUS_UNKNOWN",TSS +  "Unknown"));
        l.add(sihField("STATUS_BLUE4",TSS +  "Blue #4"));
       
        // Seventeen entries have been added by this point, one per status constant name above.
        return l;
    }

    //--------------------------------------------------------------------------------------------------
    /**
     * Creates a data value describing an <code>ITvFields</code> field.
     */

    static Class tvFieldsClass;
    /**
     * Same lazy load and cache scheme as sihField, kept in its own static field and bound to a
     * different class name.
     */
    private final static RuMetaDataDocData.Data tvField(String s, String d){
        return new RuMetaDataDocData.Data(tvFieldsClass == null ?
            (tvFieldsClass = loadClass("com.ibm.ps.tv.api.ITvFields")) : tvFieldsClass, s, d);
    }

    //--------------------------------------------------------------------------------------------------

    public final static RuMetaDataDocData.List makeTvFields(){
        // New list per call, filled with one entry for each field constant name below.
        RuMetaDataDocData.List l = new RuMetaDataDocData.List();
        
        l.add(tvField("FA_ATTR",             "Common <tt>Attributes</tt> field"));
        // A description may hold inline HTML that points the reader to a related factory method.
        l.add(tvField("FC_COLOR",            "Color value field.<p><b>See</b> <code>DataFactory.makeColor()</code>"));
        l.add(tvField("FC_CONTRAST_COLOR",   "<em>Contrast</em> color value field"));
        l.add(tvField("FF_FONT",             "Font value field.<p><b>See</b> <code>DataFactory.makeFont()</code>"));
        // The image cache entries refer by name to FS_IMAGE1 and FS_IMAGE2, which appear further
        // down the same list.
        l.add(tvField("FI_IMAGE1",           "Transient cache of image loaded for FS_IMAGE1"));
        l.add(tvField("FI_IMAGE2",           "Transient cache of image loaded for FS_IMAGE2"));
        l.add(tvField("FN_ARROW",            "Arrow value field"));
        l.add(tvField("FN_ARROW_HEIGHT",     "Arrow height value field"));
        l.add(tvField("FN_ARROW_STYLE_FROM", "Arrow style for the <em>from</em> end of link field"));
        l.add(tvField("FN_ARROW_STYLE_TO",   "Arrow style for the <em>to</em> end of link field"));
        l.add(tvField("FN_ARROW_WIDTH",      "Arrow width value field"));
        l.add(tvField("FN_LINE_WIDTH",       "Line width value field"));
        // DNCU begins a new paragraph after the sentence's own period, giving the description a
        // second paragraph.
        l.add(tvField("FN_PORT_FROM",        "<em>From</em> end of link port value field." + DNCU));
        l.add(tvField("FN_PORT_TO",          "<em>To</em> end of link port value field." + DNCU));
        l.add(tvField("FN_STATUS",           "Status value field"));
        // SEE_MP starts with a paragraph tag, so the description ends with a separate "See"
        // paragraph.
        l.add(tvField("FP_POS",              "Position value field." + SEE_MP));
        // The point list form of the reference, shared with FPL_DASH.
        l.add(tvField("FPL_BENDS",           "List of bend(s) field." + SEE_MPL));
        l.add(tvField("FPL_DASH",            "Dashed link specification field." + SEE_MPL));
        l.add(tvField("FS_IMAGE1",           "Name for object's image 1"));
        l.add(tvField("FS_IMAGE2",           "Name for object's image 2"));
        l.add(tvField("FS_LOCATION",         "Location field"));
        l.add(tvField("FS_NAME",             "Name field"));
        l.add(tvField("FS_NLS_FULL",         "<em>Key</em> for full NLS enabled string field"));
        l.add(tvField("FS_NLS_SHORT",        "<em>Key</em> for short NLS enabled string field"));
        l.add(tvField("FS_REF_FROM",         "<em>From reference</em> field"));
        l.add(tvField("FS_REF_RES",          "<em>Resource reference</em> field"));
        l.add(tvField("FS_REF_RESTYPE",      "<em>Resource type reference</em> field"));
        l.add(tvField("FS_REF_TO",           "<em>To reference</em> field"));
        l.add(tvField("FS_SORT",             "<em>Sort</em> value field"));
        l.add(tvField("FS_TAG",              "<em>Tag</em> value field"));
        l.add(tvField("FT_STATUS_TS",        "Status timestamp value field"));
       
        return l;
    }

    //--------------------------------------------------------------------------------------------------
    /**
     * Creates a data value describing an <code>ITvAppPropertyFields</code> field.
     */

    static Class tvAppPropertyFieldsClass;
    /**
     * Same lazy cache scheme as the other helpers, but without private, so other code in this
     * package can call it and share the cached class.
     */
    final static RuMetaDataDocData.Data apField(String s, String d){
        return new RuMetaDataDocData.Data(tvAppPropertyFieldsClass == null ?
            (tvAppPropertyFieldsClass = loadClass("com.ibm.ps.tv.api.ITvAppPropertyFields")) : tvAppPropertyFieldsClass, s, d);
    }

    //--------------------------------------------------------------------------------------------------

    public final static RuMetaDataDocData.List makeAppProperties(){
        // New list per call, filled with one entry for each application property name below.
        RuMetaDataDocData.List l = new RuMetaDataDocData.List();
        
        l.add(apField("APB_MOUSE_WHEEL_ZOOMS",           "Zoom the view when the mouse wheel+Ctrl key is used?"));
        l.add(apField("APB_OVERVIEW_SELECTION",          "Show selected object(s) in the <b>Overview</b> window?"));
        l.add(apField("APB_OVERVIEW_USE_BG_COLOR",       "Show the view's background color in the <b>Overview</b> window?"));
        l.add(apField("APB_OVERVIEW_WIRE",               "Show <i>wire</i> control rectangle in the <b>Overview</b> window?"));
        // A boolean property's description may embed an HTML definition list that explains the
        // true and false cases.
        l.add(apField("APB_USE_PARTIAL_SELECTION",       "Use <i>partial</i> selection during lasso selection?<dl><dt><b>true</b><dd>Include partialy selected object(s)<dt><b>false</b><dd>Exclude partialy selected object(s)</dl>"));
        l.add(apField("APB_USE_ZOOM_BASED_LINK_COLORING","Use zoom level based coloring of <i>links</i>?<dl><dt><b>true</b><dd>Status/default link color used based on zoom level<dt><b>false</b><dd>Status color always used</dl>"));
        l.add(apField("APC_OVERVIEW_RECTANGLE",          "<b>Overview</b> window <i>control rectangle</i> color."));
        // ZINL adds the note that 0.0 means no limit; the same note is used for every lower and
        // upper display bound below.
        l.add(apField("APD_FREE_TEXT_LOWER",             "Lower zoom level for displaying free text." + ZINL));
        l.add(apField("APD_FREE_TEXT_UPPER",             "Upper zoom level for displaying free text." + ZINL));
        l.add(apField("APD_LABELS_ZOOM_UPPER",           "Zoom level where label text size <b>STOPS</b> increasing."));
        l.add(apField("APD_LINK_LABELS_LOWER",           "Lower zoom level for displaying connection/link labels." + ZINL));
        l.add(apField("APD_LINK_LABELS_UPPER",           "Upper zoom level for displaying connection/link labels." + ZINL));
        l.add(apField("APD_NODE_LABELS_LOWER",           "Lower zoom level for displaying node labels." + ZINL));
        l.add(apField("APD_NODE_LABELS_UPPER",           "Upper zoom level for displaying node labels." + ZINL));
        // The description text already ends in a period and two spaces before AZRAU is appended,
        // so the sentences read as separate.
        l.add(apField("APD_ZOOM_IN_DELTA",               "Defines the zoom in <i>delta</i>.  " + AZRAU));
        l.add(apField("APD_ZOOM_MAX_LEVEL",              "Defines the maximum allowed zoom level.  " + AZRAP));
        l.add(apField("APD_ZOOM_MIN_LEVEL",              "Defines the minimum allowed zoom level.  " + AZRAP));
        l.add(apField("APD_ZOOM_OUT_DELTA",              "Defines the zoom out <i>delta</i>.  " + AZRAU));
        l.add(apField("APE_MAGNIFY_STYLE",               "Defines the magnification style used when <b>Alt+left mouse button</b> is pressed"));
        // Gives "Defines the plug-in for <em>busy</em> state"; the three entries that follow
        // differ only in the em text.
        l.add(apField("APL_PLUGIN_BUSY",                 DEF_PI4 + "<em>busy</em> state"));
        l.add(apField("APL_PLUGIN_NAME",                 DEF_PI4 + "<em>name editing</em>"));
        l.add(apField("APL_PLUGIN_TABLE",                DEF_PI4 + "<em>table mode columns</em>"));
        l.add(apField("APL_PLUGIN_TOPOLOGY",             DEF_PI4 + "<em>topology rendering</em>"));
        // The basic and enhanced entries share one sentence built from TRF1 and TRF2 and differ
        // only in the bold word.
        l.add(apField("APN_HIDE_TRANSPARANCY",           TRF1 + "basic" + TRF2));
        l.add(apField("APN_ENHANCED_HIDE_TRANSPARANCY",  TRF1 + "enhanced" + TRF2));
        l.add(apField("APN_LINK_ADORNMENT_POS",          "Defines the position of link/connection adornments from the source node"));
        l.add(apField("APN_MARGIN_TOP_BOTTOM",           "The <b>top and bottom</b> viewer margin"));
        l.add(apField("APN_MARGIN_LEFT_RIGHT",           "The <b>left and right</b> viewer margin"));
        l.add(apField("APN_PAN_X",                       "The # pixels to pan horizontally"));
        l.add(apField("APN_PAN_Y",                       "The # pixels to pan verticaally"));
        l.add(apField("APN_SCROLLBAR_BLOCK",             "The # pixels that the viewer's scrollbars move for a 'block' operation"));
        l.add(apField("APN_SCROLLBAR_UNIT",              "The # pixels that the viewer's scrollbars move for a 'unit' operation"));
        // Size entries reuse the makePoint reference because each size is given as a point value.
        l.add(apField("APP_DEF_CONN_ICON_SIZE",          "Default connection icon size." + SEE_MP));
        l.add(apField("APP_DEF_LINK_ICON_SIZE",          "Default link icon size." + SEE_MP));
        l.add(apField("APP_DEF_NODE_SIZE",               "Default node size.  Allocated to all adornments." + SEE_MP));
        l.add(apField("APS_BUSY_IMAGE",                  "Application specific image name for use by the <i>busy</i> plug-in"));
       
        return l;
    }

    //--------------------------------------------------------------------------------------------------
    /**
     * Creates a data value describing an <code>ITvViewerPropertyFields</code> field.
     */

    static Class tvViewerPropertyFieldsClass;
    /**
     * Same lazy cache scheme as the other helpers, bound to the viewer property interface.
     */
    private final static RuMetaDataDocData.Data vpField(String s, String d){
        return new RuMetaDataDocData.Data(tvViewerPropertyFieldsClass == null ?
            (tvViewerPropertyFieldsClass = loadClass("com.ibm.ps.tv.api.ITvViewerPropertyFields")) : tvViewerPropertyFieldsClass, s, d);
    }

    //--------------------------------------------------------------------------------------------------

    public final static RuMetaDataDocData.List makeViewerProperties(){

        //make needed helper structure(s)

        final String x = "Set of label display attributes for ";

        // New list per call; the local strings x, y and z declared in this method are only
        // templates for descriptions.
        RuMetaDataDocData.List l = new RuMetaDataDocData.List();

        //fill in the list

        l.add(vpField("VPA_LABEL_CONN",          x + " connections"));
        l.add(vpField("VPA_LABEL_LINK",          x + " links"));
        l.add(vpField("VPA_LABEL_NODE",          x + " nodes"));
        l.add(vpField("VPA_LABEL_TEXT_FIXED",    x + " fixed text"));
        l.add(vpField("VPA_LABEL_TEXT_FREE",     x + " free text"));

        // A single description string is shared by both the overview and the viewer layer
        // visibility properties.
        final String y = "Set of <code>key=value;</code> pairs where <code>key</code> is a layer's tag and <code>value</code> is a boolean defining if the layer is visible";
 
         // The same text y is used for both entries, so their descriptions are identical.
         l.add(vpField("VPA_LAYERS_OVERVIEW", y));
         l.add(vpField("VPA_LAYERS_VIEWER",   y));

        final String z = " layout overrides to its default layout parameters";
        
        // Each layout description is built at run time from getDefaultName() on the matching
        // TvGraphicLayout value, so this method needs that class to be available. z starts with a
        // space to separate it from the name.
        l.add(vpField("VPA_LAYOUT_BUS",    TvGraphicLayout.BUS.getDefaultName()     + z));
        l.add(vpField("VPA_LAYOUT_CIRC",   TvGraphicLayout.CIRC.getDefaultName()    + z));
        l.add(vpField("VPA_LAYOUT_GRID",   TvGraphicLayout.GRID.getDefaultName()    + z));
        l.add(vpField("VPA_LAYOUT_HIER",   TvGraphicLayout.HIER.getDefaultName()    + z));
        l.add(vpField("VPA_LAYOUT_LABEL",  TvGraphicLayout.LABEL.getDefaultName()   + z));
        l.add(vpField("VPA_LAYOUT_LINK",   TvGraphicLayout.LINK.getDefaultName()    + z));
        l.add(vpField("VPA_LAYOUT_MESH",   TvGraphicLayout.MESH.getDefaultName()    + z));
        l.add(vpField("VPA_LAYOUT_RANDOM", TvGraphicLayout.RANDOM.getDefaultName()  + z));
        l.add(vpField("VPA_LAYOUT_SPRING", TvGraphicLayout.SPRING.getDefaultName()  + z));
        l.add(vpField("VPA_LAYOUT_TREE",   TvGraphicLayout.TREE.getDefaultName()    + z));
        l.add(vpField("VPA_LAYOUT_UNIFORM",TvGraphicLayout.UNIFORM.getDefaultName() + z));

        // The rest of the entries use fixed text, sometimes joined with the shared suffixes or the
        // plug-in prefix.
        l.add(vpField("VPB_ALLOW_NEW_BENDS",          "Is the user allowed to add new <i>bends</i>?"));
        l.add(vpField("VPB_BKG_GRID",                 "Is a grid displayed on the viewer background?"));
        l.add(vpField("VPB_LAYOUT_ON_OPEN",           "Should a layout be automatically performed when the viewer is opened?"));
        l.add(vpField("VPB_LOCKED",                   "Is all of the viewer content <i>locked</i>?"));
        l.add(vpField("VPB_SINGLE_SELECT",            "Use single select mode?"));
        l.add(vpField("VPB_STATUS_COLORED_LABELS",    "Is the status color to be used as the label background?"));
        l.add(vpField("VPB_TOOLTIP",                  "Are tooltips enabled?"));
        l.add(vpField("VPC_BKG_COLOR",                "Defines the viewer background color"));
        l.add(vpField("VPC_CONN_TEXT",                "Connection label drawing color" + WNOBRL));
        l.add(vpField("VPC_DEFAULT",                  "Default, last resort color" + UIWND));
        l.add(vpField("VPC_FIXED_TEXT",               "Fixed text drawing color"));
        l.add(vpField("VPC_FREE_TEXT",                "Free text drawing color"));
        l.add(vpField("VPC_LINE_CONN",                "Connection line drawing color" + WNOBRL));
        l.add(vpField("VPC_LINE_LINK",                "Link line drawing color" + WNOBRL));
        l.add(vpField("VPC_LINK_TEXT",                "Link label drawing color" + WNOBRL));
        l.add(vpField("VPC_NODE_TEXT",                "Node label drawing color" + WNOBRL));
        l.add(vpField("VPC_SEL_BG",                   "Selection background drawing color"));
        l.add(vpField("VPD_ZOOM_LEVEL",               "Initial zoom level when viewer is opened"));
        l.add(vpField("VPF_CONN_TEXT",                "Connection label font"));
        l.add(vpField("VPF_DEFAULT",                  "Default, last resort font" + UIWND));
        l.add(vpField("VPF_FIXED_TEXT",               "Fixed text font"));
        l.add(vpField("VPF_FREE_TEXT",                "Free text font"));
        l.add(vpField("VPF_LINK_TEXT",                "Link label font"));
        l.add(vpField("VPF_NODE_TEXT",                "Node label font"));
        l.add(vpField("VPL_PLUGIN_GRID",              DEF_PI4 + "<em>grid layout ordering</em>"));
        l.add(vpField("VPN_AUTO_TABLE_MODE",          "Criteria when to automatically switch graphic --> table mode"));
        l.add(vpField("VPN_TABLE_FLAGS",              "Set of operational flags for table mode"));
        l.add(vpField("VPS_BKG_IMAGE",                "Specific background image specification"));
        // This description refers by name to VPC_BKG_COLOR and VPS_BKG_IMAGE, which are also
        // entries in this list.
        l.add(vpField("VPS_BKG_STYLE",                "Specific background <i>style</i> specification.  Controls whether <b>VPC_BKG_COLOR</b> or <b>VPS_BKG_IMAGE</b> is used."));
        // OAU marks the description, name and type entries as optional, with format left to the
        // application.
        l.add(vpField("VPS_DESC",                     "Description of this viewer" + OAU));
        l.add(vpField("VPS_DND_DRAG_ACTIONS",         "Viewer's desired <b>drag</b> action(s)"));
        l.add(vpField("VPS_DND_DROP_ACTIONS",         "Viewer's desired <b>drop</b> action(s)"));
        l.add(vpField("VPS_LAYOUT_STYLE",             "Specific layout <b>style</b>"));
        l.add(vpField("VPS_MODE",                     "Specific <b>Display As</b> mode"));
        l.add(vpField("VPS_NAME",                     "Name of this viewer" + OAU));
        l.add(vpField("VPS_TYPE",                     "Type of this viewer" + OAU));
       
        return l;
    }

    //##################################################################################################
    //##
    //## Class auxiliary methods
    //##
    //##################################################################################################


    //--------------------------------------------------------------------------------------------------
    /**
     * Loads a specified class, turning a <code>ClassNotFoundException</code> into a
     * <code>NoClassDefFoundError</code>.
     */

    static Class loadClass(String classname){
        // Class.forName uses the class loader of this class and runs the static initializer of the
        // named class the first time it is loaded.
        try{
            return Class.forName(classname);
        }
        catch(ClassNotFoundException e){
            // Turns the checked exception into an Error so the field helpers and make methods need
            // no throws clause; only the message is passed on and the exception itself is not
            // attached as the cause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
