/*
 * Exercises the data maps that check values against metadata as they are read from and written to
 * attribute text, along with the text, list and serviceability helpers around them. Most tests
 * build values, turn them into text and back, and check the results or the error messages.
 */
package com.ibm.ps.reuse;

import static org.junit.Assert.*;

import com.ibm.ps.reuse.coll.RuComparators;
import com.ibm.ps.reuse.coll.RuTagged;
import com.ibm.ps.reuse.coll.RuTaggedList;
import com.ibm.ps.reuse.coll.RuTaggedListUtil;
import com.ibm.ps.reuse.data.IRuCodePlugin;
import com.ibm.ps.reuse.data.RuAttributes;
import com.ibm.ps.reuse.data.RuDataFactory;
import com.ibm.ps.reuse.data.RuDataMap;
import com.ibm.ps.reuse.data.RuDataMapUtil;
import com.ibm.ps.reuse.data.RuDataMapWithPCS;
import com.ibm.ps.reuse.data.RuEnum;
import com.ibm.ps.reuse.data.RuHierarchicalDataMap;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.reuse.data.RuSimpleData;
import com.ibm.ps.reuse.ras.RuCounters;
import com.ibm.ps.reuse.ras.RuRASDataForFormatting;
import com.ibm.ps.reuse.ras.RuRASDataList;
import com.ibm.ps.reuse.ras.RuRunTimer;
import com.ibm.ps.reuse.ras.RuSimpleServiceability;
import com.ibm.ps.reuse.text.RuDecode;
import com.ibm.ps.reuse.text.RuEncode;
import com.ibm.ps.reuse.text.RuFormatter;
import com.ibm.ps.reuse.text.RuHtmlWriter;
import com.ibm.ps.reuse.text.RuWildCard;
import com.ibm.ps.uil.ras.IUilServiceability;

import java.awt.Color;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;

/** Metadata-checked data maps read from and written to text; the text, list and RAS helpers. */
public class DataTextTest
{
    /**
     * Created from the class name given in the plug attribute; it keeps the init text it is handed
     * so the test can check it.
     */
    public static class Plugin implements IRuCodePlugin
    {
        String init;
        public void initializeCodePlugin(String initData) { init = initData; }
    }

    /**
     * Builds metadata with one entry of each kind. The size bounds show up as 0 .. 100 in the
     * range error below, the default size 5 and default level high are read back from an empty
     * map, and a 13 character name is rejected as too long.
     */
    private static RuMetaData meta()
    {
        RuEnum.LIST levels = new RuEnum.LIST();
        levels.add(new RuEnum.ITEM(1, "low"));
        levels.add(new RuEnum.ITEM(2, "high").setDefault());
        RuMetaData md = new RuMetaData("test");
        md.add(new RuMetaData.STRING("name", 1, 10, "x"));
        md.add(new RuMetaData.NUMBER("size", 0, 100, 5));
        md.add(new RuMetaData.BOOL("on", false));
        md.add(new RuMetaData.COLOR("c", "name=red"));
        md.add(new RuMetaData.ENUM("lvl", levels));
        md.add(new RuMetaData.POINT("p"));
        md.add(new RuMetaData.PLUGIN("plug", "class=java.lang.Object"));
        return md;
    }

    @Test
    public void dataMapsReadAndWriteText()
    {
        RuDataMap m = new RuDataMap(meta());
        // Values are separated by ';'. A quoted value holds its own attribute text, as for the
        // colour, point and plugin, and keeps its spaces. The key extra is not in the metadata and
        // is still stored.
        m.readInstance("name=abc;size=42;on=TRUE;c=\"name=blue;a=128\";lvl=low;p=\"x=3;y=4\";extra=\"a b\";"
            + "plug=\"class=" + Plugin.class.getName() + ";init=hello\"");
        assertEquals("abc", m.getString("name"));
        assertEquals(42, m.getNumber("size"));
        assertTrue(m.getBoolean("on"));
        // The name gives the colour and a=128 its alpha, hence blue with alpha 128.
        assertEquals(new Color(0, 0, 255, 128), m.getColor("c"));
        assertEquals(1, m.getEnum("lvl").getValue());
        assertEquals(new java.awt.Point(3, 4), m.getPoint("p"));
        assertEquals("a b", m.getString("extra"));
        // The plugin text names the class to create and passes init=hello to initializeCodePlugin.
        assertEquals("hello", ((Plugin) m.getPlugin("plug").newInstance()).init);

        RuDataMap copy = new RuDataMap(meta());
        copy.readInstance(m.toInstanceString());
        // Only the lengths are compared, so the order of the written values may differ.
        assertEquals(m.toInstanceString().length(), copy.toInstanceString().length());
        assertEquals(m.getColor("c"), copy.getColor("c"));
        assertEquals("low", copy.getEnum("lvl").getText());

        RuDataMap defaults = new RuDataMap(meta());
        // Values left at their defaults are not written, so a fresh map gives empty text.
        assertEquals("", defaults.toInstanceString());
        assertEquals(5, defaults.getNumber("size"));
        assertEquals(Color.red, defaults.getColor("c"));
        assertEquals("high", defaults.getEnum("lvl").getText());

        Properties props = new Properties();
        props.setProperty("name", "fromProps");
        assertEquals("fromProps", RuDataMapUtil.add(defaults, props).getString("name"));

        // Layers added later win: size comes from m (42) over the defaults (5), and then from top
        // (7). top sets no name, so name still falls through to m.
        RuHierarchicalDataMap h = new RuHierarchicalDataMap(defaults);
        h.addLayer(m);
        assertEquals(42, h.getNumber("size"));
        RuDataMapWithPCS top = new RuDataMapWithPCS(meta());
        h.addLayer(top);
        final List<String> seen = new ArrayList<>();
        h.addPropertyChangeListener(e -> seen.add(e.getPropertyName()));
        top.setNumber("size", 7);
        assertEquals(7, h.getNumber("size"));
        assertEquals("abc", h.getString("name"));
        // Only the one value set on top raises an event, named size.
        assertEquals(Arrays.asList("size"), seen);
    }

