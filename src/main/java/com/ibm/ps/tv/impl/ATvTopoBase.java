/*
 * Hosts a scrollable ILOG grapher view for a topology viewer. createManagerView builds the grapher
 * and view, which the constructor then fills with one hidden grapher layer per defined
 * TvGraphicLayer, with optional zoom-range filters, and configures with an interactor and
 * scrollbar steps taken from application properties. Layer visibility is mirrored into the viewer
 * properties under "layers.viewer" and reapplied on later initial displays. Painting wraps the
 * superclass paint in a rendering state and first-paint callbacks to subclasses, while the zoom,
 * fit, margin and coordinate helpers work through the view's transformer. objectHouseKeeping tears
 * all of this down and leaves the grapher, view and viewer null.
 */
package com.ibm.ps.tv.impl;

import com.ibm.ps.reuse.data.RuAttributes;
import com.ibm.ps.reuse.data.RuDataMap;
import com.ibm.ps.reuse.data.RuHierarchicalDataMap;
import com.ibm.ps.reuse.gen.IRuHouseKeeping;
import com.ibm.ps.reuse.gen.IRuSeqNumber;
import com.ibm.ps.reuse.gen.RuSeqNumber;
import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.tv.api.ITvConstants;
import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.api.ITvViewerCallbacks;
import com.ibm.ps.tv.api.TvFactory;
import com.ibm.ps.tv.api.cmd.TvGraphicLayer;
import com.ibm.ps.uil.IUilConstants;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvManager;
import ilog.views.IlvManagerLayer;
import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.IlvZoomFactorVisibilityFilter;
import ilog.views.interactor.IlvPanInteractor;
import ilog.views.interactor.IlvPermanentInteractorInterface;
import ilog.views.interactor.IlvZoomViewInteractor;
import ilog.views.swing.IlvJScrollManagerView;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JScrollBar;

/**
 * abstract topology base.
 */
public abstract class ATvTopoBase extends IlvJScrollManagerView implements IRuSeqNumber, ITvConstants, IRuHouseKeeping {

    /**
     * Forwards component resizes to the topology only when the width or height differs from the
     * last size it saw, so events that report an unchanged size are dropped.
     */
    private static class TopoTracker
        extends ComponentAdapter
    {

        public final void componentResized(ComponentEvent e)
        {
            Component cmp = e.getComponent();
            int w = cmp.getWidth();
            int h = cmp.getHeight();
            if(w != ivPrevW || h != ivPrevH)
            {
                ivPrevW = w;
                ivPrevH = h;
                topo.uiResizedByOperator();
            }
        }

        private int ivPrevW;
        private int ivPrevH;
        private final ATvTopoBase topo;


        /**
         * Seeds the last size with the size at registration, so a first event reporting that same
         * size does not count as an operator resize.
         */
        private TopoTracker(ATvTopoBase topobase, int w, int h)
        {
            super();
            topo = topobase;
            ivPrevW = w;
            ivPrevH = h;
        }
    }

    //~-- static initializers ------------------------------------------------

    private static final String copyright = IUilConstants.COPYRIGHT;
    /**
     * Resolves this class once, caching it in topoBaseClass, and derives from it the trace name
     * that toString prints.
     */
    private static final String traceName = RuRasUtil.traceNameFor(ATvTopoBase.topoBaseClass == null ? (topoBaseClass = classForName("com.ibm.ps.tv.impl.ATvTopoBase")) : ATvTopoBase.topoBaseClass);

    /**
     * Nesting depth of startContentsAdjusting calls not yet matched by completeContentsAdjusting;
     * only the outermost pair touches the grapher.
     */
    private int ivContentsAdjustingLevel = 0;
    /**
     * Unique number drawn at construction and reported by getSeqNumber and toString.
     */
    private final long ivSeq = RuSeqNumber.next();
    /**
     * True until the first paint finishes; uiInitialDisplay reapplies stored layer visibility only
     * once this is false.
     */
    boolean ivFirstPaint;
    private String ivMouseState;
    private TvViewerImpl ivTvViewer;
    IlvGrapher ivGrapher;
    private IlvManagerView ivMgrView;
    private ComponentListener ivTracker;
    /**
     * Detail value passed to the viewer callbacks on initial display, except in phase 2, which
     * passes 0.
     */
    int ivPopulateDetail;
    /**
     * Holds 0, 1 or 2, the same values as RENDERING_IDLE, RENDERING_PRIMARY and RENDERING_OVERVIEW
     * in ITvCommonRenderInfo.
     */
    private byte ivRenderingState;
    public static final String PROP_DEI = "com.ibm.ps.prop.dei";
    static Class topoBaseClass;

