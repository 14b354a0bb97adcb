/*
 * Collects the viewer contents of one viewer area, with each kind in its own sublist: resources,
 * nodes and links that refer to resources, connection links, viewer images, viewer texts and at
 * most one viewer properties instance. Every sublist stays null until the first add of its kind,
 * so the has* methods report whether a sublist exists, not whether it has elements. Callers fill
 * the container through the typed add methods or addInstance and may then pull in referenced
 * resources. They read it back through iterator, writeInstance, writeDocumentation, getStats or a
 * Snapshot. A selected bend count is kept beside the elements and is only counted, never stored as
 * an element.
 */
package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.coll.RuIterators;
import com.ibm.ps.reuse.data.IRuMetaDataWriter;
import com.ibm.ps.reuse.data.RuMetaDataDocData;
import com.ibm.ps.reuse.gen.IRuSeqNumber;
import com.ibm.ps.reuse.gen.RuSeqNumber;
import com.ibm.ps.reuse.ras.IRuToString;
import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.uil.IUilConstants;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Represent an unordered container for any number of viewer contents like resources, viewer texts, viewer
 * images, viewer properties. Note: an instance of this class is mutable.
 */

public final class TvViewerContentList
    implements
        IRuMetaDataWriter,
        IRuSeqNumber,
        IRuToString,
        Serializable
{
  private static final String C = IUilConstants.COPYRIGHT;

  /**
   * Prefixes the toString output, followed by '@' and the sequence number.
   */
  private static final String CN = RuRasUtil.traceNameFor( TvViewerContentList.class);

  /**
   * These sublists and the two below are null until the first add of their kind, and the getters
   * return that null, so callers check the matching has* method first.
   */
  private TvConnectionLinkList ivlConn = null; // may not use
  private TvLinkForResList     ivlLink = null; // may not use
  private TvNodeForResList     ivlNode = null; // may not use
  private TvResList            ivlRes = null; // may not use

  private TvViewerImageList ivlImage = null; // may not use
  private TvViewerTextList  ivlText = null; // may not use

  /**
   * Holds at most one TvViewerProperties: a second add replaces the first instead of appending,
   * and clear() sets the list back to null.
   */
  private List                         ivlProp = null; // 0..1, lazy creation for max. 1 element!

  /**
   * Transient, so not serialized; it is added to the element counts only by
   * totalSelectedCount(true) and is compared by equals.
   */
  private transient int ivSelectedBendCount = 0;

  /**
   * Drawn once per instance and shown by toString and getStats to tell instances apart; being
   * transient, it is not restored on deserialization and reads as 0 there.
   */
  private final transient long ivSeq = RuSeqNumber.next();

  public long getSeqNumber() {
    return ivSeq;
  }

  /**
   * Creates the sublist on the first connection link and returns whatever the sublist's add
   * returns; the other single-element add methods follow the same pattern.
   */
  public boolean add( TvConnectionLink pElmtCont)
  {
    if ( !hasConnectionLink())
      ivlConn = new TvConnectionLinkList();
    return ivlConn.add( pElmtCont);
  }

  public boolean add( TvLinkForRes pElmtCont)
  {
    if ( !hasLinkForRes())
      ivlLink = new TvLinkForResList();
    return ivlLink.add( pElmtCont);
  }

  public boolean add( TvNodeForRes pElmtCont)
  {
    if ( !hasNodeForRes())
      ivlNode = new TvNodeForResList();
    return ivlNode.add( pElmtCont);
  }

  public boolean add( TvRes pElmtCont)
  {
    if ( !hasRes())
      ivlRes = new TvResList();
    return ivlRes.add( pElmtCont);
  }

  public boolean add( TvViewerImage pElmtCont)
  {
    if ( !hasViewerImage())
      ivlImage = new TvViewerImageList();
    return ivlImage.add( pElmtCont);
  }

  public boolean add( TvViewerProperties pXSettings)
  {
    // A null argument leaves the current properties untouched and returns false.
    if ( pXSettings != null) { // do not add null value!
      // Clearing before adding keeps the list at one element, so the newest properties win.
      if ( hasViewerProperties())
        ivlProp.clear();
      else
        ivlProp = new ArrayList();
      ivlProp.add( pXSettings);
    }
    return pXSettings != null;
  }

  public boolean add( TvViewerText pElmtCont)
  {
    if ( !hasViewerText())
      ivlText = new TvViewerTextList();
    return ivlText.add( pElmtCont);
  }

  public boolean add( TvConnectionLinkList pXColl)
  {
    // Starts true, so a null or empty source list counts as success. The non-short-circuit &=
    // still adds every remaining element after one is refused, while that refusal turns the result
    // false.
    boolean rc = true;
    if ( pXColl != null) {
      for ( Iterator it = pXColl.iterator(); it.hasNext(); ) {
        rc &= add( (TvConnectionLink) it.next());
      }
    }
    return rc;
  }

  public boolean add( TvLinkForResList pXColl)
  {
    boolean rc = true;
    if ( pXColl != null) {
      for ( Iterator it = pXColl.iterator(); it.hasNext(); ) {
        rc &= add( (TvLinkForRes) it.next());
      }
    }
    return rc;
  }

  public boolean add( TvNodeForResList pXColl)
  {
    boolean rc = true;
    if ( pXColl != null) {
      for ( Iterator it = pXColl.iterator(); it.hasNext(); ) {
        rc &= add( (TvNodeForRes) it.next());
      }
    }
    return rc;
  }

  public boolean add( TvResList pXColl)
  {
    boolean rc = true;
    if ( pXColl != null) {
      for ( Iterator it = pXColl.iterator(); it.hasNext(); ) {
        rc &= add( (TvRes) it.next());
      }
    }
    return rc;
  }

  public boolean add( TvViewerImageList pXColl)
  {
    boolean rc = true;
    if ( pXColl != null) {
      for ( Iterator it = pXColl.iterator(); it.hasNext(); ) {
        rc &= add( (TvViewerImage) it.next());
      }
    }
    return rc;
  }

  public boolean add( TvViewerTextList pXColl)
  {
    boolean rc = true;
    if ( pXColl != null) {
      for ( Iterator it = pXColl.iterator(); it.hasNext(); ) {
        rc &= add( (TvViewerText) it.next());
      }
    }
    return rc;
  }

  public boolean add( TvViewerContentList pXColl)
  {
    // Each sublist of pXColl goes through the matching list overload, so its elements are added
    // one by one into this container's own lazily created sublists; a sublist that pXColl lacks
    // arrives as null and contributes true.
    boolean rc = true;

    // it is intentional to call the add( X) for each sub list !!
    // It is not intended to call the List#addAll() methods!
    rc &= add( pXColl.getConnectionLinkList()); // list add
    rc &= add( pXColl.getLinkForResList()); // list add
    rc &= add( pXColl.getNodeForResList()); // list add
    rc &= add( pXColl.getResList()); // list add
    rc &= add( pXColl.getViewerImageList()); // list add
    rc &= add( pXColl.getViewerTextList()); // list add
    // getViewerProperties returns null when pXColl has none, and add(null) returns false, so in
    // that case the result is false even if every list element was added.
    rc &= add( pXColl.getViewerProperties()); // viewer instance

    return rc;
  }

  public final boolean addInstance( ATvMetaDataBasedInstance pQualInstance)
  {
    // Dispatches on the runtime type, testing TvRes first; any other type, including null, adds
    // nothing and returns false.
    boolean remAdded = false;

    if ( pQualInstance instanceof TvRes)
      remAdded = add( (TvRes) pQualInstance);

    else if ( pQualInstance instanceof TvNodeForRes)
      remAdded = add( (TvNodeForRes) pQualInstance);
    else if ( pQualInstance instanceof TvLinkForRes)
      remAdded = add( (TvLinkForRes) pQualInstance);
    else if ( pQualInstance instanceof TvConnectionLink)
      remAdded = add( (TvConnectionLink) pQualInstance);

    else if ( pQualInstance instanceof TvViewerText)
      remAdded = add( (TvViewerText) pQualInstance);
    else if ( pQualInstance instanceof TvViewerImage)
      remAdded = add( (TvViewerImage) pQualInstance);

    return remAdded;
  }

  public final boolean addReferencedResources( TvResList pResList)
  {
    // Resolves resources for both nodes and links.
    return addReferencedResources( pResList, true, true);
  }

  public final boolean addReferencedResources( TvResList pResList, boolean pIfNodes, boolean pIfLinks)
  {
    // For each node or link, the resource named by its getResRefTag is looked up in pResList and
    // added here; an unresolved tag makes the result false, but the loop goes on. Example: two
    // nodes with one tag found add one resource and return false. With both flags false, or with
    // no nodes and links, nothing is added and the result is true.
    boolean rc = true; // we assume that resources exist

    if ( pIfNodes && hasNodeForRes()) {
      for ( Iterator it = getNodeForResList().iterator(); it.hasNext(); ) {
        TvNodeForRes node = (TvNodeForRes) it.next();
        TvRes resInstance = pResList.findRes( node.getResRefTag());
        rc &= resInstance != null ? add( resInstance) : false;
      }
    }
    if ( pIfLinks && hasLinkForRes()) {
      for ( Iterator it = getLinkForResList().iterator(); it.hasNext(); ) {
        TvLinkForRes link = (TvLinkForRes) it.next();
        TvRes resInstance = pResList.findRes( link.getResRefTag());
        rc &= resInstance != null ? add( resInstance) : false;
      }
    }

    return rc;
  }

  public boolean equals( Object pXOther)
  {
    boolean equ = false;

    // The class extends Object directly, so after the bend counts match, super.equals is an
    // identity test: only the same instance compares true, whatever two containers hold.
    if ( pXOther instanceof TvViewerContentList
         && ((TvViewerContentList) pXOther).getSelectedBendCount() == getSelectedBendCount()) { // selected bend count must be equal!
      equ = super.equals( pXOther);
    }

    return equ;
  }

  public final TvResList getResList() {
    return ivlRes;
  }

  public final boolean hasRes() {
    return ivlRes != null;
  }

  public final int getResCount() {
    // Reads 0 both for a missing sublist and for an empty one; the other count methods do the
    // same.
    return hasRes() ? getResList().size() : 0;
  }

  public final TvNodeForResList getNodeForResList() {
    return ivlNode;
  }

  public final boolean hasNodeForRes() {
    return ivlNode != null;
  }

  public final int getNodeForResCount() {
    return hasNodeForRes() ? getNodeForResList().size() : 0;
  }

  public final TvLinkForResList getLinkForResList() {
    return ivlLink;
  }

  public final boolean hasLinkForRes() {
    return ivlLink != null;
  }

  public final int getLinkForResCount() {
    return hasLinkForRes() ? getLinkForResList().size() : 0;
  }

  public final TvConnectionLinkList getConnectionLinkList() {
    return ivlConn;
  }

  public final boolean hasConnectionLink() {
    return ivlConn != null;
  }

  public final int getConnectionLinkCount() {
    return hasConnectionLink() ? getConnectionLinkList().size() : 0;
  }

  public final TvViewerImageList getViewerImageList() {
    return ivlImage;
  }

  public final boolean hasViewerImage() {
    return ivlImage != null;
  }

  public final int getViewerImageCount() {
    return hasViewerImage() ? getViewerImageList().size() : 0;
  }

  public final TvViewerProperties getViewerProperties() {
    // Returns the single stored element, or null when none was added or after clear().
    return hasViewerProperties() ? (TvViewerProperties) ivlProp.get( 0) : null;
  }

  public final boolean hasViewerProperties() {
    return ivlProp != null;
  }

  public final TvViewerTextList getViewerTextList() {
    return ivlText;
  }

  public final boolean hasViewerText() {
    return ivlText != null;
  }

  public final int getViewerTextCount() {
    return hasViewerText() ? getViewerTextList().size() : 0;
  }

  public int getSelectedBendCount() {
    return ivSelectedBendCount;
  }

  public final boolean hasSelectedBends() {
    // Any nonzero count, including a negative one, reports selected bends.
    return ivSelectedBendCount != 0;
  }

  public final void setSelectedBendCount( int pSelectedBends) {
    this.ivSelectedBendCount = pSelectedBends;
  }

  public final int totalSelectedCount( boolean pIfIncludeBends)
  {
    // Resources and viewer properties are left out. Example: 2 nodes, 1 link, 1 text and 3 bends
    // give 4, or 7 with pIfIncludeBends.
    int total = getConnectionLinkCount()
                + getLinkForResCount()
                + getNodeForResCount()
                + getViewerImageCount()
                + getViewerTextCount();
    if ( pIfIncludeBends) {
      total += getSelectedBendCount();
    }
    return total;
  }

  public final void clear()
  {
    // Sublists are emptied but kept, so their has* methods stay true afterwards; only the
    // properties list goes back to null, and the bend count is reset.
    if ( hasRes()) {
      getResList().clear();
    }
    if ( hasNodeForRes()) {
      getNodeForResList().clear();
    }
    if ( hasLinkForRes()) {
      getLinkForResList().clear();
    }
    if ( hasConnectionLink()) {
      getConnectionLinkList().clear();
    }

    if ( hasViewerImage()) {
      getViewerImageList().clear();
    }
    if ( hasViewerText()) {
      getViewerTextList().clear();
    }

    if ( hasViewerProperties()) {
      ivlProp.clear();
      ivlProp = null;
    }

    ivSelectedBendCount = 0;
  }

  /**{@inheritDoc}*/
  public final Iterator iterator()
  {
    // Chains the sublist iterators in the order links, connection links, nodes, resources, images,
    // texts; viewer properties are not visited, and an absent sublist adds nothing.
    RuIterators.Sequence seqIt = new RuIterators.Sequence();
    if ( hasLinkForRes()) {
      seqIt.add( getLinkForResList().iterator());
    }
    if ( hasConnectionLink()) {
      seqIt.add( getConnectionLinkList().iterator());
    }
    if ( hasNodeForRes()) {
      seqIt.add( getNodeForResList().iterator());
    }
    if ( hasRes()) {
      seqIt.add( getResList().iterator());
    }
    if ( hasViewerImage()) {
      seqIt.add( getViewerImageList().iterator());
    }
    if ( hasViewerText()) {
      seqIt.add( getViewerTextList().iterator());
    }
    return seqIt;
  }

  /**{@inheritDoc}*/
  public void writeDocumentation( RuMetaDataDocData pDocData)
  {
    // Writes resources, nodes, links, connection links, images, properties and then texts;
    // writeInstance below keeps the same order.
    if ( hasRes()) {
      getResList().writeDocumentation( pDocData);
    }
    if ( hasNodeForRes()) {
      getNodeForResList().writeDocumentation( pDocData);
    }
    if ( hasLinkForRes()) {
      getLinkForResList().writeDocumentation( pDocData);
    }
    if ( hasConnectionLink()) {
      getConnectionLinkList().writeDocumentation( pDocData);
    }

    if ( hasViewerImage()) {
      getViewerImageList().writeDocumentation( pDocData);
    }
    if ( hasViewerProperties()) {
      getViewerProperties().writeDocumentation( pDocData);
    }
    if ( hasViewerText()) {
      getViewerTextList().writeDocumentation( pDocData);
    }
  }

  /**{@inheritDoc}*/
  public void writeInstance( PrintWriter pWOut)
      throws IOException
  {
    if ( hasRes()) {
      getResList().writeInstance( pWOut);
    }
    if ( hasNodeForRes()) {
      getNodeForResList().writeInstance( pWOut);
    }
    if ( hasLinkForRes()) {
      getLinkForResList().writeInstance( pWOut);
    }
    if ( hasConnectionLink()) {
      getConnectionLinkList().writeInstance( pWOut);
    }

    if ( hasViewerImage()) {
      getViewerImageList().writeInstance( pWOut);
    }
    if ( hasViewerProperties()) {
      getViewerProperties().writeInstance( pWOut);
    }
    if ( hasViewerText()) {
      getViewerTextList().writeInstance( pWOut);
    }
  }

  /**
   * @see #toString( int) with the details flag 0x08000000
   */
  public String toString() {
    // 0x08000000 & 0x10000000 is 0, so this default produces the short statistics form.
    return toString( 0x08000000);
  }

  /**{@inheritDoc}*/
  public String toString( int pDetailsFlag)
  {
    // flag 0x10000000 requests the full instance dump instead of the statistics
    boolean ifAll = ( pDetailsFlag & 0x10000000) != 0;
    StringBuffer sb = new StringBuffer( ifAll ? 8000 : 500);

    sb.append( CN).append( '@').append( getSeqNumber());
    sb.append( '[');
    // The full form starts the instance text on a new line; the short form appends getStats and
    // the properties' toString, which prints "null" when there are none.
    if ( ifAll) {
      sb.append( '\n').append( asString());
    }
    else {
      sb.append( getStats()).append( ", prop=").append( getViewerProperties());
    }
    sb.append( ']');

    return sb.toString();
  }

  public final String asString()
  {
    // Writes the full instance text into memory; an IOException from writeInstance is swallowed,
    // and whatever was written before it is returned.
    StringWriter sw = new StringWriter( 10000); // initial buffer size
    PrintWriter wOut = new PrintWriter( sw);
    try {
      writeInstance( wOut);
    }
    catch ( IOException xIo) {
    }

    return sw.toString();
  }

  public String getStats()
  {
    // returns info about the elements in this container:
    //   - total number of elements (resources and viewer elements)
    //   - flag "**" if the resource count differs from the node plus link count
    //   - selected bends count

    StringBuffer sb = new StringBuffer( 120);

    int iC = getConnectionLinkCount();
    int iI = getViewerImageCount();
    int iL = getLinkForResCount();
    int iN = getNodeForResCount();
    int iP = hasViewerProperties() ? 1 : 0;
    int iR = getResCount();
    int iT = getViewerTextCount();
    // iTV counts viewer elements including properties (0 or 1), and iTM adds resources. Example:
    // node=2, link=1, conn=1, prop=1 and res=3 give viewer[5] and total=8, with no "**" because
    // res equals node plus link; res=2 would read "res=2**".
    int iTV = iC + iI + iL + iN + iP + iT;
    int iTM = iTV + iR;

    String suffRedundantRes = iR == iN + iL ? "" : "**";

    sb.append( "total=").append( iTM);
    sb.append( ", viewer[").append( iTV);
    sb.append( ": node=").append( iN);
    sb.append( ", link=").append( iL);
    sb.append( ", conn=").append( iC);
    sb.append( ", img=").append( iI);
    sb.append( ", text=").append( iT);
    sb.append( ", prop=").append( iP);
    sb.append( "], res=").append( iR).append( suffRedundantRes);
    sb.append( ", bends=").append( getSelectedBendCount());
    sb.append( ", seq=").append( getSeqNumber());

    return sb.toString();
  }

  /**
   * Helper instance to compare snapshots of viewer element lists.<br>
   * <b>Usage:</b><br>
   * - create instance public Snapshot( TvViewerContentList)<br>
   * - compare instances using the equals() method<br>
   *
   * @see TvViewerContentList#equals(Object)
   */
  public static class Snapshot
  {
    /** Number of resources */
    public final int iRes;
    /** Number of node instances */
    public final int iNode;
    /** Number of link instances */
    public final int iLink;
    /** Number of connection link (aka line) instances */
    public final int iConn;

    /** Number of viewer texts */
    public final int iText;

    /** Number of viewer images */
    public final int iImg;

    /** number of viewer elements (node, link, conn, text, image), resources and viewer properties element not counted */
    public final int sTotal;

    /** number of topology elements (node, link, conn) */
    public final int sTopo;

    /** number of viewer elements excluding the topology elements (text, image) */
    public final int sNonTopo;

    /** number of res-based viewer elements for the topology (node, link), viewer properties element excluded */
    public final int sResBased;

    private static final String C = IUilConstants.COPYRIGHT;

    /**
     * Copies the counts at construction, so later changes to pVcl do not affect this snapshot.
     * Example: node=2, link=1, conn=1, text=1 and img=0 give sResBased=3, sTopo=4, sNonTopo=1 and
     * sTotal=5; bends and viewer properties are not recorded.
     */
    public Snapshot( TvViewerContentList pVcl)
    {
      iConn = pVcl.getConnectionLinkCount();
      iImg = pVcl.getViewerImageCount();
      iLink = pVcl.getLinkForResCount();
      iNode = pVcl.getNodeForResCount();
      iRes = pVcl.getResCount();
      iText = pVcl.getViewerTextCount();

      sResBased = iNode + iLink;
      sTopo = sResBased + iConn;
      sNonTopo = iText + iImg;
      sTotal = sTopo + sNonTopo;
    }

    /**
     * Compares the six raw counts only; the derived sums follow from them.
     */
    public final boolean equals( Object pO)
    {
      boolean rc = false;
      if ( pO != null && pO instanceof Snapshot) {
        Snapshot that = (Snapshot) pO;
        rc = this.iConn == that.iConn
             && this.iImg == that.iImg
             && this.iLink == that.iLink
             && this.iNode == that.iNode
             && this.iRes == that.iRes
             && this.iText == that.iText;
      }
      return rc;
    }
  } // end class

} // end class
