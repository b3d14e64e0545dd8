/*
 * Shows the no-internet tip on the detail activity and posts HideNoInternetTask to hide it after
 * 1700 ms. The new Handler needs a looper on the running thread, so this task must run on one.
 */
package com.oa.eastfirst.message;

import android.os.Handler;
import android.view.View;

import com.guangsu.browser.R;

class ShowNoInternetTask implements Runnable {

    final IntegralExchangeDetailActivity activity;

    ShowNoInternetTask(IntegralExchangeDetailActivity context) {
        this.activity = context;//获取当前页面
    }

    public void run() {
        activity.networkTipText.setText(activity.getString(R.string.internet_cannot_use));//提示信息
        activity.networkTipView.setVisibility(View.VISIBLE);//设置视图可见

        (new Handler()).postDelayed(new HideNoInternetTask(this), 1700L);
    }
}
