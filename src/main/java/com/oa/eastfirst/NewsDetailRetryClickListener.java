/*
 * Behaves exactly like the reload button's listener: each click calls the activity's refreshNews,
 * so both entry points reload the article the same way.
 */
package com.oa.eastfirst;

import android.view.View;

/**
 * The load-failed text: tries the article again.
 */
class NewsDetailRetryClickListener implements View.OnClickListener {
    final NewsDetailActivity activity;

    NewsDetailRetryClickListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshNews();
    }
}
