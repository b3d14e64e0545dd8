/*
 * Hides the main activity's progress indicator, reached through the callback's fragment.
 * WebsiteListCallback posts it with a two-second delay.
 */
package com.oa.eastfirst.fragemnt;

class HideWebsiteProgressRunnable implements Runnable {
    final WebsiteListCallback callback;

    HideWebsiteProgressRunnable(WebsiteListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.fragment.mainActivity.hideProgress();
    }
}
