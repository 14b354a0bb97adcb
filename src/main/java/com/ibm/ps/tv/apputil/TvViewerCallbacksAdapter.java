package com.ibm.ps.tv.apputil;

import com.ibm.ps.reuse.data.RuPoint;
import com.ibm.ps.reuse.dnd.ARuDndDragSource;
import com.ibm.ps.tv.api.ITvDisplayableElementInfo;
import com.ibm.ps.tv.api.TvConnectionLink;
import com.ibm.ps.tv.api.TvDisplayableElementInfoList;
import com.ibm.ps.tv.api.TvDndTransferable;
import com.ibm.ps.tv.api.TvLinkForRes;
import com.ibm.ps.tv.api.TvNodeForRes;
import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.api.cmd.ATvCmd;
import com.ibm.ps.tv.api.cmd.TvCmdData;
import com.ibm.ps.tv.api.cmd.TvGraphicCenterInWindow;
import com.ibm.ps.tv.api.cmd.TvGraphicFitToWindow;
import com.ibm.ps.tv.api.cmd.TvGraphicPointToCoordinate;
import com.ibm.ps.tv.api.cmd.TvGraphicRefresh;
import com.ibm.ps.tv.impl.ATvViewerMode;
import com.ibm.ps.tv.impl.TvDisplayableElementInfo;
import com.ibm.ps.tv.impl.TvViewerImpl;
import com.ibm.ps.uil.IUilConstants;

import java.awt.dnd.DropTargetDropEvent;
import java.util.Iterator;

/**
 * A "suggested" set of call-backs, which the application can extend.
 * For any given viewer, the defaults will be supplied by this class,
 * using <code>getViewer()</code> to determine the current mode of the
 * viewer, etc.
 */
public class TvViewerCallbacksAdapter extends TvNullViewerCallbacksAdapter
{
	/**
	 *  The viewer was resized via a user event. Recalculate the fit to window.
	 */
	public void uiResizedByOperator()
	{
		// Refits on every user resize, whatever the current mode.
		fitToWindow();
	}
	/* 
	 *  The default is the element's name
	 * @see com.ibm.ps.tv.api.ITvViewerCallbacks#uiTooltipRequested(com.ibm.ps.tv.api.ITvDisplayableElementInfo)  */
	public String uiTooltipRequested(ITvDisplayableElementInfo dei)
	{
		// dei must not be null.
		return dei.getName();
	}

	/*  * @see com.ibm.ps.tv.api.ITvViewerCallbacks#uiInitialDisplay(int, int)  */ 
	public void uiInitialDisplay(int ch, int cw)
	{
		
		// Assumes the viewer is the standard implementation
		TvViewerImpl vi=(TvViewerImpl)getViewer();
		// A null viewer or mode leaves the display untouched. A viewer of any other class fails
		// the cast above.
		ATvViewerMode vm= (vi==null) ? null : vi.getViewerMode();
		boolean graphic=(vm==null) ? false : vm.getName().equals("graphic");
		if (graphic){
			// Bit value 2 of cw picks centering over fitting: cw 3 centers, cw 1 fits. Only
			// graphic mode is adjusted.
			if (0 != (cw&2))
			{
				centerInWindow();
			}
			else
			{
				fitToWindow();
			}
		}
	}


	/*  * @see com.ibm.ps.tv.api.ITvViewerCallbacks#dndDragRequested(com.ibm.ps.tv.api.TvDndTransferable)  */ 
	public ARuDndDragSource.TransferData dndDragRequested(TvDndTransferable theData)
	{
		ARuDndDragSource.TransferData rc=null;
		// With no enabler, or one that rejects the content, this returns null. Accepted content
		// always yields transfer data.
		if (ivDragOK!=null){
			if (ivDragOK.vclBasedEnablement(theData.getVCL())){
				if (ivDragOK.nNode>0)
				{
					TvViewerContentList vclnfr=new TvViewerContentList();
					// Only the node entries are looked up. The first displayable element's
					// resource-type image becomes part of the transfer data.
					vclnfr.add(theData.getVCL().getNodeForResList());
					TvDisplayableElementInfoList tdeis=getViewer().getModel().getDEIs(vclnfr);
					if (tdeis.size()>0){
						TvDisplayableElementInfo tdei=(TvDisplayableElementInfo)tdeis.get(0);
						rc=new ARuDndDragSource.TransferData(theData, tdei.getResTypeImage1());
					}
				}
				// Covers accepted content without nodes, and nodes with no displayable element.
				if (rc==null)
				{
					rc=new ARuDndDragSource.TransferData(theData);
				}
			}
		}
		return rc;
	}

