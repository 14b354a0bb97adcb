/*
 * Checks printing, print preview, page setup, image export and snapshot files on the fixture's
 * viewer without a real printer. A print-service lookup, registered once per class, hands out
 * whatever stream service the printer field holds. newPrinter swaps that field for a fresh service
 * that writes PostScript into the in-memory buffer PS. Commands that open modal dialogs are
 * started on the Swing thread without waiting; the test polls for the dialog by title, presses a
 * button in it, then awaits the command's result with a timeout. Rendered output is judged by
 * counting pixels of the status colour NORMAL, counting exact ARGB matches only.
 */
package com.ibm.ps.tv;

import static org.junit.Assert.*;

import com.ibm.ps.tv.api.TvFactory;
import com.ibm.ps.tv.api.TvListOfMetaData;
import com.ibm.ps.tv.api.TvStatusList;
import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.api.cmd.*;
import com.ibm.ps.tv.apputil.TvLoadingUtil;
import com.ibm.ps.tv.impl.TvInternalCmdUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.AttributeSet;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Print, print preview and setup; the view saved as PNG and JPEG; snapshot files. */
public class TvOutputTest extends TvViewerFixture
{
    /** Colour of status 3 (statuses.txt), which the labels of Router A and Server D show. */
    private static final int NORMAL = 0xff009838;
    /**
     * Shared by every test; newPrinter empties it before each print, so the text read back holds a
     * single job.
     */
    private static final ByteArrayOutputStream PS = new ByteArrayOutputStream();
    /**
     * Stays null until newPrinter runs; the lookup reads it afresh on each call.
     */
    private static PrintService printer;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The only print service: the JDK's PostScript stream, into PS. No printer is installed. */
    @BeforeClass
    public static void printToStream()
    {
        // The registered lookup ignores the flavor and attributes asked for, always offers the one
        // current printer, and offers no multi-document services.
        PrintServiceLookup.registerServiceProvider(new PrintServiceLookup() {
            public PrintService getDefaultPrintService() { return printer; }
            public PrintService[] getPrintServices() { return new PrintService[] { printer }; }
            public PrintService[] getPrintServices(DocFlavor f, AttributeSet a) { return getPrintServices(); }
            public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] f, AttributeSet a) {
                return new MultiDocPrintService[0];
            }
        });
    }

    /** Starts a command on the Swing thread without waiting for it: a modal dialog holds it. */
    static FutureTask<TvCmdData> start(Callable<TvCmdData> cmd)
    {
        // invokeLater is used rather than invokeAndWait because the command shows a modal dialog
        // and does not return until it closes, so this thread must stay free to find the dialog
        // and press its button.
        FutureTask<TvCmdData> t = new FutureTask<TvCmdData>(cmd);
        SwingUtilities.invokeLater(t);
        return t;
    }

    /** The showing dialog whose title starts so, waited for. */
    static JDialog dialog(String title) throws Exception
    {
        // Up to 400 tries 50 ms apart, about 20 seconds in all. Windows are read on the Swing
        // thread, and if several match, the last one found is returned. An empty title matches any
        // showing dialog.
        for (int i = 0; i < 400; i++) {
            JDialog[] d = new JDialog[1];
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows())
                    if (w.isShowing() && w instanceof JDialog && ((Dialog) w).getTitle().startsWith(title))
                        d[0] = (JDialog) w;
            });
            if (d[0] != null)
                return d[0];
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog " + title);
    }

    static AbstractButton button(Container c, String text)
    {
        // Depth-first search of the component tree for a button with exactly this text; returns
        // null when none is found.
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()))
                return (AbstractButton) k;
            AbstractButton b = k instanceof Container ? button((Container) k, text) : null;
            if (b != null)
                return b;
        }
        return null;
    }

    static void press(Container c, String text) throws Exception
    {
        AbstractButton b = button(c, text);
        assertNotNull(text, b);
        // The click is made on the Swing thread, where the dialog's listeners run.
        SwingUtilities.invokeAndWait(b::doClick);
    }

    private static void newPrinter()
    {
        // The buffer is reset before the new service is made, so nothing from an earlier job
        // stays; the first PostScript factory for pageable documents is used.
        PS.reset();
        printer = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
            DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/postscript")[0].getPrintService(PS);
    }

    private String printThroughDialog(ATvCmd cmd) throws Exception
    {
        newPrinter();
        // The command itself runs on the Swing thread, through start.
        FutureTask<TvCmdData> t = start(() -> viewer.executeCmd(cmd));
        press(dialog("Print"), "Print");
        // Waits at most 30 seconds once the dialog has been confirmed.
        assertEquals(ITvCmdDataConstants.RC_OK, t.get(30, TimeUnit.SECONDS).getRC());
        // ISO-8859-1 maps each byte to one character, so the PostScript text is read back byte for
        // byte.
        return PS.toString("ISO-8859-1");
    }

    @Test(timeout = 90000)
    public void printsGraphicAndTableThroughThePrintDialog() throws Exception
    {
        // The header and footer fields are set from the DATA constants, with null in the other
        // slots.
        TvAnyPrint.DATA pd = new TvAnyPrint.DATA().setHeader(TvAnyPrint.DATA.HF_NAME, null, TvAnyPrint.DATA.HF_DATE)
            .setFooter(null, TvAnyPrint.DATA.HF_PAGE, null);
        String ps = printThroughDialog(new TvAnyPrint(pd));
        assertTrue(ps.startsWith("%!PS"));
        // The graphic view fits on exactly one page.
        assertTrue(ps.contains("%%Page: 1 1") && !ps.contains("%%Page: 2"));

        // The same print again, now from the table view.
        run(new TvAnyViewAs("table", "graphic"));
        ps = printThroughDialog(new TvAnyPrint(pd));
        assertTrue(ps.contains("%%Page: 1 1") && ps.contains("showpage"));
    }

    @Test(timeout = 60000)
    public void previewShowsThePageAndSetupOpensThePageDialog() throws Exception
    {
        // run returns with the preview still showing, so the preview can be found afterwards; the
        // empty title prefix matches it.
        run(new TvGraphicPrintPreview(new TvAnyPrint.DATA()));
        JDialog preview = dialog("");
        // The content pane is painted off screen, on the Swing thread, into an image of its own
        // size.
        BufferedImage page = new BufferedImage(preview.getContentPane().getWidth(),
            preview.getContentPane().getHeight(), BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> preview.getContentPane().paint(page.createGraphics()));
        assertTrue(count(page, NORMAL) > 100);
        // Disposed so that later dialog searches do not find it again.
        SwingUtilities.invokeAndWait(preview::dispose);

        newPrinter();
        FutureTask<TvCmdData> t = start(() -> viewer.executeCmd(new TvGraphicPrintSetup(new TvAnyPrint.DATA())));
        // Cancelling the page setup still ends the command with RC_OK.
        press(dialog("Page Setup"), "Cancel");
        assertEquals(ITvCmdDataConstants.RC_OK, t.get(30, TimeUnit.SECONDS).getRC());
    }

    @Test
    public void savesTheViewAsPngAndJpeg() throws Exception
    {
        // Default parameters render the whole content.
        BufferedImage full = (BufferedImage) run(new TvGraphicAsImage(new TvGraphicAsImage.ImageParameters()))
            .getObject(TvGraphicAsImage.AS_IMAGE);
        File png = tmp.newFile("view.png");
        assertTrue(ImageIO.write(full, "png", png));
        // PNG is lossless, so exact NORMAL pixels survive the round trip; the JPEG below is lossy
        // and is only checked for size.
        assertTrue(count(ImageIO.read(png), NORMAL) > 100);

        ByteArrayOutputStream jpeg = (ByteArrayOutputStream) run(new TvGraphicAsImage(
            new TvGraphicAsImage.JPEGParameters(false, TvGraphicAsImage.JPEGParameters.QUALITY_HIGH)))
            .getObject(TvGraphicAsImage.AS_JPEG);
        File jpg = tmp.newFile("view.jpg");
        Files.write(jpg.toPath(), jpeg.toByteArray());
        BufferedImage back = ImageIO.read(jpg);
        assertEquals(full.getWidth(), back.getWidth());
        assertEquals(full.getHeight(), back.getHeight());

        // the whole content ignores the view's zoom; the zoomed content follows it
        run(new TvGraphicZoom(3.0));
        TvGraphicAsImage.ImageParameters zoomed = new TvGraphicAsImage.ImageParameters(true);
        assertArrayEquals(pixels(full), pixels((BufferedImage) run(new TvGraphicAsImage(
            new TvGraphicAsImage.ImageParameters())).getObject(TvGraphicAsImage.AS_IMAGE)));
        assertFalse(java.util.Arrays.equals(pixels(full), pixels((BufferedImage) run(new TvGraphicAsImage(zoomed))
            .getObject(TvGraphicAsImage.AS_IMAGE))));

        // a view collapsed to no width gives an image of 640 by 480
        SwingUtilities.invokeAndWait(() -> TvInternalCmdUtil.getGraphicUI(viewer.createCmdData()).getManagerView().setSize(0, 300));
        assertEquals(640, ((BufferedImage) run(new TvGraphicAsImage(new TvGraphicAsImage.ImageParameters()))
            .getObject(TvGraphicAsImage.AS_IMAGE)).getWidth());
    }

    @Test(timeout = 60000)
    public void snapshotFilesAreWrittenAndLoadBack() throws Exception
    {
        File ivl = new File(tmp.getRoot(), "g.ivl"), model = new File(tmp.getRoot(), "m.viewer"),
            app = new File(tmp.getRoot(), "a.app");
        run(new TvGraphicSnapshot(ivl.getPath()));
        assertTrue(ivl.length() > 0);
        // also with the layout style that has no graph layout
        run(new TvGraphicLayout(TvGraphicLayout.NONE));
        // The file is deleted first, so the length check can pass only on a newly written file.
        assertTrue(ivl.delete());
        run(new TvGraphicSnapshot(ivl.getPath()));
        assertTrue(ivl.length() > 0);

        run(new TvAnySnapshotDataModel(model.getPath()));
        // The model snapshot is read back with the standard metadata, not the app's; the expected
        // counts are the example's five nodes, two links and two connections.
        TvListOfMetaData md = TvFactory.makeListOfStandardMetaData();
        TvViewerContentList vcl = TvLoadingUtil.readViewerContentList(model.toURI().toURL(), md).list;
        assertEquals(5, vcl.getNodeForResCount());
        assertEquals(2, vcl.getLinkForResCount());
        assertEquals(2, vcl.getConnectionLinkCount());

        run(new TvAnySnapshotAppData(app.getPath()));
        TvStatusList st = new TvStatusList();
        // The app snapshot is read as instance data and its statuses are loaded; their number must
        // equal the size of the viewer's status list.
        st.readAllInstances(TvLoadingUtil.readExternalInstanceData(app.toURI().toURL()).cache, md);
        assertEquals(viewer.getApp().getStatusList().size(), st.size());
    }

    static int count(BufferedImage im, int argb)
    {
        // Only exact ARGB matches are counted, so blended edge pixels of a colour do not count.
        int n = 0;
        for (int p : pixels(im))
            n += p == argb ? 1 : 0;
        return n;
    }

    static int[] pixels(BufferedImage im)
    {
        // Reads every pixel, row by row, as default-model ARGB, with the scan width equal to the
        // image width.
        return im.getRGB(0, 0, im.getWidth(), im.getHeight(), null, 0, im.getWidth());
    }
}
