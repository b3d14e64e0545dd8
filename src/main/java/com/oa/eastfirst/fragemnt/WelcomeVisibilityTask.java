package com.oa.eastfirst.fragemnt;

import android.view.View;

class WelcomeVisibilityTask implements Runnable {
    final NewsFragment fragment;
    final boolean fromWelcome;

    WelcomeVisibilityTask(NewsFragment fragment, boolean fromWelcome) {
        this.fragment = fragment;
        this.fromWelcome = fromWelcome;
    }

    @Override
    public void run() {
        if (fragment.isWelcomeMode) {
            fragment.welcomeView.setVisibility(View.VISIBLE);

            if (fromWelcome) {
                fragment.disableNewsList();
                fragment.scrollToPage(1);

                fragment.mainActivity.hideWelcomeView();
            } else {
                fragment.enableNewsList();
                fragment.scrollToPage(fragment.pageList.size() - 1);
            }
        } else {
            fragment.welcomeView.setVisibility(View.GONE);
            fragment.isWelcomeMode = false;
            fragment.enableNewsList();
            fragment.scrollToPage(fragment.pageList.size() - 1);
        }
    }
}
