/* Stand-in for the absent graph library: selection of a link, with a handle on each point. */
package ilog.views;

import java.awt.Color;
import java.awt.Graphics;

public class IlvLinkImageSelection extends IlvSelection {
    private int handlesShape;

    public IlvLinkImageSelection(IlvLinkImage link) {
        super(link);
    }

    /** 0 draws square handles, any other value round ones. */
    public void setHandlesShape(int shape) {
        handlesShape = shape;
    }

    public void draw(Graphics g, IlvTransformer t) {
        g.setColor(Color.darkGray);
        for (IlvPoint p : ((IlvLinkImage) getObject()).getLinkPoints(t)) {
            int x = Math.round(p.x) - HANDLE / 2, y = Math.round(p.y) - HANDLE / 2;
            if (handlesShape == 0)
                g.fillRect(x, y, HANDLE, HANDLE);
            else
                g.fillOval(x, y, HANDLE, HANDLE);
        }
    }

    public IlvGraphic copy() {
        return new IlvLinkImageSelection((IlvLinkImage) getObject());
    }
}
