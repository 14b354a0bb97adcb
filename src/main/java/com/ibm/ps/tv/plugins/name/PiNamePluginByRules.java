package com.ibm.ps.tv.plugins.name;

import com.ibm.ps.reuse.data.IRuCodePluginHierarchicalDataInit;
import com.ibm.ps.reuse.data.RuAttributes;
import com.ibm.ps.reuse.data.RuHierarchicalDataMap;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.tv.api.ITvDisplayableElementInfo;
import com.ibm.ps.uil.ras.IUilServiceability;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Name plug-in implementation of essential rules-based 'manipulation' of the name.
 */
public class PiNamePluginByRules implements IPiNamePlugin, IRuCodePluginHierarchicalDataInit {
    
    private static final String CN = RuRasUtil.traceNameFor(PiNamePluginByRules.class);
    
    /**
     * One trace context per edit method, so each entry and exit record names the method it came
     * from.
     */
    private static final IUilServiceability.Context SC_ECN = new IUilServiceability.Context(3, CN, "editConnectionName");
    private static final IUilServiceability.Context SC_ELN = new IUilServiceability.Context(3, CN, "editLinkName");
    private static final IUilServiceability.Context SC_ENN = new IUilServiceability.Context(3, CN, "editNodeName");

    /**
     * ivInitFromHDM makes rule loading happen only once. The other three flags are set by
     * initializeCodePlugin(String).
     */
    private boolean ivInitFromHDM, ivDisabled, ivConnAsNode, ivLinkAsNode;
    private final List ivCrules, ivLrules, ivNrules;

    {
        ivInitFromHDM = false; // initialized from HDM only once
        ivDisabled = false;
        ivConnAsNode = false;
        ivLinkAsNode = false;
        // The lists are final but are filled after construction by processStem. Their order is the
        // order in which rules are applied.
        ivCrules = new ArrayList();
        ivLrules = new ArrayList();
        ivNrules = new ArrayList();
    }

    public static final String KW_CONN_AS_NODE = "treatConnLikeNode";
    public static final String KW_LINK_AS_NODE = "treatLinkLikeNode";
    public static final String KW_DISABLE = "disable";
    public static final String KEY_LENGTH = "length";
    public static final String KEY_RULE = "rule";
    public static final String KEY_TEXT = "text";

    /**
     * The chop and delete rules both read the key "text", but through separate metadata. Each rule
     * kind therefore validates it with its own limits and default.
     */
    private static final RuMetaData.AField cvFldLength   = new RuMetaData.NUMBER(KEY_LENGTH, 8L, 1000L, 32L);
    private static final RuMetaData.AField cvFldChopText = new RuMetaData.STRING(KEY_TEXT, 0, 8, "");
    private static final RuMetaData.AField cvFldDelText =  new RuMetaData.STRING(KEY_TEXT, 1, 128, "-?-");

    /**
     * Left empty; initializeCodePlugin(String) parses its keywords against it.
     */
    private static final RuMetaData cvMdPlugin = new RuMetaData();
    private static final RuMetaData cvMdChop = new RuMetaData();
    private static final RuMetaData cvMdDel = new RuMetaData();

    static { 
        cvMdChop.add(cvFldLength);
        cvMdChop.add(cvFldChopText);
        cvMdDel.add(cvFldDelText);
    }

    // keyed by rule name
    private static final Map cvRules = new HashMap();
    static { 
        // Maps spec names to rule classes for processStem. A new rule class must be registered
        // here and must declare its own static getRuleName and createInstance. Static methods are
        // not overridden, and ARule's versions throw.
        cvRules.put(chopEndRule.getRuleName(), chopEndRule.class);
        cvRules.put(chopStartRule.getRuleName(), chopStartRule.class);
        cvRules.put(delEndRule.getRuleName(), delEndRule.class);
        cvRules.put(delStartRule.getRuleName(), delStartRule.class);
        cvRules.put(lowerRule.getRuleName(), lowerRule.class);
        cvRules.put(upperRule.getRuleName(), upperRule.class);
    }

