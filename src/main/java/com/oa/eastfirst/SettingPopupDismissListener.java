/*
 * Runs whenever the font size popup closes, however it is closed: the activity applies the size,
 * then the static BaseApplication.isFongSizeChanged flag is raised for the news lists to notice.
 */
package com.oa.eastfirst;

import android.widget.PopupWindow;

import com.oa.eastfirst.application.BaseApplication;

/**
 * When the font size choice closes, the chosen size is shown and stored, and the news lists are
 * told to redraw with it.
 */
class SettingPopupDismissListener implements PopupWindow.OnDismissListener {
    final SettingActivity activity;

    SettingPopupDismissListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.applyFontSize();
        BaseApplication.isFongSizeChanged = true;
    }
}
