/*
 * Defines the standard topology layers as static constants and registers each one in a shared
 * tagged list. It also provides an on/off toggle command that reads and sets one layer's
 * visibility in the graphic view. The static block creates each layer with getDefinedCount() as
 * its index before adding it, so indexes match list positions, from 0 for BG to 6 for TEXT_IMAGE.
 * Lookups by tag or index, a read-only iterator and a printing main expose this registry.
 */
package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.reuse.coll.RuIterators;
import com.ibm.ps.reuse.coll.RuTaggedList;
import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.tv.impl.TvLayerImpl;
import com.ibm.ps.tv.impl.TvTopoView;
import com.ibm.ps.uil.IUilConstants;

import java.util.Iterator;

/**
 * A layer command which will toggle the visibility of a viewer layer.
 *
 */
public class TvGraphicLayer extends ATvOnOffToggleCmd {
   private static final String C = IUilConstants.COPYRIGHT;
   /**
    * One layer descriptor: its registry index and the isInViewer flag, on top of the tag, name,
    * description and property prefix held by the base object.
    */
   public static class LAYER extends TvBuiltinObject {
      private final int ivIndex;
      private final boolean ivInViewer;
      public LAYER(int index, String tag, String name, String description, String propertyPrefix, boolean isInViewer) {
         super(tag, name, description, propertyPrefix);
         ivIndex = index;
         ivInViewer = isInViewer;
      }
      public final int getIndex() {
         return ivIndex;
      }
      public final boolean isVisibleInViewer() {
         return ivInViewer;
      }
      /**
       * Appends the index and viewer flag to the base description, for example ", index=2,
       * viewer?=..." for NODE. The buffer is presized to 300 characters and grows if the text is
       * longer.
       */
      public String toString() {
         StringBuffer sb = new StringBuffer(300);
         return sb.append(super.toString())
                  .append(", index=")
                  .append(getIndex())
                  .append(", viewer?=")
                  .append(isVisibleInViewer())
                  .toString();
      }
   }
   /**
    * Must be declared above the static block, because static initializers run in source order and
    * the block calls getDefinedCount() and add() on this list. Its size doubles as the next free
    * index.
    */
   private static final RuTaggedList cvDefined = new RuTaggedList(LAYER.class);
   public final static LAYER BG;
   public final static LAYER LINK;
   public final static LAYER NODE;
   public final static LAYER LINK_LABELS;
   public final static LAYER NODE_LABELS;
   public final static LAYER FREE_TEXT;
   public final static LAYER TEXT_IMAGE;
   static {      
      // Each layer takes the current count as its index and is then added, so BG gets 0, LINK 1,
      // NODE 2 and so on. Dropping an add would give the next layer a duplicate index.
      BG = new TvLayerImpl(getDefinedCount(),
                       "bg",
                       false,
                       true,
                       false,
                       "This layer contains a viewer's background image",
                       "Background",
                       "com.ibm.ps.tv.layer.bg");  
      cvDefined.add(BG);
      LINK = new TvLayerImpl(getDefinedCount(),
                             "links",
                             true,
                             true,
                             true,
                             "This layer contains a viewer's connections and/or links",
                             "Links",
                             "com.ibm.ps.tv.layer.link");
      cvDefined.add(LINK);
      NODE = new TvLayerImpl(getDefinedCount(),
                             "nodes",
                             true,
                             true,
                             true,
                             "This layer contains the viewer's nodes",
                             "Nodes",
                             "com.ibm.ps.tv.layer.nodel");
      cvDefined.add(NODE);
      // Unlike BG, LINK, NODE and TEXT_IMAGE, the three label and text layers pass two extra
      // strings to TvLayerImpl.
      LINK_LABELS = new TvLayerImpl(getDefinedCount(),
                                    "linklabels",
                                    true,
                                    true,
                                    false,
                                    "This layer contains the labels for a viewer's connections and/or links",
                                    "Link Labels",
                                    "com.ibm.ps.tv.layer.linkLabel",
                                    "link.labels.lower",
                                    "link.labels.upper");
      cvDefined.add(LINK_LABELS);
      NODE_LABELS = new TvLayerImpl(getDefinedCount(),
                                    "nodelabels",
                                    true,
                                    true,
                                    false,
                                    "This layer contains the labels for a viewer's nodes",
                                    "Node Labels",
                                    "com.ibm.ps.tv.layer.nodeLabel",
                                    "node.labels.lower",
                                    "node.labels.upper");
      cvDefined.add(NODE_LABELS);
      FREE_TEXT = new TvLayerImpl(getDefinedCount(),
                                  "freetext",
                                  true,
                                  true,
                                  false,
                                  "This layer contains the viewer's 'floating' text that pans/zooms with the view.",
                                  "Free Text",
                                  "com.ibm.ps.tv.layer.freeText",
                                  "free.text.lower",
                                  "free.text.upper");
      cvDefined.add(FREE_TEXT);
      TEXT_IMAGE = new TvLayerImpl(getDefinedCount(),
                                   "textimage",
                                   false,
                                   true,
                                   false,
                                   "This layer contains the viewer's 'floating' text and/or images",
                                   "Text and Images",
                                   "com.ibm.ps.tv.layer.textImage");
      cvDefined.add(TEXT_IMAGE);
   }
   public TvGraphicLayer(LAYER layer, int visibleImageIndex) {
      this(layer, visibleImageIndex, true);
   }
   /**
    * The layer's tag becomes the toggle's tag, and the image index and ivOn are passed on to the
    * base toggle command unchanged.
    */
   public TvGraphicLayer(LAYER layer, int visibleImageIndex, boolean ivOn) {
      super("graphic",
            visibleImageIndex,
            layer.getTag(),
            ivOn);
      ivLayer = layer;
   }
   /**
    * Reads the live visibility from the viewer's topology view each time, so it reflects changes
    * made by other code.
    */
   public final boolean getAttributeValue(TvCmdData cmdData) {
      boolean rc = isVisible(cmdData.getViewer(), ivLayer);
      return rc;
   }
   /**
    * Applies the requested state to this command's layer in the graphic view, passing false as the
    * third argument of setLayerVisible.
    */
   public final void setAttributeValue(boolean onOrOff, TvCmdData cmdData) {
      TvTopoView topo = TvInternalCmdUtil.getGraphicUI(cmdData);
      topo.setLayerVisible(ivLayer, onOrOff, false);
   }
   /**
    * Static so any layer of a given viewer can be queried without a command instance.
    */
   public static boolean isVisible(ITvViewer viewer,
                                   LAYER layer) {
      TvTopoView topo = TvInternalCmdUtil.getGraphicUI(viewer);
      boolean rc =  topo.isLayerVisible(layer);
      return rc;
   }   
   //--instance data
   private final transient LAYER ivLayer;
   /**
    * Returns the registry iterator wrapped in RuIterators.ReadOnly, in registration order from BG
    * to TEXT_IMAGE.
    */
   public static final Iterator getDefined() {
      return new RuIterators.ReadOnly(cvDefined.iterator());
   }
   /**
    * Looks a layer up by its tag, for example "nodes" for NODE or "linklabels" for LINK_LABELS.
    */
   public static final LAYER findDefined(String layerTag) {
      LAYER rc = (LAYER) cvDefined.find(layerTag);
      return rc;
   }
   /**
    * Scans linearly and compares each layer's stored index instead of using the argument as a list
    * position. It returns the first match, or null when nothing matches, as with 7 or -1 for the
    * seven built-in layers.
    */
   public static final LAYER findDefined(int layerIndex) {
      LAYER rc = null;
      int len = getDefinedCount();
      for (int i=0; i<len; i++) {
         LAYER l = (LAYER) cvDefined.get(i);
         if (l.getIndex() == layerIndex) {
            rc = l;
            break;
         }
      }
      return rc;
   }
   /**
    * Besides reporting the size, it supplies each new layer's index during static initialization.
    */
   public static final int getDefinedCount() {
      int rc = cvDefined.size();
      return rc;
   }
   /**
    * Prints a heading and then every registered layer through LAYER.toString, one per line, in
    * registration order.
    */
   public static final void main(String[] args) {
      System.out.println();
      System.out.println("\nStandard Topology \"Layers\"\n");
      Iterator it = getDefined();
      while (it.hasNext()) {
         LAYER layer = (LAYER) it.next();
         System.out.println(layer);
      }
   }
}
