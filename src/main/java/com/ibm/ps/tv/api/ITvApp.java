package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.IRuCodePlugin;
import com.ibm.ps.reuse.data.RuHierarchicalDataMap;
import com.ibm.ps.uil.ras.IUilServiceabilityProvider;

import java.util.Locale;

import javax.swing.ImageIcon;

/**
 * A topology application: its metadata, status and resource-type lists, properties, images and
 * plugins. It creates the viewers and runs commands in the "app" mode.
 */
public interface ITvApp extends ITvCmdEnv, IUilServiceabilityProvider {

    public ITvViewer createViewer(Locale locale, ITvViewerCallbacks callbacks, TvViewerProperties vp);

    public ITvViewer createViewer(ITvViewer shareit, ITvViewerCallbacks callbacks, TvViewerProperties vp);

    public ITvAppSupport getAppSupport();

    public TvListOfMetaData getMetaDataList();

    public TvResTypeList getResTypeList();

    public TvStatusList getStatusList();

    public RuHierarchicalDataMap getAppProperties();

    public RuHierarchicalDataMap getViewerProperties();

    public ImageIcon getBackground(String name);

    public ImageIcon getResourceIcon(String name);

    public IRuCodePlugin getPlugin(String pluginField);

    public IRuCodePlugin getPlugin(String pluginField, ATvMetaDataBasedInstance owningInstanceOfMd);

    public String getAcronym();

    public String getTag();
}
