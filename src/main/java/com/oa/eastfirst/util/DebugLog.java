/*
 * Logs a non-null throwable at error level while the static flag is on.
 */
package com.oa.eastfirst.util;

import android.util.Log;

public class DebugLog {
    private static boolean enabled=true;

    public static void logError(String tag, Throwable t)
    {
        if(enabled && t != null)
            Log.e(tag, tag, t);
    }
}
