/*
 * Hides the network tip view of the activity held by the ShowNetworkErrorTask that posted this
 * task.
 */
package com.oa.eastfirst.message;

import android.view.View;

class HideNetworkErrorTask implements Runnable {
    final ShowNetworkErrorTask task;

    HideNetworkErrorTask(ShowNetworkErrorTask task) {
        this.task = task;
    }

    public void run() {
        task.activity.networkTipView.setVisibility(View.GONE);
    }
}
