package com.ibm.ps.reuse.ras;

import com.ibm.ps.reuse.gen.IRuSeqNumber;
import com.ibm.ps.reuse.gen.RuSeqNumber;
import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.ras.IUilServiceability;
import com.ibm.ps.uil.util.UilMessageFormat;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.BitSet;

/**
 * This class provides a very basic debugging function, where trace
 * data is written to a PrintWriter.
 * <p>
 * Output is controlled by a set of flags (see {@link #setFlag}).
 */
public class RuSimpleServiceability implements IUilServiceability, IRuSeqNumber
{
    //      ======
    //                public static oriented definitions
    //      ======

    /**
     * Static copyright notice.
     */
    private static final String
    // ------------
    COPYRIGHT = IUilConstants.COPYRIGHT;

    /**
     * Trace name.
     */
    private static final String
    // ------------
    TRACE_NAME = RuRasUtil.traceNameFor (RuSimpleServiceability.class);

    //      ======
    //                Flag definitions
    //      ======

    /**
     * Active field.
     */
    public final static int
    //  -------
    F_ACTIVE    =      0;

    /**
     * Minimum trace (on).
     */
    public final static int
    //  -------
    F_MIN       =      1;

    /**
     * Medium trace.
     */
    public final static int
    //  -------
    F_MID       =      2;

    /**
     * Maximum trace.
     */
    public final static int
    //  -------
    F_MAX       =      3;

    /**
     * Time stamp.
     */
    public final static int
    //  -------
    F_TS        =      4;

    /**
     * Generate verbose output?
     */
    public final static int
    //  -------
    F_VERBOSE   =      5;

    /**
     * Internal class describing a flag.
     */
    public final static class FlagInfo
    {
        /**
         * Flag identifier.
         */
        public final int
        //          ---------
        ivFlag;

        /**
         * Abbreviated name.
         */
        public final String
        //          --------
        ivAbbrev;

        /**
         * Description.
         */
        public final String
        //          ------
        ivDesc;

        /**
         * Mnemonic character ('\0' if none).
         */
        public final char
        //          ----------
        ivMnemonic;

        /**
         * Default value;
         */
        public final boolean
        //          ---------
        ivDefault;

        /**
         * Create flag description.
         */
        FlagInfo (int flag, boolean dflt, String abbrev, char mnemonic, String desc)
        {
            // Parameter order differs from field order: flag, default, abbreviation, mnemonic,
            // description. Swapping the two String arguments would compile without error.
            ivFlag = flag;
            ivDefault = dflt;
            ivAbbrev = abbrev;
            ivDesc = desc;
            ivMnemonic = mnemonic;
        }
    }

    /**
     * {@link FlagInfo} for flag ACTIVE.
     */
    private final static FlagInfo
    //              --------------
    FI_ACTIVE = new FlagInfo (F_ACTIVE, true, "act", 'A', "Active? [ isServiceabilityActive() ]");

    /**
     * {@link FlagInfo} for flag MIN.
     */
    private final static FlagInfo
    //              ------------
    FI_MIN = new FlagInfo (F_MIN, true, "min", 'N', "T_MIN tracing enabled?");

    /**
     * {@link FlagInfo} for flag MID.
     */
    private final static FlagInfo
    //              ------------
    FI_MID = new FlagInfo (F_MID, false, "mid", 'D', "T_MID tracing enabled?");

    /**
     * {@link FlagInfo} for flag MAX.
     */
    private final static FlagInfo
    //              ------------
    FI_MAX = new FlagInfo (F_MAX, false, "max", 'X', "T_MAX tracing enabled?");

    /**
     * {@link FlagInfo} for flag TS.
     */
    private final static FlagInfo
    //              ------------
    FI_TS = new FlagInfo (F_TS, false, "ts", 't', "Include timestamp?");

    /**
     * {@link FlagInfo} for flag VERBOSE.
     */
    private final static FlagInfo
    //              ------------
    FI_VERBOSE = new FlagInfo (F_VERBOSE, true, "ver", 'V', "Verbosely generate output?");

    /**
     * Map of FI's.
     */
    private final static FlagInfo[]
    //              -------------------
    INFO = { FI_ACTIVE, FI_MIN, FI_MID, FI_MAX, FI_TS, FI_VERBOSE };

    /**
     * Return field information describing the flag fields in this
     * class.  This method is used by the configuration dialog
     * provided with this class.
     *
     * @return array of {@link FlagInfo} for each configurable field.
     */
    public final static FlagInfo[] getFlagInfo ()
    {
        // Every call returns the same array instance. Its order (active, min, mid, max, ts,
        // verbose) fixes the order of the checkboxes in the configuration dialog.
        return INFO;
    }

