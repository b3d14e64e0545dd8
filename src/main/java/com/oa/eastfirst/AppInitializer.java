/*
 * Works out once per process which install channel the app reports and keeps it in a static field.
 * Every later call returns that same string without asking the package manager again.
 */
package com.oa.eastfirst;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.oa.eastfirst.util.AppConstants;

/**
 * Gives the install channel the app reports to its servers, read from the manifest's
 * "TencentInstallChannel" meta-data, or AppConstants.appTag when the manifest names none.
 */
public class AppInitializer {

    private static String channel;

    private Activity activity;

    public AppInitializer(Activity activity) {
        this.activity = activity;
    }

    public static String getChannel(Context context) {
        // The channel is resolved only on the first call, and later calls ignore their context. A
        // changed manifest value therefore shows only after the process restarts.
        if (channel == null) {
            String value = null;
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    value = info.metaData.getString("TencentInstallChannel");
                }
            } catch (Exception e) {
            }
            // Any failure of the lookup leaves value null, for example when the package is not
            // found. So does a manifest without the entry. Both fall back to AppConstants.appTag.
            channel = value != null ? value : AppConstants.appTag;
        }
        return channel;
    }

    /** The qid part that names the channel; callers append the install date. */
    public static String getAppQid(Context context) {
        return getChannel(context);
    }
}
