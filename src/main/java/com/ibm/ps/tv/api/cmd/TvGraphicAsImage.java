package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.reuse.data.RuHierarchicalDataMap;
import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.tv.impl.TvRectUtil;
import com.ibm.ps.tv.impl.TvTopoView;
import com.ibm.ps.uil.IUilConstants;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

/**

Create an image of the graphic view.

<p>Use this command to generate a BufferedImage of the Graphic view or a byte
array stream containing a JPEG image of the graphic.

  
*/
public class TvGraphicAsImage extends ATvCmd {

//------------------------------------------------------------------------------

  /** Parameters to generate a BufferedImage. */
  public static class ImageParameters {

  /**
   * CONTENT_ZOOM renders only the visible part of the view. CONTENT_FULL fits the whole content
   * into the image.
   */
  public final static boolean
  CONTENT_FULL           = false,
  CONTENT_ZOOM           = true,
  CONTENT_DEF            = CONTENT_FULL;

//------------------------------------------------------------------------------
  /** The default contructor sets zoomedContent to CONTENT_DEF. */
  public ImageParameters() {
    this(CONTENT_DEF);
  } // end of public ImageParameters()
  
//------------------------------------------------------------------------------
  /** Create an ImageParameters specify if the zoomedContent is to be used rather
  than the the entire content. */
  public ImageParameters(boolean zoomedContent) {
    super();
    ivContent = zoomedContent;
  } // end of public ImageParameters(boolean)
  
//------------------------------------------------------------------------------
  public String toString() {
    return new StringBuffer(100)
    .append(RuRasUtil.classOf(getClass()))
    .append("[ zoomedContent=")
    .append(ivContent)
    .toString();
  }
  
//------------------------------------------------------------------------------
/**
When true, the BufferedImage shows the currently visible part of the Graphic View.
When false, the BufferedImage is scaled to fit the extents of the content. */
    public final boolean ivContent;
    
  } // end of public static class ImageParameters

//------------------------------------------------------------------------------
  /** Parameters to generate a JPEG. */
  public final static class JPEGParameters extends ImageParameters {

  /**
   * These values are passed straight to the JPEG encoder as its quality setting.
   */
  public final static float
  QUALITY_BEST           = 1.0f,
  QUALITY_HIGH           = 0.75f,
  QUALITY_MED            = 0.50f,
  QUALITY_LOW            = 0.25f,
  QUALITY_DEF            = QUALITY_MED;
//------------------------------------------------------------------------------
  /** Create a JPEGParameters with default content and quality settings. */
  public JPEGParameters() {
    this(CONTENT_DEF, QUALITY_DEF);
  } // end of JPEGParameters()
  
//------------------------------------------------------------------------------
  /** Create a JPEGParameters with specified content and quality settings. */
  public JPEGParameters(boolean zoomedContent, float quality) {
    super(zoomedContent);
    ivQuality = quality;
  } // end of public JPEGParameters(boolean, float)
  
//------------------------------------------------------------------------------
  public String toString() {
    return new StringBuffer(144)
    .append(super.toString())
    .append(", quality=")
    .append(ivQuality)
    .toString();
  }
  
