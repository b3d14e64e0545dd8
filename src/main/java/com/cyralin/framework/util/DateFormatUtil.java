/*
 * One static formatter turns a post time into a relative phrase for the last day, or into dated
 * text for anything older, using the device clock and the default time zone.
 */
package com.cyralin.framework.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats when a comment was posted.
 */
public class DateFormatUtil {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * A post time (milliseconds, or seconds when the value is too small to be milliseconds) as
	 * 刚刚, N分钟前 or N小时前 within a day, then "MM-dd HH:mm" within this year and
	 * "yyyy-MM-dd HH:mm" before that.
	 */
	public static String formatTime(long time) {
		// Example: 1500000000 is below the bound, so it is read as seconds and becomes
		// 1500000000000 ms.
		if (time > 0 && time < 100000000000L) {
			time *= 1000;
		}
		long diff = System.currentTimeMillis() - time;
		// A time in the future gives a negative diff and so also reads 刚刚.
		if (diff < MINUTE) {
			return "刚刚";
		} else if (diff < HOUR) {
			return diff / MINUTE + "分钟前";
		} else if (diff < DAY) {
			return diff / HOUR + "小时前";
		}
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		// Only the year decides whether it is left out, so a time from late in the previous year
		// still shows it.
		boolean thisYear = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
		return new SimpleDateFormat(thisYear ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm", Locale.CHINA)
				.format(new Date(time));
	}

	/** Same as formatTime. */
	public static String format(long time) {
		return formatTime(time);
	}
}
