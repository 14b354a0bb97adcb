package com.ibm.ps.tv.apputil;

import com.ibm.ps.uil.IUilConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * Support for caching external objects (e.g., save areas, etc) that are needed
 * within the context of propagating instances and updating caches, but cannot
 * be processed during the specific transaction.
 * <P>
 * Items are stored in lists ("buckets") keyed by a string.
 */
public final class TvExternalInstanceCache
{
   private final static String COPYRIGHT = IUilConstants.COPYRIGHT;

   /**
    * A plain HashMap: bucket order is unspecified and access is not synchronized.
    */
   private final Map ivBuckets                                                     = new HashMap();

   public TvExternalInstanceCache()
   {
   }

   public TvExternalInstanceCache(BufferedReader in) throws IOException
   {
      load(in);
   }

   /**
    * Loads up the caching options from the specified reader.
    * Blank lines and lines starting with "*" or "#" are skipped.
    * @param in input buffered reader
    * @throws java.io.IOException passthru
    */
   public void load(BufferedReader in) throws IOException
   {
      String ln;

      while ( (ln=in.readLine())!=null )
      {
         ln = ln.trim();

         if (ln.length()==0 || ln.startsWith("*") || ln.startsWith("#"))
            continue;

         String part1;
         String part2;

         // Splits at the first space only; a tab is not a separator. Example: "  save  area one "
         // gives key "save" and item "area one".
         int sep = ln.indexOf(' ');
         if (sep==-1)
         { // Key only, empty item
           part1 = ln;
           part2 = "";
         }
         else
         { // Key followed by the item
            part1 = ln.substring(0,sep).trim();
            part2 = ln.substring(sep).trim();
         }

         // Repeated keys append to the same bucket in file order, and duplicate items are kept.
         addToBucket(part1,part2);
      }

   } // load

   public final java.util.List getBucket(String key)
   {
     // An unknown key gives null, not an empty list. Otherwise the live bucket list is returned.
     return (java.util.List)ivBuckets.get(key);
   }

   public final TvExternalInstanceCache addToBucket(String key,String item)
   {
     getOrCreateBucket(key).add(item);

     return this;
   }

   private final java.util.List getOrCreateBucket(String key)
   {
     java.util.List l = getBucket(key);

     if (l==null)
     {
       l = new ArrayList();
       ivBuckets.put(key,l);
     }

     return l;
   }

} // TvExternalInstanceCache
