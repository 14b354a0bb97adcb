package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.api.ATvMetaDataBasedInstance;
import com.ibm.ps.tv.api.ITvDisplayableElementInfo;
import com.ibm.ps.uil.IUilConstants;

/**
 * Manipulate keyword from element attribute.
 */
public class TvAnyKeywordAttribute {

   /** id */
   private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

   /**
    * This class only groups the nested Manipulate and FindCriteria classes and is never
    * instantiated.
    */
   private TvAnyKeywordAttribute() {}

	public static class Manipulate extends ATvAnyVCLBased {
      private static final String COPYRIGHT = TvAnyKeywordAttribute.COPYRIGHT;

      //--------------------------------------------------------------------------
      // private attributes
      //--------------------------------------------------------------------------

      private final String ivKeyword;
      private final boolean ivSet;
   
      //--------------------------------------------------------------------------
      // public methods
      //--------------------------------------------------------------------------

      /**
       * Sets the attribute keyword in the attribute collection of model objects.
       * <p> 
       * Most of the processing is by <code>ATvAnyVCLBased</code>, which reads a list of
       * elements and passes each one to <code>processInstance</code>.
       * 
       * @param pKeyword keyword to add
       * @see #Manipulate(String, String, boolean)
       */
      public Manipulate(String pKeyword) {
         // Uses the base class's standard VCL field name and defaults to setting the keyword.
         this(getStandardVCLFieldName(), pKeyword, true);
      }
      
      /**
       * Sets or removes the attribute keyword in the attribute collection of model objects.
       * <p> 
       * Most of the processing is by <code>ATvAnyVCLBased</code>, which reads a list of
       * elements and passes each one to <code>processInstance</code>.
       * 
       * @param pKeyword keyword to set or remove
       * @param pIfSet true if the keyword should be set, false if it should be removed
       * @see #Manipulate(String, String, boolean)
       */
      public Manipulate(String pKeyword, boolean pIfSet) {
         this(getStandardVCLFieldName(), pKeyword, pIfSet);
      }
    
      /**
       * Sets the attribute keyword in the attribute collection of model objects.
       * <p> 
       * Most of the processing is by <code>ATvAnyVCLBased</code>, which reads a list of
       * elements and passes each one to <code>processInstance</code>.
       * 
       * @param pField field name of VCL
       * @param pKeyword keyword to add
       * @see #Manipulate(String, String, boolean)
       */
      public Manipulate(String pField, String pKeyword) {
         this(pField, pKeyword, true);
      }
      
      /**
       * Sets or removes the attribute keyword in the attribute collection of model objects.
       * <p> 
       * Most of the processing is by <code>ATvAnyVCLBased</code>, which reads a list of
       * elements and passes each one to <code>processInstance</code>.
       * 
       * @param pField field name of VCL
       * @param pKeyword keyword to set or remove
       * @param pSet true if the keyword should be set, false if it should be removed
       */
      public Manipulate(String pField, String pKeyword, boolean pSet) {
         super(pField);
         ivKeyword = pKeyword;
         ivSet = pSet;
      }
   
      public final String getKeyword() {
         return ivKeyword;
      }
   
      /**
       * Returns whether the keyword will be set or removed.
       * @return true if keyword will be set
       *         false if keyword will be removed if present
       */
      public final boolean isSetOperation() {
         return ivSet;
      }
      
      /**
       * ATvAnyVCLBased calls this once for each element read from the VCL.
       */
      public void processInstance(ATvMetaDataBasedInstance pElem) {
         if (isSetOperation()) {
             // Setting calls getAttributes("attr") without checking whether the element already
             // has that collection.
             pElem.getAttributes("attr").addKeywordAttribute(getKeyword());
         } else {
             // Removal checks containsKey first, so getAttributes is never called on an element
             // without "attr". Such elements are left unchanged.
             if (pElem.containsKey("attr")) {
                 pElem.getAttributes("attr").remove(getKeyword());
             }
         }
      }
  }

  /**
   * Searches for objects with specified keyword.
   */
  public static class FindCriteria implements ITvFindCriteria {
      private final String ivKeyword;
      private final boolean ivIfSet;

      /**
       * Finds model objects with the keyword given on the constructor.
       *
       * @param pKeyword the keyword to find
       * @see #FindCriteria(String, boolean)
       */
      public FindCriteria(String pKeyword) {
         this(pKeyword, true);
      }

      /**
       * Finds model objects where the keyword given on the constructor is
       * set (true) or not.
       *
       * @param pKeyword the keyword to find
       * @param pIfSet should the keyword be found when set, or when not set
       *               (false)
       * @see #FindCriteria(String)
       */
      public FindCriteria(String pKeyword, boolean pIfSet) {
         ivKeyword = pKeyword;
         ivIfSet = pIfSet;
      }

      /**
       * An element with no "attr" collection counts as not having the keyword.
       */
      public boolean meetsCriteria(ITvDisplayableElementInfo pDEI) {
         ATvMetaDataBasedInstance lInst = pDEI.getElement();
         boolean lSet = false;

         if (lInst.containsKey("attr")) {
            lSet = lInst.getAttributes("attr").isKeywordDefined(ivKeyword);
         }

         // This is the same as lSet == ivIfSet. With ivIfSet false, it matches elements that lack
         // the keyword.
         return lSet ? ivIfSet : !ivIfSet;
      }
   }

}
