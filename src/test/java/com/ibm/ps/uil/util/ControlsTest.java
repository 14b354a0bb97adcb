/*
 * Uses the library's Swing controls as a program would: date, time and integer field beans,
 * labels, panels and layouts, the dialog's cancel action, the status-info helper and its renderer,
 * the animated label and HTML panels, drag and drop driven by a Robot, and the file filters.
 * show() puts the given components side by side in one grid row of a new visible frame kept in a
 * field, and close() disposes it after each test; the tests call show() on the event thread. Tests
 * that show a frame need a display, and the Robot test moves the real mouse.
 */
package com.ibm.ps.uil.util;

import static org.junit.Assert.*;

import com.ibm.ps.reuse.app.ui.RuAnimatedLabel;
import com.ibm.ps.reuse.app.ui.RuHtmlPanel;
import com.ibm.ps.reuse.app.ui.RuInfoPanel;
import com.ibm.ps.reuse.app.util.RuFileFilter;
import com.ibm.ps.reuse.app.util.RuUilSingletons;
import com.ibm.ps.reuse.dnd.ARuDndDragSource;
import com.ibm.ps.reuse.dnd.ARuDndDropTarget;
import com.ibm.ps.reuse.dnd.RuDndDataFlavors;
import com.ibm.ps.reuse.dnd.RuDndTransferable;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Robot;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** The library controls as a program uses them (needs a display). */
public class ControlsTest
{
    /**
     * Stays null in tests that never call show().
     */
    private JFrame frame;

    @After
    public void close()
    {
        if (frame != null)
            frame.dispose();
    }

    private void show(Component... cs)
    {
        frame = new JFrame();
        // One row with one column per component.
        frame.setLayout(new GridLayout(1, cs.length));
        for (Component c : cs)
            frame.add(c);
        frame.pack();
        frame.setVisible(true);
    }

    @Test
    public void dateTimeAndIntegerBeansLayOutAndEdit() throws Exception
    {
        // The last day of January at 13:45:30; the month constant is zero-based.
        final Calendar c = new GregorianCalendar(2021, Calendar.JANUARY, 31, 13, 45, 30);
        final UilDateFieldBean date = new UilDateFieldBean(c.getTime());
        final UilTimeFieldBean time = new UilTimeFieldBean(c.getTime());
        final UilIntegerValueComponentBean num = new UilIntegerValueComponentBean();
        SwingUtilities.invokeAndWait(() -> {
            show(date, time, num);
            // Forcing is switched on before the month changes, so the day that February lacks is
            // clamped rather than left invalid.
            date.setForceValueToRange(true);
            ((JComboBox) date.getComponent(0)).setSelectedIndex(Calendar.FEBRUARY);
        });
        c.setTime(date.getTime());
        assertEquals("31 Jan + February forced to the 28th", 28, c.get(Calendar.DAY_OF_MONTH));
        assertTrue(date.isValueValid() && date.isForced());
        // Only the day changes; the time of day is kept.
        assertEquals(c.getTime(), new GregorianCalendar(2021, Calendar.FEBRUARY, 28, 13, 45, 30).getTime());
        assertTrue("fields are laid out", date.getComponent(2).getWidth() > 0);
        // The time bean still holds the original moment; the date bean's edit does not reach it.
        assertEquals(new GregorianCalendar(2021, Calendar.JANUARY, 31, 13, 45, 30).getTime(), time.getTime());

        num.setValueRange(0, 10);
        num.setForceValueToRange(true);
        num.setIntegerValue(42);
        // With the range 0..10 and forcing on, 42 is clamped to the upper bound 10.
        assertEquals(10, num.getIntegerValue());
        assertTrue(num.isForced() && num.isValueValid());
        num.setForceValueToRange(false);
        num.setIntegerValue(-3);
        // Without forcing, -3 is kept but marked invalid.
        assertFalse(num.isValueValid());
        assertTrue(num.getComponent(0).getWidth() > 0);
    }

