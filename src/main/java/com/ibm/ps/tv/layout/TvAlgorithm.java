/*
 * Defines the base classes that describe layout algorithms. BASE stores a bit-flag set given at
 * construction and answers each behaviour question by testing one bit. It also keeps a statistics
 * object for each algorithm, and subclasses must supply a factory that builds a processor for a
 * topology bridge. GRAPHIC is the variant for algorithms backed by the graph layout library: it
 * turns result codes into text through a shared library report instead of the generic encoder.
 */
package com.ibm.ps.tv.layout;

import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.reuse.text.RuEncode;
import com.ibm.ps.tv.api.cmd.TvBuiltinObject;
import com.ibm.ps.tv.api.cmd.TvGraphicLayout;
import com.ibm.ps.tv.impl.TvTopoBridge;
import com.ibm.ps.uil.IUilConstants;

import ilog.views.graphlayout.IlvGraphLayoutReport;

/**
 * Layout algorithm base classes.
 */
public class TvAlgorithm
{
  private static final String C = IUilConstants.COPYRIGHT;

  public static abstract class BASE extends TvBuiltinObject
    implements TvGraphicLayout.LAYOUT
  {
    /**
     * Each flag is a distinct power of two so they can be OR-combined, e.g. F_UI | F_STYLE gives
     * 3, and each query below masks out a single bit.
     */
    public static final int F_NONE              =   0;
    public static final int F_UI                =   1;   // <-- via UI
    public static final int F_STYLE             =   2;
    public static final int F_ONE_SHOT          =   4;
    /**
     * F_NO_AUTO_CLEANUP, F_NO_AUTO_LABEL and F_NOT_FOR_APP have inverted sense: their queries
     * return true when the bit is clear, so setting the bit switches the behaviour off.
     */
    public static final int F_NO_AUTO_CLEANUP   =   8;
    public static final int F_NO_AUTO_LABEL     =  16;
    public static final int F_NOT_FOR_APP       =  32;
    public static final int F_AFFECTS_LINKS     =  64;
    public static final int F_AFFECTS_LABELS    = 128;
    public static final int F_RERUN             = 256;
    public static final int F_REMOVE_BENDS      = 512;
    public static final int F_RERUN_LAYOUT      = 1024; // <-- rerun layout after mode change

    private final TvStats ivStats;
    private final int ivFlags;

    public BASE(String code, String desc, String label, String file, int flags)
    {
      super(code, desc, label, file);
      ivFlags = flags;

      // The statistics name is built from the label, e.g. label "Grid" gives "Grid Layout
      // Algorithm"; the object lives as long as the algorithm and is handed out by getLayoutStats.
      ivStats = new TvStats(label+" Layout Algorithm");
    }

    public boolean affectsLabels()       { return (ivFlags & F_AFFECTS_LABELS)  != 0; }
    public boolean affectsLinks()        { return (ivFlags & F_AFFECTS_LINKS)   != 0; }
    /**
     * Node placement is tied to the style bit, so an algorithm without F_STYLE, such as a
     * label-only one, reports that it leaves nodes alone.
     */
    public boolean affectsNodes()        { return isLayoutStyle();                    }
    public boolean forApplicationUse()   { return (ivFlags & F_NOT_FOR_APP)     == 0; }
    public boolean forUI()               { return (ivFlags & F_UI)              != 0; }
    public boolean isLayoutStyle()       { return (ivFlags & F_STYLE)           != 0; }
    public boolean isOneShot()           { return (ivFlags & F_ONE_SHOT)        != 0; }
    public boolean isReRun()             { return (ivFlags & F_RERUN)           != 0; }
    public boolean doOneShotHouseKeeping() { return (ivFlags & F_NO_AUTO_CLEANUP) == 0; }
    public boolean doAutomaticLabelLayout() { return (ivFlags & F_NO_AUTO_LABEL) == 0; }
    public boolean removeBends()         { return (ivFlags & F_REMOVE_BENDS)    != 0; }
    public boolean rerunLayoutAfterModeChange() { return (ivFlags & F_RERUN_LAYOUT) != 0; }

    /**
     * Defaults to empty metadata and a placeholder tag; concrete algorithms override both so that
     * processors can find their attributes in the viewer properties.
     */
    public RuMetaData getParameterMetadata() { return new RuMetaData(); }
    public String getAttributesFieldTag()    { return "-?-";            }
    public final TvStats getLayoutStats()    { return ivStats;          }

    /**
     * Each call creates a new processor bound to the given topology; the algorithm object itself
     * holds no per-topology state apart from its statistics.
     */
    public abstract TvProcessor.BASE makeProcessor(TvTopoBridge topo);

    /**
     * Generic fallback that encodes the raw result code; the subclasses backed by the layout
     * library override this to give the library's own text for the code.
     */
    public String codeToString(int code){ return RuEncode.asString(code); }

    public String toString()
    {
      StringBuffer buf = new StringBuffer(300);
      buf.append( super.toString() );
      buf.append(", flags=");      buf.append(ivFlags);
      buf.append(", attTag=");     buf.append(getAttributesFieldTag());

      return buf.toString();
    }
  }

  public static abstract class GRAPHIC extends BASE
  {
    public GRAPHIC(String code, String desc, String label, String file, int flags)
    {
      super(code, desc, label, file, flags);
    }

    public String codeToString(int code){ return cvReport.codeToString(code); }

    /**
     * A single report instance is shared by every GRAPHIC algorithm and is used only to translate
     * codes; it is created once, in the static initializer below, from an empty private subclass.
     */
    private static final IlvGraphLayoutReport cvReport;

    private static class LayoutReport extends IlvGraphLayoutReport { }

    static{ cvReport = new LayoutReport(); }
  }
}
