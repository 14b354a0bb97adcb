/* Stand-in for the absent graph library: Swing helpers. */
package ilog.views.util.swing;

import java.awt.Component;
import java.awt.ComponentOrientation;

public class IlvSwingUtil {
    private IlvSwingUtil() {
    }

    public static void updateComponentTreeOrientation(Component c, ComponentOrientation o) {
        c.applyComponentOrientation(o);
        c.invalidate();
        c.repaint();
    }

    /** Swing ships with the Java runtime, so its version is the runtime's specification version. */
    public static String getSwingVersion() {
        return System.getProperty("java.specification.version");
    }

    /** Swing renders tooltip text that starts with html tags as HTML. */
    public static boolean isHTMLToolTipsSupported() {
        return true;
    }
}
