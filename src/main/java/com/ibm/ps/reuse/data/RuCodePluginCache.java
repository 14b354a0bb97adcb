package com.ibm.ps.reuse.data;

import com.ibm.ps.uil.IUilConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Manager for RuCodePlugin instances.
 * Provides a convenience method to instantiate plugin instances on demand and keep track 
 * of which plugin instance was already created.
 *
 */
public class RuCodePluginCache
{
    private static final String C = IUilConstants.COPYRIGHT;
    
    public static final String APP  = "application";
    public static final String INST = "instance";
    public static final String SEP  = ".";
    
    /** 
     * Returns the cached plugin instance; it is created on the first request.
     */
    public final IRuCodePlugin getPluginInstance(String prefix,
                                           String name,
                                           RuHierarchicalDataMap source)
    {
        // The cache key is prefix and name joined by a dot; for example "app" and "x" give
        // "app.x". Both overloads share one map.
        String appId = new String(prefix + "." + name);
        CacheItem ci = (CacheItem)ivCache.get(appId);
        // Nothing is cached when the source lacks the name or returns no plugin, so a later call
        // asks again.
        if(ci == null && source.canProvideData(name))
        {
            RuCodePlugin pi = source.getPlugin(name);
            if(pi != null)
            {
                ci = new CacheItem(pi);
                ivCache.put(appId, ci);
            }
        }
        // A cached item whose creation failed keeps returning null without retrying.
        return (ci == null ? null : ci.getInstance());
    }

    /** 
     * Returns the cached plugin instance; it is created on the first request.
     */
    public final IRuCodePlugin getPluginInstance(String prefix,
                                           String id,
                                           String name,
                                           RuDataMap source)
    {
        String instanceId = new String(prefix + "." + id + "." + name);
        CacheItem ci = (CacheItem)ivCache.get(instanceId);
        // Presence is checked with containsKey here, unlike canProvideData in the overload above.
        if(ci == null && source.containsKey(name))
        {
            RuCodePlugin pi = source.getPlugin(name);
            if(pi != null)
            {
                ci = new CacheItem(pi);
                ivCache.put(instanceId, ci);
            }
        }
        return (ci == null ? null : ci.getInstance());
    }
    
    private class CacheItem
    {
        private final RuCodePlugin  ivPI;
        private       IRuCodePlugin  ivInstance;
        private       boolean       ivNewAttempted;
        
        CacheItem(RuCodePlugin pi)
        { ivPI = pi; }
        
        IRuCodePlugin getInstance()
        {
            if(!ivNewAttempted)
            {
                // Set before creating, so a failed creation is not repeated.
                ivNewAttempted = true;
                ivInstance = ivPI.newInstance();
            }
            return ivInstance;
        }
    }
    
    private final transient Map ivCache = new HashMap();
}
