/*
 * Lazily creates one AQuery and hands the same instance to every caller. The method is
 * synchronized so two threads cannot both create one.
 */
package com.oa.eastfirst.util;

import android.content.Context;

import com.androidquery.AQuery;

/** One AQuery on the application context, shared by adapters that only load images with it. */
public class AQueryUtil {

    private static AQuery aQuery;

    public static synchronized AQuery getAQuery(Context context) {
        if (aQuery == null) {
            // The application context is preferred so the shared instance does not keep the first
            // caller's activity alive. The passed context is used only when it returns none.
            aQuery = new AQuery(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return aQuery;
    }
}
