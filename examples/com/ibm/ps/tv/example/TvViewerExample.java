package com.ibm.ps.tv.example;

import com.ibm.ps.tv.api.ITvApp;
import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.api.TvAppProperties;
import com.ibm.ps.tv.api.TvFactory;
import com.ibm.ps.tv.api.TvListOfMetaData;
import com.ibm.ps.tv.api.TvResTypeList;
import com.ibm.ps.tv.api.TvStatusList;
import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.api.TvViewerProperties;
import com.ibm.ps.tv.apputil.TvAppSupportAdapter;
import com.ibm.ps.tv.apputil.TvDemoUtil;
import com.ibm.ps.tv.apputil.TvLoadingUtil;
import com.ibm.ps.tv.apputil.TvViewerCallbacksAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;
import java.util.PropertyResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * A minimal host of the topology viewer: reads the definitions and the content from the text
 * files named on the command line, shows the viewer in a frame and runs an optional demo script.
 * <p>
 * Usage: TvViewerExample statuses restypes app viewer content [demo]
 */
public final class TvViewerExample
{
    public static void main(String[] args) throws Exception
    {
        if (args.length < 5)
        {
            System.err.println("usage: TvViewerExample <statuses> <restypes> <app> <viewer> <content> [<demo>]");
            System.exit(2);
        }
        start(args);
    }

    /**
     * Does the host's part: returns the viewer, shown in its frame, once the content is set and
     * the demo script (if any) has been started.
     */
    public static ITvViewer start(String[] args) throws Exception
    {
        // Metadata, then the definitions and the content read from the "xi" text files
        final TvListOfMetaData md = TvFactory.makeListOfStandardMetaData();
        final TvStatusList statuses = new TvStatusList();
        statuses.readAllInstances(read(args[0]).cache, md);
        final TvResTypeList resTypes = new TvResTypeList();
        resTypes.readAllInstances(read(args[1]).cache, md);
        final TvAppProperties appProps = TvLoadingUtil.loadAppProperties(read(args[2]), md.getAppProperties());
        final TvViewerProperties viewerProps = TvLoadingUtil.loadViewerProperties(read(args[3]), md.getViewerProperties());
        final TvViewerContentList content = TvLoadingUtil.readViewerContentList(url(args[4]), md).list;
        final TvDemoUtil.demoData demo = (args.length > 5) ? TvDemoUtil.load(args[5], new FileInputStream(args[5]), md) : null;

        // The application: texts from the bundle, images from its class loader
        final ITvApp app = TvFactory.makeApp(Locale.getDefault(), "TVX",
            new TvAppSupportAdapter(new Nls(), new ImageIcon(TvViewerExample.class.getResource("images/missing.png"))),
            md, statuses, resTypes);
        app.getAppProperties().addLayer(appProps);

        final ITvViewer[] viewer = new ITvViewer[1];
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                TvViewerCallbacksAdapter callbacks = new TvViewerCallbacksAdapter();
                viewer[0] = app.createViewer(Locale.getDefault(), callbacks, viewerProps);
                callbacks.setViewer(viewer[0]);

                JFrame frame = new JFrame("Topology Viewer Example");
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.getContentPane().add(viewer[0].getGuiComponent());
                frame.setSize(800, 600);
                frame.setVisible(true);

                // No viewer command may run before the viewer is realized
                viewer[0].realizeGuiComponent();
                viewer[0].getModel().setModelData(content);
                if (demo != null)
                    viewer[0].executeCmd(demo.cmdSequence);
            }
        });
        return viewer[0];
    }

    private static TvLoadingUtil.xiData read(String file) throws IOException
    {
        return TvLoadingUtil.readExternalInstanceData(url(file));
    }

    private static URL url(String file) throws IOException
    {
        return new File(file).toURI().toURL();
    }

    /**
     * The viewer's texts (TvViewerExample.properties). A bundle class of its own, so that the
     * adapter finds the images through this class loader; public with a public no-argument
     * constructor, so that ResourceBundle.getBundle can make it again by its class name.
     */
    public static final class Nls extends PropertyResourceBundle
    {
        public Nls() throws IOException
        {
            super(TvViewerExample.class.getResourceAsStream("TvViewerExample.properties"));
        }
    }
}
