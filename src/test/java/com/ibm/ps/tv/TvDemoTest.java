/*
 * Runs demo scripts on the viewer and reads their results from System.out, which each test sends
 * into a buffer and restoreOut puts back. demo loads a script with TvDemoUtil, queues its command
 * sequence on the event thread and then, through waitFor, polls the buffer until a marker text
 * appears. press polls the open windows for the demo's message dialog and clicks a button in it.
 * The tests cover every verb of the sample demo, the effect of single verbs on model and view,
 * unknown verbs, bad parameters and failing steps, blocking messages, and the thread each kind of
 * step runs on.
 */
package com.ibm.ps.tv;

import static org.junit.Assert.*;

import com.ibm.ps.tv.api.TvConnectionLink;
import com.ibm.ps.tv.api.TvListOfMetaData;
import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.api.cmd.ATvCmd;
import com.ibm.ps.tv.api.cmd.ATvCmdWithCommonProcessing;
import com.ibm.ps.tv.api.cmd.ITvLongRunning;
import com.ibm.ps.tv.api.cmd.TvAnyFind;
import com.ibm.ps.tv.api.cmd.TvAnyKeywordAttribute;
import com.ibm.ps.tv.api.cmd.TvAnySelectionQuery;
import com.ibm.ps.tv.api.cmd.TvCmdData;
import com.ibm.ps.tv.api.cmd.TvCmdUtil;
import com.ibm.ps.tv.api.cmd.TvGraphicLayer;
import com.ibm.ps.tv.api.cmd.TvGraphicLayoutAttributes;
import com.ibm.ps.tv.api.cmd.TvGraphicZoom;
import com.ibm.ps.tv.apputil.TvDemoUtil;
import com.ibm.ps.tv.example.TvViewerExample;
import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.tv.impl.TvTopoView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** Demo scripts run on the example's viewer, their verbs and the runner's rules. */
public class TvDemoTest extends TvViewerFixture
{
    /**
     * The real System.out, kept so that restoreOut can reinstate it after any test that redirected
     * it.
     */
    private final PrintStream stdout = System.out;
    /**
     * Collects everything the demos print; waitFor polls it and demo resets it.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @After
    public void restoreOut()
    {
        System.setOut(stdout);
    }

    @Test(timeout = 120000)
    public void sampleDemoRunsEveryVerb() throws Exception
    {
        // Redirected before start so that output from the demo's very first step is captured.
        System.setOut(new PrintStream(out, true));
        // Replaces the fixture's viewer with one the example starts from its data files, the last
        // of them the demo script.
        viewer = TvViewerExample.start(new String[] {D + "statuses.txt", D + "restypes.txt", D + "app.txt",
            D + "viewer.txt", D + "content.txt", D + "demo.txt"});
        // The demo prints this when it reaches exit; the test's timeout bounds the wait.
        String s = waitFor("Demo terminated by \"exit\"");
        assertTrue(s.contains("demo started") && s.contains("demo ends") && !s.contains("not reached"));
        assertTrue(s.contains("total=3, viewer[3: node=3"));
        assertTrue(s.contains("unknown command: \"teleport\""));
        assertTrue(s.contains("ParseException"));
        // RC = -1 marks a skipped step, so every step of the sample must have applied.
        assertFalse(s, s.contains("RC = -1"));
        // the generated ring replaced the model and was laid out in a circle
        TvViewerContentList m = viewer.getModel().getModelData();
        assertEquals(3, m.getNodeForResCount());
        // The third connection closes the generated ring, from its last node back to its first.
        TvConnectionLink last = (TvConnectionLink)m.getConnectionLinkList().get(2);
        assertEquals("gc12: gn12 -> gn10", last.getTag() + ": " + last.getFromRefTag() + " -> " + last.getToRefTag());
        assertEquals("circ", viewer.getViewerProperties().getString("layout.style"));
    }

    @Test(timeout = 60000)
    public void verbsWorkOnTheViewer() throws Exception
    {
        // Each '#' line is a verb with parameters; the lines after #vcl and #update are their
        // content.
        demo("#find name=router*;\n#selection target=vcl;\n#attribute keyword=core;\n#layoutattr fixed=true;\n"
            + "#zoom action=to; level=3;\n#layer tag=nodelabels; hide;\n"
            + "#vcl\nres tag=r6; name=Server E; stat=15; ref.rt=server;\nnode tag=n6; ref.r=r6;\n#addVCL\n"
            + "#update\nupdate tag=r2; stat=9;\n#ras set\n#exit\n", "Demo terminated");
        TvViewerContentList sel = TvCmdUtil.getVCL(run(new TvAnySelectionQuery()));
        assertEquals(2, sel.getNodeForResCount());
        // A find's RC counts its matches: the two selected routers received the keyword core.
        assertEquals(2, run(new TvAnyFind(new TvAnyKeywordAttribute.FindCriteria("core", true))).getRC());
        assertEquals("the routers and n4", 3, run(new TvAnyFind(new TvGraphicLayoutAttributes.FindFixed(true))).getRC());
        TvTopoView topo = TvInternalCmdUtil.getGraphicUI(viewer);
        assertEquals(3.0, topo.getZoom(), 0.01);
        assertFalse(topo.isLayerVisible(TvGraphicLayer.NODE_LABELS));
        // The node added by #addVCL brings the model to six nodes.
        assertEquals(6, viewer.getModel().getModelData().getNodeForResCount());
        assertEquals(9, viewer.getModel().getModelData().getResList().findRes("r2").getStatus());
        assertTrue(viewer.getApp().isServiceabilityAvailable());
    }

    @Test(timeout = 60000)
    public void unknownVerbsBadParametersAndWrongModesGoOnErrorsStop() throws Exception
    {
        // A known zoom of 2.0 first, so the effect of the malformed zoom step can be computed.
        run(new TvGraphicZoom(2.0));
        String s = demo("#debug trace=true;\n#teleport to=moon;\n#zoom action==in;\n#exit\n", "Demo terminated");
        assertTrue(s.contains("unknown command: \"teleport\" [to=moon;]"));
        assertTrue(s.contains("ParseException"));
        // the bad parameter leaves the default action: zoom in (app.txt: zoom.delta.in=0.25)
        assertEquals(2.25, TvInternalCmdUtil.getGraphicUI(viewer).getZoom(), 0.01);

        // a graphic step in table mode is skipped (RC -1); a failing step (RC -100) ends the demo
        s = demo("#debug trace=true;\n#mode table\n#zoom action=in;\n#println text=goes on;\n"
            + "#attribute keyword=core;\n#println text=not reached;\n", "RC = -100");
        // The skipped graphic step is traced with RC = -1, and the script goes on to "goes on".
        assertTrue(s.contains("zoom [action=in;] : RC = -1"));
        assertTrue(s.contains("goes on"));
        // Gives a demo that wrongly went on time to print before the absence of "not reached" is
        // checked.
        Thread.sleep(500);
        assertFalse(out.toString().contains("not reached"));
        assertEquals("table", viewer.getModeName());
    }

    @Test(timeout = 60000)
    public void messagesWaitForTheUserWhoMayEndTheDemo() throws Exception
    {
        // until is null so demo returns without waiting, because the first message blocks the
        // script until it is answered.
        demo("#msg text=first;\n#println text=between;\n#msg text=second; style=decide;\n"
            + "#println text=not reached;\n", null);
        press("OK");
        waitFor("between");
        // End Demo on the second, decide-style message ends the demo there.
        press("End Demo");
        String s = waitFor("Demo terminated by \"msg\"");
        assertFalse(s.contains("not reached"));
    }

    @Test(timeout = 60000)
    public void stepsRunOnTheSwingThreadLongRunningOnesOnTheDemoThread() throws Exception
    {
        final List<Boolean> onSwing = new ArrayList<Boolean>();
        // Registers a "probe" verb that yields LongStep when its parameter text is "long" and Step
        // otherwise.
        TvDemoUtil.defineCommand(new TvDemoUtil.ADemoCmd("probe", "", "", null) {
            public ATvCmd generate(TvDemoUtil.demoDataDef spec, TvListOfMetaData md) {
                return spec.parms.equals("long") ? new LongStep(onSwing) : new Step(onSwing);
            }
        });
        demo("#probe\n#probe long\n#exit\n", "Demo terminated");
        // The plain step runs on the event thread, the long-running one off it.
        assertEquals("[true, false]", onSwing.toString());
    }

    /**
     * Adds only the ITvLongRunning marker, so any difference in thread comes from that interface.
     */
    private static class LongStep extends Step implements ITvLongRunning
    {
        LongStep(List<Boolean> log)
        {
            super(log);
        }
    }

