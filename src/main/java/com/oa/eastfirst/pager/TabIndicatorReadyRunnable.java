/*
 * Run after the tab strip is rebuilt; reads controller.tabIndicator, the fragments and
 * PageHolder.page, then moves both the strip and the page listener to one index.
 */
package com.oa.eastfirst.pager;

import com.oa.eastfirst.domain.PageHolder;

/**
 * Runs once the new tab strip is laid out: selects the channel the launching intent asked for
 * (its "typeinfo" type, else the first), or on a forced rebuild the channel shown before, when it
 * still exists.
 */
class TabIndicatorReadyRunnable implements Runnable {
    final NewsPageController controller;
    final boolean forceRefresh;

    TabIndicatorReadyRunnable(NewsPageController controller, boolean forceRefresh) {
        this.controller = controller;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void run() {
        // There is nothing to select before the strip exists or while no channel is loaded.
        if (controller.tabIndicator == null || controller.fragments.size() == 0) {
            return;
        }
        int index = controller.findTypeIndex();
        // Example: a forced rebuild with five channels, PageHolder.page 2 and index 0 returns to
        // channel 2; had only two channels remained, it stays at 0.
        if (forceRefresh && index == 0 && PageHolder.page < controller.fragments.size()) {
            index = PageHolder.page;
        }
        controller.tabIndicator.setCurrentItem(index);
        // Called directly so that PageHolder.page, the videos and the ad state follow the chosen
        // index at once.
        controller.pageChangeListener.onPageSelected(index);
    }
}
