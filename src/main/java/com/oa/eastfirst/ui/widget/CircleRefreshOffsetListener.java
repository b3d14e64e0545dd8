package com.oa.eastfirst.ui.widget;

class CircleRefreshOffsetListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    final CircleRefreshLayout refreshLayout;

    CircleRefreshOffsetListener(CircleRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
        // The animated value must be a Float or the cast throws. contentView may be null before
        // CircleRefreshStartTask has run.
        float value = ((Float) animation.getAnimatedValue()).floatValue();
        if (this.refreshLayout.contentView != null) {
            this.refreshLayout.contentView.setTranslationY(value);
        }
    }
}
