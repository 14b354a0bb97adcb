/*
 * Declares the callbacks through which a viewer tells its host about operator actions and display
 * events. These include default-action and context-menu requests with the mouse event, selection
 * changes, edits, resizes, tooltip text, initial display, mode changes and updated resources.
 */
package com.ibm.ps.tv.api;

import java.awt.event.MouseEvent;

/**
 * <b>Description:</b> The callbacks that you must implement to react to viewer
 * events etc.
 */
public interface ITvViewerCallbacks extends ITvDndCallbacks,
        ITvDoneWithInstance {

	/**
	 * ID_FIRST, ID_NEW and ID_RESTORED count up from 0 as 0, 1 and 2. The ID_DTL_ values form a
	 * separate series built the same way, also 0, 1 and 2.
	 */
	public static final int ID_FIRST = 0;

	public static final int ID_NEW = ID_FIRST + 1;

	public static final int ID_RESTORED = ID_NEW + 1;

	public static final int ID_DTL_NONE = 0;

	public static final int ID_DTL_LAYED_OUT = ID_DTL_NONE + 1;

	public static final int ID_DTL_ZOOM_SET = ID_DTL_LAYED_OUT + 1;

    public void defaultActionRequested(TvViewerContentList visData,
            MouseEvent me);

    public void contextMenuRequested(TvViewerContentList visData,
            MouseEvent me);

    public void uiSelectionChanged(TvViewerContentList visData);

    public void uiChangedByOperator();

    public void uiResizedByOperator();

    public String uiTooltipRequested(ITvDisplayableElementInfo dei);

	public void uiInitialDisplay(int asReq, int doneByImpl);

	public void uiModeChanged(String id);

	public void uiResourceChanged(TvDisplayableElementInfoList updatedOnes);

}
