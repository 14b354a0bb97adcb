/* Stand-in for the absent graph library: tooltips of the graphics in a view. */
package ilog.views.swing;

import ilog.views.IlvManagerView;

import javax.swing.ToolTipManager;

/**
 * While a view is registered, hovering shows getToolTipText() of the graphic under the mouse.
 */
public class IlvToolTipManager {
    private static final String KEY = "ilog.views.swing.IlvToolTipManager";

    private IlvToolTipManager() {
    }

    public static void registerView(IlvManagerView view) {
        view.putClientProperty(KEY, Boolean.TRUE);
        ToolTipManager.sharedInstance().registerComponent(view);
    }

    public static void unregisterView(IlvManagerView view) {
        view.putClientProperty(KEY, null);
        ToolTipManager.sharedInstance().unregisterComponent(view);
    }
}
