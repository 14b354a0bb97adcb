package com.ibm.ps.uil.mcsftable;

import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.util.UilImageLoader;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table header for the MCSF table. Renders the column title, the sort icons,
 * the filter text and the filter toggle bar, and handles clicks on them.
 */
public class UilMCSFTableHeader extends javax.swing.table.JTableHeader 
{
	private static final String C = IUilConstants.COPYRIGHT;
	
	/**
	 * A column whose model index equals this value is the selection column. The header never lets
	 * it be resized or dragged, and init pins its width to its preferred width.
	 */
	public static final int SELECTIONCOLUMN = Integer.MAX_VALUE;

	// MCSFTable that generated this header
	UilMCSFTableBean mcsfTable_ = null;

	static final int BUFFER_WIDTH = 4;
	static final int BUFFER_HEIGHT = 4;
	
	// Sort icons
	ImageIcon sortAscIcon_ 						= null;
	ImageIcon sortDescIcon_ 				= null;
	ImageIcon sortIcon_						= null;	// one of the above
	ImageIcon sortIcons_[][]					= null;	// used to sort by more than one column

	// Icons for Filter ON, OFF, and DIRTY
	ImageIcon filterOnIcon_					= null;
	ImageIcon filterOffIcon_				= null;
	ImageIcon filterDirtyIcon_			= null;
	
	int sort_icon_width_	= 0;
	int sort_icon_height_	= 0;
	int toggle_filter_button_height_	= 0;
	int minWidth_							= 0; // Minimum viable column

	// Name of filter to be used when no filter set for a column
	// - string comes from resource bundle with key 'TEXT_MCSFTABLE_NO_FILTER'
	private String defaultFilter_					= "";
	

	/**
	 * A no-arg constructor.
	 */
	public UilMCSFTableHeader() 
	{
		// JTableHeader builds its own default column model when given null.
		super( null );
	}
	
	public UilMCSFTableHeader( TableColumnModel cm ) 
	{
		super(cm);
	}


	/**
	 * The table must be a UilMCSFTableBean. For any other table the cast fails and mcsfTable_
	 * stays null. The header then renders at zero size and drops all events. init runs only when
	 * the bean already has a resource bundle. A missing resource key in init also ends up in the
	 * catch and leaves mcsfTable_ null.
	 */
	public void setTable( JTable newTable )
	{
		super.setTable( newTable );
		
		if( null == newTable )
		{
			mcsfTable_ = null;	
		}
		else
		{
			try {
				mcsfTable_ = (UilMCSFTableBean) newTable;
				if (mcsfTable_.getResourceBundle() != null)
					init();
			}catch(Exception e) {
				mcsfTable_ = null;
			}
		}
	}

	// The table header should not get focus. 
	public boolean isFocusTraversable() 
	{
		return false;
	}
	
	/**
	 * The selection column is never the resizing column, so mouse resizing cannot change its
	 * width.
	 */
	public void setResizingColumn(TableColumn aColumn) {
		if ((aColumn != null) && (aColumn.getModelIndex() == SELECTIONCOLUMN))
		resizingColumn = null;
		else
		resizingColumn = aColumn;
	}
	
	public void setDraggedColumn( TableColumn aColumn ) 
	{
		if( (aColumn != null) && (aColumn.getModelIndex() == SELECTIONCOLUMN) )
			draggedColumn = null;
		else
			draggedColumn = aColumn;
	}

	/**
	 * While the selection column sits at view index 0, the column after it cannot be dragged left.
	 * Nothing can then be moved in front of the selection column.
	 */
	public void setDraggedDistance( int distance ) 
	{
		if( (columnModel.getColumn(0).getModelIndex() == SELECTIONCOLUMN) &&
		     (draggedColumn == columnModel.getColumn(1)) &&
		     (distance < 0) )
			draggedDistance = 0;
		else
			draggedDistance = distance;
	}

       /*
	 * -------------------------------------------------------------------------------------------------
	 * HEADER RENDERER
	 * -------------------------------------------------------------------------------------------------
	 */
	public static class EUilMCSFTableHeaderRenderer extends JComponent implements Accessible, TableCellRenderer 
	{
		private String headerTitle_;		
		private boolean columnCurrentlyFiltering_;
		private boolean filterDirty_;
		private boolean paintApplyBar_;
		private String filter_;
		private boolean isSorted_;
		private boolean isSortedAscending_;
		private boolean isFilterSet_;			// indicates whether a filter string is set for the column
		
