/* Stand-in for the absent graph library: the stand-in's own version information. */
package ilog.views.util;

public class IlvFrameworkProduct {
    private IlvFrameworkProduct() {
    }

    public static int GetVersion() {
        return 1;
    }

    public static int GetMinorVersion() {
        return 0;
    }

    public static int GetSubMinorVersion() {
        return 0;
    }

    public static int GetPatchLevel() {
        return 0;
    }

    public static String GetReleaseDate() {
        return "none";
    }

    public static String GetBuildNumber() {
        return "stand-in";
    }
}
