package com.ibm.ps.tv.impl;

import com.ibm.ps.reuse.gen.IRuHouseKeeping;
import com.ibm.ps.tv.api.ITvTableColumnsPlugin;
import com.ibm.ps.tv.api.TvDisplayableElementInfoList;
import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.mcsftable.IUilMCSFTableFilter;
import com.ibm.ps.uil.mcsftable.UilMCSFTableBean;
import com.ibm.ps.uil.mcsftable.UilMCSFTableColumn;

import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

/**
 * Configures a table to display a column arrangement governed by the
 * viewer's table columns plugin.
 *
 */
public class TvTableUI extends UilMCSFTableBean
                       implements   IRuHouseKeeping,
    TvTableModelImpl.CALLBACKS
{
    private static final
    String copyright = IUilConstants.COPYRIGHT;

    /**
     * True once the table has been painted for the first time.
     */
    private boolean ivPainted;

    /**
     * The viewer owning this model, set on construction.
     */
    private TvViewerImpl ivViewer;

    /**
     * Our table model, set on construction.
     */
    private TvTableModelImpl ivDM;

    /**
     * The columns that we will use in the table
     */
    private ITvTableColumnsPlugin.COLUMNS ivColumns;

    /**
     * Creates a table and connects it and the viewer.
     * Selection changes and mouse events are passed on to the
     * viewer's callbacks.
     *
     * @param viewer the class that owns the table
     */
    TvTableUI( TvViewerImpl viewer )
    {
        // ivViewer must be set first, because getColumns reads it.
        ivViewer = viewer;
        ivColumns = getColumns();
        // The model is built with the same columns and with this table as its callbacks.
        ivDM = new TvTableModelImpl( viewer, ivColumns, this );
        setModel( ivDM );
        // Runs after setModel because it reaches the model through getModel().
        applyCurrentColumnDefinitions();
        getSelectionModel().addListSelectionListener( new SelectionListener());
        addMouseListener( new ContextMenuListener( this ));
        setRowSelectionAllowed( true );
    } // <init viewer />

    /**
     * Fetches the columns from the plugin.
     *
     * @return the table of columns
     */
    private final
    ITvTableColumnsPlugin.COLUMNS getColumns()
    {
        // The plugin registered as plugin.table must implement ITvTableColumnsPlugin, or this cast
        // fails.
        return( ( (ITvTableColumnsPlugin)ivViewer.getApp().getPlugin( "plugin.table" )).
                       getColumns( ivViewer ));
    } // <getColumns />

    /**
     * Resets the definitions of the columns according to the
     * current preferences.
     */
    public final
    void applyColumnDefinitions()
    {
        ivColumns = getColumns();
        applyCurrentColumnDefinitions();
    } // <applyColumnDefinitions />

    /**
     * Applies the current set of columns to the table model
     * and the table's columns.
     */
    private final
    void applyCurrentColumnDefinitions()
    {
        // Give the model the current set of columns, then have
        // the table recreate its columns from the model...

        ((TvTableModelImpl)getModel()).setColumns( ivColumns );
        createDefaultColumnsFromModel();

        //
        // Each UIL column just created is one-to-one with a Tv column,
        // identified by position 0...n. Copy the identifier, visibility,
        // renderer, comparator and filter of each Tv column onto it.

        final int SIZE = ivColumns.size();
        for( int i=0; i<SIZE; i++ )
        {
            final ITvTableColumnsPlugin.COLUMN TV_COL =
                    ivColumns.getColumn( i );
            // Column i here is model column i only because the columns were just recreated from
            // the model.
            final UilMCSFTableColumn MCSF_COL = getMCSFTableColumn( i );
            MCSF_COL.setIdentifier( TV_COL.getIdentifier());
            MCSF_COL.setVisible( TV_COL.isVisible());

            TableCellRenderer rndr = TV_COL.getCellRenderer();
            // A null renderer, comparator or filter leaves the table's default in place.
            if( rndr != null ) MCSF_COL.setCellRenderer( rndr );

            Comparator cmpr = TV_COL.getComparator();
            if( cmpr != null ) MCSF_COL.setComparator( cmpr );

            IUilMCSFTableFilter fltr = TV_COL.getFilter();
            if( fltr != null ) MCSF_COL.setFilter( fltr );
        } // </for i>
    } // <applyCurrentColumnDefinitions />

    /**
     * Overrides the base method in order to provide
     * callbacks to the viewer.
     */
    public final
    void filterApplied()
    {
        // After a filter the displayed rows change, so the viewer hears of the selection and the
        // UI change again. Both calls do nothing before the first paint.
        super.filterApplied();
        driveSelectionChangedCallback();
        driveUiChangedCallback();
    } // <filterApplied />

    /**
     * Selects all of the displayed links and connections.
     */
    public final
    void selectAllLinks()
    {
        // Two types are passed; selectAllNodes passes 100 twice, so that only one type matches.
        selectAllElements( 200, 201 );
    } // <selectAllLinks />

    /**
     * Selects all of the displayed nodes.
     */
    public final
    void selectAllNodes()
    {
        selectAllElements( 100, 100 );
    } // <selectAllNodes />

    /**
     * Iff any filters currently exist, they are cleared.
     */
    public final
    void conditionallyClearAllFilters()
    {
        if( areAnyFiltersSet()) clearAllFilters();
    } // <conditionallyClearAllFilters />

    /**
     * Runs through the displayed elements and selects those
     * whose type equals either of the given types.
     *
     * @param minType - first type of element to select
     * @param maxType - second type of element to select
     */
    private final
    void selectAllElements( int minType, int maxType )
    {
        // Run forward through the displayed elements
        // and select those of the desired type...
        // Displayed rows are translated to model rows first.

        final int SIZE = getRowCount();
        for( int row=0; row<SIZE; row++ )
        {
            // row is a display row. Only the DEI lookup uses the model row, while selectRow takes
            // the display row.
            final int MODEL_ROW = getOriginalRowIndex( row );
            final int TYPE = ivDM.rowDEI( MODEL_ROW ).getType();
            // Matching rows are added to the selection, and rows already selected stay selected.
            if( TYPE == minType || TYPE == maxType )
                selectRow( row );
        } // </for row>

    } // <selectAllElements minType maxType />

    /**
     * Causes the nominated row to become selected.
     *
     * <p>Does not perform callback.
     *
     * @param row the row to select
     */
    private final
    void selectRow( int row )
    {
        // Adds to, rather than replaces, the current selection.
        getSelectionModel().addSelectionInterval( row, row );
    } // <selectRow row />

    /**
     * Toggles the selection of every displayed row.
     */
    public final
    void invertSelection()
    {
        final int ROWS = getRowCount();
        for( int i=0; i<ROWS; i++ )
        {
            // With toggle on and extend off, each call flips row i's selection.
            changeSelection( i, 1, true, false );
        } // </for>

    } // <invertSelection />

    /**
     * Translates the selected rows into a list of the elements
     * they show.
     *
     * @return a nice list of selected elements
     */
    public final
    TvViewerContentList getCurrentlySelected()
    {
        final TvViewerContentList SEL = new TvViewerContentList();

        final int[] ROWS = getSelectedRows();
        for( int j=0; j<ROWS.length; j++ )
        {
            // Selected rows are display rows and are translated before the lookup.
            final int MODEL_ROW = getOriginalRowIndex( ROWS[ j ]);
            SEL.addInstance( ivDM.rowDEI( MODEL_ROW ).getElement());
        } // </for j>

        return( SEL );
    } // <getCurrentlySelected />

    /**
     * For the given list of content in model terms,
     * select those ones which we can identify.
     * This just goes through the rows and looks up each
     * row's DEI in the DEIs of the given content.
     *
     * @param vcl a nice list of model elements to select
     */
    public final
    void select( TvViewerContentList vcl )
    {
        //
        // We'll need a list of the DEIs of the nodes,
        // links and connections to select.

        TvViewerContentList vcl2 = new TvViewerContentList();
        // Only these three kinds of content are carried over; anything else in vcl cannot be
        // selected.
        if( vcl.hasNodeForRes()) vcl2.add( vcl.getNodeForResList());
        if( vcl.hasLinkForRes()) vcl2.add( vcl.getLinkForResList());
        if( vcl.hasConnectionLink()) vcl2.add( vcl.getConnectionLinkList());
        final TvDisplayableElementInfoList DEIS =
                ivDM.getDataModel().getDEIs( vcl2 );

        //
        // Now we can run forward through the rows
        // and in each case search the DEIs...

        final int ROWS = getRowCount();
        for( int i=0; i<ROWS; i++ )
        {
            final int MODEL_ROW = getOriginalRowIndex( i );
            // Matching is by secondary tag, and the existing selection is kept.
            if( DEIS.findDEIBySecondary( ivDM.rowDEI( MODEL_ROW )) != null )
            {
                selectRow( i );
            } // <if dei isPresent>
        } // </for i>

    } // <select vcl />

    /**
     * Returns the viewer that owns the table component.
     *
     * @return what it says on the tin
     */
    final
    TvViewerImpl getViewer()
    {
        return( ivViewer );
    } // <getViewer />

    /**
     * Tells the viewer about the current selection, once the
     * table has been painted.
     */
    private final
    void driveSelectionChangedCallback()
    {
        // Before the first paint the viewer is not told; paint sends the first notice itself.
        if( ivPainted )
        {
            getViewer().getViewerCallbacks().
                    uiSelectionChanged( getCurrentlySelected());

        } // <if painted>
    } // <driveSelectionChangedCallback />

    /**
     * Tells the viewer that the operator changed the UI, once the
     * table has been painted.
     */
    private final
    void driveUiChangedCallback()
    {
        if( ivPainted ) getViewer().getViewerCallbacks().uiChangedByOperator();
    } // <driveUiChangedCallback />

    /**
     * Dispatches the swing paint methods and then drives any
     * once-only callbacks to the viewer code that has a one-off
     * set-up phase when the UI is displayed for the first time.
     *
     * @param graph the graphics object to pass in
     */
    public final
    void paint(  Graphics graph )
    {
        super.paint( graph );

        if( !ivPainted )
        {
            // Set before the callbacks, because driveSelectionChangedCallback checks it and a
            // repaint started by a callback must not repeat the once-only display.
            ivPainted = true;
            getViewer().getViewerCallbacks().
                    uiInitialDisplay( 0, 0 );

            driveSelectionChangedCallback();

        } // <if not ivPainted>
    } // <paint graph />

    //
    // Table callbacks, which are the clauses of the TvTableModelImpl
    // interface...

    /**
     * Sets the value of the given DEI in the column shown at the
     * given index, then tells the viewer.
     *
     * @param dei the element whose value changes
     * @param colIndex the index of the table column
     * @param val the new value
     */
    public final
    void setNewValue(
                TvDisplayableElementInfo dei,
                int colIndex, Object val )
    {
        // Look up the Tv column by the identifier of the MCSF column
        // at the given index.

        final UilMCSFTableColumn MCSF_COL =
                getMCSFTableColumn( colIndex );
        // The column index is mapped through the table column's identifier, copied in
        // applyCurrentColumnDefinitions, to find the Tv column.
        final String COL_ID = MCSF_COL.getIdentifier().toString();
        final ITvTableColumnsPlugin.COLUMN TV_COL =
                ivColumns.findColumn( COL_ID );

        // An unknown identifier changes nothing and tells the viewer nothing.
        if( TV_COL != null )
        {
            TV_COL.setValue( dei, val );
            driveUiChangedCallback();
        } // <if tv_col>

    } // <setNewValue dei colIndex val />

    /**
     * Housekeeping method as required by IRuHouseKeeping.
     */
    public void objectHouseKeeping()
    {
        ivViewer = null;
        // close() unsubscribes the model from the data model, so it must run before ivDM is
        // nulled.
        ivDM.close();
        ivDM = null;
        ivColumns = null;
    } // <objectHouseKeeping />

    /**
     * A local listener that will serve the whole Table UI.
     */
    private
    class SelectionListener implements ListSelectionListener
    {
        /**
         * Tells the viewer about the selection once it has settled.
         *
         * @param evnt the object describing the change you might wish to heed
         */
        public
        void valueChanged(  ListSelectionEvent evnt )
        {
            // Waiting until the selection stops adjusting reports a drag or shift-extend once
            // instead of at every step.
            if( !evnt.getValueIsAdjusting())
                driveSelectionChangedCallback();
        } // <valueChanged evnt />

    } // <SelectionListener />

    /**
     * Mouse support for the owning UI: context menu requests
     * and default action requests.
     */
    private static
    class ContextMenuListener extends MouseAdapter
    {
        /**
         * Constructor. Records the table to work with.
         *
         * @param ui the owning table
         */
        private ContextMenuListener(  TvTableUI ui )
        {
            tableUI = ui;
        } // <ContextMenuListener />

        public final
        void mousePressed(  MouseEvent evnt )
        {
            // The popup trigger is checked on both press and release because platforms differ on
            // which of the two carries it.
            if( evnt.isPopupTrigger()) handleContextMenuRequest( evnt );
        } // <mousePressed />

        public final
        void mouseReleased(  MouseEvent evnt )
        {
            if( evnt.isPopupTrigger()) handleContextMenuRequest( evnt );
        } // <mouseReleased />

        /**
         * Asks the viewer for a context menu on the current selection.
         */
        private
        void handleContextMenuRequest(  MouseEvent evnt )
        {
            //
            // Get the row under the mouse and if it's not selected,
            // select it (added to the selection if the CTRL
            // key is down, otherwise alone).

            final int ROW = tableUI.rowAtPoint( evnt.getPoint());
            // An unselected row under the pointer is selected first, so the menu applies to what
            // was clicked.
            if( !tableUI.isRowSelected( ROW ))
            {
                if( evnt.isControlDown())
                {
                    // Toggle adds the row and keeps the rest of the selection. The extend call
                    // that follows runs from the anchor the toggle just put on this row.
                    tableUI.changeSelection( ROW, 1, true, false );
                    tableUI.changeSelection( ROW, 1, true, true );
                }
                else
                {
                    // With both flags off, the row alone is selected.
                    tableUI.changeSelection( ROW, 1, false, false );
                } // </if/else CTRL down>
            } // <if row not selected>

            tableUI.getViewer().getViewerCallbacks().
                    contextMenuRequested(
                        tableUI.getCurrentlySelected(), evnt );

        } // <handleContextMenuRequest evnt />

        /**
         * Drives the default action on a left double click.
         *
         * @param evnt the event from the table control
         */
        public
        void mouseClicked(  MouseEvent evnt )
        {
            // Any count above one acts, so a triple click also drives the default action.
            if( evnt.getClickCount() > 1 && SwingUtilities.isLeftMouseButton( evnt )
                    && tableUI.rowAtPoint( evnt.getPoint()) >= 0 )
            {
                // Make a VCL that contains the element that was clicked.

                tableUI.getViewer().getViewerCallbacks().
                        defaultActionRequested( makeVCL( evnt ), evnt );
            } // </if trigger ok/>
        } // <mouseClicked evnt />

        private final
        TvViewerContentList makeVCL(  final MouseEvent EVNT )
        {
            final int ROW = tableUI.rowAtPoint( EVNT.getPoint());
            // rowAtPoint gives a display row, while the DEI is looked up by model row.
            final int MODEL_ROW = tableUI.getOriginalRowIndex( ROW );
            final TvDisplayableElementInfo DEI =
                    tableUI.ivDM.rowDEI( MODEL_ROW );

            final TvViewerContentList VCL = new TvViewerContentList();
            VCL.addInstance( DEI.getElement());
            VCL.setSelectedBendCount( ROW );

            return( VCL );
        } // <makeVCL />

        //
        // Members...

        /**
         * Our table component.
         */
        private final TvTableUI tableUI;

    } // <ContextMenuListener />

} // <TvTableUI />
