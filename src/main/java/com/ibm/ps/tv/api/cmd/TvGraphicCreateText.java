package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.reuse.data.RuPoint;
import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.api.TvViewerText;
import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.tv.impl.TvTopoView;
import com.ibm.ps.uil.IUilConstants;

import ilog.views.IlvPoint;

/**
 * Creates a text string at the graphic viewer's focus point.
 * <br>If parms are non-null, will invoke the label editor.
 *
 */
public class TvGraphicCreateText extends ATvCmd {
   private static final String C = IUilConstants.COPYRIGHT;
   public TvGraphicCreateText(String someText, TvAnyEditSelectedLabel.PARMS editParms) {
      super("graphic");
      setRuntimeEnv(SE_APP_APPLET);
      ivText = someText;
      ivParms = editParms;
   }
   public void graphicImpl(TvCmdData cmdData) {
      TvTopoView topo = TvInternalCmdUtil.getGraphicUI(cmdData);
      // The focus point from the command data is converted by the view, then floored to whole
      // coordinates.
      IlvPoint ivPt = topo.convertPointToCoordinate(cmdData.getPoint("cd.focus.point"));
      // The tag is based on milliseconds, so texts created in the same millisecond share a tag.
      String tag = new StringBuffer().append("tvCreated.").append(System.currentTimeMillis()).toString();
      TvViewerText vt = new TvViewerText(cmdData.getApp().getMetaDataList().getViewerText(), tag, ivText);
      vt.setPoint("pos", new RuPoint(ivPt.xFloor(), ivPt.yFloor()));
      TvViewerContentList vcl = new TvViewerContentList();
      vcl.add(vt);
      //construct the sequence required to add, select & then edit the new label
      TvCmdSequence seq = new TvCmdSequence("graphic");
      // Order matters: the VCL must be set before the add and select steps use it. Deselecting
      // first leaves only the new label selected for editing.
      seq.add(new TvAnyDeselectAll())   //deselect anything selected
         .add(new TvAnySetVCL(vcl))     //set up as target
         .add(new TvAnyAddModelData())  //add it
         .add(new TvGraphicRefresh())   //just blindly refresh
         .add(new TvAnySelectVCL());    //select it
      // The edit step is appended only when edit parameters were given.
      if (ivParms != null) {
         seq.add(new TvAnyEditSelectedLabel(ivParms));
      }
      //execute it
      cmdData.getViewer().executeCmd(seq, cmdData);
   }
   private final String ivText;
   private final TvAnyEditSelectedLabel.PARMS ivParms;
}
