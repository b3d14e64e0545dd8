/*
 * Moves the content view and sizes the header from an animated pull distance, shaped by the
 * layout's pull interpolator.
 */
package com.oa.eastfirst.ui.widget;

class CircleRefreshInterpolateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    final CircleRefreshLayout refreshLayout;

    CircleRefreshInterpolateListener(CircleRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
        float rate = ((Float) animation.getAnimatedValue()).floatValue();
        // The value is scaled by the interpolated fraction of pullHeight; with a linear
        // interpolator, a value of 100 and a pullHeight of 200 give 100 * 0.5 = 50.
        float offset = rate * refreshLayout.pullInterpolator.getInterpolation(rate / refreshLayout.pullHeight);
        if (refreshLayout.contentView != null) {
            refreshLayout.contentView.setTranslationY(offset);
        }
        refreshLayout.headerView.getLayoutParams().height = (int) offset;
        refreshLayout.headerView.requestLayout();
    }
}
