package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.uil.IUilConstants;

import java.util.Date;

/**
 * Resource object: name, status and status timestamp, resource type and location of a resource
 * that nodes and links show.
 */
public class TvRes extends ATvMetaDataBasedInstance
      implements ITvViewerContent,
         ITvFieldAccess_Name,
         ITvFieldAccess_Status,
         ITvFieldAccess_StatusTS
{
   private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

   /**
    * Meta data constructor - invoked by meta data class only.
    */
   TvRes(RuMetaData metaData)
   {
      super(metaData);
   }

   /**
    * Ctor: can be used by data sources to create resources.
    *
    * @param location the location, or null to leave it undefined
    */
   public TvRes(RuMetaData metaData, String tag, String name, String resTypeTag,
         long status, Date ts, String location)
   {
      super(metaData, tag);
      setName(name);
      setResTypeRefTag(resTypeTag);
      setStatus(status, ts);
      if (location != null)
         setLocation(location);
   }

   public final String getName()
   {
      return getString("name");
   }

   public final void setName(String name)
   {
      setString("name", name);
   }

   public final boolean isNameDefined()
   {
      return containsKey("name");
   }

   public final long getStatus()
   {
      return getNumber("stat");
   }

   public final void setStatus(long status)
   {
      setNumber("stat", status);
   }

   public final boolean isStatusDefined()
   {
      return containsKey("stat");
   }

   public final void setStatus(long status, Date ts)
   {
      setStatus(status);
      setStatusTS(ts);
   }

   public final Date getStatusTS()
   {
      return getTimestamp("stat.ts");
   }

   public final void setStatusTS(Date ts)
   {
      setTimestamp("stat.ts", ts);
   }

   public final String getResTypeRefTag()
   {
      return getString("ref.rt");
   }

   public final void setResTypeRefTag(String resTypeTag)
   {
      setString("ref.rt", resTypeTag);
   }

   public final String getLocation()
   {
      return getString("loc");
   }

   public final void setLocation(String location)
   {
      setString("loc", location);
   }

   public final boolean isLocationDefined()
   {
      return containsKey("loc");
   }
}
