/*
 * Turns a millisecond length into clock text for list items.
 */
package com.cyralin.framework.util;

/**
 * Formats a play length for video lists.
 */
public class TimeFormatUtil {

	/**
	 * A length in milliseconds as "mm:ss", or "h:mm:ss" from one hour on. Zero or less (an
	 * unknown length) gives "00:00".
	 */
	public static String formatDuration(long millis) {
		long seconds = millis > 0 ? millis / 1000 : 0;
		// Example: 3725000 ms is 3725 s, so h=1, m=2, s=5 and the text is "1:02:05".
		long h = seconds / 3600;
		long m = seconds % 3600 / 60;
		long s = seconds % 60;
		if (h > 0) {
			return String.format("%d:%02d:%02d", h, m, s);
		}
		return String.format("%02d:%02d", m, s);
	}
}
