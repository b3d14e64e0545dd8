/*
 * Scroll listener bound to one SubscribeNewsFragment. On every scroll event it reads the
 * fragment's visibleToUser flag and its mainActivity's bottom bar. Scroll state changes are
 * ignored.
 */
package com.oa.eastfirst.fragemnt;

import android.widget.AbsListView;

/**
 * Scrolling of a subscribed channel's list: once the list has scrolled past its first rows the
 * bottom bar's home button turns into "back to top", and back again at the top.
 */
class BrowserTab implements AbsListView.OnScrollListener {
    final SubscribeNewsFragment fragment;

    BrowserTab(SubscribeNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Hidden fragments and a missing activity or bar are skipped, so only the tab the user
        // sees drives the bar.
        if (fragment.visibleToUser && fragment.mainActivity != null && fragment.mainActivity.getBrowerBottomBar() != null) {
            // Only the first row's index matters: firstVisibleItem 0 or 1 passes true, and 2 or
            // more passes false.
            fragment.mainActivity.getBrowerBottomBar().setBottomVisible(firstVisibleItem <= 1);
        }
    }
}
