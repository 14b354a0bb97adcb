/*
 * Keeps layout run statistics: a timer for full runs, a timer for incremental runs, and four
 * counters, all added to this RAS data list. A caller pairs startLayout with stopLayout, passing
 * back the timer that startLayout returned.
 */
package com.ibm.ps.tv.layout;

import com.ibm.ps.reuse.ras.RuCounters;
import com.ibm.ps.reuse.ras.RuRASDataList;
import com.ibm.ps.reuse.ras.RuRunTimer;
import com.ibm.ps.uil.IUilConstants;

/**
 * RD_LO is this class's own name, found through loadClass and cached in statsClass; the other
 * names append a suffix, for example RD_LO_F is RD_LO plus ".full".
 */
public class TvStats
 extends    RuRASDataList
{
//
private static final String copyright = IUilConstants.COPYRIGHT;
//
public static final String
    RD_LO   = (TvStats.statsClass==null ? (TvStats.statsClass=loadClass("com.ibm.ps.tv.layout.TvStats"))
                                : TvStats.statsClass).getName()
   ,RD_LO_S = RD_LO + ".stats"
   ,RD_LO_F = RD_LO + ".full"
   ,RD_LO_I = RD_LO + ".inc"
   ;
//
private final RuRunTimer ivFull  = new RuRunTimer(RD_LO_F,"Full Layout"),
                         ivInc   = new RuRunTimer(RD_LO_I,"Incremental Layout");
/**
 * cvItemLabels and TOTAL_STATS are static, so they are set before this instance field is created,
 * even though they are declared below it.
 */
private final RuCounters ivStats = new RuCounters(TOTAL_STATS,RD_LO_S,"Other Layout Statistics",cvItemLabels);
//
private static final String cvItemLabels[] = {
                            "Total",
                            "Full",
                            "Incremental",
                            "Exceptions"
                            };
//
static final int S_USAGE = 0
                ,S_FULL  = 1
                ,S_INC   = 2
                ,S_EXC   = 3
                ,TOTAL_STATS = 4
                ;

  TvStats(String rName)
  {
    super(rName);
    add(ivFull);
    add(ivInc);
    add(ivStats);
  }

  /**
   * Every call bumps the total counter and either the incremental or the full counter, then starts
   * and returns the matching timer.
   */
  public final RuRunTimer startLayout(boolean bInc) // incremental?
  {
    RuRunTimer rRT = bInc ? ivInc : ivFull;
    ivStats.increment(S_USAGE);
    ivStats.increment(bInc ? S_INC : S_FULL);
    rRT.start();
    return rRT;
  }
  /**
   * Returns whatever the timer's stop reports and counts an exception only when bException is
   * true.
   */
  public final long stopLayout(RuRunTimer rpRT, boolean bException)
  {
    long lv = rpRT.stop();
    if (bException)
      ivStats.increment(S_EXC);
    return lv;
  }

//////////
// private static Classes resolution/ref support
//////////

static Class statsClass;

//////////
// Class Methods
//////////

static Class loadClass(String rpName)
{
  // A missing class becomes NoClassDefFoundError, so RD_LO fails at class initialisation instead
  // of being null.
  try
    { return Class.forName(rpName); }
  catch(ClassNotFoundException rpEx)
    { throw new NoClassDefFoundError(rpEx.getMessage()); }
}

}
