package com.ibm.ps.uil.mcsftable;

import com.ibm.ps.uil.util.UilStatusInfoHelper;

import java.awt.Component;

import javax.accessibility.AccessibleContext;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * This class supports using a UilStatusInfoHelper.UilStatusInfo object as the value object for a Table cell.
 * UilStatusInfo objects contain icon, color and text items to be used to represent
 * status.
 * This class will use all available information to attempt to render the table cell cleanly and clearly.
 * It will paint the table cell background with the color value specified in the UilStatusInfo object. 
 * It will set the table cell's color foreground with the color value specified in the UilStatusInfo object. 
 * It will set the table cell's icon with the icon value specified in the UilStatusInfo object.
 * If no icon is provided, then the icon is removed from the cell.
 * If no colors are specified, then they are not considered.
 * If no text is provided, then the text is removed from the cell.
 * The text for the cell is set based upon whether the full text or an abbreviation is desired.
 * If the icon is the only value set for the cell, then it will be centered in the cell. 
 * If any text is provided then any icon will be left aligned with the text following to the right of the icon. 
 * The properties for controlling what will be visible in the cell are showIcon, showText, useFullText 
 * useSmallIcon and showColor with the last value controlling whether color will be used.  These properties
 * have named setters and getters with the target attribute as the appended name.
 * 
 * @see com.ibm.ps.uil.util.UilStatusInfoHelper.UilStatusInfo
 * 
 */

public class UilDefaultMCSFTableStatusInfoRenderer extends DefaultTableCellRenderer{

	/* control values for how much data will be put into each row */
	private boolean showIcon		 = true;
	private boolean useSmallIcon     = false;
	private boolean showText		 = true;
	private boolean useFullText	 	 = true;
	private boolean showColor		 = true;

	public UilDefaultMCSFTableStatusInfoRenderer() {
		super();
	}

	public void setShowIcon(boolean value){
		showIcon = value;
	}
	
	public boolean isShowIcon(){
		return showIcon;
	}
	
	public void setUseSmallIcon(boolean value){
		useSmallIcon = value;
	}
	
	public boolean isUseSmallIcon(){
		return useSmallIcon;
	}
	
	public void setShowText(boolean value){
		showText = value;
	}
	
	public boolean isShowText(){
		return showText;
	}
	
	public void setUseFullText(boolean value){
		useFullText = value;
	}
	
	public boolean isUseFullText(){
		return useFullText;
	}
	
	public void setShowColor(boolean value){
		showColor = value;
	}
	
	public boolean isShowColor(){
		return showColor;
	}
	/**
	 * Gets the icon or smallIcon attribute of the UilStatusInfo object and uses that as the 
	 * appearance of the cell. This works if the StatusInfo contains an icon object.
	 * 
	 * It will also use the color to paint the table cell background with it, if colors are provided.
	 * 
	 * @return java.awt.Component
	 * @param table javax.swing.JTable
	 * @param value java.lang.Object
	 * @param isSelected boolean
	 * @param hasFocus boolean
	 * @param row int
	 * @param column int
	 */
	public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		/***********************************************************************
		 * Make sure we have a valid value object.
		 */
		com.ibm.ps.uil.util.UilStatusInfoHelper.UilStatusInfo status = null;
		// One renderer instance paints every cell, so the orientation, colors, icon and accessible
		// name of the previous cell are reset here.
		setComponentOrientation(table.getComponentOrientation());
		setBackground(null);
		setForeground(null);
		setIcon(null);
		getAccessibleContext().setAccessibleName(null);
		try {
			// A null value passes the cast but fails on getBackground(). A value of another type
			// fails the cast. Either way the cell is left with no status and no colors.
			status = (com.ibm.ps.uil.util.UilStatusInfoHelper.UilStatusInfo) value;
			if (showColor){
				// Colors are set before the super call, which keeps them as the unselected colors.
				// Null falls back to the table's colors.
				setBackground(status.getBackground());
				setForeground(status.getForeground());
			} 
		} catch (Throwable t){
			status = null;
			setBackground(null);
			setForeground(null);
		}

		/***********************************************************************
		 * Get the "super's" renderer.
		 */
		JLabel rendererLabel = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		if (null != status){
			AccessibleContext rendererAccessibilityInfo = rendererLabel.getAccessibleContext();
			/***********************************************************************
			 * Process the text data
			 */
			if (showText){
				// The super call already set the text from the value's toString(); only the
				// abbreviation replaces it.
				if (!useFullText){
					rendererLabel.setText(status.getAbbreviation());
				}
			} else {
				rendererLabel.setText(null);
			}
			// Screen readers get the full label even when the text is hidden or abbreviated.
			rendererAccessibilityInfo.setAccessibleName(status.getLabel());
				
			/***********************************************************************
			 * process the icon image data
			 */
			if (showIcon){
				if (useSmallIcon){
					rendererLabel.setIcon(status.getSmallIcon());
				} else {
					rendererLabel.setIcon(status.getIcon());
				}
				
				ImageIcon icon = (ImageIcon)rendererLabel.getIcon();
				if (!showText){
					/* 
					 * Without text, prefer the icon description as the accessible name
					 */
					if (null != icon){
						try{
							String hack = icon.getDescription();
							// The icon description replaces the label only when it is present.
							if (null != hack){
								rendererAccessibilityInfo.setAccessibleName(icon.getDescription());
							}
						} catch(Throwable t){
						}
					}
				}
			}
		}

		// Also applies when the value is not a status, since the flags alone decide the alignment.
		rendererLabel.setHorizontalAlignment((showIcon && !showText) ? SwingConstants.CENTER : SwingConstants.LEADING);
		// just return the formatted results of the rendererLabel
		return rendererLabel;
	}
}
