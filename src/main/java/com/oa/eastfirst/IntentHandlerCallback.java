/*
 * When run, passes the activity's current intent to handleExternalUrl.
 */
package com.oa.eastfirst;

import com.oa.eastfirst.callback.VoidCallback;

class IntentHandlerCallback implements VoidCallback {
    final MainActivity activity;

    IntentHandlerCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handleExternalUrl(activity.getIntent());
    }
}
