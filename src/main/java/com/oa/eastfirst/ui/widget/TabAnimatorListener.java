/*
 * On each frame, sets the held tab view's alpha to the animator's current value.
 */
package com.oa.eastfirst.ui.widget;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * Fades the newly selected tab in: its alpha follows the animator's value (0.6 to 1).
 */
class TabAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final PagerTab pagerTab;
    final View tabView;

    TabAnimatorListener(PagerTab pagerTab, View tabView) {
        this.pagerTab = pagerTab;
        this.tabView = tabView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // ViewHelper also applies alpha on API levels before 11, which lack View.setAlpha. The
        // cast requires the animator to produce floats.
        ViewHelper.setAlpha(tabView, (Float) animation.getAnimatedValue());
    }
}
