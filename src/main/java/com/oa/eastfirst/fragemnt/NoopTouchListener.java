/*
 * Touch listener that returns true for every event, so the view it is set on consumes all touches
 * itself.
 */
package com.oa.eastfirst.fragemnt;

import android.view.MotionEvent;
import android.view.View;

class NoopTouchListener implements View.OnTouchListener {
    final NewsFragment fragment;

    NoopTouchListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
