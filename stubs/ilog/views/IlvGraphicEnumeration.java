/* Stand-in for the absent graph library: enumeration of graphic objects. */
package ilog.views;

public interface IlvGraphicEnumeration {
    boolean hasMoreElements();

    IlvGraphic nextElement();
}
