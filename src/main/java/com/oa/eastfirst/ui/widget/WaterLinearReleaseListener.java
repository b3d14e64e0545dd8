/*
 * Ends the layout's release ripple: animating is set while the shrink runs. When it ends, the
 * radius goes to 0 and the flag clears; the last shader and paint alpha stay, but the circle has
 * no size.
 */
package com.oa.eastfirst.ui.widget;

class WaterLinearReleaseListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
    final WaterLinearLayout linearLayout;

    WaterLinearReleaseListener(WaterLinearLayout linearLayout) {
        this.linearLayout = linearLayout;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
        this.linearLayout.animating = true;
    }

    @Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        this.linearLayout.setRadius(0);
        this.linearLayout.animating = false;
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {}

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {}
}
