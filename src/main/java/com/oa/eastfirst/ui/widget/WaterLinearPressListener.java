/*
 * Links the press ripple to the release: while the grow animation runs, the layout is marked
 * animating, so handleTouch only stores the shrink animation for a release. When the grow ends,
 * the flag clears and a stored replacement animator starts, so the ripple shrinks right after
 * growing.
 */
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
        // A release during the press run left its animator in linearLayout.animator in place of
        // this one; it starts now.
        if (this.linearLayout.animator != animator) {
            this.linearLayout.animator.start();
        }
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {}

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {}

}
