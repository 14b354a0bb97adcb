/*
 * Abstract base that leaves painting an adornment set into a rectangle, using the given render
 * info, to its subclasses.
 */
package com.ibm.ps.tv.impl;

import com.ibm.ps.tv.api.ITvAdornmentLayout;
import com.ibm.ps.tv.api.TvAdornmentSet;
import com.ibm.ps.uil.IUilConstants;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public abstract class ATvAdornmentLayout
    implements ITvAdornmentLayout
{

    public abstract void paintLayout(Graphics2D g2d, TvAdornmentSet as, Rectangle rect, TvRenderInfo tvri);

    private static final String copyright = IUilConstants.COPYRIGHT;
}