    //      ======
    //                Additional formatting characters.
    //      ======
    /**
     * Format code -- entry.
     */
    private final static String
    //          ------
    S_ENTRY    = ">> ";

    /**
     * Format code -- exit.
     */
    private final static String
    //          ------
    S_EXIT     = "<< ";

    /**
     * Format code -- informative text.
     */
    private final static String
    //          ------
    S_TEXT     = "-- ";

    /**
     * Format code -- exception.
     */
    private final static String
    //          ------
    S_EXC      = "** ";

    /**
     * Format code -- stack trace.
     */
    private final static String
    //          ------
    S_STACK    = "^^ ";

    /**
     * Format code -- data entry following others.
     */
    private final static String
    //          ------
    S_DATAN    = "   @ ";

    /**
     * Format code -- first data entry.
     */
    private final static String
    //          ------
    S_DATA1    = "\n" + S_DATAN;

    //      ======
    //                Configuration
    //      ======
    /**
     * Configurable flags.
     */
    private final BitSet
    //              -----
    ivFlags = new BitSet ();

    /**
     * Transient data output to PrintWriter.
     */
    private transient PrintWriter
    //                          ---------
    ivWriter;

    /**
     * Reference timestamp base (epoch).  All timestamps are
     * displayed as relative offsets from this value.
     */
    private transient long
    //                          ------
    ivBase;

    /**
     * Global sequence number of this instance.
     */
    private transient long
    //                          --------
    ivSeq;

    /**
     * Return the global sequence number that is generated. 
     * 
     * @return the sequence number.
     */
    public final long getSeqNumber ()
    {
        // The number is drawn in initializeTransientData, so it changes whenever writeContext has
        // to re-create a missing writer.
        return ivSeq;
    }

    /**
     * Get the string representation of the flags.
     * 
     * @return string filled with sample status.
     */
    public String flagsToString ()
    {
        // Lists only five flags; the verbose flag is never shown. The 80 is only an initial
        // capacity and the buffer grows as needed.
        return new StringBuffer (80)
                            .append (FI_ACTIVE.ivAbbrev).append ('=').append (getFlag (F_ACTIVE)).append (", ")
                            .append (FI_MIN.ivAbbrev).append ('=').append (getFlag (F_MIN)).append (", ")
                            .append (FI_MID.ivAbbrev).append ('=').append (getFlag (F_MID)).append (", ")
                            .append (FI_MAX.ivAbbrev).append ('=').append (getFlag (F_MAX)).append (", ")
                            .append (FI_TS.ivAbbrev).append ('=').append (getFlag (F_TS))
                            .toString ();
    }

    /**
     * Display serviceability information in the form:
     * <br><tt>traceName@seq[act=true, min=true, mid=false, max=false, ts=false]</tt>
     *
     * @return the string filled with debugging info.
     */
    public String toString ()
    {
        // With sequence number 7 and default flags this gives traceName@7[act=true, min=true,
        // mid=false, max=false, ts=false].
        return new StringBuffer (400)
                            .append (TRACE_NAME).append ('@').append (getSeqNumber ())
                            .append ('[').append (flagsToString ()).append (']')
                            .toString ();
    }

    /**
     * Return a stack trace from the specified exception.
     *
     * @param e the exception of interest.
     * @return the console representation of the exception.
     */
    public final static String getStackTrace (Throwable e)
    {
        // 4096 is only the starting capacity, so longer traces still fit. A null exception throws
        // NullPointerException here.
        StringWriter sw = new StringWriter (4096);
        PrintWriter pw = new PrintWriter (sw);
        e.printStackTrace (pw);
        return sw.toString ();
    }

    /**
     * Constructor.
     * <p>Create with standard initial {@link #setFlag} settings.</p>
     *
     * @see #F_ACTIVE
     * @see #F_MIN
     * @see #F_MID
     * @see #F_MAX
     */
    public RuSimpleServiceability ()
    {
        //
        //  Default to present writer (system output).
        this (new PrintWriter (System.out), FI_ACTIVE.ivDefault, FI_MIN.ivDefault, FI_MID.ivDefault, FI_MAX.ivDefault);
    }