    /**
     * ivMgrView is dereferenced here without being assigned in this constructor, so it must
     * already hold the view made by createManagerView; neither it nor ivGrapher has a field
     * initializer that would overwrite it after the superclass constructor returns.
     */
    public ATvTopoBase(ITvViewer tvviewer)
    {
        ivFirstPaint = true;
        ivMouseState = "";
        ivTvViewer = (TvViewerImpl)tvviewer;
        ivMgrView.setAntialiasing(((TvAppImpl)tvviewer.getApp()).getAPM().getPerfAttributes().getViewerAntiAliasing());
        ivMgrView.setKeepingAspectRatio(true);
        ivMgrView.setDoubleBuffering(true);
        ivMgrView.setWheelZoomingEnabled(tvviewer.getApp().getAppProperties().getBoolean("mousewheel.zooms"));
        // Each defined layer is added at its own index, named from NLS text, given its
        // selectability and hidden; uiInitialDisplay restores visibility later from the viewer
        // properties.
        for(Iterator iterator = TvGraphicLayer.getDefined(); iterator.hasNext();)
        {
            TvLayerImpl layer = (TvLayerImpl)iterator.next();
            getGrapher().addLayer(layer.createInstance(this, getViewer().getVPM()), layer.getIndex());
            IlvManagerLayer mgrlayer = getGrapher().getManagerLayer(layer.getIndex());
            mgrlayer.setName(getViewer().getNlsText(layer.getNlsKeyForName()));
            getGrapher().setSelectable(layer.getIndex(), layer.isSelectable());
            getManagerView().setVisible(layer.getIndex(), false);
            double lower = layer.getLowerZoomLevel(tvviewer);
            double upper = layer.getUpperZoomLevel(tvviewer);
            // -1 on both bounds means no zoom limit; if either bound is set, a zoom-factor filter
            // is attached with both values as given.
            if(lower != -1D || upper != -1D)
                mgrlayer.addVisibilityFilter(new IlvZoomFactorVisibilityFilter(lower, upper));
        }

        ivMgrView.setTripleBufferedLayerCount(1);
        // ivMouseState starts empty, so this call always installs the selection interactor.
        setMouseState("selection");
        getGrapher().setSelectionFactory(new TvSelectionFactory());
        RuHierarchicalDataMap props = ivTvViewer.getApp().getAppProperties();
        // The same block and unit increments apply to both scrollbars.
        int blk = (int)props.getNumber("sb.block");
        int unit = (int)props.getNumber("sb.unit");
        JScrollBar hbar = getHorizontalScrollBar();
        hbar.setBlockIncrement(blk);
        hbar.setUnitIncrement(unit);
        JScrollBar vbar = getVerticalScrollBar();
        vbar.setBlockIncrement(blk);
        vbar.setUnitIncrement(unit);
    }

    protected IlvManagerView createManagerView(IlvManager mgr, IlvTransformer tx)
    {
        ivGrapher = new IlvGrapher(0);
        // translate hides the background and text-image layers while it shifts the view without
        // redrawing, then restores their earlier visibility and redraws only on the last restore
        // when reDraw is true, so a pan redraws at most once. setLayerVisible also records
        // visibility, so the stored values end as they began.
        ivMgrView = new IlvManagerView(ivGrapher) {
            public void translate(float dx, float dy, boolean reDraw){
                boolean bgVisible = ivGrapher.isVisible(getManagerView(), TvGraphicLayer.BG.getIndex());
                boolean textVis = ivGrapher.isVisible(getManagerView(), TvGraphicLayer.TEXT_IMAGE.getIndex());
                setLayerVisible(TvGraphicLayer.BG, false, false);
                setLayerVisible(TvGraphicLayer.TEXT_IMAGE, false, false);
                super.translate(dx, dy, false);
                setLayerVisible(TvGraphicLayer.BG, bgVisible, false);
                setLayerVisible(TvGraphicLayer.TEXT_IMAGE, textVis, reDraw);
            }
        };
        return ivMgrView;
    }

    public final boolean isLayerVisible(TvGraphicLayer.LAYER layerDef)
    {
        return getGrapher().isVisible(getManagerView(), layerDef.getIndex());
    }

    protected final void hideAllLayers()
    {
        for(Iterator li = TvGraphicLayer.getDefined(); li.hasNext();)
        {
            TvLayerImpl layer = (TvLayerImpl)li.next();
            getManagerView().setVisible(layer.getIndex(), false);
        }

    }