    @Test
    public void parsingAndValidationErrors()
    {
        RuDataMap m = new RuDataMap(meta());
        try {
            m.setNumber("size", 500);
            fail("out of range");
        } catch (InvalidParameterException e) {
            assertTrue(e.getMessage().contains("0 .. 100"));
        }
        try {
            // 13 characters, more than the name allows.
            m.setString("name", "much too long");
            fail("too long");
        } catch (InvalidParameterException e) {
            assertTrue(e.getMessage().contains("Length:   13"));
        }
        try {
            // A Double is refused for a number entry even with a whole value; the message shows it
            // as 3.0.
            m.setObject("size", Double.valueOf(3));
            fail("a Double in a number field");
        } catch (InvalidParameterException e) {
            assertTrue(e.getMessage().contains("3.0"));
        }
        // An empty key before '=' is a parsing error that is reported, not thrown.
        RuAttributes bad = new RuAttributes("a=1;=2");
        assertTrue(bad.hasParsingError());
        assertTrue(bad.getParsingError().contains("key(word) expected"));
        assertTrue("quote not closed", new RuAttributes("q=\"abc;d=1").hasParsingError());
        // The attribute text is a=1;kw;q="x;\"y". kw is a keyword without a value, and the quoted
        // value keeps its ';' and escaped quote, giving x;"y.
        RuAttributes ok = new RuAttributes("a=1;kw;q=\"x;\\\"y\"");
        assertFalse(ok.hasParsingError());
        assertTrue(ok.isKeywordDefined("kw"));
        assertEquals("x;\"y", ok.getString("q"));
        RuAttributes again = new RuAttributes(ok.toString());
        // toString escapes the quote again, so the text reads back to the same value.
        assertTrue(ok.toString().contains("q=\"x;\\\"y\";"));
        assertEquals("x;\"y", again.getString("q"));
        assertTrue(again.isKeywordDefined("kw"));
        // yes is not a known boolean text, so the given default false is returned.
        assertFalse("unknown boolean text falls back", RuDataFactory.makeBoolean("yes", false).booleanValue());
        assertEquals(7, RuDecode.asNumber("50", 7, 0, 10));
        assertEquals(31, RuDecode.asNumber("0x1F"));
        assertNull(RuDecode.asTimestamp("junk", null));
    }

    @Test
    public void wildCardsAndFormatter()
    {
        RuWildCard w = new RuWildCard();
        assertTrue(w.setPattern("a*b?c"));
        // Case is ignored by default: A matches a, xx fills the star and Y the question mark.
        assertTrue(w.doesStringMatchPattern("AxxbYc"));
        // Passing false makes case count, so A no longer matches a.
        assertFalse("with case", w.doesStringMatchPattern("AxxbYc", false));
        // With the star empty, ? takes the c and nothing is left for the final c.
        assertFalse("? needs one char", w.doesStringMatchPattern("abc"));
        assertFalse("whole text", w.doesStringMatchPattern("abxcz"));
        assertTrue(w.doesStringMatchPattern("ab-c"));
        // the text after a '*' is found where the rest of the pattern fits; "*?" needs a character
        assertTrue(w.setPattern("*b?"));
        // The star takes a, then b and ? take the two b's.
        assertTrue(w.doesStringMatchPattern("abb"));
        assertTrue(w.setPattern("*a?b*"));
        // The star takes only the first a, so a, ? and b match aab.
        assertTrue(w.doesStringMatchPattern("aaab"));
        assertTrue(w.setPattern("a*?"));
        assertFalse(w.doesStringMatchPattern("a"));
        assertFalse(w.setPattern(""));

        Map<String, Object> items = new HashMap<>();
        items.put("name", "Bob");
        items.put("n", 3);
        // Keys in braces are replaced by their values; a key with no value, here missing, gives
        // empty text.
        assertEquals("Hi Bob, 3 and !", new RuFormatter("Hi {name}, {n} and { missing }!").format(items));
        try {
            new RuFormatter("x {open").format(items);
            fail();
        } catch (IllegalStateException e) {
            // An unclosed brace throws, and the message holds the text after it.
            assertTrue(e.getMessage().contains("open"));
        }
    }

