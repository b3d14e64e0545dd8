/*
 * Flips a stored boolean and keeps three copies in step: the preference, the static
 * BaseApplication.isAdfiltering flag and the settings screen's icon.
 */
package com.oa.eastfirst;

import android.view.View;

import com.guangsu.browser.R;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.PrefUtil;

/**
 * Turns the ad filter on or off ("ad_toggle", on by default); it applies at once.
 */
class SettingAdToggleListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingAdToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Example: with nothing stored, the read gives true, so the first click stores false,
        // clears the static flag and shows ic_off.
        boolean on = !PrefUtil.getBoolean(AppContextHolder.getContext(), "ad_toggle", true);
        PrefUtil.putBoolean2(AppContextHolder.getContext(), "ad_toggle", on);
        BaseApplication.isAdfiltering = on;
        activity.adToggleIcon.setImageResource(on ? R.drawable.ic_on : R.drawable.ic_off);
    }
}