		private boolean hiliteColumnHeader_;	// highlights the sort icons of this column header
		
		private StringBuffer accessibleName;
		
		private final UilMCSFTableHeader header;
		
		public EUilMCSFTableHeaderRenderer(UilMCSFTableHeader header) 
		{
			super();
			this.header = header;
			headerTitle_ = "";
			columnCurrentlyFiltering_ = false;
			filterDirty_ = false;
			paintApplyBar_ = false;
			filter_ = "";
			isSorted_ = false;
			isSortedAscending_ = false;
			isFilterSet_ = false;
			hiliteColumnHeader_ = false;
			
			accessibleName = null;
		}


		/**
		 * Layout from top to bottom: a title row of height rowYCoord plus a 4-pixel margin, then
		 * an optional filter row of the same size, then the apply bar.
		 * getTableCellRendererComponent sizes for this layout and mouseClicked tests clicks
		 * against it, so all three must change together. Example: text height 15, descent 3 and
		 * icon height 16 give rowYCoord 18. The filter row then starts at 22 and the bar at 44.
		 */
		public void paint( Graphics graphics ) 
		{
			FontMetrics fm = graphics.getFontMetrics();
			int textHeight = fm.getHeight() + fm.getDescent();
			int rowYCoord = Math.max( textHeight, header.sort_icon_height_ );
			int yOffset;
			int xOffset;

			// Background and base of header rendered
			int width = this.getWidth();
			int height = this.getHeight();
			
			// This is the caller's clip. It is restored after each clipped drawString.
			Rectangle clipRect = graphics.getClipBounds();
			int clipX = 0;
			int clipWidth = 0;
			graphics.clipRect( 0, 0, width, height ); 
			
			// base
			graphics.setColor( this.getBackground() );
			graphics.fill3DRect( 0, 0, width, height, /*raised*/ true);
			graphics.setColor( this.getForeground() );
			
			// Column title
			if( null != headerTitle_ )
			{
				if( isSorted_ )
				{
					// Clip text to the left of the sort icon
					clipWidth = width - (4 + header.sort_icon_width_ + 4);
					graphics.clipRect( 4 /*indent*/, clipX, clipWidth, height ); 	
				}
				graphics.drawString( headerTitle_, 4 /*indent*/, rowYCoord - fm.getDescent() );
				graphics.setClip( clipRect );
			}
			
			// Draw sort icon if column is sorted
			// - x coord may change if 2 icons should be drawn 
			xOffset = width - (4 + header.sort_icon_width_);
			// When highlighted, both sort icons are drawn: descending at the right edge and
			// ascending to its left. With width 100 and icon width 16, ascending covers 60 to 76
			// and descending 80 to 96. These match the hot spots in mouseClicked.
			if( !hiliteColumnHeader_ )
			{
				// For now, just put sort icon in right corner
				if( isSorted_ )
					graphics.drawImage( header.sortIcon_.getImage(), xOffset, 4, null, this );
			}
			else
			{
				graphics.drawImage( header.sortDescIcon_.getImage(), 
								xOffset, 
								4, 
								null, 
								this );
				xOffset -= (4 + header.sort_icon_width_);
				graphics.drawImage( header.sortAscIcon_.getImage(), 
							xOffset,
							4,
							null,
							this); 
			}
			yOffset = rowYCoord + 4; //one icon/one vertical margin
		
			if( header.showFilterHeader_ )
			{
				xOffset = 0;
				graphics.setColor( this.getBackground() );
				graphics.draw3DRect( xOffset + 2, yOffset, width - 4, rowYCoord, /*raised*/ true );

				// Filter
				xOffset += 4;
				
				// With no filter set, the default filter text is painted instead. No filter icon
				// is drawn in that case.
				if( !isFilterSet_ )
				{
					filter_ = header.defaultFilter_;
				}
				
				graphics.setColor( this.getForeground() );
				graphics.clipRect( 0, 0, width - 4, height ); 
				graphics.drawString( filter_, xOffset, yOffset + rowYCoord - 2 - fm.getDescent() );
				graphics.setClip( clipRect );
					
				yOffset += rowYCoord + 4; //one icon/one vertical margin
			}

			// Draw toggle apply filter button if at least one filter set
			if( paintApplyBar_ )
			{
				xOffset = 0;
				graphics.setColor( this.getBackground() );
				graphics.fill3DRect( xOffset, yOffset, width, header.toggle_filter_button_height_, true );			
			}

			// filter image is centered in the button (strip)
			if( (null != filter_) && isFilterSet_ )
			{
				if( filterDirty_ )
				{
					int iconX = width / 2 - header.filterDirtyIcon_.getIconWidth() / 2;
					int iconY = (header.toggle_filter_button_height_ - header.filterDirtyIcon_.getIconHeight()) / 2;
					graphics.drawImage( header.filterDirtyIcon_.getImage(), 
										 xOffset + iconX, 
										 yOffset + iconY, 
										 null, 
									    this );							
				}
				else if( columnCurrentlyFiltering_ )
				{
					int iconX = width / 2 - header.filterOnIcon_.getIconWidth() / 2;
					int iconY = (header.toggle_filter_button_height_ - header.filterOnIcon_.getIconHeight()) / 2;
					graphics.drawImage( header.filterOnIcon_.getImage(), 
										 xOffset + iconX, 
										 yOffset + iconY, 
										 null, 
									    this );							
				}
				else
				{
					int iconX = width / 2 - header.filterOffIcon_.getIconWidth() / 2;
					int iconY = (header.toggle_filter_button_height_ - header.filterOffIcon_.getIconHeight()) / 2;
					graphics.drawImage( header.filterOffIcon_.getImage(), 
										 xOffset + iconX, 
										 yOffset + iconY, 
										 null, 
										 this );			
				}
			}				
		}


