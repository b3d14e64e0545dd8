/*
 * Ends the pull-to-refresh animation of the subscribe fragment, and skips the call while
 * refreshView is still null.
 */
package com.oa.eastfirst.fragemnt;

class StopRefreshRunnable implements Runnable {
    final SubscribeNewsFragment fragment;

    StopRefreshRunnable(SubscribeNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.refreshView != null) {
            fragment.refreshView.setRefreshing(false);
        }
    }
}
