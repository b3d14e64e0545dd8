package com.oa.eastfirst.fragemnt;

import android.view.View;

import com.oa.eastfirst.domain.TopNewsInfo;

/**
 * Opens the bound item with the holder's content view. Clicks are ignored while the static
 * clickDisabled flag is set.
 */
class TopNewsClickListener implements View.OnClickListener {
    final NewsFragment.NewsListAdapter adapter;
    final TopNewsInfo info;
    final NewsFragment.NewsListAdapter.VideoHolder holder;

    TopNewsClickListener(NewsFragment.NewsListAdapter adapter, TopNewsInfo info, NewsFragment.NewsListAdapter.VideoHolder holder) {
        this.adapter = adapter;
        this.info = info;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (!NewsFragment.clickDisabled) {
            adapter.openNews(this.info, this.holder.contentView);
        }
    }
}
