package com.ibm.ps.tv.apputil;

import com.ibm.ps.tv.api.ATvMetaDataBasedInstance;
import com.ibm.ps.tv.api.ATvMetaDataInstanceList;
import com.ibm.ps.tv.api.ITvFieldAccess_UIStates;
import com.ibm.ps.tv.api.ITvLink;
import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.api.TvNodeForResList;
import com.ibm.ps.tv.api.TvUIStates;
import com.ibm.ps.uil.IUilConstants;

import java.util.Iterator;

/**
 * Collection of ATvExtendedEnablement implementations meeting commonly required enablement objectives.
 * @see ATvExtendedEnablement
 */
public class TvEnablers
{
   private final static String COPYRIGHT = IUilConstants.COPYRIGHT;

   /** 
    * Abstract base class for establishing any UI states based enablement.  The max # of selected
     objects must be specified.  Each time the selection changes, the UI states of the
     selected nodes, links and connections are checked, which could have somewhat
     "heavy-weight" processing requirements in cirsumstances where large numbers of
     objects/UI states would be checked
   */
   public abstract static class AUIStatesBasedXE extends ATvExtendedEnablement
   {
      /**
       * This is zero when the single-argument constructor is used. In that case
       * JustEditableObjectsSelected can never pass, since it needs nTopo>0 and nTopo<=0.
       */
      protected int ivMaxCount;

      protected AUIStatesBasedXE(ITvViewer tv)
      {
         super(tv);
      }

      protected AUIStatesBasedXE(int max,ITvViewer tv)
      {
         this(tv);
         ivMaxCount = max;
      }

      // Derived class interface

      /** 
       * Make sure the quantity of objects meets the specific criteria.
       * @return TRUE if quantity is OK
       */
      protected abstract boolean isQuantityOK();

      /** 
       * The currently selected object's UIStates must meeet the applicable criteria.
       * @param tus reference to the object's UIStates
       * @return TRUE if UI states are OK
       */
      protected abstract boolean isUIStatesOK(TvUIStates tus);

      public final boolean isEnabledBasedOnContext()
      {
         // Quantity is checked first so the possibly costly UI-state scan is skipped when the
         // count already fails. Each later list is scanned only if the previous one passed.
         boolean allOK = isQuantityOK();
         
         if (allOK)
            allOK &= isAllUIStatesListOK(thisVCL.getNodeForResList());

         if (allOK)
            allOK &= isAllUIStatesListOK(thisVCL.getLinkForResList());

         if (allOK)
            allOK &= isAllUIStatesListOK(thisVCL.getConnectionLinkList());

         return allOK;
      }

      private final boolean isAllUIStatesListOK(ATvMetaDataInstanceList tdiList)
      {
         boolean allOK = true;
         // A missing list counts as all OK.
         if (tdiList==null) return allOK;

         Iterator it = tdiList.iterator();
         // Stops at the first failing object. Every item must implement ITvFieldAccess_UIStates,
         // or the cast throws.
         while (allOK && it.hasNext())
         {
            ITvFieldAccess_UIStates ifaccess = (ITvFieldAccess_UIStates)it.next();
            allOK &= isUIStatesOK(ifaccess.getUIStates());
         }

         return allOK;
      }
   
   }

   /**
    * Enabled only when just editable objects are selected <b>AND</b> the selection
    * count is less than or equal to that specified.
    */
   public static class JustEditableObjectsSelected extends AUIStatesBasedXE
   {
      public JustEditableObjectsSelected(int maxTreeSelections,ITvViewer tv)
      {
         super(maxTreeSelections,tv);
      }

      protected boolean isQuantityOK()
      {
         // Example with a max of 5: 3 nodes and 1 link give nTopo 4 equal to nTotal, which passes.
         // Adding one bend makes nTotal 5, which no longer equals nTopo, so it fails.
         return nTopo==nTotal && nTopo>0 && nTopo<=ivMaxCount;
      }

      protected boolean isUIStatesOK(TvUIStates tuis)
      {
         return tuis.isEditable(getViewer());
      }
   }

   /**
    * Enabled only when only deletable (by user) objects are selected <b>AND</b> the selected
    * count is less than or equal to that specified.
    */
   public static class JustDeletableObjectSelected extends JustEditableObjectsSelected
   {
      public JustDeletableObjectSelected(int maxTreeSelections,ITvViewer tv)
      {
         super(maxTreeSelections,tv);
      }

      /**
       * The inherited quantity rule still applies: only topology items may be selected, with at
       * most ivMaxCount of them.
       */
      protected boolean isUIStatesOK(TvUIStates tuis)
      {
         return tuis.isDeletable(getViewer());
      }
   }

   /** 
    * Always false.
    */
   public static class Never extends ATvExtendedEnablement
   {
      public boolean isEnabledBasedOnContext()
      {
        return false;
      }
   }