    /**
     * Changes the layer in the manager and records the new value under the layer's tag in the
     * "layers.viewer" attributes of the viewer properties. Those attributes are created with
     * default layer metadata when absent, so uiInitialDisplay can restore the value later.
     */
    public final void setLayerVisible(TvGraphicLayer.LAYER layerDef, boolean visible, boolean repaint)
    {
        getManagerView().getManager().setVisible(getManagerView(), layerDef.getIndex(), visible, repaint);
        RuDataMap topLayer = getViewer().getViewerProperties().getTopLayer();
        RuAttributes attrs;
        if(topLayer.containsKey("layers.viewer"))
        {
            attrs = topLayer.getAttributes("layers.viewer");
        } else
        {
            attrs = new RuAttributes("", TvFactory.makeLayersMetaData(true));
            topLayer.setAttributes("layers.viewer", attrs);
        }
        attrs.setBoolean(layerDef.getTag(), visible);
    }

    /**
     * Sets every defined layer's visibility from the boolean stored under its tag; it does not
     * repaint.
     */
    static final void applyLayerVisibility(IlvManagerView view, RuAttributes attrs)
    {
        for(Iterator li = TvGraphicLayer.getDefined(); li.hasNext();)
        {
            TvGraphicLayer.LAYER layer = (TvGraphicLayer.LAYER)li.next();
            boolean visible = attrs.getBoolean(layer.getTag());
            view.setVisible(layer.getIndex(), visible);
        }

    }

    /**
     * Only the outermost call starts collecting redraws and marks the grapher as adjusting.
     * Example: start, start, complete, complete moves the level through 0, 1, 2, 1 and 0, and
     * redraws once, on the last complete.
     */
    public final void startContentsAdjusting()
    {
        if(ivContentsAdjustingLevel == 0)
        {
            ivGrapher.initReDraws();
            ivGrapher.setContentsAdjusting(true);
        }
        ivContentsAdjustingLevel++;
    }

    public final void completeContentsAdjusting()
    {
        if(ivContentsAdjustingLevel == 1)
        {
            ivGrapher.setContentsAdjusting(false);
            ivGrapher.reDrawViews();
        }
        // A complete with no open start leaves the level at 0 instead of letting it go negative.
        if(ivContentsAdjustingLevel > 0)
            ivContentsAdjustingLevel--;
    }

    public final String getMouseState()
    {
        return ivMouseState;
    }

    /**
     * Only "selection", "autoPan" and "autoZoom" are recognized; any other value, or the current
     * one, leaves both the interactor and the state unchanged. A null argument throws from equals.
     */
    public final void setMouseState(String mouseState)
    {
        if(!mouseState.equals(getMouseState()))
        {
            Object interactor = null;
            if(mouseState.equals("selection"))
                interactor = new TvSelectInteractor(this);
            else
            if(mouseState.equals("autoPan"))
                interactor = new IlvPanInteractor();
            else
            if(mouseState.equals("autoZoom"))
                interactor = new IlvZoomViewInteractor();
            if(interactor != null)
            {
                // A permanent interactor stays installed after one gesture instead of being
                // removed.
                if(interactor instanceof IlvPermanentInteractorInterface)
                    ((IlvPermanentInteractorInterface)interactor).setPermanent(true);
                getManagerView().setInteractor((IlvManagerViewInteractor)interactor);
                ivMouseState = mouseState;
            }
        }
    }

    final void uiChanged()
    {
        ITvViewerCallbacks callbacks = getViewerCallbacks();
        if(callbacks != null)
            callbacks.uiChangedByOperator();
    }

    /**
     * Phase 2 reports detail 0 and other phases report ivPopulateDetail. After the first paint,
     * stored layer visibility is reapplied and the view repainted before the callback. Phases 0
     * and 2 register a tracker that starts from the current size.
     */
    final void uiInitialDisplay(int phase)
    {
        ITvViewerCallbacks callbacks = getViewerCallbacks();
        if(callbacks != null)
        {
            int detail = phase == 2 ? 0 : ivPopulateDetail;
            if(!ivFirstPaint)
            {
                RuAttributes attrs = getViewer().getViewerProperties().getAttributes("layers.viewer");
                applyLayerVisibility(getManagerView(), attrs);
                refreshView();
            }
            callbacks.uiInitialDisplay(phase, detail);
        }
        if(phase == 0 || phase == 2)
        {
            addComponentListener(ivTracker = new TopoTracker(this, getWidth(), getHeight()));
        }
    }

    final void uiResizedByOperator()
    {
        ITvViewerCallbacks callbacks = getViewerCallbacks();
        if(callbacks != null)
            callbacks.uiResizedByOperator();
    }