    /**
     * Edits a connection name using name rules established for connections.
     * <ol>
     *      <li>If <code>treatConnLikeNode</code> was specified, the node-edit rules are applied for connections instead.</li>
     *      <li>The class has processed property-file parameters <code>plugin.name.c.x</code></li>
     *      <li>If 1) and 2) didn't make any changes, <code>name</code> is returned 'as is' unchanged.</li>
     * </ol>
     */
    public String editConnectionName( String name, PiNamePluginContext piCtxt ) {
        ITvDisplayableElementInfo dei = piCtxt.getDEI();
        // Sampled once, so an entry record is always matched by an exit record, even if tracing is
        // switched during the edit.
        boolean serviceabilityActive = dei.isServiceabilityActive();
        if ( serviceabilityActive ) 
            dei.getServiceability().entry(SC_ECN, name);
        // When the plugin is disabled, the name passes through unchanged but is still traced.
        if ( !ivDisabled ) {
            // With treatConnLikeNode the node rules apply, and the loaded connection rules are
            // ignored.
            name = processName( (ivConnAsNode ? ivNrules : ivCrules), name );
        }
        if ( serviceabilityActive ) 
            dei.getServiceability().exit(SC_ECN, name);
        return name;
    }
    /**
     * Edits a link name using name rules established for links.
     * <ol>
     *      <li>If <code>treatLinkLikeNode</code> was specified, the node-edit rules are applied for links instead.</li>
     *      <li>The class has processed property-file parameters <code>plugin.name.l.x</code></li>
     *      <li>If 1) and 2) didn't make any changes, <code>name</code> is returned 'as is' unchanged.</li>
     * </ol>
     */
    public String editLinkName( String name, PiNamePluginContext piCtxt ) {
        ITvDisplayableElementInfo dei = piCtxt.getDEI();
        boolean serviceabilityActive = dei.isServiceabilityActive();
        if ( serviceabilityActive ) 
            dei.getServiceability().entry(SC_ELN, name);
        if ( !ivDisabled ) {
            // The same choice applies to links with treatLinkLikeNode.
            name = processName( (ivLinkAsNode ? ivNrules : ivLrules), name );
        }
        if ( serviceabilityActive ) 
            dei.getServiceability().exit(SC_ELN, name);
        return name;
    }
    /**
     * Edits a node name using name rules established for node.
     * <ol>
     *      <li>The class has processed property-file parameters <code>plugin.name.n.x</code></li>
     *      <li>If 1) didn't make any changes, <code>name</code> is returned 'as is' unchanged.</li>
     * </ol>
     */
    public String editNodeName( String name, PiNamePluginContext piCtxt ) {
        ITvDisplayableElementInfo dei = piCtxt.getDEI();
        boolean serviceabilityActive = dei.isServiceabilityActive();
        if ( serviceabilityActive ) 
            dei.getServiceability().entry(SC_ENN, name);
        if ( !ivDisabled ) {
            name = processName( ivNrules, name );
        }
        if ( serviceabilityActive ) 
            dei.getServiceability().exit(SC_ENN, name);
        return name;
    }
    /**
     * Rules run in list order, and each rule's output feeds the next. Example: [lower, chopEnd
     * length=8 text="~"] turns "ServerNameLong" into "servernamelong" (14 chars, over the limit of
     * 9) and then into "serverna~".
     */
    private final String processName( List rules, String name ) {
        for ( int ix=0, end=rules.size();  ix<end;  ++ix  ) {
            name = ((ARule)rules.get(ix)).processName(name);
        }
        return name;
    }
    /**
     * Initializes this plugin using the simple-format data in <code>initData</code>.
     * <p><code>initData</code> is presented as follows:
     * <p><i>keyword</i>[=true|false][,...]
     * <p>Example: <code>treatLinkLikeNode</code> or <code>treatLinkLikeNode=true</code> 
     * <p>Recognized keywords are <code>treatConnLikeNode</code>, <code>treatLinkLikeNode</code>
     * and <code>disable</code>; the rules themselves come from the <code>plugin.name...</code> stems.
     */
    public void initializeCodePlugin( String initData ) {
        // Each call resets all three flags. A keyword counts as set when present, unless its
        // value is false.
        RuAttributes initParms = new RuAttributes( initData, cvMdPlugin );
        ivConnAsNode = isKeywordSet(initParms, KW_CONN_AS_NODE);
        ivLinkAsNode = isKeywordSet(initParms, KW_LINK_AS_NODE);
        ivDisabled = isKeywordSet(initParms, KW_DISABLE);
    }
    private static boolean isKeywordSet( RuAttributes attrs, String keyword ) {
        return attrs.containsKey(keyword) && !"false".equalsIgnoreCase(attrs.getString(keyword));
    }
    /**
     * Only the first call loads rules. Later maps are ignored, so rules cannot be reloaded on the
     * same instance.
     */
    public void initializeCodePlugin( RuHierarchicalDataMap hdm ) {
        if ( !ivInitFromHDM ) {
            processStem( "plugin.name.c.", ivCrules, hdm );
            processStem( "plugin.name.l.", ivLrules, hdm );
            processStem( "plugin.name.n.", ivNrules, hdm );
            ivInitFromHDM = true;
        }
    }
    private final void processStem( String stem, List stemRules, RuHierarchicalDataMap hdm ) {
        // Indices are read from 1 upward, and scanning stops at the first missing key. Example:
        // with plugin.name.n.1 and plugin.name.n.3 defined, only .1 is loaded.
        for ( int xi=1;  ;  ++xi ) {
            String key = new StringBuffer(stem).append(xi).toString();
            if ( hdm.containsKey(key) ) {
                ARule arule = null;
                String valstring = hdm.getString(key);
                // Parsed without metadata only to find the rule name. The chop and delete rules
                // parse the full spec string again with their own metadata.
                RuAttributes valAttrs = new RuAttributes( valstring ); // no metadata
                if ( valAttrs.containsKey(KEY_RULE) ) {
                    String rulename = valAttrs.getString(KEY_RULE);
                    Class ruleclass = (Class )cvRules.get(rulename);
                    // A spec without a rule key, or with an unknown rule name, is skipped
                    // silently, and scanning continues.
                    if ( ruleclass!=null ) {
                        try {
                            // getMethod also finds ARule's inherited static createInstance. A
                            // registered class without its own version therefore fails here with a
                            // wrapped UnsupportedOperationException and is skipped.
                            arule = (ARule )ruleclass
                                .getMethod("createInstance", new Class[]{String.class})
                                .invoke(null, new Object[]{valstring});
                        } catch (Exception exc) { // rule ignored, go on with the next key
                            // Any parse or reflection failure drops only this entry.
                            continue;
                        }
                    }
                    if (arule!=null) 
                        stemRules.add(arule);
                }
            } else {
                break;
            }
        }
    }
    public String toString() {
        return new StringBuffer(1000)
            .append(CN)
            .append("@").append(Integer.toHexString(hashCode()))
            .append("[ initHDM=").append(ivInitFromHDM)
            .append(", disabled? ").append(ivDisabled)
            .append(", connAsNode=").append(ivConnAsNode)
            .append(", linkAsNode=").append(ivLinkAsNode)
            .append(", connRules=").append(ivCrules)
            .append(", linkRules=").append(ivLrules)
            .append(", nodeRules=").append(ivNrules)
            .toString();
    }
    /**
     * Rules are for the name-editing methods and are expected to implement processName() to provide
     * the actual rule processing logic.<br>
     * A name fits iff name.length() <= maxLen (text length + number); 
     * otherwise, the name is too long and truncation rules apply.
     */
    public static abstract class ARule {
        final protected long ivNumber;
        final protected String ivString;
        final protected int ivLength, ivMaxLength;
        /**
         * Rules without parameters get number 0 and an empty string, so their ivMaxLength is 0.
         */
        protected ARule() { this(0, ""); }
        protected ARule( long newNumber) { this(newNumber,""); }
        protected ARule( String newString) { this(0, newString); }
        protected ARule( long newNumber, String newString) {
            ivNumber = newNumber;
            ivString = newString;
            ivLength = ivString.length();
            // Worked value: length=20 with text="..." gives ivMaxLength 23, the longest name a
            // chop rule leaves alone. The long value is cast to int.
            ivMaxLength = ivLength + (int)ivNumber;
        }
        abstract public String processName( String validName);
        /**
         * Static, so each rule class must declare its own version, which hides rather than
         * overrides this one. The cvRules registration calls it by class name.
         */
        public static String getRuleName() { throw new UnsupportedOperationException("Rule class has not provided a getRuleName() method"); }
        public static ARule createInstance( String rule) { throw new UnsupportedOperationException("Rule class has not provided a createInstance() method"); }
        public String toString() {
            return new StringBuffer(500)
                .append(getClass().getName())
                .append("@").append(Integer.toHexString(hashCode()))
                .append("[ number=").append(ivNumber)
                .append(", len=").append(ivLength)
                .append(", maxLen=").append(ivMaxLength)
                .append(", str=\"").append(ivString).append("\"")
                .toString();
        }
    }
    /**
     * chopStart rule, using key <code>length</code> and <code>text</code> from the parameter-data in the spec-string.
     * <p>Truncation rule for when the name is too long: keeps the last <code>length</code> chars
     * and prepends prefix <code>text</code>.
     * <p>String 'truncated' is then <pre><code>
     *  text + name.substring( name.length()-length )</code></pre>
     */
    public static class chopStartRule extends ARule {
        private chopStartRule( long number, String string ) { super(number, string); }
        public final String processName( String validName) {
            // Example: length=8 and text=".." give ivMaxLength 10. "abcdefghijkl" (12 chars)
            // becomes ".." + "efghijkl", exactly 10 chars. Names of 10 chars or fewer are left
            // alone.
            if ( validName.length() > ivMaxLength ) {
                int start = validName.length()-(int)ivNumber;
                validName = new StringBuffer(ivString).append(validName.substring(start)).toString();
            }
            return validName;
        }
        public static final String getRuleName() { return "chopStart"; }
        public static ARule createInstance( String rule ) {
            RuAttributes ruleAttrs = new RuAttributes( rule, cvMdChop ); // may throw exception
            return new chopStartRule(ruleAttrs.getNumber(KEY_LENGTH), ruleAttrs.getString(KEY_TEXT));
        }
    }

