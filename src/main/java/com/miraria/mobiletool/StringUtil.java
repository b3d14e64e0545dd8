/*
 * Trims and parses server text, mapping null to "" or 0; normalize, parse and parseLong are plain
 * aliases.
 */
package com.miraria.mobiletool;

/**
 * Null-safe handling of text read from server replies.
 */
public class StringUtil {

	/** The text trimmed, or "" for null. */
	public static String clean(String s) {
		return s != null ? s.trim() : "";
	}

	/** Same as clean. */
	public static String normalize(String s) {
		return clean(s);
	}

	/**
	 * The whole number in s, such as a time in milliseconds. A decimal keeps its whole part;
	 * null, empty or non-numeric text gives 0.
	 */
	public static long parseNumber(String s) {
		if (s == null) {
			return 0L;
		}
		s = s.trim();
		if (s.length() == 0) {
			return 0L;
		}
		try {
			// Tried first so that large whole numbers keep every digit, which a double would lose.
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			try {
				// The fallback truncates toward zero: "12.9" gives 12, "-3.5" gives -3, "1e3"
				// gives 1000, and "NaN" gives 0.
				return (long) Double.parseDouble(s);
			} catch (NumberFormatException e2) {
				return 0L;
			}
		}
	}

	/** Same as parseNumber. */
	public static long parse(String s) {
		return parseNumber(s);
	}

	/** Same as parseNumber. */
	public static long parseLong(String s) {
		return parseNumber(s);
	}
}
