/*
 * When run, the command makes sure the application has a serviceability object and then lets the
 * user configure it. If none is available, it runs a TvAllSetServiceability command with a new
 * RuSimpleServiceability, then checks availability again. An available RuSimpleServiceability gets
 * a configuration dialog; any other implementation gets a warning dialog naming both classes. The
 * RuSimpleServiceability class used in that warning is loaded by name once and cached in a static
 * field.
 */
package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.reuse.app.ui.RuUIUtil;
import com.ibm.ps.reuse.ras.RuSimpleServiceability;
import com.ibm.ps.reuse.ras.RuSimpleServiceabilityConfig;
import com.ibm.ps.tv.api.ITvAppSupport;
import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.ras.IUilServiceability;

import javax.swing.JOptionPane;

/**
 * Configures on/off specific tracing statements.
 */
public class TvAllConfigServiceability extends ATvCmdWithCommonProcessing {
    /* ========================================================================
     * Constants
     * ======================================================================== */
    private static final String C = IUilConstants.COPYRIGHT;
    
    /* ========================================================================
     * Constructor(s)
     * ======================================================================== */
    public TvAllConfigServiceability() {
        super(SM_ALL);
        setRuntimeEnv(SE_APP_APPLET); // Run as a command under app/applet.
    }
    

    /* ========================================================================
     * Process
     * ======================================================================== */
    public final void commonProcessing(TvCmdData pvCmdData) {
        // The same support object is queried before and after the set command runs, so the second
        // check sees whatever that command left in place.
        ITvAppSupport appSupport = pvCmdData.getApp().getAppSupport();

        // If no serviceability object is defined, go ahead and create a default one...
        if (!appSupport.isServiceabilityAvailable()) {
            System.out.println("Creating default serviceability object...");
            pvCmdData.getApp().executeCmd(new TvAllSetServiceability(new RuSimpleServiceability()));
        }
            
        // If there is a serviceability object, configure it. Otherwise, tell the user...
        if (appSupport.isServiceabilityAvailable()) {
            IUilServiceability serv = appSupport.getServiceability();
            // Only RuSimpleServiceability can be configured here; every other implementation falls
            // through to the warning.
            if (serv instanceof RuSimpleServiceability) {
                RuSimpleServiceabilityConfig dlg = new RuSimpleServiceabilityConfig(TvCmdUtil.getOwningFrame(pvCmdData), (RuSimpleServiceability)serv);
                // Packing first gives the dialog its final size, so the centering step works from
                // real dimensions.
                dlg.pack();
                RuUIUtil.center(dlg);
                dlg.setVisible(true);
            } else {
                StringBuffer text = new StringBuffer();
                text.append("\nUnable to configure the current serviceability object.\n\n");
                text.append(serv.getClass().getName()+" does not derive from "+ruSimpleServiceabilityClass().getName()+"...\n");
                // A null parent leaves the dialog unowned by the application frame; its title is
                // this command's class name.
                JOptionPane.showMessageDialog(null, text.toString(), this.getClass().getName(), JOptionPane.WARNING_MESSAGE);
            }
        }
    }

	/**
	 * The class {@link RuSimpleServiceability}, loaded by name on first use and cached here.
	 */
	static Class ruSimpleServiceabilityClass;
    
	/**
	 * The first call loads the class and stores it; later calls return the stored value.
	 */
	private static Class ruSimpleServiceabilityClass() {
		if (ruSimpleServiceabilityClass == null)
			ruSimpleServiceabilityClass = loadClass("com.ibm.ps.reuse.ras.RuSimpleServiceability");
		return ruSimpleServiceabilityClass;
	}

	
    private static Class loadClass(String pvClassName) {
		try {
			return Class.forName(pvClassName);
		} catch (ClassNotFoundException e) {
			// ClassNotFoundException is rethrown as NoClassDefFoundError, an unchecked Error, so
			// callers need no checked handling.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
