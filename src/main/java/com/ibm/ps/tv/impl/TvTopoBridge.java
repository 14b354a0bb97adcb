/*
 * Shows a data model's nodes, links, images and text as graphics in a grapher, and keeps the two
 * in step. The constructor and modelChanged fill the tag-keyed maps through the add methods, while
 * the process methods apply incremental adds, removals and updates. Layout runs through a stack of
 * processors whose top is the current algorithm. Listeners registered at the end of populateView
 * feed selection, zoom, property and content changes back to the viewer callbacks. updateVCL and
 * the drag source copy on-screen positions back into model content lists. objectHouseKeeping
 * releases listeners, layers, maps and, on a full call, the layout and print state.
 */
package com.ibm.ps.tv.impl;

import com.ibm.ps.reuse.coll.RuTaggedList;
import com.ibm.ps.reuse.data.RuColor;
import com.ibm.ps.reuse.data.RuHierarchicalDataMap;
import com.ibm.ps.reuse.data.RuPoint;
import com.ibm.ps.reuse.data.RuPointList;
import com.ibm.ps.reuse.dnd.ARuDndDragSource;
import com.ibm.ps.reuse.dnd.ARuDndDropTarget;
import com.ibm.ps.reuse.dnd.RuDndTransferable;
import com.ibm.ps.reuse.dnd.RuDndUtil;
import com.ibm.ps.reuse.gen.IRuHouseKeeping;
import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.tv.api.ATvMetaDataBasedInstance;
import com.ibm.ps.tv.api.ITvConstants;
import com.ibm.ps.tv.api.ITvLink;
import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.api.ITvViewerPropertyFields;
import com.ibm.ps.tv.api.TvConnectionLink;
import com.ibm.ps.tv.api.TvDndTransferable;
import com.ibm.ps.tv.api.TvLinkForRes;
import com.ibm.ps.tv.api.TvNodeForRes;
import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.api.TvViewerText;
import com.ibm.ps.tv.api.cmd.TvAllPause;
import com.ibm.ps.tv.api.cmd.TvAnyPrint;
import com.ibm.ps.tv.api.cmd.TvAnySelectVCL;
import com.ibm.ps.tv.api.cmd.TvCmdSequence;
import com.ibm.ps.tv.api.cmd.TvGraphicLayer;
import com.ibm.ps.tv.api.cmd.TvGraphicLayout;
import com.ibm.ps.tv.layout.TvAlgorithm;
import com.ibm.ps.tv.layout.TvLabelLayout;
import com.ibm.ps.tv.layout.TvProcessor;
import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.ras.IUilServiceability;
import com.ibm.ps.uil.util.UilMessageFormat;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvGrid;
import ilog.views.IlvManager;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.event.ManagerContentChangedEvent;
import ilog.views.event.ManagerContentChangedListener;
import ilog.views.event.ManagerSelectionChangedEvent;
import ilog.views.event.ManagerSelectionListener;
import ilog.views.event.ObjectRemovedEvent;
import ilog.views.event.TransformerChangedEvent;
import ilog.views.event.TransformerListener;
import ilog.views.graphlayout.labellayout.annealing.IlvAnnealingLabelLayout;
import ilog.views.linkconnector.IlvClippingUtil;
import ilog.views.print.IlvManagerPrintableDocument;
import ilog.views.print.IlvManagerPrintingController;
import ilog.views.swing.IlvToolTipManager;
import ilog.views.util.print.IlvFooter;
import ilog.views.util.print.IlvHeader;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * TvTopoBridge is a variant view for Topology Viewers
 * which are accessed through a bridge to Topology Views.
 */
