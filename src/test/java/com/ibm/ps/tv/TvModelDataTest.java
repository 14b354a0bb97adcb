/*
 * Drives model data commands, resource updates, status display and element attributes on the
 * fixture's viewer, then checks both the model and the shown graphics. Content is built from text
 * lines by TvLoadingUtil and set as the working VCL ahead of the command under test, in one
 * sequence. Status updates take a separate path, through the external-instance reader into a
 * resource update list. Shown elements are found by scanning all grapher objects, skipping labels,
 * and reading the element tag from each graphic's displayable element info. The asserted counts
 * follow from the example content, which holds five nodes and two connections before any change.
 */
package com.ibm.ps.tv;

import static org.junit.Assert.*;

import com.ibm.ps.tv.api.*;
import com.ibm.ps.tv.api.cmd.*;
import com.ibm.ps.tv.apputil.TvLoadingUtil;
import com.ibm.ps.tv.impl.*;
import com.ibm.ps.uil.util.UilStatusInfoHelper;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.graphic.IlvText;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.StringReader;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** Model data, resource status updates and element attributes; the rule for the status shown. */
public class TvModelDataTest extends TvViewerFixture
{
    /** Content read from "xi" lines, as the example reads its files. */
    static TvViewerContentList vcl(ITvViewer v, String... lines)
    {
        // The lines are joined with newlines and encoded in the platform's default charset; the
        // method is static so that other tests can build content the same way.
        return TvLoadingUtil.readViewerContentList("t", new ByteArrayInputStream(String.join("\n", lines).getBytes()),
            v.getApp().getMetaDataList()).list;
    }

    /** Runs the commands on the given VCL, set first as the working VCL. */
    private TvCmdData withVCL(TvViewerContentList vcl, ATvCmd... cmds) throws Exception
    {
        // The set command goes first so that every command after it finds the working VCL; the
        // whole sequence runs as one command and its result is returned.
        TvCmdSequence seq = new TvCmdSequence(ATvCmd.SM_ANY_VIEWER).add(new TvAnySetVCL(vcl));
        for (ATvCmd c : cmds)
            seq.add(c);
        return run(seq);
    }

    private void update(String... lines) throws Exception
    {
        // The lines are first read into a raw instance cache, then turned into resource updates
        // against the app's metadata.
        TvLoadingUtil.rulData rul = new TvLoadingUtil.rulData();
        TvLoadingUtil.readExternalInstanceData(new BufferedReader(new StringReader(String.join("\n", lines))), rul);
        TvResUpdateList list = TvLoadingUtil.extractResourceUpdateList(rul, viewer.getApp().getMetaDataList()).list;
        // The update list is set and applied in one sequence, so the apply step sees the list just
        // set.
        run(new TvCmdSequence(ATvCmd.SM_ANY_VIEWER).add(new TvAnySetResUpdateList(list)).add(new TvAnyModelResUpdate()));
    }

    private TvTopoView view()
    {
        return TvInternalCmdUtil.getGraphicUI(viewer.createCmdData());
    }

    private int nodesShown()
    {
        return TvShowTopologyTest.count(view().getGrapher().getObjects(TvGraphicLayer.NODE.getIndex()));
    }

    /** The node, link or connection graphic that shows the element with this tag. */
    private IlvGraphic shown(String tag)
    {
        // Searches every layer; labels are skipped so only the node, link or connection graphic
        // itself is returned, and the first match wins.
        for (IlvGraphicEnumeration e = view().getGrapher().getObjects(); ;) {
            IlvGraphic g = e.nextElement();
            if (!(g instanceof TvLabel) && tag.equals(TvTopoUtil.getGraphicDEI(g).getElement().getTag()))
                return g;
        }
    }

    private IlvText label(String tag)
    {
        // The first object of the owned label is taken as its text graphic.
        return (IlvText) ((ITvGraphicObject) shown(tag)).getOwnedLabel().getObjects().nextElement();
    }

