/*
 * Checks the plugins of the example viewer: the busy indicator, grid ordering, shown names, the
 * table view and the topology icons. Some tests restart the example with extra lines appended to
 * copies of its sample app and viewer files, through open and file. The grid test instead sets a
 * plugin on the viewer properties' top layer before each layout. The graphics of one grapher layer
 * are gathered into a tag-sorted map from each graphic's displayable element info, which grid,
 * names and draw all read. Paths to the sample files are built from the fixture's D.
 */
package com.ibm.ps.tv;

import static org.junit.Assert.*;

import com.ibm.ps.reuse.data.RuCodePlugin;
import com.ibm.ps.tv.api.TvStatus;
import com.ibm.ps.tv.api.cmd.TvAnyBusy;
import com.ibm.ps.tv.api.cmd.TvAnyViewAs;
import com.ibm.ps.tv.api.cmd.TvGraphicLayer;
import com.ibm.ps.tv.api.cmd.TvGraphicLayout;
import com.ibm.ps.tv.example.TvViewerExample;
import com.ibm.ps.tv.impl.TvDisplayableElementInfo;
import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.uil.util.UilPulsatingWicky;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ImageIcon;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The busy, grid, name, table and topology plugins as the example's viewer loads them. */
public class TvPluginsTest extends TvViewerFixture
{
    @Test(timeout = 30000)
    public void busyPluginShowsAfterASecond() throws Exception
    {
        // The app line names the busy image; the viewer file gets no extra lines, and the sample
        // content is loaded.
        open("app plugin.busy.image=com/ibm/ps/tv/example/images/background.png;", "", D + "content.txt");
        // The viewer's GUI component is a root pane, and the busy indicator is searched for on its
        // glass pane.
        Component glass = ((JRootPane)viewer.getGuiComponent()).getGlassPane();
        UilPulsatingWicky busy = find((Container)glass, UilPulsatingWicky.class);
        // The preferred size is that of the busy image, 320 by 240.
        assertEquals("the app's busy image", new Dimension(320, 240), busy.getPreferredSize());
        run(new TvAnyBusy(true));
        // The glass pane shows at once, while the indicator stays hidden during the first second.
        assertTrue(glass.isVisible());
        assertFalse(busy.isVisible());
        // 1.5 seconds, past the one-second delay with room to spare.
        Thread.sleep(1500);
        assertTrue(busy.isVisible() && busy.isPulsating());
        run(new TvAnyBusy(false));
        assertFalse(glass.isVisible() || busy.isPulsating());
    }

    @Test
    public void gridPluginsOrderTheGrid() throws Exception
    {
        // Four nodes; b and d share status 9 and differ only in their status time, which orders
        // them under the status plugin.
        open("", "", file(null, "res tag=a; name=Delta; stat=3; ref.rt=server;\n"
            + "res tag=b; name=alpha; stat=9; ref.rt=server; stat.ts=\"2024-01-01 10:00:00\";\n"
            + "res tag=c; name=Charlie; stat=5; ref.rt=router;\n"
            + "res tag=d; name=Bravo; stat=9; ref.rt=router; stat.ts=\"2024-02-01 10:00:00\";\n"
            + "node tag=a; ref.r=a;\nnode tag=b; ref.r=b;\nnode tag=c; ref.r=c;\nnode tag=d; ref.r=d;\n"));
        // With no plugin set, the nodes come in tag order: a, b, c, d.
        assertEquals("[a, b, c, d]", grid(null, null));
        // Names with case ignored: alpha (b), Bravo (d), Charlie (c), Delta (a).
        assertEquals("names, case ignored", "[b, d, c, a]", grid("PiGridLayoutPluginByName", ""));
        // Descending reverses that order.
        assertEquals("[a, c, d, b]", grid("PiGridLayoutPluginByName", "ascending=false;"));
        // The statuses are 9, 9, 5 and 3; of the two at 9, d has the later status time and comes
        // first.
        assertEquals("worst status first, then newest", "[d, b, c, a]", grid("PiGridLayoutPluginByStatus", ""));
    }

