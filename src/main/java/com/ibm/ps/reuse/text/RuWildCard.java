package com.ibm.ps.reuse.text;

import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.uil.IUilConstants;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Matches text against a pattern in which '?' takes exactly one char and '*' takes any run,
 * including none. The pattern is compiled into tokens when it is set. Each match consumes the text
 * from the front and succeeds only when the tokens are used up and no text is left.
 */
public class RuWildCard extends com.ibm.ps.reuse.text.ARuPatternMatch {

    private static final String C = IUilConstants.COPYRIGHT;

    private static final String CN = RuRasUtil.traceNameFor(RuWildCard.class);

    private MatchText match_;
    private PatTokenList patTokens_;

    public static final String MATCH_1_CHAR = "?";
    public static final String MATCH_N_CHAR = "*";
    private static final String DELIMITER_STRING = "?*";

    private static final int TOKEN_1_CHAR = 1,  TOKEN_N_CHAR = 2,  TOKEN_TEXT = 3,  TOKEN_EXHAUSTED = 4;

    private static final boolean WANNA_IGNORE_CASE = true; // ignore case by default

    public static final String DEFAULT_PATTERN = "*";


    public RuWildCard() { super(); }


    public boolean setPattern(String pattern) {
        boolean changed = super.setPattern(pattern);
        // Tokens are rebuilt only when super.setPattern reports a change, so patTokens_ follows
        // the current pattern.
        if (changed) {  patTokens_ = generatePatternTokens(); } // compile new pattern
        return changed;
    }


    /**
     * Rejects null and "".
     */
    public final boolean validatePattern(String pattern) {
        return (pattern != null) && (pattern.length() != 0);
    }


    public final boolean doesStringMatchPattern(String massaged) { // ignore case
        return doesStringMatchPattern(massaged, true);
    }

    public final boolean doesStringMatchPattern(String massaged, boolean ignoreCase) {
        boolean matchResult = false;

        // With no valid current pattern the result is always false.
        if (isCurrentPatternValid()) { // protect us from invalid patterns

            // match_ is replaced on every call, and the helper methods read and shrink it.
            match_ = new MatchText(massaged, ignoreCase);
            Enumeration tokens = patTokens_.elements();

            PatToken tok = null;
            int tokenType;

            while (tokens.hasMoreElements()) { // let's see if we have a match
                tok = (PatToken)tokens.nextElement();
                tokenType = tok.getType();
    
                switch (tokenType) {
                case TOKEN_1_CHAR: {
                    if (match_.isEmpty()) { return matchResult; }
 
                    match_.reduceText(1);
                } break; // keep going

                case TOKEN_N_CHAR: {
                    if (!tokens.hasMoreElements()) { // trailing '*' matches the rest of the text
                        match_.clearText();  break;
                    }
                    // let's get the next token
                    PatToken boundaryToken = (PatToken)tokens.nextElement();

                    // The token after a '*' is always text, because generatePatternTokens never
                    // puts '?' or '*' right after a '*'. It is consumed here, so the loop skips it. If
                    // a '*' comes anywhere later, the first occurrence where the tokens up to that
                    // '*' also fit is enough. Otherwise the
                    // last occurrence is taken, so the remaining tokens line up with the end of
                    // the text.
                    if (boundaryToken.doesWildFollow()) { // that's sorta ambiguous..just match what we can
                        if (!lenientWildcardMatch(boundaryToken)) { return matchResult; }

                    } else {
                        if (!exhaustiveWildcardMatch(boundaryToken)) { return matchResult; }
                    }
                } break; // keep going

                case TOKEN_TEXT: {
                    if (!match_.match(tok.getText())) { return matchResult; }

                    match_.reduceText(tok.getText().length());

                } break; // keep going ...

                } //sw-tokenType
            } //while


            // If the tokens are used up but text is left, there is no match. For example, "a?"
            // against "abc" leaves "c".
            matchResult = match_.isEmpty();  // everything matched!
        }

        return matchResult;
    }


