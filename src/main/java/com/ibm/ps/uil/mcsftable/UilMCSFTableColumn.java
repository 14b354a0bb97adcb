package com.ibm.ps.uil.mcsftable;

import com.ibm.ps.uil.IUilConstants;

import java.util.Comparator;

import javax.swing.table.TableColumn;

/**
 * An extension of TableColumn, to incorporate comparator and filter
 * capabilities.
 * 
 */
public class UilMCSFTableColumn extends TableColumn {
  //~ Static fields/initializers ---------------------------------------------

  private static final String C = IUilConstants.COPYRIGHT;

  /**
   * This is the column for the row selection. It is deliberately large.
   */
  public static final int SELECTIONCOLUMN = Integer.MAX_VALUE;
  
  //~ Instance fields --------------------------------------------------------


  /**
   * The filter for this column.
   */
  private IUilMCSFTableFilter filter_ = null;

  /**
   * The comparator for this column.
   */
  private Comparator comparator_ = null;
  
  /**
   * <code>true</code> if this column is sorted in ascending order.
   */
  private boolean ascending_ = false;
  
  /**
   * Set to false if the column is not visible.
   */
  private boolean visible_ = true;
  
  //~ Constructors -----------------------------------------------------------

  /**
   * Constructor, passed through to superclass.
   * 
   * @param modelIndex The index of the field in the underlying model.
   */
  public UilMCSFTableColumn(int modelIndex) {
    super(modelIndex);
  }

  /**
   * Constructor, for copying an ordinary table column to a sortable one.
   * 
   * @param column A column to copy.
   */
  public UilMCSFTableColumn(TableColumn column) {
    // Copies the header value, renderers, editor and width. Other settings, such as minimum,
    // maximum and preferred width, keep the defaults of TableColumn(int).
    this(column.getModelIndex());
    headerValue = column.getHeaderValue();
    headerRenderer = column.getHeaderRenderer();
    cellRenderer = column.getCellRenderer();
    cellEditor = column.getCellEditor();
    // Assigned directly, so unlike setWidth the value is not clamped to the min and max width and
    // no property change is fired.
    width = column.getWidth();
  }

  //~ Methods ----------------------------------------------------------------

  /**
   * Sets the filter for this column.
   * 
   * @param filter The filter for the column.
   */
  public void setFilter(IUilMCSFTableFilter filter) {
    filter_ = filter;
  }

  /**
   * Returns the filter for this column.
   * 
   * @return The Filter for this column.
   */
  public IUilMCSFTableFilter getFilter() {
    return filter_;
  }

  /**
   * Sets the comparator used for sorting this column.
   * 
   * @param comparator The comparator for this column.
   */
  public void setComparator(Comparator comparator) {
    comparator_ = comparator;
  }

  /**
   * Gets the comparator used for sorting this column.
   * 
   * @return The Comparator used to sort this column.
   */
  public Comparator getComparator() {
    return comparator_;
  }

  /**
     * Sets whether the column is in ascending sort order.
     *
     * @param ascending If <code>true</code>, the column sort is in
     *   ascending order.
     */
  public void setSortedAscending(boolean ascending) {
      ascending_ = ascending;
  }


  /**
   * Returns whether this column is using an ascending sort.
   * 
   * @return True if this column is using an ascending sort.
   */
  public boolean isSortedAscending() {
    return ascending_;
  }  
  
  /**
   * Makes the column visible or invisible.
   * 
   * @param visible True to make the column visible.
   */
  public void setVisible(boolean visible) {
      visible_ = visible;
  }
  
  /**
   * Returns whether this object is visible.
   * 
   * @return Whether this object is visible.
   */
  public boolean isVisible() {
      return visible_;
  }
  
  /**
   * @see javax.swing.table.TableColumn#getPreferredWidth()
   */
  public int getPreferredWidth() {
      // A hidden column reports zero for every width so the layout gives it no space. The stored
      // widths are untouched and return when the column is shown again.
      return visible_ ? super.getPreferredWidth() : 0;
  }
  
  /**
   * @see javax.swing.table.TableColumn#getMinWidth()
   */
  public int getMinWidth() {
      return visible_ ? minWidth : 0;
  }
  
  /**
   * @see javax.swing.table.TableColumn#getMaxWidth()
   */
  public int getMaxWidth() {
      return visible_ ? maxWidth : 0;
  }
  
  /**
   * @see javax.swing.table.TableColumn#getWidth()
   */
  public int getWidth() {
      return visible_ ? width : 0;
  }
  
  
}
