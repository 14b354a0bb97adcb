package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.reuse.coll.RuIterators;
import com.ibm.ps.reuse.coll.RuTaggedList;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.reuse.gen.IRuSeqNumber;
import com.ibm.ps.reuse.gen.RuSeqNumber;
import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.tv.impl.TvTopoView;
import com.ibm.ps.tv.layout.TvBus;
import com.ibm.ps.tv.layout.TvCirc;
import com.ibm.ps.tv.layout.TvGrid;
import com.ibm.ps.tv.layout.TvHier;
import com.ibm.ps.tv.layout.TvLabelLayout;
import com.ibm.ps.tv.layout.TvLinkLayout;
import com.ibm.ps.tv.layout.TvMesh;
import com.ibm.ps.tv.layout.TvNop;
import com.ibm.ps.tv.layout.TvRandom;
import com.ibm.ps.tv.layout.TvSpring;
import com.ibm.ps.tv.layout.TvTree;
import com.ibm.ps.tv.layout.TvUniform;
import com.ibm.ps.uil.IUilConstants;

import java.util.Iterator;

/**
 * Perform a <em>graphic layout</em> operation.  A <em>graphic layout</em>
 * operation generally affects only the <em>position</em> and <em>size</em> of
 * objects in the viewer.
 * @see TvGraphicLayoutAttributes
 */
public class TvGraphicLayout extends ATvCmd implements ITvLongRunning
{
    private final static String C = IUilConstants.COPYRIGHT;

    /**
     * The interface from which all built-in graphic layouts inherit.
     */
    public static interface LAYOUT extends ITvBuiltinObject
    {
        /**
         * Does this graphic layout affect the position and size of nodes?
         */
        public boolean affectsNodes ();
        /**
         * Does this graphic layout affect the position and size of links?
         */
        public boolean affectsLinks ();
        /**
         * Does this graphic layout affect the position and size of labels?
         */
        public boolean affectsLabels ();
        /**
         * See if this graphic layout can be invoked by application code.
         * Some layout styles are used only internally; they function in
         * response to events (like:  <em>resize</em>) or are used to
         * construct other private layouts.  They should generally not be
         * directly invoked by application code; when this method returns
         * <em>false</em> they are not allowed.
         */
        public abstract boolean forApplicationUse ();
        /**
         * Can this layout be invoked by viewer UI?
         */
        public abstract boolean forUI ();
        /**
         * Is this a layout style (rather than an internal function)?  Generally
         * speaking, only these can be invoked by UI.
         */
        public abstract boolean isLayoutStyle ();
        /**
         * One shot layouts don't support incremental layouts, re-runs, or
         * preserving the fixed objects.
         */
        public abstract boolean isOneShot ();
        /**
         * The <em>Re-run</em> is not really a layout style, it's an internal
         * layout algorithm which is used to re-run the previous layout style.
         * For example, an application might issue the commands:
         * <pre>
         *     TvGraphicLayout.BUS
         *     TvGraphicLayout.SPRING
         * </pre>
         * If a <em>re-run</em> is then issued, the <em>spring</em> layout
         * will be performed again.
         */
        public abstract boolean isReRun ();
        /**
         * Does this layout style remove bendpoints?
         */
        public boolean removeBends ();
        /**
         * Does a layout change of this mode require the previous layout style
         * to be rerun?
         */
        public boolean rerunLayoutAfterModeChange ();
        /**
         * Get the <b>RuMetaData</b> describing the parameters for this
         * layout style.  This method can return null if there are
         * no parameters.
         */
        public abstract RuMetaData getParameterMetadata ();
        /**
         * Get the field tag used to store this layout style's layout
         * attributes (its parameters).
         */
        public abstract String getAttributesFieldTag ();
    }
    /**
     * A class representing the parameters for a &quot;long running&quot;
     * graphic layout operation.
     * @see #BUS
     * @see #CIRC
     * @see #GRID
     * @see #HIER
     * @see #RANDOM
     * @see #SPRING
     * @see #UNIFORM
     */
    public static final class PARMS implements IRuSeqNumber
    {
        private final static String CN = RuRasUtil.classOf(PARMS.class);

