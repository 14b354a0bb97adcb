package com.ibm.ps.uil;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * Constants shared by the UIL classes.
 */
public interface IUilConstants
{
    /** Copyright marker that every class keeps in its constant pool. */
    public static final String COPYRIGHT = "(C) Copyright the PS Java Topology authors.";

    /** Name of the resource bundle holding the common icon paths. */
    public static final String ICON_IMAGE_BUNDLE_NAME = "com.ibm.ps.uil.nls.UilCommonIconBundle";

    /** Padding around the middle item of a dialog, between its title and its button row. */
    public static final Border MIDDLE_ITEM_BORDER = BorderFactory.createEmptyBorder(6, 6, 6, 6);
}
