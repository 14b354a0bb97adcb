package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.reuse.coll.RuTaggedList;
import com.ibm.ps.tv.api.ITvDisplayableElementInfo;
import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.impl.TvDataModelImpl;
import com.ibm.ps.uil.IUilConstants;

import java.util.Iterator;

/**
 * Finds all elements in the model that meet the given criteria.
 */
public class TvAnyFind extends ATvCmdWithCommonProcessing {

   //--------------------------------------------------------------------------
   // constants
   //--------------------------------------------------------------------------

   /** id */
   private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

   //--------------------------------------------------------------------------
   // private attributes
   //--------------------------------------------------------------------------

   private final ITvFindCriteria ivNode;
   /**
    * Any of the three criteria may be null, which skips that element type entirely. The
    * one-argument constructor passes the same criteria object for all three.
    */
   private final ITvFindCriteria ivLink;
   private final ITvFindCriteria ivConn;
   private final String ivField;

   //--------------------------------------------------------------------------
   // constructor
   //--------------------------------------------------------------------------

   /**
    * Creates the find objects using the same criteria for all model types.
    * Stores the result in VCL returned from the process under field cd.vcl.
    * <p>
    * See {@link #TvAnyFind(ITvFindCriteria, ITvFindCriteria, ITvFindCriteria)} for
    * more information.
    *
    * @param pCriteria criteria for all types in the model
    */
   public TvAnyFind(ITvFindCriteria pCriteria) {
      // One criteria instance serves nodes, links and connections, so its meetsCriteria must
      // accept display info of any element type.
      this("cd.vcl", pCriteria, pCriteria, pCriteria);
   }

   /**
    * Creates the find objects determining found instances based on given criteria for
    * nodes, links, and connections.
    * Stores the result in VCL returned from the process under field cd.vcl.
    * <p>
    * See {@link #TvAnyFind(String, ITvFindCriteria, ITvFindCriteria, ITvFindCriteria)} for
    * more information.
    *
    * @param pNodeFindCriteria criteria to apply to node types
    * @param pLinkFindCriteria criteria to apply to link types
    * @param pConnFindCriteria criteria to apply to connect types
    */
   public TvAnyFind(ITvFindCriteria pNodeFindCriteria, ITvFindCriteria pLinkFindCriteria,
                    ITvFindCriteria pConnFindCriteria) {
      this("cd.vcl", pNodeFindCriteria, pLinkFindCriteria, pConnFindCriteria);
   }

   /**
    * Creates the find objects determining found instances based on given criteria for
    * nodes, links, and connections.
    * A null criteria skips the corresponding type.
    *
    * @param pField name of data field
    * @param pNodeFindCriteria criteria to apply to node types
    * @param pLinkFindCriteria criteria to apply to link types
    * @param pConnFindCriteria criteria to apply to connect types
    */
   public TvAnyFind(String pField, ITvFindCriteria pNodeFindCriteria,
                    ITvFindCriteria pLinkFindCriteria, ITvFindCriteria pConnFindCriteria) {
      super(SM_ANY_VIEWER);
      ivField = pField;
      ivNode = pNodeFindCriteria;
      ivLink = pLinkFindCriteria;
      ivConn = pConnFindCriteria;
   }

   //--------------------------------------------------------------------------
   // protected and private methods
   //--------------------------------------------------------------------------

   public final void commonProcessing(TvCmdData pData) {
      // A new list is built on every run, so results never carry over between executions. It is
      // stored even when nothing matched.
      TvViewerContentList lVCL = new TvViewerContentList();
      TvDataModelImpl lDM = (TvDataModelImpl)pData.getViewer().getModel();
      long lCnt = 0;

      // process all types
      if (ivNode != null) {
         // Nodes are searched first, then links, then connections, which fixes the order of
         // instances in the VCL.
         lCnt += processList(lDM.getNodes(), ivNode, lVCL);
      }
      if (ivLink != null) {
         lCnt += processList(lDM.getLinks(), ivLink, lVCL);
      }
      if (ivConn != null) {
         lCnt += processList(lDM.getConns(), ivConn, lVCL);
      }

      // return results
      pData.setObject(ivField, lVCL);
      // The total number of matches over all searched types is passed as the return code. It is 0
      // when every criteria is null.
      TvCmdUtil.setRC(pData, lCnt, false);
   }

   /**
    * Applies the find criteria on the given collection and returns the number
    * of instances that matched.
    *
    * @param pList collection to check
    * @param pFC find criteria to use for finding values
    * @param pVCL content list to add selected values to
    * @return number of matching instances
    */
   private final long processList(RuTaggedList pList, ITvFindCriteria pFC,
                                  TvViewerContentList pVCL) {
      ITvDisplayableElementInfo lDei;
      long lCnt = 0;

      for (Iterator lI = pList.iterator(); lI.hasNext(); ) {
         // This cast assumes the model lists hold only ITvDisplayableElementInfo entries. Any
         // other entry throws ClassCastException.
         lDei = (ITvDisplayableElementInfo)lI.next();
         if (pFC.meetsCriteria(lDei)) {
            // The VCL receives the model element, not its display info.
            pVCL.addInstance(lDei.getElement());
            lCnt++;
         }
      }

      return lCnt;
   }
}
