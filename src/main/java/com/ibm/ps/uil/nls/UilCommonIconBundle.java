/*
 * Supplies a resource table of common icons as a two-column array of key and value rows, which
 * getContents hands out. Misc and toolbar rows use the keys declared in IUilIcons, and each is
 * followed by a row under the same key plus "_NAME" that holds a readable description. Status rows
 * instead use keys built from a severity number by keyURL10, keyURL16, keyDesc10 and keyDesc16.
 * That gives four rows per severity: the size-10 and size-16 image paths, and a description for
 * each. Those helpers run while the static array is being initialized.
 */
package com.ibm.ps.uil.nls;

import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.resource.UilCommonListResourceBundle;

/**
 * Bundle containing the resource paths and descriptions of the common icons.
 *
 * @see com.ibm.ps.uil.nls.IUilIcons
 * @see com.ibm.ps.uil.resource.UilCommonListResourceBundle
 *
 */
public class UilCommonIconBundle extends UilCommonListResourceBundle implements IUilIcons
{
    private static final String C = IUilConstants.COPYRIGHT;

	/**
     * This bundle's Class name for quick access without loading.
     */
    public static final String CLASS_NAME                               = UilCommonIconBundle.class.getName();

    /**
     * Contents for this bundle.
     */
    private static final Object[][] contents = {

        /**
         *  "Misc" category icons
         */
        { ICON_MISC_BUSY_PROGRESS,                                      "/com/ibm/ps/uil/nls/busy_progress.gif" },
        { "ICON_MISC_BUSY_PROGRESS_NAME",                               "Misc: busy progress indicator (animated)" },
        { ICON_MISC_EMPTY,                                              "/com/ibm/ps/uil/nls/empty.gif" },
        { "ICON_MISC_EMPTY_NAME",                                       "Misc: empty image (16x16)" },
        { ICON_MISC_NOT_BUSY_PROGRESS,                                  "/com/ibm/ps/uil/nls/not_busy_progress.gif" },
        { "ICON_MISC_NOT_BUSY_PROGRESS_NAME",                           "Misc: busy progress indicator (not-animated)" },
        { ICON_MISC_NOT_FOUND,                                          "/com/ibm/ps/uil/nls/image_not_found.gif" },
        { "ICON_MISC_NOT_FOUND_NAME",                                   "Misc: \"not found\" image" },

        /**
         * Status icons by severity, colors green, yellow, red,
         * black1, blue, purple1
         */
        { keyURL10 (  0),                                               "/com/ibm/ps/uil/nls/status_green1_10.gif" },
        { keyURL16 (  0),                                               "/com/ibm/ps/uil/nls/status_green1_16.gif" },
        { keyDesc10(  0),                                               "Status: Application Custom Green Status #1 (small size)" },
        { keyDesc16(  0),                                               "Status: Application Custom Green Status #1" },
        { keyURL10(  1),                                                "/com/ibm/ps/uil/nls/status_green2_10.gif" },
        { keyURL16(  1),                                                "/com/ibm/ps/uil/nls/status_green2_16.gif" },
        { keyDesc10(  1),                                               "Status: Application Custom Green Status #2 (small size)" },
        { keyDesc16(  1),                                               "Status: Application Custom Green Status #2" },
        { keyURL10(  2),                                                "/com/ibm/ps/uil/nls/status_green3_10.gif" },
        { keyURL16(  2),                                                "/com/ibm/ps/uil/nls/status_green3_16.gif" },
        { keyDesc10(  2),                                               "Status: Application Custom Green Status #3 (small size)" },
        { keyDesc16(  2),                                               "Status: Application Custom Green Status #3" },
        { keyURL10(  3),                                                "/com/ibm/ps/uil/nls/status_green4_10.gif" },
        { keyURL16(  3),                                                "/com/ibm/ps/uil/nls/status_green4_16.gif" },
        { keyDesc10(  3),                                               "Status: Normal / Green #4 (small size)" },
        { keyDesc16(  3),                                               "Status: Normal / Green #4" },

        { keyURL10(  4),                                                "/com/ibm/ps/uil/nls/status_yellow1_10.gif" },
        { keyURL16(  4),                                                "/com/ibm/ps/uil/nls/status_yellow1_16.gif" },
        { keyDesc10(  4),                                               "Status: Application Custom Yellow Status #1 (small size)" },
        { keyDesc16(  4),                                               "Status: Application Custom Yellow Status #1" },
        { keyURL10(  5),                                                "/com/ibm/ps/uil/nls/status_yellow2_10.gif" },
        { keyURL16(  5),                                                "/com/ibm/ps/uil/nls/status_yellow2_16.gif" },
        { keyDesc10(  5),                                               "Status: Warning / Yellow #2 (small size)" },
        { keyDesc16(  5),                                               "Status: Warning / Yellow #2" },
        { keyURL10(  6),                                                "/com/ibm/ps/uil/nls/status_yellow3_10.gif" },
        { keyURL16(  6),                                                "/com/ibm/ps/uil/nls/status_yellow3_16.gif" },
        { keyDesc10(  6),                                               "Status: Application Custom Yellow Status #3 (small size)" },
        { keyDesc16(  6),                                               "Status: Application Custom Yellow Status #3" },
        { keyURL10(  7),                                                "/com/ibm/ps/uil/nls/status_yellow4_10.gif" },
        { keyURL16(  7),                                                "/com/ibm/ps/uil/nls/status_yellow4_16.gif" },
        { keyDesc10(  7),                                               "Status: Minor / Yellow #4 (small size)" },
        { keyDesc16(  7),                                               "Status: Minor / Yellow #4" },

        { keyURL10(  8),                                                "/com/ibm/ps/uil/nls/status_red1_10.gif" },
        { keyURL16(  8),                                                "/com/ibm/ps/uil/nls/status_red1_16.gif" },
        { keyDesc10(  8),                                               "Status: Application Custom Red Status #1 (small size)" },
        { keyDesc16(  8),                                               "Status: Application Custom Red Status #1" },
        { keyURL10(  9),                                                "/com/ibm/ps/uil/nls/status_red2_10.gif" },
        { keyURL16(  9),                                                "/com/ibm/ps/uil/nls/status_red2_16.gif" },
        { keyDesc10(  9),                                               "Status: Critical / Red #2 (small size)" },
        { keyDesc16(  9),                                               "Status: Critical / Red #2" },
        { keyURL10( 10),                                                "/com/ibm/ps/uil/nls/status_red3_10.gif" },
        { keyURL16( 10),                                                "/com/ibm/ps/uil/nls/status_red3_16.gif" },
        { keyDesc10( 10),                                               "Status: Application Custom Red Status #3 (small size)" },
        { keyDesc16( 10),                                               "Status: Application Custom Red Status #3" },
        { keyURL10( 11),                                                "/com/ibm/ps/uil/nls/status_red4_10.gif" },
        { keyURL16( 11),                                                "/com/ibm/ps/uil/nls/status_red4_16.gif" },
        { keyDesc10( 11),                                               "Status: Application Custom Red Status #4 (small size)" },
        { keyDesc16( 11),                                               "Status: Application Custom Red Status #4" },

        { keyURL10( 12),                                                "/com/ibm/ps/uil/nls/status_black1_10.gif" },
        { keyURL16( 12),                                                "/com/ibm/ps/uil/nls/status_black1_16.gif" },
        { keyDesc10( 12),                                               "Status: Fatal / Black #1 (small size)" },
        { keyDesc16( 12),                                               "Status: Fatal / Black #1" },

        { keyURL10( 13),                                                "/com/ibm/ps/uil/nls/status_blue1_10.gif" },
        { keyURL16( 13),                                                "/com/ibm/ps/uil/nls/status_blue1_16.gif" },
        { keyDesc10( 13),                                               "Status: Application Custom Blue Status #1 (small size)" },
        { keyDesc16( 13),                                               "Status: Application Custom Blue Status #1" },
        { keyURL10( 14),                                                "/com/ibm/ps/uil/nls/status_blue2_10.gif" },
        { keyURL16( 14),                                                "/com/ibm/ps/uil/nls/status_blue2_16.gif" },
        { keyDesc10( 14),                                               "Status: Application Custom Blue Status #2 (small size)" },
        { keyDesc16( 14),                                               "Status: Application Custom Blue Status #2" },
        { keyURL10( 15),                                                "/com/ibm/ps/uil/nls/status_blue3_10.gif" },
        { keyURL16( 15),                                                "/com/ibm/ps/uil/nls/status_blue3_16.gif" },
        { keyDesc10( 15),                                               "Status: Unknown / Blue #3 (small size)" },
        { keyDesc16( 15),                                               "Status: Unknown / Blue #3" },
        { keyURL10( 16),                                                "/com/ibm/ps/uil/nls/status_blue4_10.gif" },
        { keyURL16( 16),                                                "/com/ibm/ps/uil/nls/status_blue4_16.gif" },
        { keyDesc10( 16),                                               "Status: Application Custom Blue Status #4 (small size)" },
        { keyDesc16( 16),                                               "Status: Application Custom Blue Status #4" },

        // undefined severity
        { keyURL10( -1 ),                                               "/com/ibm/ps/uil/nls/status_purple1_10.gif" },
        { keyURL16( -1 ),                                               "/com/ibm/ps/uil/nls/status_purple1_16.gif" },
        { keyDesc10( -1 ),                                              "Status: Undefined / Purple #1 (small size)" },
        { keyDesc16( -1 ),                                              "Status: Undefined / Purple #1" },

        /**
         * Toolbar icons.
         */
        { ICON_TB_BACK_16,                                              "/com/ibm/ps/uil/nls/TB_back_16.gif" },
        { "ICON_TB_BACK_16_NAME",                                       "Toolbar: back icon available state (small size)" },
        { ICON_TB_BACK_MOUSEOV_16,                                      "/com/ibm/ps/uil/nls/TB_back_mouseov_16.gif" },
        { "ICON_TB_BACK_MOUSEOV_16_NAME",                               "Toolbar: back icon mouse over state (small size)" },
        { ICON_TB_BACK_PUSHED_16,                                       "/com/ibm/ps/uil/nls/TB_back_pushed_16.gif" },
        { "ICON_TB_BACK_PUSHED_16_NAME",                                "Toolbar: back icon pushed state (small size)" },
        { ICON_TB_BACK_UNAVAIL_16,                                      "/com/ibm/ps/uil/nls/TB_back_unavail_16.gif" },
        { "ICON_TB_BACK_UNAVAIL_16_NAME",                               "Toolbar: back icon unavailable state (small size)" },
        { ICON_TB_CENTER_16,                                            "/com/ibm/ps/uil/nls/TB_center_16.gif" },
        { "ICON_TB_CENTER_16_NAME",                                     "Toolbar: center icon available state (small size)" },
        { ICON_TB_CENTER_MOUSEOV_16,                                    "/com/ibm/ps/uil/nls/TB_center_mouseov_16.gif" },
        { "ICON_TB_CENTER_MOUSEOV_16_NAME",                             "Toolbar: center icon mouse over state (small size)" },
        { ICON_TB_CENTER_PUSHED_16,                                     "/com/ibm/ps/uil/nls/TB_center_pushed_16.gif" },
        { "ICON_TB_CENTER_PUSHED_16_NAME",                              "Toolbar: center icon pushed state (small size)" },
        { ICON_TB_CENTER_UNAVAIL_16,                                    "/com/ibm/ps/uil/nls/TB_center_unavail_16.gif" },
        { "ICON_TB_CENTER_UNAVAIL_16_NAME",                             "Toolbar: center icon unavailable state (small size)" },
        { ICON_TB_DOWN_16,                                              "/com/ibm/ps/uil/nls/TB_down_16.gif" },
        { "ICON_TB_DOWN_16_NAME",                                       "Toolbar: down icon available state (small size)" },
        { ICON_TB_DOWN_MOUSEOV_16,                                      "/com/ibm/ps/uil/nls/TB_down_mouseov_16.gif" },
        { "ICON_TB_DOWN_MOUSEOV_16_NAME",                               "Toolbar: down icon mouse over state (small size)" },
        { ICON_TB_DOWN_PUSHED_16,                                       "/com/ibm/ps/uil/nls/TB_down_pushed_16.gif" },
        { "ICON_TB_DOWN_PUSHED_16_NAME",                                "Toolbar: down icon pushed state (small size)" },
        { ICON_TB_DOWN_UNAVAIL_16,                                      "/com/ibm/ps/uil/nls/TB_down_unavail_16.gif" },
        { "ICON_TB_DOWN_UNAVAIL_16_NAME",                               "Toolbar: down icon unavailable state (small size)" },
        { ICON_TB_DOWN_LEFT_16,                                         "/com/ibm/ps/uil/nls/TB_down_left_16.gif" },
        { "ICON_TB_DOWN_LEFT_16_NAME",                                  "Toolbar: down+left icon available state (small size)" },
        { ICON_TB_DOWN_LEFT_MOUSEOV_16,                                 "/com/ibm/ps/uil/nls/TB_down_left_mouseov_16.gif" },
        { "ICON_TB_DOWN_LEFT_MOUSEOV_16_NAME",                          "Toolbar: down+left icon mouse over state (small size)" },
        { ICON_TB_DOWN_LEFT_PUSHED_16,                                  "/com/ibm/ps/uil/nls/TB_down_left_pushed_16.gif" },
        { "ICON_TB_DOWN_LEFT_PUSHED_16_NAME",                           "Toolbar: down+left icon pushed state (small size)" },
        { ICON_TB_DOWN_LEFT_UNAVAIL_16,                                 "/com/ibm/ps/uil/nls/TB_down_left_unavail_16.gif" },
        { "ICON_TB_DOWN_LEFT_UNAVAIL_16_NAME",                          "Toolbar: down+left icon unavailable state (small size)" },
        { ICON_TB_DOWN_RIGHT_16,                                        "/com/ibm/ps/uil/nls/TB_down_right_16.gif" },
        { "ICON_TB_DOWN_RIGHT_16_NAME",                                 "Toolbar: down+right icon available state (small size)" },
        { ICON_TB_DOWN_RIGHT_MOUSEOV_16,                                "/com/ibm/ps/uil/nls/TB_down_right_mouseov_16.gif" },
        { "ICON_TB_DOWN_RIGHT_MOUSEOV_16_NAME",                         "Toolbar: down+right icon mouse over state (small size)" },
        { ICON_TB_DOWN_RIGHT_PUSHED_16,                                 "/com/ibm/ps/uil/nls/TB_down_right_pushed_16.gif" },
        { "ICON_TB_DOWN_RIGHT_PUSHED_16_NAME",                          "Toolbar: down+right icon pushed state (small size)" },
        { ICON_TB_DOWN_RIGHT_UNAVAIL_16,                                "/com/ibm/ps/uil/nls/TB_down_right_unavail_16.gif" },
        { "ICON_TB_DOWN_RIGHT_UNAVAIL_16_NAME",                         "Toolbar: down+right icon unavailable state (small size)" },
        { ICON_TB_FORWARD_16,                                           "/com/ibm/ps/uil/nls/TB_forward_16.gif" },
        { "ICON_TB_FORWARD_16_NAME",                                    "Toolbar: forward icon available state (small size)" },
        { ICON_TB_FORWARD_MOUSEOV_16,                                   "/com/ibm/ps/uil/nls/TB_forward_mouseov_16.gif" },
        { "ICON_TB_FORWARD_MOUSEOV_16_NAME",                            "Toolbar: forward icon mouse over state (small size)" },
        { ICON_TB_FORWARD_PUSHED_16,                                    "/com/ibm/ps/uil/nls/TB_forward_pushed_16.gif" },
        { "ICON_TB_FORWARD_PUSHED_16_NAME",                             "Toolbar: forward icon pushed state (small size)" },
        { ICON_TB_FORWARD_UNAVAIL_16,                                   "/com/ibm/ps/uil/nls/TB_forward_unavail_16.gif" },
        { "ICON_TB_FORWARD_UNAVAIL_16_NAME",                            "Toolbar: forward icon unavailable state (small size)" },
        { ICON_TB_UP_16,                                                "/com/ibm/ps/uil/nls/TB_up_16.gif" },
        { "ICON_TB_UP_16_NAME",                                         "Toolbar: up icon available state (small size)" },
        { ICON_TB_UP_MOUSEOV_16,                                        "/com/ibm/ps/uil/nls/TB_up_mouseov_16.gif" },
        { "ICON_TB_UP_MOUSEOV_16_NAME",                                 "Toolbar: up icon mouse over state (small size)" },
        { ICON_TB_UP_PUSHED_16,                                         "/com/ibm/ps/uil/nls/TB_up_pushed_16.gif" },
        { "ICON_TB_UP_PUSHED_16_NAME",                                  "Toolbar: up icon pushed state (small size)" },
        { ICON_TB_UP_UNAVAIL_16,                                        "/com/ibm/ps/uil/nls/TB_up_unavail_16.gif" },
        { "ICON_TB_UP_UNAVAIL_16_NAME",                                 "Toolbar: up icon unavailable state (small size)" },
        { ICON_TB_UP_LEFT_16,                                           "/com/ibm/ps/uil/nls/TB_up_left_16.gif" },
        { "ICON_TB_UP_LEFT_16_NAME",                                    "Toolbar: up+left icon available state (small size)" },
        { ICON_TB_UP_LEFT_MOUSEOV_16,                                   "/com/ibm/ps/uil/nls/TB_up_left_mouseov_16.gif" },
        { "ICON_TB_UP_LEFT_MOUSEOV_16_NAME",                            "Toolbar: up+left icon mouse over state (small size)" },
        { ICON_TB_UP_LEFT_PUSHED_16,                                    "/com/ibm/ps/uil/nls/TB_up_left_pushed_16.gif" },
        { "ICON_TB_UP_LEFT_PUSHED_16_NAME",                             "Toolbar: up+left icon pushed state (small size)" },
        { ICON_TB_UP_LEFT_UNAVAIL_16,                                   "/com/ibm/ps/uil/nls/TB_up_left_unavail_16.gif" },
        { "ICON_TB_UP_LEFT_UNAVAIL_16_NAME",                            "Toolbar: up+left icon unavailable state (small size)" },
        { ICON_TB_UP_RIGHT_16,                                          "/com/ibm/ps/uil/nls/TB_up_right_16.gif" },
        { "ICON_TB_UP_RIGHT_16_NAME",                                   "Toolbar: up+right icon available state (small size)" },
        { ICON_TB_UP_RIGHT_MOUSEOV_16,                                  "/com/ibm/ps/uil/nls/TB_up_right_mouseov_16.gif" },
        { "ICON_TB_UP_RIGHT_MOUSEOV_16_NAME",                           "Toolbar: up+right icon mouse over state (small size)" },
        { ICON_TB_UP_RIGHT_PUSHED_16,                                   "/com/ibm/ps/uil/nls/TB_up_right_pushed_16.gif" },
        { "ICON_TB_UP_RIGHT_PUSHED_16_NAME",                            "Toolbar: up+right icon pushed state (small size)" },
        { ICON_TB_UP_RIGHT_UNAVAIL_16,                                  "/com/ibm/ps/uil/nls/TB_up_right_unavail_16.gif" },
        { "ICON_TB_UP_RIGHT_UNAVAIL_16_NAME",                           "Toolbar: up+right icon unavailable state (small size)" },
        { ICON_TB_SPACER_24,                                            "/com/ibm/ps/uil/nls/TB_spacer_24.gif" },
        { "ICON_TB_SPACER_24_NAME",                                     "Toolbar: separator icon: full" },
        { ICON_TB_SPACER_TINY_24,                                       "/com/ibm/ps/uil/nls/TB_spacer_tiny_24.gif" },
        { "ICON_TB_SPACER_TINY_24_NAME",                                "Toolbar: separator icon: tiny" },


    }; // end contents

