package com.oa.eastfirst.ui.widget;

import android.view.MotionEvent;

class WaterLinearPressListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
    final MotionEvent event;
    final WaterLinearLayout linearLayout;

    WaterLinearPressListener(WaterLinearLayout linearLayout, MotionEvent event) {
        this.linearLayout = linearLayout;
        this.event = event;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
        this.linearLayout.animating = true;
    }

    @Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        this.linearLayout.animating = false;
        // event is the press event stored at construction. The release animator left in
        // linearLayout.animator starts only if that event reports UP or CANCEL.
        if (event.getActionMasked() == MotionEvent.ACTION_CANCEL || event.getActionMasked() == MotionEvent.ACTION_UP) {
            this.linearLayout.animator.start();
        }
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {}

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {}

}
