/*
 * Exercises the apputil helpers against the fixture's viewer: toolbar actions, the zoom slider and
 * the pan control in the viewer's frame; enablement rules over small parsed selections; info
 * centres showing a queried element; generated content written out and read back; and the instance
 * cache parser. The private helpers read viewer state back through query commands run with run(),
 * so each check looks at the viewer rather than at the widgets. Swing components are built and
 * driven inside invokeAndWait, so every assertion runs after the event thread has applied the
 * change.
 */
package com.ibm.ps.tv;

import static com.ibm.ps.tv.TvOutputTest.press;
import static com.ibm.ps.tv.TvServiceabilityTest.find;
import static org.junit.Assert.*;

import com.ibm.ps.reuse.app.ui.RuInfoPanel;
import com.ibm.ps.reuse.app.ui.RuUIData;
import com.ibm.ps.reuse.data.RuPoint;
import com.ibm.ps.tv.api.*;
import com.ibm.ps.tv.api.cmd.*;
import com.ibm.ps.tv.apputil.*;
import com.ibm.ps.tv.example.TvViewerExample;
import com.ibm.ps.tv.impl.TvInternalCmdUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JSlider;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The apputil pieces a host builds around the example's viewer. */
public class TvAppUtilTest extends TvViewerFixture
{
    @Test
    public void toolbarPiecesDriveTheViewer() throws Exception
    {
        // Holds the zoom-in button, the slider and the pan control, which are created on the event
        // thread, so the test thread can reach them once invokeAndWait returns.
        final Object[] ui = new Object[3];
        SwingUtilities.invokeAndWait(() -> {
            TvCmdAction zoomIn = new TvCmdAction(new RuUIData("Zoom in"), new TvGraphicZoomIn(), viewer);
            zoomIn.actAsButton();
            JToolBar tb = new JToolBar();
            tb.add((JComponent) (ui[0] = zoomIn.getButtonUI()));
            tb.add((JComponent) (ui[1] = new TvZoomSliderAction(viewer, "north").getToolbarUI()));
            tb.add((JComponent) (ui[2] = new TvPanControl(viewer)));
            // frame() casts the viewer's window ancestor to JFrame, so the viewer must already sit
            // in a shown JFrame.
            frame().add(tb, BorderLayout.NORTH);
            frame().validate();
        });
        // Resets the zoom to 1.0 so the button press below is measured from a known level.
        run(new TvGraphicZoom(1.0));
        // press gets the toolbar, the button's parent, and finds the button by its "Zoom in" text.
        press(((AbstractButton) ui[0]).getParent(), "Zoom in");
        assertTrue(zoom() > 1.0);

        // the slider sets the zoom, and follows it
        final JSlider slider = (JSlider) ui[1];
        // Moving the slider to its maximum is expected to set the zoom to 6.0.
        SwingUtilities.invokeAndWait(() -> slider.setValue(slider.getMaximum()));
        assertEquals(6.0, zoom(), 1e-9);
        run(new TvGraphicZoom(1.0));
        // The slider also follows the zoom: a zoom of 1.0 puts it at half its maximum.
        assertEquals(slider.getMaximum() / 2, slider.getValue());

        // up one step, then back to the centre of the content
        RuPoint c0 = center();
        // Component 1 of the pan control is expected to pan up one step, moving the centre 60
        // units down in y while x stays the same.
        SwingUtilities.invokeAndWait(((AbstractButton) ((Container) ui[2]).getComponent(1))::doClick);
        RuPoint c1 = center();
        assertEquals(c0.x, c1.x, 1e-6);
        assertEquals(c0.y - 60, c1.y, 1e-6);
        // Component 4 is expected to return to the content's centre; the test only checks that y
        // moved away from the panned value.
        SwingUtilities.invokeAndWait(((AbstractButton) ((Container) ui[2]).getComponent(4))::doClick);
        assertNotEquals(c1.y, center().y, 1e-6);
    }

