/*
 * Closes the download manager activity when the title bar's back button is tapped; nothing else is
 * done here.
 */
package com.oa.eastfirst;

import android.view.View;

/**
 * The title bar's back button leaves the download manager.
 */
class DownloadBackClickListener implements View.OnClickListener {
    final DownloadManageActivity activity;

    DownloadBackClickListener(DownloadManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
