/*
 * Checks the sample content in both views: the graphic view's grapher is counted per layer, five
 * objects on the node layer and four on the link layer, then the table view is selected and all of
 * it is selected. The table selection holds all five nodes, including the bus that the graphic
 * view does not let be selected.
 */
package com.ibm.ps.tv;

import static org.junit.Assert.*;

import com.ibm.ps.tv.api.cmd.TvAnySelectionQuery;
import com.ibm.ps.tv.api.cmd.TvAnySelectAll;
import com.ibm.ps.tv.api.cmd.TvAnyViewAs;
import com.ibm.ps.tv.api.cmd.TvCmdData;
import com.ibm.ps.tv.api.cmd.TvCmdUtil;
import com.ibm.ps.tv.api.cmd.TvGraphicLayer;
import com.ibm.ps.tv.impl.TvInternalCmdUtil;

import ilog.views.IlvGraphicEnumeration;

import ilog.views.IlvGrapher;

import org.junit.Test;

/** The topology of the content files, in the graphic view and in the table view. */
public class TvShowTopologyTest extends TvViewerFixture
{
    @Test
    public void showsContentInBothViews() throws Exception
    {
        assertEquals("graphic", viewer.getModeName());
        IlvGrapher g = TvInternalCmdUtil.getGraphicUI(viewer.createCmdData()).getGrapher();
        assertEquals(5, count(g.getObjects(TvGraphicLayer.NODE.getIndex())));
        assertEquals(4, count(g.getObjects(TvGraphicLayer.LINK.getIndex())));

        run(new TvAnyViewAs("table", "graphic"));
        assertEquals("table", viewer.getModeName());
        run(new TvAnySelectAll());
        TvCmdData cd = run(new TvAnySelectionQuery());
        assertEquals(5, TvCmdUtil.getVCL(cd).getNodeForResCount());
    }

    static int count(IlvGraphicEnumeration e)
    {
        int n = 0;
        // The loop consumes the enumeration, advancing it in the update clause.
        for (; e.hasMoreElements(); e.nextElement())
            n++;
        return n;
    }
}
