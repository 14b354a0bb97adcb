package com.ibm.ps.reuse.data;

import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.reuse.text.IRuDecode;
import com.ibm.ps.reuse.text.RuStringUtil;
import com.ibm.ps.uil.IUilConstants;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Maintains an associative list with values read from a property-like key-value string.
 * The position of the defined attributes is maintained.
 * Supports parsing and re-generation of the list.
 */
public class RuAttributes extends RuDataMap
{
    //<editor-fold defaultstate="collapsed" desc="Static Class Variables">
    // -- Static Variables --
    private static final String C = IUilConstants.COPYRIGHT;
    
    /**
     * Must stay declared above KEY_ORIGINAL and KEY_PARSE_ERROR. Static fields initialize in
     * textual order, and both keys embed this value.
     */
    private static final String JCN = RuRasUtil.classOf(loadClass("com.ibm.ps.reuse.data.RuAttributes"));
    
    /**
     * Flag enables debugging of the parsing process.
     */
    private static final boolean DEBUG = false;
    
    /**
     * Written in place of a line break inside a quoted value. parseValue turns an escape followed
     * by 'n' back into a line break.
     */
    private static final String ENCODE_N            = "\\n";
    
    /**
     * Only item separators may come before a key. They are skipped, so empty items are ignored.
     */
    private static final String OK_BEFORE_KEY       = "" + IRuDecode.KVS_SEP_ITEMS;
    /**
     * The tokenizer returns these delimiters as their own one-character tokens, which is how the
     * parser tells separators, quotes and escapes apart.
     */
    private static final String DELIMITERS          = "" + IRuDecode.KVS_SEP_K_FROM_V +
                                                        IRuDecode.KVS_SEP_ITEMS + 
                                                        IRuDecode.KVS_V_QUOTED + 
                                                        IRuDecode.KVS_V_ESCAPE;
    private static final String JAVA_NEEDS_ESCAPE   = "\n";
    /**
     * A value holding any of these characters is quoted on output. The space is listed because
     * unquoted values are trimmed when parsed, so blanks at the edges would otherwise be lost.
     */
    private static final String VALUE_NEEDS_QUOTES  = DELIMITERS + IRuDecode.KVS_SEP_SEQ_ITEMS + JAVA_NEEDS_ESCAPE + " ";
    /**
     * Inside quotes, only the quote, the escape character and a line break need an escape in
     * front.
     */
    private static final String VALUE_NEEDS_ESCAPE  = "" + IRuDecode.KVS_V_QUOTED + IRuDecode.KVS_V_ESCAPE + JAVA_NEEDS_ESCAPE;
    
    /**
     * Special keyword referencing the original (unparsed) attribute list.
     * This key is handled separately from other keys in the attribute
     * collection.
     */
    public static final String KEY_ORIGINAL = "@@" + JCN + "@@ original";
    
    /**
     * Special keyword for error message resulting from failed parsing
     * of original attribute list. This key is handled separately from
     * other keys in the attribute collection.
     */
    public static final String KEY_PARSE_ERROR = "@@" + JCN + "@@ parse error";
    //</editor-fold>
    
    /**
     * Value used when a key is followed by an empty value.
     */
    private static final String DEFAULT_VALUE = "";
    
    /**
     * Special keyword used to indicate "keyword" placement in attribute list. It allows specification of 
     * binary attribute (key only).
     */
    public static final String KEYWORD_VALUE = null;
    
    //<editor-fold defaultstate="collapsed" desc="Member Variables.">
    // -- Member Variables --
    /*
     * The tokenizer used to parse the original kv-string.
     * After it is exhausted, the kv-string is completely parsed.
     * A transient instance.
     */
    private transient StringTokenizer ivTokens;
    
    // parsing state: current key, value and token
    private transient String ivKey;
    private transient String ivValue; 
    /**
     * Key, value and token of the item being parsed. They are reset for each item and shown in
     * parse error messages.
     */
    private transient String ivToken;
    //</editor-fold>
    
    /*
     * Maintains attribute order; key is attribute name as it appears in the parsed source string (key-value list).
     * Value is an integer which contains the position of the attribute.
     */
    private final transient Map ivPosition = new HashMap();
    
    //<editor-fold defaultstate="collapsed" desc="Constructor Methods.">
    // -- Constructor Methods --
    /**
     * Default constructor: used to create new, not-existing attribute list.
     * Uses default meta data definition.
     */
    public RuAttributes() {
        // An empty list parses to no attributes and no parse error.
        this("", new RuMetaData());
    }
    
    /**
     * Constructor: used to read (parse) existing attribute data.
     * Uses default meta-data definition.
     * 
     * @param data   original attribute list.
     */
    public RuAttributes(String data) {
        this(data, new RuMetaData());
    }
    
