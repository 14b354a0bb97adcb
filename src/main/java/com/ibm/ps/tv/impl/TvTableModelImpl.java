package com.ibm.ps.tv.impl;

import com.ibm.ps.reuse.app.util.RuEventListenerListUtil;
import com.ibm.ps.reuse.data.IRuMetaData;
import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.reuse.text.RuEncode;
import com.ibm.ps.tv.api.ITvTableColumnsPlugin;
import com.ibm.ps.tv.api.TvDisplayableElementInfoList;
import com.ibm.ps.tv.api.TvUIStates;
import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.ras.IUilServiceability;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;

import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * The state a viewer needs to provide the UIL table component with the data
 * it needs to display.
 *
 */
public final class TvTableModelImpl extends TvDataModelAdapter
    implements IRuMetaData, ITvTableModel, ITvDataModelListener
{
    /**
     * Callbacks from this class to whatever uses it.
     */
    public static interface CALLBACKS {
        /**
         * Called from setValueAt with the DEI of the edited model row, the column index as the
         * table passed it, and the new value unchanged.
         */
        public void setNewValue(TvDisplayableElementInfo dei,
                                int colIndex, Object val);
    }

    private static final
    String copyright = IUilConstants.COPYRIGHT;

    /**
     * Standard trace identifier.
     */
    private static final
    String traceName =
        RuRasUtil.traceNameFor( TvTableModelImpl.tvTableModelImplClass == null ? (TvTableModelImpl.tvTableModelImplClass = classForName("com.ibm.ps.tv.impl.TvTableModelImpl")) : TvTableModelImpl.tvTableModelImplClass );

    /**
     * Trace context for the constructor.
     */
    private static final
    IUilServiceability.Context SC_CON =
        new IUilServiceability.Context( 2, traceName,
                                        RuRasUtil.classOf( TvTableModelImpl.tvTableModelImplClass == null ? (TvTableModelImpl.tvTableModelImplClass = classForName("com.ibm.ps.tv.impl.TvTableModelImpl")) : TvTableModelImpl.tvTableModelImplClass ));

    /**
     * Trace context for handleAdditions.
     */
    private static final
    IUilServiceability.Context SC_ADD =
        new IUilServiceability.Context( 3, traceName,
                                        "handleAdditions" );

    /**
     * Trace context for fireTableChanged.
     */
    private static final
    IUilServiceability.Context SC_FIRE =
        new IUilServiceability.Context( 3, traceName,
                                        "fireTableChanged" );

    /**
     * Trace context for modelChanged.
     */
    private static final
    IUilServiceability.Context SC_MC =
        new IUilServiceability.Context( 2, traceName,
                                        "modelChanged" );

    /**
     * Trace context for handleNewModel.
     */
    private static final
    IUilServiceability.Context SC_NEW =
        new IUilServiceability.Context( 2, traceName,
                                        "handleNewModel" );

    /**
     * Trace context for handleRemovals.
     */
    private static final
    IUilServiceability.Context SC_REM =
        new IUilServiceability.Context( 3, traceName,
                                        "handleRemovals" );

    /**
     * Trace context for resyncMappingWithDataModel.
     */
    private static final
    IUilServiceability.Context SC_RESYNC =
        new IUilServiceability.Context( 3, traceName,
                                        "resyncMappingWithDataModel" );

    /**
     * Trace context for setColumns.
     */
    private static final
    IUilServiceability.Context SC_SETCOL =
        new IUilServiceability.Context( 3, traceName,
                                        "setColumns" );

    /**
     * Trace context for handleUpdates.
     */
    private static final
    IUilServiceability.Context SC_UPD =
        new IUilServiceability.Context( 3, traceName,
                                        "handleUpdates" );

    /**
     * Who's listening.
     */
    private EventListenerList ivListeners = new EventListenerList();

    /**
     * The viewer that is using this model, set on construction.
     */
    private TvViewerImpl ivViewer;

    /**
     * The columns that we will display, set on construction and subject
     * to resetting.
     */
    private ITvTableColumnsPlugin.COLUMNS ivColumns;

    /**
     * This viewer's data model, set on construction.
     */
    private TvDataModelImpl ivDM;

    /**
     * The set of 'callbacks' that we're allowed to perform.
     */
    private CALLBACKS ivCallbacks;

    /**
     * True if the table should only show nodes.
     */
    private final boolean ivNodesOnly;

    /**
     * True if the table is to show basic elements.
     */
    private final boolean ivAcceptBasic;

    /**
     * True if the table is to show enhanced elements.
     */
    private final boolean ivAcceptEnhanced;

    /**
     * The mapping from row number to DEI.
     */
    private ArrayList ivDEIByRow = new ArrayList();

    /**
     * The inverse mapping from DEI to row.
     */
    private Map ivRowOfDEI = new HashMap();

    /**
     * Used instead of the links and connections when the 'nodes only'
     * flag is on.
     */
    private final static TvDisplayableElementInfoList EMPTY_LIST =
        new TvDisplayableElementInfoList();

    /**
     * This constructor builds the viewer's content for table mode.
     * It sets up an initial row/DEI/column association
     * and subscribes to the viewer's datamodel change events.
     *
     * @param viewer the viewer that is using this model
     * @param columns the number and definition of columns we want displayed
     * @param callbacks the callbacks to exploit (should only be the ones
     *           that setNewValue() uses)
     */
    TvTableModelImpl( TvViewerImpl viewer,
                      ITvTableColumnsPlugin.COLUMNS columns,
                      CALLBACKS callbacks )
    {
        // ivViewer and ivDM must be set before setColumns. Its exit trace calls toString, which
        // reads both, and the serviceability check itself goes through ivDM.
        ivViewer = viewer;
        ivCallbacks = callbacks;
        // The viewer's model must be a TvDataModelImpl, or this cast fails.
        ivDM = (TvDataModelImpl)viewer.getModel();

        setColumns( columns );

        // Bit 1: nodes only, bit 4: basic elements, bit 2: enhanced elements
        final long FLAGS = viewer.getViewerProperties().getNumber( "table.flags" );
        // Flags 5 (1+4) give nodes only, with visibility 2 shown and visibility 4 hidden. Flags 6
        // (4+2) give every type at both visibilities.
        ivNodesOnly = ((FLAGS & 1L ) != 0);
        ivAcceptBasic = ((FLAGS & 4L ) != 0);
        ivAcceptEnhanced = ((FLAGS & 2L ) != 0);

        final boolean ARM = isServiceabilityActive();

        if( ARM ) getServiceability().entry( SC_CON, RuEncode.asString( FLAGS ));

        // The flags must be read before this, since addDeiList filters on them.
        resyncMappingWithDataModel();

        // Subscribing only after the first fill means every event this model handles applies to a
        // complete mapping.
        getDataModel().addDataModelListener( this );

        if( ARM ) getServiceability().exit( SC_CON, toString());
    } // <init viewer columns callbacks />

    /**
     * Warns the table model that the columns will be changing.
     * You must call TvTableUI.applyColumnDefinitions() later.
     *
     * @param cols the new set of cols
     */
    final void setColumns( ITvTableColumnsPlugin.COLUMNS cols )
    {
        final boolean ARM = isServiceabilityActive();
        if( ARM ) getServiceability().entry( SC_SETCOL );
        // Only the reference changes and no TableModelEvent is fired. The table picks up the new
        // columns only when it recreates its columns from the model.
        ivColumns = cols;
        if( ARM ) getServiceability().exit( SC_SETCOL, toString());
    } // <setColumns cols />

    /**
     * Whenever the data model has a large change, such as a new model or
     * the filters change, we have to lose the old row/DEI/column association
     * and then build a new one. This method entirely replaces the old
     * association.
     */
    private final
    void resyncMappingWithDataModel()
    {
        final boolean ARM = isServiceabilityActive();
        if( ARM ) getServiceability().entry( SC_RESYNC, toString());

        // Reset the internal DEI/row mapping...

        resetDataMapping();

        //
        // The rows are ordered with nodes, then links, then connections.
        // Get a snapshot of these three sets...

        final TvDisplayableElementInfoList nodes = getDataModel().getNodes();
        // With nodes only, links and connections are replaced by the shared empty list, so they
        // are never fetched.
        final TvDisplayableElementInfoList links = ivNodesOnly ? EMPTY_LIST : getDataModel().getLinks();
        final TvDisplayableElementInfoList conns = ivNodesOnly ? EMPTY_LIST : getDataModel().getConns();

        // The capacity is an upper bound, since filtered DEIs are skipped. 5 nodes, 3 links and 2
        // connections reserve 10 slots.
        ivDEIByRow.ensureCapacity( nodes.size() + links.size() + conns.size() );

        // Give the mapping a good kick start and then fill it in...

        addDeiList( nodes );
        // The order of these calls fixes the row order: nodes first, then links, then connections.
        addDeiList( links );
        addDeiList( conns );

        if( ARM ) getServiceability().exit( SC_RESYNC, toString());
    } // <resyncMappingWithDataModel />

    /**
     * Clears both the row-to-DEI and the DEI-to-row mappings.
     */
    private final
    void resetDataMapping()
    {
        ivDEIByRow.clear();
        ivRowOfDEI.clear();
    } // <resetDataMapping />

    /**
     * Add all the DEIs in the given list to the mapping that we maintain.
     * Thus add a whole bunch of new DEIs to the table.
     * Secure DEIs, and DEIs the table flags exclude, are skipped.
     *
     * @param deiList the DEIs to add (such as links or new nodes)
     */
    private final
    void addDeiList(  final TvDisplayableElementInfoList deiList )
    {
        Iterator i = deiList.iterator();
        while( i.hasNext())
        {
            // Taken before any skip, but used only after the add below, where it equals the new
            // entry's index.
            final int ROW = ivDEIByRow.size();
            final TvDisplayableElementInfo DEI = (TvDisplayableElementInfo)i.next();
            // With nodes only, any DEI whose type is not 100 is dropped, even one from the node
            // list.
            if( ivNodesOnly && DEI.getType() != 100 ) continue;
            final TvUIStates STATES = DEI.getUIStates();
            // Secure DEIs never get a row, whatever the flags.
            if( STATES.isSecure()) continue;
            // Visibility 4 needs the enhanced flag and 2 the basic flag. Any other visibility is
            // always accepted.
            switch( STATES.getVisibility())
            {
                case 4 :
                    if( !ivAcceptEnhanced ) continue;
                    break;
                case 2 :
                    if( !ivAcceptBasic ) continue;
                    break;
            } // </switch getVisibility>

            ivDEIByRow.add( DEI );
            // The inverse map is keyed by secondary tag, not by the DEI object. A second DEI with
            // the same tag keeps its own entry in the list but overwrites the map entry.
            ivRowOfDEI.put( DEI.getSecondaryTag(), new Integer( ROW ));
        } // </while i.hasNext>
    } // <addDeiList deiList />

    /**
     * Returns a list (in any order) containing the table rows that have
     * DEIs as given in the parm list.
     * DEIs that have no row are ignored.
     *
     * @param deiList the snapshot of deis whose rows are sought
     * @return the list of rows (if deis snapshot empty, list is empty too)
     */
    private final
    RowList getRowsOfDeiList(  final TvDisplayableElementInfoList deiList )
    {
        final RowList ROW_LIST = new RowList();
        final Iterator I = deiList.iterator();
        while( I.hasNext())
        {
            final TvDisplayableElementInfo SNAP = (TvDisplayableElementInfo)I.next();
            // addRow drops the null of a DEI with no row, so excluded or unknown DEIs are ignored.
            ROW_LIST.addRow( getRowOfDEI( SNAP ));
        } // </while>
        return( ROW_LIST );
    } // <getRowsOfDeiList />

    /**
     * Returns the row occupied by the given DEI.
     *
     * @param dei the DEI for which to search
     * @return the row where the DEI is placed or null if not found
     */
    private final
    Integer getRowOfDEI(  TvDisplayableElementInfo dei )
    {
        // Looking up by secondary tag lets a snapshot DEI from an event find the row of the
        // matching element already in the table.
        return( (Integer)ivRowOfDEI.get( dei.getSecondaryTag()));
    } // <getRowOfDEI dei />

    /**
     *
     *
     =========================================================================
     * BEGIN METHODS PUBLIC SAFE TO CALL ON TvTableUI
     *
     */

    /**
     * Call this method when you no longer need the table model.
     * It has the side effect of unsubscribing it from the data model.
     */
    public final void close()
    {
        // Unsubscribe first, so no data-model event arrives while the fields below are being
        // cleared.
        getDataModel().removeDataModelListener( this );

        RuEventListenerListUtil.removeAll( ivListeners );
        ivListeners = null;

        // Must run before ivDEIByRow is nulled, since it clears that list.
        resetDataMapping();

        ivDEIByRow = null;

        // From here on only getRowCount still answers; the other methods and toString dereference
        // the nulled fields.
        ivDM = null;
        ivViewer = null;
        ivColumns = null;
        ivCallbacks = null;
    } // <close />

    /**
     * Returns the number of rows in the viewer's data model.
     *
     * <p>The JTable sends this message a lot.
     *
     * @return the number of objects that we contain
     */
    public final
    int getRowCount()
    {
        // Null only after close(). Reporting 0 then keeps a table that still asks from failing.
        return( ivDEIByRow == null ? 0 : ivDEIByRow.size());
    } // <getRowCount />

    /**
     * Returns the number of columns in the viewer's data model.
     *
     * <p>The JTable sends this message a lot.
     *
     * @return the number of columns that we contain
     */
    public final
    int getColumnCount()
    {
        return( ivColumns.size());
    } // <getColumnCount />

    /**
     * Returns the definitional name of this column, NOT its value.
     * In other words if you ask about column 2, it will always
     * give you the name of column 2.
     *
     * <p>The JTable sends this message quite often.
     *
     * @param index the zero relative column index whose name is sought
     * @return the name of the column
     */
    public final
    String getColumnName(  int index )
    {
        return( ivColumns.getColumn( index ).getName());
    } // <getColumnName index />

    /**
     * Answers the class of the values in this column, as defined
     * by the column plugin.
     *
     * <p>The JTable sends this message quite often.
     *
     * @param index the zero relative column index whose class is called for
     * @return the class of the column's values
     */
    public final
    Class getColumnClass(  int index )
    {
        return( ivColumns.getColumn( index ).getColumnClass());
    } // <getColumnClass index />

    /**
     * Determines if the cell defined by the given row and column is
     * editable.
     * Some columns might be but not others and editability might depend
     * on the row.
     *
     * <p>The JTable sends this message quite often.
     *
     * @param row zero relative row whose contents are sought
     * @param col zero relative col whose position is sought
     * @return true if we want the user to be able to change the value
     */
    public final
    boolean isCellEditable(  int row, int col )
    {
        final ITvTableColumnsPlugin.COLUMN COL =
                ivColumns.getColumn( col );

        // Editability is decided per column and per element, so the same column can differ from
        // row to row.
        return( COL.isEditable( rowDEI( row )));
    } // <isCellEditable row col />

    /**
     * Fetch an object describing the value in the given cell.
     * <p>The JTable sends this message quite often.
     *
     * @param row zero relative row index
     * @param col zero relative column position
     * @return the value at (row, col)
     */
    public final
    Object getValueAt(  int row, int col )
    {
        final TvDisplayableElementInfo DEI = rowDEI( row );
        final ITvTableColumnsPlugin.COLUMN COL =
                ivColumns.getColumn( col );

        return( COL.getValue( DEI ));
    } // <getValueAt row col />

    /**
     * Passes the new value for the given cell on to the callbacks.
     *
     * @param val      object new value for (row, col)
     * @param row      zero relative row index
     * @param col      zero relative column position
     */
    public final
    void setValueAt(  Object val, int row, int col )
    {
        // The callbacks do the update. This model stores nothing and fires no event here.
        ivCallbacks.setNewValue( rowDEI( row ), col, val );
    } // <setValueAt val row col />

    /**
     * Returns the DEI associated with the given row.
     * Traps if row exceeds the number of elements.
     *
     * @param row the zero relative row number whose DEI is sought
     * @return the DEI associated with the nominated row
     */
    final
    TvDisplayableElementInfo rowDEI( int row )
    {
        // The row is a model row; TvTableUI passes display rows through getOriginalRowIndex first.
        // A row outside 0..size-1 throws IndexOutOfBoundsException.
        return( (TvDisplayableElementInfo)ivDEIByRow.get( row ));
    } // <rowDEI row />


    /**
     * Registers an event listener to wait for changes in this model.
     *
     * @param lsnr the listener that wants to be told about changes
     */
    public final
    void addTableModelListener(  TableModelListener lsnr )
    {
        // Registered under the TableModelListener class, which fireTableChanged relies on when it
        // casts every entry.
        ivListeners.add( tableModelListenerClass == null ? (tableModelListenerClass = classForName("javax.swing.event.TableModelListener")) : tableModelListenerClass, lsnr );
    } // <addTableModelListener lsnr />

    /**
     * Unregisters an event listener that wished to be told about changes
     * in this model.
     *
     * @param lsnr that listener as passed to addTableModelListener()
     */
    public final
    void removeTableModelListener(  TableModelListener lsnr )
    {
        ivListeners.remove( tableModelListenerClass == null ? (tableModelListenerClass = classForName("javax.swing.event.TableModelListener")) : tableModelListenerClass, lsnr );
    } // <removeTableModelListener lsnr />

    /**
     * END METHODS PUBLIC SAFE TO CALL ON TvTableUI
     *
     =========================================================================
     *
     */

    /**
     * Called by the data model when it changes in any way.
     *
     * @param evnt shows how the model has changed
     */
    public final
    void modelChanged(  TvDataModelEvent evnt )
    {
        final boolean ARM = isServiceabilityActive();

        if( ARM ) getServiceability().entry( SC_MC, toString(), evnt );

        // Change will be real additions, removals and updates
        // but it can also be a brand new model...

        boolean modeAdjusted = false;
        // Type 1 adds rows, 2 and 4 repaint rows, and 3 removes rows. Any other type is treated as
        // a brand new model.
        switch( evnt.getType())
        {
            case 1 :
                handleAdditions( evnt );
                break;
            case 2 :
            case 4 :
                handleUpdates( evnt );
                break;
            case 3 :
                handleRemovals( evnt );
                break;
            default :
                // If currently graphic, the mapping is not rebuilt...
                modeAdjusted = handleNewModel( evnt );
                // Tell viewer its graphic content is suspect...
                ivViewer.graphicLayoutIsInvalid();
                break;
        } // </switch evnt getType>

        // The viewer's mode is set only once the switch is done...
        if( modeAdjusted ) ivViewer.setModeForNewContent( "graphic" );

        if( ARM & !modeAdjusted ) getServiceability().exit( SC_MC, toString());
    } // <modelChanged evnt />

    /**
     * Simply includes the newly added objects into this model by
     * adding new rows and passing on the change.
     *
     * @param evnt the event listing the added elements
     */
    private final
    void handleAdditions(  TvDataModelEvent evnt )
    {
        final boolean ARM = isServiceabilityActive();
        if( ARM ) getServiceability().entry( SC_ADD );

        final int OLD_SIZE = getRowCount();

        addDeiList( evnt.getDEI());

        // Rows are appended at the end, so the insert span runs from the old size to the new size
        // minus one. 10 rows plus 3 added gives rows 10 to 12.
        if( getRowCount() > OLD_SIZE )
            fireTableChanged( new TableModelEvent( this, OLD_SIZE, getRowCount()-1,
                              -1, TableModelEvent.INSERT ));

        if( ARM ) getServiceability().exit( SC_ADD );
    } // <handleAdditions evnt />

    /**
     * Works out which rows hold the elements that have just changed,
     * so that the appropriate rows can be repainted.
     *
     * @param evnt the event listing the updated elements
     */
    private final
    void handleUpdates(  TvDataModelEvent evnt )
    {
        final boolean ARM = isServiceabilityActive();
        if( ARM ) getServiceability().entry( SC_UPD );

        // Rows of DEIs that are not in the table are dropped.
        final RowList ROWS = getRowsOfDeiList( evnt.getDEI());

        // One event covers min to max, including unchanged rows in between. Rows 3 and 9 give an
        // update of rows 3 to 9.
        if( !ROWS.isEmpty())
            fireTableChanged( new TableModelEvent( this,
                              ROWS.getMinRow(), ROWS.getMaxRow(),
                              -1, TableModelEvent.UPDATE ));

        if( ARM ) getServiceability().exit( SC_UPD, ROWS );
    } // <handleUpdates evnt />

    /**
     * Removes the rows of the removed elements. The rows are sorted
     * and removed from the end towards the front, each removed row
     * being reported to the listeners as it goes, then the mapping
     * from DEI to row is rebuilt.
     *
     * @param evnt what has just been removed
     */
    private final
    void handleRemovals(  TvDataModelEvent evnt )
    {
        final boolean ARM = isServiceabilityActive();
        if( ARM ) getServiceability().entry( SC_REM );

        // Sort the list by row...

        final RowList ROWS = getRowsOfDeiList( evnt.getDEI());
        // Sorting is needed because getRowsOfDeiList returns rows in any order.
        Collections.sort( ROWS );
        // Removing from the highest row down keeps the lower indices valid. With rows 2 and 5,
        // removing 5 first leaves row 2 where it was.
        ListIterator li = ROWS.listIterator( ROWS.size());
        while( li.hasPrevious())
        {
            final Integer ROW = (Integer)li.previous();
            // intValue selects ArrayList.remove(int), which removes by index; passing the Integer
            // would remove by equality instead.
            ivDEIByRow.remove( ROW.intValue());
            fireTableChanged( new TableModelEvent( this, ROW.intValue(), ROW.intValue(),
                              -1, TableModelEvent.DELETE ));
        } // </while li.hasPrevious>

        //
        // The rows have shifted, so the DEI/row mapping
        // has to be rebuilt entirely...

        rebuildRowOfDEI();

        if( ARM ) getServiceability().exit( SC_REM, ROWS );
    } // <handleRemovals evnt />

    /**
     * Handles a brand new model. Unless the viewer is in graphic mode,
     * the mapping is rebuilt and the listeners told.
     *
     * @param evnt the new model event
     * @return true if the viewer is currently in graphic mode
     */
    private final
    boolean handleNewModel(  TvDataModelEvent evnt )
    {
        final boolean ARM = isServiceabilityActive();
        if( ARM ) getServiceability().entry( SC_NEW );

        // If the viewer is currently in graphic mode, we will
        // not rebuild the mapping but leave it to the caller
        // to set the viewer's mode...

        final boolean GRAPHIC =
                ivViewer.calculateActualMode().equals( "graphic" );
        if( !GRAPHIC )
        {
            resyncMappingWithDataModel();
            // The source-only event tells listeners that all rows may have changed, which covers
            // any change in row count.
            fireTableChanged( new TableModelEvent( this ));
        } // </if !GRAPHIC>

        if( ARM ) getServiceability().exit( SC_NEW, GRAPHIC );

        return( GRAPHIC );
    } // <handleNewModel evnt />

    /**
     * Rebuilds the mapping from DEI to row out of the row-to-DEI list.
     */
    private final
    void rebuildRowOfDEI()
    {
        // Every row after the first removed one has shifted down, so the whole map is rebuilt
        // rather than patched.
        ivRowOfDEI.clear();
        final int SIZE = ivDEIByRow.size();
        for( int i=0; i<SIZE; i++ )
        {
            final TvDisplayableElementInfo DEI =
                    (TvDisplayableElementInfo)ivDEIByRow.get(i);
            ivRowOfDEI.put( DEI.getSecondaryTag(), new Integer(i));
        } // </for i>
    } // <rebuildRowOfDEI />

    /**
     * Sends the given event to the listeners, last registered first.
     * The listener list holds pairs of listener class and listener.
     *
     * @param evnt the event to send
     */
    private final
    void fireTableChanged(  TableModelEvent evnt )
    {
        final boolean ARM = isServiceabilityActive();
        if( ARM ) getServiceability().entry( SC_FIRE, evnt );

        Object[] listeners = ivListeners.getListenerList();
        // The array holds class/listener pairs, so listeners sit at odd indices. Three listeners
        // give length 6 and i = 4, 2, 0, calling the last registered first.
        for( int i=listeners.length-2; i>=0; i-=2 )
        {
            ((TableModelListener)listeners[ i + 1 ]).tableChanged( evnt );
        } // </for i>

        if( ARM ) getServiceability().exit( SC_FIRE, ivListeners.getListenerCount());
    } // <fireTableChanged evnt />

    /**
     *
     *
     ===============================================================
     * BEGIN INTERNAL ACCESSOR METHODS
     */

    /**
     * Returns the data model of the owning viewer.
     *
     * @return that beast
     */
    final
    TvDataModelImpl getDataModel()
    {
        return( ivDM );
    } // <getDataModel />

    /**
     * Returns true if serviceability logic should do its stuff.
     *
     * <p>Asks the data model's context.
     *
     * @return ARM up?
     */
    private final
    boolean isServiceabilityActive()
    {
        // Goes through ivDM, so every traced method needs ivDM set.
        return( ivDM.getContext().isServiceabilityActive());
    } // <isServiceabilityActive />

    /**
     * Returns the serviceability implementation for all
     * diagnostic trace outputs.
     *
     * <p>Asks the data model's context.
     *
     * @return that implementation
     */
    private final
    IUilServiceability getServiceability()
    {
        return( ivDM.getContext().getServiceability());
    } // <getServiceability />

    /**
     * END INTERNAL ACCESSOR METHODS
     ===============================================================
     *
     */

    /**
     * Describes the state of this model for tracing.
     *
     * @return the description as a string
     */
    public final
    String toString()
    {
        // Reads the viewer, data model, row list, map and listener list, so it only works between
        // construction and close().
        return( new StringBuffer( 400 )
                    .append( traceName ).append( "@" ).append( getSeqNumber())
                    .append( "[viewer=" ).append( ivViewer.getSeqNumber())
                    .append( ", dm=" ).append( ivDM.getSeqNumber())
                    .append( ", nodesOnly=" ).append( ivNodesOnly )
                    .append( ", accBsc=" ).append( ivAcceptBasic )
                    .append( ", accEnh=" ).append( ivAcceptEnhanced )
                    .append( ", byRow=" ).append( ivDEIByRow.size())
                    .append( ", rowOf=" ).append( ivRowOfDEI.size())
                    .append( ", rows=" ).append( getRowCount())
                    .append( ", cols=" ).append( getColumnCount())
                    .append( ", listeners=" ).append( ivListeners.getListenerCount())
                    .toString());
    } // <toString />

    /**
     * Provide a list for row storage that can answer some queries easily.
     * Thus we can track min and max rows too.
     */
    private final static class RowList extends ArrayList
    {
        /**
         * Evaluates the row and then adds it to the list of rows we have.
         *
         * @param row the row to consider adding (parm is null OK)
         */
        final
        void addRow( Integer row )
        {
            // Null means the DEI has no row; it changes neither the list nor min and max.
            if( row != null )
            {
                final int ROW = row.intValue();
                add( row );
                if( ROW < ivMinValue ) ivMinValue = ROW;
                if( ROW > ivMaxValue ) ivMaxValue = ROW;
            } // </if row>
        } // <addRow row />

        final
        int getMinRow()
        {
            return( ivMinValue );
        } // <getMinRow />

        final
        int getMaxRow()
        {
            return( ivMaxValue );
        } // <getMaxRow />

        /**
         * Describes the list for tracing.
         */
        public final
        String toString()
        {
            return( new StringBuffer( 400 )
                        .append( "RowList[" )
                        .append( "size=" ).append( size())
                        .append( ", min=" ).append( getMinRow())
                        .append( ", max=" ).append( getMaxRow())
                        .append( ", rows=" ).append( super.toString())
                        .toString());
        } // <toString />

        /**
         * With no row added, min stays Integer.MAX_VALUE and max stays Integer.MIN_VALUE. Sorting
         * the list later leaves both as they are.
         */
        private int ivMinValue = Integer.MAX_VALUE;
        private int ivMaxValue = Integer.MIN_VALUE;
    } // <RowList />

    /*
     * Class cache, filled on first use.
     */
    static Class tvTableModelImplClass;
    /**
     * These class fields have no initializer. traceName and SC_CON, earlier in the text, fill
     * tvTableModelImplClass during static initialization, and an initializer here would run later
     * and reset it to null.
     */
    static Class tableModelListenerClass;
    /**
     * ClassNotFoundException is rethrown as NoClassDefFoundError, an unchecked error, so the
     * lookup can run inside field initializers and expressions.
     */
    static Class classForName(String name){
        try {
            return Class.forName( name );
        } catch (ClassNotFoundException e){
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
} // <TvTableModelImpl />
