/*
 * Static accessors over one private preferences file. Each call fetches the file through prefs()
 * and writes with apply(), so a read right after a write already sees the new value.
 */
package com.ixrinix;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings kept in one SharedPreferences file. getString/putString and getValue/setValue
 * are two names for the same store, so a value set with one pair is read by the other.
 */
public class PrefsUtil {

	private static final String NAME = "prefs_util";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** The stored value, or "" when the key was never set. Never null. */
	public static String getString(Context context, String key) {
		String value = prefs(context).getString(key, "");
		// Keeps the never-null promise even if the store hands back null.
		return value != null ? value : "";
	}

	/** Stores value; null removes the key, so it reads back as "". */
	public static void putString(Context context, String key, String value) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (value == null) {
			editor.remove(key);
		} else {
			editor.putString(key, value);
		}
		// apply writes to disk in the background; callers do not wait for it.
		editor.apply();
	}

	public static String getValue(Context context, String key) {
		return getString(context, key);
	}

	public static void setValue(Context context, String key, String value) {
		putString(context, key, value);
	}
}
