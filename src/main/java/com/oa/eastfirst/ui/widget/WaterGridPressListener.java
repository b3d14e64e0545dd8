/*
 * Tracks the grid's press ripple: the animating flag is set while the grow animation runs. At the
 * end, opacity returns to 1 and the flag clears, so move events can resize the ripple again.
 */
package com.oa.eastfirst.ui.widget;

class WaterGridPressListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
    final WaterGridView gridView;

    WaterGridPressListener(WaterGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
        this.gridView.animating = true;
    }

    @Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        com.nineoldandroids.view.ViewHelper.setAlpha(this.gridView, 1f);
        this.gridView.animating = false;
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {}

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {}

}
