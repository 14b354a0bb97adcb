package com.ibm.ps.reuse.data;

import com.ibm.ps.reuse.ras.RuAssert;
import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.reuse.text.RuEncode;
import com.ibm.ps.uil.IUilConstants;

/** 
 * Code plugin descriptor.
 */
public class RuCodePlugin
{
    private static final String C = IUilConstants.COPYRIGHT;
    
    /**
     * Resolved while the class initializes; loadClass throws NoClassDefFoundError if the name
     * cannot be found.
     */
    private static final String JCN = RuRasUtil.classOf(loadClass("com.ibm.ps.reuse.data.RuCodePlugin"));
    
    private final String       ivPluginName;
    private final String       ivDefaultName;
    private final String       ivInitData;
    /**
     * Placeholder kept until a class loads. It stays when neither the main nor the default class
     * loads.
     */
    private       String       ivActualName = "-?-";
    private final ClassLoader  ivLoader;
    
    
    private       Class        ivPluginClass;
    /**
     * Set on the first lookup, so a failed lookup is never repeated for this descriptor.
     */
    private       boolean      ivForNameAttempted;
    private       Exception    ivLastEx;  // debug
    
    /**
     * Creates a plugin descriptor.
     * 
     * @param name  main plugin class name
     * @param init  init data to pass to plugin class instance after creation
     */
    public RuCodePlugin(String name, String init)
    { this(name, init, null, ""); }
    
    /**
     * Creates a plugin descriptor.
     * 
     * @param name  main plugin class name
     * @param init  init data to pass to plugin class instance after creation
     * @param dflt  default plugin implementation class name
     */
    public RuCodePlugin(String name, String init, String dflt)
    { this(name, init, null, dflt); }
    
    /**
     * Creates a plugin descriptor.
     * 
     * @param name   main plugin class name
     * @param init   init data to pass to plugin class instance after creation
     * @param owner  class loading owner
     * @param dflt   default plugin implementation class name
     */
    public RuCodePlugin(String name, String init, Object owner, String dflt)
    {
        // name must not be null. Null init data or a null default name become empty strings.
        ivPluginName  = name.trim();
        ivDefaultName = (dflt == null ? "" : dflt.trim());
        ivInitData    = (init == null ? "" : init.trim());
        // Without an owner, classes are resolved through Class.forName from this class's loader.
        ivLoader      = (owner == null ? null : owner.getClass().getClassLoader());
    }
    
    /**
     * {@inheritDoc}
     */
    public boolean equals(Object other)
    {
        // Equality covers the names and init data, not the class loader or load state.
        boolean ok = false; 
        
        if(other != null && other instanceof RuCodePlugin)
        {
            RuCodePlugin that = (RuCodePlugin)other;
            
            ok = this.getPluginName().equals(that.getPluginName());
            ok &= this.getDefaultPluginName().equals(that.getDefaultPluginName());
            ok &= this.getInitData().equals(that.getInitData());
        }
        
        return ok;
    }
    
    /**
     * {@inheritDoc}
     */
    public int hashCode()
    {
        // Built from the same fields as equals.
        int h = getPluginName().hashCode();
        h = 31 * h + getDefaultPluginName().hashCode();
        h = 31 * h + getInitData().hashCode();
        return h;
    }
    
    /**
     * Returns main plugin name.
     */
    public final String   getPluginName()       { return ivPluginName; }
    
    /**
     * Returns default plugin name (not found -> take default)
     */
    public final String   getDefaultPluginName(){ return ivDefaultName; }
    
    /**
     * Returns actual plugin name: either that of the main plugin or the default.
     */
    public final String   getActualPluginName() 
    { return ivActualName; }
    
    /**
     * Returns if a name for a default plugin implementation has been defined
     */
    public final boolean  hasDefaultPluginName()
    { return getDefaultPluginName().length() != 0; }
    
    /**
     * Returns init data string
     */
    public final String   getInitData()         { return ivInitData; }
    
    /**
     * Returns class loader
     */
    public final ClassLoader getClassLoader()   { return ivLoader; }
    
    /**
     * Returns plugin implementation class (may cause a load operation)
     */
    public final Class getPluginClass()
    {
        // Lazy lookup. The main class is tried first, and the default only when the main one fails
        // and a default name is set.
        if(ivPluginClass == null && ivForNameAttempted == false)
        {
            ivForNameAttempted = true;
            ivPluginClass = loadPluginClass(getPluginName());
            
            if(ivPluginClass != null)
            {
                ivActualName = getPluginName();
            }
            else // don't waste more time if both fail
            if(hasDefaultPluginName())
            {
                ivPluginClass = loadPluginClass(getDefaultPluginName());
                if(ivPluginClass != null)
                {
                    ivActualName = getDefaultPluginName();
                }
            }
        }
        // Null when both failed; later calls return null without trying again.
        return ivPluginClass;
    }
    
