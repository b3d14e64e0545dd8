/*
 * Each tap calls toggleScrollPosition, so successive taps move the article between its top and its
 * comments.
 */
package com.oa.eastfirst;

import android.view.View;

/**
 * The comment count: jumps between the article's top and its end (the comments).
 */
class NewsDetailLoadClickListener implements View.OnClickListener {
    final NewsDetailActivity activity;

    NewsDetailLoadClickListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleScrollPosition();
    }
}
