/*
 * Runs layout commands on the fixture's viewer and checks where the nodes end up, reading them
 * from the grapher's node layer. Positions are captured on the Swing thread as bounding boxes
 * keyed by tag. They are then reduced to rounded centres in a tag-sorted map, so two captures can
 * be compared as plain strings. Graphics are looked up by the tag in their "com.ibm.ps.prop.dei"
 * property. A layout style or attribute set by one command stays on the viewer for the commands
 * after it within a test, so the order of the commands matters.
 */
package com.ibm.ps.tv;

import static org.junit.Assert.*;

import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.api.cmd.ATvCmd;
import com.ibm.ps.tv.api.cmd.TvAnyAddModelData;
import com.ibm.ps.tv.api.cmd.TvAnyFind;
import com.ibm.ps.tv.api.cmd.TvAnyUpdateModelData;
import com.ibm.ps.tv.api.cmd.TvAnySetVCL;
import com.ibm.ps.tv.api.cmd.TvCmdData;
import com.ibm.ps.tv.api.cmd.TvCmdSequence;
import com.ibm.ps.tv.api.cmd.TvGraphicLayer;
import com.ibm.ps.tv.api.cmd.TvGraphicLayout;
import com.ibm.ps.tv.api.cmd.TvGraphicLayoutAttributes;
import com.ibm.ps.tv.api.cmd.TvGraphicRefresh;
import com.ibm.ps.tv.api.cmd.TvGraphicRemoveBends;
import com.ibm.ps.tv.api.cmd.TvNameFindCriteria;
import com.ibm.ps.tv.apputil.TvLoadingUtil;
import com.ibm.ps.tv.impl.TvDisplayableElementInfo;
import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.tv.impl.TvNode;
import com.ibm.ps.tv.impl.TvTopoView;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvLinkImage;
import ilog.views.IlvRect;
import ilog.views.graphic.IlvText;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** The layout styles, layout attributes, refresh and bend removal on the example's viewer. */
public class TvLayoutTest extends TvViewerFixture
{
    @Test(timeout = 60000)
    public void everyStyleLaysOutTheTopology() throws Exception
    {
        // Styles run in the order getDefined gives, each starting from the positions the previous
        // one left, so RERUN repeats whichever style is current at that point.
        for (Iterator i = TvGraphicLayout.getDefined(); i.hasNext(); )
        {
            TvGraphicLayout.LAYOUT l = (TvGraphicLayout.LAYOUT)i.next();
            // The centres are turned into a string before the layout runs, so the later comparison
            // sees the old positions rather than a live map.
            String before = String.valueOf(centres()), style = viewer.getViewerProperties().getString("layout.style");
            run(new TvGraphicLayout(l));
            // a style becomes the viewer's; LABEL and LINK run once, RERUN runs the current one
            assertEquals(l.isLayoutStyle() ? l.getTag() : style, viewer.getViewerProperties().getString("layout.style"));
            // the styles that place nodes move them; NONE, and RERUN after it, keep every position
            boolean moves = l.affectsNodes() && l != TvGraphicLayout.NONE;
            // Passes only when nodes moved exactly for the styles expected to move them; a moving
            // style that leaves every rounded centre unchanged fails just as a still style that
            // shifts one does.
            assertEquals(l.getTag(), moves, !before.equals(String.valueOf(centres())));
        }
    }

    @Test(timeout = 60000)
    public void busAndFixedNodesKeepTheirPositions() throws Exception
    {
        // the bus node of content.txt stands at its own position
        IlvRect bus = boxes().get("n5");
        // Checked to a hundredth of a unit, on the box's corner rather than its centre.
        assertEquals(200f, bus.x, 0.01f);
        assertEquals(380f, bus.y, 0.01f);

        // n4 is fixed in content.txt: kept only when fixed objects are preserved
        IlvRect n4 = boxes().get("n4");
        // The boxes are compared through toString, so any shift of n4, even a fraction of a unit,
        // fails the check.
        run(new TvGraphicLayout(TvGraphicLayout.SPRING, new TvGraphicLayout.PARMS().setPreserveFixedObjects(true)));
        assertEquals(n4.toString(), boxes().get("n4").toString());
        // The circular style is given no PARMS, and in that case the test expects n4 to move.
        run(new TvGraphicLayout(TvGraphicLayout.CIRC));
        assertFalse(n4.toString().equals(boxes().get("n4").toString()));
    }

    @Test
    public void layoutAttributesFollowTheWorkingList() throws Exception
    {
        // The sequence narrows the working list to names starting with "Server", marks them fixed,
        // then finds the fixed elements; the sequence's RC is what gets checked.
        TvCmdData cd = run(new TvCmdSequence(ATvCmd.SM_ANY_VIEWER)
            .add(new TvAnyFind(new TvNameFindCriteria("Server*")))
            .add(new TvGraphicLayoutAttributes.Fixed(true))
            .add(new TvAnyFind(new TvGraphicLayoutAttributes.FindFixed(true))));
        // Server C and D, with n4 (fixed already) counted once
        assertEquals(2, cd.getRC());
        cd = run(new TvAnyFind(new TvGraphicLayoutAttributes.FindFixed(false)));
        assertEquals("the routers and the LAN node; links have no layout attributes", 3, cd.getRC());
        // without a working list the attribute command fails
        assertEquals(-100, run(new TvGraphicLayoutAttributes.Fixed(true)).getRC());
    }

