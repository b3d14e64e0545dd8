/*
 * Keeps the shared PageHolder.page and the fragments held by NewsPageController in step with the
 * pager; TabIndicatorReadyRunnable also calls onPageSelected directly after a rebuild.
 */
package com.oa.eastfirst.pager;

import android.support.v4.view.ViewPager;

import com.oa.eastfirst.base.BaseFragment;
import com.oa.eastfirst.domain.PageHolder;
import com.oa.eastfirst.fragemnt.NewsFragment;

/**
 * Follows the channel the pager shows: PageHolder.page is its index, the videos of the other
 * channels stop, and the home channel's rotating ads run only while it is shown.
 */
class NewsPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final NewsPageController controller;

    NewsPageChangeListener(NewsPageController controller) {
        this.controller = controller;
    }

    @Override
    public void onPageSelected(int position) {
        PageHolder.page = position;
        // Example: three fragments, home at 0, position 1 selected: fragments 0 and 2 stop their
        // video and the home fragment's ads pause; selecting 0 later lets them run again.
        for (int i = 0; i < controller.fragments.size(); i++) {
            BaseFragment fragment = controller.fragments.get(i);
            if (i != position) {
                fragment.stopVideo();
            }
            if (fragment instanceof NewsFragment && fragment.isHome()) {
                ((NewsFragment) fragment).setAdPaused(i != position);
            }
        }
    }
}
