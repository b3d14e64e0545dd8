/*
 * Runs MainActivity.isDownloadUrl for a download URL on a worker thread. Only when that check
 * returns false does it post DownloadErrorToastRunnable through the panel's handler, so the toast
 * is shown on that handler's thread rather than here.
 */
package com.oa.eastfirst.view;

import com.oa.eastfirst.MainActivity;

class DownloadCheckThread extends Thread {

    final WebViewPanel.DownloadStartListener downloadListener;

    final String url;

    DownloadCheckThread(WebViewPanel.DownloadStartListener downloadStartListener, String url) {
        this.downloadListener = downloadStartListener;
        this.url = url;
    }

    @Override
    public void run() {
        if (!MainActivity.isDownloadUrl(downloadListener.panel.activity, url)) {
            downloadListener.panel.handler.post(new DownloadErrorToastRunnable(DownloadCheckThread.this));
        }
    }
}
