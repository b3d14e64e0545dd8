/*
 * Holds the dialog it was made for and dismisses exactly that one on click, so each dialog needs
 * its own listener.
 */
package com.oa.eastfirst.view.search;

import android.app.Dialog;
import android.view.View;

/**
 * The delete dialog's cancel button: closes the dialog and deletes nothing.
 */
class CancelDialogClickListener implements View.OnClickListener {
    final SearchHistoryController controller;
    final Dialog dialog;

    CancelDialogClickListener(SearchHistoryController controller, Dialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
