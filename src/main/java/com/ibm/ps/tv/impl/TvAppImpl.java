package com.ibm.ps.tv.impl;

import com.ibm.ps.reuse.app.util.ARuImageIconCache;
import com.ibm.ps.reuse.data.IRuCodePlugin;
import com.ibm.ps.reuse.data.IRuCodePluginHierarchicalDataInit;
import com.ibm.ps.reuse.data.RuCodePluginCache;
import com.ibm.ps.reuse.data.RuHierarchicalDataMap;
import com.ibm.ps.reuse.gen.IRuSeqNumber;
import com.ibm.ps.reuse.gen.RuFactory;
import com.ibm.ps.reuse.gen.RuHouseKeepingService;
import com.ibm.ps.reuse.gen.RuSeqNumber;
import com.ibm.ps.reuse.ras.IRuRASData;
import com.ibm.ps.reuse.ras.IRuRASDataProvider;
import com.ibm.ps.reuse.ras.IRuToString;
import com.ibm.ps.reuse.ras.RuRASDataList;
import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.tv.api.ATvMetaDataBasedInstance;
import com.ibm.ps.tv.api.ITvApp;
import com.ibm.ps.tv.api.ITvAppSupport;
import com.ibm.ps.tv.api.ITvTopologyRendererPlugin;
import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.api.ITvViewerCallbacks;
import com.ibm.ps.tv.api.TvAppProperties;
import com.ibm.ps.tv.api.TvListOfMetaData;
import com.ibm.ps.tv.api.TvResType;
import com.ibm.ps.tv.api.TvResTypeList;
import com.ibm.ps.tv.api.TvStatus;
import com.ibm.ps.tv.api.TvStatusList;
import com.ibm.ps.tv.api.TvViewerProperties;
import com.ibm.ps.tv.api.cmd.ATvCmd;
import com.ibm.ps.tv.api.cmd.TvCmdData;
import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.ras.IUilServiceability;

import java.util.Locale;

import javax.swing.ImageIcon;

/**
 * A TV application implementation. A TV application consists of properties metadata that define
 * the application's resources (external or internal), characteristics, capabilities, etc.  It
 * provides access to an Application's property and metadata lists, resource and background images,
 * internalized properties, etc.
 */
