/*
 * Keeps typed copies of a viewer's customizable settings, read from a hierarchical data map, and
 * tells the owning viewer when they change. Each field is filled by a private setter that reads
 * one key from getMonitoredHDM(). reSyncAllMonitoredValues runs every setter, while propertyChange
 * runs only the setter for the changed key and then, for keys that affect the view, asks the
 * viewer mode to apply the changes. Public getters return the cached values, so callers see the
 * map as of the last resync or event. The owning viewer supplies tracing and the viewer mode, and
 * objectHouseKeeping drops it.
 */
package com.ibm.ps.tv.impl;

import com.ibm.ps.reuse.data.ARuHDMMonitor;
import com.ibm.ps.reuse.data.RuColor;
import com.ibm.ps.reuse.data.RuFont;
import com.ibm.ps.reuse.data.RuHierarchicalDataMap;
import com.ibm.ps.reuse.gen.IRuSeqNumber;
import com.ibm.ps.reuse.gen.RuSeqNumber;
import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.tv.api.ITvViewerPropertyFields;
import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.ras.IUilServiceability;

import java.beans.PropertyChangeEvent;
import java.util.HashMap;
import java.util.Map;

// ============================================================================
/**
 * This class implements a monitor for a RuHierarchicalDataMap object,
 * that <i>holds</i> all of the properties supported by the
 * com.ibm.ps.tv.impl.TvViewer.
 * <p>
 * In that it implements the <i>ITvViewerPropertyFields</i> interface, it is
 * capable of keeping track of all "customizable" properties of a
 * TvViewerImpl.
 */
