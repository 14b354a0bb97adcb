/*
 * Formats a MessageFormat pattern after first rewriting its apostrophes, so that text such as a
 * contraction is not taken as the start of a quoted section. fixPattern walks the pattern once
 * with a small state machine and copies every character. It adds a second quote wherever a quote
 * is followed by neither another quote nor a brace.
 */
package com.ibm.ps.uil.util;

import java.text.MessageFormat;

/**
* Utility single-quote and curly-brace handling class.
*/
public class UilMessageFormat
{
	protected MessageFormat format_ = null;
	private static final char SINGLE_QUOTE     = '\'';
	private static final char CURLY_BRACE_LEFT = '{';
	private static final char CURLY_BRACE_RIGHT= '}';
	private static final int STATE_INITIAL        = 0;
	private static final int STATE_SINGLE_QUOTE   = 1;
	private static final int STATE_LITERAL_BRACE  = 2;
	private static final int STATE_MSG_ELEMENT    = 3;

	public static String format (String pattern, Object[] arguments)
	{
		return MessageFormat.format (fixPattern (pattern), arguments);
	}

	/**
	 * For example, "It's {0}" becomes "It''s {0}", which MessageFormat prints as "It's" followed
	 * by the argument; "'{'" is left as it is because a quote before a brace opens a quoted run
	 * that lasts until the next quote.
	 */
	private static String fixPattern (String pattern)
	{
		StringBuffer fixed = new StringBuffer (pattern.length () * 2);
		int state = STATE_INITIAL;

		for (int i = 0, n = pattern.length(); i < n; ++i)
		{
			char currentChar = pattern.charAt (i);
			switch (state)
			{
				case STATE_INITIAL:
					switch (currentChar)
					{
						case SINGLE_QUOTE    : state = STATE_SINGLE_QUOTE; break;
						case CURLY_BRACE_LEFT: state = STATE_MSG_ELEMENT; break;
					}
					break;

				case STATE_SINGLE_QUOTE:
					switch (currentChar)
					{
						// leaving quoted literal
						case SINGLE_QUOTE    : state = STATE_INITIAL; break;

						// entering quoted literal
						case CURLY_BRACE_LEFT:
						case CURLY_BRACE_RIGHT: state = STATE_LITERAL_BRACE; break;

						// lone single-quote: double it so it is kept as a literal quote
						default               : fixed.append (SINGLE_QUOTE);
												state = STATE_INITIAL; break;
					}
					break;

				// Inside an argument element, quotes are copied untouched until the closing brace.
				case STATE_MSG_ELEMENT:
					switch (currentChar)
					{
						case CURLY_BRACE_RIGHT: state = STATE_INITIAL; break;
					}
					break;

				case STATE_LITERAL_BRACE:
					switch (currentChar)
					{
						case SINGLE_QUOTE    : state = STATE_INITIAL; break;
					}
					break;
			}

			fixed.append (currentChar);
		}

		// A pattern that ends in a lone quote gets it doubled too, so "it'" becomes "it''".
		if (state == STATE_SINGLE_QUOTE)
			fixed.append (SINGLE_QUOTE);

		return new String (fixed);
	}
}
