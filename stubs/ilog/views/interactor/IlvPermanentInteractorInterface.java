/* Stand-in for the absent graph library: interactors that can stay installed after one gesture. */
package ilog.views.interactor;

public interface IlvPermanentInteractorInterface {
    void setPermanent(boolean permanent);
}