    /**
     * Returns null once housekeeping has released the viewer, which callers treat as nothing to
     * notify.
     */
    private final ITvViewerCallbacks getViewerCallbacks()
    {
        TvViewerImpl viewer = getViewer();
        return viewer == null ? null : viewer.getViewerCallbacks();
    }

    /**
     * Shrinks the content inside the visible rectangle by the configured margins. The transformer
     * that maps the visible rectangle onto the inset target has zoom factors below 1, and these
     * are applied around the view centre. A view that is not wider and taller than the margins is
     * left alone.
     */
    public final void applyMargin(boolean stimuli)
    {
        IlvRect vr = visibleRect();
        RuHierarchicalDataMap props = getViewer().getApp().getAppProperties();
        int margUD = (int)props.getNumber("margin.topBottom");
        int margLR = (int)props.getNumber("margin.leftRight");
        if(vr.widthFloor() > margLR && vr.heightFloor() > margUD)
        {
            IlvRect target = new IlvRect(vr);
            target.expand(-margLR, -margUD);
            IlvTransformer tx = new IlvTransformer();
            IlvTransformer.computeTransformer(vr, target, tx);
            getManagerView().zoom(getCenterOfView(), tx.zoomXFactor(), tx.zoomYFactor(), stimuli);
        }
    }

    /**
     * Maps a view point to manager coordinates in place: the argument itself is changed and
     * returned.
     */
    public final IlvPoint convertPointToCoordinate(IlvPoint p)
    {
        getManagerView().getTransformer().inverse(p);
        return p;
    }

    /**
     * Unlike the IlvPoint overload, leaves the argument untouched and returns a new point.
     */
    public final IlvPoint convertPointToCoordinate(Point p)
    {
        IlvPoint p2 = new IlvPoint((float)p.x, (float)p.y);
        getManagerView().getTransformer().inverse(p2);
        return p2;
    }

    /**
     * Fits the content using the margins as insets; the repaint happens only when stimuli is true.
     */
    public final void fitInWindow(boolean stimuli)
    {
        RuHierarchicalDataMap props = getViewer().getApp().getAppProperties();
        int margUD = (int)props.getNumber("margin.topBottom");
        int margLR = (int)props.getNumber("margin.leftRight");
        getManagerView().fitTransformerToContent(new Insets(margUD, margLR, margUD, margLR));
        refreshView(stimuli);
    }

    /**
     * Writes the mapping from r onto the visible rectangle into the transformer obtained from the
     * manager view.
     */
    public final void fitRectInWindow(IlvRect r, boolean animate)
    {
        IlvTransformer.computeTransformer(r, visibleRect(), getManagerView().getTransformer());
        refreshView(animate);
    }

    public final IlvRect visibleRect()
    {
        Rectangle r = getManagerView().visibleRect();
        IlvRect vr = new IlvRect(r.x, r.y, r.width, r.height);
        return vr;
    }

    /**
     * Centre of the bounding box of all grapher content, in manager coordinates.
     */
    public final IlvPoint getCenterOfGraph()
    {
        IlvRect graphBounds = getGrapher().computeBBox(null);
        IlvPoint p = new IlvPoint((float)graphBounds.getCenterX(), (float)graphBounds.getCenterY());
        return p;
    }

    public final IlvPoint getCenterCoordinate()
    {
        return convertPointToCoordinate(getCenterOfView());
    }

    /**
     * Centre of the visible rectangle in view pixels, truncated to whole numbers.
     */
    public final IlvPoint getCenterOfView()
    {
        Rectangle r = getManagerView().visibleRect();
        IlvPoint center = new IlvPoint((int)r.getCenterX(), (int)r.getCenterY());
        return center;
    }

    public final IlvGrapher getGrapher()
    {
        return ivGrapher;
    }

    public final IlvManagerView getManagerView()
    {
        return ivMgrView;
    }

    public final TvDataModelImpl getModel()
    {
        return (TvDataModelImpl)getViewer().getModel();
    }

    public final IlvGraphicEnumeration getNodes()
    {
        return getGrapher().getObjects(TvGraphicLayer.NODE.getIndex());
    }

    public final IlvGraphicEnumeration getLinks()
    {
        return getGrapher().getObjects(TvGraphicLayer.LINK.getIndex());
    }

    public final TvViewerImpl getViewer()
    {
        return ivTvViewer;
    }

