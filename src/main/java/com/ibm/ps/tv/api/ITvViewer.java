/*
 * Describes a viewer. It gives access to its application, data model, viewer properties,
 * callbacks, keyed colors and fonts, and its Swing component. It also brings together
 * property-change, command-environment, translation and serviceability support.
 */
package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuColor;
import com.ibm.ps.reuse.data.RuFont;
import com.ibm.ps.reuse.data.RuHierarchicalDataMap;
import com.ibm.ps.reuse.gen.IRuPropertyChangeSupport;
import com.ibm.ps.uil.ras.IUilServiceabilityProvider;

import javax.swing.JComponent;

public interface ITvViewer extends IRuPropertyChangeSupport, ITvCmdEnv,
        ITvDoneWithInstance, ITvNlsSupport, IUilServiceabilityProvider {

    /**
     * These are property names, for use with the inherited property-change support, for a change
     * of mode or a change of zoom.
     */
    public static final String PROP_MODE_CHANGE = "mode.change";

    public static final String PROP_ZOOM_CHANGE = "zoom.change";

    public ITvApp getApp();

    public RuColor getColor(final String key);

    public RuFont getFont(final String key);

    public JComponent getGuiComponent();

    public ITvDataModel getModel();

    public String getModeName();

    public void realizeGuiComponent();

    public ITvViewerCallbacks getViewerCallbacks();
    
    public RuHierarchicalDataMap getViewerProperties();
    
}
