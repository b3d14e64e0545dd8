/*
 * Ends the refreshing state of the subscribe fragment's pull-to-refresh view, as a task that can
 * be posted to a handler.
 */
package com.oa.eastfirst.fragemnt;

class HideRefreshRunnable implements Runnable {
    final SubscribeNewsFragment fragment;

    HideRefreshRunnable(SubscribeNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshView.setRefreshing(false);
    }
}
