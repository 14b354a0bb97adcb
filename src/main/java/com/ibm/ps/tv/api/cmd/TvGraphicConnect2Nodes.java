package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.reuse.app.ui.RuUIUtil;
import com.ibm.ps.reuse.data.RuPoint;
import com.ibm.ps.reuse.data.RuPointList;
import com.ibm.ps.tv.api.ITvDisplayableElementInfo;
import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.impl.TvDisplayableElementInfo;
import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.tv.impl.TvNode;
import com.ibm.ps.tv.impl.TvTopoUtil;
import com.ibm.ps.tv.impl.TvTopoView;
import com.ibm.ps.uil.IUilConstants;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvPoint;
import ilog.views.interactor.IlvMakePolyLinkInteractor;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * This command handles the connect-2-nodes use-case.
 *
 */
public class TvGraphicConnect2Nodes extends ATvCmd {
   private static final String C = IUilConstants.COPYRIGHT;

   /**
    * Interactor that drags out a new connection between two nodes. It also listens for keys so
    * that Escape can abandon the drag.
    */
   private static class Connect2Nodes extends IlvMakePolyLinkInteractor
                                      implements KeyListener {

      Connect2Nodes(TvGraphicConnect2Nodes cmd, TvTopoView topo) {
         ivOwner = cmd;
         ivTopo = topo;
         addKeyListener(this);
      }

      public final void keyPressed(KeyEvent e) {
         int k = e.getKeyCode();
         if (k == KeyEvent.VK_ESCAPE) {
            // Escape pops this interactor off the manager view, which ends the connect operation
            // without creating anything.
            ivTopo.getManagerView().popInteractor();
         }
      }
      public final void keyTyped(KeyEvent e) {
         //noop
      }
      public final void keyReleased(KeyEvent e) {
         //noop
      }
      protected void highlight(IlvGraphic aObject) {
         // No origin yet means the graphic under the pointer is judged as a source, otherwise as a
         // target. The null point keeps hover checks from beeping.
         boolean isOrigin = getFrom() == null;
         boolean doHighlight = isOrigin
                               ? acceptOrigin(null, aObject)
                               : acceptDestination(null, aObject);
         if (doHighlight) {
            super.highlight(aObject);
         }
      }
      protected final void unHighlight(IlvGraphic aObject) {
         super.unHighlight(aObject);
         // Assumes only TvNode graphics are highlighted, since any other graphic would fail this
         // cast.
         TvNode node = (TvNode) aObject;
         node.selectLabel(false, true);
      }
      protected final boolean acceptOrigin(IlvPoint aPoint, IlvGraphic aObject) {
         TvDisplayableElementInfo dei = TvTopoUtil.getGraphicDEI(aObject);
         boolean accept = ivOwner.ivValidator.acceptableFromNode(ivTopo.getViewer(),
                                                                 dei);
         notifyIfUnacceptable(accept, aPoint);
         return accept;
      }
      protected final boolean acceptDestination(IlvPoint aPoint, IlvGraphic aObject) {
         IlvGraphic fromObj = getFrom();
         // Without self-connect the origin graphic is rejected as its own target before the
         // validator is asked.
         boolean accept = (ivOwner.canSelfConnect())
                          ? true
                          : aObject != fromObj;
         if (accept) {
            TvDisplayableElementInfo dei = TvTopoUtil.getGraphicDEI(aObject);
            TvDisplayableElementInfo deiFrom = TvTopoUtil.getGraphicDEI(fromObj);
            accept = ivOwner.ivValidator.acceptableToNode(ivTopo.getViewer(),
                                                          deiFrom,
                                                          dei);
         }
         notifyIfUnacceptable(accept, aPoint);
         return accept;
      }
      private final void notifyIfUnacceptable(boolean isAcceptable, IlvPoint aPoint) {
         // Beeps only when a point is supplied, i.e. on an actual pick. Highlight checks pass null
         // and stay silent.
         if (aPoint != null &&
             !isAcceptable) {
            RuUIUtil.beep(3); 
         }
      }
      /**
       * Builds the connection through the Connector and adds it to the model. Returning null
       * leaves the interactor with no link image of its own to add.
       */
      public final IlvLinkImage createObject(IlvGraphic from,
                                             IlvGraphic to,
                                             IlvPoint[] points,
                                             boolean isStraight) {
         //get source node info object ...
         TvDisplayableElementInfo fromDEI = TvTopoUtil.getGraphicDEI(from);
         //get target node info object ...
         TvDisplayableElementInfo toDEI = TvTopoUtil.getGraphicDEI(to);
         //convert junction points ...
         RuPointList junctions = null;
         // The points include both end points, so only the interior ones become junctions. For
         // example, 4 points yield junctions from indices 1 and 2. With 2 or fewer points,
         // junctions stays null, which the Connector contract allows.
         int len = points.length;
         if (len > 2) {
            int last = len - 1;
            junctions = new RuPointList(); 
            for (int i=1; i<last; i++) {
               IlvPoint p = points[i];
               junctions.add(new RuPoint(p.xFloor(),
                                         p.yFloor()));
            }
         }
         //connect ourselves ...
         
         TvViewerContentList vcl = ivOwner.ivConnector.connectNodes(ivTopo.getViewer(),
                                                                    fromDEI,
                                                                    toDEI,
                                                                    junctions);
         //did connect succeed ?
         if (vcl != null) {
            //add to model
            ivTopo.getViewer().getModel().addModelData(vcl);
            //leave selected ? 
            if (ivOwner.leaveSelected()) {
               //yes, so do so
               ivTopo.select(vcl);
            }
            // Called only after the connection is in the model and, if requested, selected.
            ivOwner.ivConnector.connectComplete(vcl);
         }
         //no createobject support
         return null;
      }
      //---state...
      private final TvTopoView ivTopo;
      private final TvGraphicConnect2Nodes ivOwner;
   }
   /**
    * Supplies the connection itself. connectNodes may return null to signal that nothing was
    * connected.
    */
   public interface Connector {
      /**
       * Makes a tag for a new connection.
       *
       * @return the tag
       */
      String makeConnectTag();
      /**
       * Connects two nodes with an optional series of connection points.
       *
       * @param aViewer   the viewer
       * @param fromDei   the source DEI
       * @param toDei     the target DEI
       * @param junctions (may be null) the junction points
       *
       * @return the resulting &quot;connection&quot;
       */
      TvViewerContentList connectNodes(
         ITvViewer aViewer,
         ITvDisplayableElementInfo fromDei,
         ITvDisplayableElementInfo toDei,
         RuPointList junctions);
      /**
       * Notifies the connector that the connection has been completed and
       * added to the viewer.
       *
       * @param aVCL the VCL added to the viewer
       */
      void connectComplete(TvViewerContentList aVCL);
   }
   /**
    * Decides which nodes may act as source and target while the user drags.
    */
   public interface Validator {
      /**
       * Validates a source node.
       *
       * @param aViewer the viewer
       * @param fromDei the selected source node
       *
       * @return true if is acceptable
       */
      boolean acceptableFromNode(ITvViewer aViewer, ITvDisplayableElementInfo fromDei);
      /**
       * Validates a target node.
       *
       * @param aViewer the viewer
       * @param fromDei the selected source node
       * @param toDei   the selected target node
       *
       * @return true if is acceptable (in the context of the current source)
       */
      boolean acceptableToNode(ITvViewer aViewer, ITvDisplayableElementInfo fromDei, ITvDisplayableElementInfo toDei);
   }
   /**
    * Validator and connector are dereferenced without checks, so both must be non-null.
    */
   public TvGraphicConnect2Nodes(Validator validator, Connector connector) {
      super("graphic");
      ivValidator = validator;
      ivConnector = connector;
   }
   public final void graphicImpl(TvCmdData cmdData) {
      TvTopoView topoView = TvInternalCmdUtil.getGraphicUI(cmdData);
      Connect2Nodes c2n = new Connect2Nodes(this, topoView);
      // Intermediate points are allowed for non-straight lines, and also whenever self-connect is
      // on, even if straight lines are set.
      c2n.setAllowingMultiplePoints(canSelfConnect() || !isStraightLine());
      c2n.setSelfLinkAllowed(canSelfConnect());
      topoView.getManagerView().pushInteractor(c2n);
   }
   //---generator helper for viewer content-tags
   public static final String TAG_PREFIX = "c2n_";
   /**
    * The tag is TAG_PREFIX plus the current milliseconds, so two tags made in the same millisecond
    * are identical.
    */
   public static final String makeGenericTag() {
      return new StringBuffer().append(TAG_PREFIX).append(System.currentTimeMillis()).toString();
   }
   //---op-states
   public final boolean isStraightLine() {
      return ivIsStraight;
   }
   /**
    * Setters return this so that options can be chained after construction. Defaults are straight
    * lines, no selection and no self-connect.
    */
   public final TvGraphicConnect2Nodes setStraightLine(boolean aBoolean) {
      ivIsStraight = aBoolean;
      return this;
   }
   public final boolean leaveSelected() {
      return ivLeaveSelected;
   }
   public final TvGraphicConnect2Nodes setLeaveSelected(boolean aBoolean) {
      ivLeaveSelected = aBoolean;
      return this;
   }
   public final boolean canSelfConnect() {
      return ivSelfConnect;
   }
   public final TvGraphicConnect2Nodes setSelfConnect(boolean aBoolean) {
      ivSelfConnect = aBoolean;
      return this;
   }
   //---configuration
   private boolean ivIsStraight = true;
   private boolean ivLeaveSelected = false;
   private boolean ivSelfConnect = false;
   //---helpers
   private final TvGraphicConnect2Nodes.Validator ivValidator;
   private final TvGraphicConnect2Nodes.Connector ivConnector;
}
