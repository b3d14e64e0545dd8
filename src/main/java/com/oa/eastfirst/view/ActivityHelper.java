package com.oa.eastfirst.view;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Prepares an activity that shows web pages.
 */
public class ActivityHelper {
    private final Activity activity;

    private ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public static ActivityHelper create(Activity activity) {
        return new ActivityHelper(activity);
    }

    /** Pages play video and animate only with a hardware-accelerated window. */
    public void init() {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }
}
