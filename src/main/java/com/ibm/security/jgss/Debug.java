/*
 * Filters and prints JGSS debug output by category. A static initializer reads a debug options
 * string once per class load. Each Debug instance either parses that string through loadOptions
 * into a BitSet of category flags or adopts a BitSet from the caller. The out methods print a
 * message, or a hex dump of bytes, to System.out with a prefix for the category, but only when
 * on(category) reports that category or OPTS_ALL is set. set and unset change the flags
 * afterwards, and toString reports them.
 */
package com.ibm.security.jgss;

import com.ibm.misc.HexDumpEncoder;
import com.ibm.security.jgss.i18n.PropertyResource;

import java.io.PrintStream;
import java.security.AccessController;
import java.util.BitSet;
import java.util.StringTokenizer;

public class Debug {

	// Integer constants for the debugging options
	public static final int OPTS_ALL = 1;
	/**
	 * OPTS_OFF is a command rather than a real flag: set(OPTS_OFF) clears every flag, and on()
	 * never checks its bit.
	 */
	public static final int OPTS_OFF = 2;
	public static final int OPTS_CAT_APPLICATION = 3;
	public static final int OPTS_CAT_CONTEXT = 4;
	public static final int OPTS_CAT_CREDENTIAL = 5;
	public static final int OPTS_CAT_MARSHAL = 6;
	public static final int OPTS_CAT_MIC = 7;
	public static final int OPTS_CAT_PROVIDER = 8;
	public static final int OPTS_CAT_WRAP = 9;
	public static final int OPTS_CAT_UNMARSHAL = 10;
	public static final int OPTS_CAT_QOP = 11;

	// The number of available options (starting from zero)
	private final int numOptions = 12;

	// A set of flags where options that are set are set to 1
	// (Bits which are not set are 0.)
	private BitSet options = new BitSet(numOptions);

	// Default output stream
	private PrintStream output = System.out;

	// Used to convert bytes to hex
	private HexDumpEncoder hexEncoder = new HexDumpEncoder();

	// The debug options string, read when the class is loaded
	private static String debugProperty = null;

	// Message printed before the process exits
	private static String fatalMessage = null;

	// Prefixes for messages, indexed by category
	private static final String[] categoryPrefixes = new String[] {
		/*  0 */ decodeString(""),
		/*  1 */ decodeString(""),
		/*  2 */ decodeString(""),
		/*  3 */ decodeString(""),
		/*  4 */ decodeString(""),
		/*  5 */ decodeString(""),
		/*  6 */ decodeString(""),
		/*  7 */ decodeString(""),
		/*  8 */ decodeString(""),
		/*  9 */ decodeString(""),
		/* 10 */ decodeString(""),
		/* 11 */ decodeString(""),
	};

	static {
		// If reading the property throws, debugProperty stays null, which makes loadOptions enable
		// only OPTS_CAT_APPLICATION.
		try {
			// Retrieve the debug options string
			debugProperty = (String) AccessController
					.doPrivileged(new DebugPropertyAction());
		} catch (Exception e) {
			System.err.println(decodeString("") + e.toString());
			debugProperty = null;
		}

		fatalMessage = decodeString("");
	}

	/**
	 * If parsing fails, the exception is reported and no categories are left enabled.
	 */
	public Debug() {
		try {
			loadOptions();
		} catch (Exception e) {
			System.out.println(decodeString("") + e.toString());
			options = new BitSet(numOptions);
		}
	}

	/**
	 * The given BitSet is adopted by reference, not copied, so later set and unset calls change
	 * the caller's set too, until set(OPTS_OFF) or unset(OPTS_ALL) replace it with a new BitSet.
	 */
	public Debug(BitSet optionsBitSet) {
		try {
			if (optionsBitSet != null) {
				options = optionsBitSet;
			} else {
				loadOptions();
			}
		} catch (Exception e) {
			System.out.println(decodeString("") + e.toString());
			new BitSet(numOptions);
		}
	}

	/**
	 * OPTS_ALL and OPTS_OFF are not message categories, so they print nothing. Any exception
	 * clears all options after it is reported, so later calls print nothing. One example is a
	 * category of 12 or more while OPTS_ALL is set, which passes on(category) but overruns
	 * categoryPrefixes.
	 */
	public void out(int category, String msg) {
		if ((category == OPTS_ALL) || (category == OPTS_OFF)) {
			return;
		}

		try {
			// Only ouput the message if this category has been requested
			if (!on(category)) {
				return;
			}
			System.out.println(categoryPrefixes[category] + msg);
			System.out.flush();
		} catch (Exception e) {
			System.out.println(decodeString("") + e.toString());
			options = new BitSet(numOptions);
		}
	}