    /**
     * Called when no '*' follows. It keeps the rightmost place where nextToken matches with room
     * left for the tokens after it, and resumes just after it. For example, "*b" on "abcb" finds b
     * at 1 and at 3; resuming after 3 leaves
     * "", which matches, whereas stopping at 1 would leave "cb".
     */
    private final boolean exhaustiveWildcardMatch(PatToken nextToken) {
        boolean matchResult = false;
        int tail = 0; // length of the tokens after nextToken, none of which is a '*'
        for (int i = patTokens_.indexOf(nextToken) + 1; i < patTokens_.size(); i++) {
            PatToken t = (PatToken)patTokens_.elementAt(i);
            tail += (t.getType() == TOKEN_1_CHAR) ? 1 : t.getText().length();
        }

        // walk through text, remembering the last position where the next token matches

        String matchedText = null;

        do {
            // The scan stops once the rest is shorter than nextToken plus the tokens after it. If
            // no occurrence was seen, the result is false.
            if (nextToken.getText().length() + tail > match_.getLength()) {
                if (matchedText == null) { // the next token was never found
                    match_.setText(DEFAULT_PATTERN);

                } else { // go thru the rest of the match text to get this last boundaryToken
                    match_.setText(matchedText);

                    if (match_.match(nextToken.getText())) {
                        match_.reduceText(nextToken.getText().length());
                    }

                    matchResult = true;
                }

                break;
            }

            // matchedText holds the suffix that starts at the latest occurrence.
            if (match_.match(nextToken.getText())) { matchedText = match_.getText(); }

            match_.reduceText(1);
        }
        while (true);

        return matchResult;
    }


    /**
     * Called when a '*' comes later. It consumes the text up to and including the first occurrence
     * of nextToken at which the tokens up to the next '*' also fit, and returns false if there is none.
     */
    private final boolean lenientWildcardMatch(PatToken nextToken) {
        boolean matchResult = false;

        do {
            if (nextToken.getText().length() > match_.getLength()) {  
                break;
            }

            if (match_.match(nextToken.getText()) && segmentFits(nextToken)) {
                match_.reduceText(nextToken.getText().length());
                matchResult = true;
                break;

            }

            match_.reduceText(1);
        }
        while (true);

        return matchResult;
    }


    /**
     * Whether the tokens after nextToken, up to the next '*', fit the text just past nextToken.
     */
    private final boolean segmentFits(PatToken nextToken) {
        String text = match_.getText();
        int pos = nextToken.getText().length();
        for (int i = patTokens_.indexOf(nextToken) + 1; i < patTokens_.size(); i++) {
            PatToken t = (PatToken)patTokens_.elementAt(i);
            if (t.getType() == TOKEN_N_CHAR) { break; }
            int len = (t.getType() == TOKEN_1_CHAR) ? 1 : t.getText().length();
            if (pos + len > text.length()) { return false; }
            if (t.getType() == TOKEN_TEXT
                    && !text.regionMatches(match_.ignoreCase_, pos, t.getText(), 0, len)) { return false; }
            pos += len;
        }
        return true;
    }


    public final String toString() {
        StringBuffer buff = new StringBuffer(100);
        buff.append(CN).append("[{").append(super.toString()).append("} patToken=[")
                .append(patTokens_).append("} match={")
                .append(match_).append("}]");

        return buff.toString();
    }


