/*
 * Drives a topology graph view: centring, zooming, selection, hiding and unhiding, and bend
 * removal over the graphics in the grapher and in the tag-keyed maps ivNodeMap, ivLinkMap and
 * ivTextMap. Viewer content lists are turned into graphics by looking up each instance's tag in
 * those maps, and tags with no entry are skipped. Per-graphic UI states, read through TvTopoUtil,
 * decide selectability, and a transition list's findFrom result picks which objects change
 * visibility. Bulk changes are wrapped in startContentsAdjusting and completeContentsAdjusting,
 * with one redraw or repaint at the end, in several methods only when a refresh flag is set.
 */
package com.ibm.ps.tv.impl;

import com.ibm.ps.reuse.coll.RuIterators;
import com.ibm.ps.tv.api.ATvMetaDataBasedInstance;
import com.ibm.ps.tv.api.ATvMetaDataInstanceList;
import com.ibm.ps.tv.api.ITvFieldAccess_UIStates;
import com.ibm.ps.tv.api.ITvFields;
import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.api.TvUIStates;
import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.api.cmd.TvGraphicLayer;
import com.ibm.ps.uil.IUilConstants;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvManager;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class TvTopoView extends TvTopoBridge implements ITvFields
{
	private static final String	C = IUilConstants.COPYRIGHT;

	/**
	 * Mode codes for layerSelection; any value other than these two deselects every eligible
	 * graphic.
	 */
	private static final int SM_SELECT = 1;
	private static final int SM_INVERT = -1;

//---------------------------------------------------------------------------
// 	Class begins ...
//---------------------------------------------------------------------------

public TvTopoView(ITvViewer viewer, boolean topoManager)
{
	super(viewer, topoManager);
}

//---------------------------------------------------------------------------
// 	Centring
//---------------------------------------------------------------------------

public final void centerWindow(boolean animate)
{
	centerOnPoint(getCenterOfGraph(), false, animate);
}

public final void centerWindowOnRect(IlvRect rec, boolean animate)
{
	centerOnPoint(TvRectUtil.centerPoint(rec), false, animate);
}

//	viewCoords: the point is already in view coordinates; otherwise it is
//	transformed first.
//
public final void centerOnPoint(IlvPoint pnt, boolean viewCoords, boolean animate)
{
	if (pnt == null)
		{
		return;
		}

	// Translating by the offset from the point to the visible centre moves the point to the
	// centre. Example: visible x 0, width 800 gives centre 400; pnt.x 100 gives dx 300. Odd widths
	// lose half a pixel through integer division.
	if (viewCoords)
		{
		Rectangle rec = getManagerView().visibleRect();

		float	dx = rec.x + (rec.width / 2) - pnt.x;
		float	dy = rec.y + (rec.height / 2) - pnt.y;

		getView().translate(dx, dy, animate);
		}
	else
		{
		// The transformer is applied to pnt itself, so the caller's point is changed before
		// recursing once with viewCoords true.
		getView().getTransformer().apply(pnt);
		centerOnPoint(pnt, true, animate);
		}
}

//---------------------------------------------------------------------------

public final IlvRect BBoxOfSelectedObjects()
{
	// Stays null when nothing is selected, which callers use to skip centring and zooming.
	IlvRect					bbox = null;
	IlvGraphicEnumeration	selObjs = getGrapher().getSelectedObjects();

	while (selObjs.hasMoreElements())
		{
		bbox = accumulateBBox(bbox, selObjs.nextElement());
		}

	return bbox;
}

//---------------------------------------------------------------------------

private final IlvRect accumulateBBox(IlvRect bbox, IlvGraphic gra)
{
	// Null graphics are skipped; the first box seen becomes the accumulator and later ones are
	// merged into it with add.
	if (gra != null)
		{
		if (bbox == null)
			{
			bbox = gra.boundingBox();
			}
		else
			{
			bbox.add(gra.boundingBox());
			}
		}

	return bbox;
}

//---------------------------------------------------------------------------

private final IlvRect accumulateBBoxOfList(
	IlvRect 							bbox,
	ATvMetaDataInstanceList				list,
	HashMap								map)
{
	Iterator								iter = list.iterator();
	IlvGraphic								gra;
	ATvMetaDataBasedInstance				mdbi;

	while (iter.hasNext())
		{
		mdbi = (ATvMetaDataBasedInstance) iter.next();
		// A tag missing from the map gives null, which accumulateBBox ignores.
		gra = (IlvGraphic) map.get(mdbi.getTag());
		
		bbox = accumulateBBox(bbox, gra);
		}

	return bbox;
}

//---------------------------------------------------------------------------

public final void centerWindowOnSelection(boolean animate)
{
	IlvRect bbox = BBoxOfSelectedObjects();
	if (bbox !=  null)
		{
		centerWindowOnRect(bbox, animate);
		}
}

//---------------------------------------------------------------------------

public final void centerWindowOnVCL(TvViewerContentList vcl, boolean animate)
{
	// Nodes, resource links and connection links are merged into one box; if none map to a
	// graphic, the view does not move.
	IlvRect bbox = null;

	if (vcl.hasNodeForRes())
		{
		bbox = accumulateBBoxOfList(bbox, vcl.getNodeForResList(), ivNodeMap);
		}

	if (vcl.hasLinkForRes())
		{
		bbox = accumulateBBoxOfList(bbox, vcl.getLinkForResList(), ivLinkMap);
		}

	if (vcl.hasConnectionLink())
		{
		bbox = accumulateBBoxOfList(bbox, vcl.getConnectionLinkList(), ivLinkMap);
		}

	if (bbox != null)
		{
		centerWindowOnRect(bbox, animate);
		}
}

//---------------------------------------------------------------------------

public final void deselectAll(boolean autoRefresh)
{
	getGrapher().deSelectAll(autoRefresh);
}

//---------------------------------------------------------------------------
// Visibility
//---------------------------------------------------------------------------

public final TvViewerContentList getCurrentlyHidden(
	TvVisibility.TransitionList	transitionList)
{
	TvViewerContentList	vcl = new TvViewerContentList();
	IlvGrapher 			grapher = getGrapher();

	gatherHiddenObjects(
		vcl, grapher, TvGraphicLayer.NODE.getIndex(), transitionList);

	gatherHiddenObjects(
		vcl, grapher, TvGraphicLayer.LINK.getIndex(), transitionList);

	return vcl;
}		

private final void gatherHiddenObjects(
	TvViewerContentList			vcl,
	IlvManager					manager,
	int							layerNum,
	TvVisibility.TransitionList	transitionList)
{
	IlvGraphic				gra;
	// Scans one layer only; graphics without element info or UI states are never reported.
	IlvGraphicEnumeration	ige = manager.getObjects(layerNum);
	TvUIStates				uiStates;
	TvDisplayableElementInfo deix;

	while (ige.hasMoreElements())
		{
		gra = ige.nextElement();
		deix = TvTopoUtil.getGraphicDEI(gra);

		if (deix == null)
			{
			continue;
			}

		uiStates = deix.getUIStates();

		if (uiStates == null)
			{
			continue;
			}

		// An element counts as hidden when the list has a transition starting from its current
		// visibility.
		if (transitionList.findFrom(uiStates.getVisibility()) !=
				null)
			{
			vcl.addInstance(deix.getElement());
			}
		}
}

//---------------------------------------------------------------------------
// Publics
//---------------------------------------------------------------------------

public final String getDefaultLayout()
{
	return getViewer().getApp().getViewerProperties().getString("layout.style");
}

//---------------------------------------------------------------------------

public final void hideSelected(
	boolean								refresh,
	TvVisibility.TransitionList 	transitionList)
{
	IlvManager 				manager = getGrapher();
	IlvGraphicEnumeration	en;
	IlvGraphic				gra;
	TvLabel					label;
	TvUIStates				uiStates;
	TvVisibility.Transition transition;

	// Paired with completeContentsAdjusting below so the per-object changes are applied as one
	// batch.
	startContentsAdjusting();

	en = manager.getSelectedObjects();

	while (en.hasMoreElements())
		{
		gra = en.nextElement();
		uiStates = TvTopoUtil.getGraphicUIStates(gra);
		if (uiStates == null)
			{
			continue;
			}

		// Only selected graphics whose current visibility has a transition in the list change;
		// others are left as they are.
		transition = transitionList.findFrom(uiStates.getVisibility());
		if (transition == null)
			{
			continue;
			}

		uiStates.setVisibility(transition.to_);

		//	Visibility state 4 leaves label and selectability untouched.
		//
		if (transition.to_ == 4)
			{
			continue;
			}

		// Assumes every selected graphic with UI states implements ITvGraphicObject.
		label = ((ITvGraphicObject) gra).getOwnedLabel();

		if (label != null)
			{
			label.setVisible(false);
			}
		// Hidden graphics become unselectable so later bulk selections skip them.
		manager.setSelectable(gra, false);
		}

	// Clears the selection without redrawing, so hidden objects do not stay selected.
	deselectAll(false);

	completeContentsAdjusting();

	if (refresh)
		{
		getGrapher().reDraw();
		}
}

//---------------------------------------------------------------------------

public final void invertSelection()
{
   startContentsAdjusting();

   // Nodes and links are inverted separately; labels follow their owners inside layerSelection.
   layerSelection(getGrapher(), TvGraphicLayer.NODE.getIndex(), SM_INVERT);
   layerSelection(getGrapher(), TvGraphicLayer.LINK.getIndex(), SM_INVERT);

   completeContentsAdjusting();
   repaint();
}

//---------------------------------------------------------------------------

public final void removeBendsFromVCL(
	TvViewerContentList		vcl,
	boolean					refresh)
{
	// Chains the resource-link and connection-link iterators so both are walked in one loop; nodes
	// carry no bends and are not included.
	RuIterators.Sequence	sequence = new RuIterators.Sequence();
	ATvMetaDataBasedInstance	mdbi;
	String					s;

	if (vcl.hasLinkForRes())
		{
		sequence.add(vcl.getLinkForResList().iterator());
		}

	if (vcl.hasConnectionLink())
		{
		sequence.add(vcl.getConnectionLinkList().iterator());
		}

	while (sequence.hasNext())
		{
		mdbi = (ATvMetaDataBasedInstance) sequence.next();
		s = mdbi.getTag();

		// Tags with no link in ivLinkMap are ignored.
		if (ivLinkMap.containsKey(s))
			{
			removeBendsFromLink((TvLink) ivLinkMap.get(s));
			}
		}

	if (refresh)
		{
		repaint();
		}
}

//---------------------------------------------------------------------------

public final void removeAllBends(boolean refresh)
{
	TvLink link;

	for (Iterator linkIter = ivLinkMap.values().iterator();
				linkIter.hasNext();
				)
		{
		link = (TvLink) linkIter.next();
		removeBendsFromLink(link);
		}

	if (refresh)
		{
		repaint();
		}
}

private final void removeBendsFromLink(TvLink link)
{
	//	A link with 2 points has no bends; every further point is a bend.
	//
	while (link.getPointsCardinal() > 2)
		{
		// Always removing index 1 keeps the first and last points. Example: 5 points take 3
		// removals and end with 2.
		link.removePoint(1, getGrapher().getTransformer());
		}
}

//---------------------------------------------------------------------------
// Selection
//---------------------------------------------------------------------------

public final void selectAllLinks(boolean refresh)
{
	layerSelection(getGrapher(), TvGraphicLayer.LINK.getIndex(), SM_SELECT);
	refreshView(refresh);
}

public final void selectAllNodes(boolean refresh)
{
	layerSelection(getGrapher(), TvGraphicLayer.NODE.getIndex(), SM_SELECT);
	refreshView(refresh);
}

//---------------------------------------------------------------------------

private final void layerSelection(
	IlvManager	manager,
	int			layerNumber,
	int 		selectMode)
{
	// With SM_INVERT the state is recomputed per graphic below; with SM_SELECT it stays true.
	boolean					invert = (selectMode == SM_INVERT);
	boolean					selectState = (selectMode == SM_SELECT);
	IlvGraphicEnumeration	iter;
	IlvGraphic				gra;
	TvLabel					label;

	iter = manager.getObjects(layerNumber);

	while (iter.hasMoreElements())
		{
		gra = iter.nextElement();
		// A graphic is skipped when either its UI states or the manager marks it unselectable.
		if (	!TvTopoUtil.isGraphicSelectable(gra) ||
				!manager.isSelectable(gra))
			{
			continue;
			}
		if (invert)
			{
			selectState = !manager.isSelected(gra);
			}

		manager.setSelected(gra, selectState, false);

		if (invert)
			{
			//	Let's keep obect+label selection states in sync....
			//
			label = ((ITvGraphicObject) gra).getOwnedLabel();
			// Labels are synced only when inverting; plain selection leaves label states alone.
			if (label != null)
				{
				manager.setSelected(label, selectState, false);
				}
			}
		}
}

//---------------------------------------------------------------------------

public final void select(TvViewerContentList vcl)
{
	select(vcl, true);
}

public final void select(TvViewerContentList vcl, boolean refresh)
{
	IlvGrapher				grapher = getGrapher();

	// Each list is resolved through its own map; null lists are skipped in the helper, and redraw
	// is left to refreshView.
	select(grapher, vcl.getNodeForResList(), ivNodeMap);
	select(grapher, vcl.getLinkForResList(), ivLinkMap);
	select(grapher, vcl.getConnectionLinkList(), ivLinkMap);
	select(grapher, vcl.getViewerTextList(), ivTextMap);

	refreshView(refresh);
}

private final void select(
	IlvGrapher			grapher,
	ATvMetaDataInstanceList	list,
	Map						map)
{
	if (list == null)
		{
		return;
		}

	IlvGraphic				gra;
	ATvMetaDataBasedInstance mdbi;
	Iterator 				iter = list.iterator();
	String					s;
	boolean					draw = false;
	TvUIStates				uiStates;

	while (iter.hasNext())
		{
		mdbi = (ATvMetaDataBasedInstance) iter.next();
		
		// Instances without UI-state access are selected whenever their tag maps to a graphic.
		if (	mdbi instanceof ITvFieldAccess_UIStates)
			{
			uiStates = ((ITvFieldAccess_UIStates) mdbi).getUIStates();
			if (!uiStates.isSelectable())
				{
				continue;
				}
			}
			
		s = mdbi.getTag();
		if (map.containsKey(s))
			{
			gra = (IlvGraphic) map.get(s);
			// draw stays false, so no per-object redraw happens during the loop.
			grapher.setSelected(gra, true, draw);
			}
		}
}

//---------------------------------------------------------------------------
// View
//---------------------------------------------------------------------------

public final void setLocked(boolean lock)
{
	// Only stores the flag; nothing in this class reads it.
	ivIsLocked = lock;
}

public final void unhideAll(TvVisibility.TransitionList	anyTransitionList)
{
	startContentsAdjusting();
	// Nodes and links are unhidden inside one adjusting batch, then redrawn unconditionally.
	unhideEnum(getNodes(), anyTransitionList);
	unhideEnum(getLinks(), anyTransitionList);
	completeContentsAdjusting();

	getGrapher().reDraw();
}

//---------------------------------------------------------------------------

private final void unhideEnum(
	IlvGraphicEnumeration 			en,
	TvVisibility.TransitionList 	anyTransitionList)
{
	IlvManager		manager = getGrapher();
	IlvGraphic 		gra;
	TvUIStates	 	uiStates;
	TvLabel			la;
	boolean			visible;

	while (en.hasMoreElements())
		{
		gra = (IlvGraphic) en.nextElement();
		uiStates = TvTopoUtil.getGraphicUIStates(gra);

		if (uiStates == null)
			{
			continue;
			}

		// Only graphics with a transition from their current visibility are reset; every such
		// graphic goes to visibility 1.
		if (anyTransitionList.findFrom(uiStates.getVisibility()) == null)
			{
			continue;
			}

		uiStates.setVisibility(1);

		// Label visibility and selectability then follow isFullyVisible, for graphics implementing
		// ITvGraphicObject only.
		visible = uiStates.isFullyVisible();

		if (gra instanceof ITvGraphicObject)
			{
			la = ((ITvGraphicObject) gra).getOwnedLabel();

			if (la != null)
				{
				la.setVisible(visible);
				}

			manager.setSelectable(gra, visible);
			}
		}
}

//---------------------------------------------------------------------------

public final void updateDataModel()
{
	updateVCL(getModel().getModelData());
}

//---------------------------------------------------------------------------

public final void zoomToDensity(
	int			nodeTarget, 
	int			target_tolerance,
	double		fastZoomIn,
	double		fastZoomOut,
	double		normalZoom,
	boolean		animate)
{
	Rectangle	rect = getManagerView().visibleRect();
	// Initial capacity comes from the node map size, with 1 as the minimum.
	Vector		nodes = new Vector((ivNodeMap.size() != 0) ? ivNodeMap.size() : 1);
	IlvGraphicEnumeration en = getGrapher().getObjects(TvGraphicLayer.NODE.getIndex());

	while (en.hasMoreElements())
		{
		nodes.add(en.nextElement());
		}

	//
	// 	if target density is less than # of nodes, display more nodes if any
	//
	if (nodes.size() > nodeTarget)
		{
		zoom2Density(
			nodeTarget,
			target_tolerance,
			fastZoomIn, 
			fastZoomOut,
			rect,
			nodes,
			1,
			nodes.size());
	    }

	// The final zoom is centred on the visible rectangle captured before the density search.
	getManagerView().zoom(
		TvRectUtil.centerPoint(rect), 
		normalZoom, 
		normalZoom, 
		animate); // zoom to normal scale
}

/**
 * Cap on recursion depth for zoom2Density.
 */
private static final int MAX_DENSITY_STEPS = 50;

private final void zoom2Density(
	int				density,
	int				density_tolerance,
	double			fastZoomIn,
	double			fastZoomOut,
	Rectangle		rect,
	Vector			nodeList,
	int				depth, 
	int				lastNodeCount)
{
	//	Recursively zooms until the number of nodes inside the visible
	//	rectangle lies within density +/- density_tolerance.
	//

	IlvRect bounds = TvRectUtil.make(rect);

	int count = 0;
	IlvGraphic gra;
	IlvTransformer transform = getManagerView().getTransformer();
	Iterator iter = nodeList.iterator();
	while (iter.hasNext())
		{
		gra = (IlvGraphic) iter.next();
		// A node counts only if its whole view-space box lies inside the visible rectangle.
		if (bounds.contains(gra.boundingBox(transform)))
			{
  	  		count++;
			}
		}

	// stop once the count has swung across the target since the previous step, or after
	// MAX_DENSITY_STEPS steps, as when the zoom is held at its limit
	if (depth > MAX_DENSITY_STEPS ||
			(depth > 1 && ((count < density) != (lastNodeCount < density))))
		{
		return;
		}

	// recurse only while the count is outside the tolerance band
	if ((count < density - density_tolerance) ||
			(count > density + density_tolerance))
		{
		IlvPoint point = TvRectUtil.centerPoint(bounds);

		if (count < density)
			{
			getManagerView().zoom(point, fastZoomOut, fastZoomOut, false);

			zoom2Density(
				density, 
				density_tolerance,
				fastZoomIn,
				fastZoomOut,
				 getManagerView().visibleRect(),
				nodeList,
				depth +1,
				count);
			}
		else
			{
			getManagerView().zoom(point, fastZoomIn, fastZoomIn, false);

			zoom2Density(
				density, 
				density_tolerance,
				fastZoomIn,
				fastZoomOut,
				getManagerView().visibleRect(),
				nodeList,
				depth +1, 
				count);
			}
		}
}

//---------------------------------------------------------------------------

public final void zoomToSelected(boolean animate)
{
	Rectangle rect;
	IlvRect	bbox = BBoxOfSelectedObjects();

	if (bbox != null)
		{
      	rect = getManagerView().visibleRect();
	   	IlvTransformer t = getView().getTransformer();
		// The selection box is converted to view coordinates so it can be compared with the
		// visible rectangle.
		t.apply(bbox);
		double scale = t.zoomFactor();

      	double f1 = rect.getWidth() / bbox.getWidth();
      	double f2 = rect.getHeight() / bbox.getHeight();

      	// The smaller ratio makes both dimensions fit. Example: view 800x600, box 400x100 at scale
      	// 1 gives f1 2, f2 6, so zoom 2.
      	setZoom(scale * Math.min(f2, f1), false);
		centerWindowOnSelection(animate);
		}
}

//---------------------------------------------------------------------------

public void objectHouseKeeping()
{
	objectHouseKeeping(true);
}

final void objectHouseKeeping(boolean fullRemove)
{
	// Graphics are deleted from the grapher without redraw before the superclass clears its own
	// state.
	getGrapher().deleteAll(false);

	super.objectHouseKeeping(fullRemove);
}

}
