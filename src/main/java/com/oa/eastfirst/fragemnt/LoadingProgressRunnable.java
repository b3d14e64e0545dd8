/*
 * Decides whether the news fragment shows its loading spinner. It shows only when the fragment is
 * visible and added, no error view is shown, and the adapter is missing or has a null or empty
 * item list; otherwise the spinner is hidden.
 */
package com.oa.eastfirst.fragemnt;

class LoadingProgressRunnable implements Runnable {
    final NewsFragment fragment;

    LoadingProgressRunnable(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.visibleToUser && fragment.isAdded()) {
            if (!fragment.isShowErrorView()
                    && (fragment.adapter == null
                    || fragment.adapter.getItems() == null || fragment.adapter.getItems().size() == 0)) {
                fragment.showLoadingProgress();
            } else {
                fragment.hideLoadingProgress();
            }
        } else {
            fragment.hideLoadingProgress();
        }
    }
}
