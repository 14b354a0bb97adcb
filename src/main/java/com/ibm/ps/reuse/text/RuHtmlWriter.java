/*
 * Builds HTML text through chained calls on a PrintWriter, where each tag method writes its markup
 * and returns the same writer. Markup goes out raw through asis and write. Text, TD, addTITLE and
 * labels go through the overridden print(String), which turns '&', '<' and '>' into entities. Tags
 * that take an AttributeSet write the opening name, then writeAttributes, then '>'. Nothing checks
 * nesting, so callers pair each start call with its end call themselves.
 */
package com.ibm.ps.reuse.text;

import com.ibm.ps.uil.IUilConstants;

import java.util.Enumeration;

public class RuHtmlWriter extends java.io.PrintWriter {

    private static final String C = IUilConstants.COPYRIGHT;

    /**
     * Marker value: an attribute whose value is this exact object, compared by identity rather
     * than equals, is written as a bare name with no ="...".
     */
    public static final Object ATTR_WITHOUT_VALUE = "No Value";

    public static final String NBSP = "&nbsp;", LT = "&lt;", GT = "&gt;",
            AMP = "&amp;", MIDDOT = "&middot;";

    /**
     * Unicode right-to-left embedding (U+202B) and left-to-right embedding (U+202A) control
     * characters, written by setTextDirection.
     */
    public static final char RLE = '\u202b', LRE = '\u202a';


    public RuHtmlWriter() {
        // Output builds up in a StringWriter with room for 4000 chars to start, and toString
        // returns everything written so far.
        super(new java.io.StringWriter(4000));
    }

    public RuHtmlWriter(java.io.Writer out, boolean autoFlush) {
        super(out, autoFlush);
    }

    public RuHtmlWriter(java.io.OutputStream out, boolean autoFlush) {
        // PrintWriter wraps the stream in its own writer, so out is not a StringWriter and
        // toString falls back to the default object string.
        super(out, autoFlush);
    }


    public final RuHtmlWriter startHTML() {
        return asis("<html>");
    }

    public final RuHtmlWriter startHTML(javax.swing.text.AttributeSet attr) {
        // Writes "<html", then each attribute as ' key="value"', then '>'; body, font, table, tr,
        // td, ul and p open the same way.
        write("<html"); writeAttributes(attr); return asis('>');
    }

    public final RuHtmlWriter endHTML() { return asis("</html>"); }

    public final RuHtmlWriter setTextDirection(boolean ltr) {
        // The embedding character is written raw, ahead of whatever text follows it.
        write(ltr? LRE : RLE); return this;
    }

    public final RuHtmlWriter startHEAD() {
        return asis("<head>");
    }

    public final RuHtmlWriter endHEAD() { return asis("</head>"); }

    public final RuHtmlWriter startBODY() {
        return asis("<body>");
    }

    public final RuHtmlWriter startBODY(javax.swing.text.AttributeSet attr) {
        write("<body"); writeAttributes(attr); return asis('>');
    }

    public final RuHtmlWriter endBODY() { return asis("</body>"); }

    public final RuHtmlWriter startFONT(javax.swing.text.AttributeSet attr) {
        write("<font"); writeAttributes(attr); return asis('>');
    }

    public final RuHtmlWriter endFONT() { return asis("</font>"); }

    public final RuHtmlWriter startTABLE() {
        return asis("<table>");
    }

    public final RuHtmlWriter startTABLE(javax.swing.text.AttributeSet attr) {
        write("<table"); writeAttributes(attr); return asis('>');
    }

    public final RuHtmlWriter endTABLE() { return asis("</table>"); }

    public final RuHtmlWriter startTR() {
        return asis("<tr>");
    }

    public final RuHtmlWriter startTR(javax.swing.text.AttributeSet attr) {
        write("<tr"); writeAttributes(attr); return asis('>');
    }

    public final RuHtmlWriter endTR() { return asis("</tr>"); }

    public final RuHtmlWriter startTD() {
        return asis("<td>");
    }

