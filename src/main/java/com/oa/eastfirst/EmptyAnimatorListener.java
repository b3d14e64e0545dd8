/*
 * Implements all four animator callbacks as empty methods. It keeps a MainActivity reference but
 * never reads it, so attaching it to an animation adds no behavior.
 */
package com.oa.eastfirst;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class EmptyAnimatorListener implements AnimatorListener {
    final MainActivity activity;

    EmptyAnimatorListener(MainActivity activity) {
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

    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }
}