    /**
     * Returns the icon resources of this bundle.
     *
     * @return set of key / value pairs.
     */
    public Object[][] getContents()
    {
        // Returns the static array itself rather than a copy, so a caller that alters a row alters
        // it for every later lookup. The array holds 156 rows: 8 misc rows, 72 status rows for
        // severities 0 through 16 and -1, and 76 toolbar rows. Every value is a String, either a
        // resource path under /com/ibm/ps/uil/nls/ or a description. No key repeats, because
        // generated status keys start with "status." while all the others start with "ICON_".
        return contents;
    }

    /**
     * Generates property key name to contain status icon (size=10) for specified severity.
     * @param sev Status severity
     * @return Property key of the form status.sev.url.10
     */
    public static final String keyURL10(int sev)
    {
        // Builds the key for a severity's size-10 image by joining "status", a dot, the decimal
        // severity and ".url.10", so severity 3 gives "status.3.url.10". Any int is accepted
        // without a range check. The contents array has rows only for 0 through 16 and -1, so a
        // key built for 17 names no entry. The method reads no static field, which matters because
        // the contents initializer calls it while the class is still being initialized.
        StringBuffer sb = new StringBuffer();
        // The fixed "status" prefix keeps every generated key apart from the ICON_ keys declared
        // in IUilIcons.
        sb.append("status"); //$NON-NLS-1$
        // The dots follow the status.sev.url.size form given in the method's documentation. Any
        // key built elsewhere must match that form exactly for a lookup to find the row.
        sb.append("."); //$NON-NLS-1$
        // Appending an int writes it in decimal with a leading minus sign when negative, so the
        // undefined severity -1 yields "status.-1.url.10", the key of the purple size-10 row.
        sb.append(sev);
        // Only this suffix separates the size-10 key from keyURL16's key. Because keyDesc10
        // appends "_NAME" after it, changing the suffix renames the image row and the description
        // row together.
        sb.append(".url.10"); //$NON-NLS-1$
        // Each call returns a new String, so keys from these helpers have to be compared with
        // equals rather than ==.
        return sb.toString();
    } // end keyURL10 method

