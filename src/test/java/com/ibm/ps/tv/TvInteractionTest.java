/*
 * Drives the graphic and table views of the fixture's viewer with synthetic input: mouse and key
 * events dispatched straight to components, drag-and-drop events built by hand, and commands run
 * through run(). Helpers find dialogs by polling the open windows and find components by walking
 * their trees; at() maps a node's tag to the centre of its graphic in view pixels. Before each
 * test the view is painted once, so that fitting and the coordinate transform are in place before
 * any point is computed. The tests cover the overview window, mouse states, texts and labels,
 * connecting nodes, node relations, keyboard accelerators, drops and table columns.
 */
package com.ibm.ps.tv;

import static org.junit.Assert.*;

import com.ibm.ps.reuse.data.RuPoint;
import com.ibm.ps.tv.api.*;
import com.ibm.ps.tv.api.cmd.*;
import com.ibm.ps.tv.example.TvViewerExample;
import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.tv.impl.TvOverviewComponent;
import com.ibm.ps.tv.impl.TvTopoUtil;
import com.ibm.ps.tv.impl.TvTopoView;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;

import java.awt.*;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.*;
import java.awt.event.*;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.*;
import javax.swing.text.JTextComponent;

import org.junit.Before;
import org.junit.Test;

/** Overview, mouse state, texts and labels, connecting nodes, relations, keys, drops, table columns. */
public class TvInteractionTest extends TvViewerFixture
{
    /** Paints the view once, as the screen does; the first paint fits the content to the window. */
    @Before
    public void painted() throws Exception
    {
        // paintImmediately must run on the event thread; the painted() test calls it again after
        // it starts a new viewer.
        onEdt(() -> view().paintImmediately(view().getVisibleRect()));
    }

    private TvTopoView view()
    {
        // Fetched again on each call, so it also follows a viewer that a test has replaced.
        return TvInternalCmdUtil.getGraphicUI(viewer.createCmdData());
    }

    private static void onEdt(Runnable r) throws Exception
    {
        SwingUtilities.invokeAndWait(r);
    }

    private static JDialog dialog(String title) throws Exception
    {
        // Tries up to 100 times, 50 ms apart (about five seconds), then fails the test.
        for (int i = 0; i < 100; i++, Thread.sleep(50))
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
                    return (JDialog) w;
        throw new AssertionError("no dialog " + title);
    }

    private static <T> List<T> all(Container c, Class<T> type)
    {
        // Collects every matching descendant at any depth, in depth-first order; c itself is not
        // tested.
        List<T> found = new ArrayList<T>();
        for (Component k : c.getComponents()) {
            if (type.isInstance(k))
                found.add(type.cast(k));
            if (k instanceof Container)
                found.addAll(all((Container) k, type));
        }
        return found;
    }

    private static void press(Container c, String button) throws Exception
    {
        // get() throws when no button has the text, which fails the test.
        onEdt(() -> all(c, AbstractButton.class).stream().filter(b -> button.equals(b.getText())).findFirst().get().doClick());
    }

    /** Types a new label into the label editor and presses OK. */
    private static void editLabel(String text) throws Exception
    {
        JDialog d = dialog("Edit Label");
        // Every editable text component of the dialog gets the text.
        onEdt(() -> all(d, JTextComponent.class).stream().filter(JTextComponent::isEditable).forEach(t -> t.setText(text)));
        press(d, "OK");
    }

    /** The view point at the centre of a node. */
    private Point at(String tag)
    {
        // The loop has no end test, so the tag must belong to a graphic on the node layer.
        for (IlvGraphicEnumeration e = view().getGrapher().getObjects(TvGraphicLayer.NODE.getIndex()); ;) {
            IlvGraphic g = e.nextElement();
            if (TvTopoUtil.getGraphicDEI(g).getElement().getTag().equals(tag)) {
                // Bounds taken through the view's transformer are in view pixels, the coordinates
                // that mouse events use.
                IlvRect r = g.boundingBox(view().getManagerView().getTransformer());
                return new Point((int) r.getCenterX(), (int) r.getCenterY());
            }
        }
    }

