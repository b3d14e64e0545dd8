/*
 * Logs a throwable at error level under a fixed tag with an empty message. The level starts at 5,
 * so logging stays on unless the level is lowered.
 */
package com.oa.eastfirst.util;

import android.util.Log;

public class LogHelper {

    private static String tag = "LogUtils";
    private static int level = 5;
    private static long lastLogTime = 0L;
    private static final Object lock = new Object();

    public static void logThrowable(Throwable throwable) {
        if (level >= 5) {
            Log.e(tag, "", throwable);
        }
    }
}
