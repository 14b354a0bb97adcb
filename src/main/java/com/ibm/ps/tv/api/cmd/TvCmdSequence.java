/*
 * Runs a list of commands in order against one shared TvCmdData, and stops when the data's
 * in-sequence flag is cleared or the list runs out. add builds the list, records the index of each
 * tagged command and notes whether any command is long-running; commonProcessing then creates a
 * RunData cursor that walks the list. A command can jump to a tagged command by throwing
 * GoToException or end the run by throwing ExitException, and a return code of -100 or lower
 * cancels the sequence. In a long-running sequence the top level runs on a new thread, and
 * commands that are not long-running are handed to the Swing event thread.
 */
package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.reuse.text.RuEncode;
import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.ras.IUilServiceability;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

public
class TvCmdSequence
extends ATvCmdWithCommonProcessing
implements ITvCmdDataConstants, ITvCmdDataFields
{
/* ---------- class data ---------- */
    private static final String C = IUilConstants.COPYRIGHT;
    /**
     * Trace name computed once when the class loads; loadClass turns a missing class into
     * NoClassDefFoundError.
     */
    private static final String CN = RuRasUtil.traceNameFor(loadClass("com.ibm.ps.tv.api.cmd.TvCmdSequence"));

    private static final IUilServiceability.Context SC_CP = new IUilServiceability.Context(2, CN, "commonProcessing");

/* ---------- instance data ---------- */
    private transient final List ivCmds = new ArrayList();
    /**
     * Maps a command's tag to that command's index in ivCmds when it was added; GoToException
     * looks up jump targets here.
     */
    private transient final Map ivTags = new HashMap();

    /**
     * Stays 0 until add meets a duplicate tag, then becomes -101; any nonzero value makes
     * commonProcessing cancel the sequence without running a command.
     */
    private transient long ivAddRC = 0L;

    /**
     * Set once any added command is long-running and never reset.
     */
    private transient boolean ivLongRunning = false;

/* ---------- construction ---------- */
    public TvCmdSequence(String id)
    {
        super(id, "");
    } // construction
    public TvCmdSequence(String id, String desc)
    {
        super(id, desc);
    } // construction

/* ---------- involkation ---------- */
    public final void commonProcessing(TvCmdData data)
    {
        boolean traceActive = data.isServiceabilityActive();
        if (traceActive)
            data.getServiceability().entry(SC_CP, this, data);

        // A new RunData per call, so each invocation starts at index 0 with its own cursor.
        RunData rd = new RunData(data);
        // With a duplicate tag recorded, the else branch cancels with rc -101 and clears the
        // in-sequence flag before any command runs.
        if (ivAddRC == 0L)
        {
            // The prior flag is read before it is set, so a sequence nested inside another runs
            // inline on the caller's thread instead of starting another thread.
            boolean inCmdSequence = data.inCmdSequence();
            data.setInCmdSequence(true);
            // Only a top-level long-running sequence gets a new thread; commonProcessing then
            // returns, and traces its exit, before the commands finish.
            if (isLongRunning())
            {
                if (inCmdSequence)
                    rd.run();
                else
                    new Thread(rd).start();
            }
            else
                rd.run();
        }
        else
            rd.cancelCommandSequence(ivAddRC);

        if (traceActive)
            data.getServiceability().exit(SC_CP, this);
    } // commonProcessing

/* ---------- queries ---------- */
    public final TvCmdSequence add(ATvCmd cmd)
    {
        // An empty tag means untagged and is not recorded. For a duplicate tag the first index is
        // kept and the command is still appended.
        String cmdTag = cmd.getTag();
        if (cmdTag.length() > 0)
            if (ivTags.containsKey(cmdTag))
                ivAddRC = -101L;
            else
                ivTags.put(cmdTag, new Integer(ivCmds.size()));
        if (TvInternalCmdUtil.isLongRunning(cmd))
            ivLongRunning = true;
        ivCmds.add(cmd);
        // Returns this so calls chain, e.g. new TvCmdSequence("id").add(a).add(b).
        return this;
    } // add
    public final boolean isLongRunning()
    {
        return ivLongRunning;
    } // isLongRunning

/* ---------- virtuals ---------- */
    public String toString()
    {
        return new StringBuffer(400)
            .append(super.toString())
                .append("cmds=").append(ivCmds.size())
                .append(", tags=").append(ivTags.size())
                .append(", addRC=").append(ivAddRC)
                .append(", longRun?=").append(ivLongRunning)
            .append("]")
        .toString();
    } // toString

    static
    Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        } // try
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        } // catch
    } // loadClass

/* ---------- runnable command ---------- */
    private
    class RunnableCmd
    implements Runnable
    {
        /**
         * Wraps a command for invokeAndWait so an exception thrown on the event thread is kept and
         * can be rethrown on the sequence thread.
         */
        public RunnableCmd(ATvCmd cmd, TvCmdData data)
        {
            ivCmd = cmd;
            ivData = data;
        } // construction

        public void run()
        {
            try
            {
                // Cleared first so a rerun reports only its own exception.
                ivCaught = null;
                ivCmd.execute(ivData);
            } // try
            catch (Exception e)
            {
                ivCaught = e;
            } // catch
        } // run

        public final boolean wasExceptionCaught()
        {
            return getCaughtException() != null;
        } // wasExceptionCaught
        public final Exception getCaughtException()
        {
            return ivCaught;
        } // getCaughtException
        private Exception ivCaught = null;

        private final ATvCmd ivCmd;
        private final TvCmdData ivData;
    } // class TvCmdSequence.RunnableCmd

    public static
    class GoToException
    extends RuntimeException
    {
        /**
         * The message carries the tag of the command to jump to.
         */
        public GoToException(String tag)
        {
            super(tag);
        } // construction
    } // class GoToException

    public static
    class ExitException
    extends RuntimeException
    {
        public ExitException()
        {
            this("-?-");
        } // construction
        public ExitException(String msg)
        {
            super(msg);
        } // construction
    } // class ExitException

