/*
 * Handles the cancel button of the no-Wi-Fi dialog built in ExternalAppOpenTask. It only dismisses
 * the dialog and opens nothing.
 */
package com.oa.eastfirst;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final ExternalAppOpenTask parent;

    CancelDialogListener(ExternalAppOpenTask parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