    /** Notes whether it runs on the Swing thread. */
    private static class Step extends ATvCmdWithCommonProcessing
    {
        private final List<Boolean> log;

        Step(List<Boolean> log)
        {
            super(SM_ALL);
            this.log = log;
        }

        public void commonProcessing(TvCmdData cd)
        {
            // Appends one entry per run, in the order the steps execute.
            log.add(SwingUtilities.isEventDispatchThread());
        }
    }

    /** Loads a script with TvDemoUtil and runs it on the viewer as the example does. */
    private String demo(String script, String until) throws Exception
    {
        System.setOut(new PrintStream(out, true));
        // Cleared so that waitFor matches only this script's output.
        out.reset();
        final TvDemoUtil.demoData d = TvDemoUtil.load("test", new ByteArrayInputStream(script.getBytes()),
            viewer.getApp().getMetaDataList());
        // invokeLater rather than invokeAndWait, so that a message dialog blocking the script
        // cannot block the test thread.
        SwingUtilities.invokeLater(() -> viewer.executeCmd(d.cmdSequence));
        return until == null ? null : waitFor(until);
    }

    private String waitFor(String text) throws InterruptedException
    {
        // Polls every 50 ms with no limit of its own; only the test's timeout ends a wait that
        // never matches.
        while (!out.toString().contains(text))
            Thread.sleep(50);
        return out.toString();
    }

    /** Clicks the button of the demo's message dialog once it shows. */
    private void press(String button) throws Exception
    {
        // Retries every 50 ms until the dialog shows a button with this text; a dialog that is
        // still being built is simply tried again.
        for (;; Thread.sleep(50))
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && "Demo Message".equals(((JDialog)w).getTitle()))
                {
                    AbstractButton b = find((Container)w, button);
                    if (b != null)
                    {
                        SwingUtilities.invokeAndWait(b::doClick);
                        return;
                    }
                }
    }

    /**
     * Depth-first search for the first button whose text equals the given text; returns null when
     * there is none.
     */
    private static AbstractButton find(Container c, String text)
    {
        for (Component k : c.getComponents())
        {
            if (k instanceof AbstractButton && text.equals(((AbstractButton)k).getText()))
                return (AbstractButton)k;
            AbstractButton b = k instanceof Container ? find((Container)k, text) : null;
            if (b != null)
                return b;
        }
        return null;
    }
}
