/*
 * Returns true for every event it receives, so each touch on the attached view counts as handled
 * there.
 */
package com.oa.eastfirst;

import android.view.MotionEvent;
import android.view.View;

/**
 * 主页面触摸事件拦截
 */
class MainTouchSwallowListener implements View.OnTouchListener {
    final MainActivity activity;

    MainTouchSwallowListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
