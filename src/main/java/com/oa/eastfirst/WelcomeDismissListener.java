/*
 * On click, hides the welcome view first and then calls onWelcomeDismissed on MainActivity.
 */
package com.oa.eastfirst;

import android.view.View;

/**
 * 隐藏欢迎页并加载页面数据
 */
class WelcomeDismissListener implements View.OnClickListener {
    final MainActivity activity;

    WelcomeDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.hideWelcomeView();
        activity.onWelcomeDismissed();
    }
}
