/*
 * Runnable that finishes the news home page once its views exist. It reads layout heights, places
 * the website strip and the home page, unlocks the drag and attaches pending pages. It then either
 * opens an address passed from another app or fills the pager, and hides the welcome view when the
 * fragment is at home.
 */
package com.oa.eastfirst.fragemnt;

import com.guangsu.browser.R;
import com.oa.eastfirst.MainActivity;

class FragmentLayoutTask implements Runnable {
    final NewsFragment fragment;

    FragmentLayoutTask(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.topLayoutHeight = fragment.getResources().getDimensionPixelSize(R.dimen.top_layout_height);
            // Header and website strip heights are read only on a later pass, by
            // HeaderMeasureTask, after the header has been measured.
            fragment.topHeader.getView().post(new HeaderMeasureTask(this));
            // A value of -1 marks a title bar height not yet read, so a height read earlier is
            // kept.
            if (fragment.titleBarHeight == -1) {
                fragment.titleBarHeight = fragment.getResources().getDimensionPixelSize(R.dimen.title_height);
            }
        }

        fragment.websiteBaseY = fragment.topLayoutHeight;
        // homeY sits just below the website strip: for example, a 48 px top layout plus a 120 px
        // strip gives 168.
        fragment.homeY = fragment.websiteBaseY + fragment.websiteLayout.getMeasuredHeight();
        fragment.restoreTopState(true);
        // the home page is up in its home state: the drag between its two states may act
        fragment.touchLocked = false;
        fragment.setLoading(false);
        // pages parked while only one half of the home data had come (appendLoadStatus) come back
        fragment.attachExtraPages();

        // With only one page, the quick navigation view is added as a second page.
        if (fragment.pageViews.size() == 1) {
            fragment.addPageView(fragment.quickNav.getRootView());
        }

        // An address handed over by another app takes precedence over the news pages
        if (MainActivity.sAddressForOtherApp != null) {
            fragment.loadUrlSafely(MainActivity.sAddressForOtherApp);
        } else {
            fragment.pagerAdapter.setPages(fragment.pageViews);
            fragment.homePager.requestLayout();
        }

        if (fragment.mainActivity != null && fragment.isHome()) {
            fragment.mainActivity.hideWelcomeView();
        }
    }
}