    public final RuHtmlWriter startTD(javax.swing.text.AttributeSet attr) {
        write("<td"); writeAttributes(attr); return asis('>');
    }

    public final RuHtmlWriter endTD() { return asis("</td>"); }

    /**
     * Writes a whole cell: <td>, the string with &, < and > escaped, then </td>.
     */
    public final RuHtmlWriter TD(String str) { startTD(); print(str); return endTD(); }


    public final RuHtmlWriter ANAME(String name) {
        // The name goes in as given, unescaped; asRef(name) builds the matching link target.
        return asis("<a name=\"" +name+ "\"></a>");
    }

    public final RuHtmlWriter startAHREF(String URL) { return startAHREF(URL, null); }

    public final RuHtmlWriter startAHREF(String URL, String target) {
        // URL and target are written raw with write, not escaped, and a null target leaves out the
        // attribute; ("a.html", "_top") gives <a href="a.html" target="_top">.
        asis("<a href=\"");
        write(URL);
        asis("\"");
        if (target != null)  { asis(" target=\""); write(target); asis("\""); }
        return asis('>');
    }

    public final RuHtmlWriter AHREF(String HREF, String addlText) {
        return AHREF(HREF, null, addlText);
    }

    public final RuHtmlWriter AHREF(String URL, String target, String addlText) {
        // Opens the link, writes addlText escaped, then closes it with </a>.
        startAHREF(URL, target); text(addlText); return endA();
    }

    public final RuHtmlWriter endA() { return asis("</a>"); }

    /**
     * The char '#' plus a String concatenates, so asRef("top") gives "#top".
     */
    public static final String asRef(String ref) { return '#' + ref; }


    public final RuHtmlWriter comment(boolean begin) { return asis(begin? "<!--" : "-->"); }

    public final RuHtmlWriter startH(int level) {
        // The level goes in unchecked: 2 gives <h2>, and endH needs the same level to close it.
        return asis("<h"+level+'>');
    }

    public final RuHtmlWriter endH(int level) {
        return asis("</h"+level+'>');
    }

    public final RuHtmlWriter startDL() { return asis("<dl>"); }

    public final RuHtmlWriter endDL() { return asis("</dl>"); }

    public final RuHtmlWriter startDT() { return asis("<dt>"); }

    public final RuHtmlWriter endDT() { return asis("</dt>"); }

    public final RuHtmlWriter startDD() { return asis("<dd>"); }

    public final RuHtmlWriter endDD() { return asis("</dd>"); }

    public final RuHtmlWriter startOL() { return asis("<ol>"); }

    public final RuHtmlWriter endOL() { return asis("</ol>"); }

    public final RuHtmlWriter startUL() { return asis("<ul>"); }

    public final RuHtmlWriter startUL(javax.swing.text.AttributeSet attr) {
        write("<ul"); writeAttributes(attr); return asis('>');
    }

    public final RuHtmlWriter endUL() { return asis("</ul>"); }

    public final RuHtmlWriter startLI() { return asis("<li>"); }

    public final RuHtmlWriter endLI() { return asis("</li>"); }


    public final RuHtmlWriter addTITLE(String title) {
        // The tags are written raw and only the title is escaped.
        write("<title>"); print(title); return asis("</title>");
    }

    public final RuHtmlWriter startBOLD() { return asis("<b>"); }

    public final RuHtmlWriter endBOLD() { return asis("</b>"); }

    public final RuHtmlWriter startUNDER() { return asis("<u>"); }

    public final RuHtmlWriter endUNDER() { return asis("</u>"); }

    public final RuHtmlWriter startTT() { return asis("<tt>"); }

    public final RuHtmlWriter endTT() { return asis("</tt>"); }

    public final RuHtmlWriter startBIG() { return asis("<big>"); }

    public final RuHtmlWriter endBIG() { return asis("</big>"); }

    public final RuHtmlWriter startSMALL() { return asis("<small>"); }

    public final RuHtmlWriter endSMALL() { return asis("</small>"); }

    public final RuHtmlWriter startSTRIKE() { return asis("<strike>"); }

