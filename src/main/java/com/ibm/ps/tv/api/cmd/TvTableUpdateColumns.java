package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.tv.impl.TvTableUI;
import com.ibm.ps.uil.IUilConstants;

/**
 * Used to update the columns in a table.  Typically useful only if a column is being diplayed or removed.
 */
public class TvTableUpdateColumns extends ATvCmd
{
   private final static String COPYRIGHT = IUilConstants.COPYRIGHT;

   // ------------------------------------------------------------------------
   // Construction
   // ------------------------------------------------------------------------

   private final boolean ivClearAllFilters;
   private final boolean ivClearAllSorts;

   /** 
      All filters and existing sort information will be cleared.
   */
   public TvTableUpdateColumns()
   {
      this(true,true);
   }

   /** 
      @param clearAllFilters True to clear filters
      @param clearAllSorts True to clear sorts
   */
   public TvTableUpdateColumns(boolean clearAllFilters,boolean clearAllSorts)
   {
      super("table");

      setRuntimeEnv(SE_APP_APPLET);

      // Both flags are final, so one instance always performs the same cleanup each time it runs.
      ivClearAllFilters = clearAllFilters;
      ivClearAllSorts = clearAllSorts;
   }

   // ------------------------------------------------------------------------
   // Implementation 
   // ------------------------------------------------------------------------

   public void tableImpl(TvCmdData tcd)
   {
      TvTableUI table = TvInternalCmdUtil.getTableUI(tcd);

      // Clean up first, before applying the column definitions.

      if (ivClearAllFilters)
         table.conditionallyClearAllFilters();

      // Sorts are cleared only when some column is actually sorted, so an empty sort list never
      // triggers clearSortedColumns.
      if (ivClearAllSorts)
         if (!table.isSortedColumnListEmpty())
            table.clearSortedColumns();

      // Runs last, so the column definitions are applied after any filter or sort state requested
      // for clearing is gone.
      table.applyColumnDefinitions();
   }
}
