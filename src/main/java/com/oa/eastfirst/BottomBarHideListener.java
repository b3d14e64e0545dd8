/*
 * Finishes hiding the bottom bar popup when its animation ends. The mask view stops taking clicks
 * and is set to GONE, then the bottom bar's popup view is set to GONE. The start, repeat and
 * cancel callbacks do nothing.
 */
package com.oa.eastfirst;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class BottomBarHideListener implements AnimatorListener {
    final MainActivity activity;

    BottomBarHideListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.maskView.setClickable(false);
        activity.maskView.setVisibility(View.GONE);
        activity.getBrowerBottomBar()
                .getPopupView().setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }
}
