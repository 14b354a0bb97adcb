package com.ibm.ps.tv;

import static org.junit.Assert.*;

import com.ibm.ps.tv.api.ATvMetaDataBasedInstance;
import com.ibm.ps.tv.api.TvResUpdate;
import com.ibm.ps.tv.api.TvResUpdateList;
import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.api.cmd.*;

import java.util.Date;
import java.util.List;
import java.util.StringJoiner;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** Selection in the graphic and the table view, and find with each kind of criteria. */
public class TvSelectFindTest extends TvViewerFixture
{
    /** The tags of a VCL as "nodes|links|connections". */
    static String tags(TvViewerContentList vcl)
    {
        StringJoiner parts = new StringJoiner("|");
        for (List<?> l : new List<?>[] {vcl.getNodeForResList(), vcl.getLinkForResList(), vcl.getConnectionLinkList()})
        {
            StringJoiner tags = new StringJoiner(" ");
            if (l != null)
                for (Object o : l)
                    tags.add(((ATvMetaDataBasedInstance) o).getTag());
            parts.add(tags.toString());
        }
        return parts.toString();
    }

    private String selection() throws Exception
    {
        return tags(TvCmdUtil.getVCL(run(new TvAnySelectionQuery())));
    }

    /** Runs a find; its return code is the number found. */
    String find(ITvFindCriteria c) throws Exception
    {
        TvCmdData cd = run(new TvAnyFind(c));
        String found = tags(TvCmdUtil.getVCL(cd));
        String all = found.replace("|", " ").trim();
        assertEquals(all.isEmpty() ? 0 : all.split(" +").length, cd.getRC());
        return found;
    }

    @Test
    public void selectionCommandsInBothViews() throws Exception
    {
        for (String nodes : new String[] {"n1 n2 n3 n4", "n1 n2 n3 n4 n5"})
        {
            // the bus n5 cannot be selected in the graphic view
            if (nodes.contains("n5"))
                run(new TvAnyViewAs("table", "graphic"));
            run(new TvAnySelectAll());
            assertEquals(nodes + "|k1 k2|c1 c2", selection());
            run(new TvAnySelectAllNodes());
            assertEquals(nodes + "||", selection());
            run(new TvAnyInvertSelection());
            assertEquals("|k1 k2|c1 c2", selection());
            run(new TvAnySelectAll());
            run(new TvAnySelectAllLinks());
            assertEquals("|k1 k2|c1 c2", selection());
            run(new TvAnyDeselectAll());
            assertEquals("||", selection());
            // "Server C", "Link B-C" and "Drop C"
            run(new TvCmdSequence(ATvCmd.SM_ANY_VIEWER).add(new TvAnyFind(new TvNameFindCriteria("*c")))
                .add(new TvAnySelectVCL()));
            assertEquals("n3|k2|c1", selection());
        }
        assertEquals("table", viewer.getModeName());
    }

    @Test
    public void findCriteria() throws Exception
    {
        // names: '?' is one character, '*' any run; case is ignored unless asked for
        assertEquals("n1 n2||", find(new TvNameFindCriteria("router*")));
        assertEquals("||", find(new TvNameFindCriteria("router*", false)));
        assertEquals("n3 n4 n5|k1 k2|c1 c2", find(new TvNameFindCriteria("ROUTER*", true, false)));
        assertEquals("|k1 k2|", find(new TvNameFindCriteria("link ?-?")));
        assertEquals("n5||", find(new TvNameFindCriteria("?A*")));

        // statuses: connections have none; the others, or those younger than an age
        assertEquals("n1 n4 n5|k1|", find(new TvStatusFindCriteria().findThisStatus(3)));
        assertEquals("n2 n3|k2|", find(new TvStatusFindCriteria().findThisStatus(3).findThisStatus(3)
            .matchAnyOtherStatus()));
        assertEquals("||", find(new TvStatusFindCriteria().findThisAge(60)));
        final TvResUpdateList rul = new TvResUpdateList();
        TvResUpdate update = new TvResUpdate(viewer.getApp().getMetaDataList().getResUpdate(), "r2");
        update.setStatus(9, new Date(System.currentTimeMillis() - 1000));
        rul.add(update);
        SwingUtilities.invokeAndWait(() -> viewer.getModel().updateResourceData(rul));
        assertEquals("n2||", find(new TvStatusFindCriteria().findThisAge(60)));
        assertEquals("n2 n3||", find(new TvStatusFindCriteria().findThisStatus(9)));
        try {
            new TvStatusFindCriteria().findThisAge(TvStatusFindCriteria.AGE_MAX + 1);
            fail("age above the maximum");
        }
        catch (RuntimeException expected) {
        }

        // keywords of the element attributes; the layout attribute "fixed" (n4 in content.txt)
        run(new TvCmdSequence(ATvCmd.SM_ANY_VIEWER).add(new TvAnyFind(new TvNameFindCriteria("server*")))
            .add(new TvAnyKeywordAttribute.Manipulate("core")));
        assertEquals("n3 n4||", find(new TvAnyKeywordAttribute.FindCriteria("core")));
        assertEquals("n1 n2 n5|k1 k2|c1 c2", find(new TvAnyKeywordAttribute.FindCriteria("core", false)));
        assertEquals("n4||", find(new TvGraphicLayoutAttributes.FindFixed(true)));
        // links and connections have no layout attributes and never match
        assertEquals("n1 n2 n3 n5||", find(new TvGraphicLayoutAttributes.FindFixed(false)));

        // each element type may have its own criteria, or none
        TvCmdData cd = run(new TvAnyFind("found", null, new TvNameFindCriteria("*"), null));
        assertEquals("|k1 k2|", tags(TvCmdUtil.getVCL(cd, "found")));
        assertEquals(2, cd.getRC());
    }
}
