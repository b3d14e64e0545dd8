/*
 * Shows the network-unavailable tip on the integral activity, then posts HideNetworkErrorTask to
 * hide it 1700 ms later through a Handler on the current thread's looper.
 */
package com.oa.eastfirst.message;

import android.os.Handler;
import android.view.View;

class ShowNetworkErrorTask implements Runnable {
    final IntegralActivity activity;

    ShowNetworkErrorTask(IntegralActivity s) {
        this.activity = s;
    }

    public void run() {
        activity.networkTipText.setText("网络不可用");//网络错误提示
        activity.networkTipView.setVisibility(View.VISIBLE);//设置视图可见

        new Handler().postDelayed(new HideNetworkErrorTask(this), 1700L);
    }
}
