/*
 * Builds, once at class load, the parameter descriptions (RuMetaData) that each standard ILOG
 * graph layout algorithm exposes: bus, circular, grid, hierarchical, label, link, mesh, random,
 * spring embedder, tree and uniform-length edges. The static initializer creates enumerated
 * choices, numeric and boolean ranges and their defaults, and reads several defaults and bounds
 * from a freshly constructed layout object. addAllowedTime then appends a shared time-limit
 * parameter to each algorithm's metadata, but only when that layout reports it supports a time
 * limit. A separate list that maps parameter field names to HTML help text is built lazily on
 * first request. main prints the metadata of every layout returned by TvGraphicLayout.getDefined.
 */
package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuEnum;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.reuse.data.RuMetaDataDocData;
import com.ibm.ps.tv.api.cmd.TvGraphicLayout;
import com.ibm.ps.tv.layout.TvAlgorithm;
import com.ibm.ps.uil.IUilConstants;

import ilog.views.graphlayout.IlvGraphLayout;
import ilog.views.graphlayout.bus.IlvBusLayout;
import ilog.views.graphlayout.circular.IlvCircularLayout;
import ilog.views.graphlayout.grid.IlvGridLayout;
import ilog.views.graphlayout.hierarchical.IlvHierarchicalLayout;
import ilog.views.graphlayout.labellayout.IlvLabelLayout;
import ilog.views.graphlayout.labellayout.annealing.IlvAnnealingLabelLayout;
import ilog.views.graphlayout.link.IlvLinkLayout;
import ilog.views.graphlayout.random.IlvRandomLayout;
import ilog.views.graphlayout.springembedder.IlvSpringEmbedderLayout;
import ilog.views.graphlayout.topologicalmesh.IlvTopologicalMeshLayout;
import ilog.views.graphlayout.tree.IlvTreeLayout;
import ilog.views.graphlayout.uniformlengthedges.IlvUniformLengthEdgesLayout;

import java.util.Iterator;

/**
 * Holds only static constants and metadata objects, all assigned in the static block at the end,
 * so any reference to the class fully initializes every algorithm's metadata and constructs one
 * instance of each ILOG layout.
 */
