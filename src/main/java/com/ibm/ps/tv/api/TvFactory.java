/*
 * Builds the application object and the meta-data definitions for app properties, connections,
 * links, nodes, resources, resource types, updates, status entries, viewer images, viewer
 * properties and free text. A static initializer runs once, before any factory call. It registers
 * runtime licensing unless a system property opts out, turns plugin classes loaded by name into
 * default plugin spec strings, and prepares shared default colors, fonts and the magnifier
 * enumeration. Each make*MetaData method creates a new RuMetaData and fills it through private
 * helpers that return a new field object on every call. makeListOfStandardMetaData gathers eleven
 * definitions into one list, which makeApp requires along with a locale, acronym, support object,
 * status list and resource-type list.
 */
package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuColor;
import com.ibm.ps.reuse.data.RuEnum;
import com.ibm.ps.reuse.data.RuFont;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.reuse.data.RuPoint;
import com.ibm.ps.reuse.gen.RuColorUtil;
import com.ibm.ps.reuse.ras.RuAssert;
import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.reuse.text.IRuDecode;
import com.ibm.ps.tv.api.cmd.TvGraphicLayer;
import com.ibm.ps.tv.api.cmd.TvGraphicLayout;
import com.ibm.ps.tv.impl.TvAppImpl;
import com.ibm.ps.tv.impl.TvLayerImpl;
import com.ibm.ps.tv.vendor.IlogRuntimeLicensing;
import com.ibm.ps.uil.IUilConstants;

import java.awt.Color;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.ImageIcon;

//===============================================================================
//MODULE NAME: TvFactory
//NAMED: Tivoli Viewer Factory
//
//PART OF: Tivoli Viewer
//  ! purpose: define and generate various TV constructs

public final class TvFactory implements ITvAppPropertyFields, ITvFields, ITvViewerPropertyFields {
   
    private static final String C = IUilConstants.COPYRIGHT;
    
    /**
     * Lower and upper length limits for most STRING fields here; the viewer's bkg.image, bkg.style
     * and desc strings pass 0 as the lower limit instead of this value.
     */
    private static final int MD_MIN_TAG_LENGTH = 1;
    private static final int MD_MAX_TAG_LENGTH = 256;
    
    /**
     * Plugin spec strings of the form class=<fully qualified name>; are computed once in the
     * static block. Each is reused as the default of every PLUGIN field for that role, e.g.
     * plugin.topology in both app properties and resource types.
     */
    private static final String DEF_PLUGIN_SPEC_BUSY;
    private static final String DEF_PLUGIN_SPEC_GRID;
    private static final String DEF_PLUGIN_SPEC_NAME;
    private static final String DEF_PLUGIN_SPEC_TABLE;
    private static final String DEF_PLUGIN_SPEC_TOPOLOGY;
    
    /**
     * Shared default values for COLOR fields; the same instance backs many fields, e.g. DEF_BLACK
     * is the contrast default and the default of eight viewer colors.
     */
    private static final RuColor DEF_BLACK;
    private static final RuColor DEF_BLUE;
    private static final RuColor DEF_SEL_COLOR;
    private static final RuColor DEF_BKG_COLOR;
    
    /**
     * Shared default values for FONT fields; DEF_FONT_CONN_TEXT serves both f.text.conn and
     * f.text.link in viewer properties.
     */
    private static final RuFont  DEF_FONT_CONN_TEXT;
    private static final RuFont  DEF_FONT_FIXED_TEXT;
    private static final RuFont  DEF_FONT_FREE_TEXT;
    private static final RuFont  DEF_FONT_NODE_TEXT;
    
    /**
     * Choices for the magnify.style app property, filled in the static block with four items, of
     * which only circ is marked as default.
     */
    private static final RuEnum.LIST ENUM_MAGNIFY_STYLE;    

    //--
    // static plugin classes
    //--
    
    static Class busyPluginClass;
    /**
     * Class caches that are tested for null, loaded by name on first use and then reused. In the
     * static block they are still null, so loading always happens there. They are not final
     * because they are assigned inside the conditional expressions that read them.
     */
    static Class gridPluginClass;
    static Class namePluginClass;
    static Class tablePluginClass;
    static Class topologyPluginClass;
    static Class imageIconClass;
    static Class imgClass;