    /**
     * Constructor: used to read (parse) existing attribute data.
     * 
     * @param data   original attribute list.
     */
    public RuAttributes(String data, RuMetaData aDataDefn) {
        super(aDataDefn);
        
        // Parsing happens here and never throws. A failure is recorded under KEY_PARSE_ERROR, and
        // attributes read before it are kept.
        processKvString(data);
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Data Access Methods.">
    // -- Data Access --
    //   * Parse kv-string attributes
    //------------------------------------------------------------

    /**
     * Attempts parsing of the list; resulting attributes are stored.
     */
    private void processKvString(String kvString) {
        // A null list is treated as empty. Surrounding blanks are dropped before parsing, and the
        // result is stored as an ordinary entry under KEY_ORIGINAL.
        setString(KEY_ORIGINAL, (kvString == null) ? "" : kvString.trim());
        
        try {
            // NoSuchFieldException marks the normal end when only separators follow the last item.
            parse();
        }
        catch(NoSuchFieldException nsfEx) {
            // this is an expected exception: no more tokens to read.
        }
        catch(Exception ex) {
            // Any other failure is printed to standard output and its text kept as the parse
            // error.
            System.out.println(ex);
            ex.printStackTrace();
            setString(KEY_PARSE_ERROR, ex.toString());
        }
        finally {
            // The tokenizer exists only while parsing; hasMoreTokens and nextToken must not be
            // used afterwards.
            ivTokens = null;
        }
    }
    //</editor-fold>
    
    /**
     * Returns the original kv-string.
     */
    public final String getOriginal() {
        return getString(KEY_ORIGINAL);
    }
    
    /**
     * Checks if a keyword is defined in the attribute list; returns false 
     * for the same case when the keyword is not defined.
     * 
     * @param keyword   keyword/attribute name.
     * 
     * @return true if attribute is defined.
     */
    public final boolean isKeywordDefined(String keyword)
    { return containsKey(keyword); }
    
    /**
     * Parses original kv-string.
     * 
     * @throws ParseException if parsing fails.
     * @throws NoSuchFieldException if no more tokens in original kv-string.
     */
    private final void parse() throws ParseException, NoSuchFieldException
    {
        //- parse with tokenizer
        ivTokens = new StringTokenizer(getOriginal(), DELIMITERS, true);
        
        // Each pass reads one item: a key, then either a value or nothing.
        while(hasMoreTokens())
        {
            // Cleared so an error message shows only the state of the current item.
            ivToken = ivValue = ivKey = null;
            
            parseKey();
            
            // End of input after a key counts as an item separator, so a trailing key becomes a
            // keyword.
            ivToken = (hasMoreTokens() ? nextToken() : "" + IRuDecode.KVS_SEP_ITEMS);
            
            if(ivToken.equals(IRuDecode.KVS_SEP_K_FROM_V)) 
            {
                parseValue();
                // The position is taken before the add, so it equals the entry count, less the
                // original list entry, just before this key is stored. A repeated key gets the newer count.
                defineOriginalPosition(ivKey);
                addKeyValueAttribute(ivKey, ivValue);
            }
            //- no value -> register keyword
            else if(ivToken.equals(IRuDecode.KVS_SEP_ITEMS)) 
            {
                defineOriginalPosition(ivKey);
                // Stored with a null value; toString writes such entries as the bare key.
                addKeywordAttribute(ivKey);
            }
            else
                throwParseException("Invalid token after key");
            
        } // parse while
    }
    
    /*
     * Maintains insertion order of attributes. Same action whether the 
     * item is defined as kv pair or keyword
     */
    private final void defineOriginalPosition(String key)
    { ivPosition.put(key, new Integer(this.size() - 1)); }
    
    /*
     * Adds a Key-value entry to the attribute list.
     * 
     * @param key   keyword.
     * @param value value to associate with the keyword.
     */
    public final RuAttributes addKeyValueAttribute(String key, String value)
    {
        setString(key, value);
        return this;
    }
    
    /*
     * Adds a keyword to the attribute list; its value is KEYWORD_VALUE.
     * 
     * @param key   keyword.
     */
    public final RuAttributes addKeywordAttribute(String key)
    {
        setString(key, KEYWORD_VALUE);
        return this;
    }
    
    /*
     * Reads the next key from the parseable kv-string; leading item
     * separators are skipped.
     * 
     * @throws ParseException on syntax error.
     * @throws NoSuchFieldException if no more tokens are available from the input string.
     */
    private final void parseKey() throws ParseException, NoSuchFieldException
    {
        ivKey = null;
        
        // Leading item separators are skipped, and a token starting with any other delimiter is a
        // syntax error. The accepted key is trimmed.
        while(hasMoreTokens() && ivKey == null)
        {
            ivToken = nextToken().trim();
            
            if(ivToken.length() == 0 || RuStringUtil.startsWithChar(ivToken, OK_BEFORE_KEY))
            { /* ignore leading tokens; just loop for next */ }
            else if(RuStringUtil.startsWithChar(ivToken, DELIMITERS))
                throwParseException("Syntax error: key(word) expected");
            else
                ivKey = ivToken;
        }
        // Only separators were left, so there is no further item.
        if(ivKey == null)
            throw new NoSuchFieldException("parseKey: no more tokens");
    }
    
    /*
     * After a key has been read this one parses the value
     * following the key. Nothing is returned.
     */
    private final void parseValue() throws ParseException
    {
        ivValue = null;
        // Blank tokens are skipped, and end of input counts as a separator. A key followed only by
        // the key-value separator therefore gets an empty value.
        do 
        {
            ivToken = (hasMoreTokens() ? nextToken() : "" + IRuDecode.KVS_SEP_ITEMS);
        }
        while(ivToken.trim().length() == 0);
        
        //- parse quoted value; take over unquoted value, catch syntax error
        boolean needEnd = true;
        
        // Tokens up to the next quote are joined untrimmed, so blanks inside quotes survive.
        if(ivToken.equals(IRuDecode.KVS_V_QUOTED)) 
        {
            StringBuffer buf = new StringBuffer();
            // Stays true only when the opening quote is the last token. An empty quote pair gives
            // an empty value, because reading the closing quote clears the flag.
            boolean first = true;
            boolean closed = false;
            while(hasMoreTokens()) 
            {
                first = false;
                ivToken = nextToken();
                // another quote is end of quoted string
                if(ivToken.equals(IRuDecode.KVS_V_QUOTED))
                { closed = true; break; }
                else if(ivToken.equals(IRuDecode.KVS_V_ESCAPE)) 
                {
                    if(hasMoreTokens()) {
                        String nextToken = nextToken();
                        // Only the first character after the escape is interpreted; the tokenizer
                        // never returns empty tokens, so charAt(0) exists. An escape followed by
                        // "nab" adds a line break then "ab". Any other character is kept as is, so
                        // an escaped quote or escape character becomes itself.
                        switch(nextToken.charAt(0))
                        {
                            case 'n':
                                // skip 'n', replace with EOL
                                buf.append('\n').append(nextToken.substring(1)); break;
                            
                            // extendable here
                            default: buf.append(nextToken); break;
                        }
                    }
                    else
                        throwParseException("Invalid escape sequence in quoted value");
                    first = false;
                }
                else 
                    buf.append(ivToken);
            }
            if(first == false && closed)
                ivValue = buf.toString();
            else
                throwParseException("Invalid quoted value specification");
        }
        else if(ivToken.equals(IRuDecode.KVS_SEP_ITEMS))
        {
            // A separator right after the key-value separator means an empty value. The separator
            // is already consumed, so the end check is skipped.
            ivValue = DEFAULT_VALUE;
            needEnd = false; // don't need extra check for separator
        }
        else if(RuStringUtil.startsWithChar(ivToken, DELIMITERS))
        {
            // An unquoted value may not start with a delimiter.
            throwParseException("Invalid value specification");
        }
        /* Nominal value not quoted  */
        else {
            // Unquoted values are trimmed, but inner blanks are kept.
            ivValue = ivToken.trim();
        }
        
        //- nominal value is accepted, need closing token unless 
        // this is the end of the parse list
        if(needEnd)
        {
            // Only an item separator or end of input may follow a value. Even a blank after a
            // closing quote is a syntax error.
            ivToken = (hasMoreTokens() ? nextToken() : "" + IRuDecode.KVS_SEP_ITEMS);
            if(!ivToken.equals(IRuDecode.KVS_SEP_ITEMS))
                throwParseException("Syntax error after value");
        }
    }
    
    /**
     * Simple short cut.
     */
    private final boolean hasMoreTokens()
    { return ivTokens.hasMoreTokens(); }
    
    /**
     * Simple short cut.
     */
    private final String nextToken()
    { return ivTokens.nextToken(); }
    
    /*
     * Generates the attribute list as "key1=value1;key2;key3=value3;" etc.;
     * values are encoded with encodeValue.
     * <p>
     * Keyword is used when value is null.
     * <p>
     * Transient and default values of defined fields are skipped.
     */
    public String toString() {
        // Output follows entrySet order; ivPosition is not consulted here.
        StringBuffer buf = new StringBuffer();
        Iterator iter = entrySet().iterator();
        while(iter.hasNext())
        {
            Map.Entry entry = (Map.Entry)iter.next();
            // Each map value is a Cache, and the attribute key is taken from it.
            Cache cache = (Cache)entry.getValue();
            
            String key = cache.getKey();
            
            // internal entries are not part of the attribute list
            if(key.equals(KEY_PARSE_ERROR) || key.equals(KEY_ORIGINAL)) continue;
            
            Object objValue = cache.getValue();

            // Entries with meta data are written only when not transient and not at their default
            // value. Parsing the output therefore gives those fields their defaults again.
            if(cache.hasMetaDataDefinition())
            {
                RuMetaData.AField field = cache.getMetaDataDefinition();
                if(!field.isTransient() && !field.isDefaultValue(objValue))
                {
                    // Identity check against the null keyword marker; a keyword is written without
                    // a value.
                    if(objValue != KEYWORD_VALUE)
                        buf.append(key).append(IRuDecode.KVS_SEP_K_FROM_V).append(encodeValue(field.valueToString(objValue))).append(';');
                    else
                        buf.append(key).append(';');
                }
            }
            else
            {
                if(objValue != KEYWORD_VALUE)
                    buf.append(key).append('=').append(encodeValue(cache.getEncodedValue())).append(';');
                else
                    buf.append(key).append(';');
            }
        } // end of attribs.entrySet while
        
        return buf.toString();
    } // end of toString
    
    /*
     * Encode a value string to avoid encoding conflicts with delimiters and 
     * encoding characters. 
     */
    public static final String encodeValue(String value) {
        String result = value;
        // Values without any special character are returned unchanged.
        if(RuStringUtil.containsAnyChar(value, VALUE_NEEDS_QUOTES))
        {
            // Capacity allows for every character being escaped.
            StringBuffer buf1 = new StringBuffer(value.length() * 2);
            
            // open quotes
            buf1.append('"');
            
            // Escaping is done only when needed. For example, a, line break, b is written as the
            // six characters "a\nb", both quotes included.
            if(RuStringUtil.containsAnyChar(value, VALUE_NEEDS_ESCAPE))
            {
                char c;
                for(int i = 0, k = value.length(); i < k; i++) {
                    c = value.charAt(i);
                    switch(c) {
                        case '"': 
                            buf1.append('\\').append(c); 
                            break;
                    
                        case '\\': 
                            buf1.append('\\').append(c); 
                            break;
                        
                        case '\n': buf1.append(ENCODE_N); break;
                        default: buf1.append(c); break;
                    }
                }
            }
            else // plain quoting is enough.
            {
                buf1.append(value);
            }
            
            // close quotes
            buf1.append('"');
            
            result = buf1.toString();
        }
        
        return result;
    }
    
    /**
     * Returns if an error occurred during parsing the original attribute list.
     * 
     * @return true when the original attribute list could not be parsed.
     */
    public final boolean hasParsingError()
    { return containsKey(KEY_PARSE_ERROR); }
    
    /**
     * Returns parsing error message for failed parsing of the original 
     * attribute list.
     * 
     * @return parsing error message.
     */
    public final String getParsingError()
    { return getString(KEY_PARSE_ERROR); }
   
    /**
     * Returns the position of the specified attribute (key) in the sequential list.
     * 
     * @param key   attribute name.
     * 
     * @return number >= 0 when the attribute is found; -1 otherwise.
     */
    public final int positionOf(String key) {
        // Only keys read by parse have a position. Attributes added later through the add methods
        // return -1.
        Integer found = (Integer)ivPosition.get(key);
        return (found == null ? -1 : found.intValue());
    }
    
    /**
     * Returns whether the specified key is the first one in  the unsorted
     * attribute list.
     * 
     * @param key   attribute name
     * 
     * @return true when the attribute is the first one in the list.
     */
    public final boolean isFirst(String key) {
        return positionOf(key) == 0;
    }
    
    /**
     * Returns whether the specified key is the last one in the unsorted
     * attribute list.
     * 
     * @param key  attribute name
     * 
     * @return true when the attribute is the last one in the list.
     */
    public final boolean isLast(String key) {
        // Compared with the current entry count, so entries added after parsing change which key
        // counts as last.
        return positionOf(key) == (size() - 2);
    }
    
    /**
     * Throws a parsing exception with detail information about the last
     * parsed token.
     *
     * @throws ParseException always.
     */
    private final void throwParseException(String reason) 
    throws ParseException
    {
        // The error offset is always 0. The message carries the whole list and the current key,
        // value and token instead.
        throw new ParseException(
            "list=[" + getOriginal() + "]\nkey[" + ivKey + "]\nvalue[" + ivValue + "]\ntoken[" + ivToken + "]\nreason: " + reason, 0);
    }
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="Utility Methods.">
    // -- Utility --
    //------------------------------------------------------------

    /*
     * Resolves a class by name.
     */
    static Class loadClass(String name) {
        try {
            // Used in static initialization, so the checked exception becomes an Error that can be
            // thrown from a field initializer.
            return Class.forName(name);
        }
        catch(ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
    //</editor-fold>
}