    private double zoom() throws Exception
    {
        // The zoom query leaves its result in the returned command data, and TvCmdUtil reads the
        // standard level from it.
        return TvCmdUtil.getStandardZoomLevel(run(new TvGraphicZoomQuery()));
    }

    private RuPoint center() throws Exception
    {
        // The centre query returns the centre in the command data under "cd.coordinate".
        return run(new TvGraphicViewCenterQuery()).getPoint("cd.coordinate");
    }

    private Container frame()
    {
        return ((javax.swing.JFrame) SwingUtilities.getWindowAncestor(viewer.getGuiComponent())).getContentPane();
    }

    /** Elements of content.txt, as a host's selection. */
    private TvViewerContentList vcl(String lines)
    {
        // '|' stands for a newline, so each content line fits in a short Java string; parsing uses
        // the viewer app's metadata list.
        return TvLoadingUtil.readViewerContentList("sel", new ByteArrayInputStream(lines.replace('|', '\n').getBytes()),
            viewer.getApp().getMetaDataList()).list;
    }

    @Test
    public void enablementFollowsModeAndSelection() throws Exception
    {
        // n1 and n2 are nodes on their own resources; k1 is a link from n1 to n2.
        String n1 = "node tag=n1; ref.r=r1;|", n2 = "node tag=n2; ref.r=r2;|",
            k1 = "link tag=k1; ref.r=l1; ref.from=n1; ref.to=n2;|";
        // Eight selections, one for each column of the expected strings: none, one node, two
        // nodes, a link alone, a link with both ends, a link with one end, a text, and a node
        // whose attr holds secure=true.
        TvViewerContentList[] sel = { vcl(""), vcl(n1), vcl(n1 + n2), vcl(k1), vcl(k1 + n1 + n2), vcl(k1 + n1),
            vcl("text tag=t1; name=x;"), vcl("node tag=n3; ref.r=r3; attr=\"secure=true;\";") };
        // Row r gives the enablement of rules[r] over the eight selections, 'x' for enabled; for
        // example, JustOneNodeSelected ".x.....x" is enabled only for n1 and for the secure node
        // n3.
        String[] expected = { "x.......", ".x.....x", ".xx....x", ".x.x...x", "..x.xx..", ".xxxxx.x",
            ".xx.x..x", ".xxxxx.x", ".x.x..x.", ".x.x....", "........" };
        ATvExtendedEnablement[] rules = { new TvEnablers.NoneSelected(), new TvEnablers.JustOneNodeSelected(),
            new TvEnablers.JustNodesSelected(), new TvEnablers.JustOneSelected(), new TvEnablers.TwoOrMoreSelected(),
            new TvEnablers.AtLeastOneSelected(), new TvEnablers.NodesAndOrBothEndpointsSelected(),
            new TvEnablers.AnyExceptImagesAndText(), new TvEnablers.JustOneLabelSelected(),
            new TvEnablers.JustEditableObjectsSelected(1, viewer), new TvEnablers.Never() };
        for (int r = 0; r < rules.length; r++) {
            StringBuilder got = new StringBuilder();
            for (TvViewerContentList v : sel)
                got.append(rules[r].vclBasedEnablement(v) ? 'x' : '.');
            // Each rule's whole row is compared, with the rule's class name as the message, so a
            // failure shows both the rule and the columns.
            assertEquals(rules[r].getClass().getSimpleName(), expected[r], got.toString());
        }
        // Once the lock is turned on, JustEditableObjectsSelected (rules[9]) no longer enables the
        // single node it enabled above.
        run(new TvAnyLockContent(ATvOnOffToggleCmd.OP_ON));
        assertFalse(rules[9].vclBasedEnablement(sel[1]));

        // an action is enabled in the modes of its command, and then by its rule
        TvCmdAction a = new TvCmdAction(new RuUIData("a"), new TvGraphicZoomIn(), viewer);
        // The command's modes decide first, then the rule: enabled in graphic mode with one node,
        // disabled in table mode, and disabled with two nodes.
        a.setExtendedEnablement(new TvEnablers.JustOneNodeSelected());
        a.updateEnablement("graphic", sel[1]);
        assertTrue(a.isEnabled());
        a.updateEnablement("table", sel[1]);
        assertFalse(a.isEnabled());
        a.updateEnablement("graphic", sel[2]);
        assertFalse(a.isEnabled());
        TvZoomSliderAction z = new TvZoomSliderAction(viewer, "north");
        z.updateEnablement("table", sel[0]);
        // In a mode it does not serve, the slider action must also disable the component it put on
        // the toolbar.
        assertFalse(z.isEnabled() || z.getToolbarUI().isEnabled());
    }