    public final RuHtmlWriter endSTRIKE() { return asis("</strike>"); }

    public final RuHtmlWriter startP() { return asis("<p>"); }

    public final RuHtmlWriter startP(javax.swing.text.AttributeSet attr) {
        write("<p"); writeAttributes(attr); return asis('>');
    }

    public final RuHtmlWriter endP() { return asis("</p>"); }

    public final RuHtmlWriter BR() { return asis("<br>"); }

    public final RuHtmlWriter HR() { return asis("<hr>"); }


    public final RuHtmlWriter addCheckbox(String name, boolean checked, String label) {
        return addCheckbox(name, "true", checked, label);
    }

    public final RuHtmlWriter addCheckbox(String name, String value, boolean checked, String label) {
        // addCheckbox("x", true, "Go") writes <input type=checkbox name="x" value="true"
        // CHECKED>Go, and an unchecked box has a space before '>'. Name and value are not escaped;
        // the label is escaped, and a null label writes nothing after the tag.
        write("<input type=checkbox name=\""+ name +"\" value=\""+ value
                +"\""+ (checked? " CHECKED" : " ") +">");
        if (label != null) text(label);
        return this;
    }

    public final RuHtmlWriter addRadioButton(
            String name, String value, boolean checked, String label) {
        // Same layout as addCheckbox with type=radio.
        write("<input type=radio name=\""+ name +"\" value=\""+ value
                +"\""+ (checked? " CHECKED" : " ") +">");
        if (label != null) text(label);
        return this;
    }

    /**
     * Writes count copies of "&nbsp;". Zero or a negative count writes nothing.
     */
    public final RuHtmlWriter addNBSP(int count) {
        while (count > 0) { write(NBSP); --count; }
        return this;
    }

    public final RuHtmlWriter eol() { println(); return this; }

    /**
     * number and object use the inherited PrintWriter print overloads, not the escaping
     * print(String), so their text is written unchanged.
     */
    public final RuHtmlWriter number(int n) { print(n); return this; }

    public final RuHtmlWriter number(long n) { print(n); return this; }

    public final RuHtmlWriter number(double d) { print(d); return this; }

    public final RuHtmlWriter object(Object obj) { print(obj); return this; }

    public final RuHtmlWriter text(String txt) { print(txt); return this; }

    /**
     * asis writes markup raw; content that may hold &, < or > should go through text.
     */
    public final RuHtmlWriter asis(String str) { write(str); return this; }

    public final RuHtmlWriter asis(char c) { write(c); return this; }


    // escapes '&', '<' and '>' as HTML entities
    public final void print(String str) {
        // Each char is written one by one, so "a<b & c" becomes a&lt;b &amp; c, while quotes are
        // left as they are.
        for (int i = 0, len = str.length(); i < len; ++i) {
            char c = str.charAt(i);
            switch (c) {
                case '&': write(AMP); break;
                case '<': write(LT);  break;
                case '>': write(GT);  break;
                default:  write(c);   break;
            }
        }
    }

    /**
     * Goes through the escaping print before the line separator.
     */
    public final void println(String str) { print(str); println(); }


    public String toString() {
        // When out is a StringWriter, whether from the no-argument constructor or passed in by a
        // caller, its toString is the HTML written so far.
        return (out instanceof java.io.StringWriter) ?  out.toString() :  super.toString();
    }


    private final void writeAttributes(javax.swing.text.AttributeSet attributes) {
        Object key;
        Object value;
        
        // Names come in the order getAttributeNames gives them, and names with a null value are
        // skipped.
        Enumeration enumerator = attributes.getAttributeNames();
        while (enumerator.hasMoreElements()) {
            key = enumerator.nextElement();
            value = attributes.getAttribute(key);
            if (value != null) {
                // Key and value go through object(), the inherited print(Object), so they are not
                // escaped; key width with value 80 gives ' width="80"'.
                write(' ');  object(key);
                if (value != ATTR_WITHOUT_VALUE) { write("=\""); object(value);  write('\"'); }
            }
        }
    }

}
