/* Stand-in for the absent graph library: an image drawn into a rectangle. */
package ilog.views.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Graphics;
import java.awt.Image;

public class IlvIcon extends IlvGraphic {
    private final Image image;
    private final IlvRect rect;

    public IlvIcon(Image image, IlvRect rect) {
        this.image = image;
        this.rect = new IlvRect(rect);
    }

    public IlvRect boundingBox(IlvTransformer t) {
        IlvRect r = new IlvRect(rect);
        if (t != null)
            t.apply(r);
        return r;
    }

    public void draw(Graphics g, IlvTransformer t) {
        IlvRect r = boundingBox(t);
        g.drawImage(image, Math.round(r.x), Math.round(r.y), Math.round(r.width), Math.round(r.height), null);
    }

    public void applyTransform(IlvTransformer t) {
        t.apply(rect);
    }

    public IlvGraphic copy() {
        return new IlvIcon(image, rect);
    }
}
