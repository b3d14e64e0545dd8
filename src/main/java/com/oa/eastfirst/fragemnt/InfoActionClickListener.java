/*
 * Shares the captured news item through a new ShareHelper built on the adapter's activity. The
 * click does nothing while NewsFragment.animating is set.
 */
package com.oa.eastfirst.fragemnt;

import android.view.View;

import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.util.ShareHelper;

class InfoActionClickListener implements View.OnClickListener {
    final NewsFragment.NewsListAdapter adapter;
    final TopNewsInfo info;

    InfoActionClickListener(NewsFragment.NewsListAdapter adapter, TopNewsInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (!NewsFragment.animating) {
            ShareHelper shareHelper = new ShareHelper(adapter.activity);
            shareHelper.share(this.info);
        }
    }
}
