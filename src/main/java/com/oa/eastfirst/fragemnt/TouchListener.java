/*
 * Passes every touch event to the NewsFragment's handleTouch and returns false, so the view still
 * handles the event itself.
 */
package com.oa.eastfirst.fragemnt;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {
    final NewsFragment fragment;

    TouchListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.fragment.handleTouch(motionEvent);
        return false;
    }
}
