package com.ibm.ps.tv.impl;

import com.ibm.ps.reuse.gen.IRuHouseKeeping;

import ilog.views.IlvSelection;
import ilog.views.IlvTransformer;

import java.awt.Graphics;

/**
 * Consistent interface that top level graphic objects implement
 * that are used to display or otherwise interact with the Model for Viewer purposes.
 * 
 */
public interface ITvGraphicObject extends IRuHouseKeeping {

    /**
     * All objects have a back pointer to their controlling DEI (Instance or Information Node)
     */
    TvDisplayableElementInfo getDEI();

    /**
     * Objects may own a label.
     * @return	associated label
     */
    TvLabel getOwnedLabel();

    /**
     * @return render information of this object
     */
    TvRenderInfo getRenderInfo();

    /**
     * @param type type code to test against
     * @return <code>true</code> if this object is of the given type
     */
    boolean isOfType(char type);

    /**
     * @return type code of this object
     */
    char getType();
      
    /**
     * Draw this object using the specified transformer
     * @param graphics Graphics context
     * @param trans Transformation matrix
     */
    void draw(Graphics graphics, IlvTransformer trans); 

    /**
     * Draw this object using the specified transformer (this object is Selected)
     * @param graphics Graphics context
     * @param trans Transformation matrix
     */
    void drawSelected(Graphics graphics, IlvTransformer trans); 

    /**
     * @return	IlvSelection
     */
    IlvSelection makeSelection(); 
    
    /**
	 * Update the appearance of this instance of the Corresponding Render Info.
	 */
    void refresh();
    
}