    @Test
    public void labelsPanelsAndLayouts() throws Exception
    {
        UilWrappingLabelBean w = new UilWrappingLabelBean();
        w.setText("the quick brown fox jumps over the lazy dog");
        w.setBounds(0, 0, 1000, 20);
        // The line count is asked for at a width of 1000 and then at 60.
        int wide = w.getLineCount(1000);
        w.setBounds(0, 0, 60, 20);
        assertTrue(w.getLineCount(60) > wide);

        UilTitledPanelBean tp = new UilTitledPanelBean("Title", UilTitledPanelBean.TITLE);
        tp.add(new JLabel("x"));
        assertEquals("Title", tp.getTitle());
        // The title takes more than 10 pixels of top inset.
        assertTrue(tp.getInsets().top > 10);

        UilButtonPanelBean bp = new UilButtonPanelBean();
        bp.add(new JButton("OK"));
        bp.add(new JButton("A much longer button label"));
        bp.setSize(bp.getPreferredSize());
        bp.doLayout();
        // The short "OK" button gets the base width; the long one grows in steps of the increment
        // width, so its extra width is a multiple of it.
        assertEquals(UilButtonPanelBean.DEFAULT_BASEWIDTH, bp.getComponent(0).getWidth());
        assertEquals(0, (bp.getComponent(1).getWidth() - UilButtonPanelBean.DEFAULT_BASEWIDTH) % UilButtonPanelBean.DEFAULT_INCREMENTWIDTH);

        JPanel grid = new JPanel(new java.awt.GridBagLayout());
        UilGridBagHelper gh = new UilGridBagHelper(grid);
        JLabel a = new JLabel("a"), b = new JLabel("b"), d = new JLabel("d");
        // Items go left to right; nextRow starts a new row at the first column.
        gh.addItem(a);
        gh.addItem(b);
        gh.nextRow();
        gh.addItem(d);
        grid.setSize(grid.getPreferredSize());
        grid.doLayout();
        assertTrue(b.getX() > a.getX() && d.getY() > a.getY() && d.getX() == a.getX());

        // Five pixels between neighbouring components.
        JPanel row = new JPanel(new UilSingleRowComponentLayout(5));
        JLabel l = new JLabel("a");
        JTextField t = new JTextField(5);
        row.add(l);
        row.add(t);
        row.setSize(row.getPreferredSize());
        row.doLayout();
        // The text field starts five pixels after the label's width.
        assertEquals(l.getWidth() + 5, t.getX());
    }

    @Test
    public void dialogClosesOnEscape() throws Exception
    {
        final UilDialog[] d = new UilDialog[1];
        SwingUtilities.invokeAndWait(() -> {
            d[0] = new UilDialog((java.awt.Frame) null, "t", false);
            d[0].setVisible(true);
            // The cancel action is called directly rather than by a key press; afterwards the
            // dialog is disposed, not only hidden.
            d[0].getRootPane().getActionMap().get("cancelAction").actionPerformed(null);
        });
        assertFalse(d[0].isDisplayable());
    }

    @Test
    public void statusInfoHelperAndListRenderer()
    {
        UilStatusInfoHelper h = new UilStatusInfoHelper();
        assertEquals("Critical", h.getLabel(9));
        // Status 9 has a 16-pixel icon and a 10-pixel small icon.
        assertEquals(16, h.getIcon(9).getIconWidth());
        assertEquals(10, h.getSmallIcon(9).getIconWidth());
        JLabel r = (JLabel) new UilDefaultStatusInfoListCellRenderer(h)
            .getListCellRendererComponent(new JList(), Integer.valueOf(9), 0, false, false);
        assertEquals("Critical", r.getText());
        assertNotNull(r.getIcon());
        assertEquals(h.getLabel(-1), h.getLabel(8)); // filtered out: undefined
        // A helper built with a null filter gives the undefined label even for 9.
        assertEquals(h.getLabel(-1), new UilStatusInfoHelper((UilStatusInfoHelper.Filter) null).getLabel(9));
    }

