/*
 * Posted by refreshTabs when titles already exist, so buildTabs runs later on the handler's thread
 * with the given flag.
 */
package com.oa.eastfirst.pager;

class PagesRefreshRunnable implements Runnable {
    final NewsPageController controller;
    final boolean forceRefresh;

    PagesRefreshRunnable(NewsPageController pc, boolean z) {
        this.controller = pc;
        this.forceRefresh = z;
    }

    @Override
    public void run() {
        controller.buildTabs(forceRefresh);
    }
}
