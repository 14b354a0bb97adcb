package com.ibm.ps.tv.impl;

import com.ibm.ps.reuse.app.util.RuEventListenerListUtil;
import com.ibm.ps.reuse.coll.ARuHomogenousList;
import com.ibm.ps.reuse.coll.RuTaggedListUtil;
import com.ibm.ps.reuse.gen.IRuHouseKeeping;
import com.ibm.ps.reuse.gen.IRuSeqNumber;
import com.ibm.ps.reuse.gen.RuSeqNumber;
import com.ibm.ps.reuse.ras.IRuRASData;
import com.ibm.ps.reuse.ras.IRuRASDataProvider;
import com.ibm.ps.reuse.ras.IRuToString;
import com.ibm.ps.reuse.ras.RuCounters;
import com.ibm.ps.reuse.ras.RuRASDataList;
import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.tv.api.ATvMetaDataBasedInstance;
import com.ibm.ps.tv.api.ATvMetaDataInstanceList;
import com.ibm.ps.tv.api.ITvDataModel;
import com.ibm.ps.tv.api.TvConnectionLink;
import com.ibm.ps.tv.api.TvConnectionLinkList;
import com.ibm.ps.tv.api.TvDisplayableElementInfoList;
import com.ibm.ps.tv.api.TvLinkForRes;
import com.ibm.ps.tv.api.TvLinkForResList;
import com.ibm.ps.tv.api.TvNodeForRes;
import com.ibm.ps.tv.api.TvNodeForResList;
import com.ibm.ps.tv.api.TvRes;
import com.ibm.ps.tv.api.TvResList;
import com.ibm.ps.tv.api.TvResUpdate;
import com.ibm.ps.tv.api.TvResUpdateList;
import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.api.TvViewerImage;
import com.ibm.ps.tv.api.TvViewerImageList;
import com.ibm.ps.tv.api.TvViewerText;
import com.ibm.ps.tv.api.TvViewerTextList;
import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.ras.IUilServiceability;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.event.EventListenerList;

/**
 * This class holds the pieces of the content inputted by the client; 
 * the generic metadata is held in the DisplayableElementInfo's; 
 * the standard model notification events deliver the pieces of data 
 * that changed to the listener(s)...so, this does not send the whole 
 * object...just an event with the pieces of render information that 
 * changed.
 */

