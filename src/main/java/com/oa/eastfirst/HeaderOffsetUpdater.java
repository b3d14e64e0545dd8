/*
 * Listens to each animation frame and moves the bottom bar and the search bar in opposite
 * directions by the animator's current value.
 */
package com.oa.eastfirst;

import static com.nineoldandroids.view.ViewHelper.setTranslationY;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

/**
 * 动画更新时移动中心栏和搜索栏
 */
class HeaderOffsetUpdater implements AnimatorUpdateListener {
    final MainActivity activity;

    HeaderOffsetUpdater(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Integer values, or this cast fails. Example: a value of 40
        // moves the bottom bar down 40 and the search bar up 40.
        Integer value = (Integer) valueAnimator.getAnimatedValue();
        setTranslationY(activity.bottomBar.getBottomBarView(), value);
        setTranslationY(activity.homeFragment.getWebViewPanel().getSearchBar(), -value);
    }
}