    private ITvDisplayableElementInfo.StatusInfo status(String tag)
    {
        return TvTopoUtil.getGraphicDEI(shown(tag)).getCurrentStatus();
    }

    @Test
    public void modelDataIsAddedUpdatedQueriedRemovedAndSet() throws Exception
    {
        // Adds resource r6 with its node n6 and a connection c3 from n3 to n6, taking the shown
        // nodes from five to six.
        withVCL(vcl(viewer, "res tag=r6; name=Server E; stat=15; ref.rt=server;", "node tag=n6; ref.r=r6; pos=\"x=450;y=250\";",
            "conn tag=c3; name=Patch; ref.rt=cable; ref.from=n3; ref.to=n6;"), new TvAnyAddModelData());
        assertEquals(6, nodesShown());

        // The update renames r6; the query then returns the DEIs of the working VCL, whose first
        // entry is n6's.
        TvCmdData cd = withVCL(vcl(viewer, "res tag=r6; name=Server E moved; stat=12;", "node tag=n6; ref.r=r6;"),
            new TvAnyUpdateModelData(), new TvAnyQueryDEIData());
        TvDisplayableElementInfoList deis = (TvDisplayableElementInfoList) cd.getObject(TvAnyQueryDEIData.CDO_DEI_LIST);
        assertEquals("Server E moved", ((ITvDisplayableElementInfo) deis.get(0)).getName());
        // The two example connections plus c3.
        assertEquals(3, TvCmdUtil.getVCL(run(new TvAnyQueryModelData())).getConnectionLinkCount());

        // removing a node with its resource
        withVCL(vcl(viewer, "node tag=n6;", "conn tag=c3;"), new TvAnyRemoveModelData(true));
        // With the flag set to true the resource goes as well, and removing c3 leaves the two
        // example connections.
        TvViewerContentList model = viewer.getModel().getModelData();
        assertNull(model.getResList().findRes("r6"));
        assertEquals(2, model.getConnectionLinkCount());
        assertEquals(5, nodesShown());

        // setting replaces the model, and the content's viewer properties replace the top layer
        withVCL(vcl(viewer, "res tag=x; name=X; stat=3; ref.rt=server;", "node tag=nx; ref.r=x;", "viewer name=Second;"),
            new TvAnySetModelData());
        assertEquals(1, nodesShown());
        assertEquals("Second", viewer.getViewerProperties().getString("name"));
    }

    @Test
    public void resourceUpdatesChangeStatusesAndTheSnapshotCountsThem() throws Exception
    {
        // r2 and l2 exist in the example; zz matches no resource and no resource is created for
        // it.
        update("update tag=r2; stat=9;", "update tag=l2; stat=42;", "update tag=zz; stat=5;");
        assertEquals(9, viewer.getModel().getModelData().getResList().findRes("r2").getStatus());
        assertNull(viewer.getModel().getModelData().getResList().findRes("zz"));

        TvAnyStatusSnapshot.SnapshotList s = (TvAnyStatusSnapshot.SnapshotList)
            run(new TvAnyStatusSnapshot()).getObject(TvAnyStatusSnapshot.CDO_STATUS_SNAPSHOT);
        // Counts per status value after the updates; the included total of 6 is the 4 at status 3
        // plus the 2 at status 9.
        assertEquals(4, s.findSnapshot(3).count_);
        assertEquals(0, s.findSnapshot(5).count_);
        assertEquals(2, s.findSnapshot(9).count_);
        assertEquals(6, s.getIncluded());
        assertEquals(1, s.getNotIncluded());
    }

