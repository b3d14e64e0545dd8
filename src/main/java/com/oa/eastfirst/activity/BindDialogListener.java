/*
 * Connects the bind dialog's two answers to the login screen.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.dialog.ShareLoginDialog;

/** The bind dialog: bind the platform's user to the stored account, or give the entries back. */
class BindDialogListener implements ShareLoginDialog.ShareLoginListener {
    final LoginActivity activity;

    BindDialogListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogin() {
        activity.bindThirdAccount();
    }

    @Override
    public void onCancel() {
        // Cancelling makes the three third-party entries clickable again.
        activity.llWechat.setClickable(true);
        activity.llQq.setClickable(true);
        activity.llWeibo.setClickable(true);
    }
}
