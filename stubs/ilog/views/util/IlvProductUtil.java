/* Stand-in for the absent graph library: runtime registration, which the stand-in refuses. */
package ilog.views.util;

public class IlvProductUtil {
    private IlvProductUtil() {
    }

    /** Always throws: the stand-in has no runtime registration to grant. */
    public static void registerApplication(String name) {
        throw new UnsupportedOperationException(
            "the stand-in for the graph library registers no application: " + name);
    }
}
