/*
 * Supplies the viewer's busy indicator: getBusy picks an icon from the app properties and wraps it
 * in a pulsating component, which callers start, stop and place through the returned BUSY object.
 */
package com.ibm.ps.tv.plugins.busy;

import com.ibm.ps.reuse.app.util.RuMegaImageLoader;
import com.ibm.ps.reuse.app.util.RuUilSingletons;
import com.ibm.ps.tv.api.ITvBusyPlugin;
import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.uil.util.UilPulsatingWicky;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * Default <code>ITvBusyPlugin</code> implementation.
 */
public class PiDefaultBusy implements ITvBusyPlugin {
    
    /* (non-Javadoc)
     * @see com.ibm.ps.tv.api.ITvBusyPlugin#getBusy(com.ibm.ps.tv.api.ITvViewer)
     */
    final public BUSY getBusy(ITvViewer viewer) {
        return new BusyUI( getBusyImage(viewer) );
    }
    protected ImageIcon getBusyImage(ITvViewer viewer) {
        ImageIcon theImg = null;
        String imgName = viewer.getApp().getAppProperties().getString("plugin.busy.image");
        // A missing or blank plugin.busy.image property falls back to the built-in busy icon; any
        // other value is passed to the image loader as a name.
        if ( imgName==null || imgName.trim().length()==0 ) theImg = RuUilSingletons.loadImageByKey("ICON_MISC_BUSY_PROGRESS");
        else theImg = RuMegaImageLoader.load(imgName);
        return theImg;
    }
    final public void initializeCodePlugin( String initData ) {}
    
    /*
     * BUSY
     */
    private static class BusyUI implements BUSY {
        final private UilPulsatingWicky ivPW;
        /**
         * The same icon is passed twice, so both images used by the pulsating component are
         * identical.
         */
        BusyUI( ImageIcon theImg ) { ivPW = new UilPulsatingWicky( theImg, theImg ); }
        public void start() { ivPW.startPulsating(); }
        public void stop() { ivPW.stopPulsating(); }
        public JComponent getComponent() { return ivPW; }
        public int getComponentOrientation() { return 10; }
    }
}
