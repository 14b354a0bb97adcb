/*
 * Defines a plugin that supplies the columns shown in a viewer's table. Each COLUMN is a tagged
 * entry with its class, renderer, comparator, filter and names, and it reads, checks and writes a
 * value for one displayable element. COLUMNS holds these entries in order and finds them by tag or
 * by position.
 */
package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.coll.IRuTagged;
import com.ibm.ps.reuse.coll.RuTaggedList;
import com.ibm.ps.reuse.data.IRuCodePlugin;
import com.ibm.ps.uil.mcsftable.IUilMCSFTableFilter;

import java.util.Comparator;

import javax.swing.table.TableCellRenderer;

public interface ITvTableColumnsPlugin extends IRuCodePlugin {

	public static interface COLUMN extends IRuTagged {

		public Class getColumnClass();

		public TableCellRenderer getCellRenderer();

		public Comparator getComparator();

		public IUilMCSFTableFilter getFilter();

		public String getIdentifier();

		public String getName();

		public String getNameNlsKey();

		public Object getValue(ITvDisplayableElementInfo dei);

		public boolean isEditable(ITvDisplayableElementInfo dei);

		public boolean isVisible();

		public boolean setValue(ITvDisplayableElementInfo dei, Object value);

	}

	public static class COLUMNS extends RuTaggedList {

		/**
		 * Returns the list itself, so several additions can be chained in one expression.
		 */
		public final COLUMNS addColumn(COLUMN c) {
			add(c);
			return this;
		}

		/**
		 * Looks up the entry through the inherited tag search and casts the hit to COLUMN.
		 */
		public final COLUMN findColumn(String id) {
			return (COLUMN) find(id);
		}

		public final COLUMN getColumn(int idx) {
			return (COLUMN) get(idx);
		}

	}

	public COLUMNS getColumns(ITvViewer host);

}
