/*
 * Click listener whose every click calls the settings activity's refreshSettings; it keeps no
 * state of its own.
 */
package com.oa.eastfirst;

import android.view.View;

/**
 * Opens the font size choice.
 */
class SettingFontSizeListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingFontSizeListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshSettings();
    }
}