  /** The quality and size of the jpeg, valid values are between 0..1. */
  public final float ivQuality;

  } // end of public static class JPEGParameters

//------------------------------------------------------------------------------
  /** Create a new instance to generate a JPEG with the given parameters.  The JPEG
  is placed into the CmdData by calling {@link ATvCmd#execute(TvCmdData) execute}.
  
  The AS_JPEG property is used to place the JPEG into the CmdData.  The object
  placed is of type ByteArrayOutputStream, or null if the JPEG could not be generated.
*/                        
  public TvGraphicAsImage(JPEGParameters parms) {
    super("graphic");

    // Only one of ivJPEG or ivImage is set per instance. A JPEGParameters passed through an
    // ImageParameters reference selects the image constructor and produces a BufferedImage.
    ivJPEG  = parms;
  } // end of public TvGraphicAsImage(JPEGParameters)

//------------------------------------------------------------------------------
  /** Create a new instance of for the given parameters.  The BufferedImage is placed into
  the CmdData instance by calling {@link ATvCmd#execute(TvCmdData) execute}.
  
  The AS_IMAGE property is used to place the new BufferedImage instance into the
  CmdData.  The object placed is of type BufferedImage.
  
  */
  public TvGraphicAsImage(ImageParameters parms) {
    super("graphic");

    ivImage = parms;
  } // end of public TvGraphicAsImage(ImageParameters)

//------------------------------------------------------------------------------
  public void graphicImpl(TvCmdData data) {
    // A non-null ivImage selects the BufferedImage output. Otherwise the JPEG path runs with
    // ivJPEG.
    if (ivImage != null) data.setObject(AS_IMAGE, generateImage(data, ivImage));
    else                 data.setObject(AS_JPEG, generateJPEG(data, ivJPEG));    
  } // end of public void graphicImpl(TvCmdData)

//------------------------------------------------------------------------------
  /** Get the visible rectangle of the view, sized 640x480 when it is empty. */
  private final Rectangle getVisibleRect(IlvManagerView view) {
    Rectangle bounds = view.visibleRect();
    
    // The 640x480 fallback applies when either dimension is zero, and it becomes the image
    // size.
    if (bounds.width == 0 || bounds.height == 0) bounds.setSize(640, 480);
    return bounds;
  } // end of private final Rectangle getVisibleRect(IlvManagerView)

//------------------------------------------------------------------------------
  /**
  Generate the BufferedImage.
  
  @return - The BufferedImage.
  */
  private final BufferedImage generateImage(TvCmdData data, ImageParameters parms) {
  
    trace(">>> generateImage: " + parms);
  
    final TvTopoView    graphicUI      = TvInternalCmdUtil.getGraphicUI(data);
    final IlvManagerView view          = graphicUI.getView();
    final IlvManager     manager       = view.getManager();
    
    RuHierarchicalDataMap viewerProperties = graphicUI.getViewer().getViewerProperties();
    
    final Rectangle     vRect          = getVisibleRect(view);

    // TYPE_INT_RGB has no alpha and starts black, so the background fill below is what gives the
    // viewer's background color.
    BufferedImage image = new BufferedImage(vRect.width, vRect.height, BufferedImage.TYPE_INT_RGB);
    Graphics2D g2d = image.createGraphics();
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

    // Fill the background color.
    g2d.setColor(viewerProperties.getColor("bkg.color"));
    g2d.fillRect(0, 0, vRect.width, vRect.height);
    
    // Extract the vRect into an IlvRect.
    IlvRect vr = TvRectUtil.make(vRect);
    trace("View Rectangle: " + TvRectUtil.asString(vr));
    
    // "Create" the rectangle (0, 0, w, h).
    IlvRect target = new IlvRect(0, 0, vRect.width, vRect.height);
    trace("Target: " + TvRectUtil.asString(target));

    // In zoomed mode the visible rectangle is first turned back into manager coordinates, then
    // mapped onto the image rectangle.
    if (parms.ivContent) {
      // Invert the current view transformations so that the visible
      // rectangle is expressed in manager coordinates.
      if (view.getTransformer() != null)
        view.getTransformer().inverse(vr);
        
        // Map the visible part of the manager onto the image.
        IlvTransformer t = new IlvTransformer();
        IlvTransformer.computeTransformer(vr, target, t);
        
        manager.print(g2d, vr, view, t, true);
      } /* end if zoomedContent */ else {
      
        // Translate & Scale the entire manager's content into the window.
        IlvRect bbox = manager.computeBBox(null);
        // An empty manager leaves the image with only the background fill.
        if (bbox.width != 0 || bbox.height != 0) {
        
        // Get the scale to fit the diagram within the visible rectangle.
        float scale = target.width / bbox.width;  // Scale according to the width.
        // For example, a 640x480 target and a 1000x500 bbox give a scale of 0.64. The height
        // becomes 320, which fits, so the scale stays at 0.64.
        if ((scale * bbox.height) > target.height) {
          // If the Y axis is the restrictive dimension then scale according to the height.
          scale = target.height / bbox.height;
        }
        
        // Create a rectangle the size of the content after scaling.
        IlvRect scaledBox = new IlvRect(0, 0, (scale * bbox.width), (scale * bbox.height));
        
        // Center the scaled content within the target rectangle.
        scaledBox.x = (target.width - scaledBox.width) / 2;
        // Continuing the example, the 640x320 box is centered at x=0 and y=(480-320)/2=80.
        scaledBox.y = (target.height - scaledBox.height) / 2;
        
        // Create the transformer to fit the diagram to the image.
        IlvTransformer t = new IlvTransformer();
        IlvTransformer.computeTransformer(bbox, scaledBox, t);
        
        manager.print(g2d, bbox, view, t, false);
        }
      } /* end if-else zoomedContent */
      
      // The graphics context is released only after both print paths have drawn into the image.
      g2d.dispose();
      
      trace("<<< generateImage");
      
      return image;
      
    } // end of private final BufferedImage generateImage(TvCmdData, ImageParameters)

//------------------------------------------------------------------------------
  /**
  Generate the JPEG.
  
  @return - The stream containing the JPEG image, or null if encoding failed.
  */
  private final ByteArrayOutputStream generateJPEG(TvCmdData data, JPEGParameters parms) {     

    trace("\n\n>>> generateJPEG: " + parms);

  // generateImage runs outside the try block, so failures while building the image propagate
  // instead of returning null.
  final BufferedImage             bufferedImage = generateImage(data, parms);
    ByteArrayOutputStream baos          = null;
    
    try {

    final TvTopoView     view            = TvInternalCmdUtil.getGraphicUI(data);
    // The bounds are computed again from the same view, so they match the image size unless the
    // view changed in between.
    final Rectangle     bounds          = getVisibleRect(view.getView());

      final long  maxSize        = bounds.width * bounds.height;
      // This is only the initial buffer capacity, and the stream grows as needed. For example,
      // 640x480 at quality 0.5 gives 640*480/2*0.5 = 76800 bytes.
      final long  calcAllocSize  = (long) (((bounds.width * bounds.height) / 2) * parms.ivQuality);
      final long  allocSize      = calcAllocSize < MIN_ALLOC ? MIN_ALLOC : calcAllocSize;

      trace("--- generateJPEG: w=" + bounds.width + ", h=" + bounds.height + ", maxSize=" + maxSize + 
            ", calcAllocSize=" + calcAllocSize + ", allocSize=" + allocSize + ", quality=" + parms.ivQuality);
      
      // allocSize is never less than MIN_ALLOC, so the buffer starts with at least 2048 bytes.
      baos = new ByteArrayOutputStream((int) allocSize);
         
      JPEGImageEncoder euJPEG = JPEGCodec.createJPEGEncoder(baos);
         JPEGEncodeParam  prm    = euJPEG.getDefaultJPEGEncodeParam(bufferedImage);
         
         prm.setQuality(parms.ivQuality, true);

         euJPEG.encode(bufferedImage, prm);

      int actualSize = baos.size();

      // trace does nothing, but these strings and ratios are still computed on every call.
      trace("--- generateJPEG:  actualSize=" + actualSize);
      trace("--- generateJPEG:    diffSize=" + (allocSize - actualSize));
      trace("--- generateJPEG:    whSize %=" + ((float) actualSize / maxSize));
      trace("--- generateJPEG: allocSize %=" + ((float) actualSize / allocSize));
            
    } catch (Exception e) {
    
      // Ensure that the exception is printed so someone sees it.
      e.printStackTrace();
      // Any encoding failure is reported by the stack trace, and AS_JPEG is set to null.
      baos = null;
      
    }
    
    trace("<<< generateJPEG");
    
    return baos;
  } // end of private final ByteArrayOutputStream generateJPEG(TvCmdData, JPEGParameters)

//------------------------------------------------------------------------------
  private final void trace(String trc) {
    // Tracing is disabled.
    ;
  }
//------------------------------------------------------------------------------
  private ImageParameters ivImage;
  private JPEGParameters  ivJPEG;

  /**
   * This is the lower bound for the initial JPEG buffer capacity in bytes.
   */
  private final static long MIN_ALLOC = 2048;  

//------------------------------------------------------------------------------
  private final static String
  COPYRIGHT = IUilConstants.COPYRIGHT;
  
//------------------------------------------------------------------------------
  /** The trace name of this class. */
  private final static String
  TRACE_NAME = RuRasUtil.traceNameFor(TvGraphicAsImage.class);

//------------------------------------------------------------------------------
  /** Key of the BufferedImage in the CmdData. */
  public final static String
  AS_IMAGE = TRACE_NAME + ".image";

//------------------------------------------------------------------------------
  /** Key of the JPEG in the CmdData. */
  public final static String
  AS_JPEG = TRACE_NAME + ".jpeg";

} // end of public class TvGraphicAsImage
