package com.ibm.ps.tv.plugins.table;

import com.ibm.ps.reuse.data.RuAttributes;
import com.ibm.ps.tv.api.ITvTableColumnsPlugin;
import com.ibm.ps.tv.api.ITvViewer;

/** 
 * Default plugin for the ITvTableColumnsPlugin interface.
 */
public class PiTableColumns
    implements ITvTableColumnsPlugin {


    /** Initialization data. */
    private RuAttributes ivInitData;

    
    /**
     * Obtain the set of columns to be presented in the viewer.
     * @param viewer The viewer requesting the columns (Non-null).
     * @return The columns (Non-null), each column being 
     * provided through its ITvTableColumnsPlugin.COLUMN 
     * interface.
     */
    public COLUMNS getColumns(ITvViewer viewer) {
        // Start with an empty array of columns:
        COLUMNS columns = new COLUMNS();
        // Add the columns:
        columns
            .addColumn(new PiNameColumn(viewer))
            .addColumn(new PiResTypeColumn(viewer))
            .addColumn(new PiStatusColumn(viewer))
            .addColumn(new PiStatusTSColumn(viewer))
			.addColumn(new PiToColumn(viewer))
            .addColumn(new PiFromColumn(viewer));
        // Done.
        return columns;
    }


    /** 
     * Initialize the code plugin. The plugin can make use of 
     * the supplied data to adjust its behavior accordingly.
     * @param data 
     */
    public void initializeCodePlugin(String data) {
        // Each call replaces earlier data. Until this runs, getInitData returns null.
        ivInitData = new RuAttributes(data);
    }


    /**
     * Obtain the supplied initialization data.
     * @return RuAttributes (Optional).
     */
    public final RuAttributes getInitData() {
        // Null if initializeCodePlugin has not been called.
        return ivInitData;
    }


}
