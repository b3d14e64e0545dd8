package com.oa.eastfirst.util;

import android.content.Context;

import com.oa.eastfirst.application.BaseApplication;

/**
 * Work for the main screen's onResume: applies a change of the push switch ("notify_toggle",
 * changed in Settings) by calling BaseApplication.initPush with isResume set, which registers
 * the push service when turned on and reports 0 and stops it when turned off.
 */
public class ResumeHelper {

    /** The switch state last applied; null until the first resume (start applied it already). */
    private static Boolean appliedNotify;

    public static void onResume() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return;
        }
        boolean notify = PrefUtil.getBoolean(context, "notify_toggle", true);
        if (appliedNotify == null) {
            appliedNotify = notify;
            return;
        }
        if (appliedNotify != notify) {
            appliedNotify = notify;
            BaseApplication.initPush(context, true);
        }
    }
}
