/*
 * Runs on its own thread and opens MainActivity.sAddressForOtherApp in the activity, unless
 * isDownloadUrl returns true for that address.
 */
package com.oa.eastfirst;

/**
 * 第三方打开某个站点线程
 */
class ExternalUrlThread extends Thread {
    final MainActivity activity;

    ExternalUrlThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!MainActivity.isDownloadUrl(activity, MainActivity.sAddressForOtherApp)) {
            activity.openUrl(MainActivity.sAddressForOtherApp);
        }
    }
}
