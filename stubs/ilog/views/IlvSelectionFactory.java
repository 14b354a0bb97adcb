/* Stand-in for the absent graph library: makes the selection object of a graphic. */
package ilog.views;

public interface IlvSelectionFactory {
    IlvSelection makeSelection(IlvGraphic obj);
}
