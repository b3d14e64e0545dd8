/*
 * Shows the download-error toast on the panel's activity; DownloadCheckThread posts it through the
 * panel handler when the URL check fails.
 */
package com.oa.eastfirst.view;

import com.guangsu.browser.R;
import com.oa.eastfirst.util.ToastUtil;

class DownloadErrorToastRunnable implements Runnable {
    final DownloadCheckThread owner;

    DownloadErrorToastRunnable(DownloadCheckThread downloadCheckThread) {
        this.owner = downloadCheckThread;
    }

    public void run() {
        ToastUtil.show(owner.downloadListener.panel.activity, R.string.download_error);
    }
}