    /**
     * Primary constructor.
     *
     * @param w the PrintWriter used for output
     * @param active if false, this serviceability object will not generate any output.
     * @param min if true, minimum (level 1) tracing desired.
     * @param mid if true, medium (level 2) tracing desired.
     * @param max if true, maximum (level 3) tracing desired.
     */
    public RuSimpleServiceability (PrintWriter w, boolean active, boolean min, boolean mid, boolean max)
    {
        // Must run before any output, because it sets the timestamp base and sequence number. A
        // null writer is accepted and replaced on first output.
        initializeTransientData (w);

        //
        //  Initialize the settings.
        setFlag (F_ACTIVE, active);
        setFlag (F_MIN, min);
        setFlag (F_MID, mid);
        setFlag (F_MAX, max);
        // Timestamp and verbose are not constructor parameters and always start at their defaults:
        // timestamp off, verbose on.
        setFlag (F_TS, FI_TS.ivDefault);
        setFlag (F_VERBOSE, FI_VERBOSE.ivDefault);
    }

    /**
     * Initialize data that is considered transient.
     *
     * @param writer the PrintWriter to be used for all debugging output. May be null.
     */
    private final void initializeTransientData (PrintWriter writer)
    {
        ivWriter = writer;
        // Base for the timestamp flag; printed times are milliseconds since this moment, not
        // wall-clock times.
        ivBase = System.currentTimeMillis (); //    Epoch.
        // Each call takes a fresh number, so re-initialising gives this instance a new identity in
        // toString.
        ivSeq = RuSeqNumber.next (); //    Global sequence number.
    }

    /**
     * Indicate if general serviceability is active. 
     * 
     * <dl>
     * <dt>Side Effects</dt>
     * <dd>if serviceability is not active, then no trace output is generated.</dd>
     * </dl>
     * 
     * @return true if serviceability is active; false otherwise.
     */
    public boolean isServiceabilityActive ()
    {
        return getFlag (F_ACTIVE);
    }

    /**
     * Set a named (using integer id) flag to the specified value.
     *
     * @param name the flag name, one of the {@link #F_MIN} etc. flags. 
     * @param state the state of the flag (true/false)
     * @return this instance allowing subsequent calls to this method (form method chaining).
     * @see #getFlag
     */
    public final RuSimpleServiceability setFlag (int name, boolean state)
    {
        //
        //    Must exceptionally protect all calls to this function.
        try
        {
            // A negative index makes BitSet throw IndexOutOfBoundsException, which is printed and
            // swallowed. The flag set is then unchanged, but the call still returns this. Indices
            // above 5 are stored silently because BitSet grows.
            if (state)
                ivFlags.set (name);
            else
                ivFlags.clear (name);
        }
        catch (Exception e)
        {
            //
            //    Write to STDOUT.
            System.out.println (e);
            //
            //    Learn from experience... always print the stack!
            e.printStackTrace ();
        }

        // Returned even after a failure, so chained calls keep going.
        return this;
    }

    /**
     * Returns the value of the flag associated with ID. 
     *
     * @param flag the flag of interest.
     * @return the value of the flag; false if unset.
     * @see #setFlag
     */
    public final boolean getFlag (int flag)
    {
        //
        //    Must exceptionally protect all calls to this function.
        boolean state = false;
        try
        {
            // Indices never set, including any above 5, read as false. A negative index throws, is
            // printed, and also yields false.
            state = ivFlags.get (flag);
        }
        catch (Exception e)
        {
            //
            //    Write to STDOUT.
            System.out.println (e);
            //
            //    Learn from experience... always print the stack!
            e.printStackTrace ();
        }

        return state;
    }

    /**
     * Write the context information for an entry.
     *
     * @param c context for an entry record.
     * @param s string to precede the entries (accounts for context type).
     */
    private final void writeContext (Context c, String s)
    {
        // A null writer from the constructor is replaced here by one on System.out. This also
        // resets the timestamp base and draws a new sequence number, so elapsed times restart at
        // zero.
        if (ivWriter == null)
            initializeTransientData (new PrintWriter (System.out));

        // The header is prefix, context type, class:method, then optional elapsed time, e.g. "-- 2
        // MyClass:run 37 ". Callers print their payload after it, so it ends in a space rather
        // than a newline.
        ivWriter.print (s);
        //
        //  Format the context
        ivWriter.print (c.ivType);
        ivWriter.print (
                                        new StringBuffer ()
                                                            .append (' ').append (c.ivClass).append (':').append (c.ivMethod).append (' ')
                                                         .toString ());


        //
        //  Add the timestamp, if desired.
        if (getFlag (F_TS))
        {
            // With base 1000 and a current time of 1250, this prints "250 ".
            long elapsed = System.currentTimeMillis () - ivBase;
            ivWriter.print (elapsed);
            ivWriter.print (' ');
        }
    }