public class TvTopoBridge extends ATvTopoBase
	implements ITvConstants, ITvViewerPropertyFields,
		ITvDataModelListener,
		PropertyChangeListener, ManagerSelectionListener,
		ManagerContentChangedListener, TransformerListener,
		IRuHouseKeeping
{
	
	private static final String COPYRIGHT = IUilConstants.COPYRIGHT;
	

	/**
	 * Cached result of loadClass for this class, filled lazily the first time TRACE_NAME is built.
	 */
	static Class cachedTvTopoBridgeClass;

	/**
	 * Cached nested drop-target class, used only to name the serviceability context of handleDrop.
	 */
	static Class cachedTvDndDropTargetClass;
    
	private static final String TRACE_NAME =
			RuRasUtil.traceNameFor(cachedTvTopoBridgeClass == null ? (cachedTvTopoBridgeClass = loadClass("com.ibm.ps.tv.impl.TvTopoBridge")) : cachedTvTopoBridgeClass);
    
	private static final IUilServiceability.Context SC_AL =
		new IUilServiceability.Context(1, TRACE_NAME, "addLink");

	private static final IUilServiceability.Context SC_DROP_HD =
		new IUilServiceability.Context(2, (cachedTvDndDropTargetClass == null ? (cachedTvDndDropTargetClass = loadClass("com.ibm.ps.tv.impl.TvTopoBridge$TvDndDropTarget")) : cachedTvDndDropTargetClass).getName(), "handleDrop");

	private static final IUilServiceability.Context SC_MC =
		new IUilServiceability.Context(2, TRACE_NAME, "modelChanged");

	private static final IUilServiceability.Context SC_RL =
		new IUilServiceability.Context(1, TRACE_NAME, "runGraphicLayout");

	private static final IUilServiceability.Context SC_PR =
		new IUilServiceability.Context(1, TRACE_NAME, "print");


	/**
	 * Tracks whether the manager view is currently registered with the tooltip manager, so
	 * updateToolTips registers or unregisters only on a real change.
	 */
	private boolean ivNowShowingTooltips;
	private TvLabelLayout.Processor ivLabelLayoutProcessor;
	/**
	 * Stack of layout processors; the top is the current graphic layout, and runGraphicLayout pops
	 * it to run and pushes it back unless its algorithm is one-shot.
	 */
	Stack ivLayoutStack = new Stack();
	HashMap ivImageMap = new HashMap();
	/**
	 * Graphics keyed by element tag: links, nodes (TvNode or TvBusImpl) and absolute-position
	 * labels; entries are dropped when the grapher reports the object removed.
	 */
	HashMap ivLinkMap = new HashMap();
	HashMap ivNodeMap = new HashMap();
	HashMap ivTextMap = new HashMap();
	boolean ivIsLocked;

	// used to minimize the number of events from the PropertyPanels 
	private TvViewerContentList ivLastSelection;

	// print configuration
	private IlvManagerPrintingController ivPC;

	
	/**
	 * Content listener that prunes the maps when graphics leave the grapher; nulled after removal
	 * so a full housekeeping removes it only once.
	 */
	private ViewContentChangedListener ivVCCL = new ViewContentChangedListener();
	

	public TvTopoBridge(ITvViewer viewer, boolean showProgress)
	{
		// Content changes are bracketed by start/completeContentsAdjusting; drag and drop, zoom
		// range and tooltips are set up before the view is populated.
		super(viewer);
		startContentsAdjusting();
		configureViewer();
		oneTimeSetupView();
		setupView(false);
		ivPopulateDetail = populateView(showProgress);
		completeContentsAdjusting();
		// Attached only after population, so the initial building of graphics is not routed
		// through the removal listener.
		getGrapher().addManagerContentChangedListener(ivVCCL);
	}
	
	
	//
	// Add Populate Methods
	//

	/*
	 * Called from addImages() and processAddedData().
	 */
	final void addImage(TvDisplayableElementInfo dei)
	{
		// Images always go to the shared text/image power layer, not to a map of their own.
		TvPowerLayer pl =
			(TvPowerLayer)getGrapher().getManagerLayer(TvGraphicLayer.TEXT_IMAGE.getIndex());
		pl.addImage(dei);
	}


	/*
	 * Called only once from populateView.
	 */
	final void addImages(RuTaggedList images)
	{
		for(Iterator iter = images.iterator() ; iter.hasNext() ; )
			addImage((TvDisplayableElementInfo)iter.next());
	}


	/*
	 * Called from addLinks() and processAddedData().
	 */
	private final void addLink(TvDisplayableElementInfo dei)
	{
		// Both end nodes must already be in ivNodeMap, so nodes have to be added before the links
		// that reference them.
		ITvLink ttaLink = (ITvLink)dei.getElement();
		ITvGraphicObject from = (ITvGraphicObject)ivNodeMap.get(ttaLink.getFromRefTag());
		ITvGraphicObject to = (ITvGraphicObject)ivNodeMap.get(ttaLink.getToRefTag());
		if( from != null && to != null )
		{
			TvLink link = new TvLink((IlvGraphic)from, (IlvGraphic)to, dei, this);
			ivLinkMap.put(dei.getElement().getTag(), link);
		} else
		{
			// Link between undefined nodes
			if( getViewer().isServiceabilityAvailable() )
			{
				// When an end is missing, no link is created; the failure is only reported when
				// serviceability is available and is otherwise dropped silently.
				IllegalArgumentException err =
					new IllegalArgumentException(UilMessageFormat.format("\n{0}: TO and/or FROM nodes are undefined.\nTO  : {1} = {2}\nFROM: {3} = {4}\nDEI:  {5}", new Object[] {"TV0102E", ttaLink.getToRefTag(), to, ttaLink.getFromRefTag(), from, dei}));
				getViewer().getServiceability().exception(SC_AL, err);
			}
		}
	}


	/*
	 * Called twice in populateView().
	 */
	private final void addLinks(RuTaggedList links)
	{
		for(Iterator iter = links.iterator() ; iter.hasNext() ; )
		{
			addLink((TvDisplayableElementInfo)iter.next());
		}
	}

	
	/*
	 * Called from addNodes() and processAddedData().
	 */
	private final void addNode(TvDisplayableElementInfo dei)
	{
		TvNodeForRes node = (TvNodeForRes)dei.getElement();
		// The bus flag in the layout attributes chooses a bus graphic over a plain node; both
		// constructors take this object cast to TvTopoView.
		IlvGraphic node2 =
			node.getLayoutAttributes().getBus()
				? new TvBusImpl(dei, (TvTopoView)this)
				: new TvNode(dei, (TvTopoView)this);

		ivNodeMap.put(node.getTag(), node2);
	}


	/*
	 * Called once from populateView. 
	 */
	private final void addNodes(RuTaggedList nodes)
	{
		for(Iterator iter = nodes.iterator() ; iter.hasNext() ; )
		{
			TvDisplayableElementInfo dei = (TvDisplayableElementInfo)iter.next();
			addNode(dei);
		}
	}

	
	/*
	 * Called from addText(RuTaggedList) and processAddedData().
	 */
	final void addText(TvDisplayableElementInfo dei)
	{
		// Logical positions are placed by the power layer, while absolute ones become standalone
		// labels tracked in ivTextMap; removeText and the update paths tell the two apart with
		// isFreeText.
		if( dei.getPoint().isLogical() )
		{ // logical location
			TvPowerLayer pl =
				(TvPowerLayer)getGrapher().getManagerLayer(TvGraphicLayer.TEXT_IMAGE.getIndex());
			pl.addText(dei);
		} else
		{ // absolute location
			TvLabel label =
				TvLabelFactory.createLabel(
					dei.getText(),
					getGrapher(),
					null,
					null,
					dei);
			ivTextMap.put(dei.getElement().getTag(), label);
		}
	}


	/*
	 * Only called once.
	 */
	final void addText(RuTaggedList texts)
	{
		for(Iterator iter = texts.iterator() ; iter.hasNext() ; )
			addText((TvDisplayableElementInfo)iter.next());
	}


	/*
	 * Called by constructor.
	 */
	private final void configureViewer()
	{
		RuHierarchicalDataMap props = getViewer().getViewerProperties();

		// MOVE is stripped from the configured drag actions, so a drag from the view can only copy
		// or link; no drag source is made when nothing remains.
		int dragActions =
			RuDndUtil.removeActions(
				RuDndUtil.decodeAction(props.getString("dnd.drag.actions")),
				DnDConstants.ACTION_MOVE);
		if( dragActions != DnDConstants.ACTION_NONE )
			new TvDndDragSource(this, dragActions);

		// Drop actions are taken as configured; a drop target exists only when at least one is
		// set.
		int dropActions = RuDndUtil.decodeAction(props.getString("dnd.drop.actions"));
		if( dropActions != DnDConstants.ACTION_NONE )
			new TvDndDropTarget(this, dropActions);
	}


	private void fireZoomChangeEvent(double newZoomFactor, double oldZoomFactor)
	{
		if (getViewer() != null)
			{
			// Old and new factors are boxed in Doubles as the property change values.
			getViewer().firePropertyChange(
				"zoom.change",
				new Double(oldZoomFactor),
				new Double(newZoomFactor));
			}
	}

	public final String getAppAcro()
	{
		return getViewer().getApp().getTag();
	}


	public final TvViewerContentList getCurrentlySelected()
	{
		// Only selected graphics carrying a DEI property contribute their element; other selected
		// graphics are skipped.
		TvViewerContentList vcl = new TvViewerContentList();
		int bendsInASelectedLink = 0;
		IlvManager graffer = getGrapher();
		for( IlvGraphicEnumeration gEnum = graffer.getSelectedObjects() ; gEnum.hasMoreElements() ; )
		{
			TvDisplayableElementInfo dei =
				(TvDisplayableElementInfo)gEnum.nextElement().getProperty("com.ibm.ps.prop.dei");
			if( dei != null )
			{
				vcl.addInstance(dei.getElement());
			}
		}
		
		vcl.setSelectedBendCount(bendsInASelectedLink);
		return vcl;
	}


	// IlvManagerContentChangedListener implementation
	public void contentsChanged(
		ilog.views.event.ManagerContentChangedEvent event)
	{
		// Adjusting events are ignored, so the callback fires once when a batch of changes
		// completes, and only for event type 4.
		if (!event.isAdjusting()
			&& event.getType() == 4)
			getViewer().getViewerCallbacks().uiChangedByOperator();
	}

	
	public final boolean isLocked()
	{
		return ivIsLocked;
	}
	
	
	public final void modelChanged(TvDataModelEvent dme)
	{
		// Set when a full rebuild finds the viewer should show a table; then population is skipped
		// and the viewer is switched to table mode instead of redrawn.
		boolean needInitialDisplay = false;

		boolean serviceabilityActive = getViewer().isServiceabilityActive();
		if(serviceabilityActive) getViewer().getServiceability().entry(SC_MC, toString(), dme);

		startContentsAdjusting();
		switch( dme.getType() )
		{
			// Type 0 rebuilds everything: partial housekeeping keeps layout processors and the
			// content listener while clearing layers, maps and listeners. Listeners come back only
			// through populateView, so they stay off when table mode is chosen.
			case 0 :
				// re-create everything
				objectHouseKeeping(false);
				hideAllLayers();
				if( ! (needInitialDisplay = setupView(true)) )
				{
					ivPopulateDetail = populateView(true);
					uiInitialDisplay(1);
				}
				break;
			
			// Types 1 and 3 add and remove elements; types 4 and 2 refresh existing graphics and
			// also notify the callbacks with the event's DEI list.
			case 1 :
				processAddedData(dme);
				break;
				
			case 3 :
				processRemovedData(dme);
				break;
				
			case 4 :
				processUpdatedDEIs(dme);
				getViewer().getViewerCallbacks().uiResourceChanged(dme.getDEI());
				break;
				
			case 2 :
				processUpdatedTopology(dme);
				getViewer().getViewerCallbacks().uiResourceChanged(dme.getDEI());
				break;
		}
		completeContentsAdjusting();

		if(needInitialDisplay)
		{
			getViewer().setModeForNewContent("table");
		} else
		{
			// force a redraw
			getManagerView().reDrawViews();
		}

		if( serviceabilityActive & !needInitialDisplay )
			getViewer().getServiceability().exit(SC_MC, toString());
	}


	public void objectHouseKeeping()
	{
		objectHouseKeeping(true);
	}


	/**
	 * With fullHK false (model rebuild) only the displayed content and listeners are discarded;
	 * true also drops layout processors, the print controller, the content listener and tooltip
	 * registration before the base class cleans up.
	 */
	void objectHouseKeeping(boolean fullHK)
	{
		cleanupListeners();
		((TvPowerLayer)getGrapher().getManagerLayer(TvGraphicLayer.BG.getIndex())).clearLayer();
		((TvPowerLayer)getGrapher().getManagerLayer(TvGraphicLayer.TEXT_IMAGE.getIndex())).clearLayer();
		mapHouseKeeping(ivImageMap);
		mapHouseKeeping(ivLinkMap);
		mapHouseKeeping(ivNodeMap);
		mapHouseKeeping(ivTextMap);

		ivLastSelection = null;
		if( fullHK )
		{
			cleanupGraphicLayout();
			cleanupGraphicLabelLayout();
			ivPC = null;

			// done with the listener
			if( ivVCCL != null )
			{
				getGrapher().removeManagerContentChangedListener(ivVCCL);
				ivVCCL = null;
			}

			updateToolTips(false);
		}
		super.objectHouseKeeping(fullHK);
	}


	/*
	 * Called from the constructor and from modelChanged.
	 */
	private final int populateView(boolean forceLayout)
	{
		// Bit flags for the caller: 1 when a forced layout ran, 2 when an initial zoom was
		// applied; e.g. both give 3.
		int rc = 0;
		startContentsAdjusting();
		// Nodes are added first because addLink resolves link ends through ivNodeMap; both
		// resource links and connection links go through addLinks.
		addNodes(getModel().getNodes());
		addLinks(getModel().getLinks());
		addLinks(getModel().getConns());
		addImages(getModel().getImages());
		addText(getModel().getText());

		RuHierarchicalDataMap viewerProps = getViewer().getViewerProperties();
		TvGraphicLayout.LAYOUT style =
			TvGraphicLayout.findDefinedWithDefault(viewerProps.getString("layout.style"));
		// A configured value that is not a layout style falls back to the default before becoming
		// the current layout.
		if( ! style.isLayoutStyle() ) style = TvGraphicLayout.DEFAULT;
		setGraphicLayout(style);

		boolean layoutOnOpen = viewerProps.getBoolean("layout.on.open");
		boolean layoutDone = false;
		if( forceLayout && layoutOnOpen )
		{
			TvGraphicLayout.PARMS gp = new TvGraphicLayout.PARMS();
			gp.setForceLayout(true);
			runGraphicLayout(gp);
			rc |= 1;
			layoutDone = true;
		}

		// no point in running both....
		if(!layoutDone)
		{
			// Auto label pushes the label processor and runs it as volatile, which also reconnects
			// link ends; without it the links are connected to node centres directly.
			boolean autoLabel = viewerProps.getBoolean("layout.autoLabel");
			if( autoLabel )
			{
				setGraphicLayout(TvGraphicLayout.LABEL);
				runGraphicLayout(new TvGraphicLayout.PARMS(), true);
			} else
			{
				// make life easy
				connectToCenterOfNodes();
			}
		}

		// Registered after population so building the view does not fire selection, content or
		// zoom callbacks.
		setupListeners(); // as late as possible

		double zoomLevel = viewerProps.getDouble("init.zoom.level");
		// Zero or negative values leave the current zoom untouched.
		if( zoomLevel > 0 ) { setZoom(zoomLevel, false); rc |= 2; }
		completeContentsAdjusting();
		return rc;
	}


	final void connectToCenterOfNodes()
	{
		//
		// connect all link ends to the center of all nodes
		//
		TvViewerContentList selectionsInModel = getModel().getModelData();
		int cntNodes = selectionsInModel.getNodeForResCount();
		int cntLinks = selectionsInModel.getConnectionLinkCount() +selectionsInModel.getLinkForResCount();
		// Runs only when the model holds at least one node and at least one link of either kind.
		if ((cntNodes != 0) &&  (cntLinks != 0) )
		{
       IlvTransformer transformer = getManagerView().getTransformer();
       IlvGrapher grapher = getGrapher();
		 	for( IlvGraphicEnumeration nodeIter = grapher.getObjects(TvGraphicLayer.NODE.getIndex()) ; 
		 		nodeIter.hasMoreElements() ; )
		 	{ 
		 		IlvGraphic nodeGraphic = nodeIter.nextElement();
		 		
       	IlvRect bb = nodeGraphic.boundingBox(null);
       	// Centre of the bounding box; e.g. x 10, y 20, width 40, height 30 gives the point (30,
       	// 35).
       	float nodeX = bb.x + 0.5f * bb.width;
       	float nodeY = bb.y + 0.5f * bb.height;
       	IlvPoint clipPoint = new IlvPoint(nodeX, nodeY);
		 		
       	IlvClippingUtil.ConnectLinksToPoint(grapher, nodeGraphic, clipPoint, transformer,false);
		 	}
		}
	}


	private final void processAddedData(TvDataModelEvent dme)
	{
		boolean connectToCenter = false;
		// Order inside the event matters: a link whose end node appears later in the same list
		// finds no node and is not created.
		RuTaggedList deis = dme.getDEI();
		
		for(Iterator dit = deis.iterator() ; dit.hasNext() ; )
		{
			TvDisplayableElementInfo dei = (TvDisplayableElementInfo)dit.next();
			
			switch(dei.getType())
			{
				case 100 : // node
					addNode(dei);
					break;
				
				case 200 : // link for resource
				case 201 : // connection link
					addLink(dei);
					// Any added link triggers one reattachment of all link ends to node centres
					// after the whole list is processed.
					connectToCenter = true;
					break;
				
				case 300 : // image
					addImage(dei);
					break;
				
				case 301 : // text
					addText(dei);
					break;
				
				default :
					break;
			}
		}

		if( connectToCenter )
		{
			connectToCenterOfNodes();
		}
	}


	private final void processRemovedData(TvDataModelEvent dme)
	{
		for(Iterator dit = dme.getDEI().iterator() ; dit.hasNext() ; )
		{
			TvDisplayableElementInfo dei = (TvDisplayableElementInfo)dit.next();

			switch(dei.getType())
			{
				case 100 :
					removeNode(dei);
					break;
				
				case 200 :
				case 201 :
					removeLink(dei);
					break;
				
				case 300 :
					removeImage(dei);
					break;
				
				case 301 :
					removeText(dei);
					break;
			}
		}
	}

	private final void processUpdatedDEIs(TvDataModelEvent dme)
	{
		TvDisplayableElementInfo dei;
		Iterator iterator = dme.getDEI().iterator();
		// Nested inside the adjusting bracket opened by modelChanged.
		startContentsAdjusting();

		while(iterator.hasNext())
		{
			dei = (TvDisplayableElementInfo)iterator.next();

			String deiTag = dei.getTag();
			switch(dei.getType())
			{
				case 100 :
					// Tags without a graphic are skipped, so updates for elements never shown are
					// ignored.
					if(ivNodeMap.containsKey(deiTag))
						invalidateAndRefresh((ITvGraphicObject)ivNodeMap.get(deiTag));
					break;
				
				case 201 :
				case 200 :
					if(ivLinkMap.containsKey(deiTag))
						invalidateAndRefresh((ITvGraphicObject)ivLinkMap.get(deiTag));
					break;
				
				case 300 :
					((TvPowerLayer)getGrapher().getManagerLayer(TvGraphicLayer.TEXT_IMAGE.getIndex())).updateImage(dei);
					break;
				
				case 301 :
					// Free text lives in ivTextMap; other text is updated in the power layer.
					if(dei.isFreeText())
					{
						invalidateAndRefresh((ITvGraphicObject) ivTextMap.get(dei.getTag()));
					} else
					{
						((TvPowerLayer)getGrapher().getManagerLayer(TvGraphicLayer.TEXT_IMAGE.getIndex())).updateText(dei);
					}
					break;
			}
		}

		completeContentsAdjusting();
	}


	private final void processUpdatedTopology(TvDataModelEvent dme)
	{
		String tag;
		
		for(Iterator dit = dme.getDEI().iterator() ; dit.hasNext() ; )
		{
			TvDisplayableElementInfo dei = (TvDisplayableElementInfo)dit.next();
			
			// Only connection links, text and images are refreshed here; other types are ignored
			// for topology updates.
			if(dei.getType() == 201)
			{
				tag = ((TvConnectionLink)dei.getElement()).getTag();
				if(ivLinkMap.containsKey(tag))
					invalidateAndRefresh((TvLink)ivLinkMap.get(tag));
			} else if (dei.getType() == 301)
			{
				if(dei.isFreeText())
				{
					invalidateAndRefresh((ITvGraphicObject) ivTextMap.get(dei.getTag()));
				} else
				{
					((TvPowerLayer)getGrapher().getManagerLayer(TvGraphicLayer.TEXT_IMAGE.getIndex())).updateText(dei);
				}
			} else if (dei.getType() == 300)
			{
				((TvPowerLayer)getGrapher().getManagerLayer(TvGraphicLayer.TEXT_IMAGE.getIndex())).updateImage(dei);
			}
		}
	}


	final void invalidateAndRefresh(ITvGraphicObject go)
	{
		if( go != null )
		{
			// The object goes through invalidateObject both before and after refresh, so its state
			// on each side of the change is invalidated.
			invalidateObject(go);
			go.refresh();
			invalidateObject(go);
		}
	}


	public void refreshTopologyObjects()
	{
		startContentsAdjusting();
		// Every object in the grapher must implement ITvGraphicObject, or the cast fails.
		for( IlvGraphicEnumeration gEnum = getGrapher().getObjects() ; gEnum.hasMoreElements() ; )
		{
			((ITvGraphicObject)gEnum.nextElement()).refresh();
		}

		TvPowerLayer pl = (TvPowerLayer)getGrapher().getManagerLayer(TvGraphicLayer.TEXT_IMAGE.getIndex());
		if( pl.isVisible(getManagerView()) )
		{
			// The text layer is hidden while all its text is rebuilt, then shown again with a
			// redraw; a hidden layer is left as it is.
			getGrapher().setVisible(getManagerView(), pl.getIndex(), false, false);
			pl.updateAllText();
			getGrapher().setVisible(getManagerView(), pl.getIndex(), true, true);
		}
		
		completeContentsAdjusting();
		refreshView();
	}


	// PropertyChangeListener implementation
	public void propertyChange(PropertyChangeEvent pce)
	{
		String prop = pce.getPropertyName();
		// Background-related properties rebuild the background without touching the graphics;
		// tooltip changes toggle registration.
		if(prop.equals("bkg.style") || prop.equals("bkg.image") ||
		   prop.equals("bkg.color") || prop.equals("bkg.grid") )
		{
			startContentsAdjusting();
			setupView(false);
			completeContentsAdjusting();
			refreshView();
		} else if(prop.equals("tooltip"))
		{
			updateToolTips();
		}
	}
	

	private final void updateToolTips()
	{
		updateToolTips(getViewer().getViewerProperties().getBoolean("tooltip"));
	}


	private final void updateToolTips(boolean showToolTips)
	{
		if(showToolTips != ivNowShowingTooltips)
		{
			if(showToolTips)
			{
				IlvToolTipManager.registerView(getManagerView());
			} else
			{
				IlvToolTipManager.unregisterView(getManagerView());
			}
			ivNowShowingTooltips = showToolTips;
		}
	}

	
	final void removeImage(TvDisplayableElementInfo dei)
	{
		((TvPowerLayer)getGrapher().getManagerLayer(TvGraphicLayer.TEXT_IMAGE.getIndex())).removeImage(dei);
	}

	
	final void removeLink(TvDisplayableElementInfo dei)
	{
		String tag = dei.getElement().getTag();
		// The map entry is removed even when no link was found; a null means the link was never
		// created, e.g. for undefined ends.
		TvLink link = (TvLink)ivLinkMap.get(tag);
		ivLinkMap.remove(tag);
		if( link != null )
			getGrapher().removeLink(link, false);
	}


	final void removeNode(TvDisplayableElementInfo dei)
	{
		String tag = dei.getElement().getTag();
		IlvGraphic node = (IlvGraphic)ivNodeMap.get(tag);
		ivNodeMap.remove(tag);
		if( node != null )
			getGrapher().removeNode(node, false);
	}


	public final void removeText(TvDisplayableElementInfo dei)
	{
		if(dei.isFreeText())
		{
			TvLabel label = (TvLabel)ivTextMap.get(dei.getTag());
			ivTextMap.remove(dei.getTag());
			if( label != null )
				getGrapher().removeObject(label, false);
		} else
		{
			((TvPowerLayer)getGrapher().getManagerLayer(TvGraphicLayer.TEXT_IMAGE.getIndex())).removeText(dei);
		}
	}


	public final TvGraphicLayout.LAYOUT getGraphicLayout()
	{
		TvProcessor.BASE p = getGraphicLayoutProcessor(false);
		return p == null ? null : p.getAlgorithm();
	}


	public final TvProcessor.BASE getGraphicLayoutProcessor(boolean popped)
	{
		// popped true removes the top processor; false only peeks; an empty stack yields null.
		return ivLayoutStack.empty()
			? null
			: (TvProcessor.BASE)(popped ? ivLayoutStack.pop() : ivLayoutStack.peek());
	}


	private final boolean isSameGraphicLayout(TvGraphicLayout.LAYOUT parmStyle)
	{
		TvProcessor.BASE p = getGraphicLayoutProcessor(false);
		// With an empty stack this reports false, so any style counts as a change.
		return p == null ? false : p.getAlgorithm().equals(parmStyle);
	}


	private final void cleanupGraphicLayout()
	{
		while( ! ivLayoutStack.empty() )
		{
			((TvProcessor.BASE)ivLayoutStack.pop()).objectHouseKeeping();
		}
	}


	private final void cleanupGraphicLabelLayout()
	{
		if( ivLabelLayoutProcessor != null )
			ivLabelLayoutProcessor.objectHouseKeeping();
		ivLabelLayoutProcessor = null;
	}


	public final void setGraphicLayout(TvGraphicLayout.LAYOUT parmStyle)
	{
		// RERUN keeps the current processor and only installs the default when none exists; LABEL
		// pushes the shared label processor on top.
		if( parmStyle.equals(TvGraphicLayout.RERUN) )
		{
			if( ivLayoutStack.empty() ) setNewGraphicLayout(TvGraphicLayout.DEFAULT);

		} else if( parmStyle.equals(TvGraphicLayout.LABEL) )
		{
			ivLayoutStack.push(getLabelLayoutProcessor());

		} else if( parmStyle.isOneShot() )
		{
			setNewGraphicLayout(parmStyle);

		} else if( ! isSameGraphicLayout(parmStyle) )
		{
			setNewGraphicLayout(parmStyle);
		}
	}


	private final void setNewGraphicLayout(TvGraphicLayout.LAYOUT style)
	{
		// Persistent styles replace the whole stack and are saved to the top viewer properties
		// layer; one-shot styles are pushed over the current processor.
		if( ! style.isOneShot() )
		{
			cleanupGraphicLayout();
			getViewer().getViewerProperties().getTopLayer().setString("layout.style", style.getTag());
		}
		TvAlgorithm.BASE algorithm = (TvAlgorithm.BASE)style;
		ivLayoutStack.push(algorithm.makeProcessor(this));
	}


	public final void runGraphicLayout(TvGraphicLayout.PARMS parms)
	{
		runGraphicLayout(parms, false);
	}


	private final void runGraphicLayout(TvGraphicLayout.PARMS parms, boolean processorIsVolatile)
	{		
		// The top processor is popped for the run; it goes back on the stack afterwards unless its
		// algorithm is one-shot, so one-shot layouts leave the previous persistent layout on top.
		TvProcessor.BASE p = getGraphicLayoutProcessor(true);
		runGraphicLayout(p, parms, processorIsVolatile);
    	
    if( p.getAlgorithm().isOneShot() )
    {
        if( p.getAlgorithm().doOneShotHouseKeeping() )
            p.objectHouseKeeping();
     } else
        ivLayoutStack.push(p);
	}


	private final void runGraphicLayout(TvProcessor.BASE p, TvGraphicLayout.PARMS parms, boolean processorIsVolatile)
	{
		// The label layout processor is passed along with every run.
		try
		{
			((TvAppImpl)getViewer().getApp()).getLayout()
				.layout(p, parms, getLabelLayoutProcessor());
				
		} catch(Exception e)
		{
			e.printStackTrace();
			if( getViewer().isServiceabilityAvailable() )
			{
				getViewer().getServiceability().exception(SC_RL, e);
				getViewer().getServiceability().stackTrace(SC_RL);
			}
		} finally
		{
			// Runs even when the layout threw, so link ends are reattached after any volatile run
			// or any algorithm that moves nodes.
			if( processorIsVolatile || p.getAlgorithm().affectsNodes() )
				connectToCenterOfNodes();
		}
	}


	// ilog.views.event.TransformerListener implementation
	public final void transformerChanged(TransformerChangedEvent evt)
	{
		double newZoomLevel = evt.getNewValue().zoomFactor();
		double oldZoomLevel = evt.getOldValue().zoomFactor();
		double threshold = TvLink.getLinkStyleTheshold();
		
		// Dashes are updated while the zoom stays below the threshold and when it crosses up to or
		// past it; staying at or above it does nothing. With a threshold of 0.5, zooming from 0.4
		// to 0.6 updates, 0.6 to 0.8 does not.
		if (newZoomLevel < threshold)
		{
			// keep current behavior
			updateLinkDashes();
		} else if (newZoomLevel >= threshold && oldZoomLevel < threshold)
		{
			// go from dashed lines to a pattern/fill
			updateLinkDashes();
		}

		fireZoomChangeEvent(newZoomLevel, oldZoomLevel);
	}
	
	
	private void updateLinkDashes()
	{
		// refresh the style of all links, and of bus nodes in a bus layout
		for(Iterator iter = ivLinkMap.values().iterator() ; iter.hasNext() ; )
		{
			TvLink link = (TvLink) iter.next();
			link.updateLinkStyle();
		}

		// Bus nodes (type 'B') are restyled only while the current layout's tag is the bus
		// layout's.
		if(getGraphicLayout().getTag().equals(TvGraphicLayout.BUS.getTag()))
		{
			TvBusImpl busNode;
			ITvGraphicObject shape;
			for(Iterator iter = ivNodeMap.values().iterator() ; iter.hasNext() ; )
			{
				shape = (ITvGraphicObject) iter.next();
				if(shape.getType() == 'B')
				{
					busNode = (TvBusImpl) shape;
					busNode.updateLinkStyle();
				}
			}
		}
	}


	// ilog.views.event.ManagerSelectionListener implementation
	public final void selectionChanged(ManagerSelectionChangedEvent evt)
	{
	/* 
	 * Only supposed to enter this code if user changed selection
	 *
	 *		evt.isAdjusting()       adjustmentEnd
	 *		TRUE					TRUE		yes
	 *		TRUE					FALSE		no
	 *		FALSE					TRUE		yes
	 *
	 * 
	 */
		boolean ie = (evt.isAdjusting()&!evt.isAdjustmentEnd())?false:true;  

		if( ie )
		{
			TvViewerContentList current = getCurrentlySelected();
			// The callback fires only when the selection differs from the last one sent, which is
			// reset by housekeeping.
			if( ivLastSelection == null || ! ivLastSelection.equals(current) )
			{
				getViewer().getViewerCallbacks().uiSelectionChanged(current);
				ivLastSelection = current;
			}
		}
	}


	////////////////////////////////////////////////////////////////////////////
	//
	// Miscellaneous Private Methods
	//
	////////////////////////////////////////////////////////////////////////////


	private final void setupListeners()
	{
		getModel().addDataModelListener(this);
		getViewer().getViewerProperties().addPropertyChangeListener(this);
		getManagerView().addTransformerListener(this);
		getView().getManager().addManagerSelectionListener(this);
		getView().getManager().addManagerContentChangedListener(this);
	}


	private final void cleanupListeners()
	{
		getModel().removeDataModelListener(this);
		getViewer().getViewerProperties().removePropertyChangeListener(this);
		getManagerView().removeTransformerListener(this);
		getView().getManager().removeManagerSelectionListener(this);
		getView().getManager().removeManagerContentChangedListener(this);
	}


	private final boolean setupView(boolean fromModel)
	{
		// True only for a model-triggered call whose computed mode is table; then the background
		// is left untouched.
		boolean wantTable = false;

		getViewer().getVPM().reSyncAllMonitoredValues();
		
		RuHierarchicalDataMap props = getViewer().getViewerProperties();

		if(fromModel)
		{
			String mode = getViewer().calculateActualMode();
			if(mode.equals("table"))
			{
				wantTable = true;
			}
		}

		if(!wantTable)
		{
			// handle background image here.
			if(props.getBoolean("bkg.grid"))
			{
				if( getManagerView().getGrid() == null )
				{
					// A new grid is made only when none is set, so an existing grid keeps its
					// spacing.
					IlvGrid grid = new IlvGrid();
					grid.setHorizontalSpacing(12);
					grid.setVerticalSpacing(12);
					getManagerView().setGrid(grid);
				}
			} else
			{
				getManagerView().setGrid(null);
			}

			TvPowerLayer bg =
				(TvPowerLayer) getGrapher().getManagerLayer(TvGraphicLayer.BG.getIndex());

			String bkgStyle = props.getString("bkg.style");

			// Background layer and tiled pattern are cleared first, so switching style never
			// leaves an earlier image behind; style color uses no image.
			bg.clearLayer();
			getManagerView().setBackgroundPattern(null);
			if( ! bkgStyle.equals("color") )
			{
				String bkgFileName = props.getString("bkg.image");
				ImageIcon bkgImage = getViewer().getApp().getBackground(bkgFileName);

				// Each image style sets either the view's tiled pattern or a background image
				// whose placement is chosen by the number passed.
				if( bkgStyle.equals("image.tiled") )
				{
					getManagerView().setBackgroundPattern(bkgImage.getImage());
				} else if( bkgStyle.equals("image.center") )
				{
					bg.setBackgroundImage(
						bkgImage.getImage(), 0);
				} else if( bkgStyle.equals("image.fit2view") )
				{
					bg.setBackgroundImage(
						bkgImage.getImage(), 1);
				} else if( bkgStyle.equals("image.aspect") )
				{
					bg.setBackgroundImage(
						bkgImage.getImage(), 2);
				}
			}

			// The colour is applied under every style, including behind images.
			RuColor bkgColor = props.getColor("bkg.color");
			getManagerView().setBackground(bkgColor);
		}

		return wantTable;
	}


	// once per view
	private final void oneTimeSetupView()
	{
		setZoomRange();
		updateToolTips();
	}
	
	
	public final void updateVCL(TvViewerContentList vcl)
	{
		IlvRect bbox = null;

		// Writes on-screen positions back into the list's items: floored top-left corners of plain
		// nodes ('N') and absolute text, bend points of links, and the current zoom; bus nodes and
		// unknown tags are skipped.
		if( vcl.hasNodeForRes() )
		{
			for( Iterator iter = vcl.getNodeForResList().iterator() ; iter.hasNext() ; )
			{
				TvNodeForRes node = (TvNodeForRes)iter.next();
				ITvGraphicObject go = (ITvGraphicObject)ivNodeMap.get(node.getTag());
				if( go != null )
				{
					if( go.isOfType('N') )
					{
						TvNode snode = (TvNode)go;
						bbox = snode.boundingBox();
						node.setPoint("pos", new RuPoint(bbox.xFloor(), bbox.yFloor()));
					}
				}
			}
		}

		if( vcl.hasLinkForRes() )
		{
			for( Iterator iter = vcl.getLinkForResList().iterator() ; iter.hasNext() ; )
			{
				TvLinkForRes link = (TvLinkForRes)iter.next();
				TvLink tlink = (TvLink)ivLinkMap.get(link.getString("tag"));
				if(tlink != null)
					updateLinkBendpointsInModel(tlink);
			}
		}

		if( vcl.hasConnectionLink() )
		{
			for( Iterator iter = vcl.getConnectionLinkList().iterator() ; iter.hasNext() ; )
			{
				TvConnectionLink link = (TvConnectionLink)iter.next();
				TvLink tlink = (TvLink)ivLinkMap.get(link.getString("tag"));
				if(tlink != null)
					updateLinkBendpointsInModel(tlink);
			}
		}

		if( vcl.hasViewerText() )
		{
			for( Iterator iter = vcl.getViewerTextList().iterator() ; iter.hasNext() ; )
			{
				TvViewerText text = (TvViewerText)iter.next();
				if( text.getPos().isAbsolute() )
				{
					TvLabel l = (TvLabel)ivTextMap.get(text.getTag());
					bbox = l.boundingBox();
					text.setPoint("pos", new RuPoint(bbox.xFloor(), bbox.yFloor()));
				}
			}

		}

		if( vcl.hasViewerProperties() )
		{
			vcl.getViewerProperties().setDouble("init.zoom.level", getZoom());
		}
	}
	
	
	protected void updateLinkBendpointsInModel(TvLink link)
	{
		ATvMetaDataBasedInstance instance = link.getDEI().getElement();

		if (instance == null) { return; }

		// Only links with more than two points store bends; otherwise any stored bends are
		// removed.
		if (link.getPointsCardinal() > 2)
		{
			// store only the intermediate points, not the end points
			IlvPoint[] bendPoints = link.getLinkPoints(getGrapher().getTransformer());
			RuPointList bends = new RuPointList();
			// End points are skipped; e.g. four points store indices 1 and 2 as floored
			// coordinates.
			for (int i = 1; i < bendPoints.length - 1; i++)
			{
				bends.add(new RuPoint(bendPoints[i].xFloor(), bendPoints[i].yFloor()));
			}
			instance.setObject("bends", bends);
		} else
		{
			instance.remove("bends");
		}
	}

	public void updateFloatingImagesAndText()
	{
		for(Iterator iter = ivImageMap.values().iterator() ; iter.hasNext() ; )
		{
			((TvImage) iter.next()).refresh();
		}
	}

	private ATvViewerMode.SNAPSHOT ivSnapshot;

	/**
	 * Stored snapshot is consumed by viewInitializedAndShown, which clears it after replaying it.
	 */
	void saveSnapshot(ATvViewerMode.SNAPSHOT snapshot)
	{
		ivSnapshot = snapshot;
	}


	void viewInitializedAndShown(boolean finalizeInitialization)
	{
		// Passing true does nothing; false either shows the plain initial display or replays the
		// snapshot.
		if(!finalizeInitialization)
		{
			if(ivSnapshot == null)
			{
				uiInitialDisplay(0);
			} else
			{
				// Deferred to the Swing event thread; the sequence pauses, restores the snapshot's
				// selection and reruns the layout only when the current algorithm asks for it
				// after a mode change.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						boolean reRunLayout = getGraphicLayout().rerunLayoutAfterModeChange();
						
						// assemble the command
						TvCmdSequence cmd = new TvCmdSequence("graphic");
						cmd.add(new TvAllPause(0));
						cmd.add(new TvAnySelectVCL("mode.snapshot.selection"));
						if(reRunLayout)
							cmd.add(new TvGraphicLayout(TvGraphicLayout.RERUN));
						getViewer().executeCmd(cmd, ivSnapshot);

						ivSnapshot = null;
						uiInitialDisplay(2);
					}
				});
			}
		}
	}


	/**
	 * Created on first use and shared by layout runs and label layouts until
	 * cleanupGraphicLabelLayout discards it.
	 */
	final TvLabelLayout.Processor getLabelLayoutProcessor()
	{
		if( ivLabelLayoutProcessor == null )
		{
			TvLabelLayout.Algorithm algorithm = (TvLabelLayout.Algorithm)TvGraphicLayout.LABEL;
			ivLabelLayoutProcessor = (TvLabelLayout.Processor)algorithm.makeProcessor(this);
		}
		return ivLabelLayoutProcessor;
	}


	public final IlvAnnealingLabelLayout getLabelLayout()
	{
		return getLabelLayoutProcessor().getLabelLayout();
	}


	/////////////////////////////////////////////////////////////////////////////
	//
	// Public Print Methods
	//
	/////////////////////////////////////////////////////////////////////////////


	public final void print(TvAnyPrint.DATA pd)
	{
		try
		{
			// Printer errors are printed and reported, not rethrown; preview and setup do not
			// catch them.
			getPrintController(pd).print(true);
		} catch(PrinterException e)
		{
			 e.printStackTrace();
			 if( getViewer().isServiceabilityAvailable() )
			 {
				 getViewer().getServiceability().exception(SC_PR, e);
				 getViewer().getServiceability().stackTrace(SC_PR);
			 }
		}
	}


	public final void printPreview(TvAnyPrint.DATA pd)
	{
		getPrintController(pd).printPreview(getViewer().containingWindow());
	}


	public final void printSetup(TvAnyPrint.DATA pd)
	{
		getPrintController(pd).setupDialog(getViewer().containingWindow(), true, true);
	}


	private final IlvManagerPrintingController getPrintController(TvAnyPrint.DATA pd)
	{
		// Created once per view and reused; each call reapplies orientation, zoom range, names,
		// date, header and footer from current properties and the print data.
		if( ivPC == null ) ivPC = new IlvManagerPrintingController(getManagerView());
		ivPC.setComponentOrientation(getViewer().containingWindowOrientation());

		IlvManagerPrintableDocument printDoc =
			(IlvManagerPrintableDocument)ivPC.getDocument();

		RuHierarchicalDataMap appProps = getViewer().getApp().getAppProperties();
		RuHierarchicalDataMap viewerProps = getViewer().getViewerProperties();

		printDoc.setMinimumZoomLevel(appProps.getDouble("zoom.level.min"));
		printDoc.setMaximimumZoomLevel(appProps.getDouble("zoom.level.max"));

		printDoc.setName(viewerProps.getString("name"));
		printDoc.setAuthor(viewerProps.getString("desc"));
		printDoc.setDate(new Date());

		IlvFooter footer = printDoc.getFooter();
		// Footer and header are made on first use and then only have their three sections
		// replaced.
		if( footer == null ) { footer = new IlvFooter(null, null, null); printDoc.setFooter(footer); }
		footer.setLeftSection(pd.getFooterLeft());
		footer.setCenterSection(pd.getFooterCenter());
		footer.setRightSection(pd.getFooterRight());

		IlvHeader header = printDoc.getHeader();
		if( header == null ) { header = new IlvHeader(null, null, null); printDoc.setHeader(header); }
		header.setLeftSection(pd.getHeaderLeft());
		header.setCenterSection(pd.getHeaderCenter());
		header.setRightSection(pd.getHeaderRight());

		return ivPC;
	}


	private final void setZoomRange()
	{
		RuHierarchicalDataMap appProps = getViewer().getApp().getAppProperties();
		double minZoom = appProps.getDouble("zoom.level.min");
		double maxZoom = appProps.getDouble("zoom.level.max");
		// Same app range that getPrintController applies to the print document.
		getManagerView().setZoomFactorRange(minZoom, maxZoom);
	}


	///////////////////////////////////////////////////////////////////////////
	//
	// Nested Classes
	//
	///////////////////////////////////////////////////////////////////////////


	/*
	 * Static Class: TvDndDropTarget
	 */
	private static class TvDndDropTarget extends ARuDndDropTarget
	{
		private final TvTopoBridge bridge;


		TvDndDropTarget(TvTopoBridge parmBridge, int parmActions)
		{
			super(parmActions, parmBridge.getManagerView());
			bridge = parmBridge;
		}

		public final DataFlavor[] provideAcceptableDataFlavors()
		{
			return bridge.getViewer().getViewerCallbacks()
				.dndAcceptableDropDataFlavors();
		}


		public final boolean handleDrop(DropTargetDropEvent dtde)
		{
			boolean handledDrop = false;
			try
			{
				Transferable t = dtde.getTransferable();
				TvDndTransferable dnd2 = null;
				// A drop carrying a TvDndTransferable goes to the two-argument callback; any other
				// payload, or none, goes to the one-argument callback.
				if( t.isDataFlavorSupported(RuDndTransferable.transferDataFlavor()) )
				{
					RuDndTransferable data = (RuDndTransferable)t.getTransferData(RuDndTransferable.transferDataFlavor());
					if( data instanceof TvDndTransferable ) dnd2 = (TvDndTransferable)data;
				}
				
				if( dnd2 == null )
				{
					handledDrop = bridge.getViewer().getViewerCallbacks().dndDropRequested(dtde);
				} else
				{
					handledDrop = bridge.getViewer().getViewerCallbacks()
							.dndDropRequested(dtde, dnd2);
				}
			} catch(Exception e)
			{
				// Any exception leaves handledDrop false and is reported only when serviceability
				// is available.
				if( bridge.getViewer().isServiceabilityAvailable() )
					bridge.getViewer().getServiceability().exception(SC_DROP_HD, e);
			}
			
			return handledDrop;
		}
	}


	/*
	 * Static Class: TvDndDragSource
	 */
	private static class TvDndDragSource extends ARuDndDragSource
	{
		private final TvTopoBridge bridge;

		TvDndDragSource(TvTopoBridge parmBridge, int parmActions)
		{
			super(parmActions, parmBridge.getManagerView(), true);
			bridge = parmBridge;
		}


		public ARuDndDragSource.TransferData provideTransferData(DragGestureEvent dge)
		{
			// The selection is refreshed with current positions and bends before export, and the
			// model's referenced resources are added so the drop side can resolve them.
			TvViewerContentList vcl = bridge.getCurrentlySelected();

			// put archived figures back in
			bridge.updateVCL(vcl);

			// include the referenced resources
			vcl.addReferencedResources(bridge.getModel().getModelData().getResList());

			// get the grab point
			IlvPoint p = bridge.convertPointToCoordinate(dge.getDragOrigin());

			TvDndTransferable dnd =
				new TvDndTransferable(vcl, bridge.getAppAcro(), new RuPoint(p.xFloor(), p.yFloor()));

		    return bridge.getViewer().getViewerCallbacks()
		    	.dndDragRequested(dnd);
		}
	}
	
	private class ViewContentChangedListener implements ManagerContentChangedListener
	{
		public void contentsChanged(ManagerContentChangedEvent e)
		{
			// object removed
			if(e.getType() == 2)
			{
				ITvGraphicObject tvgo = (ITvGraphicObject)((ObjectRemovedEvent)e).getGraphicObject();

				invalidateObject(tvgo);
				
				TvDisplayableElementInfo dei = tvgo.getDEI();
				if(dei != null)
				{
					switch(dei.getType())
					{
						case 100 :
							ivNodeMap.remove(dei.getTag());
							break;

						case 201 :
						case 200 :
							ivLinkMap.remove(dei.getTag());
							break;

						case 301 :
							ivTextMap.remove(dei.getTag());
							break;
					}
				}
				tvgo.objectHouseKeeping();
			}
		}
	}
	

	static Class loadClass(String className)
	{
		try
		{
			// A missing class is rethrown as NoClassDefFoundError, so failure surfaces during
			// static initialisation.
			return Class.forName(className);
		}catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
