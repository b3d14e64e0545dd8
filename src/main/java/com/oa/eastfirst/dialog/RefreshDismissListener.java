/*
 * Click handler that closes a RefreshTipDialog, attached to its root view.
 */
package com.oa.eastfirst.dialog;

import android.view.View;

class RefreshDismissListener implements View.OnClickListener {

    final RefreshTipDialog owner;

    RefreshDismissListener(RefreshTipDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }

}
