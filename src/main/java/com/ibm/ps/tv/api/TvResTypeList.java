package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.uil.IUilConstants;

/** 
 * List of resource type instances.
 */
public class TvResTypeList extends ATvMetaDataInstanceList
{
   // copyright
   private static final String COPYRIGHT = IUilConstants.COPYRIGHT;


   //-----------------------------------------------------------------------------------------------
   // Ctor
   //-----------------------------------------------------------------------------------------------

   static Class resTypeClass;

   /**
    * Ctor
    */
   public TvResTypeList()
   {
      // The Class object is resolved by name on the first construction and kept in a static field
      // shared by all lists. Later lists reuse it.
      super(TvResType.XI, resTypeClass == null ? 
      			(resTypeClass = classForName("com.ibm.ps.tv.api.TvResType")) // lazy init.
      			: resTypeClass
      		);
   }   


   //-----------------------------------------------------------------------------------------------
   // List accessors
   //-----------------------------------------------------------------------------------------------
   /**
    * Look up and return resource type instance with specified tag.
    * 
    * @param tag tag string
    * @return TvResType with specified tag; null if tag not known
    */
   public final TvResType findResType(String tag)
   {
      // The cast assumes every element of this list is a TvResType.
      return (TvResType)find(tag);
   }

   //-----------------------------------------------------------------------------------------------
   // ATvMetaDataInstanceList overrides
   //-----------------------------------------------------------------------------------------------

   ATvMetaDataBasedInstance createBasicInstance(RuMetaData metaData)
   {
      // The meta-data ctor is used, so each instance starts with the placeholder tag "-?-".
      return new TvResType(metaData);
   }

	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException exc)
		{
			// The checked ClassNotFoundException becomes an unchecked Error, so ctors need not
			// declare it. Only the message is carried over.
			throw new NoClassDefFoundError(exc.getMessage());
		}
	}

}