    // One-time initialization to fetch/compute sematic constants.  
    static {
    	
        // register runtime licensing unless the "licensed" property is set
        String licenseKey = null;
        
    	// Reading a system property can throw, for example a SecurityException; any throwable is
    	// swallowed, which leaves licenseKey null so registration is still attempted.
    	try {
    	    licenseKey = System.getProperty ("com.ibm.ps.tv.licensed");
    	} catch (Throwable toss) {
    	}

        try {
			// Only the presence of the com.ibm.ps.tv.licensed property matters, not its value; any
			// set value skips registration.
			if (licenseKey == null) {
				IlogRuntimeLicensing.register ();
			}
        } catch (Throwable ignore) {
        	// A registration failure is printed to standard error but does not stop class
        	// initialization, so the factory methods stay usable.
        	ignore.printStackTrace (System.err);
        }

        // Each plugin class is loaded by name and turned into a spec; for the busy plugin this
        // yields class=com.ibm.ps.tv.plugins.busy.PiDefaultBusy; with the trailing semicolon. If a
        // class is missing, loadClass throws NoClassDefFoundError, which aborts initialization of
        // TvFactory, so every later use of the class fails too.
        DEF_PLUGIN_SPEC_BUSY     = genPluginSpec((busyPluginClass == null) ? busyPluginClass = loadClass("com.ibm.ps.tv.plugins.busy.PiDefaultBusy") : busyPluginClass);
        DEF_PLUGIN_SPEC_GRID     = genPluginSpec((gridPluginClass == null) ? gridPluginClass = loadClass("com.ibm.ps.tv.plugins.gridlayout.PiGridLayoutPluginByName") : gridPluginClass );
        DEF_PLUGIN_SPEC_NAME     = genPluginSpec((namePluginClass == null) ? namePluginClass = loadClass("com.ibm.ps.tv.plugins.name.PiNamePluginAsIs") : namePluginClass);
        DEF_PLUGIN_SPEC_TABLE    = genPluginSpec((tablePluginClass == null) ? tablePluginClass = loadClass("com.ibm.ps.tv.plugins.table.PiTableColumns") : tablePluginClass);
        DEF_PLUGIN_SPEC_TOPOLOGY = genPluginSpec((topologyPluginClass == null) ? topologyPluginClass = loadClass("com.ibm.ps.tv.plugins.topo.TivoliTopologyRendererPlugin") : topologyPluginClass);
        
        DEF_BLACK    = new RuColor (Color.black);
        DEF_BLUE     = new RuColor (Color.blue);
        // The selection background is built from three numeric components; the other three
        // defaults wrap java.awt.Color constants.
        DEF_SEL_COLOR   = new RuColor (204, 204, 255);
        DEF_BKG_COLOR   = new RuColor (Color.white);
        
        DEF_FONT_CONN_TEXT      = new RuFont ("Dialog", 0, 10);
        DEF_FONT_FIXED_TEXT     = new RuFont ("Serif", 1, 20);
        DEF_FONT_FREE_TEXT      = new RuFont ("Serif", 0, 12);
        DEF_FONT_NODE_TEXT      = new RuFont ("Dialog", 1, 12);
    	
    	ENUM_MAGNIFY_STYLE = new RuEnum.LIST ();
    	
    	// Items are added in the order none, circ, lens, rect, which differs from their numeric
    	// values -1, 1, 2, 0. Only circ, value 1, is flagged by setDefault, and each item carries
    	// a documentation entry from TvDocFactory.apField.
    	ENUM_MAGNIFY_STYLE.add ((new RuEnum.ITEM (-1L, "none")).setDocData (TvDocFactory.apField ("MAGNIFY_STYLE_NONE", "Do not enable magnifier")));
    	ENUM_MAGNIFY_STYLE.add (((new RuEnum.ITEM (1L, "circ")).setDefault ()).setDocData (TvDocFactory.apField ("MAGNIFY_STYLE_CIRC", "The area of magnification is a circle")));
    	ENUM_MAGNIFY_STYLE.add (((new RuEnum.ITEM (2L, "lens")).setDocData (TvDocFactory.apField ("MAGNIFY_STYLE_LENS", "The area of magnification is a circle that preserves the continuity between the magnification area and the view"))));
    	ENUM_MAGNIFY_STYLE.add ((new RuEnum.ITEM (0L, "rect")).setDocData (TvDocFactory.apField ("MAGNIFY_STYLE_RECT", "The area of magnification is a rectangle")));
    }
    
    //--
    // factory methods
    //--
    
    // generate an app
    
    public final static ITvApp makeApp (
      Locale loc, String acro, ITvAppSupport support, 
      TvListOfMetaData mdList, TvStatusList sList, TvResTypeList rtList) {
        //--
        // validate input
        //--
        RuAssert.isNotNull (loc, "\"Locale\" not specified");
        RuAssert.isNotNull (acro, "\"Acronymn\" not specified");
        RuAssert.isNotNull (support, "\"App Support\" not specified");
        RuAssert.isNotNull (mdList, "\"Meta-data\" list not specified");
        RuAssert.isNotNull (sList, "\"Status\" list not specified");
        RuAssert.isNotNull (rtList, "\"ResType\" list\" not specified");
        // Reached only after all six assertions pass; the same references are handed to TvAppImpl,
        // which becomes the returned app.
        return new TvAppImpl (loc, acro, support, mdList, sList, rtList);
    }
    
    //--
    // generate standard meta data
    //--
    
    private final static RuMetaData.AField standardArrowDirectionField () {
        // The three numbers read as lower bound, upper bound and default, matching every NUMBER
        // and DOUBLE call in this class, where the third always lies between the first two; here
        // the direction allows 0 to 3 and starts at 0.
        return (new RuMetaData.NUMBER ("arrow", 0L, 3L, 0L));
    }
    
    private final static RuMetaData.AField standardArrowHeightField () {
        // Arrow height defaults to 9 and arrow width to 8, both within the shared range 1 to 20.
        return (new RuMetaData.NUMBER ("arrow.height", 1L, 20L, 9L));
    }
    
    private final static RuMetaData.AField standardArrowWidthField () {
        return (new RuMetaData.NUMBER ("arrow.width", 1L, 20L, 8L));
    }
    
    private final static RuMetaData.AField standardArrowStyleToField () {
        // Both arrow styles, to and from, share the 0 to 3 range and 0 default of the arrow
        // direction field.
        return (new RuMetaData.NUMBER ("arrow.style.to", 0L, 3L, 0L));
    }
    
    private final static RuMetaData.AField standardArrowStyleFromField () {
        return (new RuMetaData.NUMBER ("arrow.style.from", 0L, 3L, 0L));
    }
    
    /**
     * With a null definition the attr field is built without nested meta data. Any other value,
     * including an empty RuMetaData, takes the second constructor, so that definition describes
     * what attr may contain.
     */
    private final static RuMetaData.ATT standardAttributesField (RuMetaData mdDef) {
        if (mdDef == null) {
            return (new RuMetaData.ATT ("attr", ""));
        } else {
            return (new RuMetaData.ATT ("attr", "", mdDef));
        }
    }
    
    private final static RuMetaData.AField standardBendsField () {
        // Bends and dash are POINTLIST fields with no explicit default value.
        return (new RuMetaData.POINTLIST ("bends"));
    }
    
    private final static RuMetaData.AField standardColorField () {
        // The default color is fetched from RuColorUtil on each call, so every field created gets
        // whatever that method returns at that moment.
        return (new RuMetaData.COLOR ("color", RuColorUtil.getDefaultColor ()));
    }
    
    private final static RuMetaData.AField standardContrastColorField () {
        return (new RuMetaData.COLOR ("contrast", DEF_BLACK));
    }
    