   /**
    * True if only topology items are selected <b>AND</b>, unless just nodes are selected,
    * every selected link and connection has both of its endpoint nodes selected.
    */
   public static class NodesAndOrBothEndpointsSelected extends ATvExtendedEnablement
   {
      public boolean isEnabledBasedOnContext()
      {
         boolean allOK = true;

         // Only nodes selected skips the endpoint check and enables. Links or connections with no
         // node selected disable.
         allOK = nNonTopo==0 && nTopo!=0;

         if (allOK && nNode!=nTopo)
         { // Nodes (but not all)
           allOK = nNode!=0;

           if (allOK)
           { // Some conns or links likely, in addition to nodes

              if (thisVCL.hasConnectionLink())
                 allOK = processEndPoints(thisVCL.getConnectionLinkList().iterator());

              if (allOK && thisVCL.hasLinkForRes())          
                 allOK = processEndPoints(thisVCL.getLinkForResList().iterator());
           }
         }

         return allOK;
      }

      private final boolean processEndPoints(Iterator it)
      {
         boolean allOK = true;

         // Endpoints are looked up among the selected nodes only, so a link whose from or to node
         // is unselected disables the action.
         TvNodeForResList nfrl = thisVCL.getNodeForResList();

         while (allOK && it.hasNext())
         {
            ITvLink itl = (ITvLink)(ATvMetaDataBasedInstance)it.next();

            allOK = nfrl.findNodeForRes(itl.getFromRefTag())!=null;
            allOK = allOK && nfrl.findNodeForRes(itl.getToRefTag())!=null;
         }

         return allOK;
      }
   }

   /**
    *  True if just one topology item or text element is selected.
    *  If the one selected element is a topology item marked "secure", then <code>false</code> is returned.
    */
   public static class JustOneLabelSelected extends ATvExtendedEnablement
   {
      public boolean isEnabledBasedOnContext()
      {
         // One topology item plus one text gives 2, which disables. Images and bends are not
         // counted, so one node plus some images still passes.
         boolean allOK = nTopo+nText==1;

         if (allOK && nTopo==1)
         {
            ITvFieldAccess_UIStates ifaccess;

            // Exactly one topology item is selected, so the one non-empty list holds it at index
            // 0. Connections are checked first, then links, then nodes.
            if (thisVCL.hasConnectionLink())
               ifaccess = (ITvFieldAccess_UIStates)thisVCL.getConnectionLinkList().get(0);

            else if (thisVCL.hasLinkForRes())
               ifaccess = (ITvFieldAccess_UIStates)thisVCL.getLinkForResList().get(0);

            else
               ifaccess = (ITvFieldAccess_UIStates)thisVCL.getNodeForResList().get(0);

            allOK = !ifaccess.getUIStates().isSecure();
         }

         return allOK;
      }
   }

   /**
    * Enabled only when just one node is selected.
    */
   public static class JustOneNodeSelected extends ATvExtendedEnablement
   {
      public boolean isEnabledBasedOnContext()
      {
         // nTotal==1 excludes any image, text or bend alongside the node.
         return nTotal==1 && nNode==1;
      }
   }

   /**
    * Enabled only when only nodes are selected.
    */
   public static class JustNodesSelected extends ATvExtendedEnablement
   {
      public boolean isEnabledBasedOnContext()
      {
         // Requires a non-empty selection: with nothing selected, nTotal and nNode are both 0.
         return nTotal!=0 && nTotal==nNode;
      }
   }

   /**
    * Enabled only when just one element is selected.  E.g., only one node, just one link, etc.
    */
   public static class JustOneSelected extends ATvExtendedEnablement
   {
      public boolean isEnabledBasedOnContext()
      {
        return nTopo==1 && nNonTopo==0;
      }
   }

   /**
    * Enabled only when bend-points are the only non-topology items selected and no nodes are selected.
    */
   public static class JustBendsSelected extends ATvExtendedEnablement
   {
      public boolean isEnabledBasedOnContext()
      {
        // Links and connections may accompany the bends, but images, text and nodes may not.
        return nBend!=0 && nBend==nNonTopo && nNode==0;
      }
   }

   /**
    * Enabled if two or more topology items are selected.
    * Nothing else may be selected in addition to the topology items.
    */
   public static class TwoOrMoreSelected extends ATvExtendedEnablement
   {
      public boolean isEnabledBasedOnContext()
      {
        return nTopo>=2 && nNonTopo==0;
      }
   }

   /**
    * Enabled only when at least one topology item (node, link, connection) is
    * selected <b>AND</b> no images or text are selected.
    */
   public static class AnyExceptImagesAndText extends ATvExtendedEnablement
   {
      public boolean isEnabledBasedOnContext()
      {
        // Unlike AtLeastOneSelected, bends may be selected alongside topology items.
        return nTopo!=0 && nImg==0 && nText==0;
      }
   }

   /**
    * Enabled only when at least one topology item (node, link, connection) is
    * selected <b>AND</b> no non-topology items are selected (images, text and bends).
    */
   public static class AtLeastOneSelected extends ATvExtendedEnablement
   {
      public boolean isEnabledBasedOnContext()
      {
         return nTopo!=0 && nNonTopo==0;
      }
    }

   /**
    * Enabled always, unless anything is selected.
    */
   public static class NoneSelected extends ATvExtendedEnablement
   {
      public boolean isEnabledBasedOnContext()
      {
        return nTotal==0;
      }
   }

}