		/**
		 * One renderer instance serves every column, so each call overwrites all per-column state.
		 * It also writes header.showFilterHeader_ and header.sortIcon_, which paint and
		 * mouseClicked read.
		 */
		public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ) 
		{
			// Set header title to column title or filter if indicated 
			if( null != header.mcsfTable_ )
			{			
				paintApplyBar_ = false;
				headerTitle_ = String.valueOf( value );
		
				header.showFilterHeader_ = header.mcsfTable_.getShowFilterHeader();
				paintApplyBar_ = header.mcsfTable_.areAnyFiltersSet();
		
				FontMetrics fm = getFontMetrics( header.mcsfTable_.getTableHeader().getFont() );
				int textHeight = fm.getHeight() + fm.getDescent();
				int rowYCoord = Math.max( textHeight, header.sort_icon_height_ );
		
				// Set the renderer's size - 
				int column_title_width = header.minWidth_ + fm.stringWidth( headerTitle_ );
				int filter_button_width = 8 + fm.stringWidth( header.defaultFilter_ );
				// Example: minWidth_ 48 and a title width of 60 give 108. A default filter text of
				// width 50 gives 58, so the width is 108.
				int width = Math.max( column_title_width, filter_button_width );
				int height = rowYCoord + /*v margin*/ 4;
				if( header.showFilterHeader_ )
				height += rowYCoord + 4;
		
				if( paintApplyBar_ )
				height += header.toggle_filter_button_height_;		
				this.setPreferredSize( new java.awt.Dimension( width, height ) );

				UilMCSFTableColumn mcsfTableColumn = (UilMCSFTableColumn) header.columnModel.getColumn( column );
				
				// Determine if column should display the sort icon
				accessibleName = new StringBuffer( table.getColumnName( column ) );
				int nSortedColumnPosition_ = 0;
				isSorted_ = header.mcsfTable_.isColumnSorted( column );
				isSortedAscending_ = mcsfTableColumn.isSortedAscending();
				hiliteColumnHeader_ = column == header.columnToHilite_;
			
				if( isSorted_ )
				{
					// What is the sort position of this column?
					nSortedColumnPosition_ = header.mcsfTable_.getSortedColumnPosition( column );
					// Rows 0 to 5 of sortIcons_ are loaded in init and are indexed by sort
					// position. Column 1 holds the ascending icon and column 0 the descending one.
					header.sortIcon_ = header.sortIcons_[nSortedColumnPosition_][ isSortedAscending_ ? 1 : 0];
					accessibleName.append(isSortedAscending_ ? ",Sorted:Ascending" : ",Sorted:Descending");
					
					// Position 0 adds no number. Position 2 ascending gives a name like
					// "Name,Sorted:Ascending(2)".
					if(nSortedColumnPosition_ > 0)
						accessibleName.append("("+nSortedColumnPosition_+")");
				}
		
				// Set filter stuff
				IUilMCSFTableFilter filter = mcsfTableColumn.getFilter();
				
				columnCurrentlyFiltering_ = ( null != filter && filter.isActive() );
				isFilterSet_ = ( null != filter && filter.isFilterSet() );
				filterDirty_ = ( null != filter && filter.isDirty() );
				filter_ = ( null != filter ? filter.getStringRepresentation() : "" );
				if(isFilterSet_)
					accessibleName.append(",Filter:"+ filter);
			
			}
			else
			{
				// Without a bean the renderer takes no space and keeps its previous state.
				this.setPreferredSize( new java.awt.Dimension( 0,0 ) );
			}		 	
			return this;
		}


