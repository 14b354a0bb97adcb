/*
 * Supplies a list resource bundle holding shared button captions with their mnemonic letters, plus
 * one group of four entries for each severity index from 0 to 16 and for -1. Each group has a
 * background Color, a foreground Color, a label and an abbreviation. The key helpers build each
 * severity key from its index, and the table calls them while the class initializes. A caller uses
 * the same helpers to look up a given severity; for example, keyBG(5) yields "status.5.color.bg",
 * which maps to Color(248, 232, 64). getContents hands the table to ListResourceBundle, which
 * performs the lookups.
 */
package com.ibm.ps.uil.nls;

import com.ibm.ps.uil.IUilConstants;

import java.awt.Color;
import java.util.ListResourceBundle;

/**
 * A few particular strings are common across all tools.
 * These are the NLS strings to translate them to the current locale.
 */
public class UilCommonResources extends ListResourceBundle implements IUilRes
{
    private static final String C = IUilConstants.COPYRIGHT;

    /**
     * Matches this class's fully qualified name, so it can serve as the base name when the bundle
     * is loaded through ResourceBundle.getBundle.
     */
    public static final String CLASS_NAME = "com.ibm.ps.uil.nls.UilCommonResources";
    public static final String ORIENT_BUNDLE = "com.ibm.ps.uil.nls.CurrentOrientation";

    /** the following methods produce the resource keys for the severity attribute set */
    public static final String keyBG(int i) { return "status." + i + ".color.bg"; }
    /**
     * Keys take the form "status." + index + suffix, and the index is not range-checked. Passing
     * -1 yields "status.-1.color.fg", which is the key used by the last group in the table.
     */
    public static final String keyFG(int i) { return "status." + i + ".color.fg"; }

    /**
     * Label and abbreviation keys map to Strings, while the color keys map to Color objects.
     * Callers must therefore read colors with getObject, because getString would throw
     * ClassCastException on them.
     */
    public static final String keyLabel (int i) { return "status." + i + ".text.label"; }
    public static final String keyAbbrev(int i) { return "status." + i + ".text.abbrev"; }

    // per severity: background color, foreground color, label and abbreviation
    private static final Object[][] contents_ = {

        { "BUTTON_APPLY", "Apply" },
        { "BUTTON_APPLY_MNEMONIC", "A" },
        { "BUTTON_CANCEL", "Cancel" },
        { "BUTTON_CANCEL_MNEMONIC", "C" },
        { "BUTTON_OK", "OK" },
        { "BUTTON_OK_MNEMONIC", "O" },

        { keyBG(0), new Color(144, 216, 144) },
        { keyFG(0), Color.black },
        { keyLabel(0), "CustomNorm1" },
        { keyAbbrev(0), "Cnrm1" },

        { keyBG(1), new Color(64, 200,   88) },
        { keyFG(1), Color.black },
        { keyLabel(1), "CustomNorm2" },
        { keyAbbrev(1), "Cnrm2" },

        { keyBG(2), new Color( 16, 176,   48) },
        { keyFG(2), Color.black },
        { keyLabel(2), "CustomNorm3" },
        { keyAbbrev(2), "Cnrm3" },

        { keyBG(3),          new Color(  0, 152,   56) },
        { keyFG(3),          Color.black },
        { keyLabel(3), "Normal" },
        { keyAbbrev(3), "Norm" },

        { keyBG(4), new Color(248, 248, 152) },
        { keyFG(4), Color.black },
        { keyLabel(4), "CustomWarn1" },
        { keyAbbrev(4), "Cwrn1" },

        { keyBG(5), new Color(248, 232, 64) },
        { keyFG(5), Color.black },
        { keyLabel(5), "Warning" },
        { keyAbbrev(5), "Warn" },

        { keyBG(6), new Color(248, 192, 16) },
        { keyFG(6), Color.black },
        { keyLabel(6), "CustomWarn3" },
        { keyAbbrev(6), "Cwrn3" },

        { keyBG(7),           new Color(240, 155,   0) },
        { keyFG(7),           Color.black },
        { keyLabel(7), "Minor" },
        { keyAbbrev(7), "Min" },

        { keyBG(8), new Color(245, 110, 105) },
        { keyFG(8), Color.white },
        { keyLabel(8), "CustomError1" },
        { keyAbbrev(8), "Cerr1" },

        { keyBG(9),        new Color(245,   0,   0) },
        { keyFG(9),        Color.white },
        { keyLabel(9), "Critical" },
        { keyAbbrev(9), "Crit" },

        { keyBG(10), new Color(215,  35,   0) },
        { keyFG(10), Color.white },
        { keyLabel(10), "CustomError3" },
        { keyAbbrev(10), "Cerr3" },

        { keyBG(11), new Color(144,   0,   0) },
        { keyFG(11), Color.white },
        { keyLabel(11), "CustomError4" },
        { keyAbbrev(11), "Cerr4" },

        { keyBG(12),           Color.black},
        { keyFG(12),           Color.white },
        { keyLabel(12), "Fatal" },
        { keyAbbrev(12), "Ftl" },

        { keyBG(13), new Color(176, 192, 248) },
        { keyFG(13), Color.black },
        { keyLabel(13), "CustomApp1" },
        { keyAbbrev(13), "Capp1" },

        { keyBG(14), new Color(136, 168, 248) },
        { keyFG(14), Color.white },
        { keyLabel(14), "CustomApp2" },
        { keyAbbrev(14), "Capp2" },

        { keyBG(15),     new Color( 88, 120, 248) },
        { keyFG(15),     Color.white },
        { keyLabel(15), "Unknown" },
        { keyAbbrev(15), "Unkn" },

        { keyBG(16), new Color( 16,  40, 208) },
        { keyFG(16), Color.white },
        { keyLabel(16), "CustomApp4" },
        { keyAbbrev(16), "Capp4" },

        { keyBG(-1),       new Color(176, 152, 224) },
        { keyFG(-1),       Color.black },
        { keyLabel(-1), "Undefined" },
        { keyAbbrev(-1), "Undf" },

    };

    /**
     * Returns the static table itself rather than a copy. ListResourceBundle reads it to build its
     * key lookup. If a key appeared twice, only one of its values could be found.
     */
    public Object[][] getContents() { return contents_; }

}