    /**
     * Generates property key name to contain status icon (size=16) for specified severity.
     * @param sev Status severity
     * @return Property key of the form status.sev.url.16
     */
    public static final String keyURL16(int sev)
    {
        // Mirrors keyURL10 with the suffix ".url.16", so severity 12 gives "status.12.url.16", the
        // key of the black size-16 image, and it is just as unchecked for range. In contents, the
        // descriptions label severity 3 Normal, 5 Warning, 7 Minor, 9 Critical, 12 Fatal, 15
        // Unknown and -1 Undefined. The other numbers are application custom statuses of the same
        // color: 0 to 3 green, 4 to 7 yellow, 8 to 11 red and 13 to 16 blue.
        StringBuffer sb = new StringBuffer();
        sb.append("status"); //$NON-NLS-1$
        sb.append("."); //$NON-NLS-1$
        // Uses the same decimal rendering as keyURL10, so -1 gives "status.-1.url.16".
        sb.append(sev);
        // keyDesc16 appends to this exact string, so the size-16 image key and its description key
        // always share everything up to "_NAME".
        sb.append(".url.16"); //$NON-NLS-1$
        return sb.toString();
    } // end keyURL16 method

    /**
     * Generates property key name to contain status icon (size=10) description for specified severity.
     * @param sev Status severity
     * @return Property key of the form status.sev.url.10_NAME
     */
    public static final String keyDesc10(int sev)
    {
        // Derives the description key from keyURL10 instead of repeating its parts, so the two
        // keys of one severity differ only by the "_NAME" suffix, and a format change in keyURL10
        // carries over here. For example, severity 9 gives "status.9.url.10_NAME", whose row in
        // contents reads "Status: Critical / Red #2 (small size)".
        StringBuffer sb = new StringBuffer();
        sb.append(keyURL10(sev));
        // The same "_NAME" suffix marks the description rows for the misc and toolbar keys, where
        // it is written out inside literal keys such as "ICON_TB_BACK_16_NAME".
        sb.append("_NAME"); //$NON-NLS-1$
        return sb.toString();
    } // end keyDesc10 method

    /**
     * Generates property key name to contain status icon (size=16) description for specified severity.
     * @param sev Status severity
     * @return Property key of the form status.sev.url.16_NAME
     */
    public static final String keyDesc16(int sev)
    {
        // Pairs with keyURL16 the way keyDesc10 pairs with keyURL10. For example, severity -1
        // gives "status.-1.url.16_NAME", the row reading "Status: Undefined / Purple #1".
        StringBuffer sb = new StringBuffer();
        sb.append(keyURL16(sev));
        // Appending after the full size-16 key keeps both the severity and the size inside the
        // description key, so the descriptions for the two sizes of one severity never share a
        // key.
        sb.append("_NAME"); //$NON-NLS-1$
        return sb.toString();
    } // end keyDesc16 method


} // end class definition