public final class TvAppImpl extends RuHouseKeepingService implements ITvApp, IRuSeqNumber,
    IRuToString, IRuRASDataProvider {

    /** Our copyright, in String form. **/
    private static final String C = IUilConstants.COPYRIGHT;

    /**
     * Tracing (String) literal.
     */
    private static final String CN = RuRasUtil.traceNameFor((TvAppImpl.cachedClass == null)
        ? (TvAppImpl.cachedClass = loadClass("com.ibm.ps.tv.impl.TvAppImpl"))
        : TvAppImpl.cachedClass);

    // Instance Data
    private final long ivSeq = RuSeqNumber.next();

    /** Java or Applet runtime (cached) */
    private static String cvRTEnv;

    private final Locale ivLocale;

    /** the product specific name for this application */
    private final String ivAcronym;

    /** Provides support from the outside world (or Application container of the product viewer) */
    private ITvAppSupport ivAppSupport;

    /** The Application's (Internal and External) properties list */
    private RuHierarchicalDataMap ivAppHDM;

    /** The Viewer's (Internalized and External) properties list */
    private RuHierarchicalDataMap ivViewerHDM;

    /** The Application's property monitor (detecting changes) */
    private TvAppPropertiesMonitor ivAPM;

    /** The Application's metadata list */
    private TvListOfMetaData ivMdList;

    /** The Application's status list */
    private TvStatusList ivStatusList;

    /** The Application's resource type list */
    private TvResTypeList ivResTypeList;

    /** The Applicaton's resource (icon) image cache */
    private ResourceIconCache ivResIconCache;

    /** The Applicaton's background image cache */
    private BackgroundCache ivBackgroundCache;

    /** The Application's plugin cache */
    private RuCodePluginCache ivPluginCache = new RuCodePluginCache();

    /** The Application's RAS data */
    private RuRASDataList ivRDL;

    /** The Application's current layout */
    private TvLayout ivLayout;

    // ------------------------------------------------------------------------
    // Life Cycle (Construction)
    // ------------------------------------------------------------------------

    /**
     * Creates the application; assumes the caller has constructed the
     * TvListOfMetaData instance.
     * 
     * @param	locale Locale of the application
	 * @param	acronym Acronym used by the Application to identify itself
	 * @param	appSupport Application support object (see above)
	 * @param	list The root directory (or list) of the applications meta data
	 * @param	statusList The status list that identifies all the known status
	 * @param	resTypeList The resource type list that identifies all the known resource types
     */
    public TvAppImpl(
        Locale locale,
        String acronym,
        ITvAppSupport appSupport,
        TvListOfMetaData list,
        TvStatusList statusList,
        TvResTypeList resTypeList) {
        ivLocale = locale;
        ivAcronym = acronym;
        ivAppSupport = appSupport;

        // Get the Application's/Viewer's properties
        ivMdList = list;
        ivStatusList = statusList;
        ivResTypeList = resTypeList;
        // Both property maps are read from the metadata list, so list must be non-null.
        ivAppHDM = new RuHierarchicalDataMap(new TvAppProperties(ivMdList.getAppProperties()));
        ivViewerHDM = new RuHierarchicalDataMap(new TvViewerProperties(ivMdList.getViewerProperties()));

        // Add in house keeping and do some caching
        ivResIconCache = new ResourceIconCache(this);
        addHouseKeeping(ivResIconCache);
        ivBackgroundCache = new BackgroundCache(this);
        addHouseKeeping(ivBackgroundCache);
        // Created last because it reads getAppProperties, which needs ivAppHDM set above. It
        // receives this before construction finishes.
        ivAPM = new TvAppPropertiesMonitor(this.getAppProperties(), this);
    }

    // ------------------------------------------------------------------------
    // Implementation of the ITvApp interface
    // ------------------------------------------------------------------------

    /**
     * @see com.ibm.ps.tv.api.ITvApp#createViewer(
     *java.util.Locale,com.ibm.ps.tv.api.ITvViewerCallbacks,
     *com.ibm.ps.tv.api.TvViewerProperties)
     */
    public ITvViewer createViewer(
        Locale locale,
        ITvViewerCallbacks callbacks,
        TvViewerProperties vp) {
        // The context and data model refer to each other, so the model is set on the context after
        // both exist; the VPM exists only once the viewer is built.
        TvContext tvContext = new TvContext(this, locale);
        TvDataModelImpl m = new TvDataModelImpl(tvContext);
        tvContext.setDM(m);
        TvViewerImpl viewer = new TvViewerImpl(m, callbacks, vp);
        tvContext.setVPM(viewer.getVPM());
        return viewer;
    }

    /**
     * @see com.ibm.ps.tv.api.ITvApp#createViewer(
     * 	com.ibm.ps.tv.api.ITvViewer,com.ibm.ps.tv.api.ITvViewerCallbacks,
     *  com.ibm.ps.tv.api.TvViewerProperties)
     */
    public ITvViewer createViewer(ITvViewer shareit, ITvViewerCallbacks callbacks, 
        TvViewerProperties vp) {
        // shareit must be a TvViewerImpl. The new viewer shares the data model and its context,
        // and the context's VPM is not updated here.
        TvDataModelImpl m = (TvDataModelImpl) ((TvViewerImpl) shareit).getModel();
        TvViewerImpl viewer = new TvViewerImpl(m, callbacks, vp);
        return viewer;
    }

    /** Retrieve the TvAppSupport object associated with this application. */
    public final ITvAppSupport getAppSupport() {
        return ivAppSupport;
    }

    /**
     * @see com.ibm.ps.tv.api.ITvApp#getMetaDataList()
     */
    public TvListOfMetaData getMetaDataList() {
        return ivMdList;
    }

    /**
     * @see com.ibm.ps.tv.api.ITvApp#getResTypeList()
     */
    public TvResTypeList getResTypeList() {
        return ivResTypeList;
    }

    /**
     * @see com.ibm.ps.tv.api.ITvApp#getStatusList()
     */
    public TvStatusList getStatusList() {
        return ivStatusList;
    }

    /**
     * @see com.ibm.ps.tv.api.ITvApp#getAppProperties()
     */
    public RuHierarchicalDataMap getAppProperties() {
        return ivAppHDM;
    }

    /**
     * @see com.ibm.ps.tv.api.ITvApp#getViewerProperties()
     */
    public RuHierarchicalDataMap getViewerProperties() {
        return ivViewerHDM;
    }

    /**
     * @see com.ibm.ps.tv.api.ITvApp#getBackground(java.lang.String)
     */
    public ImageIcon getBackground(String name) {
        return ivBackgroundCache.getImage(name);
    }

    /**
     * @see com.ibm.ps.tv.api.ITvApp#getResourceIcon(java.lang.String)
     */
    public ImageIcon getResourceIcon(String name) {
        return ivResIconCache.getImage(name);
    }

    /**
     * @see com.ibm.ps.tv.api.ITvApp#getPlugin(java.lang.String)
     */
    public IRuCodePlugin getPlugin(String className) {
        IRuCodePlugin plugin = ivPluginCache.getPluginInstance("application", className, this.getAppProperties());

        // If the plugin needs a map for additional initialization, then handle it
        if (plugin instanceof IRuCodePluginHierarchicalDataInit) {
            ((IRuCodePluginHierarchicalDataInit) plugin).initializeCodePlugin(this.getAppProperties());
        }
        return plugin;
    }

    /**
     * @see com.ibm.ps.tv.api.ITvApp#getPlugin(java.lang.String,com.ibm.ps.tv.api.ATvMetaDataBasedInstance)
     */
    public IRuCodePlugin getPlugin(String className, ATvMetaDataBasedInstance owningInstanceOfMd) {
        // Instance-scoped plugins are keyed by the owner's tag and get no hierarchical-data
        // initialization here.
        return ivPluginCache.getPluginInstance(
            "instance",
            owningInstanceOfMd.getTag(),
            className,
            owningInstanceOfMd);
    }

    public final String getAcronym() {
        return ivAcronym;
    }

    public final String getTag() {
        return getAcronym();
    }

    /**
     * @see com.ibm.ps.tv.api.ITvApp#getResType(java.lang.String)
     */
    public TvResType getResType(String name) {
        return getResTypeList().findResType(name);
    }

    /**
     * @see com.ibm.ps.tv.api.ITvApp#getStatus(java.lang.String)
     */
    public TvStatus getStatus(String name) {
        return getStatusList().findStatus(name);
    }

    /**
     * Get the ITvTopologyRendererPlugin for this resType. If the resource type specifies
     * its own topology plugin, that one is used; otherwise the application's one.
     * @param	resType Resource type that is to get the plugin
     * @return	Topology Renderer Plugin for the specified resource type
     */
    final ITvTopologyRendererPlugin getRendererPlugin(TvResType resType) {
        Object rest = null;
        // "plugin.topology" is used both as the key tested on the resource type and as the class
        // name passed to getPlugin. The plugin must implement ITvTopologyRendererPlugin or the
        // cast fails.
        ITvTopologyRendererPlugin plugin =
            (resType.containsKey("plugin.topology"))
                ? (ITvTopologyRendererPlugin) getPlugin("plugin.topology", resType)
                : (ITvTopologyRendererPlugin) getPlugin("plugin.topology");
        return plugin;
    }

    /**
     * Get the Application Layout that this Application is using (created on first use)
     * @return Layout that is used by this Application
     */
    public final TvLayout getLayout() {
        // Created on first call, which may come from provideRASData.
        if (ivLayout == null) {
            ivLayout = new TvLayout(this);
        }
        return ivLayout;
    }

    // ------------------------------------------------------------------------
    // Implementation of the RuRASDataProvider interface
    // ------------------------------------------------------------------------

    /**
     * @see com.ibm.ps.reuse.ras.IRuRASDataProvider#provideRASData()
     */
    public final IRuRASData provideRASData() {
        if (ivRDL == null) {
            // Built once and cached, so later calls return the same list. Calling getLayout here
            // creates the layout if it does not exist yet.
            ivRDL = new RuRASDataList(("\"" + this.getAcronym() + "\"" + " Application Instrumentation "));
            ivRDL.add(this.getLayout().provideRASData());
            ivRDL.add(ivResIconCache.provideRASData());
            ivRDL.add(ivBackgroundCache.provideRASData());
        }
        return ivRDL;
    }

    // ------------------------------------------------------------------------
    // Implementation of the IRuToString interface
    // ------------------------------------------------------------------------

    public String toString() {
        // 134217728 is 0x08000000, which does not contain the 0x10000000 bit, so the 500-character
        // buffer is used.
        return toString(134217728);
    }

    public String toString(int info) {
        // Only the initial capacity; the StringBuffer grows as needed.
        final int capacity = (((info & 0x10000000) != 0) ? 5000 : 500);
        StringBuffer sb = new StringBuffer(capacity);
        sb.append(CN).append("@: ").append(this.getSeqNumber());
        sb.append("[prod=").append(this.getAcronym());
        sb.append("\n iconCache=").append(ivResIconCache);
        sb.append("\n bgCache=").append(ivBackgroundCache);
        sb.append("\n appHDM=").append(ivAppHDM);
        sb.append("\n vwrHDM=").append(ivViewerHDM);
        // Throws NullPointerException after objectHouseKeeping, which nulls these lists.
        sb.append("\n mdList=").append(ivMdList.toString(0));
        sb.append("\n statList=").append(ivStatusList.toString(0));
        sb.append("\n rtList=").append(ivResTypeList.toString(0));
        return sb.toString();
    }

    // ------------------------------------------------------------------------
    // Accessors
    // ------------------------------------------------------------------------

    /**
     * @see com.ibm.ps.reuse.gen.IRuSeqNumber#getSeqNumber()
     */
    public final long getSeqNumber() {
        return ivSeq;
    }

    /**
     * Get the Locale for the Application
     * @return the Locale the Application is in
     */
    public Locale getLocale() {
        return ivLocale;
    }

    /**
     * Get translated NLS text through the application support
     * @return NLS text (from product specific property)
     */
    public final String getNlsText(String key) {
        // Uses the application locale, not that of any viewer.
        return getAppSupport().getNlsText(getLocale(), key);
    }

    // provide the run-time environment (application or applet)

    final String getRuntimeEnv() {
        // Static, so it is computed once and shared by every application instance.
        if (cvRTEnv == null) {
            if (RuFactory.makeExecEnv().isApplet()) {
                cvRTEnv = "applet";
            } else {
                cvRTEnv = "java";
            }
        }
        return cvRTEnv;
    }

    // ------------------------------------------------------------------------
    // Application commands.
    // ------------------------------------------------------------------------

    final TvAppPropertiesMonitor getAPM() {
        return ivAPM;
    }

    public TvCmdData createCmdData() {
        TvCmdData data = new TvCmdData();
        data
            .setInCmdSequence(false)
            .setRuntimeMode("app")
            .setRuntimeEnv(getRuntimeEnv())
            .setRC(0L)
            .setApp(this);
        return data;
    }

    public TvCmdData executeCmd(ATvCmd cmd) {
        TvCmdData data = createCmdData();
        return executeCmd(cmd, data);
    }

    public TvCmdData executeCmd(ATvCmd cmd, TvCmdData cmdData) {
        // The same cmdData is still filled in by a long running command, but callers get null and
        // must handle it.
        cmd.execute(cmdData);
        // Long running commands have no result yet
        return (TvInternalCmdUtil.isLongRunning(cmd)) ? null : cmdData;
    }

    public final boolean isServiceabilityAvailable() {
        return getAppSupport().isServiceabilityAvailable();
    }

    public final boolean isServiceabilityActive() {
        return getAppSupport().isServiceabilityActive();
    }

    public final IUilServiceability getServiceability() {
        return getAppSupport().getServiceability();
    }

    public final void objectHouseKeeping() {
        // Only the properties monitor is housekept explicitly here; the caches were registered
        // through addHouseKeeping in the constructor. After this call, most methods throw
        // NullPointerException.
        ivAppSupport = null;
        ivViewerHDM = null;
        ivAppHDM = null;
        ivAPM.objectHouseKeeping();
        ivAPM = null;
        ivMdList = null;
        ivStatusList = null;
        ivResTypeList = null;
        ivResIconCache = null;
        ivBackgroundCache = null;
        ivPluginCache = null;
        ivLayout = null;
        ivRDL = null;
    }

    /**
     * Assigned while CN is initialized, which runs before this declaration. It must have no
     * initializer, or that initializer would overwrite the cached class.
     */
    static Class cachedClass;

    // ------------------------------------------------------------------------
    // Caching support
    // ------------------------------------------------------------------------

    /**
     * An ImageIcon cache for the resource icons, loaded through the application support.
     * <p>
     * Refer to the superclass for more details.
     */
    private static class ResourceIconCache extends ARuImageIconCache {

        private final TvAppImpl ivApp;

        ResourceIconCache(TvAppImpl app) {
            super("App Image Cache");
            ivApp = app;
        }

        // --------------
        // Implementation
        // --------------
        protected ImageIcon loadImage(String name) {
            // Reads the outer field at load time, so a load after objectHouseKeeping throws
            // NullPointerException.
            return ivApp.ivAppSupport.getResourceIcon(name);
        }
    }

    /**
     * A background image cache simply uses that application support to access the backgound
     * images.
     */
    private static class BackgroundCache extends ARuImageIconCache {

        private final TvAppImpl ivApp;

        BackgroundCache(TvAppImpl app) {
            super("App Background Image Cache");
            ivApp = app;
        }

        // ---------------------------------------------------------------
        // Implementation of the ARuImageIconCache abstract methods
        // ---------------------------------------------------------------

        /**
         * Get a background image from our app support system.
         */
        protected ImageIcon loadImage(String name) {
            return ivApp.ivAppSupport.getBackground(name);
        }
    }

    /**
     * Load the class with the given name.
     * @param className Name of the class to load
	 * @return	The loaded class
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Being an Error, this propagates from the static initializer of CN unwrapped, not as
            // ExceptionInInitializerError.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
