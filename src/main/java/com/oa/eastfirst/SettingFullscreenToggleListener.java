/*
 * Inverts the stored fullscreen flag, then asks the settings activity to redraw its toggle through
 * refreshFullscreenToggle.
 */
package com.oa.eastfirst;

import android.view.View;

import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.PrefUtil;

/**
 * Turns full-screen browsing on or off ("fullscreen_toggle", off by default).
 */
class SettingFullscreenToggleListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingFullscreenToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Example: with nothing stored, the read gives false, so the first click stores true.
        boolean on = !PrefUtil.getBoolean(AppContextHolder.getContext(), "fullscreen_toggle", false);
        PrefUtil.putBoolean2(AppContextHolder.getContext(), "fullscreen_toggle", on);
        activity.refreshFullscreenToggle();
    }
}