    @Test
    public void encodeDecodeAndHtml()
    {
        // A colour with a name is written by its name; one without a name is written as r, g, b
        // and a, and makeColor reads that back.
        assertEquals("name=red;", RuEncode.asString(Color.red));
        assertEquals("r=10;g=20;b=30;a=128;", RuEncode.asString(new Color(10, 20, 30, 128)));
        assertEquals(new Color(10, 20, 30, 128), RuDataFactory.makeColor(RuEncode.asString(new Color(10, 20, 30, 128))));
        assertEquals("name=Dialog;style=bold;size=14;", RuEncode.asString(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14)));
        assertEquals(Boolean.TRUE, RuDataFactory.makeBoolean(RuEncode.asString(true), false));

        RuHtmlWriter h = new RuHtmlWriter();
        h.startHTML().startTABLE(RuAS.TABLE).startTR(RuAS.TR_DARK).TD("a<b").endTR().endTABLE().endHTML();
        // TD escapes < as &lt;; the table and row attributes come from the RuAS constants.
        assertEquals("<html><table border=\"1\" cellpadding=\"2\" cellspacing=\"0\"><tr bgcolor=\"#C0C0C0\"><td>a&lt;b</td></tr></table></html>",
            h.toString());
        com.ibm.ps.reuse.data.RuMetaDataDocData doc = new com.ibm.ps.reuse.data.RuMetaDataDocData().setInstanceTag("i1");
        new RuDataMap(meta()).writeDocumentation(doc);
        // The instance tag set on the doc data appears as an underlined heading.
        assertTrue(doc.getHTMLWriter().toString().contains("<u>Instance \"i1\"</u>"));
    }

    @Test
    public void taggedListsAndComparators()
    {
        RuTaggedList tl = new RuTaggedList(RuTagged.class);
        tl.add(new RuTagged("b") {});
        tl.add(new RuTagged("A") {});
        tl.add(new RuTagged("c") {});
        // A second item with tag b is refused.
        assertFalse("tags are unique", tl.add(new RuTagged("b") {}));
        assertEquals("A", tl.find("A").getTag());
        assertEquals(Arrays.asList("A", "b", "c"), RuTaggedListUtil.getSortedTags(tl, true, true));
        // true, true gives A, b, c, and false, false gives the reverse.
        assertEquals(Arrays.asList("c", "b", "A"), RuTaggedListUtil.getSortedTags(tl, false, false));

        RuTaggedList sl = new RuTaggedList(RuSimpleData.class);
        sl.add(new RuSimpleData("zeta"));
        sl.add(new RuSimpleData("Alpha"));
        assertTrue(sl.supportsSorting());
        assertEquals("Alpha", ((RuSimpleData) RuTaggedListUtil.sort(sl, true, true).get(0)).getTag());
        // Dates(false) orders later dates first, so 2 compares below 1.
        assertTrue(new RuComparators.Dates(false).compare(new java.util.Date(2), new java.util.Date(1)) < 0);
    }

    @Test
    public void serviceabilityCountersAndRunTimer() throws Exception
    {
        // Two counters named x and y; incrementing index 1 twice leaves y at 2.
        RuCounters c = new RuCounters(2, "ctr", "Counters", new String[] { "x", "y" });
        c.increment(1);
        c.increment(1);
        RuRunTimer t = new RuRunTimer("tmr", "Timer");
        t.start();
        Thread.sleep(5);
        // stop returns the measured time, at least 5 after the 5 ms sleep.
        assertTrue(t.stop() >= 5);
        RuRASDataList all = new RuRASDataList("All");
        all.add(c);
        all.add(t);
        assertSame(t, all.findRunTimer("tmr"));
        assertEquals(2, all.findCounters("ctr").getValue(1));
        RuHtmlWriter hw = new RuHtmlWriter();
        all.formatRASData(new RuRASDataForFormatting(hw));
        assertTrue(hw.toString().contains("<tr><td>y</td><td><b>2</b></td>"));
        assertTrue(hw.toString().contains("Number Intervals Timed</td><td>1<"));

        StringWriter out = new StringWriter();
        RuSimpleServiceability ras = new RuSimpleServiceability(new PrintWriter(out), true, true, true, true);
        IUilServiceability.Context ctx = new IUilServiceability.Context("Cls", "meth");
        ras.entry(ctx, "arg");
        ras.text(ctx, "value {0}", 5);
        ras.exit(ctx, true);
        assertTrue(out.toString().contains("Cls:meth value 5"));
        assertTrue(out.toString().contains("<< "));
        StringWriter none = new StringWriter();
        // With the first flag false, text writes nothing.
        new RuSimpleServiceability(new PrintWriter(none), false, true, true, true).text(ctx, "x");
        assertEquals("", none.toString());
    }
}
