/*
 * A singleton tied to the application context. Each read goes straight to PrefUtil with no
 * caching, so a flag change made by GuideActivity is seen on the next call.
 */
package com.oa.eastfirst.config;

import android.content.Context;

import com.oa.eastfirst.GuideActivity;
import com.oa.eastfirst.util.PrefUtil;

/**
 * App-wide settings read from the app's preference store (PrefUtil): whether the first-run guide
 * is still to be shown. GuideActivity clears the flag when its button is tapped.
 */
public class AppSettings {
    private static AppSettings instance;
    private final Context context;

    private AppSettings(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppSettings getInstance(Context context) {
        // A different application context replaces the instance, so the stored context always
        // matches the caller's application.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AppSettings(context);
        }
        return instance;
    }

    /** True until the guide's button was tapped once. */
    public boolean isFirstOpen() {
        return PrefUtil.getBoolean(context, GuideActivity.IS_APP_FIRST_OPEN, true);
    }
}