        /**
         * Sequence number taken once when the block is created; toString reports it so separate
         * parameter blocks can be told apart in diagnostics.
         */
        private final long ivSeq = RuSeqNumber.next();
        private boolean ivForceLayout;
        private boolean ivIncremental;
        private boolean ivPreserveFixed;
        private boolean ivReDraw;
        /**
         * @see #setIncremental
         */
        public final boolean isIncremental ()
        {
            return ivIncremental;
        }
        /**
         * When <em>incremental</em> is on, the previous layout state
         * is preserved and the new layout is just done on nodes that have
         * been added.  <b>incremental</b> is <em>off</em> by default.
         * @see #isIncremental
         * @see #setPreserveFixedObjects
         */
        public final PARMS setIncremental (boolean flag)
        {
            ivIncremental = flag;
            // Each setter returns this so calls can be chained, e.g. new
            // PARMS().setIncremental(true).setReDraw(true).
            return this;
        }
        /**
         * @see #setForceLayout
         */
        public final boolean forceLayout ()
        {
            return ivForceLayout;
        }
        /**
         * By setting <b>forceLayout</b> to true, the layout is generated
         * even when it otherwise would not be.  It is false by default.
         * @see #forceLayout
         */
        public final PARMS setForceLayout (boolean flag)
        {
            ivForceLayout = flag;
            return this;
        }
        /**
         * @see #setReDraw
         */
        public final boolean isReDraw ()
        {
            return ivReDraw;
        }
        /**
         * Controls whether the view is redrawn when a graphic layout
         * operation completes.  It is <em>false</em> by default.
         * @see #isReDraw
         */
        public final PARMS setReDraw (boolean flag)
        {
            ivReDraw = flag;
            return this;
        }
        /**
         * @see #setPreserveFixedObjects
         */
        public final boolean preserveFixedObjects ()
        {
            return ivPreserveFixed;
        }
        /**
         * By default (default value is <b>false</b>),
         * graphic layout operations lay out <em>all</em> objects.
         * By setting <b>preserve</b> to <em>true</em>, the layout algorithm
         * performs the layout <em>without</em> affecting the position or
         * size of <em>fixed</em> objects.
         * @see #preserveFixedObjects
         */
        public final PARMS setPreserveFixedObjects (boolean flag)
        {
            ivPreserveFixed = flag;
            return this;
        }
        /**
         * Return a diagnostic <b>String</b> containing the key
         * values of this object.
         */
        public String toString ()
        {
            // Output reads as CN, then "@" and the sequence number, then the four flags, e.g.
            // "...@42, force=false, incr=true, preserve=false, reDraw=false".
            return new StringBuffer(300)
                .append(CN).append("@").append(getSeqNumber())
                .append(", force=").append(forceLayout())
                .append(", incr=").append(isIncremental())
                .append(", preserve=").append(preserveFixedObjects())
                .append(", reDraw=").append(isReDraw())
                .toString();
        }
        /**
         * @see com.ibm.ps.reuse.gen.IRuSeqNumber
         */
        public final long getSeqNumber ()
        {
            return ivSeq;
        }
    }
    /**
     * Registry of the built-in layout styles, used by getDefined, getDefinedCount and findDefined.
     * It must stay declared above the static block, because static initializers run in source
     * order.
     */
    private final static RuTaggedList cvDefined = new RuTaggedList(LAYOUT.class);
    /**
     * A layout which arranges objects along a bus.
     * The parameter block is an instance of PARMS.
     */
    public static final LAYOUT BUS = new TvBus.Algorithm();
    /**
     * A layout which arranges objects along a circle.
     * The parameter block is an instance of PARMS.
     */
    public final static LAYOUT CIRC = new TvCirc.Algorithm();
    /**
     * A psuedo layout used to represent the global layout parameters.
     * This is an extremely advanced operation and is generally <em>never</em>
     * invoked by an application.  It is not part of the built-in layout
     * styles returned by <b>getDefined</b>.
     */
    public static final LAYOUT GLOBAL = new TvNop.Algorithm(
        "global", "Global layout parameters",
        "Global Layout Parameters", "com.ibm.ps.tv.layout.global",
        32
    );
    /**
     * A layout which presents the objects in a grid arrangement.
     * The parameter block is an instance of PARMS.
     */
    public final static LAYOUT GRID = new TvGrid.Algorithm();
    /**
     * A layout which which presents objects in a hierarchy.
     * The parameter block is an instance of PARMS.
     */
    public final static LAYOUT HIER = new TvHier.Algorithm();
    /**
     * A layout which which positions node <b>LABEL</b>s.
     */
    public final static LAYOUT LABEL = new TvLabelLayout.Algorithm();
    /**
     * A layout which which positions link <b>SPOT</b>s along each link in
     * a graph.
     */
    public final static LAYOUT LINK = new TvLinkLayout.Algorithm();
    /**
     * A layout which which presents the objects in a mesh arrangement.
     */
    public final static LAYOUT MESH = new TvMesh.Algorithm();
    /**
     * <b>None</b> is not really a layout style; it does not generate a layout.
     * A node's current x/y position is used.
     */
    public final static LAYOUT NONE = new TvNop.Algorithm(
        "none", "No automatic layout is performed; a node's current x/y position is used",
        "None", "com.ibm.ps.tv.layout.none",
        2
    );
    /**
     * Invoking this layout style causes the previous layout style
     * to be re-applied; for example, if the previous layout was SPRING, that
     * same layout will be re-applied.
     */
    public final static LAYOUT RERUN = new TvNop.Algorithm(
        "rerun", "Re-run the current node affecting layout",
        "Re-run", "com.ibm.ps.tv.layout.re-run",
        257
    );
    /**
     * A layout used to arrange objects in a graph randomly.
     * The parameter block is an instance of PARMS.
     */
    public final static LAYOUT RANDOM = new TvRandom.Algorithm();
    /**
     * A layout style which presents objects in a graph using a
     * <em>spring</em> metaphor.
     * The parameter block is an instance of PARMS.
     */
    public final static LAYOUT SPRING = new TvSpring.Algorithm();
    /**
     * A hierarchical layout style which places root nodes first
     * followed by child nodes according to their <em>level</em>
     * in the tree.
     * The parameter block is an instance of <b>PARMS</b>.
     */
    public final static LAYOUT TREE = new TvTree.Algorithm();
    /**
     * A layout which presents objects along a line (either vertical
     * or horizontal).
     * The parameter block is an instance of PARMS.
     */
    public final static LAYOUT UNIFORM = new TvUniform.Algorithm();

