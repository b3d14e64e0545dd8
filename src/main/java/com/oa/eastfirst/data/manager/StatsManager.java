/*
 * A singleton over a private preferences file. Each setLoadFailed call writes the flag and, on
 * failure, raises the counter in the same asynchronous apply.
 */
package com.oa.eastfirst.data.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Load statistics of the start screen's ad page (ScreenAdWebView): whether its last load failed,
 * and how many loads failed so far, kept in the "stats" preferences.
 */
public class StatsManager {
    private static StatsManager instance;
    private final SharedPreferences prefs;

    private StatsManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("stats", Context.MODE_PRIVATE);
    }

    public static synchronized StatsManager getInstance(Context context) {
        if (instance == null) {
            instance = new StatsManager(context);
        }
        return instance;
    }

    public void setLoadFailed(boolean failed) {
        SharedPreferences.Editor editor = prefs.edit().putBoolean("ad_load_failed", failed);
        if (failed) {
            // Only failures count, e.g. a stored 2 becomes 3; a success clears the flag but keeps
            // the count.
            editor.putInt("ad_load_failures", prefs.getInt("ad_load_failures", 0) + 1);
        }
        editor.apply();
    }
}
