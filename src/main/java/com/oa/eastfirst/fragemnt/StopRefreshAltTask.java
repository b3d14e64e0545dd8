/*
 * Ends the pull-to-refresh indicator, and does nothing if the refresh view has not been created
 * yet.
 */
package com.oa.eastfirst.fragemnt;

class StopRefreshAltTask implements Runnable {
    final NewsFragment fragment;

    StopRefreshAltTask(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.refreshView != null) {
            this.fragment.refreshView.setRefreshing(false);
        }
    }
}
