/*
 * Posted by refreshTabs after titles were parsed from column JSON. It runs buildTabs on the
 * handler's thread with the stored flag.
 */
package com.oa.eastfirst.pager;

class PagesRefreshAltRunnable implements Runnable {
    final NewsPageController controller;
    final boolean forceRefresh;

    PagesRefreshAltRunnable(NewsPageController pc, boolean z) {
        this.controller = pc;
        this.forceRefresh = z;
    }

    @Override
    public void run() {
        controller.buildTabs(forceRefresh);
    }
}
