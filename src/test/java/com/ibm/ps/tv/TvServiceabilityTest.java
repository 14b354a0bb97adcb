/*
 * Tests that open the documentation, serviceability, runtime environment and instrumentation
 * dialogs on the fixture's viewer and drive them by pressing their buttons, and tests that check
 * which print and dump commands write to standard output before and after debugging is switched
 * on. A command that shows a modal dialog is run as a task from start, so the test thread stays
 * free to get the dialog with dialog and press its buttons. The task's result is then collected
 * with a 30 second limit. The static helpers stdout and find capture printed text and search the
 * Swing component tree.
 */
package com.ibm.ps.tv;

import static com.ibm.ps.tv.TvOutputTest.*;
import static org.junit.Assert.*;

import com.ibm.ps.reuse.ras.RuSimpleServiceability;
import com.ibm.ps.tv.api.ITvApp;
import com.ibm.ps.tv.api.cmd.*;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The documentation dialog; serviceability, instrumentation and dump commands. */
public class TvServiceabilityTest extends TvViewerFixture
{
    @Test(timeout = 60000)
    public void documentationDialogHasStandardAndProductTabs() throws Exception
    {
        run(new TvAllDocumentation());
        JDialog d = dialog("PS ");
        // Polls for up to 600 times 50 ms, i.e. 30 seconds, until the title stops saying
        // "Populating"; the assertion below fails if it never does.
        for (int i = 0; i < 600 && d.getTitle().contains("Populating"); i++)
            Thread.sleep(50);
        assertFalse(d.getTitle().contains("Populating"));
        JTabbedPane tabs = find(d, JTabbedPane.class).get(0);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < tabs.getTabCount(); i++)
            titles.add(tabs.getTitleAt(i));
        assertEquals("[TV: Metadata, TV: Layout Parms, TV: Instances, TVX: Metadata, TVX: Instances]",
            titles.toString());
        press(d, "Cancel");
        // Cancel has to dispose the dialog: a dialog that is only hidden stays displayable.
        assertFalse(d.isDisplayable());
    }

    @Test(timeout = 60000)
    public void serviceabilityIsCreatedConfiguredAndShown() throws Exception
    {
        final ITvApp app = viewer.getApp();
        assertFalse(app.isServiceabilityAvailable());
        // none yet: a default one is made, then its configuration dialog is shown (modal)
        FutureTask<TvCmdData> t = start(() -> app.executeCmd(new TvAllConfigServiceability()));
        // Cancel ends the modal dialog, which lets the task return; without it t.get would time
        // out.
        press(dialog("Configure Serviceability"), "Cancel");
        assertEquals(ITvCmdDataConstants.RC_OK, t.get(30, TimeUnit.SECONDS).getRC());
        assertTrue(app.getServiceability() instanceof RuSimpleServiceability);

        RuSimpleServiceability so = new RuSimpleServiceability();
        // The set command must keep this very instance, not a copy, as the assertSame checks.
        assertEquals(ITvCmdDataConstants.RC_OK, run(new TvAllSetServiceability(so)).getRC());
        assertSame(so, app.getServiceability());

        // the runtime environment (modal) lists the context and the viewer's properties
        t = start(() -> viewer.executeCmd(new TvAllServiceEnv()));
        JDialog env = dialog("Runtime Environment");
        // The log button is expected to be enabled exactly when the serviceability is active.
        assertEquals(so.isServiceabilityActive(), button(env, "To Serviceability Log").isEnabled());
        String out = stdout(() -> press(env, "To StdOut"));
        assertTrue(out, out.contains("context.locale") && out.contains("current.viewer.name") && out.contains("Example"));
        press(env, "Cancel");
        // Waits for the modal command to return once the dialog is cancelled.
        t.get(30, TimeUnit.SECONDS);
    }

    @Test(timeout = 60000)
    public void instrumentationShowsTheAppAndTheViewer() throws Exception
    {
        // With no argument the dialog shows the viewer's instrumentation; DISPLAY_APP shows the
        // application's alone.
        run(new TvAllRASData());
        assertTrue(rasPage().contains("Viewer Instrumentation"));

        run(new TvAllRASData(TvAllRASData.DISPLAY_APP));
        String page = rasPage();
        assertTrue(page.contains("Application Instrumentation"));
        assertFalse(page.contains("Viewer Instrumentation"));
    }

    /** The page of the instrumentation dialog once gathered; the dialog is closed. */
    private String rasPage() throws Exception
    {
        JDialog d = dialog("Instrumentation");
        for (int i = 0; i < 600 && d.getTitle().endsWith("Processing"); i++)
            Thread.sleep(50);
        String page = find(d, JEditorPane.class).get(0).getText();
        press(d, "Cancel");
        return page;
    }

    @Test
    public void dumpsAndPrintsFollowTheDebugFlag() throws Exception
    {
        // One command data is shared by every command below, so the debug flag switched by
        // TvAllDebug carries over to the later commands and to the second capture.
        final TvCmdData cd = viewer.createCmdData();
        final ATvCmd[] debugOnly = { new TvAllPrintln("debug only", true), new TvAnyDumpVCL(true, false),
            new TvAllDumpCmdData(true) };
        String out = stdout(() -> SwingUtilities.invokeAndWait(() -> {
            viewer.executeCmd(new TvAllPrintln("always"), cd);
            viewer.executeCmd(new TvAnySelectAllNodes(), cd);
            viewer.executeCmd(new TvAnySelectionQuery(), cd);
            for (ATvCmd c : debugOnly)
                viewer.executeCmd(c, cd);
            viewer.executeCmd(new TvAllDebug(ATvOnOffToggleCmd.OP_TOGGLE), cd);
            viewer.executeCmd(new TvAnyDumpVCL(false, false), cd);
        }));
        assertTrue(cd.inDebugMode());
        // With debugging still off, the three debug-only commands print nothing, so the output is
        // just "always" and then the dump made after the toggle, two lines in all.
        assertEquals("always", out.split("\\R")[0]);
        assertTrue(out, out.split("\\R")[1].startsWith("total="));
        assertEquals(2, out.split("\\R").length);

        out = stdout(() -> SwingUtilities.invokeAndWait(() -> {
            for (ATvCmd c : debugOnly)
                viewer.executeCmd(c, cd);
        }));
        // Run again on the same data, now in debug mode, the same three commands print.
        assertTrue(out.startsWith("debug only") && out.contains("total=") && out.contains("cd.vcl"));
    }

    /**
     * Like Runnable but allowed to throw checked exceptions, so lambdas that call invokeAndWait or
     * press can be passed.
     */
    interface Step { void run() throws Exception; }

    /** What a step prints on standard output. */
    static String stdout(Step step) throws Exception
    {
        PrintStream old = System.out;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // Autoflush makes every println reach the buffer before it is read.
        System.setOut(new PrintStream(b, true));
        try {
            step.run();
        } finally {
            // Restored in finally, so a failing step still leaves System.out as it was.
            System.setOut(old);
        }
        return b.toString();
    }

    /**
     * Depth-first, in component order; the children of a matching container are searched too, and
     * c itself is not tested. Callers take get(0), which throws when nothing matched.
     */
    static <T> List<T> find(Container c, Class<T> type)
    {
        List<T> l = new ArrayList<T>();
        for (Component k : c.getComponents()) {
            if (type.isInstance(k))
                l.add(type.cast(k));
            if (k instanceof Container)
                l.addAll(find((Container) k, type));
        }
        return l;
    }
}
