package com.ibm.ps.uil.mcsftable;

import com.ibm.ps.uil.IUilConstants;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * UilDefaultMCSFTableColumnModel does not support column selection mode and offers
 * special handling for the SELECTIONCOLUMN column.
 * <br>
 * <em>MCS FT internal use only</em>
 * 
 */
public class UilDefaultMCSFTableColumnModel extends DefaultTableColumnModel
{
	private static final String C = IUilConstants.COPYRIGHT;

	/** modelIndex for SELECTIONCOLUMN that is used for order of columns */
	public static final int SELECTIONCOLUMN = Integer.MAX_VALUE;
	
	/** Column selection is not supported */
	public boolean getColumnSelectionAllowed()
	{
		return false;
	}
	
	/** 
	 * Appends <code>newColumn</code> to the end of the tableColumns
	 * array. This method also causes a <code>columnAdded</code> event
	 * to be sent to the column model's <code>TableColumnModelListeners</code>.
	 */
	public void addColumn(TableColumn aColumn)
	{
		UilMCSFTableColumn column = null; 
		try 
		{
			// Columns not already of this type are wrapped, so every stored column is a
			// UilMCSFTableColumn.
			column = (UilMCSFTableColumn) aColumn;
		} 
		catch (ClassCastException exception) 
		{
			//	the system default tablecolumnfactory might cause this
			column = new UilMCSFTableColumn(aColumn);
		}
		super.addColumn(column);
	}
	
	/** Moves a column; a move onto the selection-column leaves the columns in place. */
	public void moveColumn(int columnIndex, int newIndex)
	{
		// A move onto the selection column becomes a move from newIndex to itself, so nothing is
		// reordered and the selection column stays first.
		if (getColumn(newIndex).getModelIndex() == UilDefaultMCSFTableColumnModel.SELECTIONCOLUMN)
			columnIndex = newIndex;
		super.moveColumn(columnIndex, newIndex);
	}

	/** Adds a selection-column as first column, if there is no such column */
	final void addSelectionColumn(String headerValue)
	{
		if (!selectionColumnExist())
		{
			UilMCSFTableColumn column = new UilMCSFTableColumn(SELECTIONCOLUMN);
			column.setHeaderValue(headerValue);
			column.setCellRenderer(new SelectionColumnRenderer(this));
			// Inserted directly at index 0 rather than through addColumn, so the width listener
			// and the columnAdded event are added by hand and the width cache is refreshed.
			tableColumns.insertElementAt(column, 0);
			column.addPropertyChangeListener(this);
			recalcWidthCache();
			fireColumnAdded(new TableColumnModelEvent(this, 0, 0));
		}
	}
	
	/** removes the selection-column */
	final void removeSelectionColumn()
	{
		if (selectionColumnExist())
		{
			removeColumn(getColumn(0));
			recalcWidthCache();
		}		
	}
	
	/** Checks if the selection-column exists as first column */
	private boolean selectionColumnExist()
	{
		// Only index 0 is checked, since addSelectionColumn always places the column there.
		return (getColumnCount() > 0 &&  getColumn(0).getModelIndex() == SELECTIONCOLUMN);
	}
	
	private static class SelectionColumnRenderer extends JCheckBox implements TableCellRenderer
	{
		private Color selectedBackground_;
		private Color normalBackground_;
		private boolean hasFocus_;
		private final UilDefaultMCSFTableColumnModel owner;	

		public SelectionColumnRenderer(UilDefaultMCSFTableColumnModel parent)
		{
			super();
			owner = parent;
			// Fixed grays independent of the table's own selection colors.
			selectedBackground_ = new Color(168,168,168); 
			normalBackground_ = new Color(200,200,200);
			setHorizontalAlignment(CENTER);
		}

		/* (non-Javadoc)
		 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
		 */
		public Component getTableCellRendererComponent(
			JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int rowIndex,
			int columnIndex)			
		{
			hasFocus_ = hasFocus;
			// set selected background in gray
			setBackground(isSelected ? selectedBackground_ : normalBackground_); 
			// and foreground (checkmark) in the table's colors
			setForeground(isSelected ?  table.getSelectionForeground() : table.getForeground()); 
			// A null value shows unchecked; a non-Boolean value would throw ClassCastException.
			setSelected(value != null && ((Boolean)value).booleanValue());
			// One shared component is reconfigured for every cell it renders.
			return this;
		}
		
		protected void paintBorder(Graphics g) 
		{
			// hasFocus_ holds the state of the last cell configured, so the dashed focus rectangle
			// is drawn only for that cell.
			if(hasFocus_)
			{
				g.setColor(Color.black);
				BasicGraphicsUtils.drawDashedRect(g,0,0,getWidth(),getHeight());				
			}
			super.paintBorder(g) ;
		}
	}
}
