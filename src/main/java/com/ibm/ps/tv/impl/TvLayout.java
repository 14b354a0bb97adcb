package com.ibm.ps.tv.impl;

import com.ibm.ps.reuse.gen.IRuSeqNumber;
import com.ibm.ps.reuse.gen.RuSeqNumber;
import com.ibm.ps.reuse.ras.IRuRASData;
import com.ibm.ps.reuse.ras.IRuRASDataProvider;
import com.ibm.ps.reuse.ras.RuCounters;
import com.ibm.ps.reuse.ras.RuRASDataList;
import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.reuse.ras.RuRunTimer;
import com.ibm.ps.tv.api.ITvApp;
import com.ibm.ps.tv.api.ITvViewerPropertyFields;
import com.ibm.ps.tv.api.cmd.TvGraphicLayout;
import com.ibm.ps.tv.layout.TvAlgorithm;
import com.ibm.ps.tv.layout.TvLabelLayout;
import com.ibm.ps.tv.layout.TvProcessor;
import com.ibm.ps.tv.layout.TvStats;
import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.ras.IUilServiceability;

import java.util.Iterator;

public class TvLayout
implements IRuSeqNumber, IRuRASDataProvider, ITvViewerPropertyFields
{
  //************************************************************************
  //* CONSTANTS
  //************************************************************************
  private static final String copyright  = IUilConstants.COPYRIGHT;

  private static final String traceName = RuRasUtil.traceNameFor(TvLayout.class);
  private static final String className = RuRasUtil.classOf(TvLayout.class);
  private static final String MN_LO = "layout";
  private static final String MN_DLO = "doLayout";

  // Entry/exit context
  private static final IUilServiceability.Context SC_LOI = new IUilServiceability.Context(1, traceName, MN_LO);
  private static final IUilServiceability.Context SC_DLOI = new IUilServiceability.Context(1, traceName, MN_DLO);
  private static final IUilServiceability.Context SC_DLOX = new IUilServiceability.Context(3, traceName, MN_DLO);


  //************************************************************************
  //* INSTANCE VARS
  //************************************************************************
  /**
   * The Tv app that this layout is bound to.
   */
  private final ITvApp ivApp;

  /**
   * Sequence number for this object.
   */
  private final long ivSeq = RuSeqNumber.next();

  /**
   * RAS data for this object. Holds the layout statistics of every known algorithm.
   */
  private final RuRASDataList ivRDL = new RuRASDataList("Layout Instrumentation");


  //************************************************************************
  //* CONSTRUCTOR
  //************************************************************************
  /**
   * Constructor
   */
  TvLayout(ITvApp appObj_)
  {
    ivApp = appObj_;

    // register the stats holders. One for each defined tool.
    ivRDL.add(getGlobalStats());
    // NONE and every defined tool must be TvAlgorithm.BASE instances, or these casts throw
    // ClassCastException.
    ivRDL.add(((TvAlgorithm.BASE)TvGraphicLayout.NONE).getLayoutStats());

    final Iterator definedTools = TvGraphicLayout.getDefined();
    while ( definedTools.hasNext() ) {
      final TvAlgorithm.BASE target = (TvAlgorithm.BASE)definedTools.next();
      ivRDL.add(target.getLayoutStats());
    }
  }


  /**
   * Runs the graph layout and then, if enabled, the label layout. Only a failure of the graph
   * layout is rethrown, and only after the exit trace, so entry and exit stay paired.
   */
  public final void layout(final TvProcessor.BASE processorToUse_,
                           final TvGraphicLayout.PARMS parms_,
                           final TvLabelLayout.Processor labelProcessor_)
  throws Exception
  {
    Exception rc = null;

    // Read once so the exit trace is written only when the entry trace was.
    final boolean serviceabilityActive = ivApp.isServiceabilityActive();
    if ( serviceabilityActive ) {
      ivApp.getServiceability().entry(SC_LOI
                                     ,processorToUse_.getAlgorithm()
                                     ,parms_);
    }

    // layout the graphs
    rc = doLayout(processorToUse_, parms_);

    // lay out the labels too when the algorithm supports it and auto-labelling is enabled
    final boolean autoLabel = processorToUse_.getTopo().getViewer().getViewerProperties().getBoolean("layout.autoLabel");
    // Runs even when the graph layout failed. The exception this call returns is not kept, so a
    // label layout failure never reaches the caller.
    if ( (processorToUse_.getAlgorithm().doAutomaticLabelLayout()) && (autoLabel) ) {
      doLayout(labelProcessor_, parms_);
    }

    if ( serviceabilityActive ) {
      ivApp.getServiceability().exit(SC_LOI, rc);
    }

    if ( rc != null) {
      throw rc;
    }
  }


  //************************************************************************
  //* LAYOUT
  //************************************************************************
  /**
   * Runs the layout of the given processor and records the global and the
   * per-algorithm statistics.
   * 
   * @param p_ The processor to run.
   * @param parms_ Layout parameters.
   * @return null indicates all is well. Nonnull the exception that made the layout fail.
   */
  private final Exception doLayout(TvProcessor.BASE p_
                                  ,TvGraphicLayout.PARMS parms_)
  throws Exception
  {
    final TvAlgorithm.BASE algorithmToUse = p_.getAlgorithm();

    // a quick entry trace. We don't trace again until exit
    final boolean serviceabilityActive = ivApp.isServiceabilityActive();
    if ( serviceabilityActive ) {
      ivApp.getServiceability().entry(SC_DLOI
                                     ,algorithmToUse
                                     ,parms_);
    }

    Exception rc = null;
    String rcText = "";
    final TvStats statsGlobal = getGlobalStats();
    final TvStats statsTool = algorithmToUse.getLayoutStats();
    RuRunTimer rtGlobal = statsGlobal.startLayout(parms_.isIncremental());
    RuRunTimer rtTool = statsTool.startLayout(parms_.isIncremental());
    // Exceptions are caught and returned instead of thrown, so both timers are stopped and
    // layoutComplete runs on every path.
    try {
      final int layoutRc = p_.runLayout(parms_);
      rcText = "rc=" + layoutRc + " [" + algorithmToUse.codeToString( layoutRc) + "]";
    } catch ( Exception e) {
      rc = e;
      rcText = "exc=" + e.toString();

      // exception trace
      if ( serviceabilityActive ) {
        ivApp.getServiceability().exception(SC_DLOX, e);
      }
    } finally {
      // The failed flag is true only when an Exception was caught.
      statsGlobal.stopLayout(rtGlobal, rc != null);
      final long msecs = statsTool.stopLayout(rtTool, rc != null);
      // Produces text such as "Name: rc=0 [text], time=15ms, contents[...]", where 15 is the tool
      // timer's result.
      rcText = algorithmToUse.getDefaultName()
             + ": " + rcText
             + ", time=" + msecs + "ms"
             + ", contents[" + p_.getTopo().getModel().getModelData().getStats() + "]";

      p_.layoutComplete();
    }

    // note: this trace is paired with the ENTRY trace at the top of the method.
    if ( serviceabilityActive ) {
      ivApp.getServiceability().exit(SC_DLOI, rcText);
    }

    return( rc);
  }


  private final static TvStats getGlobalStats()
  {
    // GLOBAL is a static entry, so every TvLayout instance records into and lists the same global
    // stats.
    return( ((TvAlgorithm.BASE)TvGraphicLayout.GLOBAL).getLayoutStats());
  }

  // No synch. Reading.
  private final RuCounters getStatCounters()
  {
    // Reads only the global stats, so per-algorithm counters never show in toString.
    return( getGlobalStats().findCounters( TvStats.RD_LO_S));
  }


  //************************************************************************
  //* TRACE/RAS
  //************************************************************************
  public final IRuRASData provideRASData() {
    return( ivRDL);
  }

  public String toString()
  {
    final StringBuffer sb = new StringBuffer( 400);
    sb.append( className).append( "@").append( getSeqNumber()).append( ", stats=")
      .append( getStatCounters()).append( "]");

    return( sb.toString());
  }


  public final long getSeqNumber()
  {
    return( ivSeq);
  }
}
