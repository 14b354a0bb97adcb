/*
 * Hands out new adornment layouts behind their API interfaces, so callers never name the
 * implementation classes. It offers a regional layout, or a flow layout with horizontal and
 * vertical spacing and, optionally, top, left and bottom margins.
 */
package com.ibm.ps.tv.api;

import com.ibm.ps.tv.impl.TvAdornmentFlowLayout;
import com.ibm.ps.tv.impl.TvAdornmentRegionalLayout;

public class TvAdornmentLayoutFactory {

    public static final ITvAdornmentRegionalLayout getRegionalLayout() {
        return new TvAdornmentRegionalLayout();
    }

    public static final ITvAdornmentFlowLayout getFlowLayout(byte distHor, byte distVer) {
        return new TvAdornmentFlowLayout(distHor, distVer);
    }

    /**
     * No right margin is taken; only the top, left and bottom margins are passed on.
     */
    public static final ITvAdornmentFlowLayout getFlowLayout(byte distHor, byte distVer, byte margTop,
            byte margLeft, byte margBottom) {
        return new TvAdornmentFlowLayout(distHor, distVer, margTop, margLeft,
                margBottom);
    }

}
