package com.ibm.ps.reuse.text;

import com.ibm.ps.uil.IUilConstants;

import java.text.DateFormat;
import java.util.Date;
import java.util.Map;

/**
 * A formatter responsible for insertion of user-specified {@link Object}s into a user-specified
 * 'format pattern'. This is encapsulated, so that repeated calls for "insertion" into that same
 * pattern are possible without further decoding.
 * <p/>
 * Insertion points are written as "{key}". Instances of {@link Date} are formatted with the
 * configured date format, all other values with their "toString()".
 *
 * @see     java.text.MessageFormat
 */
public class RuFormatter
{
    //----------------------------------------------------------------------------------------------
    // PRIVATE FIELDS
    //
    private static final String copyright = IUilConstants.COPYRIGHT;


    //----------------------------------------------------------------------------------------------
    // PUBLIC: helper for defining special patterns
    //
    /**
     * Special chars used as "insertion marks".
     */
    public static final char   START_OF_INSERT = '{';
    /**
     * There is no escape, so every '{' in a pattern starts an insert, and a '}' outside an insert
     * is copied as-is.
     */
    public static final char   END_OF_INSERT   = '}';

    
    /**
     * Helper for making insertion patterns more easy, e.g. without having to think about
     * a choosing the right chars.
     *
     * @param   aWord    The 'word of choice' that is to be "transformed" into an insertion key.
     *
     * @return  The insertion key ready for inclusion in a formatter pattern.
     */
    public static final String ref(String aWord)
    {
        StringBuffer result = new StringBuffer();

        result.  append (START_OF_INSERT). append (aWord). append(END_OF_INSERT);

        return result.toString();
    }


    //----------------------------------------------------------------------------------------------
    // PUBLIC: an INNER CLASS that encapsulates this formatter's config data
    //
    /**
     * Configuration data for any {@link RuFormatter}.<br/>
     * Does NOT make sense in all places.
     */
    public static class ConfigData
    {
        /**
         * What to do if an insert has no matching data.
         * <ul><li>MI_IGNORE: insert nothing ("&amp;nbsp;" for HTML patterns)</li>
         *     <li>MI_DEBUG: keep the insert reference in brackets</li>
         * </ul>
         */
        public static final int MI_DEBUG  = 0;
        /**
         * Any other value of howToHandleMissingInsert_ behaves like MI_DEBUG.
         */
        public static final int MI_IGNORE = 1;

        /**
         * Fields are public and read on every format call, so changing a ConfigData changes the
         * output of every formatter holding it.
         */
        public        int    howToHandleMissingInsert_ = MI_IGNORE;


        /**
         * An individual DateFormat object that will be used to format date objects
         * (as we always work with both - date and time).
         */
        public        DateFormat formatForDate_ = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
    }


    //----------------------------------------------------------------------------------------------
    // PRIVATE FIELDS
    //
    private final String     pattern_;
    /**
     * Fixed at construction; it only affects what an ignored missing insert produces.
     */
    private final boolean    isHTML_;

    private final ConfigData config_;


    //----------------------------------------------------------------------------------------------
    // NON PUBLIC: formatter stuff
    //
    // The state of text processing
    //
    private static final int FSTATE_PASS_ON   = 0;
    private static final int FSTATE_GATHERING = 1;


    /**
     * Initializes a new instance of the receiver with the specified pattern, using defaults.
     * This constructor only accepts non-null valid string values.
     *
     * @param   pattern     The insertion pattern for the receiver.
     */
    public RuFormatter(String pattern)
    {
        // Each formatter built this way gets its own ConfigData, so none is shared.
        this(pattern, new ConfigData());
    }


     /**
     * Initializes a new instance of the receiver with the specified pattern and config data.
     * This constructor only accepts non-null valid string values.
     *
     * @param   pattern     The insertion pattern for the receiver.
     * @param   configData  The configuration data for the receiver.
     */
    public RuFormatter(String pattern, ConfigData configData)
    {
        pattern_ = pattern;
        // Kept by reference, not copied; later changes by the caller take effect in format.
        config_  = configData;

        final String html = "<html";

        // The pattern must be longer than "<html" and start with it, ignoring case.
        // "<HTML><body>{x}" counts as HTML, but exactly "<html" does not. A null pattern throws
        // NullPointerException here.
        if (pattern.length() > html.length())
            isHTML_ = pattern.substring(0, html.length()).toLowerCase().equals(html);
        else
            isHTML_ = false;
    }


