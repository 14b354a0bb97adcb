package com.ibm.ps.reuse.gen;

import com.ibm.ps.uil.IUilConstants;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Places a box of a given size at a compass position in or around a rectangle. Positions are those
 * of RuPoint: 0 = centre, 1 = north, clockwise to 8 = northwest; any other value means centre.
 * Only the width and height of the size rectangle are used.
 */
public final class RuPosUtil
{
    private static final String C = IUilConstants.COPYRIGHT;

    private RuPosUtil()
    {
    }

    /**
     * @return the top-left corner of the box placed inside context at that position
     */
    public static Point borderLayoutInRect(Rectangle context, Rectangle size, int pos)
    {
        return place(context, size, pos, false);
    }

    /**
     * @return the top-left corner of the box placed just outside context on that side or corner
     *         (centred on context for position 0)
     */
    public static Point borderLayoutOutsideRect(Rectangle context, Rectangle size, int pos)
    {
        return place(context, size, pos, true);
    }

    /**
     * @return the largest rectangle of size's aspect ratio that fits in context, centred in it
     */
    public static Rectangle scaleWithAspectInRect(Rectangle context, Rectangle size)
    {
        if (size.width <= 0 || size.height <= 0)
            return new Rectangle(context.x + context.width / 2, context.y + context.height / 2, 0, 0);
        double scale = Math.min((double) context.width / size.width, (double) context.height / size.height);
        int w = (int) Math.round(size.width * scale);
        int h = (int) Math.round(size.height * scale);
        return new Rectangle(context.x + (context.width - w) / 2, context.y + (context.height - h) / 2, w, h);
    }

    private static Point place(Rectangle ctx, Rectangle size, int pos, boolean outside)
    {
        int w = size.width, h = size.height;
        int left = outside ? ctx.x - w : ctx.x;
        int right = outside ? ctx.x + ctx.width : ctx.x + ctx.width - w;
        int top = outside ? ctx.y - h : ctx.y;
        int bottom = outside ? ctx.y + ctx.height : ctx.y + ctx.height - h;
        int midX = ctx.x + (ctx.width - w) / 2;
        int midY = ctx.y + (ctx.height - h) / 2;
        switch (pos)
        {
            case 1: return new Point(midX, top);
            case 2: return new Point(right, top);
            case 3: return new Point(right, midY);
            case 4: return new Point(right, bottom);
            case 5: return new Point(midX, bottom);
            case 6: return new Point(left, bottom);
            case 7: return new Point(left, midY);
            case 8: return new Point(left, top);
            default: return new Point(midX, midY);
        }
    }
}
