/*
 * Passes every touch to performSelectedClick, which clicks the child picked on down when an up
 * arrives, and reports every event as handled.
 */
package com.oa.eastfirst.ui.widget;

import android.view.MotionEvent;
import android.view.View;

class WaterLinearTouchListener implements View.OnTouchListener {
    final WaterLinearLayout linearLayout;

    WaterLinearTouchListener(WaterLinearLayout waterLinearLayout) {
        this.linearLayout = waterLinearLayout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        linearLayout.performSelectedClick(event);
        return true;
    }
}
