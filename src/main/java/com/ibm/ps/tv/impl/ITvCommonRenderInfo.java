/*
 * Rendering state codes, the values that ATvTopoBase stores as its rendering state byte.
 */
package com.ibm.ps.tv.impl;

public interface ITvCommonRenderInfo {

    static final byte RENDERING_IDLE = 0;
    static final byte RENDERING_PRIMARY = 1;
    static final byte RENDERING_OVERVIEW = 2;
}