    /**
     * chopEnd rule, using key <code>length</code> and <code>text</code> from the parameter-data in the spec-string.
     * <p>Truncation rule for when the name is too long: keeps the first <code>length</code> chars
     * and appends suffix <code>text</code>.
     * <p>String 'truncated' is then <pre><code>
     *  name.substring( 0, length) + text</code></pre>
     */
    public static class chopEndRule extends ARule {
        private chopEndRule( long number, String string ) { super(number, string); }
        public final String processName( String validName) {
            // Example: length=8 and text="~" give ivMaxLength 9, so "abcdefghijkl" becomes
            // "abcdefgh~". The result is never longer than ivMaxLength.
            if ( validName.length() > ivMaxLength ) validName = new StringBuffer(validName.substring( 0, (int)ivNumber )) .append(ivString).toString();
            return validName;
        }
        public static final String getRuleName() { return "chopEnd"; }
        public static ARule createInstance( String rule ) {
            RuAttributes ruleAttrs = new RuAttributes( rule, cvMdChop ); // may throw exception
            return new chopEndRule(ruleAttrs.getNumber(KEY_LENGTH), ruleAttrs.getString(KEY_TEXT));
        }
    }
    /**
     * delStart rule, using key <code>text</code> from the parameter-data in the spec-string.
     * <p>Deletion rule for when the name has <code>text</code> as the start-string.
     * <p>Any name longer than <code>text</code> that starts with <code>text</code> has <code>text</code> removed from the start.<br>
     * The name otherwise remains unchanged.
     * <p>See <code>delEndRule</code> for the opposite end.
     * <p>Implementation:<pre><code>
     * name.startsWith(text) ? name.substring(text.length()) : name</code></pre>  
     */
    public static class delStartRule extends ARule {
        private delStartRule( String string ) { super(string); }
        public final String processName( String validName) {
            // The name must be strictly longer than text, so a name equal to text is never reduced
            // to the empty string. Example: text="srv-" turns "srv-web" into "web" but leaves
            // "srv-" as it is.
            if ( validName.length() > ivLength ) {
                if ( validName.startsWith(ivString) ) {
                    validName = validName.substring(ivLength);
                }
            }
            return validName;
        }
        public static final String getRuleName() { return "delStart"; }
        public static ARule createInstance( String rule ) {
            RuAttributes ruleAttrs = new RuAttributes( rule, cvMdDel );
            return new delStartRule(ruleAttrs.getString(KEY_TEXT));
        }
    } 
    /**
     * delEnd rule, using key <code>text</code> from the parameter-data in the spec-string.
     * <p>Deletion rule for when the name has <code>text</code> as the end-string.
     * <p>Any name longer than <code>text</code> that ends with <code>text</code> has <code>text</code> removed from the end.<br>
     * The name remains unchanged otherwise.
     * <p>This is the opposite-end version of <code>delStartRule</code>.
     * <p>Implementation:<pre><code>
     * name.endsWith(text) ? name.substring(0, name.length()-text.length()) : name</code></pre>  
     */
    public static class delEndRule extends ARule {
        private delEndRule( String string ) { super(string); }
        public final String processName( String validName) {
            // Same guard as delStart. Example: text="-x" turns "db-x" into "db" but leaves "-x"
            // unchanged.
            if ( validName.length() > ivLength ) {
                if ( validName.endsWith(ivString) ) {
                    validName = validName.substring( 0, validName.length()-ivLength);
                }
            }
            return validName;
        }
        public static final String getRuleName() { return "delEnd"; }
        public static ARule createInstance( String rule ) {
            RuAttributes ruleAttrs = new RuAttributes( rule, cvMdDel );
            return new delEndRule(ruleAttrs.getString(KEY_TEXT));
        }
    }
    /**
     * lower rule, taking no additional parameters in the spec-string.
     * <p>Case rule where all characters are set to lower case.
     * <p>Implementation: <pre><code>
     * name.toLowerCase()</code></pre>
     */
    public static class lowerRule extends ARule {
        private lowerRule() { super(); }
        public final String processName( String validName) {
            // String.toLowerCase() uses the JVM default locale, so results can vary by locale.
            return validName.toLowerCase();
        }
        public static final String getRuleName() { return "lower"; }
        public static ARule createInstance( String rule ) {
            return new lowerRule();
        }
    }
    /**
     * upper rule, taking no additional parameters in the spec-string.
     * <p>Case rule where all characters are set to UPPER CASE.
     * <p>Implementation: <pre><code>
     * name.toUpperCase()</code></pre>
     */
    public static class upperRule extends ARule {
        private upperRule() { super(); }
        public final String processName( String validName) {
            // Same default-locale dependence as lowerRule.
            return validName.toUpperCase();
        }
        public static final String getRuleName() { return "upper"; }
        public static ARule createInstance( String rule ) {
            return new upperRule();
        }
    }
}