    @Test
    public void namePluginsEditTheShownNames() throws Exception
    {
        // The default names, as the content gives them.
        assertEquals("{c1=Drop C, k1=Link A-B, n1=Router A}", names());
        open("app plugin.name=\"class=com.ibm.ps.tv.plugins.name.PiNamePluginNone;\";", "", D + "content.txt");
        assertEquals("{c1=, k1=, n1=}", names());
        // Upper-casing turns "Router A" into "ROUTER A"; deleting the start "Link " turns "Link
        // A-B" into "A-B".
        open("app plugin.name=\"class=com.ibm.ps.tv.plugins.name.PiNamePluginByRules;init=treatConnLikeNode;\";\n"
            + "app plugin.name.n.1=\"rule=upper;\";\n"
            + "app plugin.name.l.1=\"rule=delStart;text=\\\"Link \\\";\"; plugin.name.l.3=\"rule=lower;\";",
            "", D + "content.txt");
        // node rules for the connections too; l.3 is not read after the missing l.2
        assertEquals("{c1=DROP C, k1=A-B, n1=ROUTER A}", names());
    }

    @Test
    public void tableColumnsShowTheElements() throws Exception
    {
        // Switches from the graphic view to the table view.
        run(new TvAnyViewAs("table", "graphic"));
        JTable t = TvInternalCmdUtil.getTableUI(viewer);
        StringBuilder s = new StringBuilder();
        for (int c = 0; c < t.getColumnCount(); c++)
            s.append(t.getColumnName(c)).append('|');
        assertEquals("Name|Resource Type|Status|Status Time|To|From|", s.toString());
        String row = null;
        // The last row named "Link B-C" wins; columns 1, 2, 4 and 5 hold the type, status, To and
        // From.
        for (int r = 0; r < t.getRowCount(); r++)
            if ("Link B-C".equals(String.valueOf(t.getValueAt(r, 0))))
                row = t.getValueAt(r, 1) + "|" + t.getValueAt(r, 2) + "|" + t.getValueAt(r, 4) + "|" + t.getValueAt(r, 5);
        assertEquals("Ethernet Link|Minor|Server C|Router B", row);
    }

    @Test
    public void tableKeepsItsSelectionWhenElementsAreRemoved() throws Exception
    {
        run(new TvAnyViewAs("table", "graphic"));
        JTable t = TvInternalCmdUtil.getTableUI(viewer);
        // The selection and both removals run in one task on the Swing thread, so the table sees
        // them in this order.
        SwingUtilities.invokeAndWait(() -> {
            for (int r = 0; r < t.getRowCount(); r++)
                if ("Link B-C".equals(String.valueOf(t.getValueAt(r, 0))) || "Drop D".equals(String.valueOf(t.getValueAt(r, 0))))
                    t.addRowSelectionInterval(r, r);
            // rows apart from each other, then an element that has no row
            viewer.getModel().removeModelData(TvModelDataTest.vcl(viewer, "link tag=k1;", "conn tag=c1;"));
            viewer.getModel().removeModelData(TvModelDataTest.vcl(viewer, "text tag=t1;"));
        });
        StringBuilder s = new StringBuilder();
        for (int r : t.getSelectedRows())
            s.append(t.getValueAt(r, 0)).append('|');
        // The two selected rows survive, in table order, after rows near them were removed.
        assertEquals("Link B-C|Drop D|", s.toString());
    }

    @Test
    public void topologyPluginDrawsTypeAndStatusIcons() throws Exception
    {
        // Both cached images of every status become a plain red square, so any status icon that is
        // drawn shows red.
        BufferedImage red = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = red.createGraphics();
        g.setColor(Color.red);
        g.fillRect(0, 0, 16, 16);
        for (Iterator i = viewer.getApp().getStatusList().iterator(); i.hasNext(); )
        {
            TvStatus st = (TvStatus)i.next();
            st.setCachedImage1(new ImageIcon(red));
            st.setCachedImage2(new ImageIcon(red));
        }
        // Router A at (100,100), 32 x 32: its type icon in the centre, its status icon at the SE corner
        BufferedImage at1 = draw(TvGraphicLayer.NODE, "n1", 1);
        // Light blue at (110,110), inside the 32 by 32 box starting at (100,100), is the type
        // icon; (128,128), 4 in from the far corner, is the status icon.
        assertEquals(new Color(173, 216, 230).getRGB(), at1.getRGB(110, 110));
        assertEquals(Color.red.getRGB(), at1.getRGB(128, 128));
        // zoomed out, the node shows its status instead
        assertEquals(Color.red.getRGB(), draw(TvGraphicLayer.NODE, "n1", 0.4).getRGB(46, 46));
        // Link A-B carries its status icon half way between the routers
        assertEquals(Color.red.getRGB(), draw(TvGraphicLayer.LINK, "k1", 1).getRGB(216, 116));
    }

