/*
 * Builds a grouped table of runtime facts and shows it in a modal TvDataDialog. The facts cover
 * locale and desktop context, ILOG and Swing versions, serviceability, product build details, JVM
 * system properties, and the current app and viewer property maps. commonProcessing passes this
 * command to the dialog as its Provider, and the dialog calls back into getDataModel, which
 * delegates to the static populateRuntimeData. Each populate step appends rows under its own group
 * name to one shared DataModel, in a fixed order. With null command data, the serviceability and
 * app/viewer rows are skipped, but context, technology, product and JVM rows are still added.
 */
package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.reuse.app.ui.RuUIUtil;
import com.ibm.ps.reuse.data.RuDataMap;
import com.ibm.ps.reuse.data.RuHierarchicalDataMap;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.reuse.gen.IRuExecEnv;
import com.ibm.ps.reuse.gen.RuFactory;
import com.ibm.ps.reuse.text.RuEncode;
import com.ibm.ps.tv.api.ITvConstants;
import com.ibm.ps.tv.api.TvDeployment;
import com.ibm.ps.uil.BuildInfo;
import com.ibm.ps.uil.IUilConstants;

import ilog.views.util.swing.IlvSwingUtil;

import java.awt.ComponentOrientation;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Dialog to diplay runtime environment information
 *  
 */
public class TvAllServiceEnv extends ATvCmdWithCommonProcessing implements TvDataDialog.Provider {
	
    /** Copyright */
	private static final String C = IUilConstants.COPYRIGHT;

    
	/**
	 * Create command to display runtime environment information.
	 */
	public TvAllServiceEnv() {
		super(SM_ALL);
        setRuntimeEnv(SE_APP_APPLET);
    }

    
	/**
	 * @see com.ibm.ps.tv.api.cmd.ATvCmdWithCommonProcessing#commonProcessing(com.ibm.ps.tv.api.cmd.TvCmdData)
	 */
	public final void commonProcessing(TvCmdData theCmdData) {
		
		// The config carries this command as the provider, so the dialog gets its rows by calling
		// getDataModel on this same instance.
		TvDataDialog.Config config = new TvDataDialog.Config(theCmdData, this);
		config.ivTitle = "Runtime Environment";
		config.ivIsModal = true;
		
		new TvDataDialog(config);
	}
	
	
	
