package com.ibm.ps.reuse.gen;

import com.ibm.ps.reuse.data.RuColor;
import com.ibm.ps.reuse.text.IRuDecode;

import com.ibm.ps.uil.IUilConstants;

import java.awt.Color;

/**
 * The default colour and the Java colour names of {@link IRuDecode}.
 */
public final class RuColorUtil
{
    private static final String C = IUilConstants.COPYRIGHT;

    private static final String[] NAMES = {
        IRuDecode.JAVA_BLACK, IRuDecode.JAVA_BLUE, IRuDecode.JAVA_CYAN, IRuDecode.JAVA_DARKGRAY,
        IRuDecode.JAVA_GRAY, IRuDecode.JAVA_GREEN, IRuDecode.JAVA_LIGHTGRAY, IRuDecode.JAVA_MAGENTA,
        IRuDecode.JAVA_ORANGE, IRuDecode.JAVA_PINK, IRuDecode.JAVA_RED, IRuDecode.JAVA_WHITE,
        IRuDecode.JAVA_YELLOW };
    private static final Color[] COLORS = {
        Color.black, Color.blue, Color.cyan, Color.darkGray, Color.gray, Color.green, Color.lightGray,
        Color.magenta, Color.orange, Color.pink, Color.red, Color.white, Color.yellow };

    private RuColorUtil()
    {
    }

    public static RuColor getDefaultColor()
    {
        return new RuColor(getDefaultColorRGB());
    }

    public static int getDefaultColorRGB()
    {
        return IRuDecode.DEF_SINGLE_RGB;
    }

    /**
     * @return the default colour as colour text ("name=black")
     */
    public static String getDefaultColorName()
    {
        return IRuDecode.KEY_COLOR_NAME + IRuDecode.KVC_SEP_K_FROM_V + IRuDecode.JAVA_BLACK;
    }

    /**
     * @return the colour of that Java name, any case; the default colour for "default" or an
     *         unknown name, never null
     */
    public static RuColor getColorByJavaName(String name)
    {
        if (name != null)
        {
            String n = name.trim();
            for (int i = 0; i < NAMES.length; i++)
                if (NAMES[i].equalsIgnoreCase(n))
                    return new RuColor(COLORS[i]);
        }
        return getDefaultColor();
    }

    /**
     * @return the Java name of a colour with the same red, green and blue (alpha ignored), or
     *         null when it has none
     */
    public static String getJavaNameOfColor(Color color)
    {
        if (color == null)
            return null;
        int rgb = color.getRGB() & 0xFFFFFF;
        for (int i = 0; i < COLORS.length; i++)
            if ((COLORS[i].getRGB() & 0xFFFFFF) == rgb)
                return NAMES[i];
        return null;
    }
}
