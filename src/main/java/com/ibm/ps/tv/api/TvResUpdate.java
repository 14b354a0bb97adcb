package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.uil.IUilConstants;

import java.util.Date;

/**
 * Resource update object. 
 * 
 * Represents name and status attributes of a resource.
 */
public class TvResUpdate extends ATvMetaDataBasedInstance
      implements ITvViewerContent,
         ITvFieldAccess_Name,
         ITvFieldAccess_Status,
         ITvFieldAccess_StatusTS
{ 
   //-----------------------------------------------------------------------------------------------
   // Data
   //-----------------------------------------------------------------------------------------------

   // copyright
   private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

   //XML element name.
   public static final String XI = "update";

   //-----------------------------------------------------------------------------------------------
   // Ctor
   //-----------------------------------------------------------------------------------------------

   /**
    * Meta data constructor - invoked by meta data class only.
    */
   TvResUpdate(RuMetaData metaData)
   {
      // The no-tag ctor of the base class is used here, unlike the public ctors.
      super(metaData);
   }

   /**
    * Ctor: can be used by data sources to create update instances.
    * 
    * @param metaData The meta data of the update object.
    * @param tag The tag (id) of the new update object.
    * @see #TvResUpdate(TvRes)    
    */
   public TvResUpdate(RuMetaData metaData, String tag)
   {
      super(metaData, tag);
   }

   /**
    * Ctor: creates update for specified resource.
    */
   public TvResUpdate(TvRes res)
   {
      // The update shares the resource's meta data and tag, so it carries the same tag as its
      // resource. res must not be null.
      this(res.getMetaData(),
            res.getTag()
      );
   }


   //-----------------------------------------------------------------------------------------------
   // Accessors
   //-----------------------------------------------------------------------------------------------

    
   /** @see ITvFieldAccess_Name#getName() */
   public final String getName()                        
   { 
      return getString("name");
   }

   /** @see ITvFieldAccess_Name#setName(String) */
   public final void setName(String name)             
   { 
      setString("name", name);
   }

   /** @see ITvFieldAccess_Name#isNameDefined() */
   public final boolean isNameDefined()
   {
      return containsKey("name");
   }

    
   /** @see ITvFieldAccess_Status#getStatus() */
   public final long getStatus()               
   { 
      // Use isStatusDefined() to tell an unset status apart from a real value.
      return getNumber("stat");
   }

   /** @see ITvFieldAccess_Status#setStatus(long) */
   public final void setStatus(long status)    
   { 
      setNumber("stat", status);
   }


   /** @see ITvFieldAccess_Status#isStatusDefined() */
   public final boolean isStatusDefined()
   {
      return containsKey("stat");
   }


   /* Sets status and status timestamp. */
   public final void setStatus(long status, Date ts)    
   { 
      // Status and timestamp are stored under separate keys ("stat", "stat.ts"). Setting the
      // status alone leaves any earlier timestamp in place.
      setStatus(status);
      setStatusTS(ts);
   }

   /** @see ITvFieldAccess_StatusTS#getStatusTS() */
   public final Date getStatusTS()             
   { 
      return getTimestamp("stat.ts");
   }

   /** @see ITvFieldAccess_StatusTS#setStatusTS(Date) */
   public final void setStatusTS(Date ts)
   {
      setTimestamp("stat.ts", ts);
   }
}
