/*
 * Static wrappers over android.util.Log: debug goes through Log.d and errors through Log.e, and
 * every call passes its tag through tag() and its message through String.valueOf.
 */
package com.cyralin.framework.log;

import android.util.Log;

/**
 * Logcat output under the caller's tag; a null tag is logged as "Logger".
 */
public class Logger {

	private static String tag(String tag) {
		return tag != null ? tag : "Logger";
	}

	public static void log(String tag, String msg) {
		Log.d(tag(tag), String.valueOf(msg));
	}

	public static void log(String tag, String msg, Throwable tr) {
		Log.d(tag(tag), String.valueOf(msg), tr);
	}

	public static void error(String tag, String msg) {
		Log.e(tag(tag), String.valueOf(msg));
	}

	public static void error(String tag, String msg, Throwable tr) {
		Log.e(tag(tag), String.valueOf(msg), tr);
	}

	public static void error(String tag, Throwable tr) {
		// With a null throwable the message is empty; a throwable without a message logs the text
		// "null".
		Log.e(tag(tag), tr != null ? String.valueOf(tr.getMessage()) : "", tr);
	}
}
