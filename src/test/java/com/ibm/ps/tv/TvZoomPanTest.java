package com.ibm.ps.tv;

import static org.junit.Assert.*;

import com.ibm.ps.reuse.data.RuPoint;
import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.api.cmd.*;
import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.tv.impl.TvTopoView;

import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvRect;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** Zoom, center, pan and point-to-coordinate on the example's graphic view. */
public class TvZoomPanTest extends TvViewerFixture
{
    private TvCmdData run(ATvCmd cmd, TvCmdData cd) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> viewer.executeCmd(cmd, cd));
        return cd;
    }

    private static double zoom(TvCmdData cd)
    {
        return TvCmdUtil.getStandardZoomLevel(cd);
    }

    private RuPoint center() throws Exception
    {
        return run(new TvGraphicViewCenterQuery()).getPoint("cd.coordinate");
    }

    /** The view coordinates are whole pixels, so a point may come back one unit off. */
    private static void near(double x, double y, RuPoint p)
    {
        assertTrue(p.toString(), Math.abs(p.x - x) <= 1.5 && Math.abs(p.y - y) <= 1.5);
    }

    @Test
    public void zoomCommandsSetAndReportTheLevel() throws Exception
    {
        List<Object> events = new ArrayList<Object>();
        viewer.addPropertyChangeListener(ITvViewer.PROP_ZOOM_CHANGE, e -> events.add(e.getNewValue()));
        assertEquals(2.0, zoom(run(new TvGraphicZoom(2.0))), 1e-6);
        assertEquals(2.0, (Double) events.get(events.size() - 1), 1e-6);
        // app.txt: zoom.delta.in/out=0.25, zoom.level.max=6; the minimum is the default 0.1
        assertEquals(2.25, zoom(run(new TvGraphicZoomIn())), 1e-6);
        assertEquals(2.0, zoom(run(new TvGraphicZoomOut())), 1e-6);
        assertEquals(ITvCmdDataConstants.RC_WARNING, run(new TvGraphicZoom(6.5)).getRC());
        assertEquals(2.0, zoom(run(new TvGraphicZoomQuery())), 1e-6);
        run(new TvGraphicZoom(5.9));
        assertEquals(6.0, zoom(run(new TvGraphicZoomIn())), 1e-6);
        run(new TvGraphicZoom(0.2));
        assertEquals(0.1, zoom(run(new TvGraphicZoomOut())), 1e-6);

        // a negative level is taken from the data, and is an error when the data has none
        assertEquals(ITvCmdDataConstants.RC_ERROR, run(new TvGraphicZoom(-1)).getRC());
        TvCmdData cd = viewer.createCmdData();
        TvCmdUtil.setStandardZoomLevel(cd, 1.5);
        assertEquals(1.5, zoom(run(new TvGraphicZoom(-1), cd)), 1e-6);
    }

    @Test
    public void fitSelectedAndDensityZoomFrameTheirContent() throws Exception
    {
        TvTopoView topo = TvInternalCmdUtil.getGraphicUI(viewer.createCmdData());
        IlvRect view = topo.visibleRect();
        run(new TvGraphicZoom(4.0));
        double fit = zoom(run(new TvGraphicFitToWindow()));
        IlvRect all = topo.getGrapher().computeBBox(topo.getManagerView().getTransformer());
        assertTrue(all + " in " + view, view.contains(all));
        assertTrue(all.width > view.width * 0.95 || all.height > view.height * 0.95);

        run(new TvCmdSequence(ATvCmd.SM_ANY_VIEWER).add(new TvAnyFind(new TvNameFindCriteria("server c")))
            .add(new TvAnySelectVCL()));
        // the selection holds the node's label too, whose size in the model follows the zoom
        assertTrue(zoom(run(new TvGraphicZoomToSelected())) > fit);
        IlvRect sel = topo.BBoxOfSelectedObjects();
        near(sel.getCenterX(), sel.getCenterY(), center());
        run(new TvGraphicZoom(1.0));
        run(new TvGraphicCenterSelectionInWindow());
        sel = topo.BBoxOfSelectedObjects();
        near(sel.getCenterX(), sel.getCenterY(), center());

        // zooms in until 4 of the 5 nodes lie wholly in view, then out by 2%
        run(new TvGraphicFitToWindow());
        double density = zoom(run(new TvGraphicZoomToDensity(4, 0, true)));
        assertEquals(topo.getZoom(), density, 1e-9);
        int in = 0;
        for (IlvGraphicEnumeration e = topo.getNodes(); e.hasMoreElements();)
            if (view.contains(e.nextElement().boundingBox(topo.getManagerView().getTransformer())))
                in++;
        assertEquals(4, in);
        assertTrue(density > fit);
        // held at its maximum, the zoom cannot reach the density and stops trying
        run(new TvGraphicFitToWindow());
        SwingUtilities.invokeAndWait(() -> topo.getManagerView().setZoomFactorRange(0.1, topo.getZoom()));
        assertEquals(ITvCmdDataConstants.RC_OK, run(new TvGraphicZoomToDensity(4, 0, true)).getRC());
        try {
            new TvGraphicZoomToDensity(TvGraphicZoomToDensity.DENSITY_MIN - 1);
            fail("density below the minimum");
        }
        catch (RuntimeException expected) {
        }
    }

    @Test
    public void centerPanAndPointToCoordinate() throws Exception
    {
        run(new TvGraphicZoom(2.0));
        run(new TvGraphicCenterOnPoint(new RuPoint(40, 60)));
        near(40, 60, center());

        // the steps are view pixels: pan.x=60 (app.txt), pan.y=30
        viewer.getApp().getAppProperties().getTopLayer().setNumber("pan.y", 30);
        run(new TvGraphicPan(1));
        near(40, 45, center());
        run(new TvGraphicPan(7));
        near(10, 45, center());
        run(new TvGraphicPan(4));
        near(40, 60, center());

        // n3 is at (300,250), 32 by 32
        run(new TvCmdSequence(ATvCmd.SM_ANY_VIEWER).add(new TvAnyFind(new TvNameFindCriteria("server c")))
            .add(new TvGraphicCenterOnVCL()));
        near(316, 266, center());
        run(new TvGraphicCenterInWindow());
        TvTopoView topo = TvInternalCmdUtil.getGraphicUI(viewer.createCmdData());
        IlvRect all = topo.getGrapher().computeBBox(null);
        near(all.getCenterX(), all.getCenterY(), center());

        // a view point: given, or the focus point of the data; centering on the focus point
        RuPoint corner = run(new TvGraphicPointToCoordinate(new RuPoint(0, 0))).getPoint("cd.coordinate");
        TvCmdData cd = viewer.createCmdData();
        cd.setPoint("cd.focus.point", new RuPoint(0, 0));
        assertEquals(corner, run(new TvGraphicPointToCoordinate(), cd).getPoint("cd.coordinate"));
        cd.remove("cd.coordinate");
        run(new TvGraphicCenterOnPoint(), cd);
        near(corner.x, corner.y, center());

        assertEquals(ITvCmdDataConstants.RC_WARNING, run(new TvGraphicPointToCoordinate()).getRC());
        assertEquals(ITvCmdDataConstants.RC_WARNING, run(new TvGraphicCenterOnPoint()).getRC());
    }
}
