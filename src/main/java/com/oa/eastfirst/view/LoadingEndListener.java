/*
 * Handles the end of a LoadingView animation by telling the view's loading listener first and then
 * stopping the view's loading.
 */
package com.oa.eastfirst.view;

import com.nineoldandroids.animation.Animator;

class LoadingEndListener implements Animator.AnimatorListener {
    private final LoadingView view;

    LoadingEndListener(LoadingView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // loadingListener must be set before this animation ends.
        view.loadingListener.onLoadingEnd();
        view.stopLoading();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