    /**
     * Called to complete a formatted trace line.
     */
    private final void wrapup ()
    {
        // Flushing every line makes each record appear at once. The default writer on System.out
        // is built without auto-flush. This assumes writeContext has already ensured ivWriter is
        // non-null.
        ivWriter.println ();
        ivWriter.flush ();
    }

    /**
     * Return true if output via this object is enabled at the
     * indicated context level.
     *
     * @param context one of the context levels.
     * @return true if the debugging output for the current settings allows this request to be processed.
     */
    private final boolean isEnabled (Context context)
    {
        //
        //  Method must be active at all.
        if (isServiceabilityActive ())
        {
            //
            //  Context types 1, 2 and 3 are the minimum, medium and maximum levels.
            switch (context.ivType)
            {
                // Levels are checked independently: enabling max does not imply min. Types other
                // than 1 to 3 are never traced, and an inactive object traces nothing.
                case 1:
                    return getFlag (F_MIN);
                case 2:
                    return getFlag (F_MID);
                case 3:
                    return getFlag (F_MAX);

                default:
                    break;
            }
        }


        //
        //  Invalid level for tracing...
        return false;
    }

    /**
     * Determine if verbose output is enabled.
     */
    private final boolean isVerbose ()
    {
        // Verbose only governs Object arguments of entry and the Object form of exit; primitive
        // exit values and text messages print regardless.
        return getFlag (F_VERBOSE);
    }

    /**
     * Write text information to the output.
     *
     * @param context the context in which the text is used.
     * @param text the static text message to be output.
     */
    public void text (IUilServiceability.Context context, String text)
    {
        // Text is printed whatever the verbose flag says.
        if (isEnabled (context))
        {
            writeContext (context, S_TEXT);
            ivWriter.print (text);
            wrapup ();
        }
    }

    /**
     * Write text information to the output.
     *
     * @param context the context in which the text is used.
     * @param text the text message which can be formatted.
     * @param msgArg the single argument to be used with the text.
     */
    public void text (IUilServiceability.Context context, String text, Object msgArg)
    {
        if (isEnabled (context))
        {
            writeContext (context, S_TEXT);
            // A single argument is wrapped so it fills placeholder 0.
            ivWriter.print (UilMessageFormat.format (text, new Object[] { msgArg } ));
            wrapup ();
        }
    }

    /**
     * Write text information to the output.
     *
     * @param context the context in which the text is used.
     * @param text the text message which can be formatted.
     * @param msg0 the first argument to the text message (zero-based).
     * @param msg1 the second argument to the text message (zero-based).
     */
    public void text (IUilServiceability.Context context, String text, Object msg0, Object msg1)
    {
        if (isEnabled (context))
        {
            writeContext (context, S_TEXT);
            ivWriter.print (UilMessageFormat.format (text, new Object[] { msg0, msg1 } ));
            wrapup ();
        }
    }

    /**
     * Write text information to the output.
     *
     * @param context the context in which the text is used.
     * @param text the text message which can be formatted.
     * @param msgArg the array of arguments  (zero-based).
     */
    public void text (IUilServiceability.Context context, String text, Object[] msgArg)
    {
        if (isEnabled (context))
        {
            writeContext (context, S_TEXT);
            // The array is passed as is, so element i fills placeholder i.
            ivWriter.print (UilMessageFormat.format (text, msgArg));
            wrapup ();
        }
    }

    /**
     * Write entry information.
     *
     * @param context the context in which this entry occurs.
     */
    public void entry (IUilServiceability.Context context)
    {
        if (isEnabled (context))
        {
            //
            //    Generate the context.
            writeContext (context, S_ENTRY);
            wrapup ();
        }
    }

    /**
     * Write entry information.
     *
     * @param context the context in which this entry occurs. 
     * @param arg0 the object argument 0.
     */
    public void entry (IUilServiceability.Context context, Object arg0)
    {
        if (isEnabled (context))
        {
            //
            //    Generate the context.
            writeContext (context, S_ENTRY);

            //
            //  Add the arguments?
            if (isVerbose ())
            {
                // S_DATA1 begins with a newline, so the argument goes on its own indented line
                // under the header: "\n   @ value".
                ivWriter.print (S_DATA1);
                ivWriter.print (arg0);
            }

            wrapup ();
        }
    }

