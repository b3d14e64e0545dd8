/*
 * Cancel-button handler for ShareLoginDialog: closes the dialog, then notifies its listener if one
 * is set.
 */
package com.oa.eastfirst.dialog;

import android.view.View;

class ShareCancelClickListener implements View.OnClickListener {

    final ShareLoginDialog owner;

    ShareCancelClickListener(ShareLoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
        if (owner.listener != null) {
            owner.listener.onCancel();
        }
    }

}
