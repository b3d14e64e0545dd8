package com.oa.eastfirst.view;

import com.b.a.a_2;

/**
 * Restarts the loading animation each time it ends.
 */
class LoadingAnimatorListener implements a_2.a_3 {
    private final LoadingView view;

    LoadingAnimatorListener(LoadingView view) {
        this.view = view;
    }

    @Override
    public void a(a_2 animator) {

    }

    @Override
    public void b(a_2 animator) {
        // There is no exit condition here. The restart repeats for as long as this listener keeps
        // being invoked.
        view.startLoading();
    }

    @Override
    public void c(a_2 animator) {

    }

    @Override
    public void d(a_2 animator) {

    }
}