    private static void click(Component c, Point p) throws Exception
    {
        // Move, press, then release, each in its own event-thread task; the move carries no button
        // mask and the press and release carry button 1.
        for (int id : new int[] { MouseEvent.MOUSE_MOVED, MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
            onEdt(() -> c.dispatchEvent(new MouseEvent(c, id, 0, id == MouseEvent.MOUSE_MOVED ? 0 : InputEvent.BUTTON1_DOWN_MASK,
                p.x, p.y, 1, false, MouseEvent.BUTTON1)));
    }

    private static void key(Component c, int code, int modifiers) throws Exception
    {
        // Only KEY_PRESSED is sent, which is the event the tests expect the views to act on.
        onEdt(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED)));
    }

    /** Drags the transferable over the drop target and drops it at p, as the platform does. */
    private static void drop(DropTarget dt, TvDndTransferable tr, Point p) throws Exception
    {
        int copy = DnDConstants.ACTION_COPY;
        onEdt(() -> {
            // With no real drag source, the enter event asks the transferable about flavours, and
            // the drop event hands it over directly.
            dt.dragEnter(new DropTargetDragEvent(dt.getDropTargetContext(), p, copy, copy) {
                public boolean isDataFlavorSupported(DataFlavor f) {
                    return tr.isDataFlavorSupported(f);
                }
            });
            dt.drop(new DropTargetDropEvent(dt.getDropTargetContext(), p, copy, copy) {
                public TvDndTransferable getTransferable() {
                    return tr;
                }
            });
        });
    }

    private int conns()
    {
        return viewer.getModel().getModelData().getConnectionLinkCount();
    }

    @Test(timeout = 30000)
    public void overviewTogglesAndMovesTheView() throws Exception
    {
        // Zoomed in, the view shows only part of the content, so the overview has room to move it.
        run(new TvGraphicZoom(4.0));
        TvGraphicOverview overview = new TvGraphicOverview("Overview");
        run(overview);
        assertTrue(overview.isVisible());

        // a press outside the overview's rectangle (fitted when painted) centres the view there
        JComponent ov = (JComponent) all(dialog("Overview"), TvOverviewComponent.class).get(0).getComponent(0);
        // Painting the overview fits its content and the view rectangle inside it.
        onEdt(() -> ov.paintImmediately(ov.getVisibleRect()));
        // The same view pixel (300, 200) is mapped to manager coordinates before and after the
        // click; a larger y afterwards means the view moved down.
        IlvPoint before = new IlvPoint(300, 200), after = new IlvPoint(300, 200);
        view().getManagerView().getTransformer().inverse(before);
        // A point near the overview's bottom-left corner.
        click(ov, new Point(5, ov.getHeight() - 5));
        view().getManagerView().getTransformer().inverse(after);
        assertTrue(after.y > before.y + 50);

        // Running the same overview command a second time hides it.
        run(overview);
        assertFalse(overview.isVisible());
        assertTrue(run(new TvGraphicOverviewComponent()).getObject("overview.component") instanceof TvOverviewComponent);
    }

    @Test
    public void mouseStateIsSetAndQueried() throws Exception
    {
        assertEquals("selection", run(new TvGraphicMouseStateQuery()).getObject(TvGraphicMouseStateQuery.MS_FIELD));
        run(new TvGraphicMouseState(TvGraphicMouseState.MS_AUTO_PAN));
        // The query given "ms" stores the state under that key instead of MS_FIELD.
        run(new TvGraphicMouseState("bogus"));                  // an unknown state changes nothing
        assertEquals("autoPan", run(new TvGraphicMouseStateQuery("ms")).getObject("ms"));
    }

