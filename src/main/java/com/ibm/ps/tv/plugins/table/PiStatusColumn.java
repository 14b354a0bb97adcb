package com.ibm.ps.tv.plugins.table;

import com.ibm.ps.tv.api.ITvDisplayableElementInfo;
import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.api.TvStatus;
import com.ibm.ps.tv.api.TvStatusList;
import com.ibm.ps.uil.mcsftable.UilDefaultMCSFTableStatusInfoRenderer;
import com.ibm.ps.uil.util.UilStatusInfoHelper;

import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;

/** 
 * Column displaying the element's status.
 * <br><br>
 * The column is based on the element's current  
 * status. Very similar to <code>PiStatusTSColumn</code> 
 * if you prefer the status timestamps.
 * @see PiStatusTSColumn
 */
public class PiStatusColumn
    extends APiStatusInfoBasedColumn {


    /** Column ID. */
    public static final String IDENTIFIER = IDENTIFIER_PREFIX + "status";


	/**
	 * Preferred constructor.
	 * @param viewer (Non-null).
	 */
	public PiStatusColumn(ITvViewer viewer) {
		this(viewer, "com.ibm.ps.tv.res.stat");
	}


	/**
	 * Constructor using the specified NLS key.
	 * @param viewer (Non-null).
	 * @param key (Non-null).
	 */
	public PiStatusColumn(
		ITvViewer viewer,
		String key) {
		super(viewer, IDENTIFIER, key);
		// Collect the status.
		TvStatusList statusList = viewer.getApp().getStatusList();
		// A TSS list leaves status info creation to the helper under a filter. Otherwise each
		// status is registered here.
		if (statusList.isTSS()) {
			// The helper keeps only the status codes that this list can find.
			useTSS(new StatusListFilter(statusList));
		}
		else {
			useCustomStatus();
			TvStatus status;
			int statusID;
			List sorted = statusList.getSorted();
			Iterator statusI = sorted.iterator();
			while (statusI.hasNext()) {
				status = (TvStatus)statusI.next();
				// The status number, cast to int, is the info's ID. mapToStatusInfo looks it up
				// with the same cast, so the two must stay in step.
				statusID = (int)status.getStatus();
				// The large image (useImage2 false) is passed before the small one, matching the
				// large-then-small order used in PiResTypeColumn.
				getSIH().createNewStatusInfo(
					statusID, // Use the status number.
					viewer.getNlsText(status.getFullNLSKey()),
					viewer.getNlsText(status.getShortNLSKey()),
					status.getColor(),
					status.getContrastColor(),
					getStatusIcon(status, false), 
					getStatusIcon(status, true));
			}
		}
	}


	/**
	 * Override to obtain a special icon for the status. By
	 * default this returns status.getCachedImage1() if useImage2
	 * is <code>false</code>, otherwise it returns 
	 * status.getCachedImage2().
	 * @param status
	 * @param useImage2 (True only for small images).
	 * @return Image (Possible null).
	 */
	protected ImageIcon getStatusIcon(
		TvStatus status, 
		boolean useImage2) {
		ImageIcon image = null;
		if (useImage2) {
			image = status.getCachedImage2();
		}
		else {
			image = status.getCachedImage1();
		}
		return image;
	}


    /**
     * Customize the default status info based renderer.
     * @param tcr
     */
	protected void customizeCellRenderer(
		UilDefaultMCSFTableStatusInfoRenderer tcr) {
		// Colors are shown only when "status.colored.labels" is set. It is read once, when the
		// renderer is first built.
		tcr.setShowColor(getViewer().getViewerProperties().getBoolean("status.colored.labels"));
		tcr.setShowText(true);
		tcr.setUseFullText(true);
		tcr.setShowIcon(true);
		tcr.setUseSmallIcon(false);
	}


    /**
     * Map the supplied element to its associated UilStatusInfo instance.
     * Elements of type 201 have no status info.
     * @param data The displayable unit.
     * @return UilStatusInfo (Optional).
     */
	public UilStatusInfoHelper.UilStatusInfo mapToStatusInfo(
		ITvDisplayableElementInfo data) {
		UilStatusInfoHelper sih = null;
		UilStatusInfoHelper.UilStatusInfo si = null;
		// Requires non-null data. Elements of type 201 always map to null.
		if (data.getType() != 201) {
			ITvDisplayableElementInfo.StatusInfo statusInfo = data.getCurrentStatus();
			TvStatus status = statusInfo == null ? null : statusInfo.getStatus();
			sih = status == null ? null : getSIH();
			// A missing current status or status yields null before the helper is consulted.
			si = sih == null ? null : sih.getStatusInfo((int)status.getStatus()); // StatusInfo(Status's code).
		}
		return si;
	}

	/**
	 * Filter based on status list.
	 */
	private class StatusListFilter
		implements UilStatusInfoHelper.Filter {
		private final TvStatusList ivSL;
		StatusListFilter(TvStatusList sl) {
			ivSL = sl;
		}
		public final boolean includeStatus(int statusCode) {
			// A status code is included only if the list finds it.
			return ivSL.findStatus(statusCode) != null;
		}
	}


}
