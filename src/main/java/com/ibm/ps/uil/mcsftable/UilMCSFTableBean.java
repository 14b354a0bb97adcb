package com.ibm.ps.uil.mcsftable;

import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.util.UilMessageFormat;
import com.ibm.ps.uil.util.UilStatusInfoHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.dnd.Autoscroll;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.Collator;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * UilMCSFTableBean is a subclass of javax.swing.JTable with sorting, filtering, and visibility of columns.
 * The selection model in MCSFTable is row-based and the table features a view only mode.
 * Sorting and filtering use an index transform between model and view row indexes, but
 *  edits are written straight into the model.
 */

public class UilMCSFTableBean extends JTable implements TableModelListener, ActionListener, Autoscroll
{
	private static final String C = IUilConstants.COPYRIGHT;
	
    private UilMCSFTableStatusBorder statusBorder_ = new UilMCSFTableStatusBorder("");
    private JScrollPane parentScrollPane_ = null;
    private boolean showFilterHeader_ = false;
    private transient JPopupMenu contextMenu_;
    /**
     * The view column the context menu was last opened for.
     */
    private int contextColumn_ = -1;
    private transient ResourceBundle SFTableResources_;

    /**
     * Maps view row to model row. Its length is the number of rows that pass the filters, in
     * display order.
     */
    private int[] viewToModelArray_;
    /**
     * Maps model row to view row, with Integer.MAX_VALUE for rows that are filtered out. It always
     * has one slot per model row.
     */
    private int[] modelToViewArray_;
    
    private Hashtable filtersByClass_;
    private Hashtable comparatorsByClass_;
    /**
     * Sort columns in precedence order, holding at most SORTCOLUMNMAX entries.
     */
    private Vector sortingColumns_ = new Vector();
    private boolean filterActive_ = false;
    private int compares_;

    // Keystroke tables for local use
    private final static String SHOWFILTERROWCOMMAND    = "showFilterRow";
    private final static String HIDEFILTERROWCOMMAND    = "hideFilterRow";
    private final static String EDITFILTERCOMMAND       = "editFilter";
    private final static String APPLYFILTERCOMMAND      = "applyFilter";
    private final static String UNAPPLYFILTERCOMMAND    = "unapplyFilter";
    private final static String CLEARALLFILTERSCOMMAND  = "clearAllFilters";

    private final static String EDITSORTCOMMAND         = "editSort";
    private final static String SORTASCENDINGCOMMAND    = "sortAsc";
    private final static String SORTDESCENDINGCOMMAND   = "sortDes";
    private final static String CLEARSORTCOMMAND        = "clearSort";
    private final static String CLEARALLSORTSCOMMAND    = "clearAllSorts";
    private final static String SELECTALLCOMMAND        = "selectAll";
    private final static String DESELECTALLCOMMAND      = "deselectAll";
    private final static String SHOWMENUCOMMAND         = "showMenu";

    private static final KeyStroke SHOWFILTERROWKEYSTROKE    = KeyStroke.getKeyStroke("control R");
    private static final KeyStroke HIDEFILTERROWKEYSTROKE    = KeyStroke.getKeyStroke("control shift R");
    private static final KeyStroke EDITFILTERKEYSTROKE       = KeyStroke.getKeyStroke("control E");

    private static final KeyStroke APPLYFILTERKEYSTROKE      = KeyStroke.getKeyStroke("control shift U");
    private static final KeyStroke UNAPPLYFILTERKEYSTROKE    = KeyStroke.getKeyStroke("control U");
    private static final KeyStroke CLEARALLFILTERSKEYSTROKE  = KeyStroke.getKeyStroke("control K");

    private static final KeyStroke EDITSORTKEYSTROKE         = KeyStroke.getKeyStroke("control W");
    private static final KeyStroke SORTASCENDINGKEYSTROKE    = KeyStroke.getKeyStroke("control S");
    private static final KeyStroke SORTDESCENDINGKEYSTROKE   = KeyStroke.getKeyStroke("control shift S");
    private static final KeyStroke CLEARSORTKEYSTROKE        = KeyStroke.getKeyStroke("control J");
    private static final KeyStroke CLEARALLSORTSKEYSTROKE    = KeyStroke.getKeyStroke("control Q");

    private static final KeyStroke SELECTALLKEYSTROKE        = KeyStroke.getKeyStroke("control A");
    private static final KeyStroke DESELECTALLKEYSTROKE      = KeyStroke.getKeyStroke("control shift A");
    private static final KeyStroke SHOWMENUKEYSTROKE         = KeyStroke.getKeyStroke("control M");

    private boolean viewonly_   = false;
    private boolean sfEnabled_  = false;
    private UilEditSortDialog editSortDialog_ = null;

    /*
     * Status line string displayed when the table has no data
     */
    private String noDataStatusString = null;

    /**
     * Special column used to represent the selection model for the
     * table.
     */
    public final static int SELECTIONCOLUMN = Integer.MAX_VALUE;

    /**
     * The most columns that can take part in a sort at once.
     */
    public static final int SORTCOLUMNMAX = 3;

    public static final Insets scrollInsets = new Insets(10, 10, 10, 10);

    /**
     * Property change indication that the sort column has rebuilt, either
     * the sort order was changed or a sort order was specified.
     */
    public static final String SortApplied = "SortApplied";

    /**
     * Property change indication that a filter was applied
     * or changed.
     */
     public static final String FilterApplied = "FilterApplied";

    /**
     * Property change notification of sfEnabled state.
     */
    public static final String SFEnabled = "SortFilterEnabled";

    public final TableMenuAction showFilterRowAction     = new TableMenuAction(this);
    public final TableMenuAction hideFilterRowAction     = new TableMenuAction(this);
    public final TableMenuAction editFilterAction        = new TableMenuAction(this);
    public final TableMenuAction applyFilterAction       = new TableMenuAction(this);
    public final TableMenuAction unapplyFilterAction     = new TableMenuAction(this);
    public final TableMenuAction clearAllFiltersAction   = new TableMenuAction(this);
    public final TableMenuAction editSortAction          = new TableMenuAction(this);
    public final TableMenuAction sortAscendingAction     = new TableMenuAction(this);
    public final TableMenuAction sortDescendingAction    = new TableMenuAction(this);
    public final TableMenuAction clearSortAction         = new TableMenuAction(this);
    public final TableMenuAction clearAllSortsAction     = new TableMenuAction(this);
    public final TableMenuAction selectAllAction         = new TableMenuAction(this);
    public final TableMenuAction deselectAllAction       = new TableMenuAction(this);
    
    /**
    * Constant for selection mode. Indicates that there will be no selection
    */
    public static final int NO_SELECTION = -1;
    
    /**
     * Constant for selection mode.  Indicates that only one line can be selected
	 * at a time.
     */
    public static final int SINGLE_SELECTION = 0;

    /**
     * Constant for selection mode. Indicates that only one continuous range of line 
	 * selection is permitted
     */
    public static final int SINGLE_INTERVAL_SELECTION = 1;

    /**
     * Constant for selection mode.  Indicates that multiple lines can be selected at once.
     */
    public static final int MULTIPLE_INTERVAL_SELECTION = 2;

	/**
	 * Constant for selection mode. Rows are selected through an added
	 * selection column.
	 */
	public static final int STICKY_SELECTION = Integer.MAX_VALUE;	
	
    /**
     * Cached value of java.awt.Frame.class
     */
    static private Class frameClass;

    /**
     * Cached value of java.lang.Object.class
     */
    static private Class objectClass;

    /**
     * Cached value of java.lang.Boolean.class
     */
    static private Class booleanClass;

    /**
     * Cached value of java.lang.Number.class
     */
    static private Class numberClass;

    /**
     * Cached value of java.util.Date.class
     */
    static private Class dateClass;

    /**
     * Cached value of javax.swing.ImageIcon.class
     */
    static private Class imageIconClass;

    /**
     * Cached value of com.ibm.ps.uil.util.UilStatusInfoHelper.UilStatusInfo.class
     */
    static private Class statusInfoClass;

    /**
     * Cached value of java.lang.String.class
     */
    static private Class stringClass;

    /**
     * Cached value of javax.swing.JScrollPane.class
     */
    static private Class scrollPaneClass;

    /**
     * Cached value of com.ibm.ps.uil.mcsftable.UilDefaultMCSFTableStringFilter.class
     */
    static private Class stringFilterClass;

    /**
     * Cached value of com.ibm.ps.uil.mcsftable.UilDefaultMCSFTableBooleanFilter.class
     */
    static private Class booleanFilterClass;

    /**
     * Cached value of com.ibm.ps.uil.mcsftable.UilDefaultMCSFTableDateFilter.class
     */
    static private Class dateFilterClass;

    /**
     * Cached value of com.ibm.ps.uil.mcsftable.UilDefaultMCSFTableNumberFilter.class
     */
    static private Class numberFilterClass;

    /**
     * Cached value of com.ibm.ps.uil.mcsftable.UilDefaultMCSFTableStatusFilter.class
     */
    static private Class statusFilterClass;

    /**
     * Cached value of com.ibm.ps.uil.mcsftable.IUilMCSFTableFilter.class
     */
    static private Class filterInterfaceClass;

    /**
     * Creates a TableBean with a default data model.
     */
    public UilMCSFTableBean()
    {
        // While the superclass constructor runs, none of this class's fields are initialised yet.
        // setColumnModel, filterApplied and sortApplied guard against that state.
        super(new DefaultTableModel());

      // The resource bundle must be loaded before the no-data message and the context-menu labels
      // are read from it.
      this.initializeTransients();
      FontMetrics fm = this.getFontMetrics(UIManager.getFont("Table.font"));
      // The row height is grown so the table font's tallest glyphs fit with 2 pixels to spare, and
      // it is never shrunk. Example: ascent 13 plus descent 4 plus 2 gives 19, which replaces a
      // default of 16.
      rowHeight = Math.max( fm.getMaxAscent() + fm.getMaxDescent() + 2, rowHeight );
      
      noDataStatusString = SFTableResources_.getString("TEXT_MCSFTABLE_NO_DATA_MSG");
      // Filters and comparators must exist before setSFEnabled, because turning sort and filter on
      // reapplies filters, and that looks filters up by column class.
      this.createDefaultClassFilters();
      this.createDefaultClassComparators();
      tableHeader.setTable(this);
      // sfEnabled_ starts false, so this call always counts as a change. It runs the first index
      // rebuild, which gives viewToModelArray_ its first value.
      this.setSFEnabled(true);
      this.setShowFilterHeader(false);
    }

    private void initializeTransients()
    {
      SFTableResources_ = ResourceBundle.getBundle("com.ibm.ps.uil.nls.UilInternalResources");
      contextMenu_ = null;
    }
    