    @Test(timeout = 30000)
    public void textIsCreatedAndLabelsAreEdited() throws Exception
    {
        TvCmdData cd = viewer.createCmdData();
        // The focus point decides where the text is placed: its stored position equals the manager
        // coordinate of view point (300, 300).
        cd.setPoint("cd.focus.point", new RuPoint(300, 300));
        // invokeLater, because the label editor blocks the command until editLabel presses OK.
        SwingUtilities.invokeLater(() -> viewer.executeCmd(new TvGraphicCreateText("Hello", new TvAnyEditSelectedLabel.PARMS()), cd));
        editLabel("Hello, world");
        TvViewerContentList sel = TvCmdUtil.getVCL(run(new TvAnySelectionQuery()));
        ITvDisplayableElementInfo text = (ITvDisplayableElementInfo) viewer.getModel().getDEIs(sel).get(0);
        assertEquals(1, sel.getViewerTextCount());
        assertEquals("Hello, world", text.getName());
        assertEquals(run(new TvGraphicPointToCoordinate(new RuPoint(300, 300))).getPoint("cd.coordinate"),
            ((TvViewerText) text.getElement()).getPos());

        // Deselects everything, finds "Router A" and selects the result, so the label editor works
        // on that node alone.
        run(new TvCmdSequence(ATvCmd.SM_ANY_VIEWER).add(new TvAnyDeselectAll())
            .add(new TvAnyFind(new TvNameFindCriteria("Router A"))).add(new TvAnySelectVCL()));
        SwingUtilities.invokeLater(() -> viewer.executeCmd(new TvAnyEditSelectedLabel(new TvAnyEditSelectedLabel.PARMS())));
        editLabel("Core router");
        // Editing a node's label renames its resource, r1.
        assertEquals("Core router", viewer.getModel().getModelData().getResList().findRes("r1").getName());
    }

    @Test
    public void twoNodesAreConnectedByMouseWhereTheValidatorAllows() throws Exception
    {
        IlvManagerView mv = view().getManagerView();
        int conns = conns();
        // Only servers are accepted as targets, and the connection is of type "cable".
        TvConnect2Nodes.Any2Specific toServers = new TvConnect2Nodes.Any2Specific(
            new TvConnect2Nodes.ResTypeConstraintList().addConstraint("server"));
        run(new TvGraphicConnect2Nodes(toServers, new TvConnect2Nodes.ViaConnection("cable")).setLeaveSelected(true));
        click(mv, at("n1"));
        click(mv, at("n2"));                                   // a router: refused
        assertEquals(conns, conns());
        // n4 is accepted, so exactly one connection is added, and setLeaveSelected(true) leaves it
        // selected.
        click(mv, at("n4"));
        assertEquals(conns + 1, conns());
        TvViewerContentList sel = TvCmdUtil.getVCL(run(new TvAnySelectionQuery()));
        assertEquals("n4", ((TvConnectionLink) sel.getConnectionLinkList().get(0)).getToRefTag());

        // Escape ends the interaction without a connection
        run(new TvGraphicConnect2Nodes(new TvConnect2Nodes.Any2Any(), new TvConnect2Nodes.ViaConnection("cable")));
        // After Escape, the clicks below must add no connection.
        key(mv, KeyEvent.VK_ESCAPE, 0);
        click(mv, at("n1"));
        click(mv, at("n2"));
        assertEquals(conns + 1, conns());
    }

    @Test
    public void nodeRelationsGroupLinksByNodePair() throws Exception
    {
        // The content as loaded gives four node relations.
        assertEquals(4, ((List<?>) run(new TvAnyQueryNodeRelations()).getObject(TvAnyQueryNodeRelations.NR_LIST)).size());

        // c9 runs from n2 to n1, the reverse of the existing link between them.
        viewer.getModel().addModelData(TvModelDataTest.vcl(viewer, "conn tag=c9; ref.rt=cable; ref.from=n2; ref.to=n1;"));
        TvCmdData cd = run(new TvCmdSequence(ATvCmd.SM_ANY_VIEWER).add(new TvAnyQueryNodeRelations(2))
            .add(new TvAnyQueryNodeRelations.TvAnyReduceNodeRelationsToVCL()));
        List<?> nr = (List<?>) cd.getObject(TvAnyQueryNodeRelations.NR_LIST);
        assertEquals(1, nr.size());
        TvAnyQueryNodeRelations.Relation r = (TvAnyQueryNodeRelations.Relation) nr.get(0);
        // The key joins the two node tags with a tab, n1 first even though c9 starts at n2.
        assertEquals("n1\tn2", TvAnyQueryNodeRelations.Relation.getRelationKey(r.getNode1Ref(), r.getNode2Ref()));
        assertEquals(1, TvCmdUtil.getVCL(cd).getLinkForResCount());
        assertEquals(1, TvCmdUtil.getVCL(cd).getConnectionLinkCount());
    }