		/**
		 * Delivers the header title as tool tip text if the event location is
		 * over the title row, otherwise the filter text. An empty string is
		 * returned when there is no table.
		 */
		public String getToolTipText( MouseEvent event ) 
		{
			// Get tool tip text based on column header or filter
			String tipText = ""; // default
			FontMetrics fm;
			int textHeight;
			int rowYCoord;

			// Are we on the header? 
			if( null != header.mcsfTable_ )
			{			
				fm = getFontMetrics( header.mcsfTable_.getTableHeader().getFont() );
				textHeight = fm.getHeight();
				// Example: a text height of 15 puts the title-row boundary at y 23.
				rowYCoord = 4/*indent*/ + textHeight + 4/*indent*/;

				if( event.getPoint().y < rowYCoord )
				{
					// Tool tip should be header title
					tipText = headerTitle_;
				}
				else
				{
					// A null or empty filter string shows the default filter text.
					tipText = ( (null == filter_) || (filter_.length() <= 0) ? header.defaultFilter_ : filter_ );
				}
			}

			return tipText;
		}
          
		// Accessibility
		public AccessibleContext getAccessibleContext() {
			if (accessibleContext == null) {
				accessibleContext = new AccessibleUilMCSFTableHeader(this);
			}
			return accessibleContext;
		}
		protected class AccessibleUilMCSFTableHeader extends AccessibleJComponent {
			private final EUilMCSFTableHeaderRenderer renderer;			
			protected AccessibleUilMCSFTableHeader(EUilMCSFTableHeaderRenderer renderer) {
				super();
				this.renderer = renderer;
			}
			public String getAccessibleDescription() {
				return getAccessibleName();
			}
			