/* ---------- RunData ---------- */
    private
    class RunData
    implements Runnable
    {
        RunData(TvCmdData data)
        {
            ivData = data;
        } // construction

        /**
         * Loops until a cancel or a command clears the in-sequence flag, or the index passes the
         * last command.
         */
        public final void run()
        {
            while (canRunNext())
                runNext();
        } // run

        private final boolean canRunNext()
        {
            // Both conditions are rechecked before each command, so a command that clears the flag
            // on the data stops the run after itself.
            return ivData.inCmdSequence() && ivCmdIndex < ivCmds.size();
        } // canRunNext
        
        private final void runNext()
        {
        /* ---------- run next command in sequence ---------- */
            boolean traceActive = ivData.isServiceabilityActive();
            if (traceActive)
                ivData.getServiceability().entry(SC_RD_RN, this);

            try
            {
            /* -------- run action inner -------- */
                ATvCmd cmd = (ATvCmd)ivCmds.get(ivCmdIndex);
                if (traceActive)
                    ivData.getServiceability().text(SC_RD_RNA,
                        "--> sequence command {0} : {1} - {2}",
                        new Object[]
                        {
                            RuEncode.asString(ivCmdIndex),
                            cmd.getClass().getName(),
                            cmd.toString(),
                        });

            /* -------- wrongThread?? -------- */
                if (isLongRunning() &&
                    !TvInternalCmdUtil.isLongRunning(cmd) &&
                    !SwingUtilities.isEventDispatchThread())
                {
                    // A long-running sequence may be on a worker thread, so a command that is not
                    // itself long-running runs on the Swing event thread, blocking until it
                    // finishes; its caught exception is rethrown here for the catch clauses below.
                    RunnableCmd invokedCmd = new RunnableCmd(cmd, ivData);
                    SwingUtilities.invokeAndWait(invokedCmd);
                    if (invokedCmd.wasExceptionCaught())
                        throw invokedCmd.getCaughtException();
                } // if
                else
                    cmd.execute(ivData);

                if (traceActive)
                    ivData.getServiceability().text(SC_RD_RNA,
                        "<-- sequence command {0} - {1}",
                        RuEncode.asString(ivCmdIndex),
                        ivData.toString());

            /* -------- -------- -------- -------- */
                long cmdRC = ivData.getRC();
                // Example: rc -2 advances to the next command; rc -100 cancels with -100. Values
                // -101 to -103 are the sequence's own cancel codes.
                if (cmdRC > -100L)
                    ivCmdIndex++;
                else
                    cancelCommandSequence(cmdRC);
            } // try
            catch (ExitException e)
            { // we done
                // ExitException ends the run normally, with rc 0.
                cancelCommandSequence(0L);
            } // catch ExitException
            catch (GoToException e)
            {
            /* -------- -------- -------- -------- */
                String tag = e.getMessage();
                // The tagged command runs next, including a backwards jump; a tag at index 0
                // restarts the list.
                Integer index = tag == null ? null : (Integer)ivTags.get(tag);
                if (index == null)
                {
                    // A null or unknown tag cancels with -102.
                    cancelCommandSequence(-102L);
                    if (ivData.isServiceabilityAvailable())
                        ivData.getServiceability().exception(SC_RD_RNI, e);
                } // if
                else
                    ivCmdIndex = index.intValue();
            } // catch GoToException
            catch (Exception e)
            {
                // Any other exception, including the checked ones invokeAndWait throws, cancels
                // with -103.
                cancelCommandSequence(-103L);
                if (ivData.isServiceabilityAvailable())
                    ivData.getServiceability().exception(SC_RD_RNI, e);
            } // catch

        /* ---------- -------- -------- ---------- */
            if (traceActive)
                ivData.getServiceability().exit(SC_RD_RN, toString());
        } // runNext

        void cancelCommandSequence(long rc)
        {
            // setRC returns the data, so the flag is cleared in the same chain; canRunNext then
            // ends the loop.
            ivData.setRC(rc).setInCmdSequence(false);
        } // cancelCommandSequence

        public String toString()
        {
            return new StringBuffer(400)
                .append(CN).append("[")
                    .append("iCmd=").append(ivCmdIndex)
                    .append(", cmdData=").append(ivData)
                .toString();
        } // toString

    /* ---------- -------- -------- ---------- */
        private int ivCmdIndex = 0;
        private final TvCmdData ivData;
    } // class TvCmdSequence.RunData
    static final Class classRunData = loadClass("com.ibm.ps.tv.api.cmd.TvCmdSequence$RunData");
    private static final String CN_RD = RuRasUtil.traceNameFor(classRunData);
    private static final String MN_RN = "runNext";
    /**
     * Trace contexts for runNext: SC_RD_RNI for exceptions, SC_RD_RN for entry and exit, SC_RD_RNA
     * for per-command text.
     */
    private static final IUilServiceability.Context SC_RD_RNI = new IUilServiceability.Context(1, CN_RD, MN_RN);
    private static final IUilServiceability.Context SC_RD_RN = new IUilServiceability.Context(2, CN_RD, MN_RN);
    private static final IUilServiceability.Context SC_RD_RNA = new IUilServiceability.Context(3, CN_RD, MN_RN);

} // class TvCmdSequence
