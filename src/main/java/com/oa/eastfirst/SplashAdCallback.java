/*
 * Closes the splash ad screen. Dismissal, failure and click each call hideWelcomeAndInitData with
 * the loadAfterDismiss flag fixed at construction, while onAdPresent does nothing. A click on the
 * ad therefore also leaves the welcome screen.
 */
package com.oa.eastfirst;

import com.baidu.mobads.SplashAdListener;

class SplashAdCallback implements SplashAdListener {
    final MainActivity activity;
    final boolean loadAfterDismiss;

    SplashAdCallback(MainActivity activity, boolean loadAfterDismiss) {
        this.activity = activity;
        this.loadAfterDismiss = loadAfterDismiss;
    }

    @Override
    public void onAdPresent() {

    }

    @Override
    public void onAdDismissed() {
        activity.hideWelcomeAndInitData(loadAfterDismiss);
    }

    @Override
    public void onAdFailed(String arg0) {
        activity.hideWelcomeAndInitData(loadAfterDismiss);
    }

    @Override
    public void onAdClick() {
        activity.hideWelcomeAndInitData(loadAfterDismiss);
    }
}
