/*
 * Abstract base for an adornment that paints itself into a destination box on a Graphics2D. The
 * same render info is passed to isVisible and to draw, and subclasses report their width and
 * height.
 */
package com.ibm.ps.tv.api;

import com.ibm.ps.uil.IUilConstants;

import java.awt.Graphics2D;

public abstract class ATvAdornment {
    
    private static final String COPYRIGHT = 
        IUilConstants.COPYRIGHT;
    
    /**
     * Object size full, use only what natural
     */
    public static final short OBJECT_SIZE_FULL = -8;
    
    /**
     * Object size 7/8
     */
    public final static short OBJECT_SIZE_7_8 = -7;

    /**
     * Object size 3/4
     */
    public final static short OBJECT_SIZE_3_4 = -6;
    
    /**
     * Object size 5/8
     */
    public final static short OBJECT_SIZE_5_8 = -5;    

    /**
     * Object size 1/2
     */
    public final static short OBJECT_SIZE_1_2 = -4;    
    
    /**
     * Object size 3/8
     */
    public final static short OBJECT_SIZE_3_8 = -3;    
    
    /**
     * Object size 1/4
     */
    public final static short OBJECT_SIZE_1_4 = -2;    

    /**
     * Object size 1/8
     */
    public final static short OBJECT_SIZE_1_8 = -1;    


    /**
     * Returns true for every render info unless a subclass overrides it.
     */
    public boolean isVisible(ITvRenderInfo ri) {
        return true;
    }

    /**
     * Paints into the destination box given by desX, desY, desW and desH.
     */
    public abstract void draw(
        Graphics2D g2d,
        ITvRenderInfo ri,
        int desX, int desY, int desW, int desH);

    /**
     * Width and height are returned as shorts, the same type as the OBJECT_SIZE constants declared
     * above.
     */
    public abstract short getWidth();
    
    public abstract short getHeight();
}