	public void out(int category, byte[] bytes) {
		if ((category == OPTS_ALL) || (category == OPTS_OFF)) {
			return;
		}

		try {
			// Only ouput the bytes if this category has been requested
			if (!on(category)) {
				return;
			}

			// Convert bytes to hex format
			String hex = null;
			// A null array prints a fixed placeholder instead of a hex dump, so callers may pass
			// null.
			if (bytes != null) {
				hex = hexEncoder.encodeBuffer(bytes);
			} else {
				hex = decodeString("");
			}
			System.out.println(categoryPrefixes[category] + hex);
			System.out.flush();
		} catch (Exception ex) {
			System.out.println(decodeString("") + ex.toString());
			options = new BitSet(numOptions);
		}
	}

	// The tag is ignored; the bytes are dumped as by out(int, byte[])
	void outBytesTagged(int category, byte[] bytes, String strTag) {
		out(category, bytes);
	}

	/**
	 * Bit 0 and OPTS_OFF are not checked, so a set holding only those bits counts as off.
	 */
	public boolean on() {
		if ((options.get(OPTS_ALL)) ||
		    (options.get(OPTS_CAT_APPLICATION)) ||
		    (options.get(OPTS_CAT_CONTEXT)) ||
		    (options.get(OPTS_CAT_CREDENTIAL)) ||
		    (options.get(OPTS_CAT_MARSHAL)) ||
		    (options.get(OPTS_CAT_MIC)) ||
		    (options.get(OPTS_CAT_PROVIDER)) ||
		    (options.get(OPTS_CAT_WRAP)) ||
		    (options.get(OPTS_CAT_UNMARSHAL)) ||
		    (options.get(OPTS_CAT_QOP))) {
			return true;
		} else {
			return false;
		}
	}

	public boolean on(int category) {
		// OPTS_ALL overrides the individual flags. A negative category makes BitSet.get throw
		// IndexOutOfBoundsException.
		return ((options.get(category)) || (options.get(OPTS_ALL)));
	}

	/**
	 * Setting OPTS_ALL keeps the individual bits, so unsetting one category afterwards has no
	 * visible effect while OPTS_ALL stays set.
	 */
	public void set(int category) {
		if (category == OPTS_OFF) {
			// Turn all debugging options off
			options = new BitSet(numOptions);
		} else {
			options.set(category);
		}
	}

	/**
	 * Unsetting OPTS_ALL discards every category flag as well, not just bit 1.
	 */
	public void unset(int category) {
		if (category == OPTS_OFF) {
			// Nothing to undo for OPTS_OFF
			return;
		} else if (category == OPTS_ALL) {
			// Turn all debugging options off
			options = new BitSet(numOptions);
		} else {
			options.clear(category);
		}
	}

	public String toString() {
		String debugOpts = getClass().getName() + "";

		// OPTS_ALL and the all-off case each append one resource string. Otherwise each enabled
		// category adds its name in the fixed order of the constants, whatever order the options
		// were given in.
		if (options.get(OPTS_ALL)) {
			debugOpts = debugOpts + PropertyResource.getGeneralInstance().getString(
				decodeString(""))  + "";
		} else if (!on()) {
			debugOpts = debugOpts + PropertyResource.getGeneralInstance().getString(
				decodeString("")) + "";
		} else {
			if (options.get(OPTS_CAT_APPLICATION)) {
				debugOpts = debugOpts + decodeString("") + "";
			}
			if (options.get(OPTS_CAT_CONTEXT)) {
				debugOpts = debugOpts + decodeString("") + "";
			}
			if (options.get(OPTS_CAT_CREDENTIAL)) {
				debugOpts = debugOpts + decodeString("") + "";
			}
			if (options.get(OPTS_CAT_MARSHAL)) {
				debugOpts = debugOpts + decodeString("") + "";
			}
			if (options.get(OPTS_CAT_MIC)) {
				debugOpts = debugOpts + decodeString("") + "";
			}
			if (options.get(OPTS_CAT_PROVIDER)) {
				debugOpts = debugOpts + decodeString("") + "";
			}
			if (options.get(OPTS_CAT_WRAP)) {
				debugOpts = debugOpts + decodeString("") + "";
			}
			if (options.get(OPTS_CAT_UNMARSHAL)) {
				debugOpts = debugOpts + decodeString("") + "";
			}
			if (options.get(OPTS_CAT_QOP)) {
				debugOpts = debugOpts + decodeString("") + "";
			}
		}

		return debugOpts;
	}

