/*
 * Touch listener that reports every event as handled, so the view it is set on swallows all
 * touches.
 */
package com.oa.eastfirst.fragemnt;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final NewsFragment fragment;

    ConsumeTouchListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
