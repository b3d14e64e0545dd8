/*
 * Animation listener that sets the pull animation view's height to each animated float value, cut
 * to whole pixels. It then asks for layout so that the new height shows on that frame.
 */
package com.oa.eastfirst.fragemnt;

import com.nineoldandroids.animation.ValueAnimator;

class HeightUpdateListener2 implements ValueAnimator.AnimatorUpdateListener {
    final NewsFragment fragment;

    HeightUpdateListener2(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float animatedValue = (Float) animation.getAnimatedValue();
        fragment.pullAnimView.getLayoutParams().height = (int) animatedValue;
        fragment.pullAnimView.requestLayout();
    }
}