    /*
     * Attempts to load and return the requested plugin class.
     * 
     * @param className   name of the class to load
     * 
     * @return Class object - null if not found
     */
    private final Class loadPluginClass(String className)
    {
        Class cl = null;
        try 
        {
            // With an owner, the class is loaded through its loader and initialized.
            cl = (getClassLoader() == null
                ? Class.forName(className)
                : Class.forName(className, true, getClassLoader()));
            // The interface class is looked up once and kept in the shared static field.
            RuAssert.isAssignableTo(cl, iRuCodePluginClass == null
                ? (iRuCodePluginClass = loadClass("com.ibm.ps.reuse.data.IRuCodePlugin"))
                : iRuCodePluginClass, "Plugin class \"" + className + "\" is not assignable to IRuCodePlugin interface!");
        } 
        catch (Exception ex) 
        { 
            // Any Exception from loading or the check is kept for debugging, printed to standard
            // output and reported as null. Errors such as ExceptionInInitializerError are not
            // caught here.
            ivLastEx = ex;
            System.out.println("getPluginClass(" + className + ") failed\n\n  --> " + ex);
            cl = null;
        }
        return cl;
    }
    
    /**
     * Checks whether the plugin can be cast to a specified interface.
     * 
     * @param mustImplement   interface that must be implemented in order to return true
     * 
     * @return true if the plugin class implements the specified interface
     */
    public final boolean isAssignableTo(Class mustImplement)
    {
        // May trigger the lazy class load.
        return (getPluginClass() == null
            ? false
            : mustImplement.isAssignableFrom(getPluginClass()));
    }
    
    /**
     * Creates a new plugin instance.
     * 
     * @return plugin instance; null when plugin class implementation can't be created
     */
    public final IRuCodePlugin newInstance()
    {
        IRuCodePlugin plugin = null;
        try
        {
            // Every call creates a new instance. Init data is passed right after construction.
            Class cl = getPluginClass();
            if(cl != null)
            { plugin = (IRuCodePlugin) cl.newInstance(); 
                  plugin.initializeCodePlugin(getInitData()); }
        }
        catch (Exception ex)
        {
            ivLastEx = ex; // set debugging break on this line to check the exception
            // this is not intended for users: no NLS!
            System.out.println("newInstance(" + getPluginName() + ") failed\n\n  --> " + ex);
        }
        return plugin;
    }
    
    /**
     * Creates a plugin instance.
     * 
     * @param asInterface  interface that must be implemented
     * 
     * @return plugin instance
     */
    public final IRuCodePlugin newInstance(Class asInterface)
    {
        // The instance is created and initialized before the interface check. If the check fails,
        // it is dropped and null is returned.
        IRuCodePlugin plugin = newInstance();
        if(plugin != null && !isAssignableTo(asInterface)) 
            plugin = null;
        return plugin;
    }
    
    /**
     * Returns string representation.
     * 
     * @param inRas   if true, the encoded form is returned; otherwise a full dump of the plugin is provided
     */
    public String toString(boolean inRas)
    {
        StringBuffer buf = new StringBuffer();
        // true gives the encoded form; false gives a full field dump for debugging.
        if(inRas) buf.append(toString());
        else
        {
            buf.append(JCN)
                .append("[class=\"").append(ivPluginName).append('"')
                .append(", default=\"").append(ivDefaultName).append('"')
                .append(", actual=\"").append(ivActualName).append('"')
                .append(", init=\"").append(ivInitData).append('"')
                .append(", forName?=").append(ivForNameAttempted)
                .append(", forName?=").append(ivForNameAttempted)
                .append(", CLASS=").append(ivPluginClass)
                .append(", exc=").append(ivLastEx)
                .append("]");
        }
        return buf.toString();
    }
    
    /**
     * Returns string representation.
     */
    public String toString() { return RuEncode.asString(this); }
    
    /*
     * Resolves a class by name.
     */
    static Class loadClass(String name) {
        // The checked exception becomes an Error so this can run in static initializers.
        try {
            return Class.forName(name);
        }
        catch(ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
    
    /**
     * Shared by all descriptors and filled on the first plugin load.
     */
    static Class iRuCodePluginClass = null;
}
