/* Stand-in for the absent graph library: writes a manager's contents in a plain form. */
package ilog.views.io;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvManager;
import ilog.views.IlvManagerLayer;
import ilog.views.IlvRect;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * One record per layer and per object: layer index, name and object count; object class,
 * bounding box, visibility and selection state. As text lines, or as binary records.
 */
public class IlvOutputStream {
    private final OutputStream out;
    private final boolean binary;
    private Writer text;
    private DataOutputStream data;

    public IlvOutputStream(OutputStream out, boolean binary) {
        this.out = out;
        this.binary = binary;
    }

    public void write(IlvManager manager) throws IOException {
        if (binary) {
            if (data == null)
                data = new DataOutputStream(out);
            data.writeInt(manager.getLayersCount());
        } else {
            if (text == null)
                text = new OutputStreamWriter(out, StandardCharsets.UTF_8);
            text.write("manager " + manager.getClass().getName() + " layers=" + manager.getLayersCount() + "\n");
        }
        for (int i = 0; i < manager.getLayersCount(); i++) {
            IlvManagerLayer l = manager.getManagerLayer(i);
            int count = 0;
            for (IlvGraphicEnumeration e = manager.getObjects(i); e.hasMoreElements(); e.nextElement())
                count++;
            if (binary) {
                data.writeInt(i);
                data.writeUTF(l.getName() == null ? "" : l.getName());
                data.writeInt(count);
            } else {
                text.write("layer " + i + " name=\"" + (l.getName() == null ? "" : l.getName()) + "\" objects=" + count
                           + "\n");
            }
            for (IlvGraphicEnumeration e = manager.getObjects(i); e.hasMoreElements();) {
                IlvGraphic g = e.nextElement();
                IlvRect b = g.boundingBox(null);
                if (binary) {
                    data.writeUTF(g.getClass().getName());
                    data.writeFloat(b.x);
                    data.writeFloat(b.y);
                    data.writeFloat(b.width);
                    data.writeFloat(b.height);
                    data.writeBoolean(g.isVisible());
                    data.writeBoolean(manager.isSelected(g));
                } else {
                    text.write("  " + g.getClass().getName() + " x=" + b.x + " y=" + b.y + " w=" + b.width + " h="
                               + b.height + " visible=" + g.isVisible() + " selected=" + manager.isSelected(g) + "\n");
                }
            }
        }
    }

    public void flush() throws IOException {
        if (text != null)
            text.flush();
        if (data != null)
            data.flush();
        out.flush();
    }
}