	/**
	 * Tokens are matched without regard to case, one at a time, and tokens that are not recognised
	 * are ignored. The all-off token clears every flag and stops parsing, which discards
	 * categories set by earlier tokens. The all token sets OPTS_ALL and stops, keeping earlier
	 * bits. For example, tokens naming context and then wrap set bits 4 and 9, so length() is 10
	 * and the fallback below does not apply.
	 */
	private void loadOptions() {
		if (debugProperty == null) {
			options.set(OPTS_CAT_APPLICATION);
			return;
		}

		StringTokenizer tokenizer = null;
		String quality = null;

		tokenizer = new StringTokenizer(debugProperty,
		        decodeString(""));
		while (tokenizer.hasMoreTokens()) {
			quality = tokenizer.nextToken();
			if (quality.equalsIgnoreCase(decodeString(""))) {
				options = new BitSet(numOptions);
				return;
			} else if (quality.equalsIgnoreCase(decodeString(""))) {
				options.set(OPTS_ALL);
				return;
			} else if ((quality.equalsIgnoreCase(decodeString(""))) ||
					   (quality.equalsIgnoreCase(decodeString("")))) {
				options.set(OPTS_CAT_APPLICATION);
			} else if ((quality.equalsIgnoreCase(decodeString(""))) ||
					   (quality.equalsIgnoreCase(decodeString("")))) {
				options.set(OPTS_CAT_CONTEXT);
			} else if (quality.equalsIgnoreCase(decodeString(""))) {
				options.set(OPTS_CAT_WRAP);
			} else if (quality.equalsIgnoreCase(decodeString(""))) {
				options.set(OPTS_CAT_MIC);
			} else if ((quality.equalsIgnoreCase(decodeString(""))) ||
					   (quality.equalsIgnoreCase(decodeString("")))) {
				options.set(OPTS_CAT_MARSHAL);
			} else if ((quality.equalsIgnoreCase(decodeString(""))) ||
					   (quality.equalsIgnoreCase(decodeString("")))) {
				options.set(OPTS_CAT_UNMARSHAL);
			} else if ((quality.equalsIgnoreCase(decodeString(""))) ||
					   (quality.equalsIgnoreCase(decodeString(""))) ||
					   (quality.equalsIgnoreCase(decodeString(""))) ||
					   (quality.equalsIgnoreCase(decodeString("")))) {
				options.set(OPTS_CAT_PROVIDER);
			} else if ((quality.equalsIgnoreCase(decodeString(""))) ||
					   (quality.equalsIgnoreCase(decodeString(""))) ||
					   (quality.equalsIgnoreCase(decodeString(""))) ||
					   (quality.equalsIgnoreCase(decodeString("")))) {
				options.set(OPTS_CAT_CREDENTIAL);
			} else if (quality.equalsIgnoreCase(decodeString(""))) {
				options.set(OPTS_CAT_QOP);
			} else if (quality.equalsIgnoreCase(decodeString(""))) {
				// Print the message and terminate the process
				System.out.println(fatalMessage);
				System.out.flush();
				// This token prints fatalMessage and ends the whole JVM with status 1 while the
				// Debug object is being built.
				System.exit(1);
			}
		}

		// length() is zero only when no bit is set. The all-off token has already returned by this
		// point, so it never reaches this fallback.
		if (options.length() == 0) {
			// No recognised option was given, so fall back to
			// OPTS_CAT_APPLICATION.
			options.set(OPTS_CAT_APPLICATION);
		}
	}

	/**
	 * Each character is XORed with one of five fixed values picked by its index modulo 5, so
	 * applying the method twice gives back the input.
	 */
	private static String decodeString(String encoded) {
		boolean first = true;
		final char[] chars = encoded.toCharArray();
		final int size = chars.length;
		int index = 0;

		while (first || (index < size)) {
			first = false;

			switch (index % 5) {
			case 0:  chars[index] = (char) (chars[index] ^ 10); break;
			case 1:  chars[index] = (char) (chars[index] ^ 114); break;
			case 2:  chars[index] = (char) (chars[index] ^ 95); break;
			case 3:  chars[index] = (char) (chars[index] ^ 24); break;
			default: chars[index] = (char) (chars[index] ^ 96); break;
			}

			index++;
		}

		return new String(chars);
	}
}