    /**
     * Write entry information.
     *
     * @param context the context in which this entry occurs. 
     * @param arg0 the object argument 0.
     * @param arg1 the object argument 1.
     */
    public void entry (IUilServiceability.Context context, Object arg0, Object arg1)
    {
        if (isEnabled (context))
        {
            //
            //    Generate the context.
            writeContext (context, S_ENTRY);

            //
            //  Add the arguments?
            if (isVerbose ())
            {
                ivWriter.print (S_DATA1);
                // println ends arg0's line; arg1 takes its newline from wrapup, so both arguments
                // end up on separate lines.
                ivWriter.println (arg0);
                ivWriter.print (S_DATAN);
                ivWriter.print (arg1);
            }

            wrapup ();
        }
    }

    /**
     * Write entry information.
     *
     * @param context the context in which this entry occurs.
     * @param arg the object array.
     */
    public void entry (IUilServiceability.Context context, Object[] arg)
    {
        if (isEnabled (context))
        {
            //
            //    Generate the context.
            writeContext (context, S_ENTRY);

            //
            //  Add the arguments?
            if (isVerbose ())
            {
                // The first element gets the newline prefix and later ones only the indent. Each
                // element is followed by println, so wrapup leaves a blank line after the list. An
                // empty array prints just the header. A null array throws NullPointerException
                // when verbose is on.
                String prefix = S_DATA1;
                for (int i = 0; i < arg.length; ++i )
                {
                    ivWriter.print (prefix);
                    ivWriter.println (arg[i]);
                    prefix = S_DATAN;
                }
            }

            wrapup ();
        }
    }

    /**
     * Write exit information.
     *
     * @param context the context in which this exit occurs.
     */
    public void exit (IUilServiceability.Context context)
    {
        if (isEnabled (context))
        {
            //
            //    Generate the context.
            writeContext (context, S_EXIT);
            wrapup ();
        }
    }

    /**
     * Write exit information.
     *
     * @param context the context in which this exit occurs.
     * @param b boolean value returned with the exit.
     */
    public void exit (IUilServiceability.Context context, boolean b)
    {
        if (isEnabled (context))
        {
            //
            //    Generate the context.
            writeContext (context, S_EXIT);
            // Primitive return values are always printed; only the Object form checks verbose.
            ivWriter.print (b);
            wrapup ();
        }
    }

    /**
     * Write exit information.
     *
     * @param context the context in which this exit occurs.
     * @param l long value returned with the exit.
     */
    public void exit (IUilServiceability.Context context, long l)
    {
        if (isEnabled (context))
        {
            //
            //    Generate the context.
            writeContext (context, S_EXIT);
            ivWriter.print (l);
            wrapup ();
        }
    }

    /**
     * Write exit information.
     *
     * @param context the context in which this exit occurs.
     * @param d double value returned with the exit.
     */
    public void exit (IUilServiceability.Context context, double d)
    {
        if (isEnabled (context))
        {
            //
            //    Generate the context.
            writeContext (context, S_EXIT);
            ivWriter.print (d);
            wrapup ();
        }
    }

    /**
     * Write exit information.
     *
     * @param context the context in which this exit occurs.
     * @param returnValue the value returned with the exit.
     */
    public void exit (IUilServiceability.Context context, Object returnValue)
    {
        if (isEnabled (context))
        {
            //
            //    Generate the context.
            writeContext (context, S_EXIT);

            // With verbose off, only the exit header is written.
            if (isVerbose ())
                ivWriter.print (returnValue);

            wrapup ();
        }
    }

    /**
     * Trace an exception.
     *
     * @param context the active context.
     * @param e the exception that occurred.
     */
    public void exception (IUilServiceability.Context context, Throwable e)
    {
        // Only the active flag is checked, not the context level, so exceptions are traced at
        // every level once the object is active. The trace ends in a newline and println adds
        // another, leaving a blank line before wrapup's.
        if (isServiceabilityActive ())
        {
            //
            //    Generate the context.
            writeContext (context, S_EXC);
            ivWriter.println (getStackTrace (e));
            wrapup ();
        }
    }

    /**
     * Trace a stack trace.
     *
     * @param context the active context.
     */
    public void stackTrace (IUilServiceability.Context context)
    {
        if (isEnabled (context))
        {
            //
            //    Generate the context.
            writeContext (context, S_STACK);

            //
            //  Create an exception for the sole purpose of
            //  acquiring the stack trace.
            Exception e = new Exception ();
            // The exception is created inside this method, so the printed trace starts at this
            // frame, not at the caller.
            e.printStackTrace (ivWriter);
            wrapup ();
        }
    }
} //  RuSimpleServiceability
