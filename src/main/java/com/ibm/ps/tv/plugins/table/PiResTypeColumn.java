package com.ibm.ps.tv.plugins.table;

import com.ibm.ps.reuse.app.util.RuImageUtil;
import com.ibm.ps.reuse.app.util.RuUilSingletons;
import com.ibm.ps.reuse.coll.RuComparators;
import com.ibm.ps.reuse.gen.IRuSortable;
import com.ibm.ps.tv.api.ITvApp;
import com.ibm.ps.tv.api.ITvDisplayableElementInfo;
import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.api.TvClassifiedResTypeList;
import com.ibm.ps.tv.api.TvResType;
import com.ibm.ps.tv.api.TvResTypeList;
import com.ibm.ps.tv.apputil.TvAppUtil;
import com.ibm.ps.uil.mcsftable.UilDefaultMCSFTableStatusInfoRenderer;
import com.ibm.ps.uil.util.UilStatusInfoHelper;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.swing.ImageIcon;

/** 
 * Column displaying the element's resource type.
 * <br><br>
 * The column's class is a UilStatusInfo. The cells renderer 
 * thus renders the cell according to the resource type's 
 * icon and text. The status infos are numbered in the order 
 * of the resource types' names.
 * <br><br>
 * If the resource type list is classified and the table flags 
 * request it, the list's nodes are used instead.
 * <br><br>
 * The types are those that were presented during viewer startup.
 */
