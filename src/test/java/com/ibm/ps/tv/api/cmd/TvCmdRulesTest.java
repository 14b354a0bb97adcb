/*
 * Checks when a command runs, given the runtime mode and environment in TvCmdData, and how
 * TvCmdSequence walks its commands. data() builds the command data passed to each run; step()
 * builds a command that appends its name to a shared log and can throw a given exception, so the
 * log shows which commands ran and in which order. The return code left in the data tells why a
 * command or sequence did not run or stopped: wrong mode, a missing or duplicate goto tag, or an
 * uncaught exception.
 */
package com.ibm.ps.tv.api.cmd;

import static org.junit.Assert.*;

import com.ibm.ps.tv.api.TvResUpdateList;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The scope and environment rules of every command, and how a sequence runs its commands. */
public class TvCmdRulesTest
{
    /**
     * Starts outside any sequence with return code 0, so each assertion sees only what the command
     * wrote.
     */
    private static TvCmdData data(String mode, String env)
    {
        return new TvCmdData().setRuntimeMode(mode).setRuntimeEnv(env).setInCmdSequence(false).setRC(0L);
    }

    /** Records its runs in a list; optionally throws instead. */
    private static ATvCmd step(final List<String> log, final String name, String tag, final RuntimeException e)
    {
        // The tag is the target a GoToException can name; the sequence tests give several steps an
        // empty tag without a duplicate-tag code.
        return new ATvCmdWithCommonProcessing(ATvCmd.SM_ALL, tag) {
            public void commonProcessing(TvCmdData cd) {
                log.add(name);
                // The name is logged before the throw, so a failing step still shows in the log.
                if (e != null)
                    throw e;
            }
        };
    }

    @Test
    public void scopeAndEnvironmentDecideWhetherACommandRuns()
    {
        TvResUpdateList rul = new TvResUpdateList();
        TvCmdData cd = data("app", "java");
        // In mode "app" the command does not run: the code becomes RC_WRONG_MODE and nothing is
        // stored under "cd.rul".
        new TvAnySetResUpdateList(rul).execute(cd);
        assertEquals(ITvCmdDataConstants.RC_WRONG_MODE, cd.getRC());
        assertFalse(cd.containsKey("cd.rul"));

        cd = data("table", "applet");
        new TvAnySetResUpdateList(rul).execute(cd);
        // In mode "table" within an applet it runs and stores the very same list object.
        assertEquals(ITvCmdDataConstants.RC_OK, cd.getRC());
        assertSame(rul, cd.getObject("cd.rul"));

        // file writers run in an application only
        cd = data("graphic", "applet");
        new TvAnySnapshotDataModel().execute(cd);
        assertEquals(ITvCmdDataConstants.RC_WRONG_MODE, cd.getRC());

        // a mode without its hook ends harmlessly
        cd = data("table", "java");
        new TvAnyHiddenQuery().execute(cd);
        assertEquals(ITvCmdDataConstants.RC_WRONG_MODE, cd.getRC());
    }

    @Test
    public void sequenceRunsInOrderAndStopsAtExit()
    {
        List<String> log = new ArrayList<String>();
        // Three steps share the empty tag here and the run still ends with code 0.
        TvCmdSequence seq = new TvCmdSequence(ATvCmd.SM_ALL)
            .add(step(log, "a", "", null))
            .add(new TvAllNop(true, "table"))
            .add(step(log, "b", "", null))
            .add(new TvAllExit())
            .add(step(log, "c", "", null));
        TvCmdData cd = data("app", "java");
        seq.execute(cd);
        // The nop adds nothing to the log, and exit stops the sequence before c.
        assertEquals("[a, b]", log.toString());
        assertEquals(0L, cd.getRC());
        // After the run the data is no longer marked as inside a sequence.
        assertFalse(cd.inCmdSequence());
    }

    @Test
    public void sequenceGoesToTaggedCommands()
    {
        final List<String> log = new ArrayList<String>();
        // Trace: s makes the log size 1, jump makes it 2 and, being under 4, jumps to "start"; s
        // makes 3, jump makes 4 and returns normally, so the sequence ends.
        ATvCmd jumpOnce = new ATvCmdWithCommonProcessing(ATvCmd.SM_ALL) {
            public void commonProcessing(TvCmdData cd) {
                log.add("jump");
                if (log.size() < 4)
                    throw new TvCmdSequence.GoToException("start");
            }
        };
        TvCmdSequence seq = new TvCmdSequence(ATvCmd.SM_ALL).add(step(log, "s", "start", null)).add(jumpOnce);
        seq.execute(data("graphic", "java"));
        assertEquals("[s, jump, s, jump]", log.toString());

        log.clear();
        // x logs and then asks to go to a tag no command carries; the sequence stops with
        // RC_GOTO_TAG_MISSING and y never runs.
        seq = new TvCmdSequence(ATvCmd.SM_ALL).add(step(log, "x", "", new TvCmdSequence.GoToException("nowhere")))
            .add(step(log, "y", "", null));
        TvCmdData cd = data("app", "java");
        seq.execute(cd);
        assertEquals(ITvCmdDataConstants.RC_GOTO_TAG_MISSING, cd.getRC());
        assertEquals("[x]", log.toString());
    }

    @Test
    public void sequenceCancelCodes()
    {
        List<String> log = new ArrayList<String>();
        TvCmdData cd = data("app", "java");
        // Both commands carry tag "t", so the sequence refuses to start and neither logs.
        new TvCmdSequence(ATvCmd.SM_ALL).add(step(log, "a", "t", null)).add(step(log, "b", "t", null)).execute(cd);
        assertEquals(ITvCmdDataConstants.RC_DUP_TAG, cd.getRC());
        assertTrue(log.isEmpty());

        // The same data is reused and its code overwritten: an unchecked exception from a ends the
        // sequence with RC_UNCAUGHT_EXC before b.
        new TvCmdSequence(ATvCmd.SM_ALL).add(step(log, "a", "", new IllegalStateException()))
            .add(step(log, "b", "", null)).execute(cd);
        assertEquals(ITvCmdDataConstants.RC_UNCAUGHT_EXC, cd.getRC());
        assertEquals("[a]", log.toString());

        // a sequence outside the data's mode does not run
        log.clear();
        new TvCmdSequence("table").add(step(log, "a", "", null)).execute(data("graphic", "java"));
        assertTrue(log.isEmpty());
    }
}