	/**
	 * Provide dialog data
	 */
	public final TvDataDialog.DataModel getDataModel(TvDataDialog.Config theConfig) {
		
		// Only the command data from the config is used; the rest of the config has no effect on
		// the rows.
		return populateRuntimeData(theConfig.ivCmdData);
	}
	
	
	/**
	 * Populate the data model with current runtime information.
	 * 
	 * @param theCmdData
	 * @return model data
	 */
	public final static TvDataDialog.DataModel populateRuntimeData(TvCmdData theCmdData) {
        TvDataDialog.DataModel dm = new TvDataDialog.DataModel();
		
        // Row order follows call order: context, technology, serviceability, product, JVM, then
        // the two property maps.
        populateContext(dm, theCmdData);
		populateTechnologyData(dm, theCmdData);
		populateServiceabilityData(dm, theCmdData);
        populateProductData(dm);
        populateJVMData(dm);
        
        // Only when command data is present are the current app and viewer property maps added,
        // under the groups current.app and current.viewer.
        if (theCmdData != null) {
            populateHDMData(dm, "current.app", theCmdData.getApp().getAppProperties());
            populateHDMData(dm, "current.viewer", theCmdData.getViewer().getViewerProperties());
        }
		return dm;
	}
    

    
    /**
     * Add information about the context of the application/session.
     * @param dm            data model
     * @param theCmdData    command data
     */
    private final static void populateContext(TvDataDialog.DataModel dm, TvCmdData theCmdData) {
        
        final Locale locale = Locale.getDefault();
        final ComponentOrientation lr = ComponentOrientation.getOrientation(locale);
        
        // The generation time is added first, under an empty group name.
        dm.addRow("", ".. Generated ...", new Date());
        
        // Information is grouped by "context"
        final String context = "context";
        dm.addRow(context, "locale", locale);
        // Each locale part is shown as its code followed by its display name in brackets. For
        // example, country US under an English default locale gives "US [United States]".
        dm.addRow(context, "locale.country", new StringBuffer()
                .append(locale.getCountry())
                .append(" [").append(locale.getDisplayCountry()).append("]")
                .toString());
        dm.addRow(context, "locale.language", new StringBuffer()
                .append(locale.getLanguage())
                .append(" [").append(locale.getDisplayLanguage()).append("]")
                .toString());
        dm.addRow(context, "locale.variant", new StringBuffer()
                .append(locale.getVariant())
                .append(" [").append(locale.getDisplayVariant()).append("]")
                .toString());
        // Orientation is derived from the default locale rather than from any component, so it
        // reflects the locale's writing direction.
        dm.addRow(context, "orientation.leftToRight", RuEncode.asString(lr.isLeftToRight()));

        dm.addRow(context, "desktop.size", new StringBuffer()
                .append(RuUIUtil.width()).append(" x ").append(RuUIUtil.height()).append(" pixels")
                .toString());
        dm.addRow(context, "desktop.lowRes", RuEncode.asString(RuUIUtil.isLowResolution()));

        // A fresh execution environment is made here and queried for its application/applet kind,
        // access rights and Java level flags.
        final IRuExecEnv env = RuFactory.makeExecEnv();
        dm.addRow(context, "execEnv.is.application", RuEncode.asString(env.isApp()));
        dm.addRow(context, "execEnv.is.applet", RuEncode.asString(env.isApplet()));
        dm.addRow(context, "execEnv.hasAccess.clipboard", RuEncode.asString(env.hasClipboardAccess()));
        dm.addRow(context, "execEnv.hasAccess.localFile", RuEncode.asString(env.hasLocalFileAccess()));
        dm.addRow(context, "execEnv.hasAccess.printer", RuEncode.asString(env.hasPrinterAccess()));
        dm.addRow(context, "execEnv.is.java-1.3", RuEncode.asString(env.isJava13()));
        dm.addRow(context, "execEnv.is.java-1.4", RuEncode.asString(env.isJava14()));
        dm.addRow(context, "execEnv.is.java-1.5", RuEncode.asString(env.isJava15()));
    }
    

	
	/**
	 * Add information about the Java Virtual Machine runtime running us
	 * @param theDM     data model 
	 */
	private final static void populateJVMData(TvDataDialog.DataModel theDM) {
        
        // System.getProperties can throw a SecurityException under a security manager, so the full
        // listing is attempted inside this guard.
        try {
            
			Properties props = System.getProperties();
			
            Iterator iter = props.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry)iter.next();
                // Keys are converted to strings, while values are passed to the row as the raw
                // property objects.
                theDM.addRow(JVM, entry.getKey().toString(), entry.getValue());
            }
        }
        catch (Exception e) {
            
			// On failure, the exception itself becomes a row, and only the fixed DEF_SYS_PROPS
			// keys are then read one by one.
			theDM.addRow(JVM, "System.getProperties()", e);
			for (int i=0; i<DEF_SYS_PROPS.length; i++) {
				try {
					// Each property is read in its own try, so a refused key just gets no row and
					// the remaining keys are still tried.
					theDM.addRow(JVM, DEF_SYS_PROPS[i], System.getProperty(DEF_SYS_PROPS[i]));
				} catch (Exception swallowed) {}
			}
        }
	}
	
	/** JVM Group tag */
	private static final String JVM = "JVM";
    
	/** If exception during attempt to get all System.props, the default list to retrieve */
	private static final String[] DEF_SYS_PROPS = {
		"java.compiler", "java.version", "java.runtime.name", "java.runtime.version", "java.vm.version",
	};
	
	
	/**
	 * Add information about the product, including version information.
	 * @param theDM     data model 
	 */
	private final static void populateProductData(TvDataDialog.DataModel theDM) {
		// Product information
        final String product = "PS";
        
        theDM.addRow(product, "name", BuildInfo.getProduct());
		theDM.addRow(product, "copyright", BuildInfo.getCopyright());
		// The vrm value comes from a constant, while the other product rows come from BuildInfo.
		theDM.addRow(product, "vrm", ITvConstants.TV_VRMP);
		theDM.addRow(product, "build.date", BuildInfo.getBuildDate());
		theDM.addRow(product, "cmvc.level", BuildInfo.getBuildLevel());
		theDM.addRow(product, "cmvc.release", BuildInfo.getBuildRelease());
	}
	

	/**
	 * Add information about serviceability
	 * @param theDM     data model 
	 */
    private final static void populateServiceabilityData(TvDataDialog.DataModel theDM, TvCmdData theCmdData) {
        if (theCmdData != null) {
            // Without a serviceability object, the row holds a placeholder text instead of an
            // object description.
            String sO = theCmdData.isServiceabilityAvailable()
                    ? theCmdData.getServiceability().toString()
                    : "<<< None provided >>>";
            
            theDM.addRow("app", "serviceability", sO);
        }
	}
    
	
	/**
	 * Add information about the technologies used, including version information.
	 * @param theDM     data model 
	 */
	private final static void populateTechnologyData(TvDataDialog.DataModel theDM, TvCmdData theCmdData) {
		// ILOG Information
        final String ilog = "ILOG";
		theDM.addRow(ilog, "version", TvDeployment.getVendorVersion(true));
		theDM.addRow(ilog, "deploy.app", TvDeployment.getApplicationName());
		theDM.addRow(ilog, "deploy.ts", TvDeployment.getBuildTimestamp());
		
		// Swing
        final String swing = "JDK.swing";
		theDM.addRow(swing, "version", IlvSwingUtil.getSwingVersion());
		theDM.addRow(swing, "htmlTooltip?", RuEncode.asString(IlvSwingUtil.isHTMLToolTipsSupported()));
	}
	

    /**
     * Add HDM information 
     * @param theDM     data model
     * @param theTitle  title
     * @param theHDM    hdm to display
     */
    private final static void populateHDMData(TvDataDialog.DataModel theDM, String theTitle, RuHierarchicalDataMap theHDM) {
        // The fields listed come from the top layer's metadata, falling back to the default layer
        // when the top one is null.
        RuDataMap layer = theHDM.getTopLayer();
        
        if (layer == null) {
            // If topmost layer is null, then just expand out as if that one
            layer = theHDM.getDefaultLayer();
        }
        
        RuMetaData md = layer.getMetaData();     // Just show what is viewable
        Iterator iter = md.iterator();
        while (iter.hasNext()) {
            RuMetaData.AField aField = (RuMetaData.AField)iter.next();
            String tag = aField.getTag();
            // A tag whose value is null keeps this marker as its shown value.
            String valueStr = "-?-";
            
            // Values are read through the whole hierarchical map by tag, not from the chosen layer
            // alone, so a tag may resolve to a value held in another layer.
            Object oValue = theHDM.getObject(tag);
            if (oValue != null) {
                valueStr = oValue.toString();
                // Values equal to the field's default are flagged with a trailing " **". For
                // example, a stored 10 whose default is 10 shows as "10 **".
                if (aField.isDefaultValue(oValue)) {
                    valueStr = valueStr + " **";
                }
            }
            
            theDM.addRow(theTitle, tag, valueStr);
        }
    }
    
}