    /** Draws one element as the view does, at the given zoom, on a white image. */
    private BufferedImage draw(TvGraphicLayer.LAYER layer, String tag, double zoom) throws Exception
    {
        // A fixed 400 by 300 canvas; anything drawn beyond it is clipped.
        BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            Graphics2D g = img.createGraphics();
            g.setColor(Color.white);
            g.fillRect(0, 0, 400, 300);
            // A pure scale with no translation, so a point (x,y) lands at (x*zoom, y*zoom).
            elements(layer).get(tag).draw(g, new IlvTransformer(zoom, 0, 0, zoom, 0, 0));
        });
        return img;
    }

    /** The node tags in the order a grid layout with the given plugin puts them (left to right). */
    private String grid(String plugin, String init) throws Exception
    {
        // The plugin stays on the top layer for later calls; null leaves the current one in place.
        if (plugin != null)
            viewer.getViewerProperties().getTopLayer().setPlugin("plugin.grid",
                new RuCodePlugin("com.ibm.ps.tv.plugins.gridlayout." + plugin, init));
        run(new TvGraphicLayout(TvGraphicLayout.GRID));
        // Keyed by the left edge, so the TreeMap lists the tags from left to right; nodes with the
        // same left edge would keep only the later one.
        Map<Float, String> m = new TreeMap<Float, String>();
        for (Map.Entry<String, IlvGraphic> e : elements(TvGraphicLayer.NODE).entrySet())
            m.put(e.getValue().boundingBox(null).x, e.getKey());
        return m.values().toString();
    }

    private String names() throws Exception
    {
        // Reads the node layer and the link layer, which holds connections as well as links; the
        // regex must match the whole tag.
        Map<String, String> m = new TreeMap<String, String>();
        for (TvGraphicLayer.LAYER l : new TvGraphicLayer.LAYER[] {TvGraphicLayer.NODE, TvGraphicLayer.LINK})
            for (IlvGraphic g : elements(l).values())
            {
                TvDisplayableElementInfo d = (TvDisplayableElementInfo)g.getProperty("com.ibm.ps.prop.dei");
                if (d.getTag().matches("n1|k1|c1"))
                    m.put(d.getTag(), d.getName());
            }
        return m.toString();
    }

    private Map<String, IlvGraphic> elements(TvGraphicLayer.LAYER layer)
    {
        // Keyed by tag, so iteration runs in tag order; a repeated tag keeps the later graphic.
        Map<String, IlvGraphic> m = new TreeMap<String, IlvGraphic>();
        IlvGraphicEnumeration e = TvInternalCmdUtil.getGraphicUI(viewer).getGrapher().getObjects(layer.getIndex());
        while (e.hasMoreElements())
        {
            IlvGraphic g = e.nextElement();
            m.put(((TvDisplayableElementInfo)g.getProperty("com.ibm.ps.prop.dei")).getTag(), g);
        }
        return m;
    }

    /** Opens the example again, with lines added to the sample app and viewer files. */
    private void open(String app, String viewerLines, String content) throws Exception
    {
        // The old viewer is closed first; the files are passed as statuses, resource types, app,
        // viewer and content, in that order.
        closeViewer();
        viewer = TvViewerExample.start(new String[] {D + "statuses.txt", D + "restypes.txt",
            file(D + "app.txt", app), file(D + "viewer.txt", viewerLines), content});
    }

    private static String file(String sample, String lines) throws Exception
    {
        // Deleted when the JVM exits.
        File f = File.createTempFile("tvx", ".txt");
        f.deleteOnExit();
        // The sample's text comes first, then the added lines, each followed by a newline, so the
        // additions follow everything in the sample; with no sample, only the lines are written.
        String text = (sample == null ? "" : new String(Files.readAllBytes(Paths.get(sample)))) + "\n" + lines + "\n";
        Files.write(f.toPath(), text.getBytes());
        return f.getPath();
    }

    private static <T> T find(Container c, Class<T> type)
    {
        // Depth-first search; the first component of the type wins, or null when none matches.
        for (Component k : c.getComponents())
        {
            if (type.isInstance(k))
                return type.cast(k);
            T t = k instanceof Container ? find((Container)k, type) : null;
            if (t != null)
                return t;
        }
        return null;
    }
}