    private final static RuMetaData.AField standardDashField () {
        return (new RuMetaData.POINTLIST ("dash"));
    }
    
    private final static RuMetaData.AField standardDefaultConnSizeField () {
        // Connection and link icons start at 16 by 16 and nodes at 32 by 32; these helpers are
        // shared by app properties, resource types and, for node size, node definitions.
        return (new RuMetaData.POINT ("def.conn.icon.size", new RuPoint (16, 16)));
    }
    
    private final static RuMetaData.AField standardDefaultLinkSizeField () {
        return (new RuMetaData.POINT ("def.link.icon.size", new RuPoint (16, 16)));
    }
    
    private final static RuMetaData.AField standardDefaultNodeSizeField () {
        return (new RuMetaData.POINT ("def.node.size", new RuPoint (32, 32)));
    }
    
    private final static RuMetaData.AField standardFontField () {
        return (new RuMetaData.FONT ("font", IRuDecode.FONT_DEFAULT));
    }
    
    private final static RuMetaData.AField standardFromPortField () {
        // Port numbers are limited to 0 to 31, giving 32 distinct values per link end.
        return (new RuMetaData.NUMBER ("p.from", 0L, 31L, 0L));
    }
    
    private final static RuMetaData.AField standardToPortField () {
        return (new RuMetaData.NUMBER ("p.to", 0L, 31L, 0L));
    }
    
    private final static RuMetaData.AField standardFullNlsTagField () {
        // The NLS, image-name, location, name, reference, sort and tag strings all share one
        // pattern: length limited to 1 to 256, default "-?-" and a false final flag.
        return (new RuMetaData.STRING ("nls.f", MD_MIN_TAG_LENGTH, MD_MAX_TAG_LENGTH, "-?-", false));
    }
    
    private final static RuMetaData.AField standardImage1Field () {
        return (new RuMetaData.STRING ("image.1", MD_MIN_TAG_LENGTH, MD_MAX_TAG_LENGTH, "-?-", false));
    }
    
    private final static RuMetaData.AField standardImage1CacheField () {
        // Image cache fields use the IMG type defined below, which accepts only ImageIcon values
        // and is transient; the icon cache sits beside the image.1 and image.2 name strings in the
        // same definition.
        return (new IMG ("image.1.cache"));
    }
    
    private final static RuMetaData.AField standardImage2Field () {
        return (new RuMetaData.STRING ("image.2", MD_MIN_TAG_LENGTH, MD_MAX_TAG_LENGTH, "-?-", false));
    }
    
    private final static RuMetaData.AField standardImage2CacheField () {
        return (new IMG ("image.2.cache"));
    }
    
    private final static RuMetaData.AField standardImageThresholdField () {
        // img.threshold ranges from -1.0 to 20.0 with default 0.9; it is the only DOUBLE among the
        // standard field helpers.
        return (new RuMetaData.DOUBLE ("img.threshold", -1.0d, 20.0d, 0.9d));
    }
    
    private final static RuMetaData.AField standardLineWidthField () {
        return (new RuMetaData.NUMBER ("line.width", 1L, 10L, 1L));
    }
    
    private final static RuMetaData.AField standardLocationField () {
        return (new RuMetaData.STRING ("loc", MD_MIN_TAG_LENGTH, MD_MAX_TAG_LENGTH, "-?-", false));
    }
    
    private final static RuMetaData.AField standardNameField () {
        return (new RuMetaData.STRING ("name", MD_MIN_TAG_LENGTH, MD_MAX_TAG_LENGTH, "-?-", false));
    }
    
    private final static RuMetaData.AField standardPositionField () {
        // pos is a POINT without a default, unlike the icon-size fields, which start at a fixed
        // RuPoint.
        return (new RuMetaData.POINT ("pos"));
    }
    
    private final static RuMetaData.AField standardResRefField () {
        return (new RuMetaData.STRING ("ref.r", MD_MIN_TAG_LENGTH, MD_MAX_TAG_LENGTH, "-?-", false));
    }
    
    private final static RuMetaData.AField standardFromResRefField () {
        return (new RuMetaData.STRING ("ref.from", MD_MIN_TAG_LENGTH, MD_MAX_TAG_LENGTH, "-?-", false));
    }
    
    private final static RuMetaData.AField standardToResRefField () {
        return (new RuMetaData.STRING ("ref.to", MD_MIN_TAG_LENGTH, MD_MAX_TAG_LENGTH, "-?-", false));
    }
    
    private final static RuMetaData.AField standardResTypeRefField () {
        return (new RuMetaData.STRING ("ref.rt", MD_MIN_TAG_LENGTH, MD_MAX_TAG_LENGTH, "-?-", false));
    }
    
    private final static RuMetaData.AField standardShortNlsTagField () {
        return (new RuMetaData.STRING ("nls.s", MD_MIN_TAG_LENGTH, MD_MAX_TAG_LENGTH, "-?-", false));
    }
    
    private final static RuMetaData.AField standardSortField () {
        return (new RuMetaData.STRING ("sort", MD_MIN_TAG_LENGTH, MD_MAX_TAG_LENGTH, "-?-", false));
    }
    
    private final static RuMetaData.AField standardStatusField () {
        // Status is a number from 0 to 100 starting at 0; the same helper feeds both resource and
        // status definitions.
        return (new RuMetaData.NUMBER ("stat", 0L, 100L, 0L));
    }
    
    private final static RuMetaData.AField standardStatusTSField () {
        return (new RuMetaData.TS ("stat.ts", "default"));
    }
    
    private final static RuMetaData.AField standardTagField () {
        return (new RuMetaData.STRING ("tag", MD_MIN_TAG_LENGTH, MD_MAX_TAG_LENGTH, "-?-", false));
    }
    
    //--
    // generate meta-data
    //--
    
    // helper: generate the default plugin spec for a type
    
    private final static String genPluginSpec (Class sample) {
        //--
        // use class package and name
        //--
        return (genPluginSpec (sample.getName ()));
    }
    
