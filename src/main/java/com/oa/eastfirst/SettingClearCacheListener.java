/*
 * One click clears the activity's caches in two calls, clearAllCaches then clearAppCache, and then
 * shows a success toast.
 */
package com.oa.eastfirst;

import android.view.View;

import com.guangsu.browser.R;
import com.oa.eastfirst.util.ToastUtil;

/**
 * Clears the web, image and app caches.
 */
class SettingClearCacheListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingClearCacheListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearAllCaches();
        activity.clearAppCache();
        // The toast follows unconditionally; neither call returns a result here.
        ToastUtil.show(activity, R.string.clean_success);
    }
}
