/*
 * Feeds small in-memory texts to the content-list and external-instance loaders and checks how
 * they treat values and lines that break the standard metadata. content() joins the lines and
 * reads them with readViewerContentList while System.out goes into the shared buffer, so a test
 * can assert on what the loader printed. lines() gives the same kind of text to
 * readExternalInstanceData for the property loaders. The tests cover quiet fallbacks to defaults,
 * a printed attribute-list syntax error, a field error that empties the lists, a missing file, and
 * repeated lines merged into one instance.
 */
package com.ibm.ps.tv.api;

import static org.junit.Assert.*;

import com.ibm.ps.reuse.data.RuAttributes;
import com.ibm.ps.tv.apputil.TvLoadingUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.net.URL;

import org.junit.Test;

/** What the loaders report and keep when a loaded file breaks the rules of the metadata. */
public class TvLoadingRulesTest
{
    /**
     * One standard metadata list, built once and shared by every test; each loader call checks the
     * text against it.
     */
    private static final TvListOfMetaData MD = TvFactory.makeListOfStandardMetaData();
    /**
     * Per-instance buffer; JUnit builds a new test object for each test method, so each test
     * starts with an empty capture.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /** Reads content lines as the loader does, keeping what it prints. */
    private TvViewerContentList content(String... lines)
    {
        // The real stream is kept so the finally block restores it even when the loader throws;
        // otherwise later output would land in this buffer.
        PrintStream old = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            // Lines are joined with newlines and read as default-charset bytes; "bad.txt" is only
            // the name the loader puts in its messages, as the field-error test shows. Only the
            // list field of the result is returned.
            return TvLoadingUtil.readViewerContentList("bad.txt",
                new ByteArrayInputStream(String.join("\n", lines).getBytes()), MD).list;
        } finally {
            System.setOut(old);
        }
    }

    /**
     * A fresh xiData for each call keeps the results of separate calls apart.
     */
    private static TvLoadingUtil.xiData lines(String... lines)
    {
        return TvLoadingUtil.readExternalInstanceData(
            new BufferedReader(new StringReader(String.join("\n", lines))), new TvLoadingUtil.xiData());
    }

    @Test
    public void badValuesFallBackToTheDefaultWithoutAWord()
    {
        // Each line carries one bad value: a non-numeric status, 101, a hex status, a non-numeric
        // x inside pos, a non-boolean fixed, and arrow 9.
        TvViewerContentList vcl = content("res tag=r1; name=A; stat=abc;", "res tag=r2; stat=101;",
            "res tag=r3; stat=0x0f;", "node tag=n1; ref.r=r1; pos=\"x=a;y=3\"; attr=\"fixed=maybe;\";",
            "link tag=k1; ref.r=r2; ref.from=n1; ref.to=n1; arrow=9;");
        // Empty output shows these values are replaced without any message.
        assertEquals("", out.toString());
        TvResList res = vcl.getResList();
        assertEquals(0, res.findRes("r1").getStatus());          // not a number
        assertEquals("A", res.findRes("r1").getName());          // the rest of the line stays
        assertEquals(0, res.findRes("r2").getStatus());          // outside 0..100
        // The hex text is read as a number, 0x0f = 15, which lies within 0..100 and is kept.
        assertEquals(15, res.findRes("r3").getStatus());
        TvNodeForRes n1 = (TvNodeForRes) vcl.getNodeForResList().find("n1");
        // x=a is not a number, so x falls to 0, while y=3 in the same pos string is kept.
        assertEquals(0, n1.getPos().x);
        assertEquals(3, n1.getPos().y);
        assertFalse(n1.getLayoutAttributes().getFixed());

        assertEquals(0, ((TvLinkForRes) vcl.getLinkForResList().find("k1")).getNumber("arrow"));  // outside 0..3

        // App properties go through their own loader, with the metadata's app properties as
        // defaults.
        TvAppProperties app = TvLoadingUtil.loadAppProperties(
            lines("app zoom.level.max=60; pan.x=abc; overview.wire=perhaps;"), MD.getAppProperties());
        // zoom.level.max=60 is not kept and 4.0 is read back; pan.x=abc likewise gives 40.
        assertEquals(4.0, app.getDouble("zoom.level.max"), 0);
        assertEquals(40, app.getNumber("pan.x"));
        assertFalse(app.getBoolean("overview.wire"));            // anything but true is false
    }

    @Test
    public void attributeListSyntaxErrorIsPrintedAndKeepsTheAttributesBeforeIt()
    {
        // The attribute string has an empty key "=" after core and x=1, and bus=true after that.
        TvViewerContentList vcl = content("node tag=n1; ref.r=r1; attr=\"core;x=1;=;bus=true;\";",
            "node tag=n2; ref.r=r2;");
        assertTrue(out.toString(), out.toString().contains("Syntax error: key(word) expected"));
        RuAttributes attr = ((TvNodeForRes) vcl.getNodeForResList().find("n1")).getAttributes("attr");
        assertTrue(attr.isKeywordDefined("core"));
        assertEquals("1", attr.getString("x"));
        // Parsing stops at the error: core and x, before it, stay and bus, after it, is not set.
        assertFalse(attr.isKeywordDefined("bus"));
        // The error only cuts that attribute list; the next line still loads.
        assertEquals(2, vcl.getNodeForResCount());
    }

    @Test
    public void fieldThatCannotBeReadDropsTheFileFromThatListOn()
    {
        // stat.ts=yesterday cannot be read as a timestamp.
        TvViewerContentList vcl = content("res tag=r1; stat=3; stat.ts=yesterday;", "node tag=n1; ref.r=r1;");
        assertTrue(out.toString(), out.toString().contains("extractViewerContentList(bad.txt)"));
        assertTrue(out.toString().contains("Timestamp format"));
        // Unlike a bad value, an unreadable field drops the res r1 and also the node line after
        // it.
        assertEquals(0, vcl.getResCount() + vcl.getNodeForResCount());
    }

    @Test
    public void missingFileGivesNoListAndDefaultProperties() throws Exception
    {
        URL missing = new File("no/such/file.txt").toURI().toURL();
        // A missing file gives a null list, not an empty one.
        assertNull(TvLoadingUtil.readViewerContentList(missing, MD).list);
        TvLoadingUtil.xiData xi = TvLoadingUtil.readExternalInstanceData(missing);
        assertNull(xi.cache);
        // With a null cache and null defaults the viewer properties still come back with mode
        // "graphic".
        assertEquals("graphic", TvLoadingUtil.loadViewerProperties(xi, null).getString("mode"));
    }

    @Test
    public void repeatedLinesMergeIntoOneInstance()
    {
        // Both viewer lines set name and the two attribute lists with different keys.
        TvViewerProperties vp = TvLoadingUtil.loadViewerProperties(lines(
            "viewer name=A; layers.viewer=\"nodes=false;\"; layout.grid=\"mode=rows;\";",
            "viewer name=B; layers.viewer=\"links=false;\"; layout.grid=\"mode=columns;\";"), MD.getViewerProperties());
        // For a plain value the later line wins.
        assertEquals("B", vp.getString("name"));
        assertFalse(vp.getAttributes("layers.viewer").getBoolean("nodes"));
        // Attribute lists merge key by key: nodes=false from the first line and links=false from
        // the second both stay, while mode, set in both, takes the second value.
        assertFalse(vp.getAttributes("layers.viewer").getBoolean("links"));
        assertEquals("columns", vp.getAttributes("layout.grid").getEnum("mode").getText());

        // The second line repeats tag n1 without ref.r.
        TvViewerContentList vcl = content("node tag=n1; ref.r=r1; attr=\"bus=true;\";",
            "node tag=n1; pos=\"x=5;y=6\"; attr=\"fixed=true;\";");
        TvNodeForRes n1 = (TvNodeForRes) vcl.getNodeForResList().find("n1");
        assertEquals(1, vcl.getNodeForResCount());
        // ref.r from the first line survives the second, and the fields of both lines end up in
        // one node.
        assertEquals("r1", n1.getResRefTag());
        assertEquals(6, n1.getPos().y);
        assertTrue(n1.getLayoutAttributes().getBus());
        assertTrue(n1.getLayoutAttributes().getFixed());
    }
}
