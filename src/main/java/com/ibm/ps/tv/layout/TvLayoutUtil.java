/*
 * Sizes the layout region from the view's preferred size and the model's node count: the view
 * size, or 1024x768 when unset, is multiplied by a step factor that grows with the number of
 * nodes. The grid layout calls calculateAndSetLayoutRegion before each run.
 */
package com.ibm.ps.tv.layout;

import com.ibm.ps.tv.impl.TvTopoBridge;
import com.ibm.ps.uil.IUilConstants;

import ilog.views.IlvRect;
import ilog.views.graphlayout.IlvGraphLayout;

import java.awt.Dimension;

final class TvLayoutUtil
{
  private static final String C = IUilConstants.COPYRIGHT;

  // finds a area based upon the number of nodes in the viewer's topo space
  // and the preferred size of the manager view.
  static final IlvRect calculateLayoutRegion(TvTopoBridge topo)
  {
    IlvRect layoutRect = null;

    Dimension dim = topo.getManagerView().getPreferredSize();
    // A zero width or height counts as unset and both dimensions fall back to 1024x768.
    boolean dimSet = dim.width != 0 && dim.height != 0;
    float height = dimSet ? (float)dim.getHeight() : 768f;
    float width = dimSet ? (float)dim.getWidth() : 1024f;

    int numNodes = topo.getModel().getModelData().getNodeForResCount();
    int scale;
    // Step thresholds: e.g. 200 nodes give scale 3, so a default view yields a 3072 by 2304
    // region; 800 or more nodes give the maximum scale of 10.
    if( numNodes < 50 )  scale = 1;
    else
      if( numNodes < 150 )  scale = 2;
      else
        if( numNodes < 300 )  scale = 3;
        else
          if( numNodes < 500 ) scale = 5;
          else
            if( numNodes < 800 ) scale = 8;
            else
              scale = 10;
    // The region always starts at the origin, and only its size varies.
    layoutRect = new IlvRect(
                       0,
                       0,
                       width * scale,
                       height * scale);

    return layoutRect;
  }

  static final void calculateAndSetLayoutRegion(TvTopoBridge topo,
                                         IlvGraphLayout layout)
  {
    layout.setLayoutRegion( calculateLayoutRegion(topo) );
  }

}