public class TvViewerPropertiesMonitor extends ARuHDMMonitor
                                       implements IRuSeqNumber,
                                                  ITvViewerPropertyFields {

  // ==========================================================================
  // Implementation declarations:
  // --------------------------------------------------------------------------
  private static final String      copyright                = IUilConstants.COPYRIGHT;

  // Cached class object of this class, loaded lazily by name:
  static Class monitorClass;

  // RAS declarations:
  // --------------------------------------------------------------------------
  private static final String  traceName   = RuRasUtil.traceNameFor(monitorClass == null ? (monitorClass = classForName("com.ibm.ps.tv.impl.TvViewerPropertiesMonitor")) : monitorClass);
  /**
   * By now the traceName initializer has filled monitorClass, so this initializer reuses the
   * cached class instead of loading it a second time.
   */
  private static final String  className   = RuRasUtil.classOf(    monitorClass == null ? (monitorClass = classForName("com.ibm.ps.tv.impl.TvViewerPropertiesMonitor")) : monitorClass);



  /**
   * Tracing context used for the entry and exit calls in propertyChange.
   */
  private static final IUilServiceability
               .Context  SC_PC        = new IUilServiceability.Context(
                                                      3,
                                                      traceName,
                                                      "propertyChange");

   // Properties that need a view refresh but do not change
    // behavior.
    private static final Map refreshList = new HashMap();

  // --------------------------------------------------------------------------
  // The sequence number of THIS instance:
  private final long               ivSeq                    = RuSeqNumber.next();

  // The individual property supported ...
  private boolean                  ivAllowNewBends;
  /**
   * Each property field caches the map value of one key and is written only by its private setter.
   * Nothing here is filled by the constructor, so until reSyncAllMonitoredValues or a matching
   * propertyChange runs, booleans read false and colors and fonts read null.
   */
  private boolean                  ivLocked;
  private boolean                  ivSingleSelect;
  private boolean                  ivStatusColoredLabels;
  private RuColor                  ivConnTextColor;
  private RuColor                  ivConnLineColor;
  private RuColor                  ivLinkTextColor;
  private RuColor                  ivLinkLineColor;
  private RuColor                  ivFixedTextColor;      
  private RuColor                  ivFreeTextColor;
  private RuColor                  ivNodeTextColor;
  private RuColor                  ivSelectionBgColor;
  private RuColor                  ivSelectionFgColor;
  /**
   * Has no key of its own: setSelectionBgColor derives it from the background color, so it changes
   * only when that color changes.
   */
  private RuColor                  ivSelectionTranslucentColor;
  /**
   * Also derived in setSelectionBgColor, as the background color darkened twice.
   */
  private RuColor                  ivSelectionBorderColor;
  private RuFont                   ivConnTextFont;
  private RuFont                   ivFixedTextFont;
  private RuFont                   ivFreeTextFont;
  private RuFont                   ivLinkTextFont;
  private RuFont                   ivNodeTextFont;

  // The "owning" TvViewerImpl:
  private TvViewerImpl             ivViewer;


  
  static { // Populate the list of non-behavioral changes for the viewer

        // Keys whose changes need only a redraw. propertyChange stores no value for them but still
        // calls applyMonitoredChanges. The map is created by its field initializer, which runs
        // before this block.
        refreshList.put("label.conn", "label.conn");
        refreshList.put("label.link", "label.link");
        refreshList.put("label.node", "label.node");
 }



  // --------------------------------------------------------------------------

  // ==========================================================================
  // Implementation methods:
  // --------------------------------------------------------------------------

  TvViewerPropertiesMonitor(RuHierarchicalDataMap hdm, TvViewerImpl viewer) {
    // The superclass keeps the map, which every setter later reads through getMonitoredHDM().
    super(hdm);
    // Kept for tracing and for reaching the viewer mode in propertyChange. objectHouseKeeping
    // clears it again.
    ivViewer = viewer;
  }

  // --------------------------------------------------------------------------

  public final void reSyncAllMonitoredValues() {
    // Runs all eighteen private setters, so every cached field is reread from the map. It does not
    // call applyMonitoredChanges, so the caller decides whether the view is updated.
    setAllowNewBends();
    setConnectionLineColor();
    setConnectionTextColor();
    setConnectionTextFont();
    setFixedTextColor();
    setFixedTextFont();
    setFreeTextColor();
    setFreeTextFont();
    setLinkLineColor();
    setLinkTextColor();
    setLinkTextFont();
    setLocked();
    setNodeTextColor();
    setNodeTextFont();
    // Also recomputes the translucent and border selection colors, which have no setter of their
    // own.
    setSelectionBgColor();
    setSelectionFgColor();
    setSingleSelect();
    setStatusColoredLabels();
  }

  // --------------------------------------------------------------------------

  /**
   * Signals a property change that has to be monitored.
   */
  public final void propertyChange(PropertyChangeEvent event) {
    // Only the property name is used. The event's old and new values are ignored, and each setter
    // rereads the current value from the map.
    String      pp = event.getPropertyName();
    
    // Defaults to redrawing after any known key. The fixed-text keys turn this off, and unknown
    // names depend on refreshList.
    boolean refresh = true;
    // Set only for the two selection color keys, so the viewer mode learns that selection painting
    // changed.
    boolean newSelectionColor = false;
    
    // RAS 1:
    boolean    srcStatus = ivViewer.isServiceabilityActive();
    
    // srcStatus is read once, so exit is traced only when entry was traced, even if tracing is
    // switched on or off in between.
    if(srcStatus) ivViewer.getServiceability().entry(SC_PC, pp, this);

    if (pp.equals("allow.new.bends")) {
      setAllowNewBends();

    } else
    if (pp.equals("locked")) {
      setLocked();

    } else
    if (pp.equals("sel.single")) {
      setSingleSelect();
    } else
    if (pp.equals("status.colored.labels")) {
      setStatusColoredLabels();
    } else
    if (pp.equals("c.text.conn")) {
      setConnectionTextColor();
    } else
    if (pp.equals("c.text.fixed")) {
      setFixedTextColor();
      // The fixed-text color is stored but the view is not asked to update.
      refresh = false; // no view refresh requirement
    } else
    if (pp.equals("c.text.free")) {
      setFreeTextColor();
    } else
    if (pp.equals("c.text.link")) {
      setLinkTextColor();
    } else
    if (pp.equals("c.text.node")) {
      setNodeTextColor();
    } else
    if (pp.equals("c.line.conn")) {
      setConnectionLineColor();
    } else
    if (pp.equals("c.line.link")) {
      setLinkLineColor();
    } else
    if (pp.equals("c.sel.bg")) {
      setSelectionBgColor();
      // The translucent and border colors were rebuilt by the setter above, so all three selection
      // colors are consistent before the view is told.
      newSelectionColor = true;
    } else
    if (pp.equals("c.sel.fg")) {
      setSelectionFgColor();
      newSelectionColor = true;
    } else
    if (pp.equals("f.text.conn")) {
      setConnectionTextFont();
    } else
    if (pp.equals("f.text.fixed")) {
      setFixedTextFont();
      // Like the fixed-text color, the font is updated without asking the view to update.
      refresh = false; // no view refresh requirement
    } else
    if (pp.equals("f.text.free")) {
      setFreeTextFont();
    } else
    if (pp.equals("f.text.link")) {
      setLinkTextFont();
    } else
    if (pp.equals("f.text.node")) {
      setNodeTextFont();
    } else {
       // An unknown name stores nothing. For example "label.node" is in refreshList and still
       // causes applyMonitoredChanges(false), while a name outside it causes no call at all.
       refresh = refreshList.containsKey(pp);// Detect cosmetic property changes
    }
        if(refresh){
      // For example, "c.sel.fg" calls applyMonitoredChanges(true), while "c.text.node" calls
      // applyMonitoredChanges(false).
      ivViewer.getViewerMode().applyMonitoredChanges(newSelectionColor);
    }
    
    // RAS n:
    if(srcStatus) ivViewer.getServiceability().exit(SC_PC, this);
  }

  // --------------------------------------------------------------------------

  public final boolean  getAllowNewBends() {
    return  ivAllowNewBends;
  }

  private final void  setAllowNewBends() {
    // Reads whatever the map holds for the key now, which is why the same setter serves both a
    // full resync and a single event.
    ivAllowNewBends = getMonitoredHDM().getBoolean("allow.new.bends");
  }

  // --------------------------------------------------------------------------

	public final boolean  getStatusColoredLabels() {
      return ivStatusColoredLabels;
    }

    private final void  setStatusColoredLabels(){
      ivStatusColoredLabels = getMonitoredHDM().getBoolean("status.colored.labels");
    }

  // --------------------------------------------------------------------------

  public final RuColor  getConnectionLineColor() {
    return  ivConnLineColor;
  }

  private final void  setConnectionLineColor() {
    ivConnLineColor = getMonitoredHDM().getColor("c.line.conn");
  }

  // --------------------------------------------------------------------------

  public final RuColor  getConnectionTextColor() {
    return  ivConnTextColor;
  }

  private final void  setConnectionTextColor() {
    ivConnTextColor = getMonitoredHDM().getColor("c.text.conn");
  }

  // --------------------------------------------------------------------------

  public final RuFont  getConnectionTextFont() {
    return  ivConnTextFont;
  }

  private final void  setConnectionTextFont() {
    ivConnTextFont = getMonitoredHDM().getFont("f.text.conn");
  }

  // --------------------------------------------------------------------------

 public final RuColor getFixedTextColor() {
    return  ivFixedTextColor;
  }

  private final void  setFixedTextColor() {
    ivFixedTextColor = getMonitoredHDM().getColor("c.text.fixed");
  }

  // --------------------------------------------------------------------------

  public final RuFont getFixedTextFont() {
    return  ivFixedTextFont;
  }

  private final void  setFixedTextFont() {
    ivFixedTextFont = getMonitoredHDM().getFont("f.text.fixed");
  }
  // --------------------------------------------------------------------------

  public final RuColor getFreeTextColor() {
    return  ivFreeTextColor;
  }

  private final void  setFreeTextColor() {
    ivFreeTextColor = getMonitoredHDM().getColor("c.text.free");
  }

  // --------------------------------------------------------------------------

  public final RuFont  getFreeTextFont() {
    return  ivFreeTextFont;
  }

  private final void  setFreeTextFont() {
    ivFreeTextFont = getMonitoredHDM().getFont("f.text.free");
  }

  // --------------------------------------------------------------------------

  public final RuColor  getLinkLineColor() {
        return  ivLinkLineColor;
  }

  private final void  setLinkLineColor() {
    ivLinkLineColor = getMonitoredHDM().getColor("c.line.link");
  }

  // --------------------------------------------------------------------------

  public final RuColor  getLinkTextColor() {
    return  ivLinkTextColor;
  }

  private final void  setLinkTextColor() {
    ivLinkTextColor = getMonitoredHDM().getColor("c.text.link");
  }

  // --------------------------------------------------------------------------

  public final RuFont  getLinkTextFont() {
    return  ivLinkTextFont;
  }

  private final void  setLinkTextFont() {
    ivLinkTextFont = getMonitoredHDM().getFont("f.text.link");
  }

  // --------------------------------------------------------------------------

  public final boolean  isLocked() {
    return  ivLocked;
  }

  private final void  setLocked() {
    ivLocked = getMonitoredHDM().getBoolean("locked");
  }

  // --------------------------------------------------------------------------

  public final RuColor  getNodeTextColor() {
    return  ivNodeTextColor;
  }

  private final void  setNodeTextColor() {
    ivNodeTextColor = getMonitoredHDM().getColor("c.text.node");
  }

  // --------------------------------------------------------------------------

  public final RuFont  getNodeTextFont() {
    return  ivNodeTextFont;
  }

  private final void  setNodeTextFont() {
    ivNodeTextFont = getMonitoredHDM().getFont("f.text.node");
  }

  // --------------------------------------------------------------------------

  public final RuColor  getSelectionBgColor() {
    return  ivSelectionBgColor;
  }

  private final void  setSelectionBgColor() {
    ivSelectionBgColor = getMonitoredHDM().getColor("c.sel.bg");
    // The translucent color is built from the background just read and 160. Both derived colors
    // are recomputed here on every call, so they always follow the latest background.
    ivSelectionTranslucentColor = new RuColor(ivSelectionBgColor, 160);
    // The border is the background color darkened twice.

    ivSelectionBorderColor = 
        	new RuColor(ivSelectionBgColor.darker().darker());
  }

  public final RuColor getSelectionTranslucentColor() {
    // Has no setter; its value is only ever the one derived in setSelectionBgColor.
    return ivSelectionTranslucentColor;
  }

  public final RuColor getSelectionBorderColor() {
        return ivSelectionBorderColor;
  }

  // --------------------------------------------------------------------------

  public final RuColor  getSelectionFgColor() {
    return  ivSelectionFgColor;
  }

  private final void  setSelectionFgColor() {
    ivSelectionFgColor = getMonitoredHDM().getColor("c.sel.fg");
  }

  // --------------------------------------------------------------------------

  public final boolean  isSingleSelect() {
    return  ivSingleSelect;
  }

  private final void  setSingleSelect() {
    ivSingleSelect = getMonitoredHDM().getBoolean("sel.single");
  }

  // --------------------------------------------------------------------------

  public String toString() {
    // The result looks like className@seq[newBends?=..., locked?=..., ...]. Fixed-text values and
    // the translucent and border colors are not included. The buffer starts with room for 200
    // characters and grows if needed.
    return  (new StringBuffer(200)
                 .append(className)
                 .append("@")
                 .append(getSeqNumber())
                 .append("[newBends?=")
                 .append(getAllowNewBends())
                 .append(", locked?=")
                 .append(isLocked())
                 .append(", singSel?=")
                 .append(isSingleSelect())
                 .append(", colLabel?=")
                 .append(getStatusColoredLabels())
                 .append(", cSelBg=")
                 .append(getSelectionBgColor())
                 .append(", cSelFg=")
                 .append(getSelectionFgColor())
                 .append(", cConn=")
                 .append(getConnectionTextColor())
                 .append(", fConn=")
                 .append(getConnectionTextFont())
                 .append(", cLink=")
                 .append(getLinkTextColor())
                 .append(", fLink=")
                 .append(getLinkTextFont())
                 .append(", cNode=")
                 .append(getNodeTextColor())
                 .append(", fNode=")
                 .append(getNodeTextFont())
                 .append(", cText=")
                 .append(getFreeTextColor())
                 .append(", fText=")
                 .append(getFreeTextFont())
                 .append(", cConnLine=")
                 .append(getConnectionLineColor())
                 .append(", cLinkLine=")
                 .append(getLinkLineColor())).toString();
  }

  // --------------------------------------------------------------------------

  public final long  getSeqNumber() {
    // Fixed per instance: taken once from RuSeqNumber.next() when the object is built, so it tells
    // instances apart in trace output.
    return  ivSeq;
  }

  // --------------------------------------------------------------------------

  public void objectHouseKeeping() {
    // Dropping the viewer before the superclass cleans up means any later propertyChange would
    // fail when it reaches ivViewer. Call this only once the monitor will receive no more events.
    ivViewer = null;
    super.objectHouseKeeping();
  }

  // --------------------------------------------------------------------------

  /**
   * Loads a class by name, rethrowing a missing class as an error.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // Turns the checked exception into an Error so this method can be called from static field
      // initializers, which cannot throw checked exceptions.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  // --------------------------------------------------------------------------

}