			public String getAccessibleName() {
				// accessibleName is built only in getTableCellRendererComponent while a bean is
				// present. Until then it is null.
				return renderer.accessibleName == null ? null : renderer.accessibleName.toString();
			}
			public AccessibleRole getAccessibleRole() {
				return AccessibleRole.COLUMN_HEADER;
			}
			
		}
	} // end of class EUilMCSFTableHeaderRenderer
	

        /*
         * -------------------------------------------------------------------------------------------------
         * OVERRIDE PROCESS EVENT TO DISABLE WHEN TABLE IS DISABLED
         * -------------------------------------------------------------------------------------------------
         */

	public void processEvent( AWTEvent event )
	{
		// only perform this function if the table is enabled
		// otherwise ignore EARLY so that a default handler is not invoked
		if( (null != mcsfTable_) )
		{
			// Every event is dropped while there is no bean or the bean is disabled. This includes
			// mouse, key and focus events meant for registered listeners, since processEvent is
			// what dispatches them.
			if( mcsfTable_.isEnabled() )
			{
				super.processEvent( event );
			}
		}
	}

	/*
	 * The variables below are used to implement the mouse listeners
	 */
	Point initialClickPoint_ = new Point();
	boolean cursorInTableHeader_ = false;
	boolean showFilterHeader_ = false;

      /**
	* Inner class implementation of MouseListener
	*/

      protected static class ETableHeaderMouseListener extends java.awt.event.MouseAdapter implements java.io.Serializable	{
		private final UilMCSFTableHeader header;

            protected ETableHeaderMouseListener(UilMCSFTableHeader header)	{
			this.header = header;
		}


            /**
             * The press point is kept so mouseReleased can tell a slightly moved click from a
             * drag.
             */
            public void mousePressed( java.awt.event.MouseEvent event )
            {
                  header.initialClickPoint_ = event.getPoint();
                  
                  //make sure if a field is editing, that it is deactivated - this will update the filter value
                  if( header.table.isEditing() ) 
                  {
                        // Stopping the edit commits a pending filter value before any sort or
                        // filter action runs.
                        header.table.getCellEditor().stopCellEditing();
                  }
			
                  header.table.requestFocus();
            }      




            public void mouseReleased( java.awt.event.MouseEvent event )
            {
			Point upPoint = null;
			int margin = 2;
			
			upPoint = event.getPoint();
			
			// An unmoved press and release already produces a mouseClicked event, so only releases
			// that moved are handled here. Those count as clicks only within 2 pixels in each
			// direction.
			if ( !(header.initialClickPoint_.equals(upPoint)) )
			{
				//determine if the click was valid
				if (   ( Math.abs(header.initialClickPoint_.getX() - upPoint.getX())  <= margin ) 
				    && ( Math.abs(header.initialClickPoint_.getY() - upPoint.getY())  <= margin ) )
				{				
					//The click point is close; consider the click valid
					this.mouseClicked( event );
				}
                        }
            }
           	


      
            public void mouseClicked( java.awt.event.MouseEvent event )
            {
                  int col = header.columnAtPoint( event.getPoint() );

                  if( (col > -1) && SwingUtilities.isLeftMouseButton(event)  )
                  { // AND  it was a left click and there was a column
                        // NOTE:  assume custom table header defined and shared by table
                        //        so use table header to retrieve mcsftable
			            
                        if( event.getClickCount() == 1 )
                        {
                        // The filter-row hot area uses this height without the descent.
                        int textHeight = header.getFontMetrics( header.getFont() ).getHeight();
                        
                        // Sum the widths of the columns left of the clicked one
                        int leftX = 0;
                        for(int i = 0;i < col;i++)
                        {
                              // After the next step, leftX is the right edge of the clicked
                              // column. Example: columns of width 80 and 100 and a click on column
                              // 1 give 180.
                              leftX += header.columnModel.getColumn(i).getWidth();
                        }
                        
                        //determine the hot areas in the row
                        // NOTE: last row includes margin so just use header height
			            int headerHeight = header.getHeaderRect( col ).height; // includes margin
                        leftX = leftX + header.columnModel.getColumn( col ).getWidth();                       
			            int colTitleTopY = 0 + 4; // render with top indent
			            int colTitleBottomY = colTitleTopY + header.sort_icon_height_;
                        
			             int filterTopY;
                        int filterBottomY;
                        if( header.showFilterHeader_ )
                        {
                              filterTopY = colTitleTopY + textHeight + 4;
                              filterBottomY = filterTopY + textHeight + 4;
                        }
                        else
                        {
                              filterTopY = -1;
                              filterBottomY = -1;
                        }

                        // When no filter is set, the top equals the header height, so no click
                        // inside the header reaches the toggle. The toggle is tested first and
                        // takes precedence over the other areas.
                        int toggleFilterTopY = headerHeight;
                        if( header.mcsfTable_.areAnyFiltersSet() )
                        {
                              toggleFilterTopY = headerHeight - header.toggle_filter_button_height_;
                        }

                        //Determine if they clicked in the sort hot spot
                        int clickX = event.getX();
                        int clickY = event.getY();

                        if( clickY >= toggleFilterTopY ) // toggle filter
                        {
                              //User clicked on the toggleFilter hot spot, toggle the filter
                              header.mcsfTable_.toggleFilterForColumn( col );
                        }
                        else if( ( clickY >= colTitleTopY ) & ( clickY <= colTitleBottomY) ) // sort
                        { 
                              // Example: right edge 180 and icon width 16 put ascending at 140 to
                              // 156 and descending at 160 to 176. This matches paint. With Ctrl
                              // held the column is added to the sort; otherwise it replaces the
                              // sort.
                              int ascendingTopX = leftX - ( header.sort_icon_width_ * 2 + 8 );
                              if( clickX >= ascendingTopX )
                              {                     
                                    if( (clickX >= ascendingTopX) & (clickX <= (ascendingTopX + header.sort_icon_width_)) )
                                    {
                                          //Ascending Hot Spot clicked
                                          if(event.isControlDown())                               
                                                header.mcsfTable_.addSortedColumn( col, true );
                                          else
                                                header.mcsfTable_.setSortedColumn( col, true );
                                    }

                                    ascendingTopX += (header.sort_icon_width_ + 4); // margin + icon width
                                    if( (clickX >= ascendingTopX) & (clickX <= (ascendingTopX + header.sort_icon_width_)) )
                                    {
                                          //Descending Hot Spot clicked
                                          if(event.isControlDown())                                                   
                                                header.mcsfTable_.addSortedColumn( col, false );
                                          else
                                                header.mcsfTable_.setSortedColumn( col, false );
                                    }
                              }
                        }
			                   else if( (header.showFilterHeader_ & clickY >= filterTopY & clickY <= filterBottomY) )
			                   {
                              //User clicked on the filter text hot spot
                              header.mcsfTable_.editFilterForColumn( col );
			                   }
				            
                        }
                  }
			   else if ( (col > -1) && SwingUtilities.isRightMouseButton(event) )
			   {
                        // A right click opens the context menu whatever the click count.
                        header.mcsfTable_.showContextMenuAt( col, event.getPoint() );
			   }
            }




            public void mouseEntered( java.awt.event.MouseEvent event )
            {
                  header.cursorInTableHeader_ = true;
            }
       


      
            public void mouseExited( java.awt.event.MouseEvent event )
            {
                  header.cursorInTableHeader_ = false;
			
			// Turn off header highlighting
			header.setWhichColumnToHilite( -1 ); // no column
            }       
      }

	// Mouse motion listener of the MCSFTableHeader

	protected static class ETableHeaderMouseMotionListener extends MouseMotionAdapter implements Serializable
	{
		private final UilMCSFTableHeader header;

            protected ETableHeaderMouseMotionListener(UilMCSFTableHeader header)	{
			this.header = header;
		}


            public void mouseMoved( java.awt.event.MouseEvent event )
		{
			// Highlighting is limited to the band holding the sort icons. Moving below it clears
			// the highlight. Each call repaints the header.
			if( event.getPoint().y < (4/*margin*/ + header.sort_icon_height_ + 4/*margin*/) )
			{
				header.setWhichColumnToHilite( event.getPoint() );
			}
			else
			{
				header.setWhichColumnToHilite( -1 ); // no column
			}
		}

	} // end of class ETableHeaderMouseMotionListener


      int columnToHilite_ = -1;

	/**
	 * Tells the table header which column to highlight
	 */
	private void setWhichColumnToHilite( int column )
	{
		columnToHilite_ = column;
		repaint();
	}

	/**
	 * Highlights the column under the given point, or none if the cursor
	 * is not in the table header.
	 */
	private void setWhichColumnToHilite( Point p )
	{
		int column = -1;
		
		// A move that arrives after the cursor has left cannot bring the highlight back.
		if( cursorInTableHeader_ )
			column = columnAtPoint( p );
			
		setWhichColumnToHilite( column );
	}


   /**
    * Requires mcsfTable_ and its resource bundle to be set. A missing key throws and aborts the
    * rest of init.
    */
   private void init() {
		setDefaultRenderer( new EUilMCSFTableHeaderRenderer(this) );
	
		java.util.ResourceBundle resourceBundle= mcsfTable_.getResourceBundle();
	   	
		sortAscIcon_ = UilImageLoader.getImageIcon( resourceBundle.getString("IMAGE_MCSFTABLE_SORT_ASCENDING") );
		sortDescIcon_ = UilImageLoader.getImageIcon( resourceBundle.getString("IMAGE_MCSFTABLE_SORT_DESCENDING") );
		filterOnIcon_ = UilImageLoader.getImageIcon( resourceBundle.getString("IMAGE_MCSFTABLE_FILTER_ON") );
		filterOffIcon_ = UilImageLoader.getImageIcon( resourceBundle.getString("IMAGE_MCSFTABLE_FILTER_OFF") );
		filterDirtyIcon_ = UilImageLoader.getImageIcon( resourceBundle.getString("IMAGE_MCSFTABLE_FILTER_DIRTY") );

		defaultFilter_ = resourceBundle.getString("TEXT_MCSFTABLE_NO_FILTER");

		// Load the necessary icons for the various combinations desired
		sortIcons_ = new ImageIcon[6][2];
		sortIcons_[0][0] = UilImageLoader.getImageIcon(resourceBundle.getString("IMAGE_MCSFTABLE_SORT_DESCENDING_ON"));
		sortIcons_[0][1] = UilImageLoader.getImageIcon(resourceBundle.getString("IMAGE_MCSFTABLE_SORT_ASCENDING_ON"));
		sortIcons_[1][0] = UilImageLoader.getImageIcon(resourceBundle.getString("IMAGE_MCSFTABLE_SORT_DESCENDING_1"));
		sortIcons_[1][1] = UilImageLoader.getImageIcon(resourceBundle.getString("IMAGE_MCSFTABLE_SORT_ASCENDING_1"));
		sortIcons_[2][0] = UilImageLoader.getImageIcon(resourceBundle.getString("IMAGE_MCSFTABLE_SORT_DESCENDING_2"));
		sortIcons_[2][1] = UilImageLoader.getImageIcon(resourceBundle.getString("IMAGE_MCSFTABLE_SORT_ASCENDING_2"));
		sortIcons_[3][0] = UilImageLoader.getImageIcon(resourceBundle.getString("IMAGE_MCSFTABLE_SORT_DESCENDING_3"));
		sortIcons_[3][1] = UilImageLoader.getImageIcon(resourceBundle.getString("IMAGE_MCSFTABLE_SORT_ASCENDING_3"));
		sortIcons_[4][0] = UilImageLoader.getImageIcon(resourceBundle.getString("IMAGE_MCSFTABLE_SORT_DESCENDING_4"));
		sortIcons_[4][1] = UilImageLoader.getImageIcon(resourceBundle.getString("IMAGE_MCSFTABLE_SORT_ASCENDING_4"));
		sortIcons_[5][0] = UilImageLoader.getImageIcon(resourceBundle.getString("IMAGE_MCSFTABLE_SORT_DESCENDING_5"));
		sortIcons_[5][1] = UilImageLoader.getImageIcon(resourceBundle.getString("IMAGE_MCSFTABLE_SORT_ASCENDING_5"));
		
		// Use the same icon width and height for all icons
		// this assumes that sort icons are available
		sort_icon_height_ = sortAscIcon_.getIconHeight();
		sort_icon_width_ = sortAscIcon_.getIconWidth();
		// Example: a filter icon height of 16 gives a 20-pixel bar.
		toggle_filter_button_height_ = 2 + (filterOnIcon_.getIconHeight()) + 2;
		// Example: an icon width of 16 gives 48.
		minWidth_ = 4 + sort_icon_width_ + 4 + sort_icon_width_ + 8; // left indent + size icon + space + size icon + right indent; 

		int column, numberOfColumns;
		numberOfColumns = columnModel.getColumnCount();
		try
		{
			for( column = 0; column < numberOfColumns; column++ )
			{
				TableColumn tableColumn = columnModel.getColumn( column );
				// The shared renderer is asked for each column's preferred size. Row 0 is never
				// used for headers.
				Component headerRenderer = this.getDefaultRenderer().getTableCellRendererComponent( mcsfTable_, tableColumn.getHeaderValue(), false, false, 0, column );
				int width = headerRenderer.getPreferredSize().width;
				tableColumn.setPreferredWidth( width );
				// Cannot modify the min and max width of the selection column
				if(tableColumn.getModelIndex() == SELECTIONCOLUMN)
				{
					tableColumn.setMinWidth(tableColumn.getPreferredWidth());
					tableColumn.setMaxWidth(tableColumn.getPreferredWidth());
				}
				else
				{
					tableColumn.setMinWidth( minWidth_ );
				}
			}
		}
		catch(Throwable t)
		{
		}
		// Removing first keeps a repeated init from stacking listeners. Removing a null listener
		// does nothing.
		this.removeMouseListener(mouseListener_);
		this.addMouseListener(mouseListener_ = new ETableHeaderMouseListener(this));
		this.removeMouseMotionListener(mouseMotionListener_);
		this.addMouseMotionListener(mouseMotionListener_ = new ETableHeaderMouseMotionListener(this));
   }

     /*
      * The following variables hold the installed mouse listeners
      */
	java.awt.event.MouseListener mouseListener_ = null;
	MouseMotionListener mouseMotionListener_ = null;

}