    @Test
    public void refreshFromTheModelAndBendRemoval() throws Exception
    {
        // a connection with two bends, added through the model
        TvViewerContentList vcl = vcl("conn tag=c9; name=Bent; ref.rt=cable; ref.from=n1; ref.to=n4; bends=\"40,120,40,200\";");
        // Setting the VCL first makes it the working list that the add command reads.
        run(new TvCmdSequence(ATvCmd.SM_ANY_VIEWER).add(new TvAnySetVCL(vcl)).add(new TvAnyAddModelData()));
        // Two end points plus the two bend points give four.
        assertEquals(4, link("c9").getPointsCardinal());
        // The same VCL is set again as the working list, so the bend removal acts on c9 alone.
        TvCmdData cd = run(new TvCmdSequence(ATvCmd.SM_ANY_VIEWER).add(new TvAnySetVCL(vcl)).add(new TvGraphicRemoveBends()));
        assertEquals(0, cd.getRC());
        // Only the two end points are left.
        assertEquals(2, link("c9").getPointsCardinal());

        // the model renamed: the label shows it once the topology objects are refreshed
        run(new TvCmdSequence(ATvCmd.SM_ANY_VIEWER)
            .add(new TvAnySetVCL(vcl("res tag=r1; name=Core; stat=3; ref.rt=router;\nnode tag=n1; ref.r=r1;")))
            .add(new TvAnyUpdateModelData()));
        // The model already holds the new name, but the label keeps the old one until the refresh
        // runs.
        assertEquals("Router A", label("n1"));
        run(new TvGraphicRefresh(true));
        assertEquals("Core", label("n1"));
    }

    private String label(String node) throws Exception
    {
        // A one-element array carries the label out of the lambda, which runs on the Swing thread
        // while this thread waits for it.
        String[] s = new String[1];
        SwingUtilities.invokeAndWait(() -> s[0] = ((IlvText)((TvNode)find(TvGraphicLayer.NODE.getIndex(), node))
            .getOwnedLabel().getObjects().nextElement()).getLabel());
        return s[0];
    }

    private TvViewerContentList vcl(String lines)
    {
        // The text is encoded with the platform's default charset; "t" names the source, and the
        // app's metadata resolves the types the lines refer to.
        return TvLoadingUtil.readViewerContentList("t", new ByteArrayInputStream(lines.getBytes()),
            viewer.getApp().getMetaDataList()).list;
    }

    private TvTopoView topo()
    {
        return TvInternalCmdUtil.getGraphicUI(viewer);
    }

    private IlvLinkImage link(String tag)
    {
        return (IlvLinkImage)find(TvGraphicLayer.LINK.getIndex(), tag);
    }

    private IlvGraphic find(int layer, String tag)
    {
        // Linear scan of one layer: the first graphic whose tag matches wins, and null comes back
        // when none does, which link() passes on.
        for (IlvGraphicEnumeration e = topo().getGrapher().getObjects(layer); e.hasMoreElements(); )
        {
            IlvGraphic g = e.nextElement();
            if (tag.equals(((TvDisplayableElementInfo)g.getProperty("com.ibm.ps.prop.dei")).getTag()))
                return g;
        }
        return null;
    }

    /** Bounding boxes of the nodes by tag. */
    private Map<String, IlvRect> boxes() throws Exception
    {
        // Keyed by tag, so a second node with the same tag would replace the first.
        Map<String, IlvRect> m = new HashMap<String, IlvRect>();
        SwingUtilities.invokeAndWait(() -> {
            for (IlvGraphicEnumeration e = topo().getGrapher().getObjects(TvGraphicLayer.NODE.getIndex()); e.hasMoreElements(); )
            {
                IlvGraphic g = e.nextElement();
                // boundingBox(null) gives the box with no view transformer applied, so the view's
                // zoom does not change it.
                m.put(((TvDisplayableElementInfo)g.getProperty("com.ibm.ps.prop.dei")).getTag(), g.boundingBox(null));
            }
        });
        return m;
    }

    private Map<String, String> centres() throws Exception
    {
        // Sorted by tag, so the map's string form lists the nodes in the same order every time.
        // Rounding hides sub-unit jitter: a centre of 215.6, 130.2 becomes "216,130".
        Map<String, String> m = new java.util.TreeMap<String, String>();
        for (Map.Entry<String, IlvRect> e : boxes().entrySet())
            m.put(e.getKey(), Math.round(e.getValue().getCenterX()) + "," + Math.round(e.getValue().getCenterY()));
        return m;
    }
}
