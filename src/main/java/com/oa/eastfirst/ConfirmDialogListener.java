/*
 * Handles the confirm button of the no-Wi-Fi dialog. It opens the parent task's url through
 * FileUtil.openApp, using the parent's context, and then dismisses the dialog.
 */
package com.oa.eastfirst;

import android.content.DialogInterface;

import com.oa.eastfirst.util.FileUtil;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final ExternalAppOpenTask parent;

    ConfirmDialogListener(ExternalAppOpenTask parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FileUtil.openApp(parent.url, parent.context);
        dialog.dismiss();
    }
}
