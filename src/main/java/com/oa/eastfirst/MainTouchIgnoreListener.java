/*
 * Returns true for every touch event, so the view it is attached to consumes all touches itself.
 */
package com.oa.eastfirst;

import android.view.MotionEvent;
import android.view.View;

/**
 * 消费所有触摸事件
 */
class MainTouchIgnoreListener implements View.OnTouchListener {
    final MainActivity activity;

    MainTouchIgnoreListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