public final class TvDataModelImpl
extends Object
implements ITvDataModel, IRuSeqNumber, IRuToString, IRuRASDataProvider, IRuHouseKeeping 
{
	private static final String cr_c = IUilConstants.COPYRIGHT;

	private static final String cn_c = RuRasUtil.traceNameFor(TvDataModelImpl.class);

	private static final IUilServiceability.Context sc_addModelDataC = new IUilServiceability.Context(2, cn_c, "addModelData");
	private static final IUilServiceability.Context sc_constructorC = new IUilServiceability.Context(2, cn_c, RuRasUtil.classOf(TvDataModelImpl.class));
	private static final IUilServiceability.Context sc_fireNotificationC = new IUilServiceability.Context(2, cn_c, "fireNotification");
	private static final IUilServiceability.Context sc_removeModelDataC = new IUilServiceability.Context(2, cn_c, "removeModelData");
	private static final IUilServiceability.Context sc_setModelDataC = new IUilServiceability.Context(2, cn_c, "setModelData");
	private static final IUilServiceability.Context sc_updateModelDataC = new IUilServiceability.Context(2, cn_c, "updateModelData");
	private static final IUilServiceability.Context sc_updateResourceData = new IUilServiceability.Context(2, cn_c, "updateResourceData");

	/**
	 * The listener class is loaded by name when this class is first initialized. If that lookup
	 * fails, classForName throws NoClassDefFoundError and this class cannot be used at all.
	 */
	private static final Class listenerClass_c = classForName("com.ibm.ps.tv.impl.ITvDataModelListener");

// seq number

	private final long ivSeq;

// context

	private TvContext ivContext;

// model fields

	private EventListenerList ivListenerList;
	private TvViewerContentList ivVCL;

// cache of changed data (for the diagram UI)

	private Map ivDEIForResMap;
	private TvDisplayableElementInfoList ivNodeDEIs, ivLinkDEIs, ivConnDEIs, ivImageDEIs, ivTextDEIs;

// stats

	private RuRASDataList ivRDL;

	private RuCounters ivStats;
	private vclCounters ivAddData, ivRemoveData, ivUpdateData, ivSetData;

	/**
	 * These indexes must match the order of cvItemLabels, and i_totalC must equal its length.
	 */
	private final static int i_res_updateC = 0;
	private final static int i_res_update_nC = 1;
	private final static int i_notifC = 2;
	private final static int i_totalC = 3;

	private static final String[] cvItemLabels = 
	{
		"Resource updates processed",
		"Total resources updated",
		"Data model change notifications \"fired\""
	};

/**
 * This constructor hooks it together for this ui.
 */

public TvDataModelImpl(TvContext pContext)
{
	ivSeq = RuSeqNumber.next();

	// The constructor dereferences the context right away, so pContext must not be null.
	ivListenerList = new EventListenerList();

	ivVCL = new TvViewerContentList();

	ivDEIForResMap = new HashMap();

	ivNodeDEIs = new TvDisplayableElementInfoList();
	ivLinkDEIs = new TvDisplayableElementInfoList();
	ivConnDEIs = new TvDisplayableElementInfoList();
	ivImageDEIs = new TvDisplayableElementInfoList();
	ivTextDEIs = new TvDisplayableElementInfoList();

	ivRDL = new RuRASDataList("Data Model Statistics (" + getSeqNumber() + ")");

	ivStats = new RuCounters(i_totalC, RuSeqNumber.nextTag(), "Miscellaneous Statistics", cvItemLabels);

	ivAddData = new vclCounters("Object Add");
	ivRemoveData = new vclCounters("Object Remove");
	ivUpdateData = new vclCounters("Object Update");
	ivSetData = new vclCounters("DM Replacement");

	ivContext = pContext;

	boolean test = ivContext.isServiceabilityActive();

	if (test) ivContext.getServiceability().entry(sc_constructorC);

// order the data in the RAS report

	ivRDL.add(ivAddData);
	ivRDL.add(ivUpdateData);
	ivRDL.add(ivStats);
	ivRDL.add(ivRemoveData);
	ivRDL.add(ivSetData);

	if (test) ivContext.getServiceability().exit(sc_constructorC, this);
}

/**
 * This method answers the context for this instance.
 */

public final TvContext getContext()
{
	return ivContext;
}

/**
 * This method replaces the entire model.  Everything is removed first.  This can be used 
 * to update (replaces everything) the current data model.
 */

public final void setModelData(TvViewerContentList pData)
{
	boolean test = getContext().isServiceabilityActive();

	if (test) getContext().getServiceability().entry(sc_setModelDataC, this, pData);

// stats

	ivSetData.update(pData);

// reset everything first

	resetDataModel();

// replace the data store and rebuild the data model

	ivVCL.add(pData);		
	// After the reset every DEI list is empty, so the rebuild adds every element and the event
	// (code 0) carries the whole content as its delta.
	fireNotification(0, rebuildDataModel());

	if (test) getContext().getServiceability().exit(sc_setModelDataC, this);
}

/**
 * This method is used to return the (document-level) resultant source content/connections/etc.
 */

public final TvViewerContentList getModelData()
{
	return ivVCL;
}

/**
 * This method is used to add data to the model.  This is the normal
 * data load path.  This implies that the end points (source nodes and
 * targets) are available for the use of the connections.  This 
 * implies that the resources and display information (including the 
 * properties are available when newly resources are added.
 */

public void addModelData(TvViewerContentList pData)
{
	boolean test = getContext().isServiceabilityActive();

	if (test) getContext().getServiceability().entry(sc_addModelDataC, this, pData);

	TvViewerContentList vcl = getModelData();
	TvDisplayableElementInfoList delta = new TvDisplayableElementInfoList();	

// stats

	ivAddData.update(pData);

// 1. Resources first.

	if (pData.hasRes())
	{
		vcl.add(pData.getResList());
	}

// 2. Then add the rest one at a time.  Also, build the list of "added" DEIs for the notification.

	if (pData.hasNodeForRes())
	{
		TvNodeForResList nfrl = pData.getNodeForResList();

		vcl.add(nfrl);

		addDEIs(delta, ivNodeDEIs, nfrl);
	}

	if (pData.hasLinkForRes())
	{
		TvLinkForResList lfrl = pData.getLinkForResList();

		vcl.add(lfrl);

		addDEIs(delta, ivLinkDEIs, lfrl);
	}

	if (pData.hasConnectionLink())
	{
		TvConnectionLinkList cll = pData.getConnectionLinkList();

		vcl.add(cll);

		addDEIs(delta, ivConnDEIs, cll);
	}

	if (pData.hasViewerImage())
	{
		TvViewerImageList vil = pData.getViewerImageList();

		vcl.add(vil);

		addDEIs(delta, ivImageDEIs, vil);
	}

	if (pData.hasViewerText())
	{
		TvViewerTextList vtl = pData.getViewerTextList();

		vcl.add(vtl);

		addDEIs(delta, ivTextDEIs, vtl);
	}

// 3. Let everyone know.

	fireNotification(1, delta);

	if (test) getContext().getServiceability().exit(sc_addModelDataC, this);
}

/**
 * This method is used to remove a piece of the data model data.
 */

public void removeModelData(TvViewerContentList pData)
{
	boolean test = getContext().isServiceabilityActive();

	if (test) getContext().getServiceability().entry(sc_removeModelDataC, this, pData);
		
	ivRemoveData.update(pData);

	TvViewerContentList modelData = getModelData();
	TvDisplayableElementInfoList delta = new TvDisplayableElementInfoList();

// 1. Follow a protocol/algorithm to delete the elements and delta management.

// 1.1	Collect list of affected (existing) DEIs.
// 1.2	Remove from dataModel.
// 1.3	Remove from model.
// 1.4	Update resource map (only nodeForRes and linkForRes).

	if (modelData.hasRes() && pData.hasRes())
	{
		RuTaggedListUtil.removeElements(modelData.getResList(), pData.getResList());
	}

	if (modelData.hasLinkForRes() && pData.hasLinkForRes())
	{
		RuTaggedListUtil.removeElements(modelData.getLinkForResList(), pData.getLinkForResList());

		removeDEIs(delta, ivLinkDEIs, pData.getLinkForResList());
	}

	if (modelData.hasConnectionLink() && pData.hasConnectionLink())
	{
		RuTaggedListUtil.removeElements(modelData.getConnectionLinkList(), pData.getConnectionLinkList());

		removeDEIs(delta, ivConnDEIs, pData.getConnectionLinkList());
	}

	if (modelData.hasNodeForRes() && pData.hasNodeForRes())
	{
		RuTaggedListUtil.removeElements(modelData.getNodeForResList(), pData.getNodeForResList());

		removeDEIs(delta, ivNodeDEIs, pData.getNodeForResList());
	}

	if (modelData.hasViewerImage() && pData.hasViewerImage())
	{
		RuTaggedListUtil.removeElements(modelData.getViewerImageList(), pData.getViewerImageList());

		removeDEIs(delta, ivImageDEIs, pData.getViewerImageList());
	}

	if (modelData.hasViewerText() && pData.hasViewerText())
	{
		RuTaggedListUtil.removeElements(modelData.getViewerTextList(), pData.getViewerTextList());

		removeDEIs(delta, ivTextDEIs, pData.getViewerTextList());
	}

// 2. Let them know.

	fireNotification(3, delta);

// 3. Get rid of it.

	Iterator i = delta.iterator();

	while(i.hasNext())
	{
		((TvDisplayableElementInfo)i.next()).objectHouseKeeping();
	}

	if (test) getContext().getServiceability().exit(sc_removeModelDataC, this);
}

/**
 * This method is used to update the data model with the inputted pData.
 * 
 * This must be very careful and work in the order with data dep.  That
 * is, dependents must be processed in order.
 */

public void updateModelData(TvViewerContentList pData)
{
	boolean test = getContext().isServiceabilityActive();

	if (test) getContext().getServiceability().entry(sc_updateModelDataC, this, pData);

	ivUpdateData.update(pData);

	TvViewerContentList modelData = getModelData();
	TvDisplayableElementInfoList delta = new TvDisplayableElementInfoList();

// 1. Follow a protocol/algorithm to update the correct elements and add delta directly.
	
// 1.1	all lowest level, then other resource objects if there is no dep.  then first

	if (modelData.hasRes() && pData.hasRes())
	{
		RuTaggedListUtil.updateElements(modelData.getResList(), pData.getResList());
	}

// 1.2	then (node) objects with refs if !null OR this

	if (modelData.hasNodeForRes() && pData.hasNodeForRes())
	{
		RuTaggedListUtil.updateElements(modelData.getNodeForResList(), pData.getNodeForResList());

		updateDisplayInfoElements(delta, ivNodeDEIs, pData.getNodeForResList());
	}

// 1.3	next (link) objects with refs if !null or node

	if (modelData.hasLinkForRes() && pData.hasLinkForRes())
	{
		RuTaggedListUtil.updateElements(modelData.getLinkForResList(), pData.getLinkForResList());

		updateDisplayInfoElements(delta, ivLinkDEIs, pData.getLinkForResList());
	}

// 1.4 	next (con) objects with refs if !null and/or nodes (with connection points)

	if (modelData.hasConnectionLink() && pData.hasConnectionLink())
	{
		RuTaggedListUtil.updateElements(modelData.getConnectionLinkList(), pData.getConnectionLinkList());

		updateDisplayInfoElements(delta, ivConnDEIs, pData.getConnectionLinkList());
	}

// 1.5 	next the rest of the objects

	if (modelData.hasViewerImage() && pData.hasViewerImage())
	{
		RuTaggedListUtil.updateElements(modelData.getViewerImageList(), pData.getViewerImageList());

		updateDisplayInfoElements(delta, ivImageDEIs, pData.getViewerImageList());
	}

	if (modelData.hasViewerText() && pData.hasViewerText())
	{
		RuTaggedListUtil.updateElements(modelData.getViewerTextList(), pData.getViewerTextList());

		updateDisplayInfoElements(delta, ivTextDEIs, pData.getViewerTextList());
	}

// 1.6	Properties (if it is there and is a "set").

	if (pData.hasViewerProperties())
	{
		if (modelData.hasViewerProperties())
		{
			modelData.getViewerProperties().updateAllFields(pData.getViewerProperties());
		}
		else
		{
			modelData.add(pData.getViewerProperties());
		}
	}
	
// 2. notify the UI/whomever about the updates.

	fireNotification(2, delta);

	if (test) getContext().getServiceability().exit(sc_updateModelDataC, this);
}

/**
 * This method supports the realization of runtime update event processing.
 * List can either be the status or live data...it is the same.  This 
 * allows the possible event user to indicate the change.
 */

public void updateResourceData(TvResUpdateList pList)
{
	boolean test = getContext().isServiceabilityActive();

	if (test) getContext().getServiceability().entry(sc_updateResourceData, this, pList);

	// Both counters are raised even when the model has no resources yet, so they count requests
	// rather than applied updates.
	ivStats.increment(i_res_updateC);
	ivStats.add(i_res_update_nC, pList.size());

// if there are resources

	TvViewerContentList vcl = getModelData();

	if (vcl.hasRes())
	{
	// get resources and iterator

		TvResList resources = vcl.getResList();

		Iterator i = pList.iterator();

	// set list

		TvDisplayableElementInfoList changes = new TvDisplayableElementInfoList();

	// set fields

		while(i.hasNext())
		{
			TvResUpdate resup = (TvResUpdate)i.next();
			String resTag = resup.getTag();

		// find the resource with the same tag

			TvRes res = resources.findRes(resTag);

			// Updates for tags that are not in the model are ignored without any error.
			if (res == null) continue;

		// update

			res.updateAllFields(resup);

		// there would have to be someone in the display model

			TvDisplayableElementInfo dei = (TvDisplayableElementInfo)ivDEIForResMap.get(resTag);

			if (dei != null)
			{
				dei.processResourceUpdate(res, resup);

				changes.add(dei);
			}
		}

	// only in the event were there changes.

		if (changes.size() != 0)
		{
			fireNotification(4, changes);
		}
	}

	if (test) getContext().getServiceability().exit(sc_updateResourceData, this);
}

/**
 * These methods are used to add/remove the listeners.
 */

public final void addDataModelListener(ITvDataModelListener pL)
{
	ivListenerList.add(listenerClass_c, pL);
}

public final void removeDataModelListener(ITvDataModelListener pL)
{
	ivListenerList.remove(listenerClass_c, pL);
}

/**
 * This method is used to fire the notification to the listeners.
 */

private final void fireNotification(int pChange, TvDisplayableElementInfoList pDeltaDEIs)
{
	TvDataModelEvent e = new TvDataModelEvent(this, pChange, pDeltaDEIs);

	boolean test = getContext().isServiceabilityActive();

	if (test) getContext().getServiceability().entry(sc_fireNotificationC, e);

	ivStats.increment(i_notifC);

	Object[] sl = ivListenerList.getListenerList();

	// The listener array holds pairs of listener class and listener, so the loop steps back two at
	// a time and takes the listener at i+1. The last listener added is told first. For two
	// listeners the array length is 4, so i takes the values 2 and then 0.
	for (int i = sl.length-2; i >= 0; i-=2)
	{
		((ITvDataModelListener)sl[i+1]).modelChanged(e);
	}

	if (test) getContext().getServiceability().exit(sc_fireNotificationC);
}

/**
 * This method is used to convert a content list to a set of 
 * delta display information objects.  For example, an 
 * insert content list would need to be "translated" into a 
 * list of delta to "add" for an insert notification event.  This 
 * converts the (delta) content list to the model delta list 
 * for the notifiy systems.
 */

public final TvDisplayableElementInfoList getDEIs(TvViewerContentList pList)
{
	TvDisplayableElementInfoList result = new TvDisplayableElementInfoList();

	// A null list gives an empty result rather than an error. Lookups go by tag against the cached
	// DEI lists in the order nodes, links, connections, images, text.
	if (pList == null) return result;

// node first

	if (pList.hasNodeForRes())
	{
		Iterator i = pList.getNodeForResList().iterator();

		while(i.hasNext())
		{
			result.add(getNodes().findDEI(((TvNodeForRes)i.next()).getTag()));
		}
	}

// links

	if (pList.hasLinkForRes())
	{
		Iterator i = pList.getLinkForResList().iterator();

		while(i.hasNext())
		{
			result.add(getLinks().findDEI(((TvLinkForRes)i.next()).getTag()));
		}
	}

// conns

	if (pList.hasConnectionLink())
	{
		Iterator i = pList.getConnectionLinkList().iterator();

		while(i.hasNext())
		{
			result.add(getConns().findDEI(((TvConnectionLink)i.next()).getTag()));
		}
	}

// images

	if (pList.hasViewerImage())
	{
		Iterator i = pList.getViewerImageList().iterator();

		while(i.hasNext())
		{
			result.add(getImages().findDEI(((TvViewerImage)i.next()).getTag()));
		}
	}

// text

	if (pList.hasViewerText())
	{
		Iterator i = pList.getViewerTextList().iterator();

		while(i.hasNext())
		{
			result.add(getText().findDEI(((TvViewerText)i.next()).getTag()));
		}
	}

// answer

	return result;
}

// Internal support methods *************************************************************************************************************

private final void resetDataModel()
{
// clear the data model...then the "cached" rendering data

	ivVCL.clear();

	ivConnDEIs.objectHouseKeeping();
	ivImageDEIs.objectHouseKeeping();
	ivLinkDEIs.objectHouseKeeping();
	ivNodeDEIs.objectHouseKeeping();
	ivTextDEIs.objectHouseKeeping();

	ivDEIForResMap.clear();
}

private final TvDisplayableElementInfoList rebuildDataModel()
{
	TvViewerContentList vcl = getModelData();
	TvDisplayableElementInfoList delta = new TvDisplayableElementInfoList();

// follow the pattern in add...

	if (vcl.hasNodeForRes())
	{
		addDEIs(delta, ivNodeDEIs, vcl.getNodeForResList());
	}

	if (vcl.hasLinkForRes())
	{
		addDEIs(delta, ivLinkDEIs, vcl.getLinkForResList());
	}

	if (vcl.hasConnectionLink())
	{
		addDEIs(delta, ivConnDEIs, vcl.getConnectionLinkList());
	}

	if (vcl.hasViewerImage())
	{
		addDEIs(delta, ivImageDEIs, vcl.getViewerImageList());
	}

	if (vcl.hasViewerText())
	{
		addDEIs(delta, ivTextDEIs, vcl.getViewerTextList());
	}

	return delta;
}

private final boolean updateResToDEIMap(ATvMetaDataInstanceList pList)
{
	// Only node and link lists feed the resource-to-DEI map. Connections, images and text never
	// reach it.
	return (pList instanceof TvNodeForResList || pList instanceof TvLinkForResList);
}

private final void addDEIs(TvDisplayableElementInfoList pAdds, TvDisplayableElementInfoList pList, ATvMetaDataInstanceList pMDIs)
{
// 1.1 This is an add - simple algorithm - if not in the data model, then add it for all dei lists.

	boolean updateMap = updateResToDEIMap(pMDIs);

	Iterator i = pMDIs.iterator();

	while(i.hasNext())
	{
		ATvMetaDataBasedInstance mdi = (ATvMetaDataBasedInstance)i.next();

		TvDisplayableElementInfo dei = new TvDisplayableElementInfo(mdi, getContext());

	// if this is a "new" one (that is not already in the list)

		if (pList.add(dei))
		{
		// the add list will be used to update the UI

			if (pAdds != null)
			{
				pAdds.add(dei);
			}

			if (updateMap)
			{
				// Only node and link DEIs go into this map, keyed by the "ref.r" value.
				// updateResourceData uses that key to find which DEI shows a given resource.
				ivDEIForResMap.put(mdi.getString("ref.r"), dei);
			}
		}
	}
}

private final void removeDEIs(TvDisplayableElementInfoList pRemoves, TvDisplayableElementInfoList pList, ATvMetaDataInstanceList pMDIs)
{
// 1.1 This is a remove - then, find it and remove it, keeping track of the ones actually removed...don't trust anyone...

	boolean updateMap = updateResToDEIMap(pMDIs);

	Iterator i = null;
	TvDisplayableElementInfo dei = null;

	i = pMDIs.iterator();

	while(i.hasNext())
	{
		ATvMetaDataBasedInstance mdi = (ATvMetaDataBasedInstance)i.next();
		dei = (TvDisplayableElementInfo)pList.findDEI(mdi.getTag());

		if (dei != null)
		{
		// first find the thing removed

			pList.remove(dei);

		// then add it to the "changed" list so that we can do the remove notification

			pRemoves.add(dei); 
		}

	// before getting killed...

		if (updateMap)
		{
			ivDEIForResMap.remove(mdi.getString("ref.r"));
		}
	}
}

private final void updateDisplayInfoElements(TvDisplayableElementInfoList pUpdates, TvDisplayableElementInfoList pList, ARuHomogenousList pList2)
{
// 1.1 This is an update - then, find it and update it.  Keep track of the ones actually updated.

	Iterator i = null;

	TvDisplayableElementInfo dei = null;

	i = pList2.iterator();

	while(i.hasNext())
	{
		ATvMetaDataBasedInstance mdi = (ATvMetaDataBasedInstance)i.next();

		dei = (TvDisplayableElementInfo)pList.findDEI(mdi.getTag());

	// if this one does not exist...nothing to update.

		if (dei == null) continue;

	// refresh the cache

		dei.updateCache();

	// keep record of all of the updates to notify the UI

		pUpdates.add(dei);
	}
}

// Access methods **********************************************************************************************************

public final TvDisplayableElementInfoList getNodes()
{
	return ivNodeDEIs;
}

public final TvDisplayableElementInfoList getLinks()
{
	return ivLinkDEIs;
}

public final TvDisplayableElementInfoList getConns()
{
	return ivConnDEIs;
}

public final TvDisplayableElementInfoList getText()
{
	return ivTextDEIs;
}

public final TvDisplayableElementInfoList getImages()
{
	return ivImageDEIs;
}

public final long getSeqNumber()
{
	return ivSeq;
}

// RAS support ***************************************************************************************************************

public String toString()
{
	// 134217728 is 0x08000000, which does not include the 0x10000000 detail bit, so the default
	// string is the short form.
	return toString(134217728);
}

public String toString(int pFmt)
{
	boolean detail = ((pFmt & 0x10000000) != 0);
	
	// The starting capacity is 8000 characters for the detailed form and 500 for the short one.
	StringBuffer sb = new StringBuffer((detail) ? (10 * 800) : 500);

	sb.append(cn_c).append("@").append(getSeqNumber()).append("[listeners=").append(ivListenerList.getListenerCount());

	if (detail)
	{
		sb.append("\n deiNodes=").append(ivNodeDEIs.toString(pFmt));
		sb.append("\n deiLinks=").append(ivLinkDEIs.toString(pFmt));
		sb.append("\n deiConn=").append(ivConnDEIs.toString(pFmt));
		sb.append("\n deiImg=").append(ivImageDEIs.toString(pFmt));
		sb.append("\n deiText=").append(ivTextDEIs.toString(pFmt));
	}
	else
	{
		sb.append(", deiNodes=@").append(ivNodeDEIs.getSeqNumber()).append("[").append(ivNodeDEIs.size()).append("], ");
		sb.append("deiLinks=@").append(ivLinkDEIs.getSeqNumber()).append("[").append(ivLinkDEIs.size()).append("], ");
		sb.append("deiConn=@").append(ivConnDEIs.getSeqNumber()).append("[").append(ivConnDEIs.size()).append("], ");
		sb.append("deiImg=").append(ivImageDEIs.getSeqNumber()).append("[").append(ivImageDEIs.size()).append("], ");
		sb.append("deiText=").append(ivTextDEIs.getSeqNumber()).append("[").append(ivTextDEIs.size()).append("]");
	}

	sb.append("\n content=").append(ivVCL.toString(pFmt)).append("\n");

	return sb.toString();
}

public final IRuRASData provideRASData()
{
	return ivRDL;
}

// IRuHouseKeeping

public void objectHouseKeeping()
{
// clean up any references

	RuEventListenerListUtil.removeAll(ivListenerList);

	// The reset has to run while the lists and map are still set, because it uses them. After the
	// fields are nulled, any further call on this model fails with a NullPointerException.
	resetDataModel();

	ivVCL = null;

	ivDEIForResMap = null;

	ivTextDEIs = null;
	ivImageDEIs = null;
	ivConnDEIs = null;
	ivLinkDEIs = null;
	ivNodeDEIs = null;

	ivRDL = null;

	ivStats = null;

	ivUpdateData = null;
	ivSetData = null;
	ivRemoveData = null;
	ivAddData = null;

	ivContext = null;
	ivListenerList = null;
}

// INNER CLASS

private static final class vclCounters
extends RuCounters
{
	private static final String cr_c = TvDataModelImpl.cr_c;

	/**
	 * These indexes must match the order of cvItemLabels below, and i_totalC, which is 7, must
	 * equal its length.
	 */
	private final static int i_usageC = 0;
	private final static int i_conn_nC = 1;
	private final static int i_img_nC = 2;
	private final static int i_link_nC = 3;
	private final static int i_node_nC = 4;
	private final static int i_res_nC = 5;
	private final static int i_text_nC = 6;
	private final static int i_totalC = 7;

	private static final String[] cvItemLabels = 
	{
	// must be same as the above

		"Usage",
		"Connections",
		"Images",
		"Links",
		"Nodes",
		"Resources",
		"Text"
	};

public vclCounters(String pName)
{
	super(i_totalC, RuSeqNumber.nextTag(), new StringBuffer().append(pName).append(" Statistics").toString(), cvItemLabels);
}

public final void update(TvViewerContentList pList)
{
	// Usage goes up by one on every call. The other counters add how many of each element type the
	// content list holds.
	increment(i_usageC);
	add(i_conn_nC, pList.getConnectionLinkCount());
	add(i_img_nC, pList.getViewerImageCount());
	add(i_link_nC, pList.getLinkForResCount());
	add(i_node_nC, pList.getNodeForResCount());
	add(i_res_nC, pList.getResCount());
	add(i_text_nC, pList.getViewerTextCount());
}

} // inner class

// helpers

static Class classForName(String pClass)
{
	try
	{
		return Class.forName(pClass);
	}
	catch (ClassNotFoundException e)
	{
		// A missing class is turned into an Error, so callers do not have to declare or catch a
		// checked exception.
		throw new NoClassDefFoundError(e.getMessage());
	}
}

} // TvDataModelImpl
