package com.ibm.ps.reuse.gen;

import static org.junit.Assert.*;

import com.ibm.ps.reuse.app.ui.RuXUIData;
import com.ibm.ps.reuse.data.RuDataFactory;
import com.ibm.ps.reuse.data.RuDataMapWithPCS;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.reuse.data.RuPoint;
import com.ibm.ps.reuse.text.RuEncode;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListResourceBundle;
import java.util.Locale;

import org.junit.Test;

/** Colour, boolean and position rules, NLS fallbacks and the house-keeping order. */
public class GenRulesTest
{
    public static class Res extends ListResourceBundle
    {
        protected Object[][] getContents()
        {
            return new Object[][] { { "open", "Open" }, { "open_MN", "O" }, { "open_TT", "Opens a file" } };
        }
    }

    @Test
    public void colourAndBooleanText()
    {
        assertEquals(Color.darkGray, RuDataFactory.makeColor("name=DarkGray"));
        assertEquals("unknown names give the default", Color.black, RuDataFactory.makeColor("name=Aquamarine"));
        assertEquals(Color.black, new RuMetaData.COLOR("c", RuColorUtil.getDefaultColorName()).getDefaultObject());
        Color halfRed = new Color(255, 0, 0, 128);
        assertEquals("name=red;a=128;", RuEncode.asString(halfRed));
        assertEquals(halfRed, RuDataFactory.makeColor(RuEncode.asString(halfRed)));
        assertNull(RuColorUtil.getJavaNameOfColor(new Color(1, 2, 3)));

        RuMetaData.BOOL b = new RuMetaData.BOOL("b", true);
        assertEquals(Boolean.FALSE, b.valueFromString(" FALSE "));
        assertEquals("unrecognised text reads as false", Boolean.FALSE, b.valueFromString("maybe"));
        assertEquals(Boolean.TRUE, b.valueFromString(RuEncode.asString(true)));
        assertNull(RuBoolUtil.getBoolean((String) null));
    }

    @Test
    public void positionsInAndAroundARectangle()
    {
        Rectangle ctx = new Rectangle(10, 20, 100, 50), box = new Rectangle(0, 0, 10, 6);
        RuPoint ne = new RuPoint("ne");
        ne.realizeLogical(ctx, box);
        assertEquals(new Point(100, 20), ne.getLocation());
        assertEquals(new Point(55, 42), RuPosUtil.borderLayoutInRect(ctx, box, 0));
        assertEquals(new Point(10, 64), RuPosUtil.borderLayoutInRect(ctx, box, 6));
        assertEquals(new Point(110, 14), RuPosUtil.borderLayoutOutsideRect(ctx, box, 2));
        assertEquals(new Point(0, 42), RuPosUtil.borderLayoutOutsideRect(ctx, box, 7));
        assertEquals(new Point(55, 70), RuPosUtil.borderLayoutOutsideRect(ctx, box, 5));
        assertEquals(new Rectangle(35, 20, 50, 50), RuPosUtil.scaleWithAspectInRect(ctx, new Rectangle(0, 0, 20, 20)));
    }

    @Test
    public void nlsLookUpsFallBackToTheKey()
    {
        RuXUIData ui = new RuXUIData("open", new Res(), false);
        assertEquals("Open", ui.getText());
        assertEquals('O', ui.getMnemonic());
        assertEquals("Opens a file", ui.getTooltip());
        assertEquals("save", new RuXUIData("save", new Res(), false).getText());
        RuNlsBundleCache c = new RuNlsBundleCache(new Res());
        assertEquals("Open", c.getNls(Res.class.getName(), Locale.ROOT, "open"));
        assertEquals("nope", c.getNls(Res.class.getName(), Locale.ROOT, "nope"));
        assertEquals("nope", c.getNls("no.such.Bundle", Locale.ROOT, "nope"));
        assertEquals("BUTTON_OK", new RuNlsCache(new Res()).get("BUTTON_OK"));
    }

    @Test
    public void houseKeepingCleansObjectsThenServicesThenItself()
    {
        final List<String> order = new ArrayList<>();
        RuHouseKeepingService svc = new RuHouseKeepingService() {
            public void objectHouseKeeping() { order.add("self"); }
        };
        RuHouseKeepingService inner = new RuHouseKeepingService() {
            public void objectHouseKeeping() { order.add("inner"); }
        };
        inner.addHouseKeeping(() -> order.add("innerObject"));
        svc.addHouseKeeping(inner);
        svc.addHouseKeeping(() -> order.add("object"));
        svc.performHouseKeeping();
        assertEquals(List.of("object", "innerObject", "inner", "self"), order);
        order.clear();
        svc.performHouseKeeping();
        assertEquals("registrations are cleared", List.of("self"), order);

        RuDataMapWithPCS pcs = new RuDataMapWithPCS(new RuMetaData());
        pcs.addPropertyChangeListener("a", e -> order.add("a"));
        pcs.addPropertyChangeListener(e -> order.add("any"));
        pcs.removePropertyChangeListeners();
        assertFalse(pcs.hasListeners("a"));
    }

    @Test
    public void executionEnvironmentAndElapsedTime()
    {
        IRuExecEnv env = RuFactory.makeExecEnv();
        assertTrue(env.isApp() && !env.isApplet());
        assertFalse(env.isJava13() || env.isJava14() || env.isJava15());
        assertEquals("1d 02:03:04", RuDateUtil.elapsedTime(new Date(93784000L), new Date(0)));
        assertEquals("-00:00:05", RuDateUtil.elapsedTime(new Date(0), new Date(5000)));
        assertEquals("-", RuDateUtil.elapsedTime(new Date(), null));
    }
}
