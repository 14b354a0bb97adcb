package com.ibm.ps.tv.apputil;

import com.ibm.ps.reuse.dnd.ARuDndDragSource;
import com.ibm.ps.reuse.dnd.RuDndTransferable;
import com.ibm.ps.tv.api.ITvDisplayableElementInfo;
import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.api.ITvViewerCallbacks;
import com.ibm.ps.tv.api.TvDisplayableElementInfoList;
import com.ibm.ps.tv.api.TvDndTransferable;
import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.uil.IUilConstants;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseEvent;

/**
 * An empty implementation of <code>ITvViewerCallbacks</code> which only retains
 * a pointer to the viewer (<code>getViewer()</code> and <code>
 * setViewer()</code>).<p>
 *
 * Applications may extend this class
 * (or <code>TvViewerCallbacksAdapter</code>) overriding methods
 * for <code>ITvViewerCallbacks</code> as needed.
 */
public class TvNullViewerCallbacksAdapter
	implements ITvViewerCallbacks
{
	private static final String COPYRIGHT=IUilConstants.COPYRIGHT;

		/*  * @see com.ibm.ps.tv.api.ITvViewerCallbacks#defaultActionRequested(com.ibm.ps.tv.api.TvViewerContentList, java.awt.event.MouseEvent)  */ 
	public void defaultActionRequested(TvViewerContentList theVCL
			, MouseEvent event)
	{}

		/*  * @see com.ibm.ps.tv.api.ITvViewerCallbacks#contextMenuRequested(com.ibm.ps.tv.api.TvViewerContentList, java.awt.event.MouseEvent)  */ 
	public void contextMenuRequested(TvViewerContentList theVCL
			, MouseEvent event)
	{}

	/*  * @see com.ibm.ps.tv.api.ITvViewerCallbacks#uiSelectionChanged(com.ibm.ps.tv.api.TvViewerContentList)  */ 
	public void uiSelectionChanged(TvViewerContentList viewerContentList)
	{}

	/*  * @see com.ibm.ps.tv.api.ITvViewerCallbacks#uiChangedByOperator()  */ 
	public void uiChangedByOperator() {}
	
	/*  * @see com.ibm.ps.tv.api.ITvViewerCallbacks#uiResizedByOperator()  */ 
	public void uiResizedByOperator() {}

	/*  * @see com.ibm.ps.tv.api.ITvViewerCallbacks#uiTooltipRequested(com.ibm.ps.tv.api.ITvDisplayableElementInfo)  */ 
	public String uiTooltipRequested(ITvDisplayableElementInfo dei)
	{
		// The default supplies no tooltip text. TvViewerCallbacksAdapter overrides this to return
		// the element name.
		return null;
	}
		/*  * @see com.ibm.ps.tv.api.ITvViewerCallbacks#uiInitialDisplay(int, int)  */ 
	public void uiInitialDisplay(int ch, int cw) {}

	/*
	 *  (non-Javadoc)
	 * @see com.ibm.ps.tv.api.ITvViewerCallbacks#uiModeChanged(java.lang.String)  */ 
	public void uiModeChanged(String newMode) {}

	/*  * @see com.ibm.ps.tv.api.ITvViewerCallbacks#uiResourceChanged(com.ibm.ps.tv.api.TvDisplayableElementInfoList)  */ 
	public void uiResourceChanged(TvDisplayableElementInfoList theDEIsClear)
	{}

		/*  * @see com.ibm.ps.tv.api.ITvViewerCallbacks#dndDragRequested(com.ibm.ps.tv.api.TvDndTransferable)  */ 
	public ARuDndDragSource.TransferData dndDragRequested(TvDndTransferable theData)
	{
		// Returning null supplies no transfer data for the drag request.
		return null;
	}
		/*  * @see com.ibm.ps.tv.api.ITvViewerCallbacks#dndDropRequested(java.awt.dnd.DropTargetDropEvent)  */ 
	public boolean dndDropRequested(DropTargetDropEvent theEvent)
	{
		// Neither drop form accepts anything by default, and both report false.
		return false;
	}
	/*  * @see com.ibm.ps.tv.api.ITvViewerCallbacks#dndDropRequested(java.awt.dnd.DropTargetDropEvent, com.ibm.ps.tv.api.TvDndTransferable)  */ 
	public boolean dndDropRequested(
		
		DropTargetDropEvent theEvent, TvDndTransferable theData)
	{
		return false;
	}
	
	/** Signal that the DnD transferable should be passed in.
	 */
	public DataFlavor[] dndAcceptableDropDataFlavors()
	{
		// Every caller and every instance gets the same static array, not a copy, so callers must
		// not modify it.
		return cvFlavors;
	}

	/**
	 * Built once when the class loads. Its single flavor is the one RuDndTransferable reports.
	 */
	private final static DataFlavor cvFlavors[]=
	{RuDndTransferable.transferDataFlavor()};

	/**
	 * Returns the viewer for this callback, or <code>null</code> if
	 * one was not set. The viewer is set thru <code>setViewer()</code>
	 * and is typically retained for use in the callback implementations.
	 */
	public final ITvViewer getViewer()
	{
		return ivViewer;
	}

	/**
	 * Sets a pointer to the viewer which the callback interface is expected
	 * to use.
	 */
	public void setViewer(ITvViewer viewer)
	{
		// Not final, so subclasses can react to the change; doneWithInstance also goes through
		// here.
		ivViewer=viewer;
	}

	/**
	 * Signals that the instance previously packaged thru <code>setViewer()</code>
	 * will no longer be used.
	 */
	public void doneWithInstance()
	{
		// This goes through setViewer rather than clearing the field, so an override of setViewer
		// also sees the release. Afterwards getViewer returns null.
		setViewer(null);
	}

	/**
	 * Null until setViewer is called, and null again after doneWithInstance.
	 */
	private ITvViewer ivViewer;

}