public class PiResTypeColumn
	extends APiStatusInfoBasedColumn {


    /** Column ID. */
    public static final String IDENTIFIER = IDENTIFIER_PREFIX + "resType";


	/**
	 * Preferred constructor.
	 * @param viewer (Non-null).
	 */
	public PiResTypeColumn(ITvViewer viewer) {
		this(viewer, "com.ibm.ps.tv.res.rt");
	}


	/**
	 * Constructor using the specified NLS key.
	 * @param viewer (Non-null).
	 * @param key (Non-null).
	 */
	public PiResTypeColumn(
		ITvViewer viewer,
		String key) {
		super(viewer, IDENTIFIER, key);
		// Must come before the createNewStatusInfo calls below, because getSIH() is null until it
		// runs.
		useCustomStatus();
		// Collect the resource types.
		TvResTypeList resTypeList = viewer.getApp().getResTypeList();
		// Must de-classify according to preferences.
		Iterator resTypeI = resTypeList.iterator(); 
		if (resTypeList instanceof TvClassifiedResTypeList) {
			// Only bit 0 of "table.flags" is tested here. When it is set on a classified list, its
			// nodes are listed instead of the default iteration.
			long flags = viewer.getViewerProperties().getNumber("table.flags");
			boolean unclassified = (flags & 1L) != 0L;
			if (unclassified) {
				resTypeI = ((TvClassifiedResTypeList)resTypeList).getNodes();
			}
		}
		// Build a sorted list of those resource types that will remain.
		ArrayList resTypes = new ArrayList(resTypeList.size());
		TvResType resType;
		int count = 0;
		while (resTypeI.hasNext()) {
			resType = (TvResType)resTypeI.next();
			// include() runs during this constructor, so an override cannot use its own subclass
			// fields; they are not yet initialized.
			boolean include = include(viewer, resType);
			if (!include) {
				continue;
			}
			resTypes.add(new SRT(viewer, resType));
			count++;
		}
		// Sorted by the full NLS text cached in each SRT, so IDs follow display-name order.
		Collections.sort(resTypes, new RuComparators.Sortable(true, false));
		// Now add the sub-set of resource types to the helper:
		ITvApp app = viewer.getApp();
		Locale locale = viewer.getLocale();
		// IDs are consecutive from 1000. The first sorted type gets 1000 and the third gets 1002.
		int startID = 1000;
		int curID = startID;
		SRT srt;
		UilStatusInfoHelper.UilStatusInfo si;
		ImageIcon icon32;
		ImageIcon icon16;
		Iterator srtI = resTypes.iterator();
		while (srtI.hasNext()) {
			srt = (SRT)srtI.next();
			icon32 = TvAppUtil.getImage(app, srt.ivRT, true);
			icon16 = TvAppUtil.getImage(app, srt.ivRT, false);
			// A missing icon falls back to a shared empty image. A found icon is scaled, so every
			// cell uses 16 and 32 pixel sizes.
			icon16 = icon16 == null ? getEmpty16Image() : RuImageUtil.scaleTo(icon16, 16);
			icon32 = icon32 == null ? getEmpty32Image() : RuImageUtil.scaleTo(icon32, 32);
			getSIH().createNewStatusInfo(
				curID, 
				TvAppUtil.getNlsText(app, locale, srt.ivRT, true),
				TvAppUtil.getNlsText(app, locale, srt.ivRT, false), 
				Color.white, 
				Color.black, 
				icon32, 
				icon16);
			si = getSIH().getStatusInfo(curID); 
			// Keyed by the type's tag. A later type with the same tag replaces the earlier entry.
			ivRT2SI.put(srt.ivRT.getTag(),si);
			curID++;
		}
	}


	/**
	 * Decide whether or not to include the resource type 
	 * in the column. By default we include everything. 
	 * Overridden by subclasses if they wish to make a 
	 * smaller column.
	 * @param resType
	 * @return Whether include.
	 */
	protected boolean include(
		ITvViewer viewer,
		TvResType resType) {
		// By default include.
		return true;
	}


    /**
     * Map the supplied element to its associated UilStatusInfo instance. 
     * @param data The displayable unit.
     * @return UilStatusInfo (Optional).
     */
	public UilStatusInfoHelper.UilStatusInfo mapToStatusInfo(
		ITvDisplayableElementInfo data) {
		// Null data, a type without a tag entry, or a type dropped by include() all yield null.
		TvResType rt = data == null ? null : data.getResType();
		return rt == null ? null : (UilStatusInfoHelper.UilStatusInfo)ivRT2SI.get(rt.getTag());	
	}


    /**
     * Customize the default status info based renderer.
     * @param tcr
     */
	protected void customizeCellRenderer(
		UilDefaultMCSFTableStatusInfoRenderer tcr) {
		tcr.setShowColor(false);
		tcr.setShowText(true);
		tcr.setUseFullText(true);
		tcr.setShowIcon(true);
		tcr.setUseSmallIcon(true);
	}


	/**
	 * Obtain "empty" image (16px).
	 * @return Image (Non-null).
	 */
	private final ImageIcon getEmpty16Image() {
		// A static cache shared by all instances and built on first use.
		if (cvEmpty16 == null) {
			cvEmpty16 = RuUilSingletons.ofIcons().getScaledIconForKey("ICON_MISC_EMPTY", 16, 16, true);
		}
		return cvEmpty16; 
	}
	private static ImageIcon cvEmpty16;


	/**
	 * Obtain "empty" image (32px).
	 * @return Image (Non-null).
	 */
	private final ImageIcon getEmpty32Image() {
		if (cvEmpty32==null) {
			cvEmpty32 = RuUilSingletons.ofIcons().getScaledIconForKey("ICON_MISC_EMPTY", 32, 32, true);
		}
		return cvEmpty32; 
	}
	private static ImageIcon cvEmpty32;


	/**
	 * Tag-to-StatusInfo mapper.
	 */
	private Map ivRT2SI = new HashMap();
	

	/**
	 * Sortable resTypeName.
	 */
	private class SRT
		implements IRuSortable {
		final String ivName;
		final TvResType ivRT;
		SRT(ITvViewer viewer, TvResType rt) {
			ITvApp app = viewer.getApp();
			Locale locale = viewer.getLocale();
			ivRT = rt;
			// The full NLS text is computed once per type, so sorting does not repeat the lookup.
			ivName = TvAppUtil.getNlsText(app, locale, rt, true);
		}
		public final String getSortString() {
			return ivName;
		}
	}


}
