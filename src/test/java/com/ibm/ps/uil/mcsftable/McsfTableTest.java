/*
 * Drives the multi-column sort and filter table through its own sort and filter dialogs and checks
 * the shown rows, the selection, the filter text and the status line. table() puts a
 * DefaultTableModel with typed columns named C0, C1 and so on into a scroll pane in a packed frame
 * kept in a field, so close() can dispose it after each test. withDialog() opens a modal dialog on
 * the event thread while a watcher thread finds the showing dialog and queues the test's actions
 * on the event thread; find() and click() locate controls by type and position or by button text.
 * The filter classes are also checked directly, without a table.
 */
package com.ibm.ps.uil.mcsftable;

import static org.junit.Assert.*;

import com.ibm.ps.uil.util.UilStatusInfoHelper;
import com.ibm.ps.uil.util.UilTableColumnState;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import org.junit.After;
import org.junit.Test;

/** The multi-column sort/filter table as a user drives it (needs a display). */
public class McsfTableTest
{
    /**
     * Set by table(); stays null in tests that build no table, where close() has nothing to
     * dispose.
     */
    private JFrame frame;

    @After
    public void close()
    {
        if (frame != null)
            frame.dispose();
    }

    private UilMCSFTableBean table(Object[][] rows, final Class... types)
    {
        UilMCSFTableBean t = new UilMCSFTableBean();
        Object[] names = new Object[types.length];
        for (int i = 0; i < names.length; i++)
            names[i] = "C" + i;
        t.setModel(new DefaultTableModel(rows, names) {
            // Without this override DefaultTableModel reports Object for every column, so the
            // table would not see the given types.
            public Class getColumnClass(int c) { return types[c]; }
        });
        frame = new JFrame();
        frame.add(new JScrollPane(t));
        // Packed but not shown; the tests make it visible on the event thread themselves.
        frame.pack();
        return t;
    }

    /**
     * Reads through the table's view, so the result follows sorting and filtering, with values
     * joined by single spaces.
     */
    private static String col(UilMCSFTableBean t, int c)
    {
        StringBuilder b = new StringBuilder();
        for (int r = 0; r < t.getRowCount(); r++)
            b.append(t.getValueAt(r, c)).append(' ');
        return b.toString().trim();
    }

