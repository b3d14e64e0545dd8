/*
 * Routes the back arrow to onBackPressed, so it behaves exactly like the system back key.
 */
package com.oa.eastfirst;

import android.view.View;

/**
 * The back arrow.
 */
class NewsDetailBackClickListener implements View.OnClickListener {
    final NewsDetailActivity activity;

    NewsDetailBackClickListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
