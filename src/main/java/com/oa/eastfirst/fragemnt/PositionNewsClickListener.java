/*
 * Opens the news detail for the row's captured position and item through the adapter. It ignores
 * the click while NewsFragment.animating is set, the same as IndexedNewsClickListener.
 */
package com.oa.eastfirst.fragemnt;

import android.view.View;

import com.oa.eastfirst.domain.TopNewsInfo;

class PositionNewsClickListener implements View.OnClickListener {
    final NewsFragment.NewsListAdapter adapter;
    final int position;
    final TopNewsInfo info;

    PositionNewsClickListener(NewsFragment.NewsListAdapter adapter, int position, TopNewsInfo info) {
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
