/*
 * Provides the label layout, which places object labels so that they avoid overlaps. Algorithm is
 * a one-shot, label-only algorithm with automatic cleanup and automatic label layout turned off.
 * It translates result codes through a shared label-layout report. Its Processor owns an annealing
 * label layout attached to the topology's grapher. runLayout applies the run parameters, then any
 * stored attributes for this algorithm, then performs the layout and returns the report code.
 */
package com.ibm.ps.tv.layout;

import com.ibm.ps.reuse.data.RuAttributes;
import com.ibm.ps.reuse.data.RuHierarchicalDataMap;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.tv.api.ITvViewerPropertyFields;
import com.ibm.ps.tv.api.TvLayoutParameters;
import com.ibm.ps.tv.api.cmd.TvGraphicLayout;
import com.ibm.ps.tv.impl.TvTopoBridge;
import com.ibm.ps.uil.IUilConstants;

import ilog.views.graphlayout.labellayout.IlvLabelLayoutReport;
import ilog.views.graphlayout.labellayout.annealing.IlvAnnealingLabelLayout;

public class TvLabelLayout
{
  private static final String C = IUilConstants.COPYRIGHT;

  public static class Algorithm extends TvAlgorithm.BASE
  {
    public Algorithm()
    {
      super("label",
            "The <b>Label</b> layout algorithm places the labels of " +
            "graphic objects such that they are as readable as possible. " +
            " This means that labels should not overlap each other or " +
            "other graphic objects.",
            "Label", "com.ibm.ps.tv.layout.label",
            F_UI | F_ONE_SHOT | F_NO_AUTO_CLEANUP |
            F_NO_AUTO_LABEL | F_AFFECTS_LABELS);
    }

    public RuMetaData getParameterMetadata() { return TvLayoutParameters.LABEL; }
    public String getAttributesFieldTag()    { return ITvViewerPropertyFields.VPA_LAYOUT_LABEL; }

    public TvProcessor.BASE makeProcessor(TvTopoBridge topo)
    {
      return new Processor(this, topo);
    }

    public String codeToString(int code)
    {
      return cvReport.codeToString(code);
    }

    /**
     * Shared across all instances and used only to translate result codes into text.
     */
    private static final IlvLabelLayoutReport cvReport;

    private static class LayoutReport extends IlvLabelLayoutReport { }

    static{  cvReport = new LayoutReport(); }
  }

  public static class Processor extends TvProcessor.BASE
  {
    protected Processor(Algorithm algo, TvTopoBridge topo)
    {
      super(algo, topo);

      // The label engine is created and attached to the grapher once per processor, with fixed
      // offsets; with auto update on it follows later changes to the grapher.
      ivLayout = new IlvAnnealingLabelLayout();
      ivLayout.attach(topo.getGrapher());

      ivLayout.setLabelOffset(10f);
      ivLayout.setObstacleOffset(5f);

      ivLayout.setAutoUpdate(true);
    }

    /**
     * Viewer-property attributes are applied after the run parameters, so stored settings such as
     * the time limit take effect for this run; the returned int is the report code that
     * codeToString translates.
     */
    public final int runLayout(TvGraphicLayout.PARMS parms) throws Exception
    {
      applyParms(parms);

      RuHierarchicalDataMap vp = getTopo().getViewer().getViewerProperties();
      String tag = getAlgorithm().getAttributesFieldTag();
      if( vp.containsKey(tag ) )
        applyParms( vp.getAttributes(tag) );

      return ivLayout.performLayout(
               parms.forceLayout(), parms.isReDraw()).getCode();
    }

    public void applyParms(RuAttributes props)
    {
      // The "time" attribute is scaled by 1000, e.g. 3 becomes 3000 allowed time units.
      ivLayout.setAllowedTime( 1000L*props.getNumber("time") );
    }

    public void objectHouseKeeping()
    {
      // Detaches from the grapher before dropping the reference; the processor must not be run
      // after this.
      ivLayout.detach();
      ivLayout = null;

      super.objectHouseKeeping();
    }

    public final IlvAnnealingLabelLayout getLabelLayout(){ return ivLayout; }

    private IlvAnnealingLabelLayout ivLayout;
  }
}
