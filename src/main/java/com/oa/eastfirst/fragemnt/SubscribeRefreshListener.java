/*
 * Forwards the pull-to-refresh view's refresh event to the subscribe fragment's onRefresh.
 */
package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.view.PullToRefreshView;

class SubscribeRefreshListener implements PullToRefreshView.OnRefreshListener {
    final SubscribeNewsFragment fragment;

    SubscribeRefreshListener(SubscribeNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.onRefresh();
    }
}
