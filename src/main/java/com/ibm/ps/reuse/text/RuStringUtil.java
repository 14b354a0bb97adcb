/*
 * Static string helpers: case folding, tests for characters from a set, padding to a width with
 * left, centered or right placement, runs of one character, and replacing the first match of a
 * pattern. The shorter pad overloads supply a space filler and left alignment, then call the
 * four-argument pad. That pad builds its filler with filled.
 */
package com.ibm.ps.reuse.text;

import com.ibm.ps.uil.IUilConstants;

public final class RuStringUtil implements IRuString {

    private static final String C = IUilConstants.COPYRIGHT;


    /**
     * Trims, then lowercases in the default locale.
     */
    public static final String normalize(String s) { return s.trim().toLowerCase(); }


    public static final boolean startsWithChar(String s, String charSet) {
        // A null or empty s gives false, and only the first char is tested against charSet.
        return (s != null) && (s.length() > 0) && (charSet.indexOf(s.charAt(0)) != -1);
    }


    public static final boolean containsAnyChar(String s, String charSet) {
        // An empty charSet gives false.
        boolean containsAnyChar = false;
        for (int i=0; i<charSet.length(); ++i) {
            if (s.indexOf(charSet.charAt(i)) != -1) { containsAnyChar = true; break; }
        }
        return containsAnyChar;
    }


    public static final String pad(String s, int maxColumns) {
        return pad(s, maxColumns, ' ', 0);
    }

    public static final String pad(String s, int maxColumns, int center) {
        return pad(s, maxColumns, ' ', center);
    }

    public static final String pad(String s, int maxColumns, char fillerChar) {
        return pad(s, maxColumns, fillerChar, 0);
    }

    // center: 1 = centered, 2 = right aligned, anything else = left aligned
    public static final String pad(String s, int maxColumns, char fillerChar, int center) {
        String fixedStr = s,  filler;
        // A string already maxColumns long or longer comes back unchanged and is never cut.
        if (s.length() < maxColumns) {  // need padding
            int remainder = maxColumns - s.length();
            filler = filled(remainder, fillerChar);
            switch (center) {
                case 1: {
                    // Centering "ab" to 7 gives remainder 5, numLeft 2 and numRight 3, so 3 fill
                    // chars go before and 2 after: "   ab  ". A remainder of 1 puts its one char
                    // after the text.
                    int numLeft = (remainder == 1) ? 1 : remainder / 2;
                    int numRight = remainder - numLeft;

                    if (numRight == 0) { // a single filler char, appended after the text
                        fixedStr = s + filler.substring(remainder - numLeft);

                    } else { // there is space in the front and space in the back
                        fixedStr = filler.substring(remainder - numRight) + s +
                                filler.substring(remainder - numLeft);

                    }
                } break;

                case 2: {
                    fixedStr = filler + s;
                } break;

                default: fixedStr = s + filler; break;
            }
        }
        return fixedStr;
    }


    public static final String filled(int len, char c) {
        StringBuffer buff = new StringBuffer(len*2); // make this much space available

        // The run doubles until it reaches len and is then cut: len 5 goes c, cc, cccc, cccccccc,
        // then keeps 5 chars, and len 0 gives "".
        buff.append(c);
        while (buff.length() < len) { buff.append(buff); }
        buff.setLength(len);

        return buff.toString();
    }


    // replaces the first occurrence of matchPattern only
    public static final String replace(String orig, String matchPattern, String replacePattern) {
        String s = orig;
        // With no match (-1) orig comes back as is; replace("a.b.c", ".", "-") gives "a-b.c".
        int matchIndex = orig.indexOf(matchPattern);
        int origLen = orig.length();
        int matchLen = matchPattern.length();

        if (matchIndex == 0) { // replace the leading matchPattern
            s = (origLen == matchLen)  ?  replacePattern  :
                    replacePattern + orig.substring(matchLen);

        } else if (matchIndex > 0) {
            String prefix = orig.substring(0, matchIndex);
            String suffix = (matchIndex + matchLen >= origLen)  ?  ""  :
                            orig.substring(matchIndex + matchLen);

            s = prefix + replacePattern + suffix;

        }
        return s;
    }

}
