/*
 * One lookup for a named folder that prefers public external storage and falls back to the app's
 * own external folder.
 */
package com.cyralin.framework.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Folders on external storage.
 */
public class StorageHelper {

	/**
	 * The folder name at the root of external storage, where other apps can read it, created if
	 * needed. If that cannot be created, the app's own external folder of that name; null when
	 * there is no usable external storage.
	 */
	public static File getDirectory(Context context, String name) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File dir = new File(Environment.getExternalStorageDirectory(), name);
			// An existing folder is reused; when mkdirs fails, for example without write access,
			// the app folder is tried, and that may itself be null.
			if (dir.isDirectory() || dir.mkdirs()) {
				return dir;
			}
		}
		try {
			return context.getExternalFilesDir(name);
		} catch (Exception e) {
			return null;
		}
	}
}
