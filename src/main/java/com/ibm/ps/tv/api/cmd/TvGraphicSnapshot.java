package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.tv.impl.TvTopoView;
import com.ibm.ps.tv.layout.TvProcessor;
import com.ibm.ps.uil.IUilConstants;

import ilog.views.graphlayout.IlvGraphLayout;
import ilog.views.graphlayout.IlvGrapherAdapter;
import ilog.views.graphlayout.labellayout.IlvDefaultLabelingModel;
import ilog.views.graphlayout.labellayout.IlvLabelLayout;
import ilog.views.io.IlvOutputStream;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves current graphical data to an IVL file.
 **/
public class TvGraphicSnapshot extends ATvCmd
{
   private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

   /** Outputs a snapshot named snapshot.<ts>.ivl */
   public TvGraphicSnapshot() {
      this(null);
   }

   /** Outputs a snapshot with the specified name */
   public TvGraphicSnapshot(String file) {
      super("graphic");
      setRuntimeEnv(SE_APP_APPLET);
      ivFile = file;
   }

   /** Tells snapshot to write out the data in binary format; default is ASCII */
   public final void useBinaryFormat() {
      ivBinary = true;
   }

   /** Tells snapshot to exclude default parameter values */
   public final void excludeDefaultParameters() {
      ivDefaults = false;
   }

   public void graphicImpl(TvCmdData cd) {
      // With no name given, the file is written as "snapshot.<current millis>.ivl", resolved
      // against the working directory.
      String file = ivFile != null ? ivFile
                                   : "snapshot." + System.currentTimeMillis() + ".ivl";

      FileOutputStream fos = null;
      IlvOutputStream ivl = null;
      
      try
      {
         File target = new File(file);
         fos = new FileOutputStream(target);
         // ivBinary false (the default) writes ASCII IVL; useBinaryFormat() switches this to
         // binary.
         ivl = new IlvOutputStream(new BufferedOutputStream(fos), ivBinary);
         
         TvTopoView gui = TvInternalCmdUtil.getGraphicUI(cd);
         TvProcessor.BASE bp = gui.getGraphicLayoutProcessor(false);

         // save layout properties to named properties (only a graph layout has them: style none
         // has no processor of that kind)

         IlvGraphLayout gl = bp instanceof TvProcessor.GRAPHIC ? ((TvProcessor.GRAPHIC)bp).getGraphLayout() : null;
         IlvGrapherAdapter model = gl == null ? null : (IlvGrapherAdapter)gl.getGraphModel();
         // Layout parameters are copied into the grapher's named properties so the write below
         // stores them with the manager. When ivDefaults is false, default values are left out.
         if (model != null && gl.supportsSaveParametersToNamedProperties())
            model.saveParametersToNamedProperties(gl, ivDefaults);

         // save label layout properties to named properties

         IlvLabelLayout ll = gui.getLabelLayout();
         IlvDefaultLabelingModel lm = (IlvDefaultLabelingModel)ll.getLabelingModel();
         if (ll.supportsSaveParametersToNamedProperties())
            lm.saveParametersToNamedProperties(ll, ivDefaults);

         // save to stream and print full path of file written out
         
         ivl.write(gui.getView().getManager());
         System.out.println("\nSnapshot written to " + target.getAbsolutePath());

         // remove the properties

         if (model != null) model.removeParametersFromNamedProperties();
         lm.removeParametersFromNamedProperties();
      }
      catch (Exception e)
      {
         // Failures are only printed, and the caller gets no error status.
         System.out.println("Unable to snapshot to " + file +
                            "\n\nException: " + e);
         e.printStackTrace();
      }
      finally
      {
         if (fos != null) {
            try {
               // Flushing the buffered IVL stream before closing the file keeps the last buffered
               // bytes from being lost. Close errors are swallowed.
               if (ivl != null) ivl.flush();
            }
            catch(Exception e) {
               // ignored...intentionally
            }
            try {
               fos.close();
            }
            catch(Exception e) {
               // ignored...intentionally
            }
         }
      }
   }

   /**
    * Null selects the timestamped default name.
    */
   private final transient String  ivFile;
   private transient boolean       ivBinary;
   private transient boolean       ivDefaults = true;
}
