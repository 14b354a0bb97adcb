/*
 * Builds value maps for a viewer status line and for element tooltips, keyed by the SLI_ and TTI_
 * string constants. makeStatusLine counts model and selected nodes, links and connections. It
 * counts hidden nodes in one of two ways: from partially rendered list entries in graphic mode, or
 * from filtered table rows otherwise. Zoom and layout text are added in graphic mode only. Layout
 * names are looked up once per style and cached in a static Properties shared by all viewers.
 * makeToolTip fills a key set that depends on the element's type code.
 */
package com.ibm.ps.tv.apputil;

import com.ibm.ps.reuse.text.RuFormatter;
import com.ibm.ps.tv.api.ATvMetaDataInstanceList;
import com.ibm.ps.tv.api.ITvDisplayableElementInfo;
import com.ibm.ps.tv.api.ITvFieldAccess_UIStates;
import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.api.TvRes;
import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.api.cmd.TvGraphicLayout;
import com.ibm.ps.tv.api.cmd.TvGraphicZoomQuery;
import com.ibm.ps.tv.impl.TvViewerImpl;
import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.mcsftable.UilMCSFTableBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class TvInserts {

    // --------------------------------------------------------------------------
    // Constants

    private final static String C = IUilConstants.COPYRIGHT;
    
    /**
     * These are the keys of the map returned by makeStatusLine. Counts are stored as Integer
     * values and zoom and layout as Strings.
     */
    public static final String SLI_HIDDEN    = "hidNodes";
    public static final String SLI_MOD_TOTAL = "modTotal";  
    public static final String SLI_MOD_NODE  = "modNodes";  
    public static final String SLI_MOD_LINK  = "modLinks";  
    public static final String SLI_MOD_CONN  = "modConns";
    public static final String SLI_SEL_TOTAL = "selTotal";  
    public static final String SLI_SEL_NODE  = "selNodes";  
    public static final String SLI_SEL_LINK  = "selLinks";  
    public static final String SLI_SEL_CONN  = "selConns";
    public static final String SLI_ZOOM      = "zoom";      
    public static final String SLI_LAYOUT    = "layout";


    // --------------------------------------------------------------------------
    // Methods

    public static final Map makeStatusLine(ITvViewer viewer,
					   TvViewerContentList selection) {

	// The viewer must be a TvViewerImpl, or this cast throws ClassCastException.
	TvViewerImpl viewerImpl = (TvViewerImpl) viewer;
	UilMCSFTableBean table;
	boolean isGraphic;

	isGraphic = viewerImpl.inGraphicMode();
	// Outside graphic mode, the primary component must be a UilMCSFTableBean.
	table = isGraphic ? null : (UilMCSFTableBean) viewerImpl.getViewerMode().getPrimaryComponent();

	// Capture the live status.

	TvViewerContentList vcl = viewer.getModel().getModelData();
	int selNodeCount = selection.getNodeForResCount();
	int selLinkCount = selection.getLinkForResCount();
	int selConnCount = selection.getConnectionLinkCount();
	// Totals are plain sums; for example, 3 nodes, 2 links and 1 connection give 6.
	int selCount = selNodeCount + selLinkCount + selConnCount;
	int hidNodeCount = 0;

	if (isGraphic) {
	    // In graphic mode, the hidden count is the number of nodes that render as partial.
	    hidNodeCount = countHiddenInList(vcl.getNodeForResList());
	    }
	else {
	    if (table == null) {
		// No table yet; nothing is hidden.
		}
	    else {
		// In table mode, the hidden count is total rows minus displayed rows; 50 total and 42
		// shown give 8.
		hidNodeCount = table.getTotalRows() - table.getRowCount();
		}
	    }

	int vclNodeCount = vcl.getNodeForResCount();
	int vclLinkCount = vcl.getLinkForResCount();
	int vclConnCount = vcl.getConnectionLinkCount();
	int vclCount = vclNodeCount + vclLinkCount + vclConnCount;

	HashMap preStatusLineValues = new HashMap();

	preStatusLineValues.put(SLI_HIDDEN, new Integer(hidNodeCount)); 

	preStatusLineValues.put(SLI_MOD_TOTAL, new Integer(vclCount)); 
	preStatusLineValues.put(SLI_MOD_NODE, new Integer(vclNodeCount)); 
	preStatusLineValues.put(SLI_MOD_LINK, new Integer(vclLinkCount)); 
	preStatusLineValues.put(SLI_MOD_CONN, new Integer(vclConnCount)); 

	preStatusLineValues.put(SLI_SEL_TOTAL, new Integer(selCount)); 
	preStatusLineValues.put(SLI_SEL_NODE, new Integer(selNodeCount)); 
	preStatusLineValues.put(SLI_SEL_LINK, new Integer(selLinkCount)); 
	preStatusLineValues.put(SLI_SEL_CONN, new Integer(selConnCount)); 

	// Outside graphic mode, zoom and layout show the "-?-" placeholder.
	preStatusLineValues.put(SLI_ZOOM, 
				isGraphic ? statusOfZoom(viewer) : "-?-");

	preStatusLineValues.put(SLI_LAYOUT, 
				isGraphic ? statusOfLayout(viewer) : "-?-");

	return preStatusLineValues;
	}

    /**
     * Counts list entries whose UI states render as partial; a null list gives 0. Every entry must
     * implement ITvFieldAccess_UIStates.
     */
    public static final int countHiddenInList(ATvMetaDataInstanceList lst) {

	if ( lst == null ) {
	    return 0;
	    }

	int hiddenCount = 0;
	Iterator it = lst.iterator();

	while ( it.hasNext() ) {
	    ITvFieldAccess_UIStates field = (ITvFieldAccess_UIStates)it.next();

            if ( field.getUIStates().renderAsPartial() ) {
		hiddenCount++;
                }
	    }

	return hiddenCount;
	}

    public static final String statusOfZoom(ITvViewer viewer) {

	// Runs the shared zoom query on the viewer and reads its result under "cd.graphic.zoom" before
	// formatting it.
	double zoomd = viewer.executeCmd( cvZoomQuery ).getDouble( "cd.graphic.zoom" );

	return TvZoomSlider.formatZoomLevel( zoomd );
	}

    /**
     * One query object is reused by every statusOfZoom call.
     */
    private static final TvGraphicZoomQuery cvZoomQuery = new TvGraphicZoomQuery();

    public static final String statusOfLayout(ITvViewer viewer) {

	// The cache is keyed by this style text alone, with no locale in the key.
	String styleText = viewer.getViewerProperties().getString("layout.style");

	// Cache the NLS text per layout style.
	String outtaLayoutText = layoutText_.getProperty(styleText);

	if (outtaLayoutText == null) {
	    // On a cache miss, the style is resolved to a defined layout, falling back to a default,
	    // and that layout's NLS name is fetched in the viewer's locale.
	    TvGraphicLayout.LAYOUT layout = TvGraphicLayout.findDefinedWithDefault(styleText);
	
	    outtaLayoutText = viewer.getApp().getAppSupport().getNlsText(viewer.getLocale(),
						    layout.getNlsKeyForName());

	    layoutText_.setProperty(styleText, outtaLayoutText);
	    }

	return outtaLayoutText;
	}

    private static final Properties layoutText_ = new Properties();

    // --------------------------------------------------------------------------
    // Fields

    public final static String TTI_LOC          = "loc";      
    /**
     * These are the keys of the map returned by makeToolTip.
     */
    public final static String TTI_NAME         = "name";     
    public final static String TTI_ENAME        = "ename";    
    public final static String TTI_RESTYPE      = "resType";  
    public final static String TTI_STATUS       = "status";   
    public final static String TTI_TS           = "ts";    
    public final static String TTI_RESTAG       = "resTag";


    /**
     * Four non-breaking spaces stand in for a blank name or an undefined location.
     */
    private static final String TT_NO_NAME = "&nbsp;&nbsp;&nbsp;&nbsp;";


    // --------------------------------------------------------------------------
    // Methods

    public static final Map makeToolTip(ITvDisplayableElementInfo eleInfo,
					SimpleDateFormat dateFormat) {

	Map preparedToolTip = new HashMap();

	// Types 100 and 200 get name, location, tag, resource type, status and timestamp. Type 201
	// gets name and resource type only, and any other type gets an empty map.
	switch (eleInfo.getType()) {
	    case 100:
	    case 200:
		addName(preparedToolTip, eleInfo);
                addLocation(preparedToolTip,eleInfo);
		addResTag(preparedToolTip,eleInfo);
                addResType(preparedToolTip, eleInfo);
		addStatus(preparedToolTip, eleInfo, dateFormat);
		
		break;
	    case 201:
		addName(preparedToolTip, eleInfo);
                addResType(preparedToolTip, eleInfo);
		break;

	    default:
		break;
	    }

	return preparedToolTip;
	}

    private static final void addLocation(Map preparedToolTip, ITvDisplayableElementInfo eleInfo) {
        TvRes res = eleInfo.getRes();
        String defaultLocation = TT_NO_NAME;

        // Without a defined location the placeholder is stored, so TTI_LOC is always present for
        // types 100 and 200.
        boolean hasLocation = res.isLocationDefined();

        if (hasLocation) {
            defaultLocation = res.getLocation();
        }

        preparedToolTip.put(TTI_LOC, defaultLocation);
	}

    private static final void addName(Map preparedToolTip, ITvDisplayableElementInfo eleInfo) {
	// Original Name.
	String eName = eleInfo.getUnEditedName();
        // Both the unedited and the edited name are trimmed, and one that is empty after trimming,
        // such as "   ", becomes the placeholder.
        String trimmedName = eName.trim();

        if (trimmedName.length() == 0) {
	    trimmedName = TT_NO_NAME;
	    }
        preparedToolTip.put(TTI_NAME, trimmedName);
	// edited name
	String name = eleInfo.getName();
        trimmedName = name.trim();

        if (trimmedName.length() == 0) {
	    trimmedName = TT_NO_NAME;
	    }
	preparedToolTip.put(TTI_ENAME, trimmedName);
	}

    private static final void addResTag(Map preparedToolTip, ITvDisplayableElementInfo eleInfo) {
        preparedToolTip.put(TTI_RESTAG, eleInfo.getRes().getTag());
        }

    private static final void addResType(Map preparedToolTip, ITvDisplayableElementInfo eleInfo) {
        preparedToolTip.put(TTI_RESTYPE, eleInfo.getResTypeText());
		}

    private static final void addStatus(Map preparedToolTip, ITvDisplayableElementInfo eleInfo, SimpleDateFormat dateFormat) {
        ITvDisplayableElementInfo.StatusInfo statInfo = eleInfo.getCurrentStatus();
        preparedToolTip.put(TTI_STATUS, statInfo.getFullText());
        // The status timestamp is formatted with the caller's SimpleDateFormat.
        preparedToolTip.put(TTI_TS, formatTS(statInfo.getTS(), dateFormat));
		}

    public static final String ref( String resName ) {
	// Passes straight through to RuFormatter.ref.
	return RuFormatter.ref( resName );
	}

    public static final String formatTS( Date ts, SimpleDateFormat df ) {

	return df.format( ts );
	}
}
