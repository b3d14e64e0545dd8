/*
 * Reads the notify flag, stores its inverse and updates the activity's notifyToggleIcon to match;
 * unlike the ad toggle, no in-memory flag is set.
 */
package com.oa.eastfirst;

import android.view.View;

import com.guangsu.browser.R;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.PrefUtil;

/**
 * Turns the news notifications on or off ("notify_toggle", on by default).
 */
class SettingNotifyToggleListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingNotifyToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Example: with nothing stored, the read gives true, so the first click turns
        // notifications off and shows ic_off.
        boolean on = !PrefUtil.getBoolean(AppContextHolder.getContext(), "notify_toggle", true);
        PrefUtil.putBoolean2(AppContextHolder.getContext(), "notify_toggle", on);
        activity.notifyToggleIcon.setImageResource(on ? R.drawable.ic_on : R.drawable.ic_off);
    }
}
