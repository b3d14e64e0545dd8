/*
 * Writes one warning under the PullToRefresh tag, naming the old attribute and the one that
 * replaces it.
 */
package com.miraria.pulltorefresh.library.loading;

import android.util.Log;

/**
 * Logs the use of an attribute that still works but has a newer replacement.
 */
class DeprecationLog {

	private static final String TAG = "PullToRefresh";

	static void warn(String oldName, String newName) {
		Log.w(TAG, "Attribute " + oldName + " is deprecated, use " + newName + " instead.");
	}
}
