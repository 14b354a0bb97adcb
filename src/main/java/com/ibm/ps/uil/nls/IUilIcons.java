/*
 * Declares string constants whose values repeat their own names, used as lookup keys into the
 * common icon table of UilCommonIconBundle, which implements this interface and maps each key to
 * an icon resource path. The matching description sits under the same text with "_NAME" appended.
 * The bundle writes that description key as a literal, so changing a constant's value also means
 * changing that literal. Status icons have no constants here; the bundle builds their keys from a
 * severity number.
 */
package com.ibm.ps.uil.nls;

/**
 * Interface containing the resource keys of the common icons.
 *
 * Each key names an entry in UilCommonIconBundle whose value is the resource path
 * of the icon; the entry with the key followed by "_NAME" holds a description of the icon.
 *
 * @see com.ibm.ps.uil.nls.UilCommonIconBundle
 */
public interface IUilIcons
{
    /**
     *  "Misc" category icons
     */
    public final static String ICON_MISC_EMPTY                          = "ICON_MISC_EMPTY";
    /**
     * The bundle maps this key to an animated progress image and the next key to its non-animated
     * counterpart.
     */
    public final static String ICON_MISC_BUSY_PROGRESS                  = "ICON_MISC_BUSY_PROGRESS";
    public final static String ICON_MISC_NOT_BUSY_PROGRESS              = "ICON_MISC_NOT_BUSY_PROGRESS";
    public final static String ICON_MISC_NOT_FOUND                      = "ICON_MISC_NOT_FOUND";

    /**
     * Toolbar icons.
     */
    public final static String ICON_TB_BACK_16                          = "ICON_TB_BACK_16";
    /**
     * Each toolbar direction comes as four keys, in the order available, mouse-over, pushed and
     * unavailable. The trailing 16 matches the _16 suffix of the image file each key maps to; for
     * example, this key maps to TB_back_16.gif.
     */
    public final static String ICON_TB_BACK_MOUSEOV_16                  = "ICON_TB_BACK_MOUSEOV_16";
    public final static String ICON_TB_BACK_PUSHED_16                   = "ICON_TB_BACK_PUSHED_16";
    public final static String ICON_TB_BACK_UNAVAIL_16                  = "ICON_TB_BACK_UNAVAIL_16";
    public final static String ICON_TB_CENTER_16                        = "ICON_TB_CENTER_16";
    public final static String ICON_TB_CENTER_MOUSEOV_16                = "ICON_TB_CENTER_MOUSEOV_16";
    public final static String ICON_TB_CENTER_PUSHED_16                 = "ICON_TB_CENTER_PUSHED_16";
    public final static String ICON_TB_CENTER_UNAVAIL_16                = "ICON_TB_CENTER_UNAVAIL_16";
    public final static String ICON_TB_DOWN_16                          = "ICON_TB_DOWN_16";
    public final static String ICON_TB_DOWN_MOUSEOV_16                  = "ICON_TB_DOWN_MOUSEOV_16";
    public final static String ICON_TB_DOWN_PUSHED_16                   = "ICON_TB_DOWN_PUSHED_16";
    public final static String ICON_TB_DOWN_UNAVAIL_16                  = "ICON_TB_DOWN_UNAVAIL_16";
    /**
     * Diagonal directions join two directions with an underscore, and the bundle describes them as
     * down+left, down+right, up+left and up+right.
     */
    public final static String ICON_TB_DOWN_LEFT_16                     = "ICON_TB_DOWN_LEFT_16";
    public final static String ICON_TB_DOWN_LEFT_MOUSEOV_16             = "ICON_TB_DOWN_LEFT_MOUSEOV_16";
    public final static String ICON_TB_DOWN_LEFT_PUSHED_16              = "ICON_TB_DOWN_LEFT_PUSHED_16";
    public final static String ICON_TB_DOWN_LEFT_UNAVAIL_16             = "ICON_TB_DOWN_LEFT_UNAVAIL_16";
    public final static String ICON_TB_DOWN_RIGHT_16                    = "ICON_TB_DOWN_RIGHT_16";
    public final static String ICON_TB_DOWN_RIGHT_MOUSEOV_16            = "ICON_TB_DOWN_RIGHT_MOUSEOV_16";
    public final static String ICON_TB_DOWN_RIGHT_PUSHED_16             = "ICON_TB_DOWN_RIGHT_PUSHED_16";
    public final static String ICON_TB_DOWN_RIGHT_UNAVAIL_16            = "ICON_TB_DOWN_RIGHT_UNAVAIL_16";
    public final static String ICON_TB_FORWARD_16                       = "ICON_TB_FORWARD_16";
    public final static String ICON_TB_FORWARD_MOUSEOV_16               = "ICON_TB_FORWARD_MOUSEOV_16";
    public final static String ICON_TB_FORWARD_PUSHED_16                = "ICON_TB_FORWARD_PUSHED_16";
    public final static String ICON_TB_FORWARD_UNAVAIL_16               = "ICON_TB_FORWARD_UNAVAIL_16";
    /**
     * The up keys repeat the same four-state order used for back, center, down and forward, and
     * the bundle's rows follow that order for every direction.
     */
    public final static String ICON_TB_UP_16                            = "ICON_TB_UP_16";
    public final static String ICON_TB_UP_MOUSEOV_16                    = "ICON_TB_UP_MOUSEOV_16";
    public final static String ICON_TB_UP_PUSHED_16                     = "ICON_TB_UP_PUSHED_16";
    public final static String ICON_TB_UP_UNAVAIL_16                    = "ICON_TB_UP_UNAVAIL_16";
    public final static String ICON_TB_UP_LEFT_16                       = "ICON_TB_UP_LEFT_16";
    public final static String ICON_TB_UP_LEFT_MOUSEOV_16               = "ICON_TB_UP_LEFT_MOUSEOV_16";
    public final static String ICON_TB_UP_LEFT_PUSHED_16                = "ICON_TB_UP_LEFT_PUSHED_16";
    public final static String ICON_TB_UP_LEFT_UNAVAIL_16               = "ICON_TB_UP_LEFT_UNAVAIL_16";
    public final static String ICON_TB_UP_RIGHT_16                      = "ICON_TB_UP_RIGHT_16";
    public final static String ICON_TB_UP_RIGHT_MOUSEOV_16              = "ICON_TB_UP_RIGHT_MOUSEOV_16";
    public final static String ICON_TB_UP_RIGHT_PUSHED_16               = "ICON_TB_UP_RIGHT_PUSHED_16";
    public final static String ICON_TB_UP_RIGHT_UNAVAIL_16              = "ICON_TB_UP_RIGHT_UNAVAIL_16";
    /**
     * The two spacer keys end in 24 rather than 16; the bundle describes this one as a full
     * separator and the next as a tiny one.
     */
    public final static String ICON_TB_SPACER_24                        = "ICON_TB_SPACER_24";
    public final static String ICON_TB_SPACER_TINY_24                   = "ICON_TB_SPACER_TINY_24";


} // end interface definition