    @Test
    public void statusShownIsTheResourcesLatestAndColoursFollowTheStatusRules() throws Exception
    {
        // n2 starts at status 5, which is shown yellow; status 9 is shown red.
        Color yellow = new Color(248, 232, 64), red = new Color(245, 0, 0);
        assertEquals(yellow, status("n2").getColor());
        assertEquals(yellow, label("n2").getFillPaint());

        // l1 is given 42, a value the test treats as unknown to the status list.
        update("update tag=r2; stat=9;", "update tag=l1; stat=42;");
        ITvDisplayableElementInfo dei = TvTopoUtil.getGraphicDEI(shown("n2"));
        assertEquals(9, dei.getCurrentStatus().getStatus().getStatus());
        assertEquals(5, dei.getPreviousStatus().getStatus().getStatus());
        assertEquals(red, label("n2").getFillPaint());
        assertEquals(Color.white, label("n2").getForeground());       // the status's contrast colour

        // an unknown status value is shown with the default colours of status -1
        assertEquals(42, status("k1").getStatus().getStatus());
        // Both colours are rebuilt from their RGB value, so alpha plays no part; an unknown value
        // takes the default background of status -1.
        assertEquals(new Color(UilStatusInfoHelper.getDefaultStatusBackground(-1).getRGB()), status("k1").getColor());
        assertEquals("??? 42 ???", status("k1").getFullText());

        // a status that is not to be shown colours the text only
        viewer.getApp().getStatusList().findStatus(7).getStatusAttributes().setShow(false);
        update("update tag=r2; stat=7;");
        assertFalse(label("n2").isFillOn());
        assertEquals(Color.black, label("n2").getForeground());

        // labels without status colours; connections have no status
        run(new TvAnyShowStatusOnLabels(ATvOnOffToggleCmd.OP_OFF));
        // With status colours off, the label has no fill and takes the viewer's node text colour.
        assertFalse(label("n1").isFillOn());
        assertEquals(viewer.getViewerProperties().getColor("c.text.node"), label("n1").getForeground());
        // Connections carry no status, so their colour comes from the viewer's connection line
        // property.
        assertNull(status("c1").getStatus());
        assertEquals(viewer.getViewerProperties().getColor("c.line.conn"), status("c1").getColor());
    }

    @Test
    public void keywordAndFixedAttributesAreSetOnTheWorkingVCL() throws Exception
    {
        // The find narrows the working VCL to the two routers, and both the keyword command and
        // the fixed command act on that list.
        TvCmdData cd = run(new TvCmdSequence(ATvCmd.SM_ANY_VIEWER).add(new TvAnyFind(new TvNameFindCriteria("Router*")))
            .add(new TvAnyKeywordAttribute.Manipulate("core")).add(new TvGraphicLayoutAttributes.Fixed(true)));
        assertEquals(ITvCmdDataConstants.RC_OK, cd.getRC());
        assertEquals(2, run(new TvAnyFind(new TvAnyKeywordAttribute.FindCriteria("core"))).getRC());
        // Besides the two routers, one more element is counted as fixed.
        assertEquals(3, run(new TvAnyFind(new TvGraphicLayoutAttributes.FindFixed(true))).getRC());

        // With false, the keyword is removed from Router A alone, leaving the other router's.
        run(new TvCmdSequence(ATvCmd.SM_ANY_VIEWER).add(new TvAnyFind(new TvNameFindCriteria("Router A")))
            .add(new TvAnyKeywordAttribute.Manipulate("core", false)));
        assertEquals(1, run(new TvAnyFind(new TvAnyKeywordAttribute.FindCriteria("core"))).getRC());

        // without a working VCL
        assertEquals(ITvCmdDataConstants.RC_ERROR, run(new TvAnyKeywordAttribute.Manipulate("core")).getRC());
    }

    @Test
    public void graphicPositionsAreWrittenBackToTheModel() throws Exception
    {
        IlvGraphic n1 = shown("n1");
        // The move happens on the Swing thread and in the grapher only; the model keeps the old
        // position until TvGraphicUpdateDataModel copies graphic positions back.
        SwingUtilities.invokeAndWait(() -> view().getGrapher().moveObject(n1, 40, 50, true));
        run(new TvGraphicUpdateDataModel());
        TvNodeForRes node = (TvNodeForRes) viewer.getModel().getModelData().getNodeForResList().find("n1");
        // The position given to moveObject, 40 and 50, is what the model now holds.
        assertEquals(40, node.getPos().x);
        assertEquals(50, node.getPos().y);
    }
}
