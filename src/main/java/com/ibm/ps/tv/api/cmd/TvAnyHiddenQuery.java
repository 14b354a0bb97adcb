package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.tv.impl.TvVisibility;
import com.ibm.ps.uil.IUilConstants;

/**
 * Returns the displayable objects (nodes, links, and connections) that are
 * currently hidden.
 */
public class TvAnyHiddenQuery extends ATvCmd {

   //--------------------------------------------------------------------------
   // constants
   //--------------------------------------------------------------------------

   /** id */
   private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

   //--------------------------------------------------------------------------
   // private attributes
   //--------------------------------------------------------------------------

   private final String ivField;

   //--------------------------------------------------------------------------
   // constructor
   //--------------------------------------------------------------------------

   /**
    * Creates a query to determine the currently hidden objects.
    * Only partially hidden objects are returned, stored under field cd.vcl.
    *
    * @see #TvAnyHiddenQuery(String, boolean, boolean)
    */
   public TvAnyHiddenQuery() {
      this("cd.vcl");
   }

   /**
    * Creates a query to determine the currently hidden objects.
    * Only partially hidden objects are returned.
    *
    * @param pField name of data field
    * @see #TvAnyHiddenQuery(String, boolean, boolean)
    */
   public TvAnyHiddenQuery(String pField) {
      // By default only partially hidden objects are included, and fully hidden ones are left out.
      this(pField, true, false);
   }

   /**
    * Creates a query to determine the currently hidden objects.
    * Hidden and partially hidden objects are returned based on values of
    * given parameters.
    *
    * @param pPartiallyHiddenInc should partially hidden objects be returned?
    * @param pHiddenInc should hidden objects be returned?
    * @see #TvAnyHiddenQuery(String, boolean, boolean)
    */
   public TvAnyHiddenQuery(boolean pPartiallyHiddenInc, boolean pHiddenInc) {
      this("cd.vcl", pPartiallyHiddenInc, pHiddenInc);
   }

   /**
    * Creates a query to determine the currently hidden objects.
    * Hidden and partially hidden objects are returned based on values of
    * given parameters.
    *
    * @param pField name of data field
    * @param pPartiallyHiddenInc should partially hidden objects be returned?
    * @param pHiddenInc should hidden objects be returned?
    * @see #TvAnyHiddenQuery(String)
    * @see #TvAnyHiddenQuery(boolean,boolean)
    */
   public TvAnyHiddenQuery(String pField, boolean pPartiallyHiddenInc, boolean pHiddenInc) {
      super(SM_ANY_VIEWER);
      ivField = pField;

      // ivList is declared at the end of the class, but field initializers run before this
      // constructor body, so it is already set here. If both flags are false, the list stays
      // empty.
      if (pPartiallyHiddenInc) {
         ivList.add(new TvVisibility.Transition(2));
      }
      if (pHiddenInc) {
         ivList.add(new TvVisibility.Transition(4));
      }
   }

   //--------------------------------------------------------------------------
   // protected methods
   //--------------------------------------------------------------------------

   public final void graphicImpl(TvCmdData pData) {
      // The transition list built in the constructor is the filter for the lookup. The hidden
      // state is read from the graphic UI.
      TvViewerContentList lVCL = TvInternalCmdUtil.getGraphicUI(pData).getCurrentlyHidden(ivList);

      // The result replaces any value already stored under ivField.
      pData.setObject(ivField, lVCL);
   }

   //--------------------------------------------------------------------------
   // private attributes
   //--------------------------------------------------------------------------

   /** list of transitions of interest */
   private final TvVisibility.TransitionList ivList =
        new TvVisibility.TransitionList();
}
