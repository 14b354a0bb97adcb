package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.tv.impl.TvTopoView;
import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.ras.IUilServiceability;

import java.security.InvalidParameterException;

/**
 * Sets the graphic view to a specified zoom level.
 * 
 *
**/
public class TvGraphicZoom extends ATvCmd
{
   private static final String COPYRIGHT = IUilConstants.COPYRIGHT;
   /**
    * The Class object is looked up once and cached in tvGraphicZoomClass. If the lookup fails,
    * class initialization fails with NoClassDefFoundError.
    */
   private static final String CN = RuRasUtil.traceNameFor(TvGraphicZoom.tvGraphicZoomClass != null ? TvGraphicZoom.tvGraphicZoomClass :
         (TvGraphicZoom.tvGraphicZoomClass = classForName("com.ibm.ps.tv.api.cmd.TvGraphicZoom")));
   private static final IUilServiceability.Context SC_GI = new IUilServiceability.Context(1, CN, "graphicImpl");

   
   /** Creates a GraphicZoom cmd that will set the view to the specified zoom level */
	public TvGraphicZoom(double zoom) {
      this(zoom, true);
	}

   /** Advanced: creates a GraphicZoom cmd that will direct the viewer not to force a redraw
     * after setting the zoom level */
	public TvGraphicZoom(double zoom, boolean redraw) {
	   super("graphic");
	   ivZoom =   zoom;
	   ivReDraw = redraw;
	}

	public void graphicImpl(TvCmdData cd) {
	   try {
   	   // A negative ivZoom means the level is read from the command data instead.
   	   double z = getCmdZoomLevel(cd);
   		setZoomLevel(cd, z, ivReDraw);
	   }
	   catch (Exception ex) {
         // Only failures from getCmdZoomLevel reach here, because setZoomLevel handles its own
         // exceptions.
         TvCmdUtil.setError(cd);
         if(cd.isServiceabilityAvailable())
            cd.getServiceability().exception(SC_GI, ex);
      }
   }
	
   // package used here to make sure that this method can be called by other Tv code
	
   static void setZoomLevel(TvCmdData cd, double zoom, boolean draw) {
      try {
         // Out-of-range levels are rejected before the view is touched.
         if (! TvCmdUtil.isWithinAppZoomLevelRange(cd, zoom))
            throw new InvalidParameterException("Zoom level " + zoom +
                     " falls out of the application's min/max range");
         TvTopoView tui = TvInternalCmdUtil.getGraphicUI(cd);
         tui.setZoom(zoom, draw);
         double actualZoomLevel = tui.getZoom();
         // The view may round the level, so differences up to 0.01 are accepted. A request of 1.5
         // is accepted at 1.495 but rejected at 1.48.
         if (Math.abs(zoom - actualZoomLevel) > 0.01)
            throw new InvalidParameterException("Zoom level " + zoom +
                     " could not be set");
         // The level the view actually reports is stored, not the requested one.
         TvCmdUtil.setStandardZoomLevel(cd, actualZoomLevel);
         TvCmdUtil.setOK(cd);
      }
      catch (Exception ex) {
         // who decides if warning is popup or printStackTrace?
         TvCmdUtil.setWarning(cd);
         // Failures only mark a warning and print the message. Callers never see an exception.
         System.out.println(ex.getMessage());
      }
   }
   
   private final double ivZoom;
   private final boolean ivReDraw;

   private double getCmdZoomLevel(TvCmdData cd) {
      double z = ivZoom;
      // Only negative values fall back to the data field, so zero is taken as an explicit level.
      if (z < 0) {
         if (! TvCmdUtil.containsStandardZoomLevel(cd))
            throw new InvalidParameterException("cd.graphic.zoom" +
                     " field not provided");
         else
            z = TvCmdUtil.getStandardZoomLevel(cd);
      }
      return z;
   }

   // resolves a class by name, failing with NoClassDefFoundError if it is missing
   
   static Class classForName(String cn) {
      Class cls = null;
      try {
         cls = Class.forName(cn);
      }
      catch (ClassNotFoundException ce) {
         throw new NoClassDefFoundError(ce.getMessage());
      }
      return cls;
   }

   static Class tvGraphicZoomClass;
}