    //----------------------------------------------------------------------------------------------
    /**
     * @return  the pattern_
     */
    public final String getPattern()
    {
        return pattern_;
    }


    //----------------------------------------------------------------------------------------------
    /**
     * @return  the configuration data
     *
     * @see     ConfigData
     */
    public final ConfigData getConfigData()
    {
        return config_;
    }


    //----------------------------------------------------------------------------------------------
    // PUBLIC: flow
    //
    /**
     * Adds the specified items into the receiver's pattern and replaces the insertion
     * specs in the process.
     *
     * @param   items       The "insertion objects" for the receiver.
     *
     * @exception   IllegalStateException        An insert specification was not closed.
     *
     * @return  A string that contains the input items as defined
     */
    public final String format(Map items)
    {
        // Adds 200 characters of headroom for inserted values beyond the pattern length.
        StringBuffer        result      = new StringBuffer(pattern_.length() + 200);
        StringBuffer        insert      = new StringBuffer(32);
        int                 state       = FSTATE_PASS_ON;
        int                 len         = pattern_.length();
        String              key         = null;



        //
        // main loop
        //

        for (int i=0; i<len; i++)
        {
            char    ch  = pattern_.charAt(i);

            switch (state)
            {
                case FSTATE_PASS_ON     :
                    {
                        switch (ch)
                        {
                            // The '{' itself is not copied to the output.
                            case START_OF_INSERT        :
                                {
                                // Set about
                                state       = FSTATE_GATHERING;
                                // Clears the key collected by the previous insert.
                                insert.setLength(0);

                                break;
                                }

                            default                  :
                                {
                                // Simply pass it on

                                result.append(ch);

                                }
                        }

                        break;
                    }

                // While gathering, a further '{' is collected as part of the key, so "{a{b}" looks
                // up "a{b".
                case FSTATE_GATHERING       :
                    {
                        switch (ch)
                        {
                            case END_OF_INSERT          :
                                {
                                // Insert the value for the gathered key
                                state = FSTATE_PASS_ON;

                                // The key is trimmed, so "{ name }" looks up "name". A missing key
                                // and a key mapped to null are handled the same way.
                                key = insert.toString().trim();

                                Object  value   = items.get(key);

                                if (value == null)
                                    result.append(handleMissingInsert(key));
                                else
                                if (value instanceof Date)
                                {
                                    Date    timestamp = (Date) value;
                                    // DateFormat instances are not thread-safe, so a ConfigData
                                    // used by several threads needs external synchronization.
                                    result.append(getConfigData().formatForDate_.format(timestamp));
                                }
                                else
                                    result.append(value.toString());

                                break;
                                }

                            default                   :
                                {
                                insert.append(ch);

                                }
                        }

                        break;
                    }
            }   // switch
        }

        // An insert still open at the end of the pattern throws, e.g. "Hello {name".
        if (state == FSTATE_GATHERING)
            throw new IllegalStateException(new StringBuffer("Run-away insert specification!\n\tPattern: ").
                                                    append(pattern_).
                                                    append("\n\tInsert:  ").
                                                    append(insert).
                                                    toString()
                                            );

        return result.toString();
    }



    //
    // If an insert has no data, this function returns "" (or "&nbsp;" for HTML)
    // or the insert reference "{key}", depending on the configuration.
    //
    private final String handleMissingInsert(String aKey)
    {
        String  result;

        switch (getConfigData().howToHandleMissingInsert_)
        {
            // HTML patterns get "&nbsp;" instead of an empty string.
            case ConfigData.MI_IGNORE           : result = isHTML_ ? "&nbsp;" : "";    break;
            case ConfigData.MI_DEBUG            :
            // Writes the trimmed key back in braces, e.g. "{name}", so that missing data is
            // visible in the output.
            default                             : result = ref(aKey);               break;
        }

        return result;
    }



}   // RuFormatter
