/*
 * Hands the tap to goComment, which opens the comment box; the write-comment icon's listener makes
 * the same call.
 */
package com.oa.eastfirst;

import android.view.View;

/**
 * The comment bar: opens the comment box (after login).
 */
class NewsDetailCommentClickListener implements View.OnClickListener {
    final NewsDetailActivity activity;

    NewsDetailCommentClickListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goComment();
    }
}