    @Test
    public void animatedLabelHtmlAndInfoPanels() throws Exception
    {
        final ImageIcon icon = RuUilSingletons.loadImageByKey("ICON_MISC_BUSY_PROGRESS");
        assertSame("a missing image gives the default one", RuUilSingletons.getDefaultImage(),
            RuUilSingletons.loadImageByName("no/such/image.gif"));
        final RuAnimatedLabel al = new RuAnimatedLabel(icon, "Busy");
        // An internal link to the anchor "end" further down the page.
        final RuHtmlPanel hp = new RuHtmlPanel("<html><body><a href='#end'>go</a><p>x<a name='end'>e</a></body></html>");
        final RuInfoPanel ip = new RuInfoPanel(icon, "Info", "<html><b>bold</b></html>");
        SwingUtilities.invokeAndWait(() -> {
            show(al, hp, ip);
            al.setAnimationOn(true);
            al.setTitle("Busier");
            // Paints once right away while the animation is on.
            al.paintImmediately(al.getBounds());
        });
        assertTrue(al.isAnimating());
        // Waits up to 100 times 20 ms (about 2 s) for the animation to end by itself.
        for (int i = 0; i < 100 && al.isAnimating(); i++)
            Thread.sleep(20);
        assertFalse("the slide-in ends", al.isAnimating());
        assertTrue(hp.getHtmlDocument().contains("go"));
        // Component 1 of the info panel is the editor pane holding its HTML.
        JEditorPane ed = (JEditorPane) ip.getComponent(1);
        assertTrue(ed.getText().contains("<b>bold</b>"));
    }

    @Test
    public void dragAndDropMovesTheTransferable() throws Exception
    {
        final String[] got = new String[1];
        final boolean[] ended = new boolean[1];
        final JLabel src = new JLabel("source"), dst = new JLabel("target");
        SwingUtilities.invokeAndWait(() -> {
            src.setPreferredSize(new java.awt.Dimension(150, 80));
            dst.setPreferredSize(new java.awt.Dimension(150, 80));
            show(src, dst);
            // Construction ties the drag source to src; the object itself is not kept. Each drag
            // carries "hello" with the string flavor and a drag image.
            new ARuDndDragSource(DnDConstants.ACTION_COPY_OR_MOVE, src, true) {
                public TransferData provideTransferData(DragGestureEvent e) {
                    return new TransferData(new RuDndTransferable("hello").addFlavor(new RuDndDataFlavors.STRING()),
                        RuUilSingletons.loadImageByKey("ICON_MISC_EMPTY"));
                }
                public void dragHasEnded(boolean ok) { ended[0] = ok; }
            };
            new ARuDndDropTarget(DnDConstants.ACTION_COPY_OR_MOVE, dst) {
                public DataFlavor[] provideAcceptableDataFlavors() { return new DataFlavor[] { new RuDndDataFlavors.STRING() }; }
                public boolean handleDrop(DropTargetDropEvent e) {
                    // Returns false, refusing the drop, when the data cannot be read as a string.
                    try { got[0] = (String) e.getTransferable().getTransferData(new RuDndDataFlavors.STRING()); }
                    catch (Exception x) { return false; }
                    return true;
                }
            };
        });
        Robot r = new Robot();
        // 20 ms pause after each robot event.
        r.setAutoDelay(20);
        // Lets the frame finish showing before screen positions are read.
        r.waitForIdle();
        Point p = src.getLocationOnScreen(), q = dst.getLocationOnScreen();
        r.mouseMove(p.x + 40, p.y + 40);
        r.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        // 21 moves from 40,40 inside the source to the same offset inside the target, a twentieth
        // of the horizontal distance each; y stays the same since the grid row puts the labels
        // side by side.
        for (int i = 0; i <= 20; i++)
            r.mouseMove(p.x + 40 + (q.x - p.x) * i / 20, p.y + 40);
        r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        // Waits up to about 2 s for dragHasEnded to report success.
        for (int i = 0; i < 100 && !ended[0]; i++)
            Thread.sleep(20);
        assertEquals("hello", got[0]);
        assertTrue(ended[0]);
    }

    @Test
    public void fileFiltersAcceptByExtensionAndEnding()
    {
        // "GIF" is given in upper case, and "png" added in lower case still accepts "b.PNG", so
        // case is ignored.
        RuFileFilter.ByExt ext = new RuFileFilter.ByExt("GIF", "Images");
        ext.addExtension("png");
        assertTrue(ext.accept(new File("a.gif")));
        assertTrue(ext.accept(new File("b.PNG")));
        // A name with no dot fails, and only the last extension counts.
        assertFalse(ext.accept(new File("gif")));
        assertFalse(ext.accept(new File("c.gif.txt")));
        assertTrue("directories stay navigable", ext.accept(new File(".")));
        // EndsWith matches an ending with more than one dot.
        assertTrue(new RuFileFilter.EndsWith(".tar.gz", "Archives").accept(new File("x.tar.gz")));
    }
}
