/*
 * Hides the network tip view of the detail activity, reached through the ShowNoInternetTask that
 * scheduled this task.
 */
package com.oa.eastfirst.message;

import android.view.View;

class HideNoInternetTask implements Runnable {

    final ShowNoInternetTask task;

    HideNoInternetTask(ShowNoInternetTask task) {
        this.task = task;
    }

    public void run() {
        task.activity.networkTipView.setVisibility(View.GONE);
    }
}
