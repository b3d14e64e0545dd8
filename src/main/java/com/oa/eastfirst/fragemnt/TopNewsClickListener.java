package com.oa.eastfirst.fragemnt;

import android.view.View;

import com.oa.eastfirst.domain.TopNewsInfo;

/**
 * The video row's save button: adds the bound item to the favorites or removes it, and updates
 * the button. Clicks are ignored while the home section animates.
 */
class TopNewsClickListener implements View.OnClickListener {
    final NewsFragment.NewsListAdapter adapter;
    final TopNewsInfo info;
    final NewsFragment.NewsListAdapter.ItemHolderTop holder;

    TopNewsClickListener(NewsFragment.NewsListAdapter adapter, TopNewsInfo info, NewsFragment.NewsListAdapter.ItemHolderTop holder) {
        this.adapter = adapter;
        this.info = info;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (!NewsFragment.animating) {
            adapter.toggleFavorite(this.info, this.holder.saveView);
        }
    }
}
