/*
 * Click listener whose every click calls the settings activity's logout; it keeps no state of its
 * own.
 */
package com.oa.eastfirst;

import android.view.View;

/** The settings screen's log-out button. */
class SettingItemClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingItemClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logout();
    }
}
