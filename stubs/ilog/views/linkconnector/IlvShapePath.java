/* Stand-in for the absent graph library: a node that can give its outline. */
package ilog.views.linkconnector;

import ilog.views.IlvTransformer;

import java.awt.geom.PathIterator;

public interface IlvShapePath {
    PathIterator getShapePath(IlvTransformer t);
}
