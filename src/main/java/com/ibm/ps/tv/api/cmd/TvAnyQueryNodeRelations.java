package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.reuse.coll.ARuHomogenousList;
import com.ibm.ps.reuse.ras.RuAssert;
import com.ibm.ps.tv.api.ATvMetaDataBasedInstance;
import com.ibm.ps.tv.api.ITvLink;
import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.uil.IUilConstants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Returns the relations between pairs of nodes in the model.
 * <p>
 * The connection links and links for resources of the model are grouped by the
 * pair of nodes they join; the groups are stored as a {@link List} under
 * field {@link #NR_LIST}.
 */
public class TvAnyQueryNodeRelations extends ATvCmdWithCommonProcessing {

   //--------------------------------------------------------------------------
   // constants
   //--------------------------------------------------------------------------

   /** id */
   private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

   /** Output field name used by this command (stored under <code>nr.list</code>) */
   public static final String NR_LIST = "nr.list";
   
   //--------------------------------------------------------------------------
   // private attributes
   //--------------------------------------------------------------------------

   private final transient int ivMinRelations;
   /**
    * Both bounds are inclusive, and the constructor requires 0 < min <= max.
    */
   private final transient int ivMaxRelations;

   //--------------------------------------------------------------------------
   // constructor
   //--------------------------------------------------------------------------

   /**
    * Returns the node pairs joined by at least one link.
    *
    * @see #TvAnyQueryNodeRelations(int, int)
    */
   public TvAnyQueryNodeRelations() {
      this(1);
   }


   /**
    * Returns the node pairs joined by at least <i>pMinRelations</i> links.
    *
    * @param pMinRelations minimum number of links between the nodes
    * @see #TvAnyQueryNodeRelations(int, int)
    */
   public TvAnyQueryNodeRelations(int pMinRelations) {
      // Integer.MAX_VALUE as the maximum means there is no upper bound on the link count.
      this(pMinRelations, Integer.MAX_VALUE);
   }

   /**
    * Gets the node pairs joined by <i>pMinRelations</i> to <i>pMaxRelations</i>
    * links.
    * Results are stored as the member {@link #NR_LIST} in the command data.
    *
    * @param pMinRelations minimum number of links between the nodes
    * @param pMaxRelations maximum number of links between the nodes
    */
   public TvAnyQueryNodeRelations(int pMinRelations, int pMaxRelations) {
      super(SM_ANY_VIEWER);

      RuAssert.isTrue(pMinRelations > 0, "minRelations not positive");
      RuAssert.isTrue(pMaxRelations > 0, "maxRelations not positive");
      // Together these checks require 1 <= min <= max. For example, (2, 1) fails this third check.
      RuAssert.isTrue(pMinRelations <= pMaxRelations, "mixRelations not <= maxRelations");

      ivMinRelations = pMinRelations;
      ivMaxRelations = pMaxRelations;
   }

   //--------------------------------------------------------------------------
   // protected and private methods
   //--------------------------------------------------------------------------

   public final void commonProcessing(TvCmdData pData) {
      List lList = new List();

      // The list is stored before it is filled, so NR_LIST holds a List, empty if no pair
      // qualifies.
      pData.setObject(NR_LIST, lList);

      // <key,value> --> <rel-key, relation>
      Map lRel = new HashMap();
      TvViewerContentList lVCL = pData.getViewer().getModel().getModelData();

      // Only connection links and links for resources count as relations. All other model content
      // is ignored.
      if (lVCL.hasConnectionLink()) {
         processList(lVCL.getConnectionLinkList().iterator(), lRel);
      }
      if (lVCL.hasLinkForRes()) {
         processList(lVCL.getLinkForResList().iterator(), lRel);
      }

      // HashMap iteration order is unspecified, so the order of relations in the result list is
      // not stable between runs.
      for (Iterator lI = lRel.values().iterator(); lI.hasNext(); ) {
         Relation lRelObj = (Relation)lI.next();
         // Both kinds are summed. For example, 2 connection links plus 1 link for resource gives
         // 3, which the default range 1..MAX_VALUE keeps.
         int lCnt = lRelObj.getRelations().getConnectionLinkCount() +
                    lRelObj.getRelations().getLinkForResCount();

         if (lCnt >= ivMinRelations && lCnt <= ivMaxRelations) {
            lList.add(lRelObj);
         }
      }
      // The map is local, so clearing it only releases references early. Kept relations stay
      // reachable through lList.
      lRel.clear();
   }

   /**
    * Groups the given relation objects (links and conns) by the 'key' of the
    * nodes they join.
    *
    * @param pI data source
    * @param pRel place to keep the translated result until all the data is available
    */
   private final void processList(Iterator pI, Map pRel) {
      while (pI.hasNext()) {
         ATvMetaDataBasedInstance lInst = (ATvMetaDataBasedInstance)pI.next();
         // Every entry of both lists must implement ITvLink, or this cast throws
         // ClassCastException.
         ITvLink lLink = (ITvLink)lInst;
         String lN1 = lLink.getFromRefTag();
         String lN2 = lLink.getToRefTag();
         // The key ignores link direction, so links A->B and B->A share one Relation.
         String lKey = Relation.getRelationKey(lN1, lN2);
         Relation lRel = (Relation)pRel.get(lKey);

         if (lRel == null) {
            // The first link found for a pair fixes the node1/node2 order, which therefore need
            // not be alphabetical.
            lRel = new Relation(lN1, lN2);
            pRel.put(lKey, lRel);
         }

         lRel.addRelation(lInst);
      }
   }

   //--------------------------------------------------------------------------
   // Public Classes
   //--------------------------------------------------------------------------

   /**
    * Data structure that describes the relations between two nodes.
    */
   public static class Relation {

      /**
       * Creates a relation object between the nodes in the given order.
       */
      public Relation(String pNodeRef1, String pNodeRef2) {
         ivRef1 = pNodeRef1;
         ivRef2 = pNodeRef2;
      }

      /**
       * Returns the reference tag of the first node.
       * The links can be in either direction between the two nodes.
       *
       * @return tag of first node
       */
      public final String getNode1Ref() {
         return ivRef1;
      }

      /**
       * Returns the reference tag of the second node.
       * The links can be in either direction between the two nodes.
       *
       * @return tag of second node
       */
      public final String getNode2Ref() {
         return ivRef2;
      }

      public final TvViewerContentList getRelations() {
         return ivVCL;
      }

      public final void addRelation(ATvMetaDataBasedInstance pMB) {
         getRelations().addInstance(pMB);
      }

      public final String toString() {
         StringBuffer lStr = new StringBuffer(200);

         lStr.append("Relation[n1=").append(getNode1Ref());
         lStr.append(", n2=").append(getNode2Ref());
         lStr.append(", rel=(").append(getRelations()).append(")");

         return lStr.toString();
      }

      /**
       * Both ("b", "a") and ("a", "b") give "a\tb". A link from a node to itself gives "a\ta".
       */
      public static final String getRelationKey(String pN1, String pN2) {
         // always in alphabetical order (ascending)
         return pN1.compareTo(pN2) < 0 ?
                 new StringBuffer().append(pN1).append('\t').append(pN2).toString() :
                 new StringBuffer().append(pN2).append('\t').append(pN1).toString();
      }

      private final String ivRef1;
      private final String ivRef2;
      /**
       * Each relation collects its links in its own VCL, so the count of each link kind can be
       * read separately.
       */
      private final TvViewerContentList ivVCL = new TvViewerContentList();
   }

   /**
    * List of Node relations.
    */
   public static class List extends ARuHomogenousList {

      public List() {
         // Relation.class is passed to ARuHomogenousList as the element type of this list.
         super(Relation.class);
      }
   }

   /**
    * Converts the node relations data in the command data to a VCL under field
    * cd.vcl.
    */
   public static class TvAnyReduceNodeRelationsToVCL extends ATvCmdWithCommonProcessing {

      public TvAnyReduceNodeRelationsToVCL() {
         super(SM_ANY_VIEWER);
      }

      public final void commonProcessing(TvCmdData pData) {
         TvViewerContentList lVCL = new TvViewerContentList();

         // An empty VCL is stored first, so cd.vcl is set even when NR_LIST holds no relation
         // list.
         pData.setObject("cd.vcl", lVCL);

         List lList = (List)pData.getObject(NR_LIST);

         if (lList != null) {
            for (Iterator lA = lList.iterator(); lA.hasNext(); ) {
               Relation lRel = (Relation)lA.next();

               // Each relation's links are added into one combined VCL, so the grouping by node
               // pair is lost.
               lVCL.add(lRel.getRelations());
            }
         }
      }
   }
}
