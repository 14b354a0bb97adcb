package com.ibm.ps.reuse.data;

import com.ibm.ps.reuse.text.RuEncode;
import com.ibm.ps.uil.IUilConstants;

import java.awt.Color;

/**
 * Modified implementation of java.awt.Color. This extension provides custom 
 * <code>toString</code> which returns key-value list meta data compatible string.
 */
public class RuColor extends Color
{
    private static final String C = IUilConstants.COPYRIGHT;

    /**
     * Constructs a copy of the specified {@link Color} instance with the default alpha value.
     */
    public RuColor(Color aColor) {
        // false discards the source alpha, so the copy is opaque.
        this(aColor, false);
    }


    /**
     * Constructs a copy of the specified {@link Color} instance; its alpha value is
     * taken over when <code>customAlpha</code> is true.
     */
    public RuColor(Color aColor, boolean customAlpha) {
        // getRGB packs alpha into the top byte; with customAlpha true it is kept.
        super(aColor.getRGB(), customAlpha);
    }

    
    /**
     * Constructs a copy of the specified {@link Color} instance with custom alpha value.
     */
    public RuColor(Color aColor, int customAlphaValue) {
        this(aColor.getRed(), aColor.getGreen(), aColor.getBlue(), customAlphaValue);
    }
    
    /**
     * Constructs a {@link RuColor} with an opaque RGB value
     * represented by the specified <code>RGB</code>.
     */
    public RuColor(int rgb) {
        super(rgb);
    }

        
    /**
     * Constructs a {@link RuColor} with an RGBA value
     * represented by the specified <code>RGB</code> and alpha value.
     */
    public RuColor(int rgb, int alphaValue) {
        // Alpha is masked to 8 bits and placed in bits 24-31; for example rgb 0xFF0000 with alpha
        // 128 gives 0x80FF0000. rgb must carry no bits there, since they are OR-ed rather than
        // replaced.
        super(rgb | ((alphaValue & 0xFF) << 24), true);
    }


    /**
     * Constructs a {@link Color} with a default alpha of 255 (opaque).
     */
    public RuColor(int r, int g, int b) {
        // Each component must lie in 0-255, otherwise Color throws IllegalArgumentException.
        super(r, g, b);
    }

          
    /**
     * Constructs a {@link Color} with an alpha.
     */
    public RuColor(int r, int g, int b, int alphaValue) {
        super(r, g, b, alphaValue);
    }
    
    /**
     * Returns a {@link String} that represents the specified object.
     */
    public String toString()
    {
        // Replaces Color.toString with the encoded form used in key-value lists.
        return RuEncode.asString(this);
    }
    

}
