/*
 * Read access to a displayable element: its type code, its resource and resource type with their
 * texts and images, its current and previous status, its label attributes, its adornment sets and
 * the metadata-based element behind it.
 */
package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.coll.IRuDoubleTagged;
import com.ibm.ps.reuse.data.RuAttributes;
import com.ibm.ps.reuse.data.RuColor;
import com.ibm.ps.uil.ras.IUilServiceabilityProvider;

import java.awt.Dimension;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;

public interface ITvDisplayableElementInfo
	extends
		IRuDoubleTagged,
		ITvFieldAccess_UIStates,
		IUilServiceabilityProvider {
		
	/**
	 * Element types
	 */
	public final static int TYPE_NODE  = 100;
	/**
	 * The type codes leave gaps: node 100, link 200, connector 201, image 301, text 302.
	 */
	public final static int TYPE_LINK  = TYPE_NODE + 100;
	public final static int TYPE_CONN  = TYPE_LINK + 1;
	public final static int TYPE_IMAGE = TYPE_CONN + 100;
	public final static int TYPE_TEXT  = TYPE_IMAGE + 1;

	/**
	 * StatusInfo bundles one status with its full and short texts, timestamp, colors and icon, so
	 * current and previous status come back in the same shape.
	 */
	public interface StatusInfo {
		
		public TvStatus getStatus();
		
		public String getFullText();
		
		public String getAbbrevText();
		
		public Date getTS();
		
		public RuColor getColor();
		
		public RuColor getContrastColor();
		        
		public ImageIcon getIcon(boolean large, boolean compact);
	}

	public StatusInfo getPreviousStatus();
	
	/**
	 * Get the label attributes
	 * 
	 * @return
	 */
	public RuAttributes getLabelAttributes();
	
	/**
	 * Get the list of all ASs for this DEI
	 * 
	 * @return
	 */
	public List getAdornmentSets();
	
	public int getType();
	
	public Dimension getDefaultIconSize();

	public TvRes getRes();

	public TvResType getResType();

	public String getResTypeText();

	public String getResTypeAbbrev();

	public ImageIcon getResTypeImage1();
	
	public ImageIcon getResTypeImage2();
	
	public double getResTypeImageThreshold();
	
	public StatusInfo getCurrentStatus();
	
	public String getName();
	
	public String getUnEditedName();
	
	public ATvMetaDataBasedInstance getElement();
}