    /**
     * Appends the parts to form the spec; for PiNamePluginAsIs the result is
     * class=com.ibm.ps.tv.plugins.name.PiNamePluginAsIs; . The Class overload feeds this one with
     * getName, and loadClass never hands it null because Class.forName either returns a class or
     * throws.
     */
    private final static String genPluginSpec (String clsName) {
        //--
        // spec format: class=<name>;
        //--
        StringBuffer buff = new StringBuffer ();
        buff.append ("class").append ('=').append (clsName).append (';');
        return (buff.toString ());
    }
    
    // app properties
    
    public final static RuMetaData makeAppPropertiesMetaData () {
        //--
        // default app properties
        //--
        RuMetaData mdDef = new RuMetaData ("app");
        //--
        // general attributes
        //--
        {
            // Performance attributes describe the nested content of the app's attr field.
            RuMetaData mdSub = new RuMetaData ();
            mdSub.addFields (TvPerfAttributes.getMetaDataFields ());
            mdDef.add (standardAttributesField (mdSub));
        }
        mdDef.add (new RuMetaData.BOOL ("mousewheel.zooms", true));
        mdDef.add (new RuMetaData.BOOL ("overview.selection", false));
        mdDef.add (new RuMetaData.BOOL ("overview.wire", true));
        mdDef.add (new RuMetaData.BOOL ("overview.bgColor", false));
        mdDef.add (new RuMetaData.BOOL ("partial.selection", true));
        mdDef.add (new RuMetaData.BOOL ("link.color.byzoom", true));
        mdDef.add (new RuMetaData.COLOR ("overview.rect", DEF_BLUE));
        mdDef.add (new RuMetaData.DOUBLE ("free.text.lower", 0.0d, 1.0d, 0.7d));
        mdDef.add (new RuMetaData.DOUBLE ("free.text.upper", 0.0d, 10.0d, 0.0d));
        mdDef.add (new RuMetaData.DOUBLE ("labels.upper", 1.0d, 10.0d, 2.4d));
        mdDef.add (new RuMetaData.DOUBLE ("link.labels.lower", 0.0d, 1.0d, 0.65d));
        mdDef.add (new RuMetaData.DOUBLE ("link.labels.upper", 0.0d, 10.0d, 0.0d));
        mdDef.add (new RuMetaData.DOUBLE ("node.labels.lower", 0.0d, 1.0d, 0.6d));
        mdDef.add (new RuMetaData.DOUBLE ("node.labels.upper", 0.0d, 10.0d, 0.0d));
        // zoom.level.max accepts 2 to 10, default 4, and zoom.level.min accepts 0.01 to 1, default
        // 0.1; the two ranges do not overlap, so any pair within them keeps the minimum below the
        // maximum.
        mdDef.add (new RuMetaData.DOUBLE ("zoom.level.max", 2.0d, 10.0d, 4.0d));
        mdDef.add (new RuMetaData.DOUBLE ("zoom.level.min", 0.01d, 1.0d, 0.1d));
        mdDef.add (new RuMetaData.DOUBLE ("zoom.delta.in", 0.01d, 0.5d, 0.2d));
        mdDef.add (new RuMetaData.DOUBLE ("zoom.delta.out", 0.01d, 0.5d, 0.2d));
        mdDef.add (new RuMetaData.ENUM ("magnify.style", ENUM_MAGNIFY_STYLE));
        // Both hide transparency values range from 0 to 100, defaulting to 20 and 50 respectively.
        mdDef.add (new RuMetaData.NUMBER ("hide.transparancy", 0L, 100L, 20L));
        mdDef.add (new RuMetaData.NUMBER ("hide.transparancy.enhanced", 0L, 100L, 50L));
        mdDef.add (new RuMetaData.NUMBER ("link.adornment.pos", 0L, 100L, 50L));
        mdDef.add (new RuMetaData.NUMBER ("margin.topBottom", 0L, 20L, 5L));
        mdDef.add (new RuMetaData.NUMBER ("margin.leftRight", 0L, 20L, 5L));
        mdDef.add (new RuMetaData.NUMBER ("pan.x", 10L, 500L, 40L));
        mdDef.add (new RuMetaData.NUMBER ("pan.y", 10L, 500L, 40L));
        mdDef.add (new RuMetaData.NUMBER ("sb.unit", 1L, 200L, 20L));
        mdDef.add (new RuMetaData.NUMBER ("sb.block", 10L, 1000L, 200L));
        // The upper bound 0xFFFF equals 65535, the largest value that fits in 16 bits; the default
        // 0 has no bit set.
        mdDef.add (new RuMetaData.NUMBER ("mouse.flags", 0L, 0xFFFFL, 0L));
        //--
        // plugin specification
        //--
        mdDef.add (new RuMetaData.PLUGIN ("plugin.busy", DEF_PLUGIN_SPEC_BUSY));
        // Busy, name, table and topology plugins default to the specs built in the static block;
        // the grid spec is used only in viewer properties.
        mdDef.add (new RuMetaData.PLUGIN ("plugin.name", DEF_PLUGIN_SPEC_NAME));
        mdDef.add (new RuMetaData.PLUGIN ("plugin.table", DEF_PLUGIN_SPEC_TABLE));
        mdDef.add (new RuMetaData.PLUGIN ("plugin.topology", DEF_PLUGIN_SPEC_TOPOLOGY));
        //--
        // default icon sizes
        //--
        mdDef.add (standardDefaultConnSizeField ());
        mdDef.add (standardDefaultLinkSizeField ());
        mdDef.add (standardDefaultNodeSizeField ());
        //--
        // fallback busy image
        //--
        mdDef.add (new RuMetaData.STRING ("plugin.busy.image", MD_MIN_TAG_LENGTH, MD_MAX_TAG_LENGTH, null, true));
        //--
        // list of name plugins
        //--
        addPluginNameFields (mdDef, "plugin.name.c.");
        // Each root gets ten entries, so the three roots add 30 string fields to app properties,
        // from plugin.name.c.1 to plugin.name.n.10.
        addPluginNameFields (mdDef, "plugin.name.l.");
        addPluginNameFields (mdDef, "plugin.name.n.");
        //--
        // exit: we are done
        //--
        return (mdDef);
    }
    
