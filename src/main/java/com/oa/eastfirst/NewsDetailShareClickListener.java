/*
 * Each click builds a new ShareHelper on the activity and shares the activity's topNewsInfo as it
 * stands at that moment, with no check here.
 */
package com.oa.eastfirst;

import android.view.View;

/**
 * The share button: shares the news.
 */
class NewsDetailShareClickListener implements View.OnClickListener {
    final NewsDetailActivity activity;

    NewsDetailShareClickListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new com.oa.eastfirst.util.ShareHelper(activity).share(activity.topNewsInfo);
    }
}
