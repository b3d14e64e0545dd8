/*
 * Calls resumeLayoutParams on MainActivity each time a global layout pass of the view tree
 * completes.
 */
package com.oa.eastfirst;

import android.view.ViewTreeObserver;

/**
 * 布局改变监听回调
 */
class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MainActivity activity;

    LayoutChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.resumeLayoutParams();
    }
}
