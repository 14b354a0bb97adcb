/* Stand-in for the absent graph library: shows a layer only within a zoom range. */
package ilog.views;

public class IlvZoomFactorVisibilityFilter {
    private final double min, max;

    /** A negative bound is no bound. */
    public IlvZoomFactorVisibilityFilter(double min, double max) {
        this.min = min;
        this.max = max;
    }

    boolean accepts(double zoom) {
        return (min < 0 || zoom >= min) && (max < 0 || zoom <= max);
    }
}
