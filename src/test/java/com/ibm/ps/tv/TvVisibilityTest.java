/*
 * Drives the hide, layer and boolean property commands and checks their effect through hidden
 * queries, UI-state finds, the ILOG view, synthetic mouse events and painted pixels. hidden and
 * find turn query results into the "nodes|links|connections" tag string of TvSelectFindTest.tags.
 * Each test starts from a freshly opened viewer, so hidden elements, layer states and locks carry
 * over only within one test.
 */
package com.ibm.ps.tv;

import static com.ibm.ps.tv.TvSelectFindTest.tags;
import static org.junit.Assert.*;

import com.ibm.ps.tv.api.cmd.*;
import com.ibm.ps.tv.impl.ITvGraphicObject;
import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.tv.impl.TvTopoView;

import ilog.views.IlvGraphic;
import ilog.views.IlvManagerView;
import ilog.views.IlvRect;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** Hiding elements, layer visibility and the boolean viewer properties. */
public class TvVisibilityTest extends TvViewerFixture
{
    /**
     * As the assertions below show, the first flag reports elements hidden by the default hide,
     * the second those in the other hidden state.
     */
    private String hidden(boolean partly, boolean fully) throws Exception
    {
        return tags(TvCmdUtil.getVCL(run(new TvAnyHiddenQuery(partly, fully))));
    }

    private String find(boolean visible, boolean enhancedHidden, boolean basicHidden) throws Exception
    {
        return tags(TvCmdUtil.getVCL(run(new TvAnyFind(
            new TvUIStateFindCriteria().findThisVisibility(visible, enhancedHidden, basicHidden, false)))));
    }

    @Test
    public void hideQueryAndUnhide() throws Exception
    {
        run(new TvAnySelectAllLinks());
        run(new TvGraphicHideSelected());
        // SelectAllLinks also selects the connections, so they are hidden along with the links.
        assertEquals("|k1 k2|c1 c2", hidden(true, false));
        assertEquals("|k1 k2|c1 c2", find(false, false, true));
        assertEquals("n1 n2 n3 n4 n5||", find(true, false, false));
        // hidden elements are out of reach of the selection
        run(new TvAnySelectAll());
        // n5 is missing as well, since the bus cannot be selected in the graphic view.
        assertEquals("n1 n2 n3 n4||", tags(TvCmdUtil.getVCL(run(new TvAnySelectionQuery()))));

        // without transitions, hidden nodes take the other hidden state, which the default unhide leaves
        run(new TvGraphicHideSelected(true, false));
        assertEquals("n1 n2 n3 n4||", hidden(false, true));
        assertEquals("n1 n2 n3 n4||", find(false, true, false));
        run(new TvGraphicUnhideAll());
        // The default unhide brought back the links and connections but left the nodes hidden the
        // other way.
        assertEquals("n1 n2 n3 n4||", hidden(true, true));
        run(new TvGraphicUnhideAll(false, true));
        assertEquals("||", hidden(true, true));
    }

    @Test
    public void layersShowHideAndToggle() throws Exception
    {
        TvCmdData cd = run(new TvGraphicLayer(TvGraphicLayer.NODE_LABELS, ATvOnOffToggleCmd.OP_OFF));
        // The command data reports the state before and after, under "attr.old." and "attr.new."
        // keys.
        assertTrue(cd.getBoolean("attr.old.nodelabels"));
        assertFalse(cd.getBoolean("attr.new.nodelabels"));
        assertFalse(TvGraphicLayer.isVisible(viewer, TvGraphicLayer.NODE_LABELS));
        // The layer state is also written to the viewer properties.
        assertFalse(viewer.getViewerProperties().getAttributes("layers.viewer").getBoolean("nodelabels"));
        run(new TvGraphicLayer(TvGraphicLayer.NODE_LABELS, ATvOnOffToggleCmd.OP_TOGGLE));
        assertTrue(TvGraphicLayer.isVisible(viewer, TvGraphicLayer.NODE_LABELS));
        run(new TvGraphicLayer(TvGraphicLayer.NODE_LABELS, ATvOnOffToggleCmd.OP_ON));
        assertTrue(TvGraphicLayer.isVisible(viewer, TvGraphicLayer.NODE_LABELS));
    }

