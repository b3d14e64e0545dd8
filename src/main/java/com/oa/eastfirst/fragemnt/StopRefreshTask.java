package com.oa.eastfirst.fragemnt;

class StopRefreshTask implements Runnable {
    final NewsFragment fragment;

    StopRefreshTask(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Skipped while refreshLayout is null.
        if (this.fragment.refreshLayout != null) {
            this.fragment.refreshLayout.setRefreshing(false);
        }
    }
}
