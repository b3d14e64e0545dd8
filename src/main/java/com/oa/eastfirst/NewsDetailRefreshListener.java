/*
 * Both pull directions call onCompleteRefresh straight away. A pull at either end of the article
 * therefore shows the refresh indicator only briefly and loads nothing.
 */
package com.oa.eastfirst;

import android.widget.ScrollView;

import com.miraria.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling the article past its end: nothing more to load, so the pull just ends.
 */
class NewsDetailRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
    final NewsDetailActivity activity;

    NewsDetailRefreshListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        activity.onCompleteRefresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        activity.onCompleteRefresh();
    }
}