    @Test
    public void keyboardAcceleratorsRunTheirCommandOnAKeyPress() throws Exception
    {
        double zoom = view().getZoom();
        run(new TvGraphicKeyboardAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_DOWN_MASK), new TvGraphicZoomIn()));
        // Without Ctrl the key must not zoom.
        key(view().getManagerView(), KeyEvent.VK_I, 0);
        assertEquals(zoom, view().getZoom(), 1e-9);
        key(view().getManagerView(), KeyEvent.VK_I, InputEvent.CTRL_DOWN_MASK);
        assertTrue(view().getZoom() > zoom);

        // Shows the table view, with graphic as the second view.
        run(new TvAnyViewAs("table", "graphic"));
        JTable table = (JTable) run(new TvTableComponent()).getObject(TvTableComponent.TABLE_COMPONENT);
        run(new TvAnyKeyboardAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.ALT_DOWN_MASK), new TvAnySelectAll()));
        key(table, KeyEvent.VK_A, InputEvent.ALT_DOWN_MASK);
        // Alt+A selects every row of the table.
        assertTrue(table.getRowCount() > 0);
        assertEquals(table.getRowCount(), table.getSelectedRowCount());
    }

    @Test(timeout = 30000)
    public void droppedContentIsAddedAtTheDropPointAndTheTesterShowsDrops() throws Exception
    {
        // the example on a viewer file of our own that accepts drops
        File vf = File.createTempFile("viewer", ".txt");
        vf.deleteOnExit();
        // A temporary copy of viewer.txt with the line "viewer dnd.drop.actions=c;" added.
        Files.write(vf.toPath(), (new String(Files.readAllBytes(Paths.get(D + "viewer.txt"))) + "viewer dnd.drop.actions=c;\n").getBytes());
        viewer = TvViewerExample.start(new String[] {
            D + "statuses.txt", D + "restypes.txt", D + "app.txt", vf.getPath(), D + "content.txt" });
        painted();
        TvDndTransferable tr = new TvDndTransferable(TvModelDataTest.vcl(viewer,
            "res tag=r9; name=Dropped; stat=5; ref.rt=server;", "node tag=n9; ref.r=r9; pos=\"x=10;y=10\";"),
            "OTHER", new RuPoint(10, 10));
        drop(view().getManagerView().getDropTarget(), tr, new Point(300, 300));
        assertEquals(run(new TvGraphicPointToCoordinate(new RuPoint(300, 300))).getPoint("cd.coordinate"),
            ((TvNodeForRes) viewer.getModel().getModelData().getNodeForResList().find("n9")).getPos());
        assertEquals("Dropped", viewer.getModel().getModelData().getResList().findRes("r9").getName());

        run(new TvAnyDropTarget("c"));
        // TvAnyDropTarget("c") is expected to open the tester dialog.
        JDialog tester = dialog("Generic DnD Drop Tester");
        JTextComponent area = all(tester, JTextComponent.class).get(0);
        drop(area.getDropTarget(), tr, new Point(5, 5));
        // The tester's text shows the source application, OTHER, of the dropped transferable.
        assertTrue(area.getText(), area.getText().contains("Drag Application...OTHER"));
    }

    @Test
    public void tableColumnsAreReappliedFromTheTablePlugin() throws Exception
    {
        run(new TvAnyViewAs("table", "graphic"));
        JTable table = (JTable) run(new TvTableComponent()).getObject(TvTableComponent.TABLE_COMPONENT);
        int columns = table.getColumnCount();
        // The column model is changed on the event thread.
        onEdt(() -> table.getColumnModel().removeColumn(table.getColumnModel().getColumn(0)));
        assertEquals(columns - 1, table.getColumnCount());
        // Reapplying the columns restores the one that was removed.
        run(new TvTableUpdateColumns());
        assertEquals(columns, table.getColumnCount());
    }
}
