/*
 * Clears the back and forward history of the WebView in the activity's current homeFragment when
 * run.
 */
package com.oa.eastfirst;

class ClearHistoryTask implements Runnable {
    final MainActivity activity;

    ClearHistoryTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.homeFragment.getWebView().clearHistory();
    }
}