    /** Runs opener on the event thread; when its modal dialog shows, runs user on it. */
    private static void withDialog(final Runnable opener, final Consumer<JDialog> user) throws Exception
    {
        // Polls every 50 ms, up to 200 times (about 10 s), for any showing JDialog.
        Thread watcher = new Thread(() -> {
            for (int i = 0; i < 200; i++) {
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing()) {
                        // The actions are queued on the event thread; they run while the modal
                        // dialog keeps dispatching events, and closing the dialog lets the opener
                        // return.
                        SwingUtilities.invokeLater(() -> user.accept((JDialog) w));
                        return;
                    }
                // An interrupt ends the watcher quietly.
                try { Thread.sleep(50); } catch (InterruptedException e) { return; }
            }
        });
        watcher.start();
        // Blocks until the opener returns, which for a modal dialog is after it closes.
        SwingUtilities.invokeAndWait(opener);
        // Waiting for the watcher makes sure it is done before the test goes on.
        watcher.join();
    }

    private static <T extends Component> T find(Container c, Class<T> type, int index)
    {
        // The index sits in a one-element array so every level of the recursive search counts down
        // the same counter; index 1 returns the second match in depth-first order.
        int[] n = { index };
        return type.cast(find(c, type, n));
    }

    private static Component find(Container c, Class type, int[] n)
    {
        for (Component k : c.getComponents()) {
            // Only a type match counts; with the post-decrement the match is returned when the
            // counter was 0.
            if (type.isInstance(k) && n[0]-- == 0)
                return k;
            // Depth-first: a container's children are searched before its later siblings.
            if (k instanceof Container) {
                Component f = find((Container) k, type, n);
                if (f != null)
                    return f;
            }
        }
        return null;
    }

    private static void click(Container c, String text)
    {
        // Tries the matching buttons in order, by index, until one has the given text.
        for (int i = 0; ; i++) {
            AbstractButton b = find(c, AbstractButton.class, i);
            if (text.equals(b.getText())) {
                b.doClick();
                return;
            }
        }
    }

    @Test
    public void sortsFiltersAndKeepsSelectionThroughTheDialogs() throws Exception
    {
        // Model rows: 0 is b, 1 is a, 2 is c, 3 is ab.
        final UilMCSFTableBean t = table(new Object[][] {
            { "b", 3 }, { "a", 1 }, { "c", 2 }, { "ab", 5 } }, String.class, Integer.class);
        SwingUtilities.invokeAndWait(() -> {
            frame.setVisible(true);
            t.setSortedColumn(0, true);
            t.setRowSelectionInterval(0, 0);
        });
        // Ascending on C0 gives a ab b c; view row 0 is "a", model row 1.
        assertEquals("a ab b c", col(t, 0));
        assertArrayEquals(new int[] { 1 }, t.getSelectedModelRows());

        // edit sort: first level column C1, descending
        withDialog(() -> t.actionPerformed(new java.awt.event.ActionEvent(t, 0, "editSort")), d -> {
            find(d.getContentPane(), JComboBox.class, 0).setSelectedItem("C1");
            find(d.getContentPane(), JComboBox.class, 1).setSelectedIndex(1);
            click(d.getContentPane(), "OK");
        });
        // Descending on C1 gives 5 (ab), 3 (b), 2 (c), 1 (a); the selected model row "a" moves to
        // view row 3.
        assertEquals("5 3 2 1", col(t, 1));
        assertArrayEquals(new int[] { 3 }, t.getSelectedRows());

        // string filter dialog: starts with "a"
        withDialog(() -> t.editFilterForColumn(0), d -> {
            find(d.getContentPane(), JTextField.class, 0).setText("a");
            find(d.getContentPane(), JComboBox.class, 0).setSelectedIndex(UilDefaultMCSFTableStringFilter.PREFIX);
            click(d.getContentPane(), "OK");
        });
        // The prefix "a" keeps ab and a, still in C1 descending order, ab (5) before a (1); the
        // selection follows "a" to view row 1.
        assertEquals("ab a", col(t, 0));
        assertEquals("a", t.getFilterStringRepresentation(0));
        assertArrayEquals(new int[] { 1 }, t.getSelectedRows());
        JScrollPane sp = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, t);
        // The title counts all model rows, the rows that pass the filters and the selected rows.
        assertEquals("Total: 4  Shown: 2  Selected: 1", ((UilMCSFTableStatusBorder) sp.getViewportBorder()).getTitle());

        // number filter dialog: greater than 2 (in "ab a" only ab=5 passes)
        withDialog(() -> t.editFilterForColumn(1), d -> {
            find(d.getContentPane(), JComboBox.class, 0).setSelectedIndex(1);
            find(d.getContentPane(), JTextField.class, 0).setText("2");
            click(d.getContentPane(), "OK");
        });
        // a (1) fails the number filter, so only ab is left.
        assertEquals("ab", col(t, 0));
        assertEquals("> 2", t.getFilterStringRepresentation(1));

        // Clearing every filter brings back all four rows; the sort on C1 stays.
        SwingUtilities.invokeAndWait(() -> t.clearAllFilters());
        assertEquals("5 3 2 1", col(t, 1));
        assertArrayEquals("hidden selected row comes back", new int[] { 1 }, t.getSelectedModelRows());

        // column state survives a round trip through bytes
        byte[] state = UilTableColumnState.toByteArray(t);
        SwingUtilities.invokeAndWait(() -> {
            t.getColumnModel().getColumn(0).setPreferredWidth(123);
            UilTableColumnState.fromByteArray(state).applyTo(t);
        });
        // Applying the saved state overwrites the width set just before it.
        assertNotEquals(123, t.getColumnModel().getColumn(0).getPreferredWidth());
    }

    @Test
    public void numberFilterAppliesWhatOkConfirms() throws Exception
    {
        // One integer column holding 1, 3 and 5.
        final UilMCSFTableBean t = table(new Object[][] { { 1 }, { 3 }, { 5 } }, Integer.class);
        SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
        // equal to 3, with "less than" left in the end list that "equal to" disables
        withDialog(() -> t.editFilterForColumn(0), d -> {
            // Combo box 1 is the end list and combo box 0 the condition; the end choice is made
            // first, then the condition that disables it.
            find(d.getContentPane(), JComboBox.class, 1).setSelectedIndex(1);
            find(d.getContentPane(), JComboBox.class, 0).setSelectedIndex(2);
            find(d.getContentPane(), JTextField.class, 0).setText("3");
            click(d.getContentPane(), "OK");
        });
        // Only 3 passes, so the disabled end choice was not applied.
        assertEquals("3", col(t, 0));
        // the next edit, closed by the window's close control, changes nothing
        withDialog(() -> t.editFilterForColumn(0), d -> {
            find(d.getContentPane(), JTextField.class, 0).setText("5");
            // WINDOW_CLOSING is sent straight to the dialog rather than pressing a button.
            d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
        });
        assertEquals("3", col(t, 0));
        // The text still describes the filter that OK confirmed.
        assertEquals("= 3", t.getFilterStringRepresentation(0));
    }

    @Test
    public void statusFilterPicksStatusesInItsStickyList() throws Exception
    {
        // The helper turns status numbers into status info objects, labels and icons.
        UilStatusInfoHelper h = new UilStatusInfoHelper();
        final UilMCSFTableBean t = table(new Object[][] {
            { h.getStatusInfo(3) }, { h.getStatusInfo(9) }, { h.getStatusInfo(12) } },
            UilStatusInfoHelper.UilStatusInfo.class);
        final UilDefaultMCSFTableStatusFilter f = new UilDefaultMCSFTableStatusFilter();
        // The filter's selection list holds the three statuses of the rows.
        f.setSelectionList(new Vector(Arrays.asList(3, 9, 12)));
        SwingUtilities.invokeAndWait(() -> {
            t.setDefaultRenderer(UilStatusInfoHelper.UilStatusInfo.class, new UilDefaultMCSFTableStatusInfoRenderer());
            t.setFilterForColumn(f, 0);
            frame.setVisible(true);
        });
        withDialog(() -> t.editFilterForColumn(0), d -> {
            JList list = find(d.getContentPane(), JList.class, 0);
            // On this list the second call adds to the selection rather than replacing it, as the
            // resulting 3 || 12 text shows.
            list.setSelectionInterval(0, 0);
            list.setSelectionInterval(2, 2);
            click(d.getContentPane(), "OK");
        });
        assertEquals(2, t.getRowCount());
        // The chosen statuses' labels are joined with " || ".
        assertEquals(h.getLabel(3) + " || " + h.getLabel(12), f.getStringRepresentation());
        assertFalse(f.matches(h.getStatusInfo(9)));
    }

    @Test
    public void filterRules()
    {
        UilDefaultMCSFTableStringFilter s = new UilDefaultMCSFTableStringFilter();
        s.setObjectValue("Ab");
        // "Ab" as a suffix of "xAB" matches while case is ignored and fails once match-case is on.
        s.setCondition(UilDefaultMCSFTableStringFilter.SUFFIX);
        assertTrue(s.matches("xAB"));
        s.setMatchCase(true);
        assertFalse(s.matches("xAB"));
        s.setCondition(UilDefaultMCSFTableStringFilter.IS_EMPTY);
        // IS_EMPTY accepts null.
        assertTrue(s.matches(null));

        UilDefaultMCSFTableNumberFilter n = new UilDefaultMCSFTableNumberFilter();
        n.setObjectValue(new Double[] { 5.0, 10.0 });
        n.setType(3);
        // With bounds 5 and 10 and type 3, 5 fails until inclusive is set, and 10.5 fails either
        // way.
        assertFalse(n.matches(5));
        n.setInclusive(true);
        assertTrue(n.matches(5));
        assertFalse(n.matches(10.5));

        UilDefaultMCSFTableDateFilter d = new UilDefaultMCSFTableDateFilter();
        d.setObjectValue(new Date[] { new Date(1000), new Date(3000) });
        d.setType(3);
        // 2000 ms lies between the two bounds and passes.
        assertTrue(d.matches(new Date(2000)));
        assertFalse("bounds are exclusive", d.matches(new Date(1000)));

        UilDefaultMCSFTableBooleanFilter b = new UilDefaultMCSFTableBooleanFilter();
        b.setObjectValue(Boolean.FALSE);
        assertTrue(b.matches(Boolean.FALSE));
        assertFalse(b.matches(Boolean.TRUE));

        UilDefaultMCSFTableSelectFilter sel = new UilDefaultMCSFTableSelectFilter();
        sel.setObjectValue("x");
        // Only a value equal to "x" passes.
        assertTrue(sel.matches("x"));
        assertFalse(sel.matches("y"));
    }

    @Test
    public void selectionModesOfTheTable() throws Exception
    {
        final UilMCSFTableBean t = table(new Object[][] { { "b" }, { "a" }, { "c" } }, String.class);
        SwingUtilities.invokeAndWait(() -> {
            t.setSelectionMode(UilMCSFTableBean.STICKY_SELECTION);
            t.setSortedColumn(1, true); // column 0 is now the selection column
            // Two plain clicks both stay selected in sticky mode: view row 0 (a, model row 1) and
            // view row 2 (c, model row 2).
            t.changeSelection(0, 1, false, false);
            t.changeSelection(2, 1, false, false);
        });
        assertEquals(UilMCSFTableBean.STICKY_SELECTION, t.getSelectionMode());
        assertEquals("a b c", col(t, 1));
        assertArrayEquals(new int[] { 1, 2 }, t.getSelectedModelRows());
        // The selection column shows TRUE for a selected row.
        assertEquals(Boolean.TRUE, t.getValueAt(0, 0));
        SwingUtilities.invokeAndWait(() -> t.changeSelection(0, 1, false, false));
        assertArrayEquals("a second click toggles the row off", new int[] { 2 }, t.getSelectedModelRows());
        // the selection column is resized like any other
        TableColumnModel cm = t.getColumnModel();
        int total = cm.getTotalColumnWidth();
        cm.getColumn(0).setWidth(cm.getColumn(0).getWidth() + 10);
        assertEquals(total + 10, cm.getTotalColumnWidth());

        SwingUtilities.invokeAndWait(() -> {
            t.setSelectionMode(UilMCSFTableBean.NO_SELECTION);
            // In NO_SELECTION mode the click selects nothing, and the sticky selection from before
            // is gone as well.
            t.changeSelection(1, 0, false, false);
        });
        assertEquals(0, t.getSelectedRowCount());
    }
}
