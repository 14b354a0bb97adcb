package com.ibm.ps.tv.apputil;

import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.uil.IUilConstants;

/**
 * Abstract base to be used for extended Action enablement.
 * @see TvCmdAction
 * @see TvEnablers
 */
public abstract class ATvExtendedEnablement implements TvCmdAction.Enablement
{
   private final static String COPYRIGHT = IUilConstants.COPYRIGHT;

   /**
    * With this constructor, getViewer returns null until setViewer is called.
    */
   protected ATvExtendedEnablement()
   {
      // Derived class must set via setViewer[]
   }

   protected ATvExtendedEnablement(ITvViewer viewer)
   {
      setViewer(viewer);
   }
      
   protected int nNode;
   protected int nLink;
   protected int nConn;
   protected int nText;
   protected int nImg;
   protected int nTotal;
   protected int nTopo;
   protected int nNonTopo;
   protected int nBend;
   protected TvViewerContentList thisVCL;

   /**
    * Must be implemented by the derived class to specify the proper enablement based on the current context.
    * @return <code>true</code> if enabled, <code>false</code> otherwise
    */
   public abstract boolean isEnabledBasedOnContext();

   /** 
    * Defines the proper enablement scheme.  The following variables are available as class variables:
    * <ul>
    * <li>thisVCL (TvViewerContentList)</li>
    * <li>nNode</li>
    * <li>nLink</li>
    * <li>nConn</li>
    * <li>nText</li>
    * <li>nImg</li>
    * <li>nBend</li>
    * <li>nTotal</li>
    * <li>nTopo (nNode + nLink + nConn)</li>
    * <li>nNonTopo (nText + nImg + nBend)</li>
    * </ul>
    * @param thisVCL Reference to the TvViewerContentList object identifying the currently selected objects
    * @return <code>true</code> if enabled, <code>false</code> otherwise
    */
   public boolean vclBasedEnablement(TvViewerContentList thisVCL)
   {
      // The counts are refreshed on every call, so isEnabledBasedOnContext always sees the
      // selection passed here. Before the first call, every count is zero and thisVCL is null.
      this.thisVCL = thisVCL;

      nConn      = thisVCL.getConnectionLinkCount();
      nImg       = thisVCL.getViewerImageCount();
      nLink      = thisVCL.getLinkForResCount();
      nNode      = thisVCL.getNodeForResCount();
      nText      = thisVCL.getViewerTextCount();
      nBend      = thisVCL.getSelectedBendCount();

      // Example: 2 nodes, 1 link, 1 text and 3 bends give nTopo 3, nNonTopo 4 and nTotal 7.
      nTopo      = nNode  + nLink + nConn;
      nNonTopo   = nText  + nImg  + nBend;
      nTotal     = nTopo  + nNonTopo;

      return isEnabledBasedOnContext();
   }

   private ITvViewer ivViewer;

   public final ATvExtendedEnablement setViewer(ITvViewer tv)
   {
     ivViewer=tv;
     return this;
   }

   public final ITvViewer getViewer()
   {
      return ivViewer;
   }

}