    /**
     * Invalidates the object's bounding box in view coordinates, plus that of its owned label when
     * it has one, so both are repainted.
     */
    protected final void invalidateObject(ITvGraphicObject ivob)
    {
        IlvManagerView mvw = getManagerView();
        IlvTransformer tx = mvw.getTransformer();
        mvw.invalidateRect(((IlvGraphic)ivob).boundingBox(tx));
        TvLabel label = ivob.getOwnedLabel();
        if(label != null)
            mvw.invalidateRect(label.boundingBox(tx));
    }

    public final double getZoom()
    {
        return getManagerView().getTransformer().zoomFactor();
    }

    /**
     * Calls objectHouseKeeping on each value that supports it and removes every entry, so the map
     * is empty afterwards.
     */
    final void mapHouseKeeping(Map map)
    {
        Map.Entry entry;
        for(Iterator iter = map.entrySet().iterator(); iter.hasNext(); iter.remove())
        {
            entry = (Map.Entry)iter.next();
            Object val = entry.getValue();
            if(val instanceof IRuHouseKeeping)
                ((IRuHouseKeeping)val).objectHouseKeeping();
        }

    }

    /**
     * Marks primary rendering for the whole paint. On the first paint, subclasses are called with
     * true before painting and with false after it, and the flag is cleared before the second
     * call, so later paints skip both.
     */
    public final void paint(Graphics g)
    {
        setRenderingState((byte)1, getManagerView());
        if(ivFirstPaint)
            viewInitializedAndShown(true);
        super.paint(g);
        if(ivFirstPaint)
        {
            ivFirstPaint = false;
            viewInitializedAndShown(false);
        }
        clearRenderingState();
    }

    abstract void viewInitializedAndShown(boolean first);

    public final void refreshView()
    {
        repaint();
    }

    public final void refreshView(boolean stimuli)
    {
        if(stimuli)
            repaint();
    }

    public final void scrollBy(int dx, int dy, boolean stimuli)
    {
        getView().translate(dx, dy, stimuli);
    }

    /**
     * Converts the absolute target into a factor relative to the current zoom, applied around the
     * view centre: a current zoom of 2 and a target of 3 gives 1.5.
     */
    public final void setZoom(double zoomFactor, boolean stimuli)
    {
        IlvManagerView mvw = getManagerView();
        final double zoom = zoomFactor / getZoom();
        mvw.zoom(getCenterOfView(), zoom, zoom, stimuli);
    }

    abstract void updateFloatingImagesAndText();

    public String toString()
    {
        StringBuffer result = new StringBuffer(200);
        // Zero is printed for the viewer and model numbers when the viewer is gone.
        result.append(traceName).append("@: ").append(getSeqNumber()).append("[viewer=").append(ivTvViewer == null ? 0L : ivTvViewer.getSeqNumber()).append(", model=").append(ivTvViewer == null ? 0L : getModel().getSeqNumber()).append(", first?=").append(ivFirstPaint).append(", detail=").append(ivPopulateDetail);
        return result.toString();
    }

    public final long getSeqNumber()
    {
        return ivSeq;
    }

    public void objectHouseKeeping()
    {
        objectHouseKeeping(true);
    }

    /**
     * With false, nothing happens. With true, it removes the resize tracker and the interactors,
     * then removes grapher layers from index 0 until none remain, letting each TvPowerLayer clean
     * up first. Finally it nulls the grapher, view and viewer, after which their getters return
     * null.
     */
    void objectHouseKeeping(boolean flag)
    {
        if(flag)
        {
            if(ivTracker != null)
            {
                removeComponentListener(ivTracker);
                ivTracker = null;
            }
            if(ivMgrView != null)
            {
                ivMgrView.removeAllInteractors();
                ivMgrView = null;
            }
            if(ivGrapher != null)
            {
                for(; ivGrapher.getLayersCount() > 0; ivGrapher.removeLayer(0, false))
                {
                    IlvManagerLayer managerlayer = ivGrapher.getManagerLayer(0);
                    if(managerlayer instanceof TvPowerLayer)
                        ((TvPowerLayer)managerlayer).objectHouseKeeping();
                }

                ivGrapher = null;
            }
            ivTvViewer = null;
        }
    }

    /**
     * The view argument is not used; only the state byte is stored.
     */
    final void setRenderingState(byte state, IlvManagerView ignored)
    {
        ivRenderingState = state;
    }

    final boolean renderingOverview()
    {
        return ivRenderingState == 2;
    }

    final boolean renderingPrimary()
    {
        return ivRenderingState == 1;
    }

    final void clearRenderingState()
    {
        ivRenderingState = 0;
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so the lookup can run
     * in a static initializer.
     */
    static Class classForName(String className)
    {
        try {
            return Class.forName(className);
        }
        catch(ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }


}
