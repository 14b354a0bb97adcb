package com.ibm.ps.tv.apputil;

import com.ibm.ps.reuse.app.ui.RuUIData;
import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.api.cmd.TvAllNop;
import com.ibm.ps.uil.IUilConstants;

import javax.swing.JComponent;

/**
 * 
 * <p>
 * This action can only assume the toolbar role.
 */

public class TvZoomSliderAction extends TvCmdAction
{
	private static final String C = IUilConstants.COPYRIGHT;

	public static final String ACCESS_ID = TvZoomSliderAction.class.getName();

	private final transient TvZoomSlider ivZS;

	/**
	 * Creates the action and sets the Zoom slider
	 * 
	 * @param viewer
	 */
	public TvZoomSliderAction(ITvViewer viewer, String applWhere)
	{
		super(new RuUIData(ACCESS_ID), new TvAllNop(true, "graphic"),
			viewer);

		// Horizontal Home strategy without tick marks or labels.
		ivZS = new TvZoomSlider(viewer, true, new TvZoomSlider.Home(viewer, false, false));

		actAsToolbar(applWhere);
	}

	/**
	 * The slider itself serves as the toolbar component.
	 */
	public JComponent getToolbarUI()
	{
		return ivZS;
	}

	public final void updateEnablement(String ctxId, TvViewerContentList vcl)
	{
		// Runs the superclass update first, so isEnabled already holds the new state that the
		// slider then mirrors.
		super.updateEnablement(ctxId, vcl);
		
		// even slider gets enabled/disabled
		ivZS.setEnabled(isEnabled());
	}
}