    // helper: add plugins
    
    private final static void addPluginNameFields (RuMetaData mdDef, String root) {
        //--
        // add all plugins for this specific root
        //--
        for (int count = 1; count <= 10; count++) {
            // count runs from 1 to 10 inclusive and is appended as decimal text without padding,
            // so root plugin.name.l. yields plugin.name.l.1 through plugin.name.l.10.
            mdDef.add (new RuMetaData.STRING (root + count, MD_MIN_TAG_LENGTH, MD_MAX_TAG_LENGTH, "-?-", false));
        }
    }
    
    // conn fields
    
    public final static RuMetaData makeConnectionLinkMetaData () {
        //--
        // actual meta data
        //--
        RuMetaData mdDef = new RuMetaData ("conn");
        //--
        // general attributes (layout/mods are inherited)
        //--
        {
            // Link layout fields and link UI states form the nested definition of attr;
            // makeLinkForResMetaData uses the same pair, while nodes use the node variants.
            RuMetaData mdSub = new RuMetaData ();
            mdSub.addFields (TvLayoutAttributes.getMetaDataFieldsForLinks ());
            mdSub.addFields (TvUIStates.getMetaDataFieldsForLinks ());
            mdDef.add (standardAttributesField (mdSub));
        }
        //--
        // name, type and tag
        //--
        mdDef.add (standardNameField ());
        mdDef.add (standardResTypeRefField ());
        mdDef.add (standardTagField ());
        //--
        // from/to references and associated ports
        //--
        mdDef.add (standardFromResRefField ());
        // Each end is described by a resource reference followed by its port number, the from side
        // first and then the to side.
        mdDef.add (standardFromPortField ());
        mdDef.add (standardToResRefField ());
        mdDef.add (standardToPortField ());
        //--
        // arrow direction
        //--
        mdDef.add (standardArrowDirectionField ());
        //--
        // bends: list of x/y pairs
        //--
        mdDef.add (standardBendsField ());
        //--
        // done
        //--
        return (mdDef);
    }
    
    // layers
    
    public final static RuMetaData makeLayersMetaData (boolean viewer) {
        //--
        // create meta data
        //--
        RuMetaData mdDef = new RuMetaData ();
        //--
        // add layers
        //--
        for (Iterator iter = TvGraphicLayer.getDefined (); iter.hasNext (); ) {
            //--
            // get next layer
            //--
            TvLayerImpl layer = (TvLayerImpl) iter.next ();
            // One boolean per defined layer, named by the layer tag. Its default is the viewer
            // visibility when viewer is true, otherwise the overview visibility. Every object the
            // iterator yields must be a TvLayerImpl or the cast throws ClassCastException. The
            // definition has no tag; within this class it is only nested inside layers.overview
            // and layers.viewer.
            mdDef.add (new RuMetaData.BOOL (layer.getTag (), (viewer) ? layer.isVisibleInViewer () : layer.isVisibleInOverview ()));
        }
        //--
        // exit: we are done
        //--
        return (mdDef);
    }
    
    // link for resources
    
    public final static RuMetaData makeLinkForResMetaData () {
        //--
        // actual meta data
        //--
        RuMetaData mdDef = new RuMetaData ("link");
        //--
        // general attributes (layout/mods are inherited)
        //--
        {
            RuMetaData mdSub = new RuMetaData ();
            mdSub.addFields (TvLayoutAttributes.getMetaDataFieldsForLinks ());
            mdSub.addFields (TvUIStates.getMetaDataFieldsForLinks ());
            mdDef.add (standardAttributesField (mdSub));
        }
        //--
        // tag (all other fields are dynamic)
        //--
        mdDef.add (standardTagField ());
        //--
        // from/to references and associated ports
        //--
        mdDef.add (standardResRefField ());
        // Unlike conn, a resource link carries its own resource reference ref.r besides the two
        // end references, and it has no name or type field.
        mdDef.add (standardFromResRefField ());
        mdDef.add (standardFromPortField ());
        mdDef.add (standardToResRefField ());
        mdDef.add (standardToPortField ());
        //--
        // arrow direction
        //--
        mdDef.add (standardArrowDirectionField ());
        //--
        // bends: list of x/y pairs
        //--
        mdDef.add (standardBendsField ());
        //--
        // done
        //--
        return (mdDef);
    }
    
    // node for resources
    
    public final static RuMetaData makeNodeForResMetaData () {
        //--
        // actual meta data
        //--
        RuMetaData mdDef = new RuMetaData ("node");
        //--
        // general attributes (layout/mods are inherited)
        //--
        {
            // Node variants of the layout attributes and UI states form the nested definition
            // here.
            RuMetaData mdSub = new RuMetaData ();
            mdSub.addFields (TvLayoutAttributes.getMetaDataFieldsForNodes ());
            mdSub.addFields (TvUIStates.getMetaDataFieldsForNodes ());
            mdDef.add (standardAttributesField (mdSub));
        }
        //--
        // tag (all other fields are dynamic)
        //--
        mdDef.add (standardTagField ());
        //--
        // position
        //--
        mdDef.add (standardPositionField ());
        //--
        // and finally fields referenced in resource
        //--
        mdDef.add (standardResRefField ());
        // Nodes carry their own def.node.size alongside position, using the same helper as app
        // properties and resource types.
        mdDef.add (standardDefaultNodeSizeField ());
        //--
        // done
        //--
        return (mdDef);
    }
    
    // resources
    
    public final static RuMetaData makeResMetaData () {
        // Resources and updates share the field set from standardResMetaData and differ only in
        // the tag, res versus update.
        return (standardResMetaData ("res"));
    }
    
    // helper: standard resource metadata definition
    
