/*
 * Login-button handler for ShareLoginDialog: closes the dialog first, then calls the listener's
 * onLogin if one is set.
 */
package com.oa.eastfirst.dialog;

import android.view.View;

class ShareLoginClickListener implements View.OnClickListener {

    final ShareLoginDialog owner;

    ShareLoginClickListener(ShareLoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
        if (owner.listener != null) {
            owner.listener.onLogin();
        }
    }

}
