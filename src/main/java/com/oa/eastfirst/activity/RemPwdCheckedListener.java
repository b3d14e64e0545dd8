/*
 * Writes every change of the remember-password box into LoginActivity.remPwd, so the flag holds
 * the box's latest state without reading the view back.
 */
package com.oa.eastfirst.activity;

import android.widget.CompoundButton;

/** The remember-password box; the login and onDestroy read the flag. */
class RemPwdCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final LoginActivity activity;

    RemPwdCheckedListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.remPwd = isChecked;
    }
}
