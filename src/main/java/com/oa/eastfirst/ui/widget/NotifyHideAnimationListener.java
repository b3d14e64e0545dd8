/*
 * Listens to the notice's slide-out animation; only its end matters, where
 * LoadingPage.hiddenNotifyInfo(false) is called.
 */
package com.oa.eastfirst.ui.widget;

import android.view.animation.Animation;

/**
 * Removes the refresh notice once it has slid out.
 */
class NotifyHideAnimationListener implements Animation.AnimationListener {
    final LoadingPage loadingPage;

    NotifyHideAnimationListener(LoadingPage loadingPage) {
        this.loadingPage = loadingPage;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Runs after the last frame, so the notice goes only once it is off screen.
        loadingPage.hiddenNotifyInfo(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
