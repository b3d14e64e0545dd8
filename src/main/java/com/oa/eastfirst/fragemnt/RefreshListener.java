/*
 * Forwards each pull-to-refresh gesture to the NewsFragment's onRefresh.
 */
package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.view.PullToRefreshView;

class RefreshListener implements PullToRefreshView.OnRefreshListener {
    final NewsFragment fragment;

    RefreshListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.onRefresh();
    }
}
