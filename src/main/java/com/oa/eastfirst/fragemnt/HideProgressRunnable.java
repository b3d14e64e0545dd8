package com.oa.eastfirst.fragemnt;

class HideProgressRunnable implements Runnable {
    final NewsFragment fragment;

    HideProgressRunnable(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Wraps mainActivity.hideProgress so the call can be posted to a handler.
        fragment.mainActivity.hideProgress();
    }
}
