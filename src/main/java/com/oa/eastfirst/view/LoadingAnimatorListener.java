/*
 * Only onAnimationEnd acts, calling startLoading on the view. The library also reports an end
 * after a cancel, so cancelling leads to a restart as well.
 */
package com.oa.eastfirst.view;

import com.nineoldandroids.animation.Animator;

/**
 * Restarts the loading animation each time it ends.
 */
class LoadingAnimatorListener implements Animator.AnimatorListener {
    private final LoadingView view;

    LoadingAnimatorListener(LoadingView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        view.startLoading();
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