	/**
	 * Sets the enabler used to determine if DnD drags are to be permitted.
	 * If set to null, no transfer data is supplied for drag requests.
 	 */
	public final void setDragRequestedEnabler(ATvExtendedEnablement enabled)
	{
		ivDragOK=enabled;
	}

	/**
	 * Enabled by default. Pass null to setDragRequestedEnabler to supply no drag data.
	 */
	private ATvExtendedEnablement ivDragOK=new TvEnablers.NodesAndOrBothEndpointsSelected();
//defaults to helping the drag display a proposed apperance


	/**
	 *  Adds the dropped content to the model, shifting the nodes
	 * to the drop location.
	 */
	public boolean dndDropRequested(
		DropTargetDropEvent theEvent,
		TvDndTransferable theData)
	{
		TvViewerContentList vclDroppedOn=theData.getVCL();    //Transferable
		TvViewerContentList vclToAdd=new TvViewerContentList();

		//Guarantee existence of the RES to which items dropped
		vclToAdd.add(vclDroppedOn.getResList());

		//Calculate offsets
		RuPoint posDroppedAt=new RuPoint(theEvent.getLocation());
		// The viewer converts the event location to a graphic coordinate, returned under
		// "cd.coordinate".
		TvCmdData done=
 			getViewer().executeCmd(
 		new TvGraphicPointToCoordinate(posDroppedAt));
		RuPoint posDroppedOn=theData.getOriginatingCoordinate();
		RuPoint posToUse=done.getPoint("cd.coordinate");
		// Offset from the drag's origin to the drop point. For example, origin (10,20) dropped at
		// (110,70) gives (100,50), moving a node at (15,25) to (115,75).
		int nXOffset=posToUse.x - posDroppedOn.x;
		int nYOffset=posToUse.y - posDroppedOn.y;

		//Remap the nodes still within RES
		if (vclDroppedOn.hasNodeForRes())
		{
			// It does, each item needs remapping to NodeForRes
			Iterator it=vclDroppedOn.getNodeForResList().iterator();
			while (it.hasNext())
			{
				TvNodeForRes existing=(TvNodeForRes)it.next();
 				// Fresh copies keep the original tags, so the links and connections below still
 				// match these nodes. Only nodes get a position.
 				TvNodeForRes tNodeForRes=
					new TvNodeForRes(
						existing.getMetaData(),
						existing.getTag(),
						existing.getResRefTag());
 				RuPoint posExisting=existing.getPos();
				RuPoint posShifted=
					new RuPoint(posExisting.x + nXOffset, posExisting.y + nYOffset);
				tNodeForRes.setPoint("pos",posShifted);
				vclToAdd.add(tNodeForRes);
			}
		}
		if (vclDroppedOn.hasLinkForRes())
		{
			Iterator it=vclDroppedOn.getLinkForResList().iterator();
			while (it.hasNext())
			{
				TvLinkForRes existing=(TvLinkForRes)it.next();
				TvLinkForRes tLinkForRes=
					new TvLinkForRes(
						existing.getMetaData(),
						existing.getTag(),
						existing.getResRefTag(),
						existing.getFromRefTag(),
						existing.getToRefTag());
				vclToAdd.add(tLinkForRes);
			}
		}
		if (vclDroppedOn.hasConnectionLink())
		{
			Iterator it=vclDroppedOn.getConnectionLinkList().iterator();
			while (it.hasNext())
			{
				TvConnectionLink existing=(TvConnectionLink)it.next();
				TvConnectionLink tConnectionLink=
					new TvConnectionLink(
						existing.getMetaData(),
						existing.getTag(),
						existing.getResTypeRefTag(),
						existing.getFromRefTag(),
						existing.getToRefTag());
				vclToAdd.add(tConnectionLink);
			}
		}
		// Resources, nodes, links and connections go to the model in one call, and then the
		// graphic is redrawn. The drop always reports success.
		getViewer().getModel().addModelData(vclToAdd);
		getViewer().executeCmd(new TvGraphicRefresh());
		return true;
	}

	private final void centerInWindow()
	{
		getViewer().executeCmd(ivCenter);
	}
	/**
	 * Both command objects are built once and reused on every call.
	 */
	private final ATvCmd ivCenter=new TvGraphicCenterInWindow();

	private final void fitToWindow()
	{
		getViewer().executeCmd(ivFit);
	}
	private final ATvCmd ivFit=new TvGraphicFitToWindow();

	private static final String COPYRIGHT=
		IUilConstants.COPYRIGHT;


}
