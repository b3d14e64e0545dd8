/*
 * On each animation frame, sets the height of the NewsFragment's pull animation view from a
 * float-valued animator.
 */
package com.oa.eastfirst.fragemnt;

import android.view.ViewGroup.LayoutParams;

class HeightUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    final NewsFragment fragment;

    HeightUpdateListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator valueAnimator) {
        float currentValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        LayoutParams layoutParams = this.fragment.pullAnimView.getLayoutParams();
        // The animated value must be a Float. It is truncated to whole pixels, so 42.7 becomes 42,
        // and requestLayout makes the new height take effect.
        layoutParams.height = (int) (currentValue);
        this.fragment.pullAnimView.requestLayout();
    }
}
