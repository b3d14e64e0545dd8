/*
 * Opens the detail view for one news row, using the position and item captured when the listener
 * was built. Clicks are dropped while NewsFragment.animating is set.
 */
package com.oa.eastfirst.fragemnt;

import android.view.View;

import com.oa.eastfirst.domain.TopNewsInfo;

class IndexedNewsClickListener implements View.OnClickListener {
    final NewsFragment.NewsListAdapter adapter;
    final int position;
    final TopNewsInfo info;

    IndexedNewsClickListener(NewsFragment.NewsListAdapter adapter, int position, TopNewsInfo info) {
        this.adapter = adapter;
        this.position = position;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (!NewsFragment.animating) {
            adapter.openNewsDetail(this.position, this.info);
        }
    }
}
