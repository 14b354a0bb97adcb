package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuColor;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.util.UilStatusInfoHelper;

import java.text.DecimalFormat;
import java.util.List;

/**
 * TSS Factory - creates TSS status list.
 */
public final class TvTSSFactory
{
   //-----------------------------------------------------------------------------------------------  
   // Constants
   //----------------------------------------------------------------------------------------------

   /*$2 Copyright notice */
   private static final String COPYRIGHT = IUilConstants.COPYRIGHT;


   //-----------------------------------------------------------------------------------------------   
   // TSS status.
   //-----------------------------------------------------------------------------------------------

   
   /**
    * Static factory for creating a list of all TSS statuses. 
    * 
    * @param meta1 List of resource/status meta data; not null.
    * @param nlsKeys Flag which determines if NLS keys 'com.ibm.ps.tv.tss.name.&lt;status&gt;' and
    *         'com.ibm.ps.tv.tss.abbrev.&lt;status&gt;' are used instead of the status tag.
    * @param sif Status info filter; if null, UilStatusInfoHelper.HCI is used.
    * 
    * @see com.ibm.ps.uil.util.UilStatusInfoHelper
    */
   public static final TvStatusList makeStatusList(
      TvListOfMetaData meta1,
      boolean nlsKeys, 
      UilStatusInfoHelper.Filter sif)
   {                                                                         
      // update meta data /////////////////////////////////////////////////////////////////////////////
      updateMetaData(meta1);
      // Meta data is updated first, so the status meta data already carries the 0 to 999 bounds
      // before any status is built from it.
      RuMetaData metaData = meta1.getStatus();
     
      
      // get all TSS statuses /////////////////////////////////////////////////////////////////////////
      
      TvStatusList list = new TvStatusList().setTSS();

      // A null filter falls back to UilStatusInfoHelper.HCI.
      UilStatusInfoHelper sih = new UilStatusInfoHelper(
            sif != null ? sif : UilStatusInfoHelper.HCI);
      
      List<Integer> statusValueList = sih.getStatusValueList();
      
      // The sort counter starts at 1 and follows the helper's list order.
      int sortCounter = 1;
      // Pads to three digits: 1 → "001", 42 → "042". Text order matches list order only up to 999
      // entries, since "1000" sorts before "999".
      DecimalFormat fmt_sort = new DecimalFormat("000");
          
      for (Integer status : statusValueList)
      {
         // Skip status value -1.
         int istatusValue = status;
         // -1 is skipped, so it never gets a status, sort number or list entry.
         if (istatusValue != -1)
         {
            // nls key? 
            UilStatusInfoHelper.UilStatusInfo sinfo = sih.getStatusInfo(istatusValue);
            TvStatus stat;
            if (nlsKeys)
            {
               // NLS keys are built from the number: status 5 gives "com.ibm.ps.tv.tss.name.5" and
               // "com.ibm.ps.tv.tss.abbrev.5".
               stat = new TvStatus(metaData, 
                     istatusValue,
                     new RuColor(sinfo.getBackground()),
                     new RuColor(sinfo.getForeground()),
                     new StringBuffer().append("com.ibm.ps.tv.tss.name.").append(istatusValue).toString(),
                     new StringBuffer().append("com.ibm.ps.tv.tss.abbrev.").append(istatusValue).toString());            
            }
            else
            {
               // Without NLS keys, the status tag serves as both the full and the short key.
               stat = new TvStatus(metaData, 
                  istatusValue, 
                  new RuColor(sinfo.getBackground()),
                  new RuColor(sinfo.getForeground())
                  );
            }
                          
            // enhance 
            stat.setString("sort", fmt_sort.format(sortCounter++));
            // cache images
            stat.setCachedImage1(sinfo.getIcon());
            // The normal icon goes to cache slot 1 and the small icon to slot 2.
            stat.setCachedImage2(sinfo.getSmallIcon());
    				
            // set up TSS status attributes
            TvStatusAttributes sa = stat.getStatusAttributes();
            // Every status built here is marked TSS. Only green statuses also get show=false; the
            // others keep whatever "show" already holds.
            sa.setTSS(true);
            if (UilStatusInfoHelper.isGreenStatus(istatusValue))
            {
               // mark "green" statuses invisible
               sa.setShow(false);
            }
    
            // add to list
            list.add(stat);
         }
      }
      
      // The list is marked TSS via setTSS() and holds one entry per status value other than -1, in
      // helper order.
      return list;
   }

   //----------------------------------------------------------------------------------------------
   // Meta data
   //-----------------------------------------------------------------------------------------------

   /**
    * Updates the status field constraints of the resource, resource update and status
    * meta data to the TSS range.
    * 
    * @param  meta List of meta data, not null
    * @return  List of meta data objects, updated with TSS-specific values
    */
   public static final TvListOfMetaData updateMetaData(TvListOfMetaData meta)
   {
      // update status types list
      updateMetaData(meta.getRes());
      // Each part may be null; the RuMetaData overload ignores null.
      updateMetaData(meta.getResUpdate());
      updateMetaData(meta.getStatus());

      return meta;
   }

   /*$2 Updates status field (if exists) in specified resource meta data (constraints) to TSS range */
   public static final RuMetaData updateMetaData(RuMetaData meta)
   {
      // Null meta data is returned unchanged.
      if (meta != null)
      {
         // status constraints    
         RuMetaData.NUMBER n = (RuMetaData.NUMBER)meta.find("stat");
         // Only applies when a "stat" field exists. The cast assumes that field is a NUMBER. The
         // bounds are 0 to 999.
         if (n != null)
            n.updateConstraints(0L, 999L, 3L);
      }

      return meta;
   }
}
