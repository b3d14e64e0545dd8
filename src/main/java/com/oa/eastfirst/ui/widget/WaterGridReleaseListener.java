/*
 * Finishes the grid's release ripple: animating is true while it expands. At the end the radius
 * drops to 0, opacity returns to 1 and the flag clears.
 */
package com.oa.eastfirst.ui.widget;

class WaterGridReleaseListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
    final WaterGridView gridView;

    WaterGridReleaseListener(WaterGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
        this.gridView.animating = true;
    }

    @Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        // setRadius(0) skips building a gradient, which needs a positive radius, and only redraws.
        this.gridView.setRadius(0);
        com.nineoldandroids.view.ViewHelper.setAlpha(this.gridView, 1f);
        this.gridView.animating = false;
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {}

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {}
}
