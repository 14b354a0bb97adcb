/* Stand-in for the absent graph library: a function applied to graphic objects. */
package ilog.views;

public interface IlvApplyObject {
    void apply(IlvGraphic obj, Object arg);
}