    @Test
    public void booleanViewerProperties() throws Exception
    {
        // Fitting puts every node in view, so the centre of n1's box is a point the mouse can hit.
        run(new TvGraphicFitToWindow());
        final TvTopoView topo = TvInternalCmdUtil.getGraphicUI(viewer.createCmdData());
        final IlvManagerView mv = topo.getManagerView();
        final IlvGraphic n1 = topo.getNodes().nextElement();
        final IlvRect box = n1.boundingBox(mv.getTransformer());
        final int x = (int) box.getCenterX(), y = (int) box.getCenterY();

        // tooltips (on in viewer.txt): the name of the node under the mouse
        MouseEvent over = new MouseEvent(mv, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false);
        assertEquals("Router A", mv.getToolTipText(over));
        // Toggling from on gives off, and the old value true is reported.
        TvCmdData cd = run(new TvGraphicToolTip(ATvOnOffToggleCmd.OP_TOGGLE));
        assertTrue(cd.getBoolean("attr.old.tooltip"));
        assertNull(mv.getToolTipText(over));

        run(new TvGraphicUseGrid(ATvOnOffToggleCmd.OP_ON, true));
        assertNotNull(mv.getGrid());
        // With no arguments the grid command switches the grid off here.
        run(new TvGraphicUseGrid());
        assertNull(mv.getGrid());

        // a locked viewer lets nothing be dragged; any positive value is "on", any negative "toggle"
        assertEquals(box.x + 40, drag(mv, n1, x, y), 1);
        run(new TvAnyLockContent(5));
        assertEquals(box.x + 40, drag(mv, n1, x + 40, y), 1);
        run(new TvAnyLockContent(-7));
        assertEquals(box.x + 80, drag(mv, n1, x + 40, y), 1);

        // labels in the status colour (status 3 of Router A is r=0;g=152;b=56) unless selected
        run(new TvAnyDeselectAll());
        // The label box is taken after deselecting, since a selected label is not drawn in the
        // status colour.
        final IlvRect label = ((ITvGraphicObject) n1).getOwnedLabel().boundingBox(mv.getTransformer());
        // 0x009838 is r=0 (0x00), g=152 (0x98), b=56 (0x38).
        assertEquals(0x009838, labelPixel(mv, label));
        run(new TvAnyShowStatusOnLabels(ATvOnOffToggleCmd.OP_OFF));
        assertNotEquals(0x009838, labelPixel(mv, label));

        // debugging is a flag of the command data
        cd = run(new TvAllDebug(ATvOnOffToggleCmd.OP_ON));
        assertTrue(cd.inDebugMode());
        // Executed on cd directly rather than through run, so the toggle acts on the flag just set
        // in that same data.
        new TvAllDebug(ATvOnOffToggleCmd.OP_TOGGLE).execute(cd);
        assertFalse(cd.inDebugMode());
        assertTrue(cd.getBoolean("attr.old.debug"));
    }

    /** Drags with the left button by 40 pixels to the right; returns the node's new x in the view. */
    private static float drag(IlvManagerView mv, IlvGraphic node, int x, int y) throws Exception
    {
        // Press, two drags of 20 and 40 pixels and a release, all on the Swing thread; the button
        // mask is set while the button is down and cleared on release.
        SwingUtilities.invokeAndWait(() -> {
            int b = InputEvent.BUTTON1_DOWN_MASK;
            mv.dispatchEvent(new MouseEvent(mv, MouseEvent.MOUSE_PRESSED, 0, b, x, y, 1, false, MouseEvent.BUTTON1));
            mv.dispatchEvent(new MouseEvent(mv, MouseEvent.MOUSE_DRAGGED, 0, b, x + 20, y, 1, false, MouseEvent.BUTTON1));
            mv.dispatchEvent(new MouseEvent(mv, MouseEvent.MOUSE_DRAGGED, 0, b, x + 40, y, 1, false, MouseEvent.BUTTON1));
            mv.dispatchEvent(new MouseEvent(mv, MouseEvent.MOUSE_RELEASED, 0, 0, x + 40, y, 1, false, MouseEvent.BUTTON1));
        });
        // Read after invokeAndWait has returned, so all four events have been handled.
        return node.boundingBox(mv.getTransformer()).x;
    }

    private static int labelPixel(IlvManagerView mv, IlvRect label) throws Exception
    {
        // The whole view is painted into an offscreen image of its size.
        BufferedImage img = new BufferedImage(mv.getWidth(), mv.getHeight(), BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> mv.paint(img.getGraphics()));
        // Samples 2 pixels inside the label's top-left corner; the mask drops the alpha byte that
        // getRGB sets, so the value compares with 0x009838.
        return img.getRGB((int) label.x + 2, (int) label.y + 2) & 0xffffff;
    }
}
