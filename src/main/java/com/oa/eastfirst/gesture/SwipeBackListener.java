/*
 * Gesture listener that treats a rightward drag as a back press on its activity. All its other
 * gesture callbacks do nothing or return false, which leaves those events to other handlers.
 */
package com.oa.eastfirst.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.oa.eastfirst.base.BaseXINActivity;

public class SwipeBackListener implements GestureDetector.OnGestureListener {
    BaseXINActivity activity;

    public SwipeBackListener(BaseXINActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // A mostly horizontal swipe to the right goes back
        if ((e2.getX() - e1.getX() > 100) && (Math.abs(e1.getY() - e2.getY()) < 60)) {
            // For example, a drag 150 px right and 20 px down goes back, but a drag 150 px right
            // and 80 px down does not. A move of exactly 100 px across or exactly 60 px down also
            // fails the test.
            activity.onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