    @Test(timeout = 60000)
    public void infoAreasShowTheElement() throws Exception
    {
        TvCmdData cd = viewer.createCmdData();
        cd.setObject("cd.vcl", vcl("node tag=n3; ref.r=r3;"));
        viewer.executeCmd(new TvAnyQueryDEIData(), cd);
        // The query stores a raw List under CDO_DEI_LIST; its first entry describes n3.
        final ITvDisplayableElementInfo dei = (ITvDisplayableElementInfo)
            ((List) cd.getObject(TvAnyQueryDEIData.CDO_DEI_LIST)).get(0);
        final TvInfoCenter[] ic = new TvInfoCenter[2];
        SwingUtilities.invokeAndWait(() -> {
            Container f = frame();
            // The first info centre wraps the viewer's component and the second wraps an empty
            // panel; they go into the frame's centre and south.
            ic[0] = new TvInfoCenter(viewer.getGuiComponent(), new TvInfoArea.FormaterAdapter(), 0.7, false);
            ic[1] = new TvInfoCenter(new javax.swing.JPanel(), new TvInfoArea.FormaterAdapter());
            f.add(ic[0], BorderLayout.CENTER);
            f.add(ic[1], BorderLayout.SOUTH);
            f.validate();
        });
        // Empty tasks queued on the event thread let the pending layout work run before the area
        // is filled.
        for (int i = 0; i < 3; i++) // the split panes settle first
            SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> ic[0].updateInfoArea(dei));
        SwingUtilities.invokeAndWait(() -> { });
        RuInfoPanel p = find(ic[0], RuInfoPanel.class).get(0);
        // The panel must be laid out with a real height, not just added.
        assertTrue(p.isShowing() && p.getHeight() > 0);
        String text = find(p, JEditorPane.class).get(0).getText();
        // The editor text is the failure message, so a miss shows what was rendered.
        assertTrue(text, text.contains("Critical") && text.contains("Server"));
        SwingUtilities.invokeAndWait(() -> ic[1].updateInfoArea(dei));
        assertTrue(find(ic[1], JEditorPane.class).get(0).getText().contains("Critical"));
        // Passing null must clear the earlier element's text.
        SwingUtilities.invokeAndWait(() -> ic[1].updateInfoArea(null));
        assertFalse(find(ic[1], JEditorPane.class).get(0).getText().contains("Critical"));
    }

    @Test
    public void generatedContentIsWrittenReadAndShown() throws Exception
    {
        ITvApp app = viewer.getApp();
        // makeRandomData(3, 6) is expected to give 3 to 5 nodes; with the viewer's app and no
        // classified types, no links are made.
        TvViewerContentList g = TvVCLGenerator.generate(app, TvVCLGenerator.makeRandomData((short) 3, (short) 6));
        assertTrue(g.getNodeForResCount() >= 3 && g.getNodeForResCount() < 6 && g.getLinkForResCount() == 0);

        // links, connections and buses come with a classified type list
        TvClassifiedResTypeList types = new TvClassifiedResTypeList();
        types.addNode(app.getResTypeList().findResType("router"));
        types.addLink(app.getResTypeList().findResType("ethernet"));
        types.addConnection(app.getResTypeList().findResType("cable"));
        types.addBus(app.getResTypeList().findResType("lan"));
        // "CLS" shares the viewer app's metadata and status lists but adds the classified types,
        // so the generator can also make links, connections and buses.
        ITvApp capp = TvFactory.makeApp(Locale.getDefault(), "CLS", new TvAppSupportAdapter(
            new TvViewerExample.Nls(), null), app.getMetaDataList(), app.getStatusList(), types);
        g = TvVCLGenerator.generate(capp, TvVCLGenerator.makeRandomData((short) 4, (short) 8));
        // Each node is expected to come with one link or connection, so the node count equals
        // their sum.
        assertEquals(g.getNodeForResCount(), g.getLinkForResCount() + g.getConnectionLinkCount());
        // a fixed count, and none at all
        assertEquals(3, TvVCLGenerator.generate(capp, TvVCLGenerator.makeRandomData((short) 3, (short) 3)).getNodeForResCount());
        assertEquals(0, TvVCLGenerator.generate(capp, TvVCLGenerator.makeRandomData((short) 0, (short) 1)).getNodeForResCount());
        // makeBusData(2, 3, 5) is expected to give two bus nodes, with one connection for each of
        // the other nodes.
        TvViewerContentList bus = TvVCLGenerator.generate(capp, TvVCLGenerator.makeBusData((short) 2, (short) 3, (short) 5));
        int buses = 0;
        for (Iterator i = bus.getNodeForResList().iterator(); i.hasNext(); )
            buses += ((TvNodeForRes) i.next()).getLayoutAttributes().getBus() ? 1 : 0;
        assertEquals(2, buses);
        assertEquals(bus.getNodeForResCount() - 2, bus.getConnectionLinkCount());

        // written out, read back and shown
        StringWriter sw = new StringWriter();
        // writeViewerContent returns true when it succeeds; vcl then parses the text, whose real
        // newlines pass through the '|' replacement unchanged.
        assertTrue(TvWriterUtil.writeViewerContent(bus, new PrintWriter(sw)));
        TvViewerContentList back = vcl(sw.toString());
        assertEquals(bus.getNodeForResCount(), back.getNodeForResCount());
        assertEquals(bus.getConnectionLinkCount(), back.getConnectionLinkCount());
        // setModelData runs on the event thread, after which the node layer must hold one graphic
        // per node that was written.
        SwingUtilities.invokeAndWait(() -> viewer.getModel().setModelData(back));
        assertEquals(bus.getNodeForResCount(), TvShowTopologyTest.count(TvInternalCmdUtil.getGraphicUI(
            viewer.createCmdData()).getGrapher().getObjects(TvGraphicLayer.NODE.getIndex())));
    }

    @Test
    public void instanceCacheFillsBucketsByKey() throws Exception
    {
        // Blank lines and lines that start with '*' or '#' are skipped. The first word picks the
        // bucket and the rest, without its leading spaces, becomes an entry, so "lone" gives an
        // empty string.
        TvExternalInstanceCache c = new TvExternalInstanceCache(new BufferedReader(new StringReader(
            "* comment\nstatus tag=3; stat=3;\n\n# comment\nstatus  tag=5; stat=5;\nstatus tag=3; sort=009;\nlone\n")));
        assertEquals(3, c.getBucket("status").size());
        assertEquals("tag=5; stat=5;", c.getBucket("status").get(1));
        assertEquals("", c.getBucket("lone").get(0));
        // A key with no lines gives null, not an empty bucket.
        assertNull(c.getBucket("restype"));
        TvStatusList st = new TvStatusList();
        st.readAllInstances(c, viewer.getApp().getMetaDataList());
        // Three status lines share two tags, and reading them gives two statuses, so the second
        // tag=3 line adds no entry.
        assertEquals(2, st.size());
    }
}
