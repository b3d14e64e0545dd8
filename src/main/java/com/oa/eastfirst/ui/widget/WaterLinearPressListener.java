package com.oa.eastfirst.ui.widget;

import android.view.MotionEvent;

class WaterLinearPressListener implements com.b.a.a_2.a_3 {
    final MotionEvent event;
    final WaterLinearLayout linearLayout;

    WaterLinearPressListener(WaterLinearLayout linearLayout, MotionEvent event) {
        this.linearLayout = linearLayout;
        this.event = event;
    }

    @Override
    public void a(com.b.a.a_2 animator) {
        this.linearLayout.animating = true;
    }

    @Override
	public void b(com.b.a.a_2 animator) {
        this.linearLayout.animating = false;
        // event is the press event stored at construction. The release animator left in
        // linearLayout.animator starts only if that event reports UP or CANCEL.
        if (event.getActionMasked() == MotionEvent.ACTION_CANCEL || event.getActionMasked() == MotionEvent.ACTION_UP) {
            this.linearLayout.animator.a();
        }
    }

    @Override
    public void c(com.b.a.a_2 animator) {}

    @Override
    public void d(com.b.a.a_2 animator) {}

}
