/*
 * Calls MainActivity.isDownloadUrl on a background thread with the activity and URL held by the
 * given download listener.
 */
package com.oa.eastfirst.view.nav;

import com.oa.eastfirst.MainActivity;

class DownloadThread extends Thread {
    final ContextMenuHelper.DownloadMenuListener listener;

    DownloadThread(ContextMenuHelper.DownloadMenuListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void run() {
        super.run();
        MainActivity.isDownloadUrl(listener.activity, listener.url);
    }
}
