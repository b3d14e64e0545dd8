/*
 * Wraps a call to the view's startLoading in a Runnable.
 */
package com.oa.eastfirst.view;

class LoadingRunnable implements Runnable {
    private final LoadingView view;

    LoadingRunnable(LoadingView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.startLoading();
    }
}
