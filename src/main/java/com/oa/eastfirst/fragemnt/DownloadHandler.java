/*
 * Runs the DownloadFragment's list updates on the handler's thread. Message 0 syncs task status
 * and rebinds the download service. Message 1 also pushes the current tasks into the adapter and
 * updates the buttons.
 */
package com.oa.eastfirst.fragemnt;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler {
    final DownloadFragment fragment;

    DownloadHandler(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void dispatchMessage(Message message) {
        super.dispatchMessage(message);
        if (message.what == 0) {
            // Both branches do nothing until the fragment has created its adapter.
            if (fragment.adapter != null) {
                fragment.syncTaskStatus();
                fragment.adapter.setDownloadService(fragment.downloadService);
            }
        } else if (message.what == 1) {
            if (fragment.adapter != null) {
                fragment.syncTaskStatus();
                fragment.adapter.updateData(fragment.tasks, fragment.downloadService);
                fragment.updateButtons();
            }
        }
    }
}