    /**
     * StringTokenizer returns the '?' and '*' delimiters as tokens of their own. A '*' directly
     * after a kept '*' is dropped, so "**" compiles to a single '*'; a '?' there is placed before
     * that '*' instead.
     */
    private final PatTokenList generatePatternTokens() {
        // Get the substrings that match wildcards
        StringTokenizer stok = new StringTokenizer(getPattern(), RuWildCard.DELIMITER_STRING, true);
        PatTokenList tokens = new PatTokenList(this);

        String nextToken;
        PatToken newTok = null;
        /* Create a list of tokens; no wildcard is kept directly after a '*' */
        int tokState = RuWildCard.TOKEN_EXHAUSTED;
        while (stok.hasMoreTokens()) {
            nextToken = stok.nextToken();

            if (nextToken.equals(RuWildCard.MATCH_1_CHAR)) {
                newTok = (tokState == TOKEN_N_CHAR) ? null : new PatToken(RuWildCard.TOKEN_1_CHAR);
                if (newTok == null) { // "*?" takes the same text as "?*"
                    PatToken one = new PatToken(RuWildCard.TOKEN_1_CHAR);
                    one.setWildFollows();
                    tokens.insertElementAt(one, tokens.size() - 1);
                }

            } else if (nextToken.equals(RuWildCard.MATCH_N_CHAR)) {
                newTok = (tokState == TOKEN_N_CHAR) ? null : new PatToken(RuWildCard.TOKEN_N_CHAR);
                // Marks every token already in the list, not only the last one. So doesWildFollow
                // means a '*' appears anywhere later in the pattern. The '*' being added is not
                // marked by its own call, and the marking runs even when that '*' is dropped.
                tokens.setWildCardFollows();

            } else { // some random string
                newTok = new PatToken(RuWildCard.TOKEN_TEXT, nextToken);
            }

            if (newTok != null) {
                tokens.add(newTok);
                tokState = newTok.getType();
            }
        }
      
        return tokens;
    }


    class PatToken {

        PatToken(int type) { this(type, ""); }

        PatToken(int type, String text) {
            type_ = type;  text_ = text;
        }

        final int getType() { return type_; }

        final String getText() { return text_; }

        final boolean doesWildFollow() { return subsequentWildcard_; }

        final void setWildFollows() { subsequentWildcard_ = true; }

        public final String toString() {
            StringBuffer buff = new StringBuffer(128);
            buff.append("\nPatToken")
                    .append("[type=")  .append(getType())
                    .append(" text=\"").append(getText())   .append('\"')
                    .append(" wild?=") .append(doesWildFollow()).append(']');

            return buff.toString();
        }


        private int type_;
        private String text_;
        private boolean subsequentWildcard_ = false;
    } //PatToken


    static class PatTokenList extends Vector {

        final void add(PatToken pt) { this.addElement(pt); }


        final void setWildCardFollows() {

            Enumeration tokens = elements();
            while (tokens.hasMoreElements()) { ((PatToken)tokens.nextElement()).setWildFollows(); }
        }


        PatTokenList(RuWildCard owner) {
            owner_ = owner;
        }

        private final RuWildCard owner_;
    } //PatTokenList


    class MatchText {

        MatchText(String text, boolean ignoreCase) {
            text_ = text;  original_ = text;
            ignoreCase_ = ignoreCase;
        }

        final int getLength() { return getText().length(); }

        final boolean isEmpty() { return getLength() == 0; }

        final String getText() { return text_; }

        final void clearText() { setText(""); }

        final void setText(String text) {
            text_ = text;
        }

        /**
         * Removing numChars or more leaves "" and never throws.
         */
        final void reduceText(int numChars) {
            setText( (getLength() > numChars) ? getText().substring(numChars) : "" );
        }

        /**
         * Compares s against the start of the remaining text. The result is false when s is longer
         * than the text, and case is ignored according to the constructor's flag.
         */
        final boolean match(String s) {
            return getText().regionMatches(ignoreCase_, 0, s, 0, s.length());
        }


        public final String toString() {
            StringBuffer buff = new StringBuffer(128);
            buff.append("\nMatchText")
                    .append("[orig=\"")   .append(original_)
                    .append("\" text=\"") .append(getText())     .append('\"')
                    .append(" ignore?=")  .append(ignoreCase_)  .append(']');

            return buff.toString();
        }


        private String original_, text_;
        private boolean ignoreCase_;
    } //MatchText

}
