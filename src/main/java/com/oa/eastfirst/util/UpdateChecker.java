package com.oa.eastfirst.util;

import android.app.Activity;

import com.guangsu.browser.R;

/**
 * The "current version" menu entry and the check after the welcome screen. The code names no
 * update server or version feed, so nothing can be compared: the check only tells the installed
 * version when the user asked for it (showToast), and stays silent for the automatic check.
 */
public class UpdateChecker {

    public void check(Activity activity, boolean showToast) {
        if (activity == null || !showToast) {
            return;
        }
        String version = AppInstallChecker.getVersionName(activity);
        ToastUtil.show(activity, activity.getString(R.string.app_name) + " " + version);
    }
}
