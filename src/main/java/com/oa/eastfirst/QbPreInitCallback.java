/*
 * Receives pre-initialization callbacks from Tencent's QbSdk. The view-init and core-init
 * completion handlers are both empty.
 */
package com.oa.eastfirst;

import com.tencent.smtt.sdk.QbSdk;

class QbPreInitCallback implements QbSdk.PreInitCallback {
    final MainActivity activity;

    QbPreInitCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewInitFinished() {

    }

    @Override
    public void onCoreInitFinished() {

    }
}