    private final static RuMetaData standardResMetaData (String tag) {
        //--
        // actual meta data
        //--
        RuMetaData mdDef = new RuMetaData (tag);
        //--
        // general attributes (mods are inherited)
        //--
        mdDef.add (standardAttributesField (null));
        //--
        // static fields
        //--
        mdDef.add (standardTagField ());
        // The attr field above has no nested definition, unlike the attr fields of links and
        // nodes.
        mdDef.add (standardNameField ());
        mdDef.add (standardStatusField ());
        mdDef.add (standardStatusTSField ());
        mdDef.add (standardResTypeRefField ());
        mdDef.add (standardLocationField ());
        //--
        // done
        //--
        return (mdDef);
    }
    
    // resource types
    
    public final static RuMetaData makeResTypeMetaData () {
        //--
        // actual meta data
        //--
        RuMetaData mdDef = new RuMetaData ("restype");
        //--
        // static fields first
        //--
        mdDef.add (standardTagField ());
        // Passing false adds only the connection, link and node label fields; the fixed and free
        // text label fields are added only for viewer properties.
        addLabelMetaData (mdDef, false);
        //--
        // general attributes
        //--
        mdDef.add (standardAttributesField (null));
        //--
        // color and labels, nls strings
        //--
        mdDef.add (standardColorField ());
        mdDef.add (standardFullNlsTagField ());
        mdDef.add (standardShortNlsTagField ());
        //--
        // images
        //--
        mdDef.add (standardImage1Field ());
        mdDef.add (standardImage2Field ());
        mdDef.add (standardImageThresholdField ());
        // Both image caches follow the image names and threshold; each is a transient IMG field
        // that holds an ImageIcon.
        mdDef.add (standardImage1CacheField ());
        mdDef.add (standardImage2CacheField ());
        //--
        // link rendering details
        //--
        mdDef.add (standardLineWidthField ());
        mdDef.add (standardDashField ());
        mdDef.add (standardArrowStyleFromField ());
        mdDef.add (standardArrowStyleToField ());
        mdDef.add (standardArrowHeightField ());
        mdDef.add (standardArrowWidthField ());
        //--
        // definition of the topology plugin
        //--
        mdDef.add (new RuMetaData.PLUGIN ("plugin.topology", DEF_PLUGIN_SPEC_TOPOLOGY));
        //--
        // default icon sizes
        //--
        mdDef.add (standardDefaultConnSizeField ());
        // Resource types repeat the three icon-size fields of app properties with identical
        // defaults.
        mdDef.add (standardDefaultLinkSizeField ());
        mdDef.add (standardDefaultNodeSizeField ());
        //--
        // done
        //--
        return (mdDef);
    }
    
    // partial resources

    public final static RuMetaData makeResUpdateMetaData () {
        return (standardResMetaData ("update"));
    }
    
    // status lists
    
    public final static RuMetaData makeStatusMetaData () {
        //--
        // actual meta data
        //--
        RuMetaData mdDef = new RuMetaData ("status");
        //--
        // fields
        //--
        mdDef.add (standardTagField ());
        mdDef.add (standardSortField ());
        //--
        // general attributes
        //--
        {
            RuMetaData mdSub = new RuMetaData ();
            // Status attributes describe the nested content of the status attr field.
            mdSub.addFields (TvStatusAttributes.getMetaDataFields ());
            mdDef.add (standardAttributesField (mdSub));
        }
        //--
        // colors
        //--
        mdDef.add (standardColorField ());
        // The contrast color starts at DEF_BLACK, while the main color starts at RuColorUtil's
        // default.
        mdDef.add (standardContrastColorField ());
        //--
        // status, image and nls strings
        //--
        mdDef.add (standardFullNlsTagField ());
        mdDef.add (standardShortNlsTagField ());
        mdDef.add (standardStatusField ());
        // Status entries cache two images but, unlike resource types, carry no image.1 or image.2
        // name strings and no threshold.
        mdDef.add (standardImage1CacheField ());
        mdDef.add (standardImage2CacheField ());
        //--
        // done
        //--
        return (mdDef);
    }
    
    // viewer images
    
    public final static RuMetaData makeViewerImageMetaData () {
        //--
        // actual meta data
        //--
        RuMetaData mdDef = new RuMetaData ("image");
        //--
        // all fields are static
        //--
        mdDef.add (standardNameField ());
        mdDef.add (standardPositionField ());
        mdDef.add (standardTagField ());
        //--
        // done
        //--
        return (mdDef);
    }
    
    
    /**
     * Each label field is an ATT with an empty default whose nested definition comes from
     * TvLabelAttributes; forViewer only controls whether the two text label fields are added.
     */
    private final static void addLabelMetaData (RuMetaData mdDef, boolean forViewer) {
        //--
        // labels for connections, links and nodes
        //--
        mdDef.add (new RuMetaData.ATT ("label.conn", "", TvLabelAttributes.getMetaDataForConnections ()));
        mdDef.add (new RuMetaData.ATT ("label.link", "", TvLabelAttributes.getMetaDataForLinks ()));
        mdDef.add (new RuMetaData.ATT ("label.node", "", TvLabelAttributes.getMetaDataForNodes ()));
        //--
        // for viewer, text attributes
        //--
        if (forViewer) {
            mdDef.add (new RuMetaData.ATT ("label.text.fixed", "", TvLabelAttributes.getMetaDataForFixedText ()));
            mdDef.add (new RuMetaData.ATT ("label.text.free", "", TvLabelAttributes.getMetaDataForFreeText ()));
        }
    }
    
    // viewer properties
    
