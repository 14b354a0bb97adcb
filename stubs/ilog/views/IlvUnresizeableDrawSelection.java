/* Stand-in for the absent graph library: selection without resize handles. */
package ilog.views;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * Draws the object's selected look and a dashed outline around it.
 */
public class IlvUnresizeableDrawSelection extends IlvSelection {
    private static final BasicStroke DASH =
        new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] {3f, 3f}, 0f);

    public IlvUnresizeableDrawSelection(IlvGraphic obj) {
        super(obj);
    }

    public void draw(Graphics g, IlvTransformer t) {
        getObject().drawSelected(g, t);
        IlvRect r = getObject().boundingBox(t);
        r.expand(2);
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(Color.darkGray);
        g2.setStroke(DASH);
        g2.draw(r);
    }

    public IlvGraphic copy() {
        return new IlvUnresizeableDrawSelection(getObject());
    }
}
