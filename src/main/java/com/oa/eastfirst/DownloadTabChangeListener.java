/*
 * On each tab change, finds the tab view and its pager's adapter anew and calls onTabSelected on
 * the page at the new index.
 */
package com.oa.eastfirst;

import android.support.v4.app.FragmentPagerAdapter;

import com.guangsu.browser.R;
import com.ixrinix.BaseFragment;
import com.ixrinix.widget.TabScrollView;

/**
 * Tells the page of the newly selected tab (downloads or files) that it is now shown.
 */
class DownloadTabChangeListener implements TabScrollView.OnTabChangeListener {
    final DownloadManageActivity activity;

    DownloadTabChangeListener(DownloadManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(int index) {
        TabScrollView tabs = (TabScrollView) activity.findViewById(R.id.tabscrollview);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) tabs.getViewPager().getAdapter();
        // Nothing happens when the pager has no adapter, when the index lies beyond its pages, or
        // when the page is not a BaseFragment.
        if (adapter != null && index < adapter.getCount()
                && adapter.getItem(index) instanceof BaseFragment) {
            ((BaseFragment) adapter.getItem(index)).onTabSelected();
        }
    }
}
