/*
 * Helpers that read per-graphic display data: a graphic's TvDisplayableElementInfo is stored as a
 * graphic property, and its UI states decide selectability and whether a tooltip is requested from
 * the viewer callbacks.
 */
package com.ibm.ps.tv.impl;

import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.api.TvUIStates;
import com.ibm.ps.uil.IUilConstants;

import ilog.views.IlvGraphic;

//---------------------------------------------------------------------------
//	TopoViewer
//
//---------------------------------------------------------------------------

public final class TvTopoUtil
{
	private static final String	C	= IUilConstants.COPYRIGHT;

//---------------------------------------------------------------------------
// 	Class begins ...
//---------------------------------------------------------------------------

public static final TvDisplayableElementInfo getGraphicDEI(IlvGraphic gra)
{
	return (TvDisplayableElementInfo) gra
			.getProperty("com.ibm.ps.prop.dei");
}

/**
 * A graphic with no element info yields null rather than failing.
 */
public static final TvUIStates getGraphicUIStates(IlvGraphic gra)
{
	TvDisplayableElementInfo dei = getGraphicDEI(gra);
	return (dei == null) ? null : dei.getUIStates();
}

/**
 * A graphic without UI states counts as selectable, so only an explicit state can block selection.
 */
public static final boolean isGraphicSelectable(IlvGraphic gra)
{
	TvUIStates uiStates = getGraphicUIStates(gra);
	return (uiStates == null) ? true : uiStates.isSelectable();
}

//-----------------------------------------------------------------------------

static final String getToolTipText(TvDisplayableElementInfo dei,
	ITvViewer viewer)
{
	//	Secure: no tooltip.
	//
	TvUIStates states = dei.getUIStates();

	// Missing states also suppress the tooltip, as do secure or not-visible elements; null means
	// no tooltip.
	if (	states != null &&
			!states.isSecure() &&
			!states.isNotVisible())
		{
		return viewer.getViewerCallbacks().uiTooltipRequested(dei);
		}

	return null;
}

}