    // Register the built-in layout styles (GLOBAL is deliberately left out).
    static
    {
        // This block runs only after every LAYOUT constant above it has been assigned. Moving it
        // higher would register null entries.
        cvDefined.add(BUS);
        cvDefined.add(CIRC);
        cvDefined.add(GRID);
        cvDefined.add(HIER);
        cvDefined.add(LABEL);
        cvDefined.add(LINK);
        cvDefined.add(MESH);
        cvDefined.add(NONE);
        cvDefined.add(RERUN);
        cvDefined.add(RANDOM);
        cvDefined.add(SPRING);
        cvDefined.add(TREE);
        cvDefined.add(UNIFORM);
    }

    /**
     * Fallback used by findDefinedWithDefault when a name matches no registered style.
     */
    public final static LAYOUT DEFAULT = SPRING;

    private final LAYOUT ivLayout;
    private final PARMS ivParms;
    
    /**
     * One shared instance with all flags false, used by every command built with the one-argument
     * constructor. Changing it through its setters changes the defaults for all of those commands.
     */
    private static final PARMS cvDefParms = new PARMS();
    /**
     * Constructor for a graphic layout operation with <em>default</em>
     * parameter values.
     */
    public TvGraphicLayout (LAYOUT layout)
    {
        // Uses the shared default parameter block rather than a new one.
        this(layout, cvDefParms);
    }
    /**
     * Constructor for a graphic layout operation.  Each of the predefined
     * <b>LAYOUT</b> objects is described in greater detail.
     * When <b>ivLayout</b> is null, the layout style named by the viewer's
     * <em>layout.style</em> property is used.
     * @param ivLayout The <b>LAYOUT</b> to be used.
     * @param ivParms A <em>parameter block</em> for the layout.
     * @see TvGraphicLayoutAttributes.FindFixed
     * @see TvGraphicLayoutAttributes.Fixed
     */
    public TvGraphicLayout (LAYOUT ivLayout, PARMS ivParms)
    {
        super("graphic");
        // A null layout is allowed here; it is resolved each time the command runs, not at
        // construction.
        this.ivLayout = ivLayout;
        this.ivParms = ivParms;
    }

