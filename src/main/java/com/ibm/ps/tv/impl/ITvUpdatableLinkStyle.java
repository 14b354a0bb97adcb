package com.ibm.ps.tv.impl;

import ilog.views.IlvTransformer;

/**
 * Package private interface that extends the ITvGraphicObject to identify
 * that the LineStyle is a bit non-standard and can dynamically be updated
 * by a parent object.
 * 
 */

interface ITvUpdatableLinkStyle extends ITvGraphicObject {
  
  /**
   * Update the style based on the information that is now known
   */
  void updateLinkStyle();
  
  /**
   * Set the actual Link Style that needs to be used (this will allow it to be
   * used if all the child styles are the same).
   *
   * @param linkStyle Array that descripes the line style
   */
  void setLineStyle(float[] linkStyle);
  
  /**
   * Return the current width of the line
   *
   */
  float getLineWidth();

  /**
   * Return the current width of the line
   *
   */
  float getLineWidth(IlvTransformer trans);

}
