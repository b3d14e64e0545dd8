/*
 * Posted when selected titles were found. It stops the activity's loading animation and rebuilds
 * the tabs, passing on the thread's forceRefresh flag.
 */
package com.oa.eastfirst.pager;

import com.oa.eastfirst.MainActivity;

class ColumnsLoadedRunnable implements Runnable {
    final ColumnsLoadThread loadThread;

    ColumnsLoadedRunnable(ColumnsLoadThread loadThread) {
        this.loadThread = loadThread;
    }

    @Override
    public void run() {
        ((MainActivity) loadThread.controller.activity).stopLoadingAnim();
        loadThread.controller.refreshTabs(loadThread.forceRefresh);
    }
}