public final class
TvLayoutParameters
{	/// BASE //////////////////////////////////////////////////////////////////

	private static final String		COPYRIGHT		= IUilConstants.COPYRIGHT;

	//

	private static final String		CT_AUTO			= "auto", //$NON-NLS-1$
									CT_BOTTOM		= "bottom", //$NON-NLS-1$
									CT_CENTER		= "center", //$NON-NLS-1$
									CT_CENTERED		= "centered", //$NON-NLS-1$
									CT_CLIPPED		= "clipped", //$NON-NLS-1$
									CT_DIRECT		= "direct", //$NON-NLS-1$
									CT_EVENLY		= "evenly", //$NON-NLS-1$
									CT_LEFT			= "left", //$NON-NLS-1$
									CT_LONG			= "long", //$NON-NLS-1$
									CT_ORTH			= "orth", //$NON-NLS-1$
									CT_POLY			= "poly", //$NON-NLS-1$
									CT_RIGHT		= "right", //$NON-NLS-1$
									CT_SHORT		= "short", //$NON-NLS-1$
									CT_STRAIGHT		= "straight", //$NON-NLS-1$
									CT_TOP			= "top"; //$NON-NLS-1$

	//

	public static final String		LPE_COMMON_ALIGN		= "align", //$NON-NLS-1$
									LPE_COMMON_CONNECTOR	= "connector", //$NON-NLS-1$
									LPE_COMMON_FLOW			= "flow", //$NON-NLS-1$
									LPE_COMMON_LINK_STYLE	= "linkstyle", //$NON-NLS-1$
									LPE_COMMON_MODE			= "mode", //$NON-NLS-1$
									LPN_COMMON_ALLOWED_TIME	= "time"; //$NON-NLS-1$

	/**
	 * Lower bound, in seconds, of the time-limit parameter that addAllowedTime creates for every
	 * layout that supports one.
	 */
	public static final long		MIN_ALLOWED_TIME		= 1L;
	/**
	 * Flow values are distinct single bits (1, 2, 4, 8) and serve as the item values of
	 * COMMON_FLOW, one ENUM object shared by the hierarchical and tree metadata.
	 */
	public static final long		COMMON_FLOW_RIGHT		= 0x02L,
									COMMON_FLOW_LEFT		= 0x01L,
									COMMON_FLOW_TOP			= 0x04L,
									COMMON_FLOW_BOTTOM		= 0x08L;

	//

	public static final RuMetaData.ENUM		COMMON_FLOW;

	/// BUS ///////////////////////////////////////////////////////////////////

	public static final String		LPN_BUS_HOFFSET		= "hoffset", //$NON-NLS-1$
									LPN_BUS_MARGIN		= "margin", //$NON-NLS-1$
									LPN_BUS_RMARGIN		= "rmargin", //$NON-NLS-1$
									LPN_BUS_VOFFSET		= "voffset", //$NON-NLS-1$
									LPN_BUS_VROFFSET	= "vroffset"; //$NON-NLS-1$

	//

	public static final RuMetaData.NUMBER		BUS_HOFFSET;
	public static final RuMetaData.NUMBER		BUS_MARGIN;
	public static final RuMetaData.NUMBER		BUS_RMARGIN;
	public static final RuMetaData.NUMBER		BUS_VOFFSET;
	public static final RuMetaData.NUMBER		BUS_VROFFSET;
	/**
	 * Holds the five bus spacing numbers in the order they are added, followed by the time limit,
	 * which the bus section appends after them, unlike the other sections, which add it first.
	 */
	public static final RuMetaData				BUS;

	/// CIRCULAR //////////////////////////////////////////////////////////////

	public static final String		LPB_CIRC_MINIMIZE	= "minimize"; //$NON-NLS-1$

	//

	public static final RuMetaData.BOOL		CIRC_MINIMIZE;
	/**
	 * Holds the time limit (when supported) and then the area-minimization flag.
	 */
	public static final RuMetaData			CIRC;

	/// GRID //////////////////////////////////////////////////////////////////

	public static final long		GRID_MODE_GRID_WIDTH	= 0x02L,
									GRID_MODE_GRID_HEIGHT	= 0x03L,
									GRID_MODE_ROWS			= 0x00L,
									GRID_MODE_COLUMNS		= 0x01L;

	//

	public static final RuMetaData.ENUM		GRID_MODE;

	//

	public static final String		LPE_GRID_HALIGN	= "halign", //$NON-NLS-1$
									LPE_GRID_VALIGN	= "valign"; //$NON-NLS-1$

	/**
	 * The same value set serves both GRID_HALIGN and GRID_VALIGN, so CENTER (0) appears in both
	 * lists with different help text, while LEFT/RIGHT appear only horizontally and TOP/BOTTOM
	 * only vertically.
	 */
	public static final long		GRID_ALIGN_CENTER	= 0x00L,
									GRID_ALIGN_TOP		= 0x03L,
									GRID_ALIGN_BOTTOM	= 0x04L,
									GRID_ALIGN_LEFT		= 0x01L,
									GRID_ALIGN_RIGHT	= 0x02L;

	//

	public static final RuMetaData.ENUM		GRID_HALIGN,
											GRID_VALIGN;

	//

	public static final String		LPN_GRID_MAX_NODES	= "maxnodes", //$NON-NLS-1$
									LPN_GRID_TMARGIN	= "tmargin", //$NON-NLS-1$
									LPN_GRID_BMARGIN	= "bmargin", //$NON-NLS-1$
									LPN_GRID_LMARGIN	= "lmargin", //$NON-NLS-1$ 
									LPN_GRID_RMARGIN	= "rmargin"; //$NON-NLS-1$

	//

	public static final RuMetaData.NUMBER		GRID_MAX_NODES,
												GRID_TMARGIN,
												GRID_BMARGIN,
												GRID_LMARGIN,
												GRID_RMARGIN;

	//

	public static final RuMetaData		GRID;

	/// HIER //////////////////////////////////////////////////////////////////

	public static final long		HIER_LINK_STYLE_ORTH		= 0x02L,
									HIER_LINK_STYLE_POLY		= 0x03L,
									HIER_LINK_STYLE_STRAIGHT	= 0x01L;

	//

	public static final RuMetaData.ENUM		HIER_LINK_STYLE;

	//

	public static final long		HIER_ALIGN_CENTER	= 0x10L,
									HIER_ALIGN_TOP		= 0x04L,
									HIER_ALIGN_BOTTOM	= 0x08L,
									HIER_ALIGN_LEFT		= 0x01L,
									HIER_ALIGN_RIGHT	= 0x02L;

	//

	public static final RuMetaData.ENUM		HIER_ALIGN;

	//

	public static final long		HIER_CONNECTOR_CENTERED	= 0x01L,
									HIER_CONNECTOR_CLIPPED	= 0x02L,
									HIER_CONNECTOR_EVENLY	= 0x03L,
									HIER_CONNECTOR_AUTO		= 0x00L;

	//

	public static final RuMetaData.ENUM		HIER_CONNECTOR;

	//

	public static final long		HIER_GROUP_NO		= 0x00L,
									HIER_GROUP_LEVEL	= 0x01L,
									HIER_GROUP_SWIM		= 0x02L;

	//

	public static final String		LPE_HIER_GROUP	= "group"; //$NON-NLS-1$

	//

	public static final RuMetaData.ENUM		HIER_GROUP;

	//

	public static final String		LPN_HIER_HNODE	= "hnode", //$NON-NLS-1$
									LPN_HIER_VNODE	= "vnode"; //$NON-NLS-1$

	//

	public static final RuMetaData.NUMBER		HIER_HNODE,
												HIER_VNODE;

	//

	public static final RuMetaData		HIER;

	/// LABEL /////////////////////////////////////////////////////////////////

	public static final RuMetaData		LABEL;

	/// LINK //////////////////////////////////////////////////////////////////

	public static final long		LINK_MODE_SHORT		= 0x00L,
									LINK_MODE_LONG		= 0x01L;

	//

	public static final RuMetaData.ENUM		LINK_MODE;

	//

	public static final long		LINK_STYLE_ORTH		= 0x02L,
									LINK_STYLE_DIRECT	= 0x04L;

	//

	public static final RuMetaData.ENUM		LINK_STYLE;

	//

	public static final RuMetaData		LINK;

	/// MESH //////////////////////////////////////////////////////////////////

	public static final RuMetaData		MESH;

	/// RANDOM ////////////////////////////////////////////////////////////////

	public static final RuMetaData		RANDOM;

	/// SPRING ////////////////////////////////////////////////////////////////

	public static final String		LPD_SPRING_CONSTANT	= "constant"; //$NON-NLS-1$

	//

	public static final RuMetaData.DOUBLE		SPRING_CONSTANT;

	//

	public static final RuMetaData		SPRING;

	/// TREE //////////////////////////////////////////////////////////////////

	public static final long		TREE_MODE_FREE			= 0x00L,
									TREE_MODE_LEVEL			= 0x01L,
									TREE_MODE_RADIAL		= 0x02L,
									TREE_MODE_ALT_RADIAL	= 0x03L,
									TREE_MODE_TIP			= 0x0aL,
									TREE_MODE_TIP_LEAVES	= 0x04L,
									TREE_MODE_TIP_ROOTS		= 0x05L,
									TREE_MODE_TIP_ALL		= 0x06L;

	//

	public static final RuMetaData.ENUM		TREE_MODE;

	//

	public static final long		TREE_ALIGN_CENTER		= 0x00L,
									TREE_ALIGN_CENTER_BORDER= 0x05L,
									TREE_ALIGN_EAST			= 0x06L,
									TREE_ALIGN_WEST			= 0x07L,
									TREE_ALIGN_TIP_1SIDE	= 0x0aL,
									TREE_ALIGN_TIP_2SIDE	= 0x0bL;

	//

	public static final RuMetaData.ENUM		TREE_ALIGN;

	//

	public static final long		TREE_CONNECTOR_CENTERED	= 0x01L,
									TREE_CONNECTOR_CLIPPED	= 0x02L,
									TREE_CONNECTOR_EVENLY	= 0x03L,
									TREE_CONNECTOR_AUTO		= 0x00L;

	//

	public static final RuMetaData.ENUM		TREE_CONNECTOR;

	//

	public static final long		TREE_LINK_STYLE_ORTH		= 0x02L,
									TREE_LINK_STYLE_STRAIGHT	= 0x01L;

	//

	public static final RuMetaData.ENUM		TREE_LINK_STYLE;

	//

	public static final String		LPB_TREE_ASPECT_RATIO	= "aspect"; //$NON-NLS-1$

	//

	public static final RuMetaData.BOOL		TREE_ASPECT_RATIO;

	//

	public static final RuMetaData		TREE;

	/// UNIFORM ///////////////////////////////////////////////////////////////

	public static final String		LPD_UNIFORM_LENGTH		= "length", //$NON-NLS-1$
									LPD_UNIFORM_REPULSION	= "repulsion"; //$NON-NLS-1$
	/**
	 * The iteration count is an integer parameter, unlike the two double-valued uniform parameters
	 * above it.
	 */
	public static final String		LPN_UNIFORM_ITERATIONS	= "iter"; //$NON-NLS-1$

	//

	public static final RuMetaData.DOUBLE		UNIFORM_LENGTH,
												UNIFORM_REPULSION;
	/**
	 * Range and default come from the library's default iteration count, computed in the static
	 * block.
	 */
	public static final RuMetaData.NUMBER		UNIFORM_ITERATIONS;

	//

	public static final RuMetaData		UNIFORM;



	/**
	 * Private so the class cannot be instantiated; everything is reached through static members.
	 */
	private TvLayoutParameters()
	{
	}





	/**
	 * Prints a header, then one block per defined layout: its default name and tag, followed by
	 * its parameter metadata rendered as text.
	 */
	public static final void
	main( String[] args )
	{	System.out.println();
		System.out.println("\nStandard Topology \"Layout Parameters\"\n"); //$NON-NLS-1$

		// Show parameters of each standard layout 

		Iterator		it = TvGraphicLayout.getDefined();
		// Each element is cast to TvAlgorithm.BASE, so getDefined must yield only that type or the
		// loop throws ClassCastException.
		while ( it.hasNext() )
		{	TvAlgorithm.BASE	l = (TvAlgorithm.BASE) it.next();

			System.out.println();
			System.out.println("*** " + l.getDefaultName() + " - " + l.getTag()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			System.out.println();
			System.out.println( l.getParameterMetadata().toString(-1) );

		}
	}


	
	// ----- PRIVATE STATIC -----------------------------------------------------

	private static final void
	addAllowedTime( IlvGraphLayout l, RuMetaData md )
	{	if ( l.supportsAllowedTime() )
		{	addAllowedTime( l.getAllowedTime(), md );
		}
	}


	/**
	 * Same check as the IlvGraphLayout overload, for layouts passed as IlvLabelLayout; both funnel
	 * into the millisecond overload.
	 */
	private static final void
	addAllowedTime( IlvLabelLayout l, RuMetaData md )
	{	if ( l.supportsAllowedTime() )
		{	addAllowedTime( l.getAllowedTime(), md );
		}
	}


	/**
	 * Converts the library's allowed time from milliseconds to whole seconds by integer division,
	 * then makes that the default with a range from MIN_ALLOWED_TIME to twice the default.
	 * Example: 32000 ms gives max 32, so the parameter ranges 1..64 with default 32.
	 */
	private static final void
	addAllowedTime( long allowedTimeMs, RuMetaData md )
	{	long	max = allowedTimeMs/1000L;
		// Every layout uses the same name LPN_COMMON_ALLOWED_TIME, so one help entry documents the
		// time limit for all algorithms.
		md.add( new RuMetaData.NUMBER(LPN_COMMON_ALLOWED_TIME, MIN_ALLOWED_TIME, max*2L, max) );
	}


	// ----- DOCUMENTATION ------------------------------------------------------

	private static RuMetaDataDocData.List	lpDocList;


	/**
	 * Builds the help list on first call and returns the same list object on every later call.
	 */
	public static final RuMetaDataDocData.List
	getParametersdFieldDoc()
	{	if ( lpDocList==null )
		{	lpDocList = new RuMetaDataDocData.List();
			// The list must be assigned before populating, because each lpDoc call appends to
			// lpDocList and would throw NullPointerException if it were still null.
			populateParametersDocData();
		}

		return ( lpDocList );
	}


	/**
	 * Adds one entry for each of the 27 LP-prefixed parameter name constants, keyed by the
	 * constant's field name given as a string literal, so renaming a field needs the matching
	 * literal changed too. Help for individual enum choices is not added here; it is attached to
	 * each RuEnum.ITEM in the static block.
	 */
	private static final void
	populateParametersDocData()
	{	lpDoc( "LPE_COMMON_ALIGN", //$NON-NLS-1$
			"Defines the algorithm's <i>alignment</i>"
			);
		lpDoc( "LPE_COMMON_CONNECTOR", //$NON-NLS-1$
			"Defines the algorithm's <b>connector</b> style"
			);
		lpDoc( "LPE_COMMON_FLOW", //$NON-NLS-1$
			"Defines the algorithm's <b>flow</b> of objects"
			);
		lpDoc( "LPE_COMMON_LINK_STYLE", //$NON-NLS-1$
			"Defines the algorithm's <i>link style</i>"
			);
		lpDoc( "LPE_COMMON_MODE", //$NON-NLS-1$
			"Defines the algorithm's <i>mode</i>"
			);
		// The text says seconds, which matches addAllowedTime dividing the library's millisecond
		// value by 1000.
		lpDoc( "LPN_COMMON_ALLOWED_TIME", //$NON-NLS-1$
			"Defines the <i>maximum allowed time</i> (in seconds) that the layout algorithm runs.  The default and maximum values vary by algorithm."
			);
		lpDoc( "LPN_BUS_HOFFSET", //$NON-NLS-1$
			"Defines the <b>horizontal offset</b> (i.e. the 'gap') between adjacent nodes on the same row"
			);
		lpDoc( "LPN_BUS_MARGIN", //$NON-NLS-1$
			"Defines the margin space between the edge of the bus and view"
			);
		lpDoc( "LPN_BUS_RMARGIN", //$NON-NLS-1$
			"Defines the margin space between the first/last node and the beginning/end of the bus"
			);
		lpDoc( "LPN_BUS_VOFFSET", //$NON-NLS-1$
			"Defines the <b>vertical offset</b> (i.e. the 'gap') between nodes and where they connect to the bus"
			);
		lpDoc( "LPN_BUS_VROFFSET", //$NON-NLS-1$
			"Defines the <b>vertical offset</b> (i.e. the 'gap') between 2 bus rows"
			);
		lpDoc( "LPB_CIRC_MINIMIZE", //$NON-NLS-1$
			"Defines if <i>area minimization</i> is enabled"
			);
		lpDoc( "LPE_GRID_HALIGN", //$NON-NLS-1$
			"Defines the grid <i>horizontal alignment</i>"
			);
		lpDoc( "LPE_GRID_VALIGN", //$NON-NLS-1$
			"Defines the grid <i>vertical alignment</i>"
			);
		lpDoc( "LPN_GRID_TMARGIN", //$NON-NLS-1$
			"Defines the <i>top margin</i> around each node"
			);
		lpDoc( "LPN_GRID_BMARGIN", //$NON-NLS-1$
			"Defines the <i>bottom margin</i> around each node"
			);
		lpDoc( "LPN_GRID_LMARGIN", //$NON-NLS-1$
			"Defines the <i>left margin</i> around each node"
			);
		lpDoc( "LPN_GRID_RMARGIN", //$NON-NLS-1$
			"Defines the <i>right margin</i> around each node"
			);
		// Refers to the GRID_MODE item values by their field names, which the help renders in
		// bold.
		lpDoc( "LPN_GRID_MAX_NODES", //$NON-NLS-1$
			"Defines the maximum # nodes placed on column/row when in <b>GRID_MODE_COLUMNS</b> or <b>GRID_MODE_ROWS</b> mode"
			);
		lpDoc( "LPE_HIER_GROUP", //$NON-NLS-1$
			"Should nodes be automatically <i>grouped</i>?"
			);
		lpDoc( "LPN_HIER_HNODE", //$NON-NLS-1$
			"Horizonal offset between nodes"
			);
		lpDoc( "LPN_HIER_VNODE", //$NON-NLS-1$
			"Vertical offset between nodes"
			);
		lpDoc( "LPD_SPRING_CONSTANT", //$NON-NLS-1$
			"Defines the spring <b>constant</b>"
			);
		lpDoc( "LPB_TREE_ASPECT_RATIO", //$NON-NLS-1$
			"Defines if the view's current <i>aspect ratio</i> should be maintained when in alternating radial <b>mode</b>.<ul><li><b>true</b> = maintained - maximum use of view area<li><b>false</b> = 1:1 ratio used - some view area unused</ul>"
			);
		lpDoc( "LPD_UNIFORM_LENGTH", //$NON-NLS-1$
			"Defines the preferred edge <b>length</b>"
			);
		lpDoc( "LPD_UNIFORM_REPULSION", //$NON-NLS-1$
			"Defines the additional <b>node repulsion</b> weight"
			);
		lpDoc( "LPN_UNIFORM_ITERATIONS", //$NON-NLS-1$
			"Defines the maximum algorithm <b>iterations</b>"
			);
	}


	/**
	 * Pairs this class with a field name and its HTML help text; used both by lpDoc for parameter
	 * names and directly in the static block for enum item help.
	 */
	private static final RuMetaDataDocData.Data
	lpParm( String placeholderName, String doc )
	{	return ( new RuMetaDataDocData.Data(TvLayoutParameters.class,placeholderName,doc) );
	}


	/**
	 * Requires lpDocList to be non-null, which holds only when called from
	 * populateParametersDocData via getParametersdFieldDoc.
	 */
	private static final void
	lpDoc( String placeholderName, String doc )
	{	lpDocList.add( lpParm(placeholderName,doc) );
	}



	/**
	 * Every blank static final above must be assigned exactly once here. COMMON_FLOW is built
	 * first because the hierarchical and tree sections add it to their metadata. Each algorithm
	 * section runs in its own block so its local layout instance, used only to read library
	 * defaults and time limits, stays scoped to that section.
	 */
	static
	{	{	RuEnum.LIST	list = new RuEnum.LIST();
			// Items are listed right, left, top, bottom; only bottom is marked as the default.
			list.add( new RuEnum.ITEM(COMMON_FLOW_RIGHT, CT_RIGHT).setDocData(lpParm("COMMON_FLOW_RIGHT","Objects flows left-to-right")) ); //$NON-NLS-1$ //$NON-NLS-2$
			list.add( new RuEnum.ITEM(COMMON_FLOW_LEFT, CT_LEFT).setDocData(lpParm("COMMON_FLOW_LEFT","Objects flows right-to-left")) ); //$NON-NLS-1$ //$NON-NLS-2$
			list.add( new RuEnum.ITEM(COMMON_FLOW_TOP, CT_TOP).setDocData(lpParm("COMMON_FLOW_TOP","Objects flows bottom-to-top")) ); //$NON-NLS-1$ //$NON-NLS-2$
			list.add( new RuEnum.ITEM(COMMON_FLOW_BOTTOM, CT_BOTTOM).setDefault().setDocData(lpParm("COMMON_FLOW_BOTTOM","Objects flows top-to-bottom")) ); //$NON-NLS-1$ //$NON-NLS-2$
			// A single ENUM object is later added to both HIER and TREE, so any change to it
			// affects both algorithms.
			COMMON_FLOW = new RuMetaData.ENUM( LPE_COMMON_FLOW, list );
		}

		// Bus ranges are fixed at 1..300 rather than derived from the layout; the IlvBusLayout
		// instance is consulted only for the time limit.
		BUS = new RuMetaData();
		{	IlvBusLayout	l = new IlvBusLayout();

			BUS_HOFFSET = new RuMetaData.NUMBER( LPN_BUS_HOFFSET, 1L, 300L, 40L );
			BUS.add( BUS_HOFFSET );

			BUS_MARGIN = new RuMetaData.NUMBER( LPN_BUS_MARGIN, 1L, 300L, 5L );
			BUS.add( BUS_MARGIN );

			BUS_RMARGIN = new RuMetaData.NUMBER( LPN_BUS_RMARGIN, 1L, 300L, 10L );
			BUS.add( BUS_RMARGIN );

			BUS_VOFFSET = new RuMetaData.NUMBER( LPN_BUS_VOFFSET, 1L, 300L, 25L );
			BUS.add( BUS_VOFFSET );

			BUS_VROFFSET = new RuMetaData.NUMBER( LPN_BUS_VROFFSET, 1L, 300L, 25L );
			BUS.add( BUS_VROFFSET );

			addAllowedTime( l, BUS );
		}

		CIRC = new RuMetaData();
		{	IlvCircularLayout	l = new IlvCircularLayout();

			// Default is false; the time limit is added before this flag, so it comes first in
			// CIRC.
			CIRC_MINIMIZE = new RuMetaData.BOOL( LPB_CIRC_MINIMIZE, false );
			addAllowedTime( l, CIRC );
			CIRC.add( CIRC_MINIMIZE );
		}

		GRID = new RuMetaData();
		{	IlvGridLayout	l = new IlvGridLayout();

			RuEnum.LIST	list = new RuEnum.LIST();
			// Width mode is the default; the item tags are literals here, not CT_ constants.
			list.add( new RuEnum.ITEM(GRID_MODE_GRID_WIDTH, "width").setDefault().setDocData(lpParm("GRID_MODE_GRID_WIDTH","Nodes placed in grid with maximum # of columns")) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			list.add( new RuEnum.ITEM(GRID_MODE_GRID_HEIGHT, "height").setDocData(lpParm("GRID_MODE_GRID_HEIGHT","Nodes placed in grid with maximum # of rows")) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			list.add( new RuEnum.ITEM(GRID_MODE_ROWS, "rows").setDocData(lpParm("GRID_MODE_ROWS","Nodes are placed in rows")) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			list.add( new RuEnum.ITEM(GRID_MODE_COLUMNS, "columns").setDocData(lpParm("GRID_MODE_COLUMNS","Nodes are placed in columns")) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			// Shares the name "mode" with LINK_MODE and TREE_MODE; they live in different
			// RuMetaData objects, so the names do not meet.
			GRID_MODE = new RuMetaData.ENUM( LPE_COMMON_MODE, list );

			list = new RuEnum.LIST();
			list.add( new RuEnum.ITEM(GRID_ALIGN_CENTER, CT_CENTER).setDefault().setDocData(lpParm("GRID_ALIGN_CENTER","Node is horizontally centered")) ); //$NON-NLS-1$ //$NON-NLS-2$
			list.add( new RuEnum.ITEM(GRID_ALIGN_LEFT, CT_LEFT).setDocData(lpParm("GRID_ALIGN_LEFT","Node is horizontally aligned on left of grid/column")) ); //$NON-NLS-1$ //$NON-NLS-2$
			list.add( new RuEnum.ITEM(GRID_ALIGN_RIGHT, CT_RIGHT).setDocData(lpParm("GRID_ALIGN_RIGHT","Node is horizontally aligned on right of grid/column")) ); //$NON-NLS-1$ //$NON-NLS-2$
			GRID_HALIGN = new RuMetaData.ENUM( LPE_GRID_HALIGN, list );

			list = new RuEnum.LIST();
			list.add( new RuEnum.ITEM(GRID_ALIGN_CENTER, CT_CENTER).setDefault().setDocData(lpParm("GRID_ALIGN_CENTER","Node is vertically centered")) ); //$NON-NLS-1$ //$NON-NLS-2$
			list.add( new RuEnum.ITEM(GRID_ALIGN_TOP, CT_TOP).setDocData(lpParm("GRID_ALIGN_TOP","Node is vertically aligned to top of cell/row")) ); //$NON-NLS-1$ //$NON-NLS-2$
			list.add( new RuEnum.ITEM(GRID_ALIGN_BOTTOM, CT_BOTTOM).setDocData(lpParm("GRID_ALIGN_BOTTOM","Node is vertically aligned to bottom of cell/row")) ); //$NON-NLS-1$ //$NON-NLS-2$
			GRID_VALIGN = new RuMetaData.ENUM( LPE_GRID_VALIGN, list );

			// Any count from 1 up to Integer.MAX_VALUE is allowed; the default is the library's
			// own per-row/column maximum.
			GRID_MAX_NODES = new RuMetaData.NUMBER( LPN_GRID_MAX_NODES, 1L, (long) Integer.MAX_VALUE, (long) l.getMaxNumberOfNodesPerRowOrColumn() );

			// Each margin ranges from 0 to 100 times the library default, with a default of twice
			// it (top/bottom) or four times it (left/right). The cast binds to the getter result,
			// so any fraction is dropped before multiplying: a library value of 2.5 gives range
			// 0..200 and default 4.
			GRID_TMARGIN = new RuMetaData.NUMBER( LPN_GRID_TMARGIN, 0L, (long) l.getTopMargin()*100L, (long) l.getTopMargin()*2L );
			GRID_BMARGIN = new RuMetaData.NUMBER( LPN_GRID_BMARGIN, 0L, (long) l.getBottomMargin()*100L, (long) l.getBottomMargin()*2L );
			GRID_LMARGIN = new RuMetaData.NUMBER( LPN_GRID_LMARGIN, 0L, (long) l.getLeftMargin()*100L, (long) l.getLeftMargin()*4L );
			GRID_RMARGIN = new RuMetaData.NUMBER( LPN_GRID_RMARGIN, 0L, (long) l.getRightMargin()*100L, (long) l.getRightMargin()*4L );

			// GRID adds the time limit first, then horizontal alignment, the four margins, the
			// node maximum, the mode and vertical alignment.
			addAllowedTime( l, GRID );
			GRID.add( GRID_HALIGN );
			GRID.add( GRID_TMARGIN );
			GRID.add( GRID_BMARGIN );
			GRID.add( GRID_LMARGIN );
			GRID.add( GRID_RMARGIN );
			GRID.add( GRID_MAX_NODES );
			GRID.add( GRID_MODE );
			GRID.add( GRID_VALIGN );
		}

		HIER = new RuMetaData();	
		{	IlvHierarchicalLayout	l = new IlvHierarchicalLayout();

			RuEnum.LIST	list = new RuEnum.LIST();
			list.add( new RuEnum.ITEM(HIER_LINK_STYLE_ORTH, CT_ORTH).setDocData(lpParm("HIER_LINK_STYLE_ORTH","Orthogonal links are used")) ); //$NON-NLS-1$ //$NON-NLS-2$
			// Polyline is the default link style for the hierarchical layout, whereas straight is
			// the default for the tree layout.
			list.add( new RuEnum.ITEM(HIER_LINK_STYLE_POLY, CT_POLY).setDefault().setDocData(lpParm("HIER_LINK_STYLE_POLY","Polyline links are used")) ); //$NON-NLS-1$ //$NON-NLS-2$
			list.add( new RuEnum.ITEM(HIER_LINK_STYLE_STRAIGHT, CT_STRAIGHT).setDocData(lpParm("HIER_LINK_STYLE_STRAIGHT","Stright links are used")) ); //$NON-NLS-1$ //$NON-NLS-2$
			HIER_LINK_STYLE = new RuMetaData.ENUM( LPE_COMMON_LINK_STYLE, list );

			list = new RuEnum.LIST();
			// Alignment values are single bits (1, 2, 4, 8, 16); center is the default.
			list.add( new RuEnum.ITEM(HIER_ALIGN_CENTER, CT_CENTER).setDefault().setDocData(lpParm("HIER_ALIGN_CENTER","Horizontally/vertically centered")) ); //$NON-NLS-1$ //$NON-NLS-2$
			list.add( new RuEnum.ITEM(HIER_ALIGN_LEFT, CT_LEFT).setDocData(lpParm("HIER_ALIGN_LEFT","Horizontally aligned on left")) ); //$NON-NLS-1$ //$NON-NLS-2$
			list.add( new RuEnum.ITEM(HIER_ALIGN_RIGHT, CT_RIGHT).setDocData(lpParm("HIER_ALIGN_RIGHT","Horizontally aligned on right")) ); //$NON-NLS-1$ //$NON-NLS-2$
			list.add( new RuEnum.ITEM(HIER_ALIGN_TOP, CT_TOP).setDocData(lpParm("HIER_ALIGN_TOP","Vertically aligned to top")) ); //$NON-NLS-1$ //$NON-NLS-2$
			list.add( new RuEnum.ITEM(HIER_ALIGN_BOTTOM, CT_BOTTOM).setDocData(lpParm("HIER_ALIGN_BOTTOM","Vertically aligned to bottom")) ); //$NON-NLS-1$ //$NON-NLS-2$
			HIER_ALIGN = new RuMetaData.ENUM( LPE_COMMON_ALIGN, list );

			list = new RuEnum.LIST();
			list.add( new RuEnum.ITEM(HIER_CONNECTOR_CENTERED, CT_CENTERED).setDocData(lpParm("HIER_CONNECTOR_CENTERED","End points of links are placed in center of the border where the links are attached")) ); //$NON-NLS-1$ //$NON-NLS-2$
			list.add( new RuEnum.ITEM(HIER_CONNECTOR_CLIPPED, CT_CLIPPED).setDocData(lpParm("HIER_CONNECTOR_CLIPPED","Each link is clipped at the node border")) ); //$NON-NLS-1$ //$NON-NLS-2$
			list .add( new RuEnum.ITEM(HIER_CONNECTOR_EVENLY, CT_EVENLY).setDocData(lpParm("HIER_CONNECTOR_EVENLY","The connector pins are evenly distributed along the node border")) ); //$NON-NLS-1$ //$NON-NLS-2$
			// Auto has value 0 and is the default connector style.
			list.add( new RuEnum.ITEM(HIER_CONNECTOR_AUTO, CT_AUTO).setDefault().setDocData(lpParm("HIER_CONNECTOR_AUTO","The connector style is automatically selected based on the link style & layout mode")) ); //$NON-NLS-1$ //$NON-NLS-2$
			HIER_CONNECTOR = new RuMetaData.ENUM( LPE_COMMON_CONNECTOR, list );

			list = new RuEnum.LIST();
			// No grouping is the default; level and swim-lane grouping use values 1 and 2.
			list.add( new RuEnum.ITEM(HIER_GROUP_NO, "no").setDefault().setDocData(lpParm("HIER_GROUP_NO","No")) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			list.add( new RuEnum.ITEM(HIER_GROUP_LEVEL, "level").setDocData(lpParm("HIER_GROUP_LEVEL","Yes: into \"levels\"")) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			list.add( new RuEnum.ITEM(HIER_GROUP_SWIM, "swim").setDocData(lpParm("HIER_GROUP_SWIM","Yes: into \"swim lanes\"")) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			HIER_GROUP = new RuMetaData.ENUM( LPE_HIER_GROUP, list );

			// The offset range spans a quarter to ten times the library's horizontal offset, and
			// its default is that offset. Example: an offset of 40 gives 10..400 with default 40;
			// below 4 the integer division makes the lower bound 0.
			long	offs = (long) l.getHorizontalNodeOffset();
			HIER_HNODE = new RuMetaData.NUMBER( LPN_HIER_HNODE, offs/4L, offs*10L, offs );

			// The vertical offset reuses the same local and the same quarter-to-tenfold rule.
			offs = (long) l.getVerticalNodeOffset();
			HIER_VNODE = new RuMetaData.NUMBER( LPN_HIER_VNODE, offs/4L, offs*10L, offs );

			addAllowedTime( l, HIER );
			// Adds the shared COMMON_FLOW object, so hierarchical and tree layouts offer identical
			// flow choices.
			HIER.add( COMMON_FLOW );
			HIER.add( HIER_ALIGN );
			HIER.add( HIER_CONNECTOR );
			HIER.add( HIER_GROUP );
			HIER.add( HIER_HNODE );
			HIER.add( HIER_LINK_STYLE );
			HIER.add( HIER_VNODE );
		}

		// The label metadata holds only the time limit taken from an annealing label layout; if
		// that layout does not support a time limit, LABEL stays empty.
		LABEL = new RuMetaData();
		{	addAllowedTime( new IlvAnnealingLabelLayout(), LABEL );
		}

		// The link layout instance is read only for the time limit; mode and style lists are fixed
		// here.
		LINK = new RuMetaData();
		{	IlvLinkLayout	l = new IlvLinkLayout();

			RuEnum.LIST	list = new RuEnum.LIST();
			list.add( new RuEnum.ITEM(LINK_MODE_SHORT, CT_SHORT).setDefault().setDocData(lpParm("LINK_MODE_SHORT","Short links")) ); //$NON-NLS-1$ //$NON-NLS-2$
			list.add( new RuEnum.ITEM(LINK_MODE_LONG, CT_LONG).setDocData(lpParm("LINK_MODE_LONG","Long links")) ); //$NON-NLS-1$ //$NON-NLS-2$
			LINK_MODE = new RuMetaData.ENUM( LPE_COMMON_MODE, list );

			list = new RuEnum.LIST();
			// Direct (value 4) is the default; orthogonal has value 2.
			list.add( new RuEnum.ITEM(LINK_STYLE_DIRECT, CT_DIRECT).setDefault().setDocData(lpParm("LINK_STYLE_DIRECT","Links reshaped into 3 segment polygonal line")) ); //$NON-NLS-1$ //$NON-NLS-2$
			list.add( new RuEnum.ITEM(LINK_STYLE_ORTH, CT_ORTH).setDocData(lpParm("LINK_STYLE_ORTH","Links reshaped orthogonally (alternating horizontal/vertical segments)")) ); //$NON-NLS-1$ //$NON-NLS-2$
			LINK_STYLE = new RuMetaData.ENUM( LPE_COMMON_LINK_STYLE, list );

			addAllowedTime( l, LINK );
			LINK.add( LINK_MODE );
			LINK.add( LINK_STYLE );
		}

		// The mesh metadata holds at most the time limit.
		MESH = new RuMetaData();
		{	addAllowedTime( new IlvTopologicalMeshLayout(), MESH );
		}

		// The random metadata holds at most the time limit.
		RANDOM = new RuMetaData();
		{	addAllowedTime( new IlvRandomLayout(), RANDOM );
		}

		SPRING = new RuMetaData();
		{	IlvSpringEmbedderLayout	l = new IlvSpringEmbedderLayout();

			// The spring constant range is fixed at 6.0..18.0, while its default is taken from the
			// library.
			SPRING_CONSTANT = new RuMetaData.DOUBLE( LPD_SPRING_CONSTANT, 6.0, 18.0, l.getSpringConstant() );
			addAllowedTime( l, SPRING );
			SPRING.add( SPRING_CONSTANT );
		}

		TREE = new RuMetaData();
		{	IlvTreeLayout	l = new IlvTreeLayout();

			RuEnum.LIST	list = new RuEnum.LIST();
			// Mode values are not contiguous: TIP uses 0x0a, and the list order (tip all before
			// tip leaves and tip roots) differs from numeric order; free mode is the default.
			list.add( new RuEnum.ITEM(TREE_MODE_FREE, "free").setDefault().setDocData(lpParm("TREE_MODE_FREE","Free: links flow in same direction from root")) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			list.add( new RuEnum.ITEM(TREE_MODE_LEVEL, "level").setDocData(lpParm("TREE_MODE_LEVEL","Level: partitions & organizes node into levels")) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			list.add( new RuEnum.ITEM(TREE_MODE_RADIAL, "radial").setDocData(lpParm("TREE_MODE_RADIAL","Same level radial")) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			list.add( new RuEnum.ITEM(TREE_MODE_ALT_RADIAL, "altradial").setDocData(lpParm("TREE_MODE_ALT_RADIAL","Alternating level radial")) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			list.add( new RuEnum.ITEM(TREE_MODE_TIP, "tip").setDocData(lpParm("TREE_MODE_TIP","Fast tip over")) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			list.add( new RuEnum.ITEM(TREE_MODE_TIP_ALL, "tipall").setDocData(lpParm("TREE_MODE_TIP_ALL","Tip both roots & leaves over")) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			list.add( new RuEnum.ITEM(TREE_MODE_TIP_LEAVES, "tipleaves").setDocData(lpParm("TREE_MODE_TIP_LEAVES","Only tip tree leaves over")) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			list.add( new RuEnum.ITEM(TREE_MODE_TIP_ROOTS, "tiproots").setDocData(lpParm("TREE_MODE_TIP_ROOTS","Only tip tree roots over")) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			TREE_MODE = new RuMetaData.ENUM( LPE_COMMON_MODE, list );

			list = new RuEnum.LIST();
			// Center (0) is the default; the two tip alignments use 0x0a and 0x0b.
			list.add( new RuEnum.ITEM(TREE_ALIGN_CENTER, CT_CENTER).setDefault().setDocData(lpParm("TREE_ALIGN_CENTER","Parent is centered over its children")) ); //$NON-NLS-1$ //$NON-NLS-2$
			list.add( new RuEnum.ITEM(TREE_ALIGN_CENTER_BORDER, "centerborder").setDocData(lpParm("TREE_ALIGN_CENTER_BORDER","Parent is centered over its children taking their border into consideration")) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			list.add( new RuEnum.ITEM(TREE_ALIGN_EAST, "east").setDocData(lpParm("TREE_ALIGN_EAST","Parent is aligned with the border of its easternmost child")) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			list.add( new RuEnum.ITEM(TREE_ALIGN_WEST, "west").setDocData(lpParm("TREE_ALIGN_WEST","Parent is aligned with the border of its westernmost child")) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			list.add( new RuEnum.ITEM(TREE_ALIGN_TIP_1SIDE, "tip1").setDocData(lpParm("TREE_ALIGN_TIP_1SIDE","Children arranged sequentially on one side of parent")) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			list.add( new RuEnum.ITEM(TREE_ALIGN_TIP_2SIDE, "tip2").setDocData(lpParm("TREE_ALIGN_TIP_2SIDE","Children arranged sequentially on both sides of parent")) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			TREE_ALIGN = new RuMetaData.ENUM( LPE_COMMON_ALIGN, list );

			list = new RuEnum.LIST();
			list.add( new RuEnum.ITEM(TREE_CONNECTOR_CENTERED, CT_CENTERED).setDocData(lpParm("TREE_CONNECTOR_CENTERED","End points of links are placed in center of the border where the links are attached")) ); //$NON-NLS-1$ //$NON-NLS-2$
			list.add( new RuEnum.ITEM(TREE_CONNECTOR_CLIPPED, CT_CLIPPED).setDocData(lpParm("TREE_CONNECTOR_CLIPPED","Each link is clipped at the node border")) ); //$NON-NLS-1$ //$NON-NLS-2$
			list .add( new RuEnum.ITEM(TREE_CONNECTOR_EVENLY, CT_EVENLY).setDocData(lpParm("TREE_CONNECTOR_EVENLY","The connector pins are evenly distributed along the node border")) ); //$NON-NLS-1$ //$NON-NLS-2$
			list.add( new RuEnum.ITEM(TREE_CONNECTOR_AUTO, CT_AUTO).setDefault().setDocData(lpParm("TREE_CONNECTOR_AUTO","The connector style is automatically selected based on the link style & layout mode")) ); //$NON-NLS-1$ //$NON-NLS-2$
			TREE_CONNECTOR = new RuMetaData.ENUM( LPE_COMMON_CONNECTOR, list );

			list = new RuEnum.LIST();
			list.add( new RuEnum.ITEM(TREE_LINK_STYLE_ORTH, CT_ORTH).setDocData(lpParm("TREE_LINK_STYLE_ORTH","Orthogonal links are used")) ); //$NON-NLS-1$ //$NON-NLS-2$
			// Straight is the default tree link style; only straight and orthogonal are offered.
			list.add( new RuEnum.ITEM(TREE_LINK_STYLE_STRAIGHT, CT_STRAIGHT).setDefault().setDocData(lpParm("TREE_LINK_STYLE_STRAIGHT","Stright links are used")) ); //$NON-NLS-1$ //$NON-NLS-2$
			TREE_LINK_STYLE = new RuMetaData.ENUM( LPE_COMMON_LINK_STYLE, list );

			// Defaults to true, meaning the view's aspect ratio is kept in alternating radial
			// mode.
			TREE_ASPECT_RATIO = new RuMetaData.BOOL( LPB_TREE_ASPECT_RATIO, true );

			// TREE gets the time limit first, then the shared flow enum and the tree-specific
			// parameters.
			addAllowedTime( l, TREE );
			TREE.add( COMMON_FLOW );
			TREE.add( TREE_ALIGN );
			TREE.add( TREE_ASPECT_RATIO );
			TREE.add( TREE_CONNECTOR );
			TREE.add( TREE_LINK_STYLE );
			TREE.add( TREE_MODE );
		}

		UNIFORM = new RuMetaData();
		{	IlvUniformLengthEdgesLayout	l = new IlvUniformLengthEdgesLayout();

			// The length range spans a quarter to ten times the library's preferred length,
			// computed in float and widened to double, with a default of at least 128. Example: a
			// preferred length of 60 gives range 15..600 and default 128; a preferred length of
			// 200 gives default 200.
			UNIFORM_LENGTH = new RuMetaData.DOUBLE( LPD_UNIFORM_LENGTH, l.getPreferredLinksLength()/4.0F, l.getPreferredLinksLength()*10.0F, Math.max(l.getPreferredLinksLength(),128.0F) );
			// Repulsion weight is confined to 0.0..1.0, with the library value as its default.
			UNIFORM_REPULSION = new RuMetaData.DOUBLE( LPD_UNIFORM_REPULSION, 0.0, 1.0, l.getAdditionalNodeRepulsionWeight() );
			// The division by 4 happens before the widening cast, so a library default of 1000
			// iterations gives range 250..4000 with default 1000, and any remainder is dropped.
			UNIFORM_ITERATIONS = new RuMetaData.NUMBER( LPN_UNIFORM_ITERATIONS, (long)(l.getAllowedNumberOfIterations()/4),  (long)(l.getAllowedNumberOfIterations()*4), (long)l.getAllowedNumberOfIterations() );

			addAllowedTime( l, UNIFORM );
			UNIFORM.add( UNIFORM_ITERATIONS );
			UNIFORM.add( UNIFORM_LENGTH );
			UNIFORM.add( UNIFORM_REPULSION );
		}
	}
}
