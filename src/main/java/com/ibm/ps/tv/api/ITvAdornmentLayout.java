package com.ibm.ps.tv.api;

/**
 * This interface defines a public visible "empty" type
 * for adornment layout. The real internal "work" is 
 * left to the internal implementers.
 */
public interface ITvAdornmentLayout {
}
