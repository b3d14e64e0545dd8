/*
 * Runnable that starts the given translate animation on the LoadingPage's refresh notice text view
 * when run, so that start can be posted and deferred.
 */
package com.oa.eastfirst.ui.widget;

import android.view.animation.TranslateAnimation;

class StartAnimationTask implements Runnable {

    final LoadingPage loadingPage;
    final TranslateAnimation animation;

    StartAnimationTask(LoadingPage loadingPage, TranslateAnimation animation) {
        this.loadingPage = loadingPage;
        this.animation = animation;
    }

    @Override
    public void run() {
        loadingPage.notify_refresh_view_text.startAnimation(animation);
    }
}