    public final static RuMetaData makeViewerPropertiesMetaData () {
        //--
        // actual meta data
        //--
        RuMetaData mdDef = new RuMetaData ("viewer");
        //--
        // start with labels
        //--
        addLabelMetaData (mdDef, true);
        //--
        // layers for overview and viewer
        //--
        mdDef.add (new RuMetaData.ATT ("layers.overview", "", makeLayersMetaData (false)));
        // Overview and viewer layer fields cover the same defined layers and differ only in which
        // visibility flag seeds each boolean.
        mdDef.add (new RuMetaData.ATT ("layers.viewer", "", makeLayersMetaData (true)));
        //--
        // known attribute lists
        //--
        mdDef.add (new RuMetaData.ATT (ITvViewerPropertyFields.VPA_LAYOUT_BUS, "", TvGraphicLayout.BUS.getParameterMetadata ()));
        // Each layout style gets an ATT keyed by its property constant, with that layout's
        // parameter metadata nested inside; eleven styles are added in all.
        mdDef.add (new RuMetaData.ATT (ITvViewerPropertyFields.VPA_LAYOUT_CIRC, "", TvGraphicLayout.CIRC.getParameterMetadata ()));
        mdDef.add (new RuMetaData.ATT (ITvViewerPropertyFields.VPA_LAYOUT_GRID, "", TvGraphicLayout.GRID.getParameterMetadata ()));
        mdDef.add (new RuMetaData.ATT (ITvViewerPropertyFields.VPA_LAYOUT_HIER, "", TvGraphicLayout.HIER.getParameterMetadata ()));
        mdDef.add (new RuMetaData.ATT (ITvViewerPropertyFields.VPA_LAYOUT_LABEL, "", TvGraphicLayout.LABEL.getParameterMetadata ()));
        mdDef.add (new RuMetaData.ATT (ITvViewerPropertyFields.VPA_LAYOUT_LINK, "", TvGraphicLayout.LINK.getParameterMetadata ()));
        mdDef.add (new RuMetaData.ATT (ITvViewerPropertyFields.VPA_LAYOUT_MESH, "", TvGraphicLayout.MESH.getParameterMetadata ()));
        mdDef.add (new RuMetaData.ATT (ITvViewerPropertyFields.VPA_LAYOUT_RANDOM, "", TvGraphicLayout.RANDOM.getParameterMetadata ()));
        mdDef.add (new RuMetaData.ATT (ITvViewerPropertyFields.VPA_LAYOUT_SPRING, "", TvGraphicLayout.SPRING.getParameterMetadata ()));
        mdDef.add (new RuMetaData.ATT (ITvViewerPropertyFields.VPA_LAYOUT_TREE, "", TvGraphicLayout.TREE.getParameterMetadata ()));
        mdDef.add (new RuMetaData.ATT (ITvViewerPropertyFields.VPA_LAYOUT_UNIFORM, "", TvGraphicLayout.UNIFORM.getParameterMetadata ()));
        //--
        // boolean fields
        //--
        mdDef.add (new RuMetaData.BOOL ("allow.new.bends", true));
        mdDef.add (new RuMetaData.BOOL ("bkg.grid", false));
        mdDef.add (new RuMetaData.BOOL ("layout.autoLabel", true));
        mdDef.add (new RuMetaData.BOOL ("layout.on.open", true));
        mdDef.add (new RuMetaData.BOOL ("locked", false));
        mdDef.add (new RuMetaData.BOOL ("sel.single", false));
        mdDef.add (new RuMetaData.BOOL ("status.colored.labels", true));
        mdDef.add (new RuMetaData.BOOL ("tooltip", true));
        //--
        // colors
        //--
        mdDef.add (new RuMetaData.COLOR ("bkg.color", DEF_BKG_COLOR));
        mdDef.add (new RuMetaData.COLOR ("c.text.conn", DEF_BLACK));
        mdDef.add (new RuMetaData.COLOR ("c.def", RuColorUtil.getDefaultColor ()));
        mdDef.add (new RuMetaData.COLOR ("c.text.fixed", DEF_BLACK));
        mdDef.add (new RuMetaData.COLOR ("c.text.free", DEF_BLACK));
        mdDef.add (new RuMetaData.COLOR ("c.line.conn", DEF_BLACK));
        mdDef.add (new RuMetaData.COLOR ("c.line.link", DEF_BLACK));
        mdDef.add (new RuMetaData.COLOR ("c.text.link", DEF_BLACK));
        mdDef.add (new RuMetaData.COLOR ("c.text.node", DEF_BLACK));
        // The selection background uses DEF_SEL_COLOR, while every text and line color and the
        // selection foreground start at DEF_BLACK.
        mdDef.add (new RuMetaData.COLOR ("c.sel.bg", DEF_SEL_COLOR));
        mdDef.add (new RuMetaData.COLOR ("c.sel.fg", DEF_BLACK));
        //--
        // doubles
        //--
        mdDef.add (new RuMetaData.DOUBLE ("init.zoom.level", -1.0d, 20.0d, -1.0d));
        //--
        // fonts
        //--
        mdDef.add (new RuMetaData.FONT ("f.text.conn", DEF_FONT_CONN_TEXT));
        // f.def shares IRuDecode.FONT_DEFAULT with the free-text font field; the link text font
        // reuses the connection text font.
        mdDef.add (new RuMetaData.FONT ("f.def", IRuDecode.FONT_DEFAULT));
        mdDef.add (new RuMetaData.FONT ("f.text.fixed", DEF_FONT_FIXED_TEXT));
        mdDef.add (new RuMetaData.FONT ("f.text.free", DEF_FONT_FREE_TEXT));
        mdDef.add (new RuMetaData.FONT ("f.text.link", DEF_FONT_CONN_TEXT));
        mdDef.add (new RuMetaData.FONT ("f.text.node", DEF_FONT_NODE_TEXT));
        //--
        // integer numbers
        //--
        mdDef.add (new RuMetaData.NUMBER ("table.autoMode", -1L, 10000L, 0L));
        // table.flags accepts any value from 0 up to Long.MAX_VALUE; table.autoMode above ranges
        // from -1 to 10000 and starts at 0.
        mdDef.add (new RuMetaData.NUMBER ("table.flags", 0L, Long.MAX_VALUE, 0L));
        //--
        // grid plugin
        //--
        mdDef.add (new RuMetaData.PLUGIN (ITvViewerPropertyFields.VPL_PLUGIN_GRID, DEF_PLUGIN_SPEC_GRID));
        //--
        // strings
        //--
        mdDef.add (new RuMetaData.STRING ("bkg.image", 0, MD_MAX_TAG_LENGTH, "-?-", false));
        // bkg.image, bkg.style and desc pass 0 as their minimum length, unlike the other strings
        // here; bkg.style starts at color.
        mdDef.add (new RuMetaData.STRING ("bkg.style", 0, MD_MAX_TAG_LENGTH, "color", false));
        mdDef.add (new RuMetaData.STRING ("desc", 0, MD_MAX_TAG_LENGTH, "", false));
        // Drag and drop action strings are length-bounded by DND_NONE and DND_COPY_LINK from the
        // implemented field interfaces, and both start at DND_NONE.
        mdDef.add (new RuMetaData.STRING ("dnd.drag.actions", DND_NONE.length (), DND_COPY_LINK.length (), DND_NONE, false));
        mdDef.add (new RuMetaData.STRING ("dnd.drop.actions", DND_NONE.length (), DND_COPY_LINK.length (), DND_NONE, false));
        // The layout style default is read from TvGraphicLayout.DEFAULT each time this method
        // runs.
        mdDef.add (new RuMetaData.STRING ("layout.style", MD_MIN_TAG_LENGTH, MD_MAX_TAG_LENGTH, TvGraphicLayout.DEFAULT.getTag (), false));
        mdDef.add (new RuMetaData.STRING ("mode", MD_MIN_TAG_LENGTH, MD_MAX_TAG_LENGTH, "graphic", false));
        mdDef.add (new RuMetaData.STRING ("name", MD_MIN_TAG_LENGTH, MD_MAX_TAG_LENGTH, "-?-", false));
        mdDef.add (new RuMetaData.STRING ("type", MD_MIN_TAG_LENGTH, MD_MAX_TAG_LENGTH, "-?-", false));
        //--
        // exit: we are done
        //--
        return (mdDef);
    }
    
