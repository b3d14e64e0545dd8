/*
 * Starts the activity's loading animation only when the news pager has no titles yet; otherwise it
 * does nothing.
 */
package com.oa.eastfirst;

class LoadingAnimRunnable implements Runnable {
    final MainActivity activity;

    LoadingAnimRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.newsPager.hasTitles()) {
            activity.startLoadingAnim();
        }
    }
}
