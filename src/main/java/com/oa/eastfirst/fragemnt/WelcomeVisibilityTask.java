/*
 * Runnable that attaches pending pages and shows the last page in the fragment's list. When it was
 * started from the welcome screen, it also hides the welcome view.
 */
package com.oa.eastfirst.fragemnt;


class WelcomeVisibilityTask implements Runnable {
    final NewsFragment fragment;
    final boolean fromWelcome;

    WelcomeVisibilityTask(NewsFragment fragment, boolean fromWelcome) {
        this.fragment = fragment;
        this.fromWelcome = fromWelcome;
    }

    @Override
    public void run() {
        fragment.attachExtraPages();
        fragment.showPage(fragment.pageViews.size() - 1);
        if (fromWelcome) {
            fragment.mainActivity.hideWelcomeView();
        }
    }
}
