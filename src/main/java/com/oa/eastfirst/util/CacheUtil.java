/*
 * Static helpers with no state of their own. clearCache calls the recursive deleteFiles on each
 * cache location, and the string helpers read and write one SharedPreferences file named by PREFS.
 */
package com.oa.eastfirst.util;

import android.content.Context;

import java.io.File;

/**
 * Cache files and a small string cache. clearCache empties the app's cache directories and the
 * offline H5 directory; loadString/saveString keep values such as "news_ids_cache" in the "cache"
 * preferences file.
 */
public class CacheUtil {

    private static final String PREFS = "cache";

    public static void clearCache(Context context) {
        if (context != null) {
            deleteFiles(context.getCacheDir());
            try {
                // The external cache may be absent, in which case deleteFiles does nothing. Any
                // exception from external storage is swallowed, so the internal cache is still
                // cleared.
                deleteFiles(context.getExternalCacheDir());
            } catch (Exception e) {
            }
        }
        // Runs even when context is null, because the H5 directory path comes from AppConstants.
        if (AppConstants.h5CacheDir != null) {
            deleteFiles(new File(AppConstants.h5CacheDir));
        }
    }

    /**
     * Deletes everything inside a directory, recursively, and keeps the directory itself; a plain
     * file is deleted. Null or missing is a no-op.
     */
    public static void deleteFiles(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory()) {
                        // Subdirectories are emptied first because File.delete removes only empty
                        // directories.
                        deleteFiles(child);
                    }
                    child.delete();
                }
            }
        } else {
            file.delete();
        }
    }

    public static String loadString(Context context, String key, String defValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        // commit writes synchronously, so the caller blocks until the preferences file is saved.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
