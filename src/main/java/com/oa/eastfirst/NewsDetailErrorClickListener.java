/*
 * Calls goComment on a tap, the same action as the comment bar, so both controls open the same
 * comment box.
 */
package com.oa.eastfirst;

import android.view.View;

/**
 * The write-comment icon: opens the comment box (after login).
 */
class NewsDetailErrorClickListener implements View.OnClickListener {
    final NewsDetailActivity activity;

    NewsDetailErrorClickListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goComment();
    }
}