    // free text
    
    public final static RuMetaData makeViewerTextMetaData () {
        //--
        // actual meta data
        //--
        RuMetaData mdDef = new RuMetaData ("text");
        //--
        // all fields are static
        //--
        mdDef.add (standardAttributesField (new RuMetaData ()));
        // The attr field above gets an empty nested definition rather than null, so it takes the
        // nested-definition constructor; color and font start at RuColorUtil's default and
        // IRuDecode.FONT_DEFAULT.
        mdDef.add (standardColorField ());
        mdDef.add (standardFontField ());
        mdDef.add (standardNameField ());
        mdDef.add (standardPositionField ());
        mdDef.add (standardTagField ());
        //--
        // done
        //--
        return (mdDef);
    }
    
    // generate list of meta data
    
    public final static TvListOfMetaData makeListOfStandardMetaData () {
        //--
        // app properties, links/nodes, resource definitions, status/availability lists, viewer reqs
        //--
        TvListOfMetaData mdList = new TvListOfMetaData ();
        // Eleven definitions are added in a fixed order: app, conn, link, node, res, restype,
        // update, status, image, viewer and text. Each make call creates a new RuMetaData, so
        // separate lists do not share these top-level definitions.
        mdList.add (makeAppPropertiesMetaData ());
        mdList.add (makeConnectionLinkMetaData ());
        mdList.add (makeLinkForResMetaData());
        mdList.add (makeNodeForResMetaData());
        mdList.add (makeResMetaData());
        mdList.add (makeResTypeMetaData());
        mdList.add (makeResUpdateMetaData ());
        mdList.add (makeStatusMetaData ());
        mdList.add (makeViewerImageMetaData ());
        mdList.add (makeViewerPropertiesMetaData ());
        mdList.add (makeViewerTextMetaData ());
        //--
        // done
        //--
        return (mdList);
    }
    
    // load a class by name; a missing class is reported as NoClassDefFoundError
    
    static Class loadClass (String className) {
        try {
            // Class.forName loads and initializes the class through the caller's class loader. The
            // checked ClassNotFoundException is rethrown as the unchecked NoClassDefFoundError
            // with the same message, so the static block and field expressions can call this
            // without try blocks; other errors pass through unchanged.
            return (Class.forName (className));
        } catch (ClassNotFoundException t) {
            throw (new NoClassDefFoundError (t.getMessage ()));
        }
    }
    
    //--
    // specific meta-data IR: image
    //--
    
    private static class IMG extends RuMetaData.OBJ {
        
        /**
         * The default value is null and only the tag differs between instances.
         */
        IMG (String tag) {
            //--
            // do base
            //--
            super (tag, null);
            //--
            // images are never persistent
            //--
            setTransient ();
        }
        
        /**
         * Loads javax.swing.ImageIcon by name once and caches it in imageIconClass; it names the
         * same type that validateValue accepts.
         */
        public static Class valueClass () {
            //--
            // image icon is from swing
            //--
            return ((imageIconClass == null) ? imageIconClass = loadClass ("javax.swing.ImageIcon") : imageIconClass);
        }
        
        /**
         * instanceof is false for null, so a null value is rejected along with any object that is
         * not an ImageIcon.
         */
        public boolean validateValue (Object value) {            
            //--
            // accept only swing image icons
            //--
            return (value instanceof ImageIcon);
        }
        
        /**
         * Holds the single default specification; it stays null until defaultSpecification is
         * first called.
         */
        private static RuMetaData.AField cvDefaultSpec = null;
        
        public static RuMetaData.AField defaultSpecification () {
            //--
            // one time initialization
            //--
            if (cvDefaultSpec == null) {
                //--
                // compute default value for static spec
                //--
                cvDefaultSpec = new IMG ("@@Def-" + RuRasUtil.classOf ((imgClass == null) ? imgClass = loadClass ("com.ibm.ps.tv.api.TvFactory$IMG") : imgClass));
            }
            //--
            // done
            //--
            return (cvDefaultSpec);
        }
    }
}
