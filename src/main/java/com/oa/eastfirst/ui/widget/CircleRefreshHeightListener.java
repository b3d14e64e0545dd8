/*
 * Sizes the pull-to-refresh header from an animator: each frame moves the content view down by the
 * animated value and sets the header to that height.
 */
package com.oa.eastfirst.ui.widget;

class CircleRefreshHeightListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    final CircleRefreshLayout refreshLayout;

    CircleRefreshHeightListener(CircleRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
        float value = ((Float) animation.getAnimatedValue()).floatValue();
        if (this.refreshLayout.contentView != null) {
            this.refreshLayout.contentView.setTranslationY(value);
        }
        // The cast truncates, so 12.8 gives a 12-pixel header, and requestLayout makes the new
        // height take effect.
        this.refreshLayout.headerView.getLayoutParams().height = (int) value;
        this.refreshLayout.headerView.requestLayout();
    }
}