    private void writeObject(ObjectOutputStream out) throws IOException
    {
        // Write the non-transient data to the stream, skipping the non-serializable ones.
        out.defaultWriteObject();
    }
    
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // Read the non-transient data from the stream, skipping the non-serializable ones.
        in.defaultReadObject();
        this.initializeTransients();
    }

    //////////////////////////////////////////////////////////////
    //
    //      Generic methods
    //
    /////////////////////////////////////////////////////////////

    /**
     * Control visibility of filters header
     */
    public boolean getShowFilterHeader()
    {
        return showFilterHeader_;
    }

    /**
     * Control visibility of filters header
     */
    public void setShowFilterHeader(boolean show)
    {
        showFilterHeader_ = show;
        // The show and hide actions are kept opposite to the current state, and only while a
        // header exists.
        if (null != tableHeader)
        {
            this.showFilterRowAction.setEnabled(!show);
            this.hideFilterRowAction.setEnabled(show);
            tableHeader.resizeAndRepaint();
        }
        resizeAndRepaint();
    }

    /**
     * Sets tableHeader working variable.
     */
    public void setTableHeader(JTableHeader newHeader)
    {
        // The filter row can only be drawn by UilMCSFTableHeader, so any other header disables the
        // show and hide actions.
        super.setTableHeader(newHeader);
            
        // If not a new MCSFTable header, then force some state changes
        //  to suppress actions
        if (null == newHeader || !(newHeader instanceof UilMCSFTableHeader))
        {
            this.showFilterRowAction.setEnabled(false);
            this.hideFilterRowAction.setEnabled(false);
        }
    }
    
	/**
	 * Mouse motion is passed to JTable only in sticky selection mode, when column 0 has focus and
	 * the pointer is over header column 0. Every other motion event is dropped, so motion
	 * listeners and drag selection do not see it.
	 */
	protected void processMouseMotionEvent(MouseEvent e) {
		// Motion events are only passed on for sticky selection on the first column
		if (isStickySelection()) {
			if ( getFocusColumn() == 0 ) {
				int sourceColumn = getTableHeader().columnAtPoint(e.getPoint());
				if ( sourceColumn == 0 ) {
				    super.processMouseMotionEvent(e);
				}
			}
		}
	}
	
	private void updateNavActionInMap(ActionMap actMap, String name, int dx, int dy, boolean wraps) {
		Action oldAction = actMap.get(name);
		actMap.put(name, new NavigationalAction(this, oldAction, name, dx, dy, wraps));
	}

	/**
	 * Runs from the JTable constructor and again from every look-and-feel change. At the first
	 * call viewonly_ has not been initialised and is still false.
	 */
	public void updateUI() {
		super.updateUI();

		// Install our custom actions for the singleton ActionMap.
		ActionMap am = getActionMap();
		// Arrow keys clip at the edges and Tab or Enter keys wrap. The wrapped actions are used
		// unchanged unless sticky selection is on.
		updateNavActionInMap(am, "selectNextColumn", 1, 0, false);
		updateNavActionInMap(am, "selectPreviousColumn", -1, 0, false);
		updateNavActionInMap(am, "selectNextRow", 0, 1, false);
		updateNavActionInMap(am, "selectPreviousRow", 0, -1, false);
		updateNavActionInMap(am, "selectNextColumnCell", 1, 0, true);
		updateNavActionInMap(am, "selectPreviousColumnCell", -1, 0, true);
		updateNavActionInMap(am, "selectNextRowCell", 0, 1, true);
		updateNavActionInMap(am, "selectPreviousRowCell", 0, -1, true);
		setActionMap(am);

		if(viewonly_) {
            InputMap im = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            // In view-only mode Enter is bound to an empty action name, so it no longer moves to
            // the next row or starts editing.
            im.put(KeyStroke.getKeyStroke("ENTER"), "");
            setInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, im);
            Color bcolor = getBackground();
            // Only look-and-feel colours and fonts are replaced, so values the application set
            // itself are kept. The replacements are wrapped as UI resources, so the next
            // look-and-feel install can replace them again, for example after view-only is turned
            // off.
            if(bcolor==null || bcolor instanceof UIResource) 
            {
                bcolor = UIManager.getColor("Table.noneditableBackground");
                if(null!=bcolor) setBackground(new ColorUIResource(bcolor));
            }
            Color fcolor = getForeground();
            if(fcolor==null || fcolor instanceof UIResource) 
            {
                fcolor = UIManager.getColor("Table.noneditableForeground");
                if(null!=fcolor) setForeground(new ColorUIResource(fcolor));
            }
            Color gridcolor = getGridColor();
            if(gridcolor==null || gridcolor instanceof UIResource) 
            {
                gridcolor = UIManager.getColor("Table.noneditableGridColor");
                if(null!=gridcolor) setGridColor(new ColorUIResource(gridcolor));
            }
            Font font = getFont();
            if(font==null || font instanceof UIResource) 
            {
                Font frcfont = UIManager.getFont("Table.noneditableFont");
                if(null!=frcfont) setFont(new FontUIResource(frcfont));
            }
        }
        
        // Now update the various locally created component's UIs.
        if (null != contextMenu_)
            SwingUtilities.updateComponentTreeUI(contextMenu_);
        if (null != editSortDialog_)
        SwingUtilities.updateComponentTreeUI(editSortDialog_);
	}
    
    /**
     * Override the default column model for building the TableColumnModel
     */
    protected TableColumnModel createDefaultColumnModel()
    {
        return new UilDefaultMCSFTableColumnModel();
    }

    /**
     *
     * controls visibility of column in JTable
     *
     * @param column the column
     * @param setVisible true to make column visible
     */
    public void setColumnVisible (TableColumn column, boolean setVisible)
    {
        try
        {
            // Hiding or showing a column drops it from the sort list and discards its filter. A
            // fresh default filter is created the next time the column's filter is requested. A
            // non-MCSF column or a bad index is ignored.
            UilMCSFTableColumn mycol = (UilMCSFTableColumn) column;
            sortingColumns_.removeElement(mycol);
            mycol.setFilter(null);
            mycol.setVisible(setVisible);
            reApplyFilters();
        }
        catch (Exception e)
        {
            // bad cast or column out of range
        }
    }

    /**
     *
     * checks visibility of column in JTable
     *
     * @param columnIndex the column
     */
    public boolean isColumnVisible(int columnIndex)
    {
        // Reports visible when the column cannot be checked.
        boolean visibility = true;
        try
        {            
            UilMCSFTableColumn mycol = (UilMCSFTableColumn) this.getColumnModel().getColumn(columnIndex);            
            visibility = mycol.isVisible();            
        }
        catch (Exception e)
        {
            // bad cast or column out of range
        }
        return visibility;
    }

    /**
     * Override the default column header for building the JTableHeader
     */
    protected JTableHeader createDefaultTableHeader()
    {
        return new UilMCSFTableHeader(columnModel);
    }

    /**
     * are any of the filters in this table set?
     *
     */
    protected boolean areAnyFiltersSet()
    {
        boolean areSet = false;

        try
        {
            Enumeration colenum = columnModel.getColumns();
            // Stops at the first column whose filter has a value set. Columns that never had a
            // filter are skipped.
            while (!areSet && colenum.hasMoreElements())
            {
                IUilMCSFTableFilter filter = ((UilMCSFTableColumn)colenum.nextElement()).getFilter();
                if (null != filter)
                    areSet = filter.isFilterSet();
            }
        }
        catch (Exception e)
        {
        }

        return areSet;
    }

    /**
     * Gets parent frame for dialogs.
     */
    public Frame getParentFrame()
    {
        return (Frame)SwingUtilities.getAncestorOfClass(frameClass == null ? (frameClass = loadClass("java.awt.Frame")) : frameClass,this);
    }
       
    /**
     * Specifies whether this MCSFTable is purely for use as a view, such as 
	 *  in a report.  If this is View only, the cells are not editable.
     * 
     * @param viewonly_ - true for View only, false for normal behaviour
     */
    public void setViewOnly(boolean viewonly_)
    {
        if(this.viewonly_!=viewonly_)
        {
            this.viewonly_ = viewonly_;
            // Re-running the UI install applies or removes the view-only colours, fonts and key
            // binding set in updateUI.
            SwingUtilities.updateComponentTreeUI(this);
        }
    }

    /**
     * Returns whether this MCSFTable is purely for use as a view, such as 
	 *  in a report.  If this is View only, the cells are not editable.
     * 
     * @return The View only state
     */
    public boolean isViewOnly()
	{
        return viewonly_;
    }


    /**
    * Determines whether the MCSFTable manages the Focus by default or not.
    *
    * @return <code>true</code> if MCSFTable manages the Focus, <code>false</code> otherwise.
    */
	public boolean isManagingFocus()
	{
        return viewonly_ ? false : super.isManagingFocus();
    }

	/**
	 * Returns whether this table is using sticky selection.
	 */
	public boolean isStickySelection() {
		return getSelectionModel().getSelectionMode() == STICKY_SELECTION;
	}

	/**
	 * Displays the context menu for a particular column at a given point
	 *  in tableHeader coordinates
	 */
	final void showContextMenuAt(int colIndex, Point heapAt)
	{
		IUilMCSFTableFilter filter = getFilterForColumn(colIndex);
		UilMCSFTableColumn cSortCol = getSortedColumn(colIndex);
		boolean sorted = (cSortCol != null);
		boolean ascending = sorted && cSortCol.isSortedAscending();
        
		contextColumn_ = colIndex;
		// Apply is offered only for a filter that has a value and is off. Unapply is offered only
		// for one that has a value and is on.
		this.applyFilterAction.setEnabled(filter.isFilterSet() && !filter.isActive());
		this.unapplyFilterAction.setEnabled(filter.isFilterSet() && filter.isActive());
		// Ascending is disabled only when the column is already sorted ascending, and descending
		// only when it is already sorted descending.
		this.sortAscendingAction.setEnabled(!sorted || !ascending);
		this.sortDescendingAction.setEnabled(!sorted || ascending);
		this.clearSortAction.setEnabled(sorted);

        // Show the context menu (with position adjustment from JTableHeader coordinate origin)
		if(null!=tableHeader) contextMenu_.show(tableHeader,heapAt.x,heapAt.y);
        else contextMenu_.show(this,heapAt.x,heapAt.y);
    }

	/**
	 * Override the default selection model for the table.
	 * 
	 * @return The new UilDefaultMCSFTableSelectionModel.
	 */
    protected ListSelectionModel createDefaultSelectionModel() {
        return new UilDefaultMCSFTableSelectionModel(this);
    }

	/**
	 * Sets the selection mode, validating the mode selected.
	 * 
	 * @param selectionMode the selection mode
	 */
	public void setSelectionMode(int selectionMode) {
		// Select-all and deselect-all are available only for modes that can select more than one
		// row.
		boolean enabled = 
			(selectionMode == NO_SELECTION)
			|| (selectionMode == SINGLE_SELECTION)
			? false : true;

		switch (selectionMode) {
			case NO_SELECTION :
			// These two modes are not standard list selection modes. They go only to this table's
			// row selection model, and the column selection mode is left as it was.
			case STICKY_SELECTION :
				this.clearSelection();
				getSelectionModel().setSelectionMode(selectionMode);
				break;

			case SINGLE_SELECTION :
			case SINGLE_INTERVAL_SELECTION :
			case MULTIPLE_INTERVAL_SELECTION : // Fall through OK.
			default :
				super.setSelectionMode(selectionMode);
		}

		this.selectAllAction.setEnabled(enabled);
		this.deselectAllAction.setEnabled(enabled);
		// Adds the selection column for sticky mode and removes it for every other mode.
		updateSelectionColumn(selectionMode);
	}
	
	public int getSelectionMode( ) {
		return getSelectionModel().getSelectionMode();
	}

    /**
     * Override the default renderers to add a Date renderer and Number renderer.
     */
    protected void createDefaultRenderers()
    {
        // always create superclass defaults first
        super.createDefaultRenderers();


        // Add a Select-able boolean type renderer (since default is just read-only)
        CheckBoxRenderer BooleanRenderer = new CheckBoxRenderer(this);

        // Add a non-fancy renderer for manual assembly of special data
        DefaultTableCellRenderer PlainRenderer = new DefaultTableCellRenderer();

        // Add a renderer to reformat Numbers according to locale
        DefaultTableCellRenderer NumberRenderer = new DefaultTableCellRenderer()
        {
            public void setValue(Object value)
            {
                if (null != value && value instanceof Number)
                {
                    // Format as double
                    double dval = ((Number)value).doubleValue();
                    // Every Number is shown in the locale's default number format after conversion
                    // to double. Three trailing spaces keep the text off the right edge. Example:
                    // 1234.5678 in a US locale shows as "1,234.568".
                    String buf = NumberFormat.getInstance().format(dval);
                    // Add some trailing spaces for offset
                    setText(buf + "   ");
                }
                else
                {
                    setText("");
                }
            }
        };
        NumberRenderer.setHorizontalAlignment(SwingConstants.TRAILING);

        // Add a renderer to reformat Dates according to locale
        DefaultTableCellRenderer DateRenderer = new DefaultTableCellRenderer()
        {
            public void setValue(Object value)
            {
                if (null != value && value instanceof Date)
                {
                    // Dates use the locale's default date-time format. Any non-Date value,
                    // including null, shows as empty text.
                    setText(DateFormat.getDateTimeInstance().format((Date)value));
                }
                else
                {
                    setText("");
                }
            }
        };
        DateRenderer.setHorizontalAlignment(SwingConstants.LEADING);

        // Add an icon renderer
        DefaultTableCellRenderer IconRenderer = new DefaultTableCellRenderer()
        {
            public void setValue(Object value)
            {
                // The value is cast to Icon, so this renderer assumes cells of the icon column
                // hold icons or null.
                setIcon((Icon)value);
            }
        };
        IconRenderer.setHorizontalAlignment(SwingConstants.CENTER);

        // Add a renderer for status info
        UilDefaultMCSFTableStatusInfoRenderer StatusInfoRenderer = new UilDefaultMCSFTableStatusInfoRenderer();

        // JTable looks renderers up by walking the column class's superclasses, so Integer and
        // Long columns get the Number renderer.
        setDefaultRenderer(objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass, PlainRenderer);
        setDefaultRenderer(booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass, BooleanRenderer);
        setDefaultRenderer(numberClass == null ? (numberClass = loadClass("java.lang.Number")) : numberClass, NumberRenderer);
        setDefaultRenderer(dateClass == null ? (dateClass = loadClass("java.util.Date")) : dateClass, DateRenderer);
        setDefaultRenderer(imageIconClass == null ? (imageIconClass = loadClass("javax.swing.ImageIcon")) : imageIconClass, IconRenderer);
        setDefaultRenderer(statusInfoClass == null ? (statusInfoClass = loadClass("com.ibm.ps.uil.util.UilStatusInfoHelper$UilStatusInfo")) : statusInfoClass, StatusInfoRenderer);
    
    }

    /**
     * Override the default editors to add a Date editor and Number editor.
     */
    protected void createDefaultEditors()
    {
        // always create superclass defaults first
        super.createDefaultEditors();

	// The Date and Number editors replace the text editors that JTable would otherwise use for
	// these column classes.
	setDefaultEditor(dateClass == null ? (dateClass = loadClass("java.util.Date")) : dateClass, new DateCellEditor(this));
	setDefaultEditor(numberClass == null ? (numberClass = loadClass("java.lang.Number")) : numberClass, new NumberCellEditor(this));
    }

    /**
     * Returns ResourceBundle for this table
     */
    public ResourceBundle getResourceBundle()
    {
        return SFTableResources_;
    }

    /**
     * Overridden to ignore null column models.
     */
    public void setColumnModel(TableColumnModel model)
    {
        // A null model is ignored, so the table always keeps a column model. During the superclass
        // constructor the resources are still null, so no header is created then.
        if(null!=model)
        {
            super.setColumnModel(model);

            if (null != SFTableResources_)
            {
                createDefaultTableHeader();
            }
        }
    }
    
    /**
     * Updates the status display
     */
    final void updateStatus()
    {
        if (null != parentScrollPane_)
        {
            paintStatusBorder(statusBorder_);
            parentScrollPane_.repaint();
        }
    }

    /**
     * handles painting status string within border,
     *  overridden for customization.
     */
    protected void paintStatusBorder(UilMCSFTableStatusBorder myBorder)
    {
        String buf = null;
        StringBuffer buf2 = null;
        // The status text gets three arguments: total model rows, rows visible after filtering,
        // and selected rows. Example: 100 rows, 40 passing the filters and 3 selected give {"100",
        // "40", "3"}.
        int rCount = getTotalRows();
                
        if (rCount > 0)
        {
            Object[] influences = {String.valueOf(rCount), String.valueOf(getRowCount()), String.valueOf(getSelectedRowCount())};
            buf = UilMessageFormat.format(ResourceBundle.getBundle("com.ibm.ps.uil.nls.UilInternalResources").getString("TEXT_MCSFTABLE_STATUS_AREA"), influences);
        }
        else
        {
            buf = noDataStatusString;
        }
            
        // In batch mode the batch message is appended to whichever status text was chosen,
        // including the no-data text.
        if (false == sfEnabled_)
        {
            buf2 = new StringBuffer().append(buf);
            buf2.append(SFTableResources_.getString("TEXT_MCSFTABLE_BATCH_MSG"));
            buf = buf2.toString();
        }
            
        myBorder.setTitle(buf);
    }

    /**
     * Called when a filter has been applied to the table
     */
    public void filterApplied()
    {
        if (null != tableHeader)
            tableHeader.resizeAndRepaint();
            
        updateStatus();
        resizeAndRepaint();

        // Notify property change
        firePropertyChange(FilterApplied, null, null);
        
        // Update the clear all filters action's available state; the action
        //  may not exist yet while the superclass constructor runs
        if (null != this.clearAllFiltersAction)
        {        
            this.clearAllFiltersAction.setEnabled(areAnyFiltersSet());
        }
    }

    /**
     * Called when a sort has been applied to the table
     */
    public void sortApplied()
    {
        if (null != tableHeader)
            tableHeader.resizeAndRepaint();
            
        resizeAndRepaint();

        // Notify property change
        firePropertyChange(SortApplied, null, null);
        
        // Update the clear all sorts action's available state
        if (null != this.clearAllSortsAction)
        {
            this.clearAllSortsAction.setEnabled(!isSortedColumnListEmpty());
        }
    }
    
    /**
     * Manages status update for selections.
     */
    public void valueChanged(ListSelectionEvent e)
    {
        super.valueChanged(e);
        updateStatus();
    }
    
    /**
     * Rebuild contextual menu
     */
    private void buildContextMenu()
    {
       // Selection items are only enabled for modes that allow more than one row
       boolean enableSelect = (-1 == selectionModel.getSelectionMode() || 
                               0 == selectionModel.getSelectionMode()) ? false : true;
       JMenuItem jmi = null;
       
       contextMenu_ = new JPopupMenu();
        
        // Filters menu elements
        JMenu subMenu = new JMenu(SFTableResources_.getString("TEXT_MCSFTABLE_FILTER_SUBMENU"));
        
        // Show filter row menu element        
        this.showFilterRowAction.setActionName(SFTableResources_.getString("TEXT_MCSFTABLE_SHOW_FILTER_ROW_MENUITEM"));
        this.showFilterRowAction.setActionCommand(SHOWFILTERROWCOMMAND);
        this.showFilterRowAction.setMnemonic((SFTableResources_.getString("TEXT_MCSFTABLE_SHOW_FILTER_ROW_MNEMONIC")).charAt(0));
        jmi = new JMenuItem(this.showFilterRowAction);
        jmi.setAccelerator(SHOWFILTERROWKEYSTROKE);
        subMenu.add (jmi);

        // Hide filter row menu element        
        this.hideFilterRowAction.setActionName(SFTableResources_.getString("TEXT_MCSFTABLE_HIDE_FILTER_ROW_MENUITEM"));
        this.hideFilterRowAction.setActionCommand(HIDEFILTERROWCOMMAND);
        this.hideFilterRowAction.setMnemonic((SFTableResources_.getString("TEXT_MCSFTABLE_HIDE_FILTER_ROW_MNEMONIC")).charAt(0));
        jmi = new JMenuItem(this.hideFilterRowAction);
        jmi.setAccelerator(HIDEFILTERROWKEYSTROKE);
        subMenu.add (jmi);

        subMenu.addSeparator();
        
        // Edit filter menu element        
        this.editFilterAction.setActionName(SFTableResources_.getString("TEXT_MCSFTABLE_EDIT_FILTER_MENUITEM"));
        this.editFilterAction.setActionCommand(EDITFILTERCOMMAND);
        this.editFilterAction.setMnemonic((SFTableResources_.getString("TEXT_MCSFTABLE_EDIT_FILTER_MNEMONIC")).charAt(0));
        jmi = new JMenuItem(this.editFilterAction);
        jmi.setAccelerator(EDITFILTERKEYSTROKE);
        subMenu.add (jmi);
        
        // Apply filter menu element        
        this.applyFilterAction.setActionName(SFTableResources_.getString("TEXT_MCSFTABLE_APPLY_FILTER_MENUITEM"));
        this.applyFilterAction.setActionCommand(APPLYFILTERCOMMAND);
        this.applyFilterAction.setMnemonic((SFTableResources_.getString("TEXT_MCSFTABLE_APPLY_FILTER_MNEMONIC")).charAt(0));
        jmi = new JMenuItem(this.applyFilterAction);
        jmi.setAccelerator(APPLYFILTERKEYSTROKE);
        subMenu.add (jmi);

        // Unapply filter menu element    
        this.unapplyFilterAction.setActionName(SFTableResources_.getString("TEXT_MCSFTABLE_UNAPPLY_FILTER_MENUITEM"));
        this.unapplyFilterAction.setActionCommand(UNAPPLYFILTERCOMMAND);
        this.unapplyFilterAction.setMnemonic((SFTableResources_.getString("TEXT_MCSFTABLE_UNAPPLY_FILTER_MNEMONIC")).charAt(0));
        jmi = new JMenuItem(this.unapplyFilterAction);
        jmi.setAccelerator(UNAPPLYFILTERKEYSTROKE);
        subMenu.add (jmi);

        // Clear all filters menu element        
        this.clearAllFiltersAction.setActionName(SFTableResources_.getString("TEXT_MCSFTABLE_CLEAR_ALL_FILTERS_MENUITEM"));
        this.clearAllFiltersAction.setActionCommand(CLEARALLFILTERSCOMMAND);
        this.clearAllFiltersAction.setMnemonic((SFTableResources_.getString("TEXT_MCSFTABLE_CLEAR_ALL_FILTERS_MNEMONIC")).charAt(0));
        jmi = new JMenuItem(this.clearAllFiltersAction);
        jmi.setAccelerator(CLEARALLFILTERSKEYSTROKE);
        subMenu.add (jmi);

        contextMenu_.add (subMenu);

        // Sort menu elements
        subMenu = new JMenu(SFTableResources_.getString("TEXT_MCSFTABLE_SORT_SUBMENU"));

        // Edit sort menu item       
        this.editSortAction.setActionName(SFTableResources_.getString("TEXT_MCSFTABLE_EDIT_SORT_MENUITEM"));
        this.editSortAction.setActionCommand(EDITSORTCOMMAND);
        this.editSortAction.setMnemonic((SFTableResources_.getString("TEXT_MCSFTABLE_EDIT_SORT_MNEMONIC")).charAt(0));
        jmi = new JMenuItem(this.editSortAction);
        jmi.setAccelerator(EDITSORTKEYSTROKE);
        subMenu.add (jmi);

        // Sort ascending menu element        
        this.sortAscendingAction.setActionName(SFTableResources_.getString("TEXT_MCSFTABLE_SORT_ASCENDING_MENUITEM"));
        this.sortAscendingAction.setActionCommand(SORTASCENDINGCOMMAND);
        this.sortAscendingAction.setMnemonic((SFTableResources_.getString("TEXT_MCSFTABLE_SORT_ASCENDING_MNEMONIC")).charAt(0));
        jmi = new JMenuItem(this.sortAscendingAction);
        jmi.setAccelerator(SORTASCENDINGKEYSTROKE);
        subMenu.add (jmi);

        // Sort descending menu element        
        this.sortDescendingAction.setActionName(SFTableResources_.getString("TEXT_MCSFTABLE_SORT_DESCENDING_MENUITEM"));
        this.sortDescendingAction.setActionCommand(SORTDESCENDINGCOMMAND);
        this.sortDescendingAction.setMnemonic((SFTableResources_.getString("TEXT_MCSFTABLE_SORT_DESCENDING_MNEMONIC")).charAt(0));
        jmi = new JMenuItem(this.sortDescendingAction);
        jmi.setAccelerator(SORTDESCENDINGKEYSTROKE);
        subMenu.add (jmi);

        // Clear current sort menu element        
        this.clearSortAction.setActionName(SFTableResources_.getString("TEXT_MCSFTABLE_CLEAR_SORT_MENUITEM"));
        this.clearSortAction.setActionCommand(CLEARSORTCOMMAND);
        this.clearSortAction.setMnemonic((SFTableResources_.getString("TEXT_MCSFTABLE_CLEAR_SORT_MNEMONIC")).charAt(0));
        jmi = new JMenuItem(this.clearSortAction);
        jmi.setAccelerator(CLEARSORTKEYSTROKE);
        subMenu.add (jmi);

        // Clear all sorts menu element        
        this.clearAllSortsAction.setActionName(SFTableResources_.getString("TEXT_MCSFTABLE_CLEAR_ALL_SORTS_MENUITEM"));
        this.clearAllSortsAction.setActionCommand(CLEARALLSORTSCOMMAND);
        this.clearAllSortsAction.setMnemonic((SFTableResources_.getString("TEXT_MCSFTABLE_CLEAR_ALL_SORTS_MNEMONIC")).charAt(0));
        this.clearAllSortsAction.setEnabled(false);
        jmi = new JMenuItem(this.clearAllSortsAction);
        jmi.setAccelerator(CLEARALLSORTSKEYSTROKE);
        subMenu.add (jmi);

        contextMenu_.add (subMenu);

        // Now build the selection elements
        this.selectAllAction.setActionName(SFTableResources_.getString("TEXT_MCSFTABLE_SELECT_ALL_MENUITEM"));
        this.selectAllAction.setActionCommand(SELECTALLCOMMAND);
        this.selectAllAction.setMnemonic((SFTableResources_.getString("TEXT_MCSFTABLE_SELECT_ALL_MNEMONIC")).charAt(0));
        this.selectAllAction.setEnabled(false);
        this.deselectAllAction.setActionName(SFTableResources_.getString("TEXT_MCSFTABLE_DESELECT_ALL_MENUITEM"));
        this.deselectAllAction.setActionCommand(DESELECTALLCOMMAND);
        this.deselectAllAction.setMnemonic((SFTableResources_.getString("TEXT_MCSFTABLE_DESELECT_ALL_MNEMONIC")).charAt(0));
        this.deselectAllAction.setEnabled(false);

        contextMenu_.addSeparator();

        // Select all menu element
        this.selectAllAction.setEnabled(enableSelect);
        jmi = new JMenuItem(this.selectAllAction);
        jmi.setAccelerator(SELECTALLKEYSTROKE);
        contextMenu_.add (jmi);

        // Deselect all menu element        
        this.deselectAllAction.setEnabled(enableSelect);
        jmi = new JMenuItem(this.deselectAllAction);
        jmi.setAccelerator(DESELECTALLKEYSTROKE);
        contextMenu_.add (jmi);
    }

    /**
     * Register for notifications and then update status area.
     */
    public void addNotify()
    {
        // Listeners are attached on every add because removeNotify detaches them. The menu is
        // built only once, because it is kept across remove and add.
        super.addNotify();

        // Build the menu on first use
        if (null == contextMenu_)
           this.buildContextMenu();
        
            this.showFilterRowAction.setActionListener(this);
            this.hideFilterRowAction.setActionListener(this);
            this.editFilterAction.setActionListener(this);
            this.applyFilterAction.setActionListener(this);
            this.unapplyFilterAction.setActionListener(this);
            this.clearAllFiltersAction.setActionListener(this);
            this.editSortAction.setActionListener(this);
            this.sortAscendingAction.setActionListener(this);
            this.sortDescendingAction.setActionListener(this);
            this.clearSortAction.setActionListener(this);
            this.clearAllSortsAction.setActionListener(this);
            this.selectAllAction.setActionListener(this);
            this.deselectAllAction.setActionListener(this);

            // Only register for extended keystrokes if scroll pane exists
            parentScrollPane_ = (JScrollPane)SwingUtilities.getAncestorOfClass((scrollPaneClass == null ? (scrollPaneClass = loadClass("javax.swing.JScrollPane")) : scrollPaneClass),this);
            // Keyboard shortcuts are bound on the enclosing scroll pane for the
            // whenever-a-descendant-has-focus condition. Without a scroll pane there are no
            // shortcuts and no status border.
            if (null != parentScrollPane_)
            {
                parentScrollPane_.registerKeyboardAction(this, SELECTALLCOMMAND, SELECTALLKEYSTROKE, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
                parentScrollPane_.registerKeyboardAction(this, DESELECTALLCOMMAND, DESELECTALLKEYSTROKE, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
                parentScrollPane_.registerKeyboardAction(this, SHOWFILTERROWCOMMAND, SHOWFILTERROWKEYSTROKE, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
                parentScrollPane_.registerKeyboardAction(this, HIDEFILTERROWCOMMAND, HIDEFILTERROWKEYSTROKE, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
                parentScrollPane_.registerKeyboardAction(this, CLEARALLFILTERSCOMMAND, CLEARALLFILTERSKEYSTROKE, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
                parentScrollPane_.registerKeyboardAction(this, SORTASCENDINGCOMMAND, SORTASCENDINGKEYSTROKE, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
                parentScrollPane_.registerKeyboardAction(this, SORTDESCENDINGCOMMAND, SORTDESCENDINGKEYSTROKE, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
                parentScrollPane_.registerKeyboardAction(this, EDITFILTERCOMMAND, EDITFILTERKEYSTROKE, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
                parentScrollPane_.registerKeyboardAction(this, APPLYFILTERCOMMAND, APPLYFILTERKEYSTROKE, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
                parentScrollPane_.registerKeyboardAction(this, UNAPPLYFILTERCOMMAND, UNAPPLYFILTERKEYSTROKE, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
                parentScrollPane_.registerKeyboardAction(this, CLEARSORTCOMMAND, CLEARSORTKEYSTROKE, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
                parentScrollPane_.registerKeyboardAction(this, CLEARALLSORTSCOMMAND, CLEARALLSORTSKEYSTROKE, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
                parentScrollPane_.registerKeyboardAction(this, EDITSORTCOMMAND, EDITSORTKEYSTROKE, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
                parentScrollPane_.registerKeyboardAction(this, SHOWMENUCOMMAND, SHOWMENUKEYSTROKE, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
                // The status border is installed only when the scroll pane has no viewport border
                // of its own.
                if (null == parentScrollPane_.getViewportBorder())
                    setStatusVisible (true);
                    
                parentScrollPane_.setOpaque(true);
                parentScrollPane_.getViewport().putClientProperty("EnableWindowBlit", Boolean.TRUE);
                // The viewport background copies the table background, so the area below the last
                // row matches it.
                parentScrollPane_.getViewport().setBackground(this.getBackground());
            }
            
            updateStatus();
    }

    /**
     * Sets the status area to be visible based on given param.
     */
    public void setStatusVisible(boolean visible)
    {
        if (parentScrollPane_ != null)
            parentScrollPane_.setViewportBorder(visible? statusBorder_ : new EmptyBorder(0,0,0,0));
    }
    
    /**
     * Returns true if status is visible.
     */
    public boolean isStatusVisible()
    {
        return (parentScrollPane_ != null)? (parentScrollPane_.getViewportBorder() == statusBorder_) : false;
    }

    /**
     * Deregister for notifications.
     */
    public void removeNotify()
    {
        // The sort dialog is dropped and getEditSortDialog creates it again on the next edit-sort
        // command.
        super.removeNotify();

        // Get rid of dialogs
        if(null!=editSortDialog_) editSortDialog_ = null;
        
        this.showFilterRowAction.setActionListener(null);
        this.hideFilterRowAction.setActionListener(null);
        this.editFilterAction.setActionListener(null);
        this.applyFilterAction.setActionListener(null);
        this.unapplyFilterAction.setActionListener(null);
        this.clearAllFiltersAction.setActionListener(null);
        this.editSortAction.setActionListener(null);
        this.sortAscendingAction.setActionListener(null);
        this.sortDescendingAction.setActionListener(null);
        this.clearSortAction.setActionListener(null);
        this.clearAllSortsAction.setActionListener(null);
        this.selectAllAction.setActionListener(null);
        this.deselectAllAction.setActionListener(null);
    }

    /**
     * Releases resources related to this table to avoid memory leak.
     */
    public void finalize() throws Throwable
    {
        super.finalize();
        if (null != contextMenu_)
            contextMenu_.removeAll();
    }

    /**
     * Update presence of column for MCSFTable selections.
     */
    final void updateSelectionColumn(int selectMode)
    {
        try {
            String selColumnTitle = SFTableResources_.getString("TEXT_MCSFTABLE_SELECTION_COLUMN_TITLE");

            // Integer.MAX_VALUE here is STICKY_SELECTION.
            if ( selectMode == Integer.MAX_VALUE ) {
                ((UilDefaultMCSFTableColumnModel) columnModel).addSelectionColumn(selColumnTitle);
            } else {
                ((UilDefaultMCSFTableColumnModel) columnModel).removeSelectionColumn();
            }
        } catch( ClassCastException e ) {
            // Column models not derived from UilDefaultMCSFTableColumnModel
            // get no selection column.
        }
    }
    /**
     * implementing the ActionListener interface.
     */
    public void actionPerformed(ActionEvent evt)
    {
        // Commands from the scroll pane's keyboard bindings act on the focused column, and menu
        // commands act on the column the menu was opened for. If the menu is showing, the menu's
        // column wins.
        String cmd = evt.getActionCommand();
        // work-around for keystroke actions where no column set
        int curColIndex = (evt.getSource() == parentScrollPane_)? getFocusColumn() : contextColumn_;
        // With no column selected yet, column commands act on the first column
        if (curColIndex < 0)
            curColIndex = 0;

        // Do any needed cleanup
        if (isEditing())
        {
            // get the editor and cancel editing
            javax.swing.CellEditor editor = this.getCellEditor();
            // A pending edit is discarded before any command can rearrange the rows.
            editor.cancelCellEditing();
        }
        
        // hide the menu if it is showing
        if (contextMenu_.isShowing())
        {
            curColIndex = contextColumn_;
            contextMenu_.setVisible(false);
        }
        
        // Filters menu items
        if (cmd.equals(SHOWFILTERROWCOMMAND))
        {
            this.setShowFilterHeader(true);
        }
        if (cmd.equals(HIDEFILTERROWCOMMAND))
        {
            this.setShowFilterHeader(false);
        }
        if (cmd.equals(CLEARALLFILTERSCOMMAND))
        {
            this.clearAllFilters();
        }

        // Selection menu items
        if (cmd.equals(SELECTALLCOMMAND))
        {
            this.selectAll();
        }
        if (cmd.equals(DESELECTALLCOMMAND))
        {
            this.clearSelection();
        }
            
        // Sort menu items
        if (cmd.equals(SORTASCENDINGCOMMAND))
        {
            this.setSortedColumn(curColIndex, true);
        }
        if (cmd.equals(SORTDESCENDINGCOMMAND))
        {
            this.setSortedColumn(curColIndex, false);
        }

        // Apply code directly
        if (cmd.equals(EDITFILTERCOMMAND))
        {
            this.editFilterForColumn(curColIndex);
        }
        if (cmd.equals(APPLYFILTERCOMMAND))
        {
            this.setColumnFilterActive(curColIndex, true);
        }
        if (cmd.equals(UNAPPLYFILTERCOMMAND))
        {
            this.setColumnFilterActive(curColIndex, false);
        }
        if (cmd.equals(CLEARSORTCOMMAND))
        {
            // Removing the column does not change the view by itself. The reapply rebuilds model
            // order, refilters and sorts by the remaining columns.
            this.removeSortedColumn(curColIndex);
            reApplyFilters();
        }
        if (cmd.equals(CLEARALLSORTSCOMMAND))
        {
            this.clearSortedColumns();
        }

        if (cmd.equals(EDITSORTCOMMAND) )
        {
            getEditSortDialog().show(parentScrollPane_.getViewport());
        }

        if (cmd.equals(SHOWMENUCOMMAND))
        {
            // The menu is placed under the header at the left edge of the focused column. Example:
            // column widths 50 and 80 with column 2 focused give x = 130.
            Point menuLoc = null;
            if (null!=tableHeader)
                menuLoc = new Point(0,tableHeader.getHeight());
            else menuLoc = new Point(0,0);
                
            // Shift the location to show the menu right under the correct column header
            for (int i=0; i < curColIndex; i++)
                menuLoc.x += columnModel .getColumn(i).getWidth();
                                        
            // Get the location and show context menu
            this.showContextMenuAt(curColIndex, menuLoc);
        }
    }
    
    /**
     * Used to retrieve the EditSortDialog held by this table.
     */
    private UilEditSortDialog getEditSortDialog() {
        if (editSortDialog_ == null) {
            editSortDialog_ = new UilEditSortDialog(this);
        }
        return editSortDialog_;
    }
     
    /**
     * Returns the column with focus.
     */
    final int getFocusColumn()
    {
           // The anchor of the column selection, which is -1 when no column has ever been
           // selected.
           return columnModel.getSelectionModel().getAnchorSelectionIndex();
    }
    
    /**
     * Updates selection model with change
     */
    public void tableChanged(TableModelEvent e)
    {
        // JTable's own handling runs first, so the column model and header are already updated
        // before the sort and filter state is reset.
        super.tableChanged(e);
            
        // A null event or a header-row event means the structure changed. Model rows may no longer
        // match, so the selections and the sort list are discarded.
        if ((null == e) || (e.getFirstRow() == TableModelEvent.HEADER_ROW))
            {
            // clear selections since no known ways to map them back to original rows
            try { ((UilDefaultMCSFTableSelectionModel)(this.selectionModel)).resetSelections(); }
                   catch (Throwable t) { }                
                    
            // clear the sort columns too
            sortingColumns_ = new Vector();
                
            // Rebuilding the columns would lose the selection column, so it is added back when
            // sticky selection is on.
            if ( isStickySelection() ) {
			    updateSelectionColumn(Integer.MAX_VALUE);			    
			}
        }
            
        // In batch mode the view indexes are not rebuilt on data changes. getRowCount caps the
        // count at the model size until they are.
        if (sfEnabled_)
        {
            reApplyFilters();
        }
            
        updateStatus();
    }
    
    /**
     * enable/disable filtering and sorting as the default behavior
     * and also refresh table to reapply or unapply as needed to its visible raw data
     *
     * @param flag true when interactive, false when in batch mode
     */
    public void setSFEnabled(boolean flag)
    {
        // bail if no change to avoid unnecessary work
        if (sfEnabled_ != flag)
        {
            // Any edit in progress is cancelled, not committed, before the row mapping changes.
            if (isEditing())
            {
                // get the editor and cancel editing
                javax.swing.CellEditor editor = this.getCellEditor();
                editor.cancelCellEditing();
            }

            this.setEnabled(flag);
            // The field is set before the synthetic change event, so tableChanged sees the new
            // mode and rebuilds the indexes when the mode turns on. The property change then
            // reports the old value as the opposite of the new one.
            sfEnabled_ = flag;
                
            // Force filters to be applied all at once when turning sort/filter on
            tableChanged(new TableModelEvent(dataModel, 0, this.getRowCount()));

            // Fire off property change notification of SFEnabled.
            firePropertyChange(SFEnabled, !sfEnabled_, sfEnabled_);
        }
    }

    /**
     * gets sort and filtering mode for MCSFTable
     *
     * @return true if the table is interactive (as opposed to batch)
     */
    public boolean isSFEnabled()
    {
        return sfEnabled_;
    }

    /**
     * Toggles filter on/off for specified column.
     */
    protected void toggleFilterForColumn(int columnIndex)
    {
        IUilMCSFTableFilter filter = getFilterForColumn(columnIndex);
        if (filter.isActive())
            setColumnFilterActive(columnIndex, false);
        else if (filter.isFilterSet())
            setColumnFilterActive(columnIndex, true);
    }


    /**
     *  used by UilFilterEditDialog to align its upper edge relative to column header
     *
     * @param columnIndex the column index
     * @param editorWidth the width of the entire edit dialog
     */
    public Point getLocationForFilter( int columnIndex, int editorWidth)
    {
        Point currentPoint = getColumnLocation(columnIndex);
        if( null != tableHeader) {
            currentPoint.y = tableHeader.getLocationOnScreen().y;
            currentPoint.y += tableHeader.getSize().height;
            // If the editor would run past the right edge of the screen, it is moved left so its
            // right edge lines up with the column's right edge. Example: a 200-pixel editor over
            // an 80-pixel column moves left by 120.
            if (currentPoint.x + editorWidth > Toolkit.getDefaultToolkit().getScreenSize().width)
            {
                // will be off screen so need to move leftward
                currentPoint.x -= (editorWidth - columnModel.getColumn(columnIndex).getWidth() );
            }
        }
        return currentPoint;
    }

    /**
     * Returns absolute screen location of given column, depending on left/right orientation.
     *
     * @param columnIndex the column index
     *
     * @return the screen location for the column index argument
     */
    public Point getColumnLocation(int columnIndex)
    {
        Point currentPoint = null;
        int runTot = columnIndex;
        currentPoint = new Point(getLocationOnScreen());
        // In left-to-right order, adds the widths of the columns before this one. In right-to-left
        // order, it adds the widths of the columns after it. Example: widths 50, 80 and 60 for
        // column 1 give x + 50 left to right and x + 60 right to left.
        if (getComponentOrientation().isLeftToRight())
        { // add up the position of all the columns left of this one
            while (runTot > 0)
                currentPoint.x += columnModel.getColumn(--runTot).getWidth();
        }
        else
        {
            // add up after the position in right to left order
            int columnCount = columnModel.getColumnCount();
            while (runTot + 1 < columnCount)
            {
                currentPoint.x += columnModel.getColumn(--columnCount).getWidth();
            }
        }
            
        return currentPoint;
    }

    /**
     * selects contiguously, all rows from first to last
     */
    public void selectAll()
    {
        int rCount = getRowCount();
        // An empty table is left untouched.
        if (rCount > 0)
        {
            removeRowSelectionInterval(0,0);
            super.selectAll();
        }
    }

    /**
     * Returns an array of all the VIEW indexes corresponding to their selections
     */
     
    public int[] getSelectedRows()
    {
        int[] selectedRows = null;
        try
        {
            // Uses the MCSF selection model when present, and falls back to JTable's answer
            // otherwise.
            selectedRows = ((UilDefaultMCSFTableSelectionModel)this.selectionModel).getSelectedRows();
        } catch (Exception e)
        {
            // not casted correctly or other error, use default
            selectedRows = super.getSelectedRows();
        }
        return selectedRows;
    }

    /**
     * Returns an array of all the MODEL indexes corresponding to their selections
     */
    public int[] getSelectedModelRows()
    {
        int[] selectedRows = null;
        try
        {
            selectedRows = ((UilDefaultMCSFTableSelectionModel)this.selectionModel).getSelectedModelRows();
        } catch (Exception e)
        {
            // not casted correctly or other error, use default
            selectedRows = super.getSelectedRows();
        }
        return selectedRows;
    }

    /**
     * Returns the number of selected rows
     */
     
    public int getSelectedRowCount()
    {
        int selectedRows = 0;
        try
        {
            selectedRows = ((UilDefaultMCSFTableSelectionModel)this.selectionModel).getSelectedRowCount();
        } catch (Exception e)
        {
            // not casted correctly or other error, use default
            selectedRows = super.getSelectedRowCount();
        }
        return selectedRows;
    }

    /**
     * Returns the number of selected model rows
     */     
    public int getSelectedModelRowCount()
    {
        int selectedRows = 0;
        try
        {
            selectedRows = ((UilDefaultMCSFTableSelectionModel)this.selectionModel).getSelectedModelRowCount();
        } catch (Exception e)
        {
            // not casted correctly or other error, use default
            selectedRows = super.getSelectedRowCount();
        }
        return selectedRows;
    }

    /**
     * Convenience method for comparing in a row of entries taking
     * into account the sorted order
     */
    private int compareRows(int arow, int brow)
    {
        // Returns a negative, zero or positive value for two model rows under the current sort
        // list. Any exception while comparing yields 0, which treats the rows as equal, so the
        // stable merge leaves them in their current order.
        int compareResult = 0;

        try {
            compares_++;
        
            // Chain down the multiple sorting criteria until we get a difference    
            for(int scIndex = 0; compareResult == 0 && scIndex < sortingColumns_.size(); scIndex++)
            {
                // Get the sorting column to determine the sorting comparator
                UilMCSFTableColumn sCol = (UilMCSFTableColumn)sortingColumns_.elementAt(scIndex);
                // Values are read by model row and model column, because shuttlesort works on
                // model indexes taken from viewToModelArray_.
                Object aValue = this.getValueFromModel(arow, sCol.getModelIndex());
                Object bValue = this.getValueFromModel(brow, sCol.getModelIndex());
                // Pick a column comparator, either custom or class default
                Comparator columnComparator = sCol.getComparator();
                if(null==columnComparator) 
                {
                     // The selection column is our special case, as it is not really in model
                    if ( UilMCSFTableBean.SELECTIONCOLUMN == sCol.getModelIndex() ) {
                        // The selection column has no model class, so its comparator is looked up
                        // from the runtime class of the value. That value is always a Boolean from
                        // getValueFromModel.
                        columnComparator = this.getDefaultColumnComparator(aValue.getClass());
                    } else {
                        columnComparator = this.getDefaultColumnComparator(getModel().getColumnClass(sCol.getModelIndex()));
                    }
                }
                // Columns are tried in sort-list order and the first non-zero result decides.
                // Example: with [Name asc, Size desc], rows with equal names are then ordered by
                // size, largest first.
                compareResult = columnComparator.compare(aValue, bValue);

                // Descending order flips only a non-zero result, so rows that compare equal stay
                // equal.
                if(compareResult!=0)
                {
                    // Negate the result for descending order
                    compareResult = sCol.isSortedAscending() ? compareResult : -compareResult;
                }
            }
        } 
        catch (Exception e) 
        {
        }
    
        return compareResult;
    }

    /** 
     * Sets up index arrays to match the data in the model
     */
    private void reallocateIndexes() 
    {
        int rowCount = getModel().getRowCount();
        viewToModelArray_ = new int[rowCount];
        modelToViewArray_ = new int[rowCount];

        for (int row = 0; row < rowCount; row++) 
        {
            viewToModelArray_[row] = row;
            modelToViewArray_[row] = row;
        }
    }
    
    /**
     * Sort-criteria modifiers
     *
     * @param column the MCSFTable view column index number
     * @param ascending true for ascending sort melding onto any previous sorting control
     *
     * @return true if added, false if full
     */
    public boolean addSortedColumn(int column, boolean ascending)
    {
        boolean added = addSortedColumnImpl(column, ascending);
        if (added)
        {
            // apply now, impl didn't
            sort(this);
            this.sortApplied();
        }
        return added;
    }

    /**
     * Resets any previous sorting and re-sorts based on the specified sort-criteria.
     *
     * @param column the MCSFTable view column index number
     * @param ascending true for ascending sort melding onto any previous sorting control
     *
     */
    public void setSortedColumn(int column, boolean ascending)
    {
        // Replaces the whole sort list with one column. The sort works on the current view array,
        // so filtered-out rows stay hidden.
        sortingColumns_.clear();
        this.addSortedColumn(column, ascending);
    }
    
    /**
     * Implements the add, but may not repaint the table.
     */
    final boolean addSortedColumnImpl(int column, boolean ascending)
    {
        boolean added = false;

        try
        {
            // Only a UilMCSFTableColumn can be sorted. A bad cast or an out-of-range index is
            // swallowed and reported as not added.
            UilMCSFTableColumn col = (UilMCSFTableColumn) this.columnModel.getColumn(column);
            int index = sortingColumns_.indexOf(col);

            // The direction is stored on the column itself, so re-adding a column that is already
            // in the list only changes its direction.
            col.setSortedAscending(ascending);

            // A column already in the list keeps its precedence. A new one goes to the end as the
            // lowest precedence.
            if(index > -1)
            {
                // Already sorted on; keep its position
                sortingColumns_.setElementAt(col, index);
            }
            else
            {
                // Append it as the lowest precedence sort column
                sortingColumns_.addElement(col);
            }

            // Example: with three columns already sorted, adding a fourth puts it at the end,
            // finds four entries, removes it again and returns false. The first three are
            // unchanged.
            if(sortingColumns_.size() > SORTCOLUMNMAX)
            {
                sortingColumns_.remove(col);
            }
            else
            {
                added = true;
            }
        }
        catch (Exception e)
        {
        }
        return added;
    }

    /**
     * internal helper method for batching the setting of sort columns
     */
    final void setSortedColumns(int viewColumns[], boolean ascending[])
    {
        sortingColumns_.clear();

        for (int i = 0; i < viewColumns.length; i++)
        {
            // Columns are added without sorting after each one; a single sort runs at the end.
            // Entries beyond SORTCOLUMNMAX are dropped silently.
            addSortedColumnImpl(viewColumns[i], ascending[i]);
        }
        sort((Object) this);
        sortApplied();
    }

    /**
     * Clear all predefined sorting.
     */
    public void clearSortedColumns()
    {
        sortingColumns_.clear();
        reApplyFilters();
        sortApplied();
    }

    /**
     * gets the position of a column in the list of sorted columns
     *
     * @param column the MCSFTable view column index number
     *
     * @return the position in the sort list starting at 0, or -1 if not sorted
     */
    private int getSortedColumnIndex(int column)
    {
        return sortingColumns_.indexOf(this.columnModel.getColumn(column));
    }

    /**
     * Retrieves the column that is being sorted on.  Returns null if none being sorted.
     */
    private UilMCSFTableColumn getSortedColumn(int currentCol)
    {
        UilMCSFTableColumn sortCol = null;

        int sColIndex = getSortedColumnIndex(currentCol);
        if(sColIndex != -1)
        {
            sortCol = this.getSortedColumnAt(sColIndex);
        }

        return sortCol;
    }

    /**
     * (private) retrieves the TableColumn from the MCSFTable's list of sorted columns
     *
     * @param index the position in the sort list
     *
     * @return the sorted column
     */
    final UilMCSFTableColumn getSortedColumnAt(int index)
    {
        return (UilMCSFTableColumn)sortingColumns_.elementAt(index);
    }

    /**
     * Removes a column that is sorted.
     */
    public void removeSortedColumn(int col)
    {
        int sColIndex = this.getSortedColumnIndex(col);
        if(sColIndex != -1)
        {
            sortingColumns_.removeElementAt(sColIndex);
        }
    }

    /**
     * test for when a column is presently in the sort criteria
     *
     */
    public boolean isColumnSorted(int column)
    {
        return this.getSortedColumnIndex(column) != -1;
    }

    /**
     * Returns true if sorted column list is empty.
     */
    public boolean isSortedColumnListEmpty()
    {
        return sortingColumns_.isEmpty();
    }

    /**
     * gets the rank order number for a column in MCSFTable
     *
     * @param column the MCSFTable view column index number
     *
     * @return the position starting at 0, or starting at 1 when more than one column is sorted
     */
    protected int getSortedColumnPosition(int column)
    {
        // Returns the 0-based precedence when only one column is sorted, and 1-based precedence
        // when several are. Example: with two sort columns the first reports 1. Alone it reports
        // 0. A column that is not sorted reports -1.
        int indexN = this.getSortedColumnIndex(column);
        int sortSize = sortingColumns_.size();

        // increase number by 1 if other columns are also sorted for clear visual indication
        if (indexN > -1 && sortSize > 1)
        {
            indexN += 1;
        }
        return indexN;
    }

    /**
     * gets count of all sorted columns
     *
     * @return the total sorted columns
     */
    public int getSortedColumnCount()
    {
        return sortingColumns_.size();
    }

    /**
     * Retrieves each column's index that is sorted, ordered
     * according to rank order precedence starting at zero; empty if not sorted.
     */
    public int[] getSortedColumns()
    {
        // The result is indexed by sort precedence, and each slot holds the view column index.
        int cSize = sortingColumns_.size();
        int[] cSorted = new int[cSize];

        // Check whether each column is sorted
        for(int col = 0; col < columnModel.getColumnCount(); col++)
        {
            int sColIndex = getSortedColumnIndex(col);
            if(sColIndex != -1)
            {
                cSorted[sColIndex] = col;
            }
        }
        return cSorted;
    }

    /**
     * gets count of all rows from model, ignoring any filters in effect
     *
     * @return the total number of rows without filtering
     */
    public int getTotalRows()
    {
        return getModel().getRowCount();
    }

    /** 
     * Sorts all the visible rows by the sorting columns
     */
    private void sort(Object sender)
    {
        // The comparison counter restarts for each sort.
        compares_=0;
        shuttlesort(viewToModelArray_.clone(), viewToModelArray_, 0, viewToModelArray_.length);
        updateModelToViewArray();
    }

    /**
     * Pulls values from the sorted list of visible rows from the model
     */
    public Object getValueAt(int row, int column)
    {
        Object value;
                
        // Selection-column cells report row selection by view row. All other cells are read from
        // the model row behind the view row.
        if (convertColumnIndexToModel(column) == SELECTIONCOLUMN)
        {
            value = selectionModel.isSelectedIndex(row)? Boolean.TRUE : Boolean.FALSE;
        }
        else
        {
            value = super.getValueAt(viewToModelArray_[row], column);
        }

        return value;
    }

    /**
     * Pulls a value from the underlying TableModel using a given row index into the underlying TM
     */
    public Object getValueFromModel(int row, int column)
    {
        Object value;
        
        try
        {
         // Here the row is a model row, so the model-index query of the selection model is used.
         // If that fails, for example with another selection model, the value is read from the
         // model directly.
         if (column == SELECTIONCOLUMN)
         {
             value = ((UilDefaultMCSFTableSelectionModel)selectionModel).isSelectedModelIndex(row)? Boolean.TRUE : Boolean.FALSE;
         }
        else
        {            
	    value = getModel().getValueAt(row, column);
        }
        
        }
        catch (Exception e)
         {
             value = getModel().getValueAt(row, column);
         }
        return value;
    }

    /**
     * Returns the number of rows to display after sorting and filtering
     */
    public int getRowCount()
    {
        // The view array can be longer than the model after rows are removed and before the
        // indexes are rebuilt, so the count is capped at the model's row count. Before the first
        // rebuild the array is null and the count is 0.
        return Math.min((null!=viewToModelArray_ ? viewToModelArray_.length : 0), getTotalRows());
    }
        
    /**
     * Changes a value directly into the model based on the row index into the Visible rows array.
     * Clears sorting and filtering, if needed, based on column edited
     */
    public void setValueAt(Object aValue, int row, int column)
    {
        // check boundaries to prevent potential crash
        if (-1 < row && row < this.getRowCount() && -1 < column && column < this.getColumnCount())
        {
            // The value is written to the model row behind the view row. The view order is not
            // rebuilt here.
            try
            {
                // Do the update right into model
                boolean invalidate = false;

                // The selection column has no model cell, so nothing is written for it. Its sort
                // and filter state is still checked below.
                if (convertColumnIndexToModel(column) != SELECTIONCOLUMN)
                    super.setValueAt(aValue, viewToModelArray_[row], column);

                // Check to see if the column being edited is one that is
                //  sorted, and if so, clear sorting
                if (null != this.getSortedColumn(column))
                {
                    // Editing a sorted column drops every sort column, not just this one. The rows
                    // keep their current view order until the next sort or reapply.
                    sortingColumns_.clear();
                    invalidate = true;
                }

                // if filtered, clear filtering
                IUilMCSFTableFilter myFilter = this.getFilterForColumn(column);
                if (null != myFilter && myFilter.isActive())
                {
                    // An active filter on the edited column is switched off and marked dirty.
                    // editFilterForColumn later uses the dirty mark to rebuild the view when the
                    // filter ends up cleared.
                    myFilter.setDirty(true);
                    myFilter.setActive(false);
                    invalidate = true;
                }

                // Repaint the header if the sort or filter state changed
                if (invalidate && null != tableHeader)
                {
                    tableHeader.resizeAndRepaint();
                }
            }
            catch (Exception e)
                {
                    System.out.println( "***** Exception in UilMCSFTable::setValueAt() - "+e);
                }
        }
    }

        
    /**
     * Default method would allow for any editor, but base rule is that it is editable only if
     * it is a real column.  Derive from this class to customize.
     */
    public boolean isCellEditable(int row, int column)
    {
        // View-only tables and the selection column are never editable. Other cells follow
        // JTable's rules.
        boolean isEditable = false;
        // it can be edited only if it is not the special column 
        if (!viewonly_ && convertColumnIndexToModel(column) != SELECTIONCOLUMN)
            isEditable = super.isCellEditable(row,column);
        return isEditable;
    }

    /**
     * Used to create the class-default comparators.
     */
    protected void createDefaultClassComparators()
    {
        comparatorsByClass_ = new Hashtable();

        // Number and Date values compare by their natural order. Every other class falls back to
        // the collator comparison of toString(). Example: a Boolean column sorts by the localized
        // order of "false" and "true".
        setDefaultColumnComparator(objectClass == null ? (objectClass=loadClass("java.lang.Object")) : objectClass, new DefaultColumnComparator());
        setDefaultColumnComparator(numberClass == null ? (numberClass=loadClass("java.lang.Number")) : numberClass, new UilComparableColumnComparator());
        setDefaultColumnComparator(dateClass == null ? (dateClass=loadClass("java.util.Date")) : dateClass, new UilComparableColumnComparator());
        setDefaultColumnComparator(statusInfoClass == null ? (statusInfoClass=loadClass("com.ibm.ps.uil.util.UilStatusInfoHelper$UilStatusInfo")) : statusInfoClass, UilStatusInfoHelper.getDefaultStatusComparator());
        
    }

    /**
     * Used to create the class-default filters.
     */
    protected void createDefaultClassFilters()
    {
        filtersByClass_ = new Hashtable();

        // Object maps to the string filter, so any column class without a more specific entry gets
        // string filtering.
        setColumnClassFilter(objectClass == null ? (objectClass=loadClass("java.lang.Object")) : objectClass, stringFilterClass == null ? (stringFilterClass=loadClass("com.ibm.ps.uil.mcsftable.UilDefaultMCSFTableStringFilter")) : stringFilterClass);
        setColumnClassFilter(booleanClass == null ? (booleanClass=loadClass("java.lang.Boolean")) : booleanClass, booleanFilterClass == null ? (booleanFilterClass=loadClass("com.ibm.ps.uil.mcsftable.UilDefaultMCSFTableBooleanFilter")) : booleanFilterClass);
        setColumnClassFilter(dateClass == null ? (dateClass=loadClass("java.util.Date")) : dateClass, dateFilterClass == null ? (dateFilterClass=loadClass("com.ibm.ps.uil.mcsftable.UilDefaultMCSFTableDateFilter")) : dateFilterClass);
        setColumnClassFilter(numberClass == null ? (numberClass=loadClass("java.lang.Number")) : numberClass, numberFilterClass == null ? (numberFilterClass=loadClass("com.ibm.ps.uil.mcsftable.UilDefaultMCSFTableNumberFilter")) : numberFilterClass);
        setColumnClassFilter(statusInfoClass == null ? (statusInfoClass=loadClass("com.ibm.ps.uil.util.UilStatusInfoHelper$UilStatusInfo")) : statusInfoClass, statusFilterClass == null ? (statusFilterClass=loadClass("com.ibm.ps.uil.mcsftable.UilDefaultMCSFTableStatusFilter")) : statusFilterClass);
        
    }

    /**
     * Sets the default comparator for a column class; null removes it.
     *
     * @param columnType the column class
     * @param comp the comparator for that class
     *
     */
    public void setDefaultColumnComparator(Class columnType, Comparator comp)
    {
        // A null comparator removes the class entry, so lookups fall through to the superclass
        // entry.
        if (comp != null)
        {
            comparatorsByClass_.put(columnType, comp);
        }
        else
        {
            comparatorsByClass_.remove(columnType);
        }
    }

    /**
     * Sets the comparator for a specific column
     *
     * @param comp the comparator stipulated
     * @param columnIndex the column number
     *
     */
    public void setComparatorForColumn(Comparator comp, int columnIndex)
    {
        try
        {
            ((UilMCSFTableColumn)columnModel.getColumn(columnIndex)).setComparator(comp);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Gets the comparator used for a specific column or default if none
     *
     * @param columnIndex the column number
     *
     * @return the column's comparator or the class default
     */
    public Comparator getComparatorForColumn(int columnIndex)
    {
        Comparator comparator = null;

        try
        {
            // A comparator set on the column takes precedence over the class default. Failures
            // return whatever was found so far, possibly null.
            comparator = ((UilMCSFTableColumn)columnModel.getColumn(columnIndex)).getComparator();

            if (null == comparator)
            {
                comparator = getDefaultColumnComparator (getColumnClass (columnIndex));
            }
        }
        catch (Exception e)
        {
        }

        return comparator;
    }

    /**
     * Lookup a class in the hashtable trying super classes if no entry is found.
     */
    public Comparator getDefaultColumnComparator(Class columnType)
    {
        Comparator comparator = null;
        // Walks up the superclass chain until a registered comparator is found. Example: an
        // Integer column finds nothing for Integer and uses the Number entry. For an interface
        // type only its own entry is checked, because getSuperclass returns null for it.
        while (comparator == null && columnType != null)
        {
            comparator = (Comparator) comparatorsByClass_.get(columnType);
            columnType = columnType.getSuperclass();
        }
        
        return comparator;
    }

    /** 
     * DefaultComparator compares the string forms of two values using the locale's collator.
     */
    public class DefaultColumnComparator implements Serializable, Comparator
    {
        private static final long serialVersionUID = -3748474443463973644L;
        /**
         * Nulls sort before any value, and two nulls are equal. Non-null values compare by their
         * toString() text under the default locale's collator.
         */
        public int compare(Object left, Object right)
        {
            int compareResult = 0;

            // use toString to call any subvalues for left and right
            if (left != null)
            {
                if (right != null)
                {
                    // Use Collator to sort per locale
                    Collator loc = Collator.getInstance();
                    compareResult = loc.compare(left.toString(),right.toString());
                }
                else
                {
                    compareResult = 1;
                }
            }

            if (right != null && left == null)
            {
                compareResult = -1;
            }

            return compareResult;
        }
    }

    /**
     * Merge sort of row indexes from one array into the other.
     */
    private void shuttlesort(int from[], int to[], int low, int high)
    {
        // Merge sort of view indexes that swaps the roles of the two arrays at each level, so
        // every level reads what the level below wrote. The caller passes a copy as "from" and the
        // live array as "to", and the sorted result always lands in "to". Ranges of fewer than two
        // rows are already ordered.
        if (high - low < 2)
        {
            return;
        }

        int middle = (low + high) / 2;
        shuttlesort(to, from, low, middle);
        shuttlesort(to, from, middle, high);

        int p = low;
        int q = middle;

        /* This is an optional short-cut; at each recursive call,
           check to see if the elements in this subset are already
           ordered.  If so, no further comparisons are needed; the
           sub-array can just be copied.  The array must be copied rather
           than assigned otherwise sister calls in the recursion might
           get out of sync.*/
        if (high - low >= 4 && compareRows(from[middle-1], from[middle])<0)
        {
            // Both halves are ordered and the last row of the lower half sorts before the first
            // row of the upper half, so the whole range is ordered. It is still copied element by
            // element into "to", because the next level up reads from that array.
            for (int i = low; i < high; i++)
            {
               to[i] = from[i];
            }
            return;
        }

        /* A normal merge. */
        for (int i = low; i < high; i++)
        {
            // Ties take the row from the lower half, so rows that compare equal keep their current
            // relative order and the sort is stable. Example: two rows both "B" at view positions
            // 3 and 7 stay in that order.
            if (q < high && (p >= middle || compareRows(from[p],from[q])>0))
            {
                to[i] = from[q++];
            }
            else
            {
                to[i] = from[p++];
            }
        }
    }
    
    /**
     * Add filter to column.
     *
     * @param columnType the classType
     * @param filterClass the filter class mapped to the type
     */
    public void setColumnClassFilter(Class columnType, Class filterClass)
    {
        if (null != filterClass)
        {
            // Only classes that implement IUilMCSFTableFilter are accepted. A null filter class
            // removes the mapping instead.
            if (!(filterInterfaceClass == null ? (filterInterfaceClass=loadClass("com.ibm.ps.uil.mcsftable.IUilMCSFTableFilter")) : filterInterfaceClass).isAssignableFrom(filterClass))
                throw new IllegalArgumentException("Invalid filter class");
            filtersByClass_.put(columnType, filterClass);
        }
        else
        {
            filtersByClass_.remove(columnType);
        }
    }

    /**
     * get (user specified or default) filter of specified class
     *
     * @param columnIndex the index of the column (zero-based)
     *
     * @return IUilMCSFTableFilter
     */
    public IUilMCSFTableFilter getFilterForColumn(int columnIndex)
    {
        IUilMCSFTableFilter myFilter = null;

        try
        {
            myFilter = ((UilMCSFTableColumn)columnModel.getColumn(columnIndex)).getFilter();

            // if no user filter set, instantiate one using class-associated filter
            if (null == myFilter)
            {
                // A default filter is created once and stored on the column, so later calls return
                // the same object and its settings.
                myFilter =  this.getDefaultColumnFilter(this.getColumnClass(columnIndex));
                ((UilMCSFTableColumn) this.columnModel.getColumn(columnIndex)).setFilter(myFilter);
            }
        }
        catch (Exception e)
        {
        }
        return myFilter;
    }

    /**
     * (re)set the filter to be associated with specified column to this object
     *
     * @param filter the object implementing IUilMCSFTableFilter
     * @param columnIndex the index of the column (zero-based)
     */
    public void setFilterForColumn(IUilMCSFTableFilter filter, int columnIndex)
        {
        try
        {
            ((UilMCSFTableColumn) this.columnModel.getColumn(columnIndex)).setFilter(filter);
            this.setColumnFilterActive(columnIndex, filter.isActive());
        }
        catch (Exception e)
        {
        }
    }

    /**
     * instantiates class-associated filter or defaults and returns it
     *
     * interface to get (user specified or default) filter of specified class
     */
    public IUilMCSFTableFilter getDefaultColumnFilter(Class ofClass)
    {

        IUilMCSFTableFilter myFilter = null;
        Class filterType = null;
        try
        {
            // Query against the superclasses if there is no entry for the class
            while (null == filterType && ofClass != null)
            {
                // The same superclass walk as for comparators. A column class with no entry on its
                // chain leaves filterType null, and that surfaces as a null filter.
                filterType = (Class) filtersByClass_.get(ofClass);
                ofClass = ofClass.getSuperclass();
            }
            
            // Each column gets its own filter instance, created through a public no-argument
            // constructor. Any failure yields null.
            myFilter = (IUilMCSFTableFilter) filterType.getConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (Exception e){}
        return myFilter;
    }

    /**
     * interface to get the originalRowIndex from viewable RowIndex
     */
    public int getOriginalRowIndex(int viewRowIndex)
    {
        return viewToModelArray_[viewRowIndex];
    }

    /**
     * interface to get viewable RowIndex from the original rowIndex,
     *  or Integer.MAX_VALUE if the row is hidden or out of range
     */
    public int getViewRowIndex(int originalRowIndex)
    {
        // Indexes at or past the model size return Integer.MAX_VALUE, the same value used for
        // filtered-out rows.
        return originalRowIndex < modelToViewArray_.length? modelToViewArray_[originalRowIndex] : Integer.MAX_VALUE;
    }

    /**
     * Takes a filter for a given column and filters all the rows.
     */
    private void applyFilterForColumn(IUilMCSFTableFilter filter, int columnIndex)
    {
        // The exclusion array is sized to the whole current view array, while only the first
        // getRowCount() rows are tested.
        int totalRows = viewToModelArray_.length;

        // maintain a list of the matching rows
        boolean[] excludedRows = new boolean[totalRows];
        // Nothing is rebuilt when every row passes. The model-to-view map is refreshed and
        // listeners are notified on every call, so a reapply with several active filters fires
        // FilterApplied once per filter and once more at the end.
        int passed = 0;
        int currentRow = 0;

        // Go through all the rows in the currently visible array
        int totalVisible = this.getRowCount();
        // getValueAt maps the view row through viewToModelArray_, so each filter tests only the
        // rows that earlier filters in the same pass left visible.
        for (currentRow = 0; currentRow < totalVisible; currentRow++)
        {
            if (filter.matches(this.getValueAt(currentRow, columnIndex)))
            {
                excludedRows[currentRow] = false;
                passed++;
            } else
            {
                excludedRows[currentRow] = true;
            }
        }

        // Only reallocate list if find some non-matching rows, else all rows pass
        if (passed < totalRows)
        {
            // Now continue on pass to take out all the non matching rows
            removeRowsFromIndexes(excludedRows, passed);
        }
        
        // Update map of model to view row #s since view array may not be contiguous
        updateModelToViewArray();

        // Notify that a filter was applied
        this.filterApplied();
    }

    /**
     * Removes the rows specified in the list of rows to exclude.  Makes a
     * new list of passing rows based on current list and removes rows
     * from that list.
     *
     * @param excludedRows boolean array with true entry for each row
     * to exclude from list of viewable rows
     * @param numincluded the count of those that do match the filter
     */
    private void removeRowsFromIndexes(boolean[] excludedRows, int numincluded)
    {
        // Reallocate int array with presumed matching entries
        int[] subRows = new int[numincluded];
        
        // Go through the list of excludedRows
        int included = 0;
        // Rows are copied in their current view order, so an existing sort order survives
        // filtering.
        for (int i = 0; i < viewToModelArray_.length; i++)
        {
            // If the entry is true, don't include it in new list
            if (false == excludedRows[i])
            {
                subRows[included] = viewToModelArray_[i];
                included++;
            }
        }

        // Replace the view index list with the remaining rows
        viewToModelArray_ = subRows.clone();
    }

    //////////////////////////////////////////////////////////////
    //
    //      Filter methods
    //
    /////////////////////////////////////////////////////////////

    /**
     * Update mapping indexes from viewable to model
     */
    private void updateModelToViewArray()
    {
        // Rows hidden by a filter map to Integer.MAX_VALUE. This is also what getViewRowIndex
        // returns for an index beyond the model.
        int i;
        // Clear out the indexes first
        for (i = 0; i < modelToViewArray_.length; i++)
            modelToViewArray_[i] = Integer.MAX_VALUE;

        // Update the indexes for those viewable
        for (i = 0; i < viewToModelArray_.length; i++)
            modelToViewArray_[viewToModelArray_[i]] = i;
    }

    /**
     * Displays a dialog box to edit the filter for the specified column.
     * @param columnIndex the index of the column (zero-based)
     */
    public void editFilterForColumn(int columnIndex)
        {
        // strictly 1 filterActive_ at a time!
        IUilMCSFTableFilter filter = this.getFilterForColumn(columnIndex);
        boolean wasFilterSet = filter.isActive();
                
        // Guards against opening a second editor while one is open. Note that wasFilterSet holds
        // whether the filter was active, not whether a value was set.
        if (!filterActive_)
        {
            // set flag to prevent multiple dialogs for same filter
            filterActive_ = true;
            // Nothing changes when the edit is cancelled, that is, when editFilter returns false.
            if (filter.editFilter(columnIndex, this))
            {
                if (wasFilterSet)
                {
                    if (filter.isActive())
                    {
                        // edit existing filter
                        this.setFilterForColumn(filter, columnIndex);
                        reApplyFilters();
                    }
                    else
                    {
                        // existing filter toggled to inactive
                        this.setColumnFilterActive(columnIndex, false);
                    }
                            
                }
                else
                {
                    if (filter.isActive())
                    {
                        // add and apply new filter
                        this.setFilterForColumn(filter, columnIndex);
                        applyFilterForColumn(filter, columnIndex);
                    }
                    else
                    {
                        // for case where filter was cleared, refresh table with
                        //  all entries (handles data that changed while filtering
                        //  was in effect, but isn't the most efficient manner)
                        if (filter.isDirty())
                        {
                            // Resets dirty flag as well
                            filter.setDirty(false);
                            reApplyFilters();
                        }
                    }
                }

            }
            // set flag to allow filter to be activated again
            filterActive_ = false;
        }
    }

    /**
     * method to get a string representation of a given column's filter if one exists
     *
     * @param columnIndex the index of the column (zero-based)
     */
    public String getFilterStringRepresentation(int columnIndex)
    {
        String str = new String();
        IUilMCSFTableFilter filter = this.getFilterForColumn(columnIndex);
        if (null != filter)
            str = filter.getStringRepresentation();
        return str;
    }

    /**
     * remove a filter for a given column, no need to apply since just removing
     *
     * @param columnIndex the index of the column (zero-based)
     */
    public void removeFilterForColumn(int columnIndex)
    {
        try
        {
            ((UilMCSFTableColumn) this.columnModel.getColumn(columnIndex)).setFilter(null);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * reapplies all filters in effect as default mode
     */
    private void reApplyFilters()
    {
        // Reset indexes to match model
        reallocateIndexes();
                
        // Filters run column by column on the shrinking view. A row stays visible only if it
        // matches every active filter.
        for (int i = 0; i < this.getColumnCount(); i++)
        {
            IUilMCSFTableFilter filter = this.getFilterForColumn(i);
                
            // Process columns in order, excluding non-matching rows
            //  as they are found
            if (null != filter
                        && filter.isFilterSet() && filter.isActive())
            {
                applyFilterForColumn(filter, i);
            }
        }
                
        // Sort only if there are sorting columns
        if (!isSortedColumnListEmpty())
        {
            // Rebuilding the indexes above restores model order, so any sort must run again after
            // filtering. It sorts only the rows that passed.
            sort(this);
        }
                
        // Notify that filters were applied
        this.filterApplied();
    }
    
    /**
     * Removes all the filters
     */
    public void clearAllFilters()
    {
        try
        {
            Enumeration colenum_ = this.columnModel.getColumns();
            IUilMCSFTableFilter filter = null;
            while (colenum_.hasMoreElements())
            {
                // Each filter is switched off and its value cleared, and then the view is rebuilt
                // once. Columns without a filter object are skipped.
                filter = ((UilMCSFTableColumn)colenum_.nextElement()).getFilter();
                if (null != filter)
                {
                    filter.setActive(false);
                    filter.setObjectValue(null);
                }
            }
            
            reApplyFilters();
        }
        catch (Exception e) {}
    }

    /**
     * toggles on/off the presently defined filter for column
     *
     * @param columnIndex the index of the column (zero-based)
     * @param flag true for on (default), false for off
     */
    public void setColumnFilterActive(int columnIndex, boolean flag)
    {
        IUilMCSFTableFilter filter = this.getFilterForColumn(columnIndex);
                

        // Activating a filter with no value set does nothing and does not rebuild the view.
        // Deactivating always rebuilds.
        if (true == flag)
        {
            // Only activate a filter that has a value set
            if (filter.isFilterSet())
            {
                filter.setActive(true);
                reApplyFilters();
            }
        }
        else
        {
            filter.setActive(false);
            reApplyFilters();
        }
    }

    /**
     * retrieves the column object from MCSFTable
     *
     * @param columnIndex the view column index
     *
     * @return UilMCSFTableColumn the encapsulated column object
     */
    public UilMCSFTableColumn getMCSFTableColumn(int columnIndex)
    {
        UilMCSFTableColumn currentCol = null;
        
        try
        {
            currentCol = (UilMCSFTableColumn) getColumnModel().getColumn(columnIndex);
        }
        catch (Exception e)
        {
        }
        return currentCol;
    }
    
    /**
     * Overridden to return the column class for the SELECTIONCOLUMN.
     * 
     * @param column The column to get the class for.
     * @return The class for the specified column.
     */
    public Class getColumnClass(int column) {
        Class clazz;

        // The selection column always reports Boolean, so it gets the check-box renderer and the
        // Boolean filter.
        if (convertColumnIndexToModel(column) == SELECTIONCOLUMN) {
            clazz = booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass;
        } else {
            clazz = super.getColumnClass(column);
        }
 
        return clazz;
    }

    /**
     * Overridden to return the column name for the SELECTIONCOLUMN.
     * 
     * @param column The column to get the name for.
     * @return The name for the specified column.
     */
    public String getColumnName(int column) {
        // The selection column has no model column, so its name comes from its header value.
        return convertColumnIndexToModel(column) == SELECTIONCOLUMN ? 
                (String) columnModel.getColumn(column).getHeaderValue() : 
                super.getColumnName(column);
    }
    
    //Set the message displayed in the status line when there is no data in the table
    public void setNoDataStatusString(String noDataStatusString)
    {
        this.noDataStatusString = noDataStatusString;
    }
    
    /**
     * Returns the Autoscrolling insets for the Table.
     */
    public Insets getAutoscrollInsets()
    {
        Rectangle visible = getVisibleRect();
        Dimension size = getSize();
        // Each inset is the hidden distance from that component edge to the visible area, plus 10
        // pixels. Example: with the view scrolled down 100 pixels, the top inset is 110.
        return new Insets(visible.y+scrollInsets.top, visible.x+scrollInsets.left,
                          size.height - visible.y - visible.height+scrollInsets.bottom,
                          size.width - visible.x - visible.width+scrollInsets.right);
    }
    
    /**
     * Causes the table to scroll towards the edge near the given location.
     */
    public void autoscroll(Point locs)
    {
        if (null != parentScrollPane_)
        {
            JScrollBar horz = parentScrollPane_.getHorizontalScrollBar();
            JScrollBar vert = parentScrollPane_.getVerticalScrollBar();
            Rectangle visible = getVisibleRect();

            // A point within 10 pixels of a visible edge scrolls one unit toward that edge. Near a
            // corner it scrolls both ways.
            if (locs.x <= visible.x + scrollInsets.left)
            {
                // moving left
                horz.setValue(horz.getValue()-horz.getUnitIncrement(-1));
            }
            if (locs.x >= visible.x + visible.width - scrollInsets.right)
            {
                // moving right
                horz.setValue(horz.getValue()+horz.getUnitIncrement(1));
            }
            if (locs.y <= visible.y + scrollInsets.top)
            {
                // heading up
                vert.setValue(vert.getValue()-vert.getUnitIncrement(-1));
            }
            if (locs.y >= visible.y + visible.height - scrollInsets.bottom)
            {
                // proceed down
                vert.setValue(vert.getValue()+vert.getUnitIncrement(1));
            }
        }
    }

    /**
     * Loads a class by name, turning a missing class into a NoClassDefFoundError.
     */
    private static Class loadClass(String className)
    {
        // Used with the static class fields to load each class once. A missing class becomes an
        // Error, not a checked exception.
        Class result = null;
        try
            {
                result = Class.forName(className);
            }
        catch ( ClassNotFoundException e )
            {
                throw new NoClassDefFoundError( e.getMessage() );
            }
        return result;
    }
    
    ////////////////////////////////////////////////////////
    //
    // Editors and Renderers
    //
    ////////////////////////////////////////////////////////
    private final static class NavigationalAction extends AbstractAction {
    	/**
    	 * Wraps one of the table's arrow and tab navigation actions. Outside sticky selection it
    	 * just delegates to the wrapped action. In sticky mode it moves the row and column anchors
    	 * itself.
    	 */
    	protected Action oldAction;
    	protected String desc;
    	protected int dx, dy;
    	boolean wraps;
	private final UilMCSFTableBean owner;
    	
    	protected NavigationalAction(UilMCSFTableBean bean, Action oldAction, String description, int x, int y, boolean jumpCell) {
    		owner = bean;
    		wraps = jumpCell;
    		this.oldAction = oldAction;
    		desc = description;
    		dx = x;
    		dy = y;
    	}
    	
    	/**
    	 * Clamps val to the range [min, bounds - 1]. With bounds 0, as in an empty table, the
    	 * result is -1.
    	 */
    	private int clipToRange(int val, int min, int bounds) {
    		return Math.min(Math.max(val, min), bounds - 1);
    	}
    
		/**
		 * The column selection is always set to the single new column. For rows in sticky mode,
		 * landing on a column other than 0 only moves the anchor and leaves the selection alone.
		 * Landing on column 0, the selection column, toggles that row's selection.
		 */
		private void updateSelectionModel(
			ListSelectionModel activeSel, int index, boolean tabbingColumns, boolean fullCycle) {
			if (fullCycle) {
				if (tabbingColumns) {
					activeSel.setAnchorSelectionIndex(index);
				} else {
					activeSel.setLeadSelectionIndex(index);
				}
			} else if (tabbingColumns) {
				if (activeSel.isSelectedIndex(index)) {
					activeSel.removeSelectionInterval(index, index);
				} else {
					activeSel.addSelectionInterval(index, index);
				}
			} else {
				activeSel.setSelectionInterval(index, index);
			}
		}

		public void actionPerformed(ActionEvent e) {
			if ( !owner.isStickySelection() ) {
				oldAction.actionPerformed(e);
			} else {
				// If the editor refuses to stop, for example on invalid input, the move is
				// abandoned and focus stays in the cell.
				if ( owner.isEditing() ) {
				    // Stop editing before moving; stay put if that fails
                    if (owner.getCellEditor().stopCellEditing() == false) {
                        return;
                    }
                }
                ListSelectionModel rowMod = owner.getSelectionModel();
                ListSelectionModel colMod = owner.columnModel.getSelectionModel();
    		
                int oldRow = rowMod.getAnchorSelectionIndex();
                int oldCol = colMod.getAnchorSelectionIndex();
    		
                int newRow, newCol;
				// Tab-style moves wrap across the edges. Example with 5 rows and 3 columns: moving
				// down from row 4, column 1 goes to row 0, column 2. Moving right from row 2,
				// column 2 goes to row 3, column 0.
				if (wraps) {
					// Wrap around the table edges; dx and dy may be negative
					int cols = owner.getColumnCount();
					int rows = owner.getRowCount();
					newRow = oldRow;
					newCol = oldCol;
	            
					newRow = oldRow + dy;
					// Wrapping above the first row lands on the last row of the previous column.
					// Before column 0 it goes to the last column.
					if (newRow < 0) {
						newRow = newRow + rows;
						newCol = 0 == newCol ? cols - 1 : newCol - 1;
					}
					if (newRow >= rows) {
						newRow = newRow - rows;
						newCol = newCol >= cols - 1 ? 0 : newCol + 1;
					}
					newCol = newCol + dx;
					// Wrapping before the first column lands on the last column of the previous
					// row. Before row 0 it goes to the last row.
					if (newCol < 0) {
						newCol = newCol + cols;
						newRow = 0 == newRow ? rows - 1 : newRow - 1;
					}
					if (newCol >= cols) {
						newCol = newCol - cols;
						newRow = newRow >= rows - 1 ? 0 : newRow + 1;
					}
				} else {
                    // Arrow-style moves stop at the table edges instead of wrapping.
                    int rows = owner.getRowCount();
                    int cols = owner.getColumnCount();
                    newRow = clipToRange(oldRow + dy, 0, rows);
                    newCol = clipToRange(oldCol + dx, 0, cols);
                }
    		// now let's make sure that newRow and newCol are visible in the scrollPane
                if (owner.getAutoscrolls() == true) {
					Rectangle show = owner.getCellRect(newRow, newCol, false);
					if (show != null) {
						owner.scrollRectToVisible(show);
					}
				}
                
                updateSelectionModel(colMod, newCol, false, false);
                // This branch only runs in sticky mode, so the third argument is always true here.
                updateSelectionModel(
                	owner.selectionModel, newRow, owner.isStickySelection(),
					owner.isStickySelection() && newCol != 0);
            }
        }
    }

    /**
     * Boolean renderer using a check box that can show the selected state.
     */    
    private static class CheckBoxRenderer extends JCheckBox implements TableCellRenderer
    {
        private boolean hasFocus_;
	private final UilMCSFTableBean owner;
        
        /**
         * Creates a centered check box renderer for the given table.
         */
        public CheckBoxRenderer(UilMCSFTableBean bean)
        {
            owner = bean;
            setHorizontalAlignment(SwingConstants.CENTER);
        }
        
        /**
         * Returns the checkbox used to render.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            hasFocus_ = hasFocus;
            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
            // A null value renders unchecked. Any non-null value is cast to Boolean.
            setSelected((value != null && ((Boolean)value).booleanValue()));
            return this;
        }

        /**
         * Paints around the checkbox in dashed lines if it has the focus
         */
        protected void paintBorder(Graphics g)
        {
            // The dashed focus rectangle is drawn before the normal border, so the border paints
            // over it.
            if (hasFocus_)
            {
                g.setColor(Color.black);
                BasicGraphicsUtils.drawDashedRect(g, 0, 0, getWidth(), getHeight());
            }

            super.paintBorder(g);
        }
    }

    /** 
     * Formatted date editor which give Date value to field formatted by locale
     */
    private static class DateCellEditor extends DefaultCellEditor
    {
        private final UilMCSFTableBean owner;
        
        public DateCellEditor(UilMCSFTableBean bean)
        {
            // Use super of text-field for editors
            super(new JTextField());
            owner = bean;
            // Draw a flat border to avoid variance in row height
            editorComponent.setBorder(new LineBorder(Color.black));            
        }

        /**
         * Returns the textfield used to edit Dates.
         */
        public Component getTableCellEditorComponent(JTable table,
                                                     Object value,
                                                     boolean isSelected,
                                                     int row, int column)
        {
            // The text shown for editing uses the same date-time format as the renderer, so the
            // text can be parsed back.
            delegate.setValue(null == value ? "" : DateFormat.getDateTimeInstance().format((Date)value));
            return editorComponent;
        }

        /**
         * Returns the date representation of the text in the editor
         */
        public Object getCellEditorValue()
        {
            Object date = null;
            try
            {
                // Get a string value
                date = DateFormat.getDateTimeInstance().parse((String)delegate.getCellEditorValue());
            }
            catch (Exception e)
            {
                // Text that does not parse beeps, cancels the edit and returns null.
                Toolkit.getDefaultToolkit().beep();
                cancelCellEditing();
            }

            return date;
        }
    }
    
    /**
     * Formatted number editor, giving string field the text value
     */
    private static class NumberCellEditor extends DefaultCellEditor
    {
        private final UilMCSFTableBean owner;
        
        public NumberCellEditor(UilMCSFTableBean bean)
        {
            // Use super of text-field for editors
            super(new JTextField());
            owner = bean;
            // Draw a flat border to avoid variance in row height
            editorComponent.setBorder(new LineBorder(Color.black));            
            ((JTextField)editorComponent).setHorizontalAlignment(JTextField.TRAILING);
        }
        
        /**
         * Returns the textfield used to edit Numbers.
         */
        public Component getTableCellEditorComponent(JTable table,
                                                     Object value,
                                                     boolean isSelected,
                                                     int row, int column)
        {
            delegate.setValue(null == value ? "" : NumberFormat.getNumberInstance().format(value));
            return editorComponent;
        }

        /**
         * Returns the number representation of the text in the editor
         */
        public Object getCellEditorValue()
        {
            Object cls = null;
            String stringValue;

            try
                {
                    // Get a string value
                    stringValue = ((JTextField)editorComponent).getText();

                    // The parsed text is turned back into the column's own numeric class through
                    // its String constructor. Example: "1,234" in an Integer column parses to 1234
                    // and becomes new Integer("1234"). "1.5" in an Integer column fails in that
                    // constructor and is treated like unparseable text.
                    Number val = NumberFormat.getNumberInstance().parse(stringValue);
                    // Determine the class
                    Class columnClass = owner.getColumnClass(owner.editingColumn);
                    // Build an instance of the column's numeric class from the parsed text
                    cls = columnClass.getConstructor(new Class[]{stringClass == null ? (stringClass=loadClass("java.lang.String")) : stringClass}).newInstance(new Object[]{val.toString()});
                }

                catch (Exception e)
                {
                    // Any failure, including a column class with no public String constructor such
                    // as Number itself, beeps, cancels the edit and yields null.
                    Toolkit.getDefaultToolkit().beep();
                    cancelCellEditing();
                }

            return cls;
        }
    }
}