    public final void graphicImpl (TvCmdData data)
    {
        // The layout is resolved on every run, so a command built with a null layout follows the
        // current layout.style property. A null property value yields RERUN, so the previous style
        // is run again.
        TvTopoView view = TvInternalCmdUtil.getGraphicUI(data);
        view.setGraphicLayout(
            ivLayout == null ?
                findDefinedWithDefault(
                    data.getViewer().getViewerProperties().getString(
                        "layout.style"
                    )
                ) :
                ivLayout
        );
        // Must follow setGraphicLayout so that the run uses the layout chosen just above.
        view.runGraphicLayout(ivParms);
    }
    /**
     * Return the number of built-in graphic layout styles.
     */
    public final static int getDefinedCount ()
    {
        return cvDefined.size();
    }
    /**
     * @return prepared <b>Iterator</b> for built-in layout styles.
     * @see #getDefinedCount
     * @see #findDefined
     */
    public final static Iterator getDefined ()
    {
        // Wrapped read-only so callers cannot remove entries from the shared registry through the
        // iterator.
        return new RuIterators.ReadOnly(cvDefined.iterator());
    }
    /**
     * Locate a graphic layout style that matches
     * a description returned by <em>toString</em>.
     * @see #findDefinedWithDefault
     * @see #getDefined
     */
    public final static LAYOUT findDefined (String text)
    {
        // Returns null when no registered style matches; findDefinedWithDefault depends on that.
        // GLOBAL is never found, because it is not registered.
        return (LAYOUT)cvDefined.find(text);
    }
    /**
     * Locate a graphic layout style that matches
     * a description returned by <em>toString</em>.
     * This method is similar to <b>findDefined</b>
     * except that it will return the <b>DEFAULT</b>
     * if the name cannot be found, and <b>RERUN</b>
     * if the name is null.
     * @see #findDefined
     * @see #getDefined
     */
    public final static LAYOUT findDefinedWithDefault (String text)
    {
        // Examples: null gives RERUN, an unregistered name gives DEFAULT (SPRING), and a
        // registered name gives that style.
        LAYOUT layout = RERUN;
        if (text != null)
        {
            layout = findDefined(text);
            if (layout == null)
            {
                layout = DEFAULT;
            }
        }
        return layout;
    }
    /**
     * For diagnostics, dump the predefined graphic layout styles.
     * @see #findDefined
     * @see #getDefined
     */
    public final static void main (String[] args)
    {
        // Lists every registered style through its toString, in the order the registry's iterator
        // yields them.
        System.out.println();
        System.out.println("\nStandard Topology \"Layouts\"\n");
        Iterator iter = getDefined();
        while (iter.hasNext())
        {
            LAYOUT layout = (LAYOUT)iter.next();
            System.out.println(layout);
        }
    }
}
