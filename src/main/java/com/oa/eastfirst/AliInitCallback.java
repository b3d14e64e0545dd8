/*
 * Receives the Alibaba SDK initialization result. The success and failure callbacks are both
 * empty, so neither outcome changes the activity.
 */
package com.oa.eastfirst;

import com.alibaba.sdk.android.callback.InitResultCallback;

class AliInitCallback implements InitResultCallback {
    final MainActivity activity;

    AliInitCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure(int i, String s) {

    }
}
